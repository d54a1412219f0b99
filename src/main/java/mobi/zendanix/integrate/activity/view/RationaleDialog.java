/*
 * Shown after a denial, this dialog offers two ways out. Cancel reports the original grant results
 * and finishes the activity. Change settings opens the app's system details page with request code
 * 9101, so the return can be rechecked. Both paths first dismiss the dialog and call
 * onSettingsRequested on the listener. When the dialog is built as non-cancelable, the cancel text
 * is hidden and the settings action is the only way forward.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.integrate.i.DensityUtil;

public class RationaleDialog extends Dialog {

	private final Activity activity;
	private final PermissionListener callback;
	private final int[] grantResults;
	/**
	 * Decides only whether the cancel text is visible; the dialog itself can never be dismissed by
	 * the back key or outside taps, as initWindow sets.
	 */
	private final boolean cancelable;

	public RationaleDialog(Activity activity, PermissionListener callback, int[] grantResults, boolean cancelable) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.grantResults = grantResults;
		this.cancelable = cancelable;
		initWindow();
		// initWindow runs before buildLayout because requestFeature must precede setContentView.
		buildLayout(activity);
	}

	private void buildLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setPadding(DensityUtil.dp(context, 20), DensityUtil.dp(context, 20), DensityUtil.dp(context, 20), DensityUtil.dp(context, 20));

		int dialogWidth = DensityUtil.dp(context, 350);
		setContentView(linearLayout, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView titleTv = new TextView(context);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleTv.setText("提示");
		titleTv.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 0, 0, DensityUtil.dp(context, 12));
		linearLayout.addView(titleTv, titleParams);

		TextView msgTv = new TextView(context);
		msgTv.setGravity(Gravity.CENTER_VERTICAL);
		msgTv.setText("你已选择拒绝获取权限，如果需要更改请前往设置页面中手动更改。");
		msgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		msgTv.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		msgParams.setMargins(0, 0, 0, DensityUtil.dp(context, 18));
		linearLayout.addView(msgTv, msgParams);

		LinearLayout lineLayout = new LinearLayout(context);
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Right gravity pushes the cancel and accept texts to the right end of the row.
		lineLayout.setGravity(Gravity.RIGHT);
		linearLayout.addView(lineLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		final TextView cancelTv = new TextView(context);
		cancelTv.setGravity(Gravity.CENTER);
		cancelTv.setText("取消");
		cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cancelTv.setTextColor(Color.GRAY);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelClicked();
			}
		});
		lineLayout.addView(cancelTv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp(context, 20)));
		// GONE removes the cancel text from the layout as well as from view, so the accept text,
		// with its 30 dp left margin, sits alone at the right.
		if (!cancelable) {
			cancelTv.setVisibility(View.GONE);
		}

		TextView acceptTv = new TextView(context);
		acceptTv.setGravity(Gravity.CENTER);
		acceptTv.setText("更改设置");
		acceptTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		acceptTv.setTextColor(0xff14b114);
		acceptTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				notifySettingsRequested();
				try {
					// The "package:" URI built from the activity's package name makes this
					// settings action open this app's own details page.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.parse("package:" + activity.getPackageName());
					intent.setData(uri);
					// Started for a result with 9101, the code PermissionHelper.onActivityResult
					// matches before calling retryRequest. The activity is not finished here, so
					// it can receive that result.
					activity.startActivityForResult(intent, 9101);
				} catch (Exception e) {
					e.printStackTrace();
					// If the settings screen cannot be opened, only a long toast is shown. The
					// dialog is already dismissed, and the activity stays open with no listener
					// call beyond onSettingsRequested.
					Toast.makeText(activity, "跳转失败，请前往设置页面中手动授予权限", Toast.LENGTH_LONG).show();
				}
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp(context, 20));
		// A 30 dp left margin separates the accept text from the cancel text, and a 10 dp right
		// margin keeps it off the edge.
		lp.setMargins(DensityUtil.dp(context, 30), 0, DensityUtil.dp(context, 10), 0);
		lineLayout.addView(acceptTv, lp);
	}

	private void notifySettingsRequested() {
		callback.onSettingsRequested();
	}

	private void initWindow() {
		Window window = getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowParams.x = 0;
		windowParams.y = 0;
		window.setAttributes(windowParams);

		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	private void onCancelClicked() {
		dismiss();
		// The listener gets onSettingsRequested on cancel as well. It then receives the
		// grantResults captured at construction, which reflect the original system reply rather
		// than a fresh check.
		notifySettingsRequested();
		callback.onPermissionsResult(grantResults);
		activity.finish();
	}

}

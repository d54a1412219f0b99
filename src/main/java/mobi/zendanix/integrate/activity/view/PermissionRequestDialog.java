/*
 * Shows a non-cancelable explanation dialog built entirely in code. Tapping its single confirm
 * text dismisses it and starts RequestPermissionActivity with the permission array as the
 * "permissions" extra. The constructor prepares the window before building the layout. The listed
 * phone and storage reasons are fixed text that does not depend on the array passed in.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.i.DensityUtil;

public class PermissionRequestDialog extends Dialog{

	/**
	 * Kept so the click handler can start the activity from this same context.
	 */
	private Context context;
	private String[] permissions;
	
	public PermissionRequestDialog(Context context, String[] permissions) {
		super(context);
		this.context = context;
		this.permissions = permissions;
		// initWindow must come first, because Window.requestFeature has to be called before
		// setContentView adds content, which buildLayout does.
		initWindow();
		buildLayout(context);
	}
	
	private void buildLayout(Context context) {	
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setPadding(DensityUtil.dp(context, 20), DensityUtil.dp(context, 20), DensityUtil.dp(context, 20), DensityUtil.dp(context, 20));

		// Width is fixed at 350 dp converted to pixels, while the height wraps the text rows.
		int dialogWidth = DensityUtil.dp(context, 350);
		setContentView(linearLayout, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView titleTv = new TextView(context);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleTv.setText("权限申请");
		titleTv.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 0, 0, DensityUtil.dp(context, 12));
		linearLayout.addView(titleTv, titleParams);

		TextView msgTv = new TextView(context);
		msgTv.setText("本游戏需要下列权限才可正常使用 :");
		msgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		msgTv.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		msgParams.setMargins(0, 0, 0, DensityUtil.dp(context, 12));
		linearLayout.addView(msgTv, msgParams);
		
		TextView permissionPhoneTv = new TextView(context);
		permissionPhoneTv.setText("- 手机/电话权限 : 防止账号被盗");
		permissionPhoneTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		permissionPhoneTv.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams permissionPhoneParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(permissionPhoneTv, permissionPhoneParams);
		
		TextView permissionStorageTv = new TextView(context);
		permissionStorageTv.setText("- 存储权限 : 缓存图片或文件，降低流量消耗");
		permissionStorageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		permissionStorageTv.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams permissionStorageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the last permission line gets an 18 dp bottom margin, which spaces it from the
		// confirm text. The phone line has none, so the two list rows sit together.
		permissionStorageParams.setMargins(0, 0, 0, DensityUtil.dp(context, 18));
		linearLayout.addView(permissionStorageTv, permissionStorageParams);
		
		TextView confirmTv = new TextView(context);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10 dp right margin together with right gravity keeps the confirm text off the dialog's
		// right edge.
		confirmParams.setMargins(0, 0, DensityUtil.dp(context, 10), 0);
		confirmTv.setLayoutParams(confirmParams);
		confirmTv.setGravity(Gravity.RIGHT);
		confirmTv.setText("我知道了");
		confirmTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		confirmTv.setTextColor(0xff14b114);
		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed here first; since it cannot be cancelled, this tap is
				// the only way it closes.
				dismiss();
				// 开启Activity 申请权限
				openPermissionActivity();
			}
		});
		linearLayout.addView(confirmTv);
	}
	
	private void initWindow(){
		Window window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		
		WindowManager.LayoutParams params = window.getAttributes();
        // Assigning rather than OR-ing replaces every existing window flag with FLAG_FULLSCREEN.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
		// These two calls block dismissal by the back key or by outside taps, leaving the confirm
		// text as the only exit.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	
	private void openPermissionActivity() {
		Log.d("abc", "startRequestPermissionActivity");
		Intent intent = new Intent(context, RequestPermissionActivity.class);
    	intent.putExtra("permissions", permissions);
        context.startActivity(intent);
	}
}

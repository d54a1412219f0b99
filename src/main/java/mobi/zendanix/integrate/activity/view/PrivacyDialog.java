/*
 * Builds a consent dialog in code. It shows a title, a message, a scrollable permission list, a
 * checkbox row with two tappable links, and confirm and cancel buttons. onCreate sets up the
 * window before building the views. Each link opens a WebPageDialog for its URL, and that dialog
 * is dismissed from its back control. Confirm reaches the inherited confirmListener only after the
 * checkbox flag is set; otherwise a toast asks the user to tick it. Cancel reaches the listener
 * without that condition. The back key and outside taps do nothing here, so closing depends on the
 * listener.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.i.DensityUtil;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.util.ToastUtil;

public class PrivacyDialog extends ConfirmDialog implements View.OnClickListener {
	private Activity activity;
	private String title = "";
	private String info = "";
	private String confirmText = "";
	private String cancelText = "";
	private ImageView checkBox;
	private boolean checked = false;
	private Button confirmButton, cancelButton;
	private String userAgreementUrl = "";
	private String privacyPolicyUrl = "";
	/**
	 * When true, the message announces updated terms and info is shown as given, even if empty.
	 * When false, the message is the standard permission request and an empty info gets a default
	 * list.
	 */
	private boolean updateMode;

	public PrivacyDialog(Activity activity, String title, String info,
						 boolean updateMode, String confirmText, String cancelText,
						 String userAgreementUrl, String privacyPolicyUrl) {
		super(activity, android.R.style.Theme);

		setOwnerActivity(activity);
		this.activity = activity;
		this.title = title;
		this.info = info;
		this.updateMode = updateMode;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		// Null or empty URLs leave the field at "", so the click handlers and WebPageDialog
		// receive a string rather than null.
		if (!TextUtils.isEmpty(userAgreementUrl)) {
			this.userAgreementUrl = userAgreementUrl;
		}
		if (!TextUtils.isEmpty(privacyPolicyUrl)) {
			this.privacyPolicyUrl = privacyPolicyUrl;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// configureWindow has to run first because Window.requestFeature must be called before
		// setContentView, which buildLayout calls; Android throws if content already exists.
		configureWindow();
		buildLayout();
	}

	private void configureWindow() {
		Window window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = window.getAttributes();
		// Plain assignment replaces every window flag the theme set, leaving only the fullscreen
		// flag.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);

		// Combined with the empty onBackPressed, this means neither an outside tap nor the back
		// key closes the dialog.
		setCanceledOnTouchOutside(false);
	}

	private void buildLayout() {
		// This 5 dp base unit is doubled for most margins and paddings, giving 10 dp.
		int padding = DensityUtil.dp(getContext(), 5);

		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(
				getContext(), "update_bg.9.png"));
		// The dialog is a fixed 320 x 320 dp box. The ScrollView, with weight 1, gets whatever
		// height the header, message, checkbox row and buttons leave.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				DensityUtil.dp(getContext(), 320),
				DensityUtil.dp(getContext(), 320));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(padding * 2, padding * 2, padding * 2, padding
				* 2);
		setContentView(mainLayout, lp);

        // header
		TextView header = new TextView(getContext());
		header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		header.setTextColor(Color.BLACK);
		header.setText(title);
		LinearLayout.LayoutParams lpHeader = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		header.setPadding(0, padding * 2, 0, padding * 2);
		header.setGravity(Gravity.CENTER);
		mainLayout.addView(header, lpHeader);

		TextView msgText = new TextView(getContext());
		msgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		msgText.setTextColor(Color.BLACK);
		if (!updateMode) {
			SpannableString msp = new SpannableString("　　为保证您正常的游戏体验，" +
					"本游戏向您申请以下权限，如不授权会导致游戏运行异常。" +
					"授权后您可通过手机系统的隐私设置关闭授权。");
			// Indices count the two leading full-width spaces. Characters 26 to 39 are the clause
			// warning that refusing permission makes the game run abnormally, and they are painted
			// green. Editing the sentence means recounting both indices.
			msp.setSpan(new ForegroundColorSpan(0xff11d311), 26, 40, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			msgText.setText(msp);
		} else {
			// In update mode the extra line announcing newly requested permissions is added only
			// when an info list follows it.
			if (TextUtils.isEmpty(info)) {
				msgText.setText("　　用户协议、隐私政策或授权已更新");
			} else {
				msgText.setText("　　用户协议、隐私政策或授权已更新" +
						"\n向您新增申请以下授权：");// 开头两个全角空格用于首行缩进
			}
		}

		LinearLayout.LayoutParams lpMsg = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpMsg.setMargins(padding * 2, padding * 2, padding * 2, 0);
		msgText.setGravity(Gravity.LEFT);
		mainLayout.addView(msgText, lpMsg);

		// content
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		lpContent.setMargins(padding * 2, padding * 2, padding * 2, 0);
		scrollView.setLayoutParams(lpContent);
		mainLayout.addView(scrollView);

		TextView content = new TextView(getContext());
		// This overwrites the info field. Outside update mode an empty value becomes a two-entry
		// default list; in update mode null becomes "", so setText always receives a string.
		if (!updateMode) {
			if (TextUtils.isEmpty(info)) {
				info = "存储：用户缓存信息\n设备：确定设备ID等信息\n";
			}
		} else if (TextUtils.isEmpty(info)) {
			info = "";
		}
		content.setText(info);
		content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		content.setTextColor(Color.BLACK);
		content.setGravity(Gravity.LEFT);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.addView(content);

		// checkbox + link
        LinearLayout agreementLayout = new LinearLayout(getContext());
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreementLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.addView(agreementLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

        checkBox = new ImageView(getContext());
		checkBox.setBackground(ResourceLoader.loadDrawable("checkbox_uncheck_bg.png"));
		checkBox.setPadding(DensityUtil.dp(getContext(), 4), DensityUtil.dp(getContext(), 4),
				DensityUtil.dp(getContext(), 4), DensityUtil.dp(getContext(), 4));
		checkBox.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The checkbox is a plain ImageView; its state lives only in the checked field, and
		// onClick swaps its background.
		checkBox.setOnClickListener(this);
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(
				DensityUtil.dp(getContext(), 14),
				DensityUtil.dp(getContext(), 14));
        lpIcon.setMargins(DensityUtil.dp(getContext(), 14), 0, 0, 0);
        agreementLayout.addView(checkBox, lpIcon);

		TextView line = new TextView(getContext());
		LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
			0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lpLine.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
		line.setGravity(Gravity.LEFT);
		line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		line.setTextColor(Color.BLACK);
		// Worked indices: the prefix takes characters 0 to 5, and the first bracketed title takes
		// 6 to 11, hence the span 6..12. The total length is 19, so the second title runs from 19
		// - 6 = 13 to 19. Changing the wording means keeping both ranges in step.
		SpannableString ssp = new SpannableString("已阅读并同意" +
			"《用户协议》" + "和" + "《隐私政策》");
		// Both spans draw in blue without underline. Each click logs the URL and passes its title
		// and URL field to showLinkDialog.
		ssp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				DebugLog.debug("点击用户协议:" + userAgreementUrl);
				showLinkDialog("用户协议", userAgreementUrl);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);
				ds.setUnderlineText(false);
			}
		}, 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				DebugLog.debug("点击隐私政策:" + privacyPolicyUrl);
				showLinkDialog("隐私政策", privacyPolicyUrl);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);
				ds.setUnderlineText(false);
			}
		}, ssp.length() - 6, ssp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
		line.setMovementMethod(LinkMovementMethod.getInstance());
		line.setText(ssp);
        agreementLayout.addView(line, lpLine);


        // button
		LinearLayout buttonLayout = new LinearLayout(getContext());
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dp(getContext(), 48));
		lpButton.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
		buttonLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(buttonLayout, lpButton);

		// Each button is 115 dp wide. The confirm button's 10 dp right margin plus the cancel
		// button's 10 dp left margin leave a 20 dp gap, and the centered row holds the pair.
		confirmButton = new AgreeButton(getContext());
		LinearLayout.LayoutParams lpConfirm = new LinearLayout.LayoutParams(
				DensityUtil.dp(getContext(), 115),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpConfirm.setMargins(0, 0, padding * 2, 0);
		confirmButton.setText(confirmText);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(this);
		buttonLayout.addView(confirmButton, lpConfirm);

		cancelButton = new CancelButton(getContext());
		LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(
				DensityUtil.dp(getContext(), 115),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpCancel.setMargins(padding * 2, 0, 0, 0);
		cancelButton.setText(cancelText);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		cancelButton.setTextColor(0xff7cbde3);
		cancelButton.setOnClickListener(this);
		buttonLayout.addView(cancelButton, lpCancel);
	}

	/**
	 * Every tap creates a new WebPageDialog. Its listener dismisses it on onConfirm, which its
	 * back control fires, and ignores onCancel. This dialog stays open underneath with its state
	 * unchanged.
	 */
	private void showLinkDialog(String title, String url) {
		WebPageDialog webPageDialog = new WebPageDialog(activity, title, url);
		webPageDialog.setConfirmListener(new ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();
			}
			@Override
			public void onCancel(Dialog dialog) {
			}
		});
		webPageDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dispatch compares view identity against the three views given this listener in
		// buildLayout.
		if (v == confirmButton) {
			if (!checked) {
				ToastUtil.show(activity, "请先阅读并勾选同意《用户协议》和《隐私政策》", DensityUtil.dp(getContext(), 180));
			} else {
				if (confirmListener != null) {
					confirmListener.onConfirm(PrivacyDialog.this);
				}
			}
		} else if (v == cancelButton) {
			if (confirmListener != null) {
				confirmListener.onCancel(PrivacyDialog.this);
			}
		} else if (v == checkBox) {
            // check
			if (checked) {
                // The image chosen reflects the state before the flip, so an unchecked box gets
                // the checked image and the reverse.
                checkBox.setBackground(ResourceLoader
                        .loadDrawable("checkbox_uncheck_bg.png"));
            } else {
				checkBox.setBackground(ResourceLoader
						.loadDrawable("checkbox_checked_bg.png"));
			}
			checked = !checked;
        }
	}

	/**
	 * The empty body swallows the back key, so back cannot dismiss the dialog.
	 */
	@Override
	public void onBackPressed() {
		// 禁止返回键
	}

}

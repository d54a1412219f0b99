/*
 * Full-screen dialog that shows one web page. Its header holds a back control, a centered title,
 * and an invisible spacer; a one-pixel rule sits below, and a WebView loading the given url fills
 * the rest. Tapping the back control calls the inherited confirmListener's onConfirm. The dialog
 * never dismisses itself, so the caller's listener must do so, as PrivacyDialog's showLinkDialog
 * does.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.i.DensityUtil;

public class WebPageDialog extends ConfirmDialog implements View.OnClickListener {
	private Activity activity;
	private String title;
	private TextView backButton;
	private String url = "";

	public WebPageDialog(Activity activity, String title, String url) {
		super(activity, android.R.style.Theme);

		setOwnerActivity(activity);
		this.activity = activity;
		this.title = title;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Same order rule as PrivacyDialog: requestFeature inside configureWindow must come before
		// setContentView in buildLayout.
		configureWindow();
		buildLayout();
	}

	private void configureWindow() {
		Window window = getWindow();
		// Unlike PrivacyDialog's wrap-content window, this one fills the screen.
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
	}

	private void buildLayout() {
		int padding = DensityUtil.dp(getContext(), 5);

		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(
				getContext(), "update_bg.9.png"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// The padding here is 15 dp, three times the 5 dp base unit.
		mainLayout.setPadding(padding * 3, padding * 3, padding * 3, padding
				* 3);
		setContentView(mainLayout, lp);

		// header
		LinearLayout header = new LinearLayout(getContext());
		LinearLayout.LayoutParams lpHeader = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.addView(header, lpHeader);

		backButton = new TextView(getContext());
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		backButton.setTextColor(Color.BLACK);
		backButton.setText("　<　");
		LinearLayout.LayoutParams lpBackButton = new LinearLayout.LayoutParams(
				DensityUtil.dp(getContext(), 48),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		backButton.setPadding(0, padding * 2, 0, padding * 2);
		backButton.setGravity(Gravity.CENTER);
		backButton.setOnClickListener(this);
		header.addView(backButton, lpBackButton);

		TextView titleText = new TextView(getContext());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleText.setTextColor(Color.BLACK);
		titleText.setText(title);
		LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		titleText.setPadding(0, padding * 2, 0, padding * 2);
		titleText.setGravity(Gravity.CENTER);
		header.addView(titleText, lpTitle);

		// This invisible view matches the back control's 48 dp width, so the weighted title stays
		// centered across the whole header. INVISIBLE keeps its space, where GONE would not.
		TextView nullBackButton = new TextView(getContext());
		nullBackButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		nullBackButton.setTextColor(Color.BLACK);
		nullBackButton.setText("");
		LinearLayout.LayoutParams lpNullBackButton = new LinearLayout.LayoutParams(
				DensityUtil.dp(getContext(), 48),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		nullBackButton.setPadding(0, padding * 2, 0, padding * 2);
		nullBackButton.setGravity(Gravity.CENTER);
		nullBackButton.setVisibility(View.INVISIBLE);
		header.addView(nullBackButton, lpNullBackButton);

		// line
		View line = new View(getContext());
		LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lpLine.setMargins(padding, 0, padding, 0);
		line.setBackgroundColor(Color.BLACK);
		mainLayout.addView(line, lpLine);

		// content
		WebView webView = new WebView(getContext());
		// A height of 0 with weight 1 gives the WebView all the space left below the header and
		// rule.
		LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		webView.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
		mainLayout.addView(webView, lpContent);
		// Exceptions while configuring or loading are printed; the dialog still shows, with an
		// empty page area.
		try {
			// 设置WebView的背景色
			webView.setBackgroundColor(0);

			// 设置此参数可尽量适配页面
			webView.getSettings().setUseWideViewPort(true);
			// Wide viewport plus overview mode zoom the page out so its full width fits the view.
			webView.getSettings().setLoadWithOverviewMode(true);
			// LOAD_NO_CACHE fetches the page from the network each time the dialog opens.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The back control is the only view given this listener, and it reports onConfirm rather
		// than onCancel.
		if (v == backButton) {
			if (confirmListener != null) {
				confirmListener.onConfirm(WebPageDialog.this);
			}
		}
	}
}

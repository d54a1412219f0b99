/*
 * Dialog that shows a title and an HTML body with a close icon. The constructor only stores its
 * arguments; onCreate sets up the window and then builds the views in code, loading the body into
 * a WebView inside a ScrollView. The close icon is the only control that dismisses it, since back
 * is ignored and outside touches are turned off. Neither listener from CallbackDialog is used
 * here.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.i.DensityUtil;

public class NoticeDialog extends CallbackDialog implements View.OnClickListener {
    private ImageView closeButton;

    private String title = "";
    private String info = "";
    /**
     * Kept because buildLayout takes it as a parameter; the layout uses both this context and
     * getContext() for sizes and views.
     */
    private Context context;

    /**
     * Uses the default dialog theme and sets no owner activity, so unlike the download and update
     * dialogs it does not cast the context to Activity.
     */
    public NoticeDialog(Context context, String title, String info) {
        super(context);
        this.context = context;
        this.title = title;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup has to come before buildLayout, because requestFeature must be called
        // before setContentView.
        configureWindow();
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        final int padding = DensityUtil.dp(getContext(), 5);

        // 根节点
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundColor(Color.WHITE);
        // The outer white box is 330 by 280 and the inner panel is 320 by 270, both converted
        // through DensityUtil.dp.
        LayoutParams layoutParams = new LayoutParams(
                DensityUtil.dp(context, 330), DensityUtil.dp(context, 280));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        setContentView(layout);


        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setLayoutParams(new LayoutParams(
                DensityUtil.dp(context, 320),
                DensityUtil.dp(context, 270)));
        linearLayout2.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(context,
                "login_bg.9.png"));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout2.setBackgroundColor(Color.WHITE);
        layout.addView(linearLayout2);

        RelativeLayout title_relativeLayout = new RelativeLayout(context);
        title_relativeLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        linearLayout2.addView(title_relativeLayout);

        TextView titleView = new TextView(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the title in the row on its own, independent of the close icon,
        // which is pinned right and vertically centered.
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(params2);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding * 5, padding * 2, padding * 5, padding * 2);
        titleView.setText(title);
        titleView.setTextColor(0xFFFF6600);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title_relativeLayout.addView(titleView, params2);

        // closeButton
        closeButton = new ImageView(getContext());
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                DensityUtil.dp(getContext(), 24),
                DensityUtil.dp(getContext(), 24));
        // The icon view is 24 by 24 and has top, right and bottom padding, so the drawable is
        // drawn inside a smaller area.
        closeButton.setPadding(0, DensityUtil.dp(context, 4), DensityUtil.dp(context, 6), DensityUtil.dp(context, 4));
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setImageDrawable(ResourceLoader.loadDrawable("icon_close_black.png"));
        closeButton.setOnClickListener(this);
        title_relativeLayout.addView(closeButton, closeButtonParams);

        // scroll view
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LayoutParams slayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1);
        scrollView.setLayoutParams(slayoutParams);
        scrollView.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        linearLayout2.addView(scrollView);

        WebView webView = new WebView(getContext());
        webView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // info is loaded as HTML with a null base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
        scrollView.addView(webView);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        // Because this assigns instead of OR-ing, FLAG_FULLSCREEN becomes the only flag in these
        // attributes.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        params.x = 0;
        params.y = 0;

        window.setAttributes(params);
        // Replaces the true set in the CallbackDialog constructor.
        setCanceledOnTouchOutside(false);
    }

    /**
     * An empty override replaces Dialog's default cancel on back, leaving the close icon as the
     * way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // Uses dismiss rather than cancel, so any cancel listener set on the dialog is not
        // invoked.
        if (view == closeButton) {
            dismiss();
        }
    }
}

/*
 * Floating-menu dialog with three icons that open the user center, customer service and logout
 * pages. The constructor prepares the window and then builds the view in code, and the dialog
 * itself handles the icon clicks. The user and service icons open GameTransferActivity with the
 * URL as an extra, while logout hands its URL to UrlLauncher. Every icon click then dismisses the
 * dialog.
 */
package mobi.zendanix.integrate.floatbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.integrate.i.DensityUtil;

import mobi.zendanix.integrate.activity.view.GameTransferActivity;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.i.IntentActions;
import mobi.zendanix.integrate.util.UrlConfig;
import mobi.zendanix.integrate.util.UrlLauncher;
import mobi.zendanix.integrate.resource.ResourceLoader;

public class FloatMenuDialog extends Dialog implements View.OnClickListener {

    private ImageView userIconView;
    private ImageView serviceIconView;
    private ImageView logoutIconView;

    /**
     * Activity that launches the pages; it is also the dialog's context.
     */
    private Activity activity;

    public FloatMenuDialog(Activity context) {
        super(context);
        this.activity = context;

        // Window setup must come first: requestFeature is only allowed before content is set, and
        // initView sets the content.
        initDialog();
        initView(context);
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawableResource(android.R.color.transparent);

        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setGravity(Gravity.CENTER);
        // The flags assignment below replaces every window flag with FLAG_FULLSCREEN instead of
        // adding it to the existing ones.
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置全屏
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // 设置原始位置
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        // A touch outside the panel closes the dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化视图
     *
     * @param context context
     */
    private void initView(Context context) {
        RelativeLayout layout = new RelativeLayout(context);

        // Panel size: three 58dp icon slots plus two 22dp gaps gives 218dp wide, and 58dp plus
        // 22dp gives 80dp high.
        int width = DensityUtil.dp(context, 58.0F) * 3 + DensityUtil.dp(context, 22.0F) * 2;
        int height = DensityUtil.dp(context, 58.0F) + DensityUtil.dp(context, 22.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable bg = ResourceLoader.loadNinePatchDrawable(context, "float_big_bg.9.png");
        layout.setBackgroundDrawable(bg);

        this.setContentView(layout, layoutParams);


        LinearLayout linearLayout = new LinearLayout(context);

        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp(getContext(), 56.0F));
        rowParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(linearLayout, rowParams);

        // Each icon is 40dp square with 9dp side margins, so it occupies 58dp across, matching one
        // slot in the panel width; all three icons share this one params object.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil.dp(getContext(), 40.0F),
                DensityUtil.dp(getContext(), 40.0F));
        iconParams.setMargins(DensityUtil.dp(getContext(), 9.0F),
                DensityUtil.dp(getContext(), 10.0F),
                DensityUtil.dp(getContext(), 9.0F),
                DensityUtil.dp(getContext(), 10.0F));

        userIconView = new ImageView(getContext());
        Drawable userIcon = ResourceLoader.loadDrawable("user_icon.png");
        userIconView.setLayoutParams(iconParams);
        userIconView.setBackgroundDrawable(userIcon);
        userIconView.setOnClickListener(this);
        linearLayout.addView(userIconView);

        serviceIconView = new ImageView(getContext());
        Drawable serviceIcon = ResourceLoader.loadDrawable("service_icon.png");
        serviceIconView.setLayoutParams(iconParams);
        serviceIconView.setBackgroundDrawable(serviceIcon);
        serviceIconView.setOnClickListener(this);
        linearLayout.addView(serviceIconView);

        logoutIconView = new ImageView(getContext());
        Drawable logoutIcon = ResourceLoader.loadDrawable("logout_icon.png");
        logoutIconView.setLayoutParams(iconParams);
        logoutIconView.setBackgroundDrawable(logoutIcon);
        logoutIconView.setOnClickListener(this);
        linearLayout.addView(logoutIconView);
    }

    @Override
    public void onClick(View view) {
        // Matched by identity against the three stored icon views; any other view does nothing.
        if (view == userIconView) {
            // 用户中心
            launchPage(UrlConfig.userCenterUrl, "");
            dismiss();
        } else if (view == serviceIconView) {
            // 客服中心
            launchPage(UrlConfig.serviceUrl, "&floatbox=1");
            dismiss();
        } else if (view == logoutIconView) { // 登出
            String url = UrlConfig.logoutUrl;

            // Logout is skipped when the URL is unset or empty, but the dialog still closes.
            if (activity != null && !TextUtils.isEmpty(url)) {
                UrlLauncher.launchUrl(activity, url, true, "");
            }
            dismiss();
        }
    }

    /**
     * Builds an explicit intent: setClass fixes GameTransferActivity as the target, and the action
     * is still delivered with it. close is always true, and the channel label comes from
     * DefaultGameMethod.
     */
    private void launchPage(String url, String data) {
        Intent intent = new Intent();
        intent.setAction(IntentActions.getAction(1));
        intent.setPackage(getContext().getPackageName());
        intent.setClass(activity, GameTransferActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        intent.putExtra("close", true);
        intent.putExtra("channel_label", DefaultGameMethod.getInstance(activity).getChannelLabel());
        activity.startActivity(intent);
    }
}

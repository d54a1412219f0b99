/*
 * Full-theme dialog that shows download progress and sends clicks on its three buttons to a
 * DownloadListener. onCreate configures the window first and then builds the whole view tree in
 * code, keeping references to the progress bar, the status and percent texts and the buttons.
 * Callers reach these through the getters to update progress and to reveal the install and exit
 * buttons, which start GONE. onClick matches the clicked view against those fields and forwards
 * the click to the listener inherited from CallbackDialog. Back presses and outside touches do not
 * close the dialog, so it stays open until code dismisses it.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.i.DensityUtil;

public class DownloadProgressDialog extends CallbackDialog implements
        View.OnClickListener {

    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private Button installButton;
    private Button exitButton;
    private Button cancelButton;
    private TextView titleText;
    /**
     * Kept only for callers through getUrl and setUrl; nothing in this class reads it, and it
     * starts as an empty string rather than null.
     */
    private String url = "";

    /**
     * The context must be an Activity, because the cast for setOwnerActivity throws
     * ClassCastException otherwise; android.R.style.Theme is passed as the dialog theme.
     */
    public DownloadProgressDialog(Context context, String url) {
        super(context, android.R.style.Theme);
        this.setOwnerActivity((Activity) context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configureWindow has to run before buildLayout: requestFeature is only allowed before
        // content is added, and buildLayout calls setContentView.
        configureWindow();
        buildLayout();
    }

    private void buildLayout() {
        // Every margin and padding below is a multiple of this value, which is DensityUtil.dp for
        // 5. For example, the root uses padding * 4 on each side, and the side margins use padding
        // * 3.
        int padding = DensityUtil.dp(getContext(), 5);

        // 根节点
        LinearLayout root = new LinearLayout(getContext());
        root.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(
                getContext(), "update_bg.9.png"));
        // The root gets a fixed 320 by 320 size, converted through DensityUtil.dp; it takes effect
        // through setContentView below, inside a window that wraps its content.
        LayoutParams layoutParams = new LayoutParams(
                DensityUtil.dp(getContext(), 320), DensityUtil.dp(getContext(),
                        320));
        root.setPadding(padding * 4, padding * 4, padding * 4, padding * 4);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding * 4, padding * 4, padding * 4, padding * 4);
        root.setGravity(Gravity.CENTER);
        setContentView(root, layoutParams);

        // 提示内容的标题
        titleText = new TextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextColor(0xFFF78000);
        titleText.setText("更新中...");
        LayoutParams titleViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText.setPadding(0, padding * 2, 0, padding * 2);
        titleText.setLayoutParams(titleViewLayoutParams);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText);

        // "更新进度："
        TextView text = new TextView(getContext());
        text.setTextColor(Color.BLACK);
        text.setText("更新进度：");
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams layoutParams2 = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(padding * 3, padding * 2, padding * 3, 0);
        text.setLayoutParams(layoutParams2);
        root.addView(text);

        // Passing progressBarStyleHorizontal as the style attribute gives a horizontal bar; this
        // class never sets its progress, so callers set it through getProgressBar.
        progressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        LayoutParams layoutParams3 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(padding * 3, padding * 2, padding * 3, 0);
        progressBar.setLayoutParams(layoutParams3);
        root.addView(progressBar);

        // One row that holds the status text, pinned left with ALIGN_PARENT_LEFT, and the percent
        // text, pinned right with ALIGN_PARENT_RIGHT.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams_ = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(layoutParams_);
        root.addView(relativeLayout);

        statusText = new TextView(getContext());
        statusText.setTextColor(Color.BLACK);
        statusText.setText("");
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(0, padding * 2, 0, 0);
        statusText.setPadding(padding * 3, 0, 0, 0);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        statusText.setLayoutParams(layoutParams4);
        statusText.setGravity(Gravity.LEFT);
        relativeLayout.addView(statusText);

        percentText = new TextView(getContext());
        percentText.setTextColor(Color.BLACK);
        // The percent text starts at 0% and the status text starts empty; callers update both, and
        // this class does not.
        percentText.setText("0%");
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.setMargins(0, padding * 2, 0, 0);
        percentText.setPadding(0, 0, padding * 3, 0);
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        percentText.setLayoutParams(layoutParams5);
        percentText.setGravity(Gravity.RIGHT);
        relativeLayout.addView(percentText);

        // The install and exit buttons share this RelativeLayout; the cancel button sits in its
        // own row below it.
        RelativeLayout buttonLayout = new RelativeLayout(getContext());
        LayoutParams llLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llLayoutParams.setMargins(padding * 3, padding * 2, padding * 3,
                padding * 3);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setLayoutParams(llLayoutParams);
        root.addView(buttonLayout);

        // "立即安装"
        installButton = new GradientButton(getContext());
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        installButton.setLayoutParams(layoutParams6);
        installButton.setText("立即安装");
        // An explicit id is needed because the exit button's LEFT_OF rule refers to
        // installButton.getId(); without an id that rule has nothing to anchor to.
        installButton.setId(0x01);
        installButton.setPadding(padding * 4, padding, padding * 4, padding);
        installButton.setTextColor(Color.WHITE);
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        buttonLayout.addView(installButton);
        installButton.setOnClickListener(this);
        // Hidden at first, like the exit button; callers use getInstallButton and getExitButton to
        // make them visible.
        installButton.setVisibility(View.GONE);

        // "退出游戏"
        exitButton = new SecondaryButton(getContext());
        RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the exit button to the left of the install button, with a right margin of padding
        // * 4 between them.
        layoutParams_1.addRule(RelativeLayout.LEFT_OF, installButton.getId());
        layoutParams_1.setMargins(0, 0, padding * 4, 0);
        exitButton.setLayoutParams(layoutParams_1);
        exitButton.setText("退出游戏");
        exitButton.setPadding(padding * 4, padding, padding * 4, padding);
        exitButton.setTextColor(Color.WHITE);
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        buttonLayout.addView(exitButton);
        exitButton.setOnClickListener(this);
        exitButton.setVisibility(View.GONE);

        // "取消下载"
        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams llLayoutParams_ = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(padding * 3, padding * 2, padding * 3,
                padding * 2);
        linearLayout.setLayoutParams(llLayoutParams_);
        linearLayout.setGravity(Gravity.CENTER);
        root.addView(linearLayout);

        cancelButton = new SecondaryButton(getContext());
        LayoutParams layoutParams_cancel = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton.setLayoutParams(layoutParams_cancel);
        cancelButton.setText("取消下载");
        cancelButton.setPadding(padding * 4, padding, padding * 4, padding);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        linearLayout.addView(cancelButton);
        cancelButton.setOnClickListener(this);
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
        // Overrides the true set in the CallbackDialog constructor, so touching outside does not
        // close this dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * An empty body replaces Dialog's default cancel on back, so the dialog closes only when a
     * listener or other code calls dismiss.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Compares the view by identity with the current button fields. Each branch does nothing when
     * no DownloadListener is set, and no button dismisses the dialog itself.
     */
    @Override
    public void onClick(View view) {
        if (view == installButton) {
            if (downloadListener != null) {
                downloadListener.onInstall(this);
            }
        } else if (view == exitButton) {
            if (downloadListener != null) {
                downloadListener.onExit(this);
            }
        } else if (view == cancelButton) {
            if (downloadListener != null) {
                downloadListener.onCancelDownload(this);
            }
        }

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public void setStatusText(TextView statusText) {
        this.statusText = statusText;
    }

    public TextView getPercentText() {
        return percentText;
    }

    public void setPercentText(TextView percentText) {
        this.percentText = percentText;
    }

    public Button getInstallButton() {
        return installButton;
    }

    /**
     * Setters only replace the field. They do not add the view to the layout or attach this dialog
     * as its click listener, so onClick matches a replaced button only if the caller wires that
     * listener.
     */
    public void setInstallButton(Button installButton) {
        this.installButton = installButton;
    }

    public Button getExitButton() {
        return exitButton;
    }

    public void setExitButton(Button exitButton) {
        this.exitButton = exitButton;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }

}

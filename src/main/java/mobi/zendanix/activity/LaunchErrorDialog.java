/*
 * Shows a modal prompt when an external app cannot be opened: a white panel with an orange title,
 * a message and a confirm button. One constructor builds the title and message from a type code,
 * and the other takes them directly. onCreate configures the window before it builds the views,
 * because the no-title feature must be requested before content is set. Confirm and back both hand
 * the dialog to the DismissListener, which decides how it closes. Back runs the superclass
 * handling first.
 */
package mobi.zendanix.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import mobi.zendanix.integrate.activity.view.CallbackDialog;
import mobi.zendanix.integrate.activity.view.GradientButton;
import mobi.zendanix.integrate.i.DensityUtil;

/**
 * 调不出微信和QQ等应用时弹出来的提示框
 */
public class LaunchErrorDialog extends CallbackDialog
        implements View.OnClickListener {

    private String title = "";
    private String info = "";

    /**
     * Pieces joined by the type constructor into the title and message.
     */
    private final String strLaunchError = "启动异常";
    private final String strSlow = "启动缓慢或未安装";
    private final String strApp = "应用";
    private final String strWechat = "微信";
    private final String strQq = "QQ";

    private int type;
    private Button confirmButton;
    private LaunchErrorDialog.DismissListener listener;

    public LaunchErrorDialog(Context context, int type) {
        super(context);
        // Type 1 uses the WeChat name and type 2 the QQ name; any other value uses the generic app
        // word. The message is name, slow text, name.
        if (type == 1) {
            title = strWechat + strLaunchError;
            info = strWechat + strSlow + strWechat;
        } else if (type == 2) {
            title = strQq + strLaunchError;
            info = strQq + strSlow + strQq;
        } else {
            title = strApp + strLaunchError;
            info = strApp + strSlow + strApp;
        }
    }

    /**
     * Takes the title and message as given; the message is later rendered as HTML.
     */
    public LaunchErrorDialog(Context context, String title, String info) {
        super(context);
        this.title = title;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.configureWindow();
        this.buildContent();
    }

    /**
     * 生成内容
     */
    private void buildContent() {
        // Holds 5 dp converted to pixels; every padding below is a multiple of it.
        int five = DensityUtil.dp(getContext(), 5);
        //外包装
        LinearLayout contentContainer = new LinearLayout(getContext());
        contentContainer.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams llContainer = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setLayoutParams(llContainer);
        contentContainer.setGravity(Gravity.CENTER);
        setContentView(contentContainer);

        //内容
        LinearLayout content = new LinearLayout(getContext());
        // The inner panel has a fixed size of 320 by 220 dp, whatever the text length.
        RelativeLayout.LayoutParams llContent = new android.widget.RelativeLayout.LayoutParams(
                DensityUtil.dp(getContext(), 320),
                DensityUtil.dp(getContext(), 220));
        content.setOrientation(LinearLayout.VERTICAL);
        llContent.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setLayoutParams(llContent);
        content.setPadding(five * 2, five * 2, five * 2, five * 2);
        content.setGravity(Gravity.CENTER);
        contentContainer.addView(content);

        //内容Title
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xFFF78000);
        titleView.setText(title);

        RelativeLayout.LayoutParams rlContentL = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleView.setPadding(0, five * 6, 0, five * 8);
        rlContentL.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(rlContentL);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);

        //错误描述
        TextView error_info = new TextView(getContext());
        // Parsed as HTML, so markup in the message is rendered rather than shown as text.
        error_info.setText(Html.fromHtml(info));
        error_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        error_info.setTextColor(Color.BLACK);
        error_info.setGravity(Gravity.CENTER);
        error_info.setPadding(0, 0, 0, five * 6);
        error_info.setLayoutParams(new LinearLayout.LayoutParams(
                                           LinearLayout.LayoutParams.MATCH_PARENT,
                                           LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(error_info);

        confirmButton = new GradientButton(getContext());
        android.widget.RelativeLayout.LayoutParams llConfirmButton = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llConfirmButton.addRule(RelativeLayout.CENTER_IN_PARENT);
        confirmButton.setLayoutParams(llConfirmButton);
        confirmButton.setText("确定");
        confirmButton.setPadding(five * 6, five, five * 6, five);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        content.addView(confirmButton);
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * 配置dialog
     */
    private void configureWindow() {
        Window window = this.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning the flag replaces any flags already set instead of adding to them.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        // A tap outside the panel does not close the dialog.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reacts; with no listener set, the click does nothing.
        if (v == this.confirmButton) {
            if (listener != null) {
                listener.onDismiss(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //传参数关闭流程
        if (this.listener != null) {
            listener.onDismiss(this);
        }
    }

    public LaunchErrorDialog.DismissListener getListener() {
        return listener;
    }

    public void setListener(LaunchErrorDialog.DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        void onDismiss(Dialog d);
    }

}

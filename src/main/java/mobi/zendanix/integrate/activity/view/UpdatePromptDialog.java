/*
 * Full-theme dialog that asks the user to update and reports the answer to a PromptListener. The
 * constructor stores title, url, info and the weakCoercion switch. onCreate sets up the window and
 * builds the views, and weakCoercion decides whether a postpone button and a checkbox row appear.
 * onClick forwards an update choice together with url, forwards a postpone together with the
 * checkbox state, and toggles that state and its image when the checkbox is tapped. Back presses
 * and outside touches do not close it, and no button dismisses it, so the listener has to.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.i.DensityUtil;
import mobi.zendanix.integrate.i.DebugLog;

public class UpdatePromptDialog extends CallbackDialog implements
        View.OnClickListener {
    private Button updateButton;
    private Button postponeButton;
    private ImageView checkBox;
    /**
     * Changed only by taps on checkBox in onClick; it starts false and is passed to onPostponed as
     * dontNeedShowAgain.
     */
    private boolean checked;
    private String title = "";
    private String url = "";
    private String info = "";
    /**
     * When true, the user may postpone; when false, only the update button exists and
     * postponeButton stays null.
     */
    private boolean weakCoercion;

    /**
     * The context must be an Activity, or the cast for setOwnerActivity throws ClassCastException.
     */
    public UpdatePromptDialog(Context context, String title, String url,
            String info, boolean weakCoercion) {
        super(context, android.R.style.Theme);
        this.setOwnerActivity((Activity) context);
        this.title = title;
        this.url = url;
        this.info = info;
        this.weakCoercion = weakCoercion;
        DebugLog.debug("weakCoercion = " + weakCoercion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup comes first because requestFeature must be called before the setContentView
        // inside buildLayout.
        configureWindow();
        buildLayout();
    }

    private void buildLayout() {
        final int padding = DensityUtil.dp(getContext(), 5);

        // 根节点
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(
                getContext(), "update_bg.9.png"));
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dp(
                getContext(), 320), DensityUtil.dp(getContext(), 320));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding * 4, padding * 4, padding * 4, padding * 4);
        // The 320 by 320 root size is applied here through setContentView, together with padding *
        // 4 on every side.
        setContentView(layout, layoutParams);

        // 提示内容的标题
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xFFF78000);
        titleView.setText(title);
        LayoutParams titleViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setPadding(0, padding * 2, 0, padding * 2);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView, titleViewLayoutParams);

        // scroll view
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A height of 0 with weight 1 gives the scroll view all the vertical space between the
        // title and the button row, so a long message scrolls instead of pushing the buttons out.
        LayoutParams slayoutParams = new LayoutParams(
        		LayoutParams.MATCH_PARENT, 0, 1);
        slayoutParams.setMargins(padding * 3, padding * 2, padding * 3, 0);
		scrollView.setLayoutParams(slayoutParams );
		layout.addView(scrollView);

        TextView tv = new TextView(getContext());
        // If setting LinkMovementMethod fails, the error is only printed; the text is still shown,
        // just without tappable links.
        try {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty covers both null and an empty string; in either case a built-in HTML
        // message with <br/> line breaks replaces info.
        if (TextUtils.isEmpty(info)) {
            info = " 您当前游戏的版本太低，可能会导致无法开始游戏。为保证游戏正常运行，是否立即进行更新？"
                    + "<br/>" + "<br/>" + "温馨提示：" + "<br/>" + "游戏更新时需要消耗流量，建议您在WiFi环境下进行更新。";
        }
        // info is parsed as HTML, so plain text that contains angle brackets would be read as
        // tags.
        tv.setText(Html.fromHtml(info));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(tv);

        // 按钮
        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed height of 36 through DensityUtil.dp, and each button is 115
        // wide.
        LayoutParams llLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(
                        getContext(), 36));
        llLayoutParams.setMargins(padding * 3, padding * 2, padding * 3,
                padding * 2);
        buttonLayout.setGravity(Gravity.CENTER);
        layout.addView(buttonLayout, llLayoutParams);

        // 立即更新
        updateButton = new GradientButton(getContext());
        LayoutParams layoutParams1 = new LayoutParams(
                DensityUtil.dp(getContext(), 115),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        updateButton.setText("立即更新");
        updateButton.setPadding(0, padding, 0, padding);
        updateButton.setTextColor(Color.WHITE);
        updateButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        updateButton.setOnClickListener(this);
        buttonLayout.addView(updateButton, layoutParams1);
        // Example: with weakCoercion false the row holds only updateButton, centered; with true it
        // adds a padding * 4 spacer and then the postpone button to the right.
        if (weakCoercion) {
            // 间隔
            View padded = new View(getContext());
            buttonLayout.addView(padded, new LayoutParams(padding * 4, LayoutParams.WRAP_CONTENT));
            // 暂不更新
            postponeButton = new SecondaryButton(getContext());
            LayoutParams layoutParams2 = new LayoutParams(
                    DensityUtil.dp(getContext(), 115),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            postponeButton.setLayoutParams(layoutParams2);
            postponeButton.setText("暂不更新");
            postponeButton.setPadding(0, padding, 0, padding);
            postponeButton.setTextColor(Color.WHITE);
            postponeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            buttonLayout.addView(postponeButton);
            postponeButton.setOnClickListener(this);

        }

        // 七日不再提示
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams llLayoutParams2 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llLayoutParams2
                .setMargins(padding * 3, 0, padding * 3, padding * 3);
        layout.addView(linearLayout2, llLayoutParams2);
        // INVISIBLE rather than GONE keeps the row's space, so the layout height is the same
        // whether or not postponing is offered.
        if (weakCoercion) {
            linearLayout2.setVisibility(View.VISIBLE);
        } else {
            linearLayout2.setVisibility(View.INVISIBLE);
        }

        // check
        checkBox = new ImageView(getContext());
        LayoutParams layoutParamsCb = new LayoutParams(padding * 4,
                padding * 4);
        checkBox.setLayoutParams(layoutParamsCb);
        // The checkbox is an ImageView; its checked look is only the background image that onClick
        // swaps.
        checkBox.setOnClickListener(this);
        checkBox.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable(
                getContext(), "check_false.png"));
        linearLayout2.addView(checkBox);

        // 提示文字
        TextView textView = new TextView(getContext());
        LayoutParams tl = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tl.setMargins(padding, 0, 0, 0);
        textView.setLayoutParams(tl);
        textView.setText("七天不再提示");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.BLACK);
        linearLayout2.addView(textView);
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
        // Overrides the true set by the CallbackDialog constructor.
        setCanceledOnTouchOutside(false);
    }

    /**
     * An empty body replaces Dialog's default cancel on back.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // When weakCoercion is false, postponeButton is null, so the second branch cannot match a
        // real view. Each branch skips the call when no PromptListener is set.
        if (view == updateButton) {
            if (promptListener != null) {
                promptListener.onUpdateConfirmed(this, url);
            }
        } else if (view == postponeButton) {
            if (promptListener != null) {
                promptListener.onPostponed(this, checked);
            }
        } else if (view == checkBox) {
            // Flips checked and shows the matching image; for example, false becomes true and
            // check_true.png is shown. The dialog stays open.
            if (checked) {
                checked = false;
                checkBox.setBackgroundDrawable(ResourceLoader
                        .loadDrawable("check_false.png"));
            } else {
                checked = true;
                checkBox.setBackgroundDrawable(ResourceLoader
                        .loadDrawable("check_true.png"));
            }
        }
    }
}

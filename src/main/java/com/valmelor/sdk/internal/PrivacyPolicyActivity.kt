/*
 * Shows a modal privacy-consent dialog as a full-screen activity with no title, built entirely in
 * code. It holds a title, a message linking to the user agreement and the privacy policy, two
 * explanation lines and two buttons. Agreeing stores KEY_AGREED_PRIVACY_POLICY, which
 * BasePermissionRequester reads before asking for system permissions, then calls SdkBootstrap's
 * start() and closes. Disagreeing only closes, so the dialog returns the next time permissions are
 * requested. Link taps open the page inside a plugin activity when the base plugin is loaded, and
 * in an external browser otherwise.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.Keep
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.didi.virtualapk.PluginManager
import com.valmelor.sdk.util.Preferences
import com.valmelor.sdk.util.getAppName
import com.valmelor.sdk.util.getDp

/**
 * 隐私政策 Activity
 */
@Keep
class PrivacyPolicyActivity : Activity() {

    /**
     * The two URLs are the link targets. The agreement key is public so BasePermissionRequester
     * reads and writes the same preference.
     */
    companion object {
        private const val URL_PRIVACY_POLICY = "https://h5.sdk.example/Index/privacy.html"
        private const val URL_USER_AGREEMENT = "https://www.sdk.example/index/xieyi?inApp=-1"
        const val KEY_AGREED_PRIVACY_POLICY = "AGREED_PRIVACY_POLICY"

        /**
         * A non-activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK,
         * because Android requires a new task when starting an activity from outside one.
         */
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, PrivacyPolicyActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context) {
            launch(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 默认宽度 300dp
        var windowWidth = getDp(300)
        
        // The window is set up before setContentView further down, because requestFeature must be
        // called before any content is added. When there is no window, windowWidth keeps its 300dp
        // default.
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            // On KitKat and later, the immersive-sticky flags hide the status and navigation bars.
            // A swipe shows them briefly, then they hide again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val decorView = it.decorView
                val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                decorView.systemUiVisibility = flags
            }
            // The window fills the screen, is centred and has a transparent background. What shows
            // around the card comes from the content root's own backgrounds.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            
            // 竖屏固定宽度，横屏占 0.75 屏幕宽度
            val size = Point()
            // getSize gives pixels. In landscape, a display 1920 px wide gives a card width of
            // (1920 * 0.75).toInt() = 1440 px; portrait always uses 300dp.
            window.windowManager.defaultDisplay.getSize(size)
            val orientation = resources.configuration.orientation
            windowWidth = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏使用固定宽度 300dp
                getDp(300)
            } else {
                // 横屏使用屏幕宽度的 0.75
                (size.x * 0.75f).toInt()
            }
        }
        
        // Together with the empty onBackPressed, this means neither an outside touch nor the back
        // key closes the dialog, so the two buttons are the only way out.
        setFinishOnTouchOutside(false)
        val contentView = buildContentView(windowWidth)
        setContentView(contentView)
    }

    /**
     * 构建内容视图
     */
    private fun buildContentView(windowWidth: Int): View {
        // The layers are a white full-screen root, then a full-screen overlay coloured #42000000,
        // then the rounded card centred in the overlay at windowWidth wide.
        val root = FrameLayout(this)
        root.background = ColorDrawable(Color.WHITE)
        
        val outerHalo = FrameLayout(this)
        outerHalo.background = ColorDrawable(Color.parseColor("#42000000"))

        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.VERTICAL
        val pad = getDp(16)
        linearLayout.setPadding(pad, pad, pad, pad)
        linearLayout.background = createBackground()

        // 标题 TextView
        val titleView = TextView(this)
        titleView.text = "个人信息保护提示："
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        titleView.typeface = Typeface.DEFAULT_BOLD
        val titleParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayout.addView(titleView, titleParams)

        // The app name is bracketed and coloured but not clickable. Every span bound below depends
        // on the exact lengths of the literal pieces, so editing any bracket or text shifts the
        // spans.
        val appName = getAppName(this)

        val linkColor = "#F4AD16"
        val textColor = "#333333"
        val ssb = SpannableStringBuilder()
        ssb.append("尊敬的用户，欢迎下载")
        ssb.append("《")
        ssb.append(appName)
        ssb.append("》")
        // Start = length - appName.length - 2 takes in both brackets and the name. With a
        // two-character name the text is 14 characters long, so the span runs from 10 to 14 over
        // 《name》.
        ssb.setSpan(PolicyColorSpan(Color.parseColor(linkColor)), ssb.length - appName.length - 2, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("。请在开始游戏前，阅读并同意")
        // 用户协议
        ssb.append("《用户协议》")
        // 《用户协议》 is 6 characters, so length - 6 lands on its opening bracket and the link covers
        // the whole bracketed title.
        val userAgreementStart = ssb.length - 6
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewUserAgreement()
            }

            // Overrides the default link drawing so the link uses linkColor with an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor(linkColor)
                ds.isUnderlineText = true
            }
        }, userAgreementStart, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("和")
        // 隐私政策
        ssb.append("《隐私政策》。")
        // 《隐私政策》。 is 7 characters. The span starts at the opening bracket and ends at length - 1,
        // which leaves the trailing full stop out of the link.
        val privacyPolicyStart = ssb.length - 7
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor(linkColor)
                ds.isUnderlineText = true
            }
        }, privacyPolicyStart, ssb.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 政策描述 TextView
        val policyDescView = TextView(this)
        policyDescView.setText(ssb, TextView.BufferType.SPANNABLE)
        policyDescView.setTextColor(Color.parseColor(textColor))
        policyDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the tint that would otherwise flash over a tapped link.
        policyDescView.movementMethod = LinkMovementMethod.getInstance()
        policyDescView.highlightColor = Color.TRANSPARENT
        val policyDescParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        policyDescParams.topMargin = getDp(16)
        linearLayout.addView(policyDescView, policyDescParams)

        // 介绍文本
        val introView = TextView(this)
        introView.text = "为了提供更优质的游戏体验，我们会向您申请必要的权限和信息。请放心，我们非常重视个人信息和隐私保护，这些权限严格遵从国家相关规定。您可以选择同意或拒绝权限申请。如果拒绝必要的权限会导致部分游戏体验异常。必要的权限和信息包括："
        introView.setTextColor(Color.parseColor(textColor))
        introView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
        val introParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        introParams.topMargin = getDp(10)
        linearLayout.addView(introView, introParams)

        // Storage permission TextView
        val storageView = TextView(this)
        storageView.text = "存储权限：账号和图片的缓存和使用，方便您管理账号。"
        storageView.setTextColor(Color.parseColor("#999999"))
        storageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
        val storageParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        storageParams.topMargin = getDp(10)
        linearLayout.addView(storageView, storageParams)

        // Device info TextView
        val deviceView = TextView(this)
        deviceView.text = "设备信息：读取设备唯一标识，用于保护您的账号安全。"
        deviceView.setTextColor(Color.parseColor("#999999"))
        deviceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
        val deviceParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        deviceParams.topMargin = getDp(8)
        linearLayout.addView(deviceView, deviceParams)

        // 按钮容器
        val buttonLayout = LinearLayout(this)
        buttonLayout.orientation = LinearLayout.HORIZONTAL
        
        // The buttons are TextViews with drawable backgrounds. Each has weight 1 and a 16dp Space
        // sits between them, so they split the remaining row width equally.
        val disagreeButton = TextView(buttonLayout.context)
        disagreeButton.text = "不同意"
        disagreeButton.setTextColor(Color.parseColor("#FBA72E"))
        disagreeButton.gravity = Gravity.CENTER
        disagreeButton.background = createNegativeButtonBg()
        disagreeButton.setOnClickListener {
            // 不同意：不保存同意状态，不继续 SDK 的启动流程，只关闭对话框
            finish()
            // Passing 0, 0 right after finish() removes the closing animation. The same pair is
            // used in onAgreed.
            overridePendingTransition(0, 0)
        }
        
        val space = Space(buttonLayout.context)
        
        val agreeButton = TextView(buttonLayout.context)
        agreeButton.text = "同意"
        agreeButton.setTextColor(Color.WHITE)
        agreeButton.gravity = Gravity.CENTER
        agreeButton.background = createPositiveButtonBg()
        agreeButton.setOnClickListener {
            onAgreed()
        }

        val disagreeParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        disagreeParams.weight = 1f
        buttonLayout.addView(disagreeButton, disagreeParams)

        // In a horizontal row the Space needs only width, so its height is 0.
        val spaceParams = LinearLayout.LayoutParams(getDp(16), 0)
        buttonLayout.addView(space, spaceParams)

        val agreeParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        agreeParams.weight = 1f
        buttonLayout.addView(agreeButton, agreeParams)

        // The row is 40dp tall, and both buttons match that height through MATCH_PARENT.
        val buttonHeight = getDp(40)
        val buttonParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            buttonHeight
        )
        buttonParams.topMargin = getDp(16)
        linearLayout.addView(buttonLayout, buttonParams)

        // The card is windowWidth wide from onCreate and wraps its content in height, with gravity
        // centring it in the overlay.
        val outerParams = FrameLayout.LayoutParams(
            windowWidth,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        outerParams.gravity = Gravity.CENTER
        outerHalo.addView(linearLayout, outerParams)
        
        root.addView(outerHalo, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        
        return root
    }
    
    /**
     * 创建外层背景（白色圆角）
     */
    private fun createBackground(): Drawable {
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.setColor(Color.WHITE)
        background.cornerRadius = getDp(8).toFloat()
        return background
    }

    /**
     * 创建"不同意"按钮背景（灰色圆角）
     */
    private fun createNegativeButtonBg(): Drawable {
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.setColor(Color.parseColor("#F0F0F0"))
        background.cornerRadius = getDp(4).toFloat()
        return background
    }

    /**
     * 创建"同意"按钮背景（橙色圆角）
     */
    private fun createPositiveButtonBg(): Drawable {
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.setColor(Color.parseColor("#FBA72E"))
        background.cornerRadius = getDp(4).toFloat()
        return background
    }

    /**
     * The flag is written before start(). Any check of KEY_AGREED_PRIVACY_POLICY made during that
     * call, such as in BasePermissionRequester.requestPermissions, therefore already sees consent.
     */
    private fun onAgreed() {
        // 保存同意状态并关闭对话框
        Preferences.putBoolean(KEY_AGREED_PRIVACY_POLICY, true)
        // 继续 SDK 的启动流程
        SdkBootstrap.getInstance().start()
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * 打开 URL：如果 base-plugin 已加载，使用插件内的 H5PageActivity；否则使用外部浏览器
     */
    private fun openUrl(url: String) {
        // The base plugin is looked up by its package name. A null result means PluginManager has
        // not loaded it, and the link goes to the external browser.
        val pluginManager = PluginManager.getInstance(this)
        val basePlugin = pluginManager.getLoadedPlugin("com.valmelor.sdk.plugin.base")
        
        if (basePlugin != null) {
            // Base plugin is loaded, use H5PageActivity
            openUrlInApp(url)
        } else {
            // Base plugin not loaded, use external browser
            openUrlByExternal(url)
        }
    }

    /**
     * 使用外部浏览器打开 URL
     */
    private fun openUrlByExternal(url: String) {
        // Any failure, such as no app able to handle ACTION_VIEW, is swallowed, so a tap can have
        // no visible effect.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
        } catch (e: Exception) {
            // 静默失败
        }
    }

    /**
     * 使用 H5PageActivity 打开 URL（插件内）
     */
    private fun openUrlInApp(url: String) {
        // Targets the plugin activity by class-name string within this app's package. If it cannot
        // be started, the exception falls back to the external browser.
        val intent = Intent()
        intent.setClassName(this, "com.valmelor.sdk.plugin.base.ui.H5PageActivity")
        intent.data = Uri.parse(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 降级方案：使用外部浏览器
            openUrlByExternal(url)
        }
    }

    /**
     * Both link handlers pass fixed URLs from the companion object to openUrl.
     */
    private fun viewPrivacyPolicy() {
        openUrl(URL_PRIVACY_POLICY)
    }

    private fun viewUserAgreement() {
        openUrl(URL_USER_AGREEMENT)
    }

    /**
     * 禁用返回键
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // 不允许返回键关闭弹窗
    }
}

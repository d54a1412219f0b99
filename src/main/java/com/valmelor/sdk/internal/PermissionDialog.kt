/*
 * Builds, entirely in code, a permission request dialog that cannot be cancelled. From top to
 * bottom it shows a title, a white panel with a welcome line, an explanation with one word styled
 * by ColoredSizeSpan and two dotted permission items, a Cancel and confirm button row, and a gray
 * footer caption. Each button runs its callback before dismissing, and neither back nor an outside
 * tap closes the dialog. The theme is chosen once by API level when the companion loads.
 */
package com.valmelor.sdk.internal

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.StateSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.valmelor.sdk.util.getDp

@Suppress("DEPRECATION")
internal class PermissionDialog(
    context: Context,
    private val positiveButtonText: String,
    private val onCancelClick: () -> Unit,
    private val onOkClick: () -> Unit
) : Dialog(context, THEME_RES) {

    companion object {
        /**
         * Read in the Dialog superclass constructor call, so it must already be set when the
         * companion initializes; the init block picks the Material theme on API 21 and up,
         * DeviceDefault below.
         */
        private val THEME_RES: Int
        private val COLOR_GREEN = Color.parseColor("#34C083")
        private val COLOR_GREEN_DARK = Color.parseColor("#1D9863")

        private val COLOR_TEXT = Color.parseColor("#333333")
        private val COLOR_GRAY = Color.parseColor("#B9B8B8")

        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                THEME_RES = android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth
            } else {
                THEME_RES = android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With a focusable window, FLAG_ALT_FOCUSABLE_IM stops the dialog from interacting with
        // the soft keyboard, which matches a dialog that has no text input.
        window?.apply {
            setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }

        // 禁止点击其他地方取消
        setCancelable(false)

        // setCancelable(false) above also ignores the back key, so the content built here gives
        // the two buttons as the only way to close the dialog.
        setContentView(createContentView())
    }

    /**
     * Child order in the vertical root sets the top-to-bottom layout: title, text panel, button
     * row, footer.
     */
    private fun createContentView(): View {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.parseColor("#F0F0F0"))
        }

        // 标题
        run {
            // The title takes a fixed 48dp height and centers its text vertically and horizontally
            // in that band.
            root.addView(TextView(context).apply {
                text = "权限申请"
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                setTextColor(Color.BLACK)
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(48)))
        }

        // 说明文字
        val textInfo: View = run {
            // A white panel on the #F0F0F0 root sets the explanation apart, with 24dp side and
            // 10dp top and bottom padding.
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(getDp(24), getDp(10), getDp(24), getDp(10))
            }

            layout.addView(TextView(context).apply {
                text = "欢迎使用新快游戏！"
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            layout.addView(TextView(context).apply {
                val info = SpannableStringBuilder()
                info.append("为了提供更优秀的游戏操作体验，部分功能需要您")
                info.append("<开启>")
                info.append("以下权限，以便正常使用。")

                // The prefix is 22 characters long, so the span covers indexes 22 to 26, exactly
                // the four characters of "<开启>", drawn at 18dip in black against COLOR_TEXT for
                // the rest.
                val start = "为了提供更优秀的游戏操作体验，部分功能需要您".length
                info.setSpan(ColoredSizeSpan(18, true), start, start + "<开启>".length, 0)

                // BufferType.SPANNABLE keeps the span attached when the text is set, instead of
                // flattening it into plain text.
                setText(info, TextView.BufferType.SPANNABLE)
                setTextColor(COLOR_TEXT)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .also { it.topMargin = getDp(10) }
            )

            layout.addView(TextView(context).apply {
                text = "开启存储空间权限"

                setTextColor(COLOR_TEXT)
                // setCompoundDrawables draws a drawable by its own bounds, which is why
                // createDotDrawable sets bounds and not only a size; without them the dot would
                // have no size.
                setCompoundDrawables(createDotDrawable(), null, null, null)
                compoundDrawablePadding = getDp(10)

            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .also { it.topMargin = getDp(10) }
            )

            layout.addView(TextView(context).apply {
                text = "开启电话权限"
                setTextColor(COLOR_TEXT)
                setCompoundDrawables(createDotDrawable(), null, null, null)
                compoundDrawablePadding = getDp(10)

            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .also { it.topMargin = getDp(8) }
            )

            layout
        }

        root.addView(
            textInfo,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // 按钮
        run {
            val buttons = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(getDp(24), 0, getDp(24), 0)
            }

            // The Cancel button has green text on white and a light gray pressed state, the
            // reverse of the confirm button's look.
            buttons.addView(TextView(context).apply {
                isClickable = true
                text = "取消"
                gravity = Gravity.CENTER
                setTextColor(COLOR_GREEN)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)

                background = createButtonBackground(Color.WHITE, Color.parseColor("#e0e0e0"))

                // The callback runs before dismiss, so it sees the dialog still showing.
                setOnClickListener {
                    onCancelClick.invoke()
                    dismiss()
                }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).also { it.weight = 1F })

            // A fixed 20dp Space separates the two weight-1, zero-width buttons, which split the
            // remaining width equally.
            buttons.addView(Space(context),
                LinearLayout.LayoutParams(getDp(20), LinearLayout.LayoutParams.MATCH_PARENT)
            )

            // The confirm label comes from positiveButtonText, so callers can change the wording
            // without changing the layout.
            buttons.addView(TextView(context).apply {
                text = positiveButtonText
                gravity = Gravity.CENTER
                isClickable = true
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)

                background = createButtonBackground(COLOR_GREEN, COLOR_GREEN_DARK)

                setOnClickListener {
                    onOkClick.invoke()
                    dismiss()
                }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).also { it.weight = 1F })


            // The button row has a fixed 40dp height, and the buttons fill it through
            // MATCH_PARENT.
            root.addView(buttons,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDp(40)).also {
                    it.topMargin = getDp(10)
                })
        }

        // 分割线
        run {
            // Centered footer: a short gray line on each side of the caption, 16dp wide and 0.5dp
            // high, with 10dp margins between them and the text.
            val footer = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
            }

            footer.addView(
                View(footer.context).apply {
                    setBackgroundColor(COLOR_GRAY)
                },
                LinearLayout.LayoutParams(getDp(16), getDp(0.5F))
            )

            footer.addView(TextView(footer.context).apply {
                text = "有关授权仅用于存储游戏相关操作"
                setTextColor(COLOR_GRAY)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)

            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.leftMargin = getDp(10)
                it.rightMargin = getDp(10)
            })

            footer.addView(
                View(footer.context).apply {
                    setBackgroundColor(COLOR_GRAY)
                },
                LinearLayout.LayoutParams(getDp(16), getDp(0.5F))
            )

            root.addView(footer,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDp(32)))
        }

        return root
    }

    /**
     * StateListDrawable uses the first state that matches in the order they were added, so pressed
     * must come before WILD_CARD, which matches every state as the fallback; the exit fade blends
     * for 200ms back from pressed.
     */
    private fun createButtonBackground(normalColor: Int, pressColor: Int): Drawable {
        val stateListDrawable = StateListDrawable()

        stateListDrawable.setExitFadeDuration(200)

        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), createRoundedBackground(getDp(2), pressColor))
        stateListDrawable.addState(StateSet.WILD_CARD, createRoundedBackground(getDp(2), normalColor))

        return stateListDrawable
    }

    /**
     * Sets both the intrinsic size and the bounds to 4dp, because setCompoundDrawables sizes the
     * dot from its bounds.
     */
    private fun createDotDrawable(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(COLOR_GREEN)
            setSize(getDp(4), getDp(4))
            setBounds(0, 0, getDp(4), getDp(4))
        }
    }

    /**
     * radius is taken in pixels, so callers pass an already converted value such as getDp(2).
     */
    private fun createRoundedBackground(radius: Int, color: Int): Drawable {
        return GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            setColor(color)
        }
    }
}

package com.veldezo.zendanix.sdk.floatbox.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 设置背景图
 *
 */
public class BackgroundDrawables {

  /**
   * Example of state drawable to indicate pressed state and focus state.<br>
   * Actually, same pressed drawable is used both.
   */
  public static void setStatefulBackground(View target, Drawable defalut, Drawable pressed,
      Drawable focused) {
    StateListDrawable bg = new StateListDrawable();
    bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
    bg.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled },
        pressed); // Is this necessary?
    bg.addState(new int[] { android.R.attr.state_enabled }, defalut);
    bg.addState(new int[] { android.R.attr.state_focused }, pressed);
    bg.addState(new int[] {}, focused); // default
    target.setBackgroundDrawable(bg);
  }

  /**
   * Example of state drawable to indicate selected state, pressed state and focus state.<br>
   * Actually, same pressed drawable is used both.
   */
  public static void setSelectableBackground(View target, Drawable defaultdDrawable,
      Drawable pressed, Drawable focused, Drawable selected) {
    StateListDrawable bg = new StateListDrawable();
    bg.addState(new int[] { android.R.attr.state_selected, android.R.attr.state_enabled }, selected);
    bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
    bg.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, pressed); // Is
                                                                                                    // this
                                                                                                    // necessary?
    bg.addState(new int[] { android.R.attr.state_enabled }, defaultdDrawable);
    bg.addState(new int[] { android.R.attr.state_focused }, pressed);
    bg.addState(new int[] {}, focused); // default
    target.setBackgroundDrawable(bg);
  }

  /**
   * Example of state drawable to indicate focus state.<br>
   * Actually, same pressed drawable is used both.
   */
  public static void setFocusBackground(View target, Drawable defaultDrawable, Drawable pressed) {
    StateListDrawable bg = new StateListDrawable();
    bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
    bg.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, pressed); // Is
                                                                                                    // this
                                                                                                    // necessary?
    bg.addState(new int[] { android.R.attr.state_enabled }, defaultDrawable);
    bg.addState(new int[] { android.R.attr.state_focused }, pressed);
    bg.addState(new int[] {}, defaultDrawable); // default
    target.setBackgroundDrawable(bg);
  }

  /**
   * Example of state drawable to indicate pressed state.
   */
  public static void setPressedBackground(View target, Drawable pressedDrawable, Drawable defalut) {
    StateListDrawable bg = new StateListDrawable();
    bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
        pressedDrawable);
    bg.addState(new int[] {}, defalut);
    target.setBackgroundDrawable(bg);
  }

  public static void setBackground(View target, Drawable defaultDrawable) {
    target.setBackgroundDrawable(defaultDrawable);
  }

  public static void setImage(ImageView target, Drawable defaultDrawable) {
    target.setImageDrawable(defaultDrawable);
  }
}

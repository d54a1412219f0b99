/*
 * Builds StateListDrawable backgrounds from the given drawables and applies them to views, and
 * sets images on ImageViews. Each builder adds its state sets in order and passes the result to
 * setBackground.
 */
package mobi.zendanix.integrate.i;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public class DrawableUtils {

	/**
	 * setBackgroundDrawable works on all API levels, unlike setBackground, which needs API 16.
	 */
	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public static void setImage(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	/**
	 * StateListDrawable uses the first state set that the view's state matches, so the more
	 * specific sets come first: a disabled, focused view matches {focused} and shows
	 * pressedDrawable.
	 */
	public static void setPressedBackground(View view, Drawable normalDrawable,
			Drawable pressedDrawable, Drawable disabledDrawable) {
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawable);
		background.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, pressedDrawable);
		background.addState(new int[] { android.R.attr.state_enabled },
				normalDrawable);
		background.addState(new int[] { android.R.attr.state_focused },
				pressedDrawable);
		// The empty set matches any state, so it must stay last; here it catches disabled views
		// that are not focused.
		background.addState(new int[] {}, disabledDrawable);

		setBackground(view, background);
	}

	public static void setSelectorBackground(View view, Drawable normalDrawable,
			Drawable pressedDrawable, Drawable disabledDrawable, Drawable selectedDrawable) {
		StateListDrawable background = new StateListDrawable();
		// Listed first so that a selected, enabled view shows selectedDrawable even while pressed.
		background.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selectedDrawable);
		background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
		background.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, pressedDrawable);
		background.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
		background.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
		background.addState(new int[0], disabledDrawable);
		setBackground(view, background);
	}

	public static void setStateBackground(View view, Drawable normalDrawable,
			Drawable pressedDrawable) {
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawable);
		background.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, pressedDrawable);
		background.addState(new int[] { android.R.attr.state_enabled },
				normalDrawable);
		background.addState(new int[] { android.R.attr.state_focused },
				pressedDrawable);
		// The catch-all reuses normalDrawable, so a disabled view looks normal here.
		background.addState(new int[] {  }, normalDrawable);
		setBackground(view, background);
	}

}

/*
 * A Button whose background is built from two nine-patch images, agree_normal.9.png and
 * agree_press.9.png, which are loaded by file name through ResourceLoader and passed to
 * DrawableUtils.setStateBackground.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.i.DrawableUtils;

/**
 * init runs from every constructor, so inflated and code-built buttons get the same backgrounds.
 */
public class AgreeButton extends Button {
	

    public AgreeButton(Context context) {
		super(context);
		init();
	}

	public AgreeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AgreeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	

	/**
	 * Because constructors call this, a subclass override runs before that subclass's own field
	 * initializers, so it must not depend on them.
	 */
	protected void init() {
		DrawableUtils.setStateBackground(this, 
				ResourceLoader.loadNinePatchDrawable(getContext(), "agree_normal.9.png"),
				ResourceLoader.loadNinePatchDrawable(getContext(), "agree_press.9.png"));
	}

}

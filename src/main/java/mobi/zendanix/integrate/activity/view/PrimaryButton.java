/*
 * A Button whose background comes from three rounded shapes built by
 * GradientShapes.Shapes.createRoundedShape and passed to DrawableUtils.setPressedBackground. The
 * second shape uses 0xFF05AC3D, while the first and third share 0xFF07BF44.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.i.DrawableUtils;

public class PrimaryButton extends Button {
    
	public PrimaryButton(Context context) {
		super(context);
		init();
	}

	public PrimaryButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PrimaryButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	

	/**
	 * Runs from each constructor, before any subclass fields are initialized, so an override must
	 * not rely on them.
	 */
	protected void init() {
		DrawableUtils.setPressedBackground(this, 
				GradientShapes.Shapes.createRoundedShape(getContext(), 0xFF07BF44, 2),
				GradientShapes.Shapes.createRoundedShape(getContext(), 0xFF05AC3D, 2),
				GradientShapes.Shapes.createRoundedShape(getContext(), 0xFF07BF44, 2));
	}

}

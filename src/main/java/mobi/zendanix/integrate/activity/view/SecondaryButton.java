/*
 * A Button whose background comes from three rounded shapes passed to
 * DrawableUtils.setPressedBackground. The second shape uses 0xFFE2E2E2, while the first and third
 * share 0xFF999999. The dialogs use it for their exit, cancel and postpone buttons.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.i.DrawableUtils;

public class SecondaryButton extends Button {
    
	public SecondaryButton(Context context) {
		super(context);
		init();
	}

	public SecondaryButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SecondaryButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	

	/**
	 * Called during construction, so a subclass override runs before that subclass's own field
	 * initializers.
	 */
	protected void init() {
		DrawableUtils.setPressedBackground(this, 
				GradientShapes.Shapes.createRoundedShape(getContext(), 0xFF999999, 2),
				GradientShapes.Shapes.createRoundedShape(getContext(), 0xFFE2E2E2, 2),
				GradientShapes.Shapes.createRoundedShape(getContext(), 0xFF999999, 2));
	}

}

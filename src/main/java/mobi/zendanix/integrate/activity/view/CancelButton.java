package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.i.DrawableUtils;

/**
 * The quiet choice beside AgreeButton: a white card with a light grey border, filled light grey
 * while pressed. init runs from every constructor, so inflated buttons match.
 */
public class CancelButton extends Button {

	public CancelButton(Context context) {
		super(context);
		init();
	}

	public CancelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CancelButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		DrawableUtils.setPressedBackground(this,
				GradientShapes.Shapes.createCardShape(getContext()),
				GradientShapes.Shapes.createStrokedShape(getContext(), 0xFFEBEBEB, 0, 0xFFEBEBEB, 1),
				GradientShapes.Shapes.createCardShape(getContext()));
	}

}

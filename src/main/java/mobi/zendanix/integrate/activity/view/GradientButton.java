package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.i.DrawableUtils;

/**
 * Gets three rounded backgrounds with 2 dp corners via DrawableUtils.setPressedBackground. The first and
 * third share a fill color and the second differs.
 */
public class GradientButton extends Button {

	public GradientButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GradientButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GradientButton(Context context) {
		super(context);
		init();
	}
	
	protected void init() {
		DrawableUtils.setPressedBackground(
				this, 
				GradientShapes.Shapes.createRoundedShape(getContext(), -557056, 2),
				GradientShapes.Shapes.createRoundedShape(getContext(), -1607679, 2),
				GradientShapes.Shapes.createRoundedShape(getContext(), -557056, 2)
		);
	}
	
}

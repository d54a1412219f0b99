package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.ViewUtil;

/**
 * Normal and pressed backgrounds are nine-patch images loaded by file name. The names must match
 * the files ResourceLoader looks up.
 */
public class AgreeButton extends Button {

	public AgreeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AgreeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AgreeButton(Context context) {
		super(context);
		init();
	}

	protected void init() {
		ViewUtil.setPressedBackground(
				this,
				ResourceLoader.loadNinePatchDrawable(getContext(), "agree_normal.9.png"),
				ResourceLoader.loadNinePatchDrawable(getContext(), "agree_press.9.png")
		);
	}

}

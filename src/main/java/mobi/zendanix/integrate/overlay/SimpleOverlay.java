/*
 * Overlay variant that can only be built from an Activity and shows itself in place by visibility
 * alone, calling onShow before making the view visible and doing nothing when already showing.
 */
package mobi.zendanix.integrate.overlay;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

public abstract class SimpleOverlay extends OverlayBase{

	public SimpleOverlay(Activity activity, AttributeSet attrs, int defStyle) {
		super(activity, attrs, defStyle);
	}

	public SimpleOverlay(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
	}

	public SimpleOverlay(Activity activity) {
		super(activity);
	}
	
	@Override
	public void show() {
		if(shown){
			return;
		}
		onShow();
		this.setVisibility(View.VISIBLE);
		shown = true;
	}
}

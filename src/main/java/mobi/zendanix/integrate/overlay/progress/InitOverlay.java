/*
 * Window overlay that dims the screen and centres a spinner card reading a fixed start-up message;
 * showing or closing the overlay starts or stops the spinner through the onShow and onClose hooks.
 */
package mobi.zendanix.integrate.overlay.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.integrate.overlay.WindowOverlay;
import mobi.zendanix.integrate.i.DensityUtil;

public class InitOverlay extends WindowOverlay implements Loadable{
	
	private LoadingSpinnerView progressView;
	
	public InitOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InitOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InitOverlay(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.argb(50, 40, 40, 40));
		this.setGravity(Gravity.CENTER);
		// Clickable, so touches on the dimmed area are consumed here instead of reaching views
		// below.
		this.setClickable(true);
		progressView = new LoadingSpinnerView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp(context, 320), LayoutParams.WRAP_CONTENT);
		progressView.setLayoutParams(params);
		progressView.setMessage("初始化中");
		addView(progressView);
		shown = false;
	}

	@Override
	protected void onShow() {
		progressView.show();
	}
	
	@Override
	protected void onClose() {
		progressView.close();
	}
}

/*
 * Spinner card: a centred box holding a rotating icon and a text label, hidden until shown. show
 * loads the icon and attaches an endlessly repeating rotation before becoming visible; close hides
 * the view and clears the animation, but only when it is not already gone.
 */
package mobi.zendanix.integrate.overlay.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.i.DensityUtil;
import mobi.zendanix.integrate.i.DrawableUtils;
import mobi.zendanix.integrate.i.DebugLog;

public class LoadingSpinnerView extends LinearLayout {
	
	private ImageView spinner;
	
	private TextView message;
	
	public LoadingSpinnerView(Context context) {
		super(context);
		init(context);
	}
	
	public LoadingSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Builds the outer centring layout, then an inner box with a minimum size and nine-patch
	 * background, then the icon followed by the label, so the icon sits left of the text.
	 */
	private void init(Context context) {
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setGravity(Gravity.CENTER);
		this.setVisibility(View.GONE);
		this.setClickable(true);
		
		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		root.setGravity(Gravity.CENTER);
		root.setMinimumWidth(DensityUtil.dp(context, 300));
		root.setMinimumHeight(DensityUtil.dp(context, 90));
		DrawableUtils.setBackground(root, ResourceLoader.loadNinePatchDrawable(context, "pup_bg.9.png"));
		this.addView(root);
		
		LayoutParams p = new LayoutParams(DensityUtil.dp(context, 25), DensityUtil.dp(context, 25));
		p.rightMargin = DensityUtil.dp(context, 8);
		spinner = new ImageView(context);
		spinner.setLayoutParams(p);
		root.addView(spinner);
		
		message = new TextView(context);
		message.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		message.setTextColor(Color.BLACK);
		message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		root.addView(message);
	}
	
	/**
	 * Returns this so the text can be set in a chain right after construction.
	 */
	public final LoadingSpinnerView setMessage(String message){
		this.message.setText(message);
		return this;
	}
	
	/**
	 * No state guard: each call reloads the icon and replaces the rotation, so repeated calls
	 * restart the spin.
	 */
	public final void show(){
		DebugLog.debug("ProgressContentView show()");
		
		// 设置图标
		DrawableUtils.setImage(spinner, ResourceLoader.loadDrawable("loading.png"));
		
		// 设置动画
		RotateAnimation ra = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		// Repeats forever; 1000 ms with a linear interpolator gives one steady turn per second
		// about the icon's centre.
		ra.setRepeatCount(RotateAnimation.INFINITE);
		ra.setDuration(1000);
		ra.setInterpolator(new LinearInterpolator());
		spinner.setAnimation(ra);
		
		// Visibility is switched last, so the icon and animation are already set when the view
		// first appears.
		this.setVisibility(View.VISIBLE);
	}
	
	public void showWithMessage(String message){
		setMessage(message);
		show();
	}

	public void close(){
		DebugLog.debug("ProgressContentView close()");
		// The guard stops a second close from clearing the animation again; since the view starts
		// gone, close before any show does nothing.
		if(this.getVisibility()!=View.GONE){
			this.setVisibility(View.GONE);
			spinner.clearAnimation();
		}
	}
}

/*
 * A Button that takes its backgrounds from FloatBoxConfig themes, slides sideways by three
 * quarters of its width with translate animations, and can blink between its two theme styles. A
 * translate animation moves only the drawing, so the end of the slide-out-left and collapseLeft
 * write the offset into the left margin, and the slide-in methods zero the margin before animating
 * back from the offset. Every margin change casts to LinearLayout.LayoutParams, so the button must
 * sit in a LinearLayout. Callers learn that a slide has ended through SlideListener.onSlideEnd.
 */
package com.veldezo.zendanix.sdk.floatbox;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.floatbox.util.BackgroundDrawables;
import com.veldezo.zendanix.sdk.floatbox.util.DebugLog;
import com.veldezo.zendanix.sdk.floatbox.util.ResourceLoader;

/**
 * 滑动效果Button
 */
public class SlideButton extends Button {
	public static boolean sTouchEnabled;
	public static boolean sLocked = false;
	public interface SlideListener {
		void onSlideEnd();
	}

	/**
	 * Length of every slide animation, in milliseconds.
	 */
	long animDuration = 250;

	public SlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideButton(Context context) {
		super(context);
		init();
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		super.setOnTouchListener(l);
	}

	/**
	 * 创建滑动消失动画
	 * @param wAdd 滑动距离
	 * @param duration 动画时长
	 * @param listener 动画过程监听
	 * @return 滑动消失动画
	 */
	private Animation createSlideOutLeftAnimation(final int wAdd, long duration,
	                                              final SlideListener listener) {
		TranslateAnimation anim = new TranslateAnimation(0, -wAdd, 0, 0);
		anim.setDuration(duration);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				// The animation is cleared before the margin is set to -wAdd, so by the time the
				// listener runs the button is shifted by layout, not by the animation.
				clearAnimation();
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
				lp.leftMargin = -wAdd;
				setLayoutParams(lp);
				if (listener != null) {
					listener.onSlideEnd();
				}
			}
		});
		return anim;
	}

	/***
	 * 向右滑出
	 * @param wAdd 滑动距离
	 * @param duration 动画时长
	 * @param listener 动画过程监听
	 * @return 向右滑出动画
	 */
	private Animation createSlideOutRightAnimation(final int wAdd, long duration,
	                                               final SlideListener listener) {
		TranslateAnimation anim = new TranslateAnimation(0, wAdd, 0, 0);
		anim.setDuration(duration);
		// Unlike the left slide, no margin changes here. fillAfter keeps the button drawn at +wAdd
		// after the animation ends.
		anim.setFillBefore(false);
		anim.setFillAfter(true);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (listener != null) {
					listener.onSlideEnd();
				}
			}
		});
		return anim;
	}

	/**
	 * 创建从右侧滑入动画
	 * @param wAdd 滑动距离
	 * @param duration 动画时长
	 * @param listener 动画过程监听
	 * @return 从右侧滑入动画
	 */
	private Animation createSlideInRightAnimation(final int wAdd, long duration,
	                                              final SlideListener listener) {
		// Starts drawn wAdd to the right and ends at its laid-out place.
		TranslateAnimation anim = new TranslateAnimation(wAdd, 0, 0, 0);
		anim.setDuration(duration);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (listener != null) {
					listener.onSlideEnd();
				}
			}
		});
		return anim;
	}

	/**
	 * 创建从左侧滑入动画
	 *
	 * @param wAdd 滑动距离
	 * @param duration 动画时长
	 * @param listener 动画过程监听
	 * @return 从左侧滑入动画
	 */
	private Animation createSlideInLeftAnimation(final int wAdd, long duration,
	                                             final SlideListener listener) {
		TranslateAnimation anim = new TranslateAnimation(-wAdd, 0, 0, 0);
		anim.setDuration(duration);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (listener != null) {
					listener.onSlideEnd();
				}
			}
		});
		return anim;
	}

	/**
	 * 执行向左滑出动画
	 * @param listener 动画过程监听
	 */
	public void slideOutLeft(SlideListener listener) {
		// The division runs first: width 100 gives 25 * 3 = 75, width 102 also gives 75, and width
		// 3 gives 0, so nothing moves.
		startAnimation(createSlideOutLeftAnimation(getWidth() / 4 * 3, animDuration,
				listener));
	}

	/**
	 * 执行向右滑出动画
	 * @param listener 动画过程监听
	 */
	public void slideOutRight(SlideListener listener) {
		startAnimation(createSlideOutRightAnimation(getWidth() / 4 * 3, animDuration,
				listener));
	}

	/**
	 * 执行从右侧滑入动画
	 * @param listener 动画过程监听
	 */
	public void slideInFromRight(SlideListener listener) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		// The margin is reset before animating, so the animation starts offset by wAdd from the
		// restored position and ends there.
		lp.rightMargin = 0;
		setLayoutParams(lp);
		startAnimation(createSlideInRightAnimation(getWidth() / 4 * 3,
				animDuration, listener));
	}

	/**
	 * 执行从左侧滑入动画
	 * @param listener 动画过程监听
	 */
	public void slideInFromLeft(SlideListener listener) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		lp.leftMargin = 0;
		setLayoutParams(lp);
		startAnimation(createSlideInLeftAnimation(getWidth() / 4 * 3,
				animDuration, listener));
	}


	/**
	 * Both drawables passed to setFocusBackground come from THEME, the same pair applyNormalStyle
	 * sets.
	 */
	private void init() {
		BackgroundDrawables.setFocusBackground(
				this,
				ResourceLoader.loadDrawable(FloatBoxConfig.THEME),
				ResourceLoader.loadDrawable(FloatBoxConfig.THEME));
	}

	/**
	 * 设置为向左隐藏状态
	 */
	public void collapseLeft() {
		DebugLog.log("设置左隐藏状态");
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		// This matches slideOutLeft's final margin without animating. Width 100 gives -75.
		lp.leftMargin = -(getWidth() / 4) * 3;
		setLayoutParams(lp);
	}

	/**
	 * Number of style toggles in one blink run before the final style is applied.
	 */
	private int blinkCount = 4;
	private int blinkRemaining = blinkCount;
	private boolean blinkState = false;
	public void startBlink(){
		scheduleBlink();
	}
	public void scheduleBlink() {
		// Resets the count and phase, then waits 1000 ms before the first toggle.
		blinkRemaining = blinkCount;
		blinkState = false;
		handler.postDelayed(blinkRunnable, 1000);
	}
	/**
	 * Created with the Looper of the thread that built the button, so the blink steps run on that
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable blinkRunnable = new Runnable() {
		@Override
		public void run() {
			// Trace from blinkRemaining 4: normal at 1000 ms, alt at 1250, normal at 1500, alt at
			// 1750. At 2000 the count is 0, so alt is applied again and nothing more is posted,
			// leaving the count at -1.
			if (blinkRemaining > 0) {
				if (blinkState) {
					applyAltStyle();
				} else {
					applyNormalStyle();
				}
				blinkState = !blinkState;
				handler.postDelayed(this, 250);
			}
			else {
				applyAltStyle();
			}
			blinkRemaining--;
		}
	};
	public void applyNormalStyle() {
		BackgroundDrawables.setFocusBackground(
				this,
				ResourceLoader.loadDrawable(FloatBoxConfig.THEME),
				ResourceLoader.loadDrawable(FloatBoxConfig.THEME));
	}
	/**
	 * Passes HIDE_THEME as the first drawable and keeps THEME as the second, the only difference
	 * from applyNormalStyle.
	 */
	public void applyAltStyle() {BackgroundDrawables.setFocusBackground(
			this,
			ResourceLoader.loadDrawable(FloatBoxConfig.HIDE_THEME),
			ResourceLoader.loadDrawable(FloatBoxConfig.THEME));
	}
}

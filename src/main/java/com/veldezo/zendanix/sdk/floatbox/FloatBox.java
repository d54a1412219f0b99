/*
 * Shows a small button in its own window, which the user can drag, dock at the left or right
 * screen edge, tuck into that edge, or tap. One int field holds the state. ALIGN_LEFT and
 * ALIGN_RIGHT mean docked, and STATE_DRAGGING follows the finger. STATE_ANIMATING ignores touches
 * while the button slides. STATE_SHOW_LEFT and STATE_SHOW_RIGHT mean tucked, and the next touch
 * slides the button back out. Every change goes through setState, which records the time and tells
 * the align listener. show adds the window at a position restored per user name from preferences
 * and slides the button in; close saves the position and removes the window.
 */
package com.veldezo.zendanix.sdk.floatbox;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.callback.Refreshable;
import com.veldezo.zendanix.sdk.floatbox.util.DebugLog;
import mobi.zendanix.integrate.i.DensityUtil;
import com.veldezo.zendanix.sdk.floatbox.util.PrefsStore;

/**
 * 浮标，它继承自线性布局，所以是可以添加其他view的，但是不建议。
 * 
 * 建议把其他view添加到父窗体
 * 
 */
public class FloatBox extends LinearLayout {
	/**
	 * 向左边对齐
	 */
	public final static int ALIGN_LEFT = 1;
	/**
	 * 向右边对齐
	 */
	public final static int ALIGN_RIGHT = 2;

	/**
	 * 无状态
	 */
	public final static int STATE_NONE = 0;
	/**
	 * 正在拖拽
	 */
	public final static int STATE_DRAGGING = 3;
	/**
	 * 已缩进右边缘，触摸时从右边滑出
	 */
	public final static int STATE_SHOW_RIGHT = 4;
	/**
	 * 已缩进左边缘，触摸时从左边滑出
	 */
	public final static int STATE_SHOW_LEFT = 5;
	/**
	 * 正在动画
	 */
	public static final int STATE_ANIMATING = 6;

	/**
	 * 按下的X坐标
	 */
	float touchDownX = 0;
	/**
	 * 按下的y坐标
	 */
	float touchDownY = 0;

	/**
	 * 整个浮标窗口布局
	 */
	WindowManager.LayoutParams layoutParams;
	/**
	 * 窗口操作器
	 */
	WindowManager windowManager;

	/**
	 * 中间的浮标图片
	 */
	private SlideButton floatImage;

	/**
	 * 浮标宽度
	 */
	private int width = 50;
	/**
	 * 浮标高度
	 */
	private int height = 50;

	/**
	 * 屏幕宽度
	 */
	int screenWidth;
	/**
	 * 屏幕高度
	 */
	int screenHeight;

	/**
	 * 浮标点击事件
	 */
	private FloatClickListener floatClickListener;

	/**
	 * 用户刷新界面回调接口
	 */
	private Refreshable refreshListener;

	/**
	 * 浮标停靠在某一侧边缘事件
	 */
	private AlignChangeListener alignChangeListener;

	/**
	 * 当前浮标状态
	 */
	private int state = ALIGN_LEFT;

	/**
	 * 浮标是否正在显示
	 */
	private boolean showing = false;

	/**
	 * Updated by setState on each change and read through getLastStateTime.
	 */
	private long lastStateTime = System.currentTimeMillis();

	public FloatBox(Context context) {
		super(context);
		setup(context);
	}

	public SlideButton getFloatImage() {
		return floatImage;
	}

	private void dispatchClick() {
		if (null != floatClickListener) {
			floatClickListener.onFloatClick();
		}
	}

	private void initWindowManager(Context context) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		updateScreenSize();
	}

	private void updateScreenSize() {
		Display display = windowManager.getDefaultDisplay();
		// The values are swapped when needed, so width is the longer side in landscape and the
		// shorter side in portrait; for example, 1920 x 1080 read in portrait becomes 1080 x 1920.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (screenWidth < screenHeight) {
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
			}
		} else {
			if (screenWidth > screenHeight) {
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
			}
		}
	}

	private void setup(Context context) {
		DebugLog.log("初始化浮标");
		initWindowManager(context);
		initView(context);
	}

	private void prepareLayoutParams(Context context) {
		// The params are built once and reused across show calls; only the position and the state
		// are restored each time.
		if (null == layoutParams) {
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			layoutParams.format = PixelFormat.RGBA_8888;
			// Not focusable, so key input stays with the app window underneath; not touch-modal,
			// so touches outside the button reach the windows behind it.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
			// With left-top gravity, x and y are pixel offsets from the top-left corner of the
			// screen, which is what followTouch and snapToEdge write.
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.token = getWindowToken();
		}
		restoreLocation(layoutParams);
	}

	/**
	 * 恢复之前存储的浮标位置
	 * 
	 * @param params
	 */
	private void restoreLocation(WindowManager.LayoutParams params) {
		// Without a user name nothing is restored: a toast asks the user to log in, x and y keep
		// their last values (0 for new params), and the state is unchanged.
		if ("".equals(AppConfig.userName)) {
			Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// The keys carry the user name, so each user keeps a separate position; saveLocation
		// writes the same keys.
		String key_x = "floatbox_location_x_" + AppConfig.userName;
		String key_y = "floatbox_location_y_" + AppConfig.userName;
		params.x = PrefsStore.create(getContext()).getInt(key_x, 0);
		// On a first run the defaults are the left edge at half the screen height.
		params.y = PrefsStore.create(getContext()).getInt(key_y,
				screenHeight / 2);

		DebugLog.log("获取" + AppConfig.userName + "的悬浮图标坐标： x->" + params.x
				+ "  y->" + params.y);

		// The side follows the saved x: on a 1080 px wide screen, x = 1000 docks right and x = 300
		// docks left.
		if (params.x > screenWidth / 2) {
			System.out.println("initLocation---->>>>当前停靠右边状态");
			setState(ALIGN_RIGHT);
		} else {
			setState(ALIGN_LEFT);
			System.out.println("initLocation<<<<<---当前停靠左边状态");
		}
		if (!"".equals(AppConfig.userName) && null != refreshListener) {
			refreshListener.refresh();
		}
	}

	/**
	 * 保存浮标位置到本地
	 * 
	 * @param params
	 */
	private void saveLocation(WindowManager.LayoutParams params) {
		DebugLog.log("存储" + AppConfig.userName + "的悬浮图标坐标： x->" + params.x
				+ "  y->" + params.y);
		String key_x = "floatbox_location_x_" + AppConfig.userName;
		String key_y = "floatbox_location_y_" + AppConfig.userName;
		// Written without the user-name check that restoreLocation makes.
		PrefsStore.create(getContext()).putInt(key_x, params.x);
		PrefsStore.create(getContext()).putInt(key_y, params.y);
	}

	public WindowManager.LayoutParams getWindowLayoutParams() {
		return layoutParams;
	}

	/**
	 * 初始化视图布局
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		removeAllViews();
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);

		floatImage = new SlideButton(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.dp(context, width), DensityUtil.dp(context, height));
		floatImage.setLayoutParams(params);
		floatImage.setContentDescription("float-image-hover");
		addView(floatImage);

		// Measured right away with no limits, so getMeasuredWidth and getMeasuredHeight already
		// work in followTouch and snapToEdge before the window has done its layout.
		this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		floatImage.getBackground().setAlpha(255);
		floatImage.setOnTouchListener(touchListener);
	}

	/**
	 * 浮标的触摸监听器 对于浮标，手指抬起的时候，由于手指可能会偏移一点，所以要做一下判断，如果距离小于某个值，那么认为是点击事件
	 */
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch on a tucked button only slides it out, whatever the action, and a touch
			// during a slide is ignored; no drag or click starts in these states.
			switch (state) {
			case STATE_SHOW_LEFT:
				showFromLeftEdge();
				return false;
			case STATE_SHOW_RIGHT:
				showFromRightEdge();
				return false;
			case STATE_ANIMATING:
				return false;
			default:
				break;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				SlideButton.sTouchEnabled = true;
				SlideButton.sLocked = true;
				v.getBackground().setAlpha(255);
				// Raw coordinates are relative to the screen, so they stay correct while the
				// window itself moves.
				touchDownX = event.getRawX();
				touchDownY = event.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Dragging starts only after the finger has moved more than 100 px on either axis
				// from the down point; smaller moves leave the button docked.
				boolean thresholdReached = Math
						.abs(event.getRawX() - touchDownX) > 100
						|| Math.abs(event.getRawY() - touchDownY) > 100;

				if (state != STATE_DRAGGING && thresholdReached) {
					setState(STATE_DRAGGING);
				}

				if (state == STATE_DRAGGING) {
					// During a drag the down point is overwritten with the latest finger position.
					// followTouch centres the button on it, and snapToEdge reads it later.
					touchDownX = event.getRawX();
					touchDownY = event.getRawY();
					followTouch();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				switch (state) {
				case STATE_DRAGGING:
					snapToEdge();
					break;
				case ALIGN_LEFT:
					// A release more than 10 px left of the down point tucks the button: down at
					// 200 and up at 185 gives 15 and tucks it. Any other release counts as a
					// click.
					float distance = touchDownX - event.getRawX();
					if (distance > 10) {
						slideToLeftEdge();
					} else {
						dispatchClick();
					}
					break;
				case ALIGN_RIGHT:
					// Mirrors the left case: the finger must end more than 10 px to the right of
					// the down point.
					distance = event.getRawX() - touchDownX;
					if (distance > 10) {
						slideToRightEdge();
					} else {
						dispatchClick();
					}
					break;
				}
				break;
			}
			default:
				break;
			}
			// Returning false lets the button's own touch handling also run for each event.
			return false;

		}
	};

	/**
	 * 缩进当前停靠的边缘
	 */
	public void toggleSide() {
		// Acts only when docked; in any other state it does nothing.
		if (state == ALIGN_LEFT) {
			slideToLeftEdge();
		} else if (state == ALIGN_RIGHT) {
			slideToRightEdge();
		}
	}

	/**
	 * 滑到左边边缘
	 */
	private void slideToLeftEdge() {
		floatImage.getBackground().setAlpha(90);
		// STATE_ANIMATING blocks touches until the slide reports its end, which then sets the
		// tucked state; alpha 90 gives the dimmed tucked look.
		setState(STATE_ANIMATING);
		floatImage.slideOutLeft(new SlideButton.SlideListener() {
			@Override
			public void onSlideEnd() {
				setState(STATE_SHOW_LEFT);
			}
		});
	}

	/**
	 * 滑到右边边缘
	 */
	private void slideToRightEdge() {
		floatImage.getBackground().setAlpha(90);
		setState(STATE_ANIMATING);
		floatImage.slideOutRight(new SlideButton.SlideListener() {
			@Override
			public void onSlideEnd() {
				setState(STATE_SHOW_RIGHT);
			}
		});
	}

	/**
	 * 从左边缘滑入
	 */
	private void showFromLeftEdge() {
		// Full alpha restores the docked look that slideToLeftEdge dimmed; the state goes back to
		// ALIGN_LEFT only when the slide ends.
		floatImage.getBackground().setAlpha(255);
		setState(STATE_ANIMATING);
		floatImage.slideInFromLeft(new SlideButton.SlideListener() {
			@Override
			public void onSlideEnd() {
				setState(ALIGN_LEFT);
			}
		});
	}

	/**
	 * 从右边缘滑入
	 */
	private void showFromRightEdge() {
		floatImage.getBackground().setAlpha(255);
		setState(STATE_ANIMATING);
		floatImage.slideInFromRight(new SlideButton.SlideListener() {
			@Override
			public void onSlideEnd() {
				setState(ALIGN_RIGHT);
			}
		});
	}

	/**
	 * 跟随手指移动
	 */
	private void followTouch() {

		// 根据手势偏移图标位置，使图标中心对准手指
		int xOffset = (int) touchDownX - (floatImage.getMeasuredWidth() / 2);

		// 限制图标不得移动至屏幕之外
		if (xOffset < 0) {
			xOffset = 0;
		}
		if (xOffset > (screenWidth - floatImage.getMeasuredWidth())) {
			xOffset = (screenWidth - floatImage.getMeasuredWidth());
		}

		// Example with a 100 px wide button on a 1080 px screen: a finger at x = 30 gives -20,
		// which is clamped to 0, and a finger at x = 1070 gives 1020, which is clamped to 980.
		// Only x is clamped; y is the finger height minus half the button height.
		layoutParams.x = xOffset;
		layoutParams.y = (int) (touchDownY - floatImage.getMeasuredHeight() / 2);
		windowManager.updateViewLayout(FloatBox.this, layoutParams);
	}

	/**
	 * 靠边停靠
	 */
	private void snapToEdge() {
		// Uses the last finger x recorded during the drag.
		double xRatio = touchDownX / screenWidth;
		int[] imageLocation = new int[2];
		floatImage.getLocationOnScreen(imageLocation);

		// A button already flush with either edge only gets its state set and is not moved.
		if (imageLocation[0] == 0) {
			setState(ALIGN_LEFT);
			return;
		}

		if (imageLocation[0] + floatImage.getWidth() >= screenWidth) {
			setState(ALIGN_RIGHT);
			return;
		}

		// Otherwise the nearer half wins: on a 1080 px screen a finger at 700 gives 0.65, so a 100
		// px button moves to x = 980 and docks right.
		if (xRatio > 0.5) {
			layoutParams.x = screenWidth - floatImage.getMeasuredWidth();
			setState(ALIGN_RIGHT);
		} else {
			layoutParams.x = 0;
			setState(ALIGN_LEFT);
		}
		windowManager.updateViewLayout(FloatBox.this, layoutParams);
	}

	public int getState() {
		return state;
	}

	public void setState(int newState) {
		// The listener is told even when the new state equals the old one.
		int oldState = state;
		state = newState;
		lastStateTime = System.currentTimeMillis();
		if (null != alignChangeListener) {
			alignChangeListener.onStateChanged(oldState, newState);
		}

	}

	public void setOnFloatClickListener(FloatClickListener floatClickListener) {
		this.floatClickListener = floatClickListener;
	}

	public void setOnAlignChangeListener(
			AlignChangeListener alignChangeListener) {
		this.alignChangeListener = alignChangeListener;
	}

	public void setRefreshListener(Refreshable refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 显示浮标
	 */
	public void show() {
		if (showing) {
			return;
		}
		// Screen size and position are refreshed on every show, so the current user's saved
		// position and the current screen size apply.
		updateScreenSize();
		prepareLayoutParams(getContext());
		try {
			layoutParams.token = getWindowToken();
			windowManager.addView(FloatBox.this, layoutParams);
			windowManager.updateViewLayout(FloatBox.this, layoutParams);
			// The button slides in from the side its state names, whether it was docked or tucked;
			// other states skip the slide.
			if (state == FloatBox.STATE_SHOW_LEFT
					|| state == FloatBox.ALIGN_LEFT) {
				showFromLeftEdge();
			} else if (state == FloatBox.STATE_SHOW_RIGHT
					|| state == FloatBox.ALIGN_RIGHT) {
				showFromRightEdge();
			}
			// Set only after addView succeeds, so after a failure a later show tries again.
			showing = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			DebugLog.log("显示浮标异常");
		}
	}

	/**
	 * 关闭浮标
	 */
	public void close() {
		if (!showing) {
			return;
		}
		try {
			// The position is saved before the window is removed; if the removal throws, showing
			// stays true.
			saveLocation(layoutParams);
			windowManager.removeView(FloatBox.this);
			showing = false;
		} catch (Exception ex) {
			ex.printStackTrace();
			DebugLog.log("关闭浮标异常");
		}
	}

	/**
	 * 获取上次状态改变的时间点
	 * 
	 * @return
	 */
	public long getLastStateTime() {
		return lastStateTime;
	}

	/**
	 * 浮标是否正在显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return showing;
	}

	/**
	 * 是否靠左/右边缘停靠
	 * 
	 * @return
	 */
	public boolean isDocked() {
		// Tucked, dragging and animating states do not count as docked.
		return state == ALIGN_LEFT || state == ALIGN_RIGHT;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenSize();
		// After a rotation the button is realigned against the new width, but only if it is
		// docked; a tucked button is left where it is.
		if (isDocked()) {
			snapToEdge();
		}
	}

	public void stopImageAnimation() {
		try {
			// Removes the pending blink callback from the button's handler, then restores its
			// normal look; any exception is only printed.
			floatImage.handler.removeCallbacks(floatImage.blinkRunnable);
			floatImage.applyNormalStyle();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void startImageAnimation() {
		try {
			floatImage.startBlink();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 打开面板: the tap goes to the manager's state listener (the SDK opens its menu there).
	 */
	static void openPanel() {
		// Does nothing when there is no manager instance or no listener.
		FloatBoxManager manager = FloatBoxManager.instance;
		if (manager != null && manager.stateListener != null) {
			manager.stateListener.onComplete();
		}
	}

	/**
	 * 浮标点击事件，如松开手指时还是停留在原处，则是点击事件
	 * 
	 * 
	 */
	public interface FloatClickListener {
		public void onFloatClick();
	}

	/**
	 * 浮标靠边事件，当浮标位置改变时回调此接口
	 * 
	 * 
	 */
	public interface AlignChangeListener {
		/**
		 * Receives the old and the new state values, which may be equal.
		 */
		public void onStateChanged(int oldState, int newState);
	}
}

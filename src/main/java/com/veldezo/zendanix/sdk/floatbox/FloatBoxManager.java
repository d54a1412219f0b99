/*
 * Keeps one shared manager owning a floating view, a popup menu in MODE_SHOW_POPUP, and a
 * background timer that retracts the view to its side after idle time. Chained setters write
 * static FloatBoxConfig fields. showFromApp and hideFromApp act only once a token is set, and lead
 * to onShow and onHide, which rebuild the views when the context changes. Float view state changes
 * start and stop the timer, and menu results reset its idle clock before reaching the caller's
 * callback.
 */
package com.veldezo.zendanix.sdk.floatbox;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veldezo.zendanix.sdk.callback.Callback;
import com.veldezo.zendanix.sdk.callback.Refreshable;
import com.veldezo.zendanix.sdk.callback.StringCallback;
import com.veldezo.zendanix.sdk.floatbox.util.DebugLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 浮窗视图管理。
 */
public class FloatBoxManager implements StringCallback, FloatBox.FloatClickListener, FloatBox.AlignChangeListener {
	public static final int HIDE_DELAY_MS = 15 * 1000;

	final String TAG = "FloatBox";
	public static final int CHECK_INTERVAL_MS = 3 * 1000;

	public static final int MSG_AUTO_HIDE = 1;
	private FloatBox floatView;
	static FloatBoxManager instance;
	private StringCallback callback = null;
	private MenuPopup menuPopup;
	Callback stateListener;
	private Context mContext;
	/**
	 * Set by setVisible. When false, onShow may still rebuild views for a new context but does not
	 * show them.
	 */
	private boolean visibleRequested = true;
	/**
	 * True from the moment onShow shows the view until onHide or a context change hides it.
	 */
	private boolean attached = false;
	private Refreshable panelConfig;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Time of the last menu result, one of the idle clocks the hide timer compares against
	 * HIDE_DELAY_MS.
	 */
	private long lastTouchTime = System.currentTimeMillis();
	
	
	
	/**
	 * 自动隐藏Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The Handler uses the Looper of the thread that created the manager, so toggleSide
			// runs there, not on the Timer thread.
			if (msg.what == MSG_AUTO_HIDE) {
				if (floatView != null) {
					floatView.toggleSide();
				}
			}
		}
	};

	/**
	 * 快捷方式设置浮窗是否为调试模式
	 * 
	 * @param isDebug 是否为调试模式
	 * @return FloatBox Manager
	 */
	public FloatBoxManager setDebug(boolean isDebug) {
		// Each shortcut setter writes a static FloatBoxConfig field and returns the shared
		// instance. Values read while views are built, such as THEME or MENU_ITEMS, only reach
		// views built later.
		FloatBoxConfig.debug = isDebug;
		return instance;
	}

	/**
	 * 快捷方式设置浮窗的操作模式
	 * 
	 * @param mode
	 *            不同的模式
	 * @return FloatBox Manager
	 */
	public FloatBoxManager setMode(int mode) {
		FloatBoxConfig.MODE = mode;
		return instance;
	}

	/**
	 * 快捷方式设置app id
	 * 
	 * @return FloatBox Manager
	 */
	public FloatBoxManager setAppId(String appId) {
		FloatBoxConfig.APP_ID = appId;
		return instance;
	}

	/**
	 * 快捷方式设置浮标样式
	 * 
	 * @return FloatBox Manager
	 */
	public FloatBoxManager setTheme(String theme) {
		FloatBoxConfig.THEME = theme;
		return instance;
	}

	/**
	 * 快捷方式设置隐藏样式
	 * 
	 * @return FloatBox Manager
	 */
	public FloatBoxManager setHideTheme(String theme) {
		FloatBoxConfig.HIDE_THEME = theme;
		return instance;
	}

	/**
	 * 快捷方式设置 FloatBox 的标题内容
	 */
	public FloatBoxManager setTitle(String title) {
		FloatBoxConfig.TITLE = title;
		return instance;
	}

	/**
	 * 快捷方式设置 FloatBox 的副标题内容
	 */
	public FloatBoxManager setSubtitle(String subtitle) {
		FloatBoxConfig.SUBTITLE = subtitle;
		return instance;
	}

	/**
	 * 快捷方式设置 FloatBox 的 Footer 内容
	 */
	public FloatBoxManager setFooter(String footer) {
		FloatBoxConfig.FOOTER = footer;
		return instance;
	}

	/**
	 * 快捷方式设置 FloatBox 停留时间
	 */
	public FloatBoxManager setDuration(int duration) {
		FloatBoxConfig.DURATION = duration;
		return instance;
	}

	/**
	 * 设置菜单
	 * 
	 * @param items 菜单项
	 */
	public FloatBoxManager setMenuItems(List<ItemData> items) {
		FloatBoxConfig.MENU_ITEMS = items;
		return instance;
	}

	/**
	 * 设置令牌
	 * 
	 * @param token 令牌
	 */
	public FloatBoxManager setToken(String token) {
		// The constructor and destroy reset TOKEN to empty, so setToken has to run after
		// getInstance. Until it does, showFromApp and hideFromApp return at once.
		FloatBoxConfig.TOKEN = token;
		AppConfig.userName = token;
		return instance;
	}

	/**
	 * 获取 FloatBox Manager 实例
	 * 
	 * @return FloatBox Manager
	 */
	public static FloatBoxManager getInstance(Context context) {
		// Double-checked creation under the class lock. Contexts passed after the first are
		// ignored here, and only onShow switches to a new one.
		if (instance == null) {
			synchronized (FloatBoxManager.class) {
				if (instance == null) {
					instance = new FloatBoxManager(context);
				}
			}
		}
		return instance;
	}

	public FloatBoxManager setCallback(StringCallback callback) {
		this.callback = callback;
		return instance;
	}

	public FloatBoxManager setStateListener(Callback callback) {
		stateListener = callback;
		return instance;
	}
	
	
	/**
	 * 用来更新面板信息
	 */
	public FloatBoxManager setPanelConfig(Refreshable refreshConfig) {
		panelConfig = refreshConfig;
		if (floatView != null) {
			floatView.setRefreshListener(panelConfig);
		}
		return instance;
	}

	
	private FloatBoxManager(Context context) {
		mContext = context;
		// An exception while building views is printed and swallowed, so the instance exists even
		// if floatView or menuPopup stayed null.
		try {
			FloatBoxConfig.TOKEN = "";
			initViews(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews(Context context) {
		createFloatView(context);
		createPopup(context);
		startHideTimer();
	}

	private void createFloatView(Context context) {
		floatView = new FloatBox(context);
		floatView.setOnFloatClickListener(this);
		floatView.setOnAlignChangeListener(this);
		// A float view built again for another context keeps the panel config set so far.
		floatView.setRefreshListener(panelConfig);
	}

	private void createPopup(Context context) {
		// MODE and MENU_ITEMS are set after getInstance has built the views, so onShow builds
		// the popup then if it is still missing.
		if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_SHOW_POPUP) {
			menuPopup = new MenuPopup(context);
			menuPopup.setListener(this);
		}
	}

	private void startHideTimer() {
		if (timer != null && timerTask != null) {
			return;
		}
		// A daemon Timer runs the check on its own thread, at once and then every 3 s, so a
		// retract comes 15 to 18 s after the last activity.
		timer = new Timer(true);
		timerTask = new TimerTask() {
			public void run() { // 每3秒判断是否需要自动半隐藏
				if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_SHOW_POPUP) { // 带有弹出的模式
					if (menuPopup == null || floatView == null
							|| !floatView.isShowing() || menuPopup.isVisible()) {
						return;
					}
				} else {
					if (floatView == null || !floatView.isShowing()) {
						return;
					}
				}
				long time = System.currentTimeMillis();
				if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_SHOW_POPUP) {
					DebugLog.log((time - floatView.getLastStateTime()) + "--"
							+ (time - menuPopup.getLastActivityTime()));
				}
				// Example: a touch 20 s ago and a state change 16 s ago pass this test, but popup
				// activity 10 s ago still returns below, being within 15000 ms.
				if (time - lastTouchTime > HIDE_DELAY_MS
						&& time - floatView.getLastStateTime() > HIDE_DELAY_MS) {
					if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_SHOW_POPUP) {
						if (time - menuPopup.getLastActivityTime() <= HIDE_DELAY_MS) {
							return;
						}
					}
					DebugLog.log("自动进入半隐藏");
					handler.sendEmptyMessage(MSG_AUTO_HIDE);
				}
			}
		};
		DebugLog.log("floatbox--timer--schedule");
		timer.schedule(timerTask, 0, CHECK_INTERVAL_MS);
	}

	private void stopHideTimer() {
		// Both are cleared so the next startHideTimer passes its guard, since a cancelled Timer
		// cannot take new tasks.
		if (timer != null && timerTask != null) {
			timerTask.cancel();
			timer.cancel();
			timer.purge();
			timerTask = null;
			timer = null;
		}
	}

	@Override
	public void onStateChanged(int oldState, int newState) {
		// Leaving a retracted state (STATE_SHOW_LEFT or STATE_SHOW_RIGHT) starts the hide check.
		// Entering either from any other state stops it.
		if (oldState == FloatBox.STATE_SHOW_LEFT
				|| oldState == FloatBox.STATE_SHOW_RIGHT) {
			startHideTimer();
		} else if (newState == FloatBox.STATE_SHOW_LEFT
				|| newState == FloatBox.STATE_SHOW_RIGHT) {
			stopHideTimer();
		}
	}

	public void showFloatView() {
		if (floatView != null) {
			floatView.show();
		}
	}

	public void hide() {
		// onPause sets the popup closed before dismissing, so it goes away without the collapse
		// animation.
		if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_SHOW_POPUP && menuPopup != null) {
			menuPopup.onPause();
		}
		if (floatView != null) {
			floatView.close();
		}
	}

	public static void destroy() {
		FloatBoxConfig.TOKEN = "";
		// Clearing the instance makes the next getInstance build a new manager. With TOKEN
		// emptied, the static show and hide calls do nothing until setToken runs again.
		if (instance != null) {
			if (instance.floatView != null)
				instance.floatView.close();
			instance.stopHideTimer();
			instance = null;
		}
	}

	private void onShow(Context context) {
		// A different context closes the float view and popup and rebuilds them for it, to be shown
		// again. startHideTimer keeps an already running timer.
		if (mContext != context) {
			hide();
			attached = false;
			mContext = context;
			initViews(mContext);
		} else if (menuPopup == null) {
			createPopup(mContext);
		}
		if (visibleRequested) {
			// attached makes repeated show requests call showFloatView only once until a hide resets
			// it.
			if (!attached) {
				showFloatView();
				attached = true;
			}
		}
	}

	private void onHide(Context context) {
		// The context argument is not used. Hiding happens only if onShow had shown the view.
		if (attached) {
			hide();
			attached = false;
		}
	}

	public static void showFromApp(Context context) {
		// An empty token, as after construction or destroy, or a missing instance makes this a
		// no-op.
		if ("".equals(FloatBoxConfig.TOKEN)) {
			return;
		}
		if (instance != null) {
			instance.onShow(context);
		}
	}

	public static void hideFromApp(Context context) {
		if ("".equals(FloatBoxConfig.TOKEN)) {
			return;
		}
		if (instance != null) {
			instance.onHide(context);
		}
	}

	public void setVisible(boolean visible) {
		// Applies to the current context. False hides the view and stops later onShow calls from
		// showing it until this is set true again.
		visibleRequested = visible;
		if (visibleRequested) {
			onShow(mContext);
		} else {
			onHide(mContext);
		}
	}

	@Override
	public void onResult(String args) {
		// Each menu result restarts the idle clock. callback is called without a check, so
		// setCallback must run first.
		lastTouchTime = System.currentTimeMillis();
		callback.onResult(args);
	}

	public void onEdgeEnter() {
		// Only MODE_EDGE_ANIMATION reacts: entering the edge or releasing there stops the image
		// animation, and leaving or dropping starts it.
		if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_EDGE_ANIMATION && floatView != null) {
			floatView.stopImageAnimation();
		}
	}

	public void onEdgeLeave() {
		if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_EDGE_ANIMATION && floatView != null) {
			floatView.startImageAnimation();
		}
	}

	public void onEdgeRelease() {
		if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_EDGE_ANIMATION && floatView != null) {
			floatView.stopImageAnimation();
		}
	}

	public void onEdgeDrop() {
		if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_EDGE_ANIMATION && floatView != null) {
			floatView.startImageAnimation();
		}
	}

	@Override
	public void onFloatClick() {
		// Popup mode opens the menu beside the float view. Any other mode opens the panel through
		// FloatBox's static openPanel.
		if (FloatBoxConfig.MODE == FloatBoxConfig.MODE_SHOW_POPUP) {
			if (menuPopup != null)
				menuPopup.showFor(floatView);
		} else {
			FloatBox.openPanel();
		}
	}
}

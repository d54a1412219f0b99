package com.veldezo.zendanix.sdk.floatbox;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veldezo.zendanix.sdk.callback.StringCallback;
import com.veldezo.zendanix.sdk.floatbox.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制弹出菜单的显示与隐藏、以及动画等一系列动作
 */
public class MenuPopup extends PopupWindow  implements StringCallback {
	private ExpandMenu menuView = null;
	/**
	 * State rules: showFor starts only from STATE_CLOSED, and close runs only from STATE_OPEN or
	 * STATE_OPENING. isVisible is true in every state except STATE_CLOSED.
	 */
	private static final int STATE_OPENING = 1;
	private static final int STATE_CLOSING = 2;
	private static final int STATE_OPEN = 3;
	private static final int STATE_CLOSED = 4;
	private int state = STATE_CLOSED;
	private boolean showFromLeft=true;
	private ItemListAnimator itemAnimator = null;
	private ItemListAnimator.AnimationEndListener onHideDone = new ItemListAnimator.AnimationEndListener() {
		
		@Override
		public void onAnimationFinished() {
			menuView.setVisibility(View.GONE);
			setState(STATE_CLOSED);
			dismiss();
		}
	};
	
	private ItemListAnimator.AnimationEndListener onShowDone = new ItemListAnimator.AnimationEndListener() {
		
		@Override
		public void onAnimationFinished() {
			setState(STATE_OPEN);
		}
	};

	private StringCallback listener =null;
	public void setListener(StringCallback listener) {
		this.listener = listener;
	}

	public MenuPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuPopup(Context context) {
		super(context);
		buildMenu(context);
	}

	private void buildMenu(Context context) { // 从配置读取菜单内容，之后通过代码填充
		List<String> items = new ArrayList<String>();
		// With no MENU_ITEMS, menuView and itemAnimator stay null. setMenuItems must run before the
		// popup is created.
		if (FloatBoxConfig.MENU_ITEMS == null) {
			DebugLog.log("FloatBoxConfig.MENU_ITEMS == null");
			return;
		}
		for (ItemData item : FloatBoxConfig.MENU_ITEMS) {
			items.add(item.getKey());
		}
		itemAnimator = new ItemListAnimator(context, items);
		itemAnimator.setItemClickListener(this);

		menuView = new ExpandMenu(context, itemAnimator.getItems());
		setContentView(menuView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		setFocusable(false);
		setAnimationStyle(android.R.style.Animation_Toast);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setClippingEnabled(false);
	}

	private void showLeftOfAnchor(View anchor, int offX, int offY) {
		// showFromLeft records the collapse direction for close(). false pairs expandRight with
		// collapseRight.
		showFromLeft=false;
		showAtLocation(anchor, Gravity.NO_GRAVITY, offX, offY);
		itemAnimator.expandRight(menuView.getItemWidth());
		menuView.showHover();
	}

	private void showRightOfAnchor(View anchor, int offX, int offY) {
		showFromLeft=true;
		showAtLocation(anchor, Gravity.NO_GRAVITY, offX, offY);
		itemAnimator.expandLeft(menuView.getItemWidth());
		menuView.showNormal();
	}

	public void showFor(FloatBox anchor) {
		if (state != STATE_CLOSED) {
			return;
		}
		menuView.setVisibility(View.VISIBLE);
		itemAnimator.setOnShowEndListener(onShowDone);
		// ALIGN_LEFT puts the menu at the anchor's right edge, ALIGN_RIGHT at its left by total
		// width. The y offset centres the row: anchor height 60 and item height 40 give 10.
		if (anchor.getState() == FloatBox.ALIGN_LEFT) {
			showRightOfAnchor(anchor, anchor.getWidth(), (anchor.getHeight() - menuView.getItemHeight())/2);
		} else if (anchor.getState() == FloatBox.ALIGN_RIGHT) {
			showLeftOfAnchor(anchor, -menuView.getTotalWidth(), (anchor.getHeight() - menuView.getItemHeight())/2);
		}
		setState(STATE_OPENING);
	}


	public void close() {
		if (state != STATE_OPEN&&state!=STATE_OPENING) {
			return;
		}
		itemAnimator.setOnHideEndListener(onHideDone);
		if(showFromLeft){
			menuView.hideNormal();
			itemAnimator.collapseLeft(menuView.getItemWidth());
		}else{
			menuView.hideHover();
			itemAnimator.collapseRight(menuView.getItemWidth());
		}
		setState(STATE_CLOSING);
	}

	public void onPause() {
		// Forcing STATE_CLOSED first makes dismiss() drop the window immediately instead of running
		// the collapse animation.
		setState(STATE_CLOSED);
		dismiss();
	}


	@Override
	public void dismiss() {
		// An outside touch while open animates a close, whose end dismisses the window. During
		// CLOSING a dismiss request does nothing.
		if(state == STATE_OPEN||state == STATE_OPENING){
			close();
		} else if (state == STATE_CLOSED) {
			super.dismiss();
		}

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
    }

	public int getState() {
		return this.state;
	}

	public void setState(int state) {
		this.state = state;
		// Every state change stamps lastActivityTime, which the manager's auto-hide check compares
		// with its 15 s delay.
		lastActivityTime = System.currentTimeMillis();
	}

	@Override
	public void onResult(String args) {
		//转发
		if(listener!=null){
			listener.onResult(args);
		}
	}

	private long lastActivityTime = System.currentTimeMillis();
	public long getLastActivityTime() {
		return lastActivityTime;
	}

	/**
	 * 菜单是否处于打开、打开中或关闭中状态
	 * @return 是否正在显示
	 */
	public boolean isVisible() {
		return (state == STATE_CLOSING||state == STATE_OPEN||state == STATE_OPENING);
	}

	/**
	 * 高亮显示菜单项
	 * @param name
	 */
	public void highlightItem(String name) {
		if(itemAnimator != null) {
			itemAnimator.highlightItem(name);
		}
	}

	/**
	 * 取消菜单项的高亮显示
	 * @param name
	 */
	public void unhighlightItem(String name) {
		if(itemAnimator != null) {
			itemAnimator.unhighlightItem(name);
		}
	}
}

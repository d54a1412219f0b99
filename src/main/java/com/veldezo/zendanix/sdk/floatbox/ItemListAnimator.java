/*
 * Builds one FloatItem per key and slides the whole row in or out horizontally, to the left or
 * right, while fading it. A click on an item sends its key to the StringCallback. When the last
 * item's animation ends, the show or hide listener fires. Hiding also marks every item GONE, which
 * createShowAnimation undoes. Icons can be swapped to a highlighted form and back by key, and the
 * set of highlighted keys is kept so that each is restored once.
 */
package com.veldezo.zendanix.sdk.floatbox;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.veldezo.zendanix.sdk.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Item列表动画
 * 
 * 
 */
public class ItemListAnimator {

	private static ItemListAnimator instance;

	/**
	 * With START_DELAY at 0, every item runs exactly this long, so the last item ends together
	 * with the rest.
	 */
	private static final int ANIMATION_DURATION = 500;
	private static final int START_DELAY = 0;
	/**
	 * Items fade in only to 75% opacity and, through fill-after, stay at that level once shown.
	 */
	private static final float ALPHA_TARGET = 0.75f;

	private StringCallback itemClickListener;

	private boolean isReady;

	private List<FloatItem> items = null;

	/**
	 * Keys currently showing their highlighted icon.
	 */
	private Set<String> highlighted = new HashSet<String>();

	private AnimationEndListener showEndListener = null;

	private AnimationEndListener hideEndListener = null;

	/**
	 * Kept in the same order as items, so a key's index selects both its FloatItem and its
	 * MENU_ITEMS entry.
	 */
	private List<String> keys;

	public ItemListAnimator(Context context, List<String> keys) {
		createItems(context, keys);
		this.keys = keys;
	}

	private void createItems(Context context, List<String> keys) {
		items = new ArrayList<FloatItem>();
		for (int i = 0; i < keys.size(); i++) {
			// keys and FloatBoxConfig.MENU_ITEMS are matched by index, so MENU_ITEMS needs at least
			// keys.size() entries, each with a text at 0 and an icon name at 1, or this throws.
			final String key = keys.get(i);
			final FloatItem item = new FloatItem(context);
			// The listener captures this item's key, so a click reports the key rather than the
			// index.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != itemClickListener) {
						itemClickListener.onResult(key);
					}
				}
			});
			item.setText(FloatBoxConfig.MENU_ITEMS.get(i).getValues().get(0));
			item.setIcon(FloatBoxConfig.MENU_ITEMS.get(i).getValues().get(1));
			items.add(item);
		}
	}

	public List<FloatItem> getItems() {
		return items;
	}

	/**
	 * 创建“显示菜单项”的动画
	 * 
	 * @param view
	 * @param offset
	 * @param duration
	 * @return
	 */
	private Animation createShowAnimation(View view, int offset, long duration) {
		// Made visible first because fireHideEnd leaves items GONE, and a GONE view does not draw
		// its animation.
		view.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnim = new TranslateAnimation(offset, 0, 0,
				0);
		translateAnim.setInterpolator(new DecelerateInterpolator(5f));
		set.addAnimation(translateAnim);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, ALPHA_TARGET);
		alphaAnim.setInterpolator(new DecelerateInterpolator(5f));
		set.addAnimation(alphaAnim);
		// Fill-after keeps the end offset and alpha applied once the animation stops; the view's
		// own properties are never changed.
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setDuration(duration);
		return set;
	}

	/**
	 * 创建“隐藏菜单项”的动画
	 * 
	 * @param view
	 * @param offset
	 * @param duration
	 * @return
	 */
	private Animation createHideAnimation(View view, int offset, long duration) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnim = new TranslateAnimation(0, offset, 0,
				0);
		translateAnim.setInterpolator(new DecelerateInterpolator(5f));
		set.addAnimation(translateAnim);
		AlphaAnimation alphaAnim = new AlphaAnimation(ALPHA_TARGET, 0.0f);
		alphaAnim.setInterpolator(new DecelerateInterpolator(5f));
		set.addAnimation(alphaAnim);
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setDuration(duration);
		return set;
	}

	/**
	 * 所有项目显示后触发
	 */
	private void fireShowEnd() {
		if (null == items) {
			return;
		}
		if (null != showEndListener) {
			showEndListener.onAnimationFinished();
		}
	}

	/**
	 * 所有项目隐藏后触发
	 */
	private void fireHideEnd() {
		if (null == items) {
			return;
		}
		for (FloatItem item : items) {
			item.setVisibility(View.GONE);
		}
		if (null != hideEndListener) {
			hideEndListener.onAnimationFinished();
		}
	}

	/**
	 * 向左展开
	 * 
	 * @param width
	 */
	public void expandLeft(int width) {
		if (null == items) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			final FloatItem item = items.get(i);
			// Each item starts one width further left than the one before: with width 90, three
			// items start at -90, -180 and -270, and each moves to its laid-out spot.
			Animation anim = createShowAnimation(item, -width * (i + 1),
					START_DELAY * (items.size() - i) + ANIMATION_DURATION);
			item.startAnimation(anim);
			// The listener is set right after startAnimation; this still works because the
			// animation only begins on the next frame.
			if (i == items.size() - 1) {
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						fireShowEnd();
					}
				});
			}
		}
	}

	/**
	 * 向右展开
	 * 
	 * @param width
	 */
	public void expandRight(int width) {
		if (null == items) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			final FloatItem item = items.get(i);
			// Mirrors expandLeft: the first item starts farthest right, for example at 270, 180
			// and 90 for three items 90 px wide.
			Animation anim = createShowAnimation(item, width
					* (items.size() - i), START_DELAY * i + ANIMATION_DURATION);
			item.startAnimation(anim);
			if (i == items.size() - 1) {
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						fireShowEnd();
					}
				});
			}
		}
	}

	/**
	 * 向右推回
	 * 
	 * @param width
	 */
	public void collapseRight(int width) {
		if (null == items) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			final FloatItem item = items.get(i);
			// Items move from their place to the same offsets that expandRight starts from, so
			// collapseRight retraces an expandRight.
			Animation anim = createHideAnimation(item, width
					* (items.size() - i), ANIMATION_DURATION);
			item.startAnimation(anim);
			if (i == items.size() - 1) {
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						fireHideEnd();
					}
				});
			}
		}
	}

	/**
	 * 向左推回
	 * 
	 * @param width
	 */
	public void collapseLeft(int width) {
		if (null == items) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			final FloatItem item = items.get(i);
			// The offsets match expandLeft, so the row retreats to the left along the same path.
			Animation anim = createHideAnimation(item, -width * (i + 1),
					ANIMATION_DURATION);
			item.startAnimation(anim);
			if (i == items.size() - 1) {
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						fireHideEnd();
					}
				});
			}
		}
	}

	/**
	 * 设置item点击事件
	 * 
	 * @param itemClickListener
	 */
	public void setItemClickListener(
			StringCallback itemClickListener) {
		// With a null listener, clicks on items do nothing.
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 设置所有项目显示完成后回调的事件
	 * 
	 * @param showEndListener
	 */
	public void setOnShowEndListener(AnimationEndListener showEndListener) {
		this.showEndListener = showEndListener;
	}

	/**
	 * 设置所有项目隐藏完成后回调的事件
	 * 
	 * @param hideEndListener
	 */
	public void setOnHideEndListener(AnimationEndListener hideEndListener) {
		this.hideEndListener = hideEndListener;
	}

	/**
	 * 高亮显示指定menu项目
	 * 
	 * @param key
	 */
	public void highlightItem(String key) {
		try {
			// An unknown key gives index -1; the lookup then throws and is only logged, with the
			// key already in highlighted. Value 2 of the entry is the highlighted icon.
			int index = keys.indexOf(key);
			highlighted.add(key);
			items.get(index).setIcon(FloatBoxConfig.MENU_ITEMS.get(index).getValues().get(2));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 取消对指定menu项目的高亮显示
	 * 
	 * @param key
	 */
	public void unhighlightItem(String key) {
		try {
			int index = keys.indexOf(key);
			// Each key is recorded on its own, so a key gets its normal icon back only while it is
			// highlighted.
			if (highlighted.remove(key)) {
				items.get(index).setIcon(FloatBoxConfig.MENU_ITEMS.get(index).getValues().get(1));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示/隐藏结束事件
	 * 
	 * 
	 */
	public interface AnimationEndListener {
		/**
		 * Called once per expand or collapse, after the last item's animation ends; for a
		 * collapse, it runs after every item has been set GONE.
		 */
		public void onAnimationFinished();
	}
}

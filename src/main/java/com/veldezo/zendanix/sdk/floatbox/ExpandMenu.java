/*
 * Builds a horizontal strip of menu items on top of two stretchable backgrounds, one for the
 * folded look and one for the expanded look, sized from the item count. The constructor that takes
 * items does all the building. The one-argument constructor builds nothing and leaves the
 * backgrounds null. Callers switch looks with showNormal/hideNormal and showHover/hideHover, each
 * a 500 ms horizontal scale. They read the sizes back through the getters to place or animate the
 * items.
 */
package com.veldezo.zendanix.sdk.floatbox;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.integrate.i.DensityUtil;
import com.veldezo.zendanix.sdk.floatbox.util.ResourceLoader;

import java.util.List;

/**
 * 扩展菜单。<br>
 * 包含菜单项和折叠、展开两种背景。
 * 
 */
public class ExpandMenu extends RelativeLayout {
	/**
	 * Item size in dp; the items constructor converts it to pixels and stores it in itemWidth and
	 * itemHeight.
	 */
	private int ITEM_WIDTH_DP = 45;
	private int ITEM_HEIGHT_DP = 45;

	/**
	 * Pixel width of all items plus the padding on both sides, set once by buildLayout; it stays
	 * zero if the items constructor was not used.
	 */
	private int totalWidth = 0;

	/**
	 * 内边距，单位像素
	 */
	private int padding = DensityUtil.dp(getContext(), 10.0F);

	private int itemWidth;

	private int itemHeight;

	/**
	 * 背景默认不透明度
	 */
	private int backgroundAlpha = 200;

	/**
	 * 菜单折叠图片
	 */
	private LinearLayout normalBackground;

	/**
	 * 菜单展开图片
	 */
	private LinearLayout hoverBackground;

	/**
	 * 菜单项布局
	 */
	private LinearLayout itemsLayout;

	public ExpandMenu(Context context) {
		super(context);

	}

	public ExpandMenu(Context context, List<FloatItem> items) {
		super(context);
		itemWidth = DensityUtil.dp(context, ITEM_WIDTH_DP);
		itemHeight = DensityUtil.dp(context, ITEM_HEIGHT_DP);
		buildLayout(items);
	}

	/**
	 * 构建菜单布局
	 * 
	 * @param items
	 */
	private void buildLayout(List<FloatItem> items) {
		// 菜单项布局
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Padding goes on the left and right only, matching the two padding terms added to
		// totalWidth below.
		itemsLayout.setPadding(padding, 0, padding, 0);
		RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
				itemWidth, itemHeight);
		for (FloatItem item : items) {
			itemsLayout.addView(item, itemParams);
		}

		// Example: three items 90 px wide with 20 px padding give 3 * 90 + 2 * 20 = 310 px, and an
		// empty list gives just the padding. Both backgrounds and the items layout use this width.
		totalWidth = items.size() * itemWidth + padding * 2;
		LinearLayout.LayoutParams totalParams = new LinearLayout.LayoutParams(
				totalWidth, itemHeight);

		// 半透明的折叠背景
		normalBackground = new LinearLayout(getContext());
		normalBackground.setBackgroundDrawable(ResourceLoader
				.loadNinePatchDrawable(AppConfig.normalMenuImage));
		// Alpha 200 of 255 leaves the background partly see-through; it acts on the background
		// drawable only, not on the item views.
		normalBackground.getBackground().setAlpha(backgroundAlpha);
		addView(normalBackground, totalParams);

		// 半透明的展开背景
		LinearLayout.LayoutParams hoverParams = new LinearLayout.LayoutParams(
				totalWidth, itemHeight);
		hoverBackground = new LinearLayout(getContext());
		hoverBackground.setBackgroundDrawable(ResourceLoader
				.loadNinePatchDrawable(AppConfig.hoverMenuImage));
		hoverBackground.getBackground().setAlpha(backgroundAlpha);
		addView(hoverBackground, hoverParams);

		// Item布局
		hoverBackground.setVisibility(View.GONE);
		// Added last so it draws above both backgrounds; the hover background starts hidden, so
		// only the folded look shows at first.
		addView(itemsLayout, totalParams);
	}

	/**
	 * 显示折叠菜单背景图片
	 */
	public void showNormal() {
		normalBackground.setVisibility(View.VISIBLE);
		hoverBackground.setVisibility(View.GONE);

		// Scales X from 0 to full width around the default pivot at the left edge, so the folded
		// background grows rightward; the height is unchanged.
		ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
		anim.setDuration(500);
		normalBackground.startAnimation(anim);
	}

	/**
	 * 隐藏折叠菜单背景图片
	 */
	public void hideNormal() {
		ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f);
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A view animation only changes how the view is drawn, so the view is set GONE
				// here. Without this it would snap back to full width once the animation ends.
				normalBackground.setVisibility(View.GONE);
			}
		});
		normalBackground.startAnimation(anim);
	}

	/**
	 * 显示展开菜单背景图片
	 */
	public void showHover() {
		hoverBackground.setVisibility(View.VISIBLE);
		normalBackground.setVisibility(View.GONE);

		// The pivot sits at the right edge and vertical centre, so the expanded background grows
		// leftward, the reverse of showNormal.
		ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(500);
		hoverBackground.startAnimation(anim);
	}

	/**
	 * 隐藏展开菜单背景图片
	 */
	public void hideHover() {
		ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hoverBackground.setVisibility(View.GONE);
			}
		});
		hoverBackground.startAnimation(anim);
	}

	/**
	 * 处理勾股定理
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	public int computeLeg(int a, int b) {
		// Returns the other side of a right triangle with hypotenuse a and side b, cut to an int:
		// a = 5, b = 3 gives sqrt(25 - 9) = 4. If b is larger than a, the square root is NaN and
		// the cast yields 0.
		return (int) Math.sqrt(a * a - b * b);
	}

	/**
	 * 菜单总宽度
	 * 
	 * @return
	 */
	public int getTotalWidth() {
		return totalWidth;
	}

	/**
	 * 单个Item宽度
	 * 
	 * @return
	 */
	public int getItemWidth() {
		return itemWidth;
	}

	/**
	 * 单个Item高度
	 * 
	 * @return
	 */
	public int getItemHeight() {
		return itemHeight;
	}
}

/*
 * A menu cell: a background with a 3 dp margin and 2 dp padding holds an icon stacked above a
 * small label. The constructor calls init to build the views. setIcon and setText then fill them,
 * the icon by a resource name passed to ResourceLoader.
 */
package com.veldezo.zendanix.sdk.floatbox;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.i.DensityUtil;
import com.veldezo.zendanix.sdk.floatbox.util.ResourceLoader;

/**
 * 浮标菜单item
 * 
 */
public class FloatItem extends RelativeLayout {

    /**
     * 菜单图标
     */
    private ImageView icon;

    /**
     * 标签文本
     */
    private TextView label;

    public FloatItem(Context context) {
        super(context);
        init();
    }

    public void setIcon(String imageName) {
        if (null != icon) {
            icon.setImageDrawable(ResourceLoader.loadDrawable(imageName));
        }
    }

    public void setText(String text) {
        if (null != label) {
            label.setText(text);
        }
    }

    /**
     * Calling init again adds another background layer and points icon and label at the new views,
     * leaving the old ones in place.
     */
    public void init() {
        LinearLayout bg = new LinearLayout(getContext());
        LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        bg.setBackgroundDrawable(ResourceLoader.loadDrawable(AppConfig.itemBackground));
        int padding = DensityUtil.dp(getContext(), 3.0F);
        params.setMargins(padding, padding, padding, padding);
        padding = DensityUtil.dp(getContext(), 2.0F);
        bg.setPadding(padding, padding, padding, padding);
        addView(bg, params);

        bg.setOrientation(LinearLayout.VERTICAL);

        icon = new ImageView(getContext());
        // Both children fill the cell and share its height through the weights 2 and 3, so
        // changing a weight or the FILL_PARENT size changes the split between icon and label.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.weight = 2;
        bg.addView(icon, iconParams);

        label = new TextView(getContext());
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        labelParams.weight = 3;
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextColor(AppConfig.textColor);
        // The text size is in dp units, so it does not follow the user's font-scale setting.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        bg.addView(label, labelParams);
    }
}

/*
 * Builds rectangular GradientDrawable backgrounds in code and holds a small set of integer size
 * constants under Metrics. Corner radii and stroke widths are converted from dp to pixels on each
 * call through DensityUtil.dp with the given context. Each call returns a new drawable, so every
 * state of a view gets its own instance.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import mobi.zendanix.integrate.i.DensityUtil;

public class GradientShapes {
	
	public static final class Metrics {
		
		public static final int paddingMedium = 20;
		
		public static final int paddingLarge = 22;
		
		public static final int spacingLarge = 18;
		
		public static final int spacingSmall = 12;
		
		public static final int fontLarge = 16;
		
		public static final int fontMedium = 14;
	}
	
	
	public static class Shapes {
		
		public static GradientDrawable createStrokedShape(Context context, int fillColor, int cornerDp, int strokeColor, int strokeDp) {
			GradientDrawable rectangle = new GradientDrawable();
			rectangle.setColor(fillColor);
			rectangle.setShape(GradientDrawable.RECTANGLE);
			// Corner radius and stroke width are given in dp and converted to pixels with
			// DensityUtil.dp.
			rectangle.setCornerRadius(DensityUtil.dp(context, cornerDp));
			rectangle.setStroke(DensityUtil.dp(context, strokeDp), strokeColor);
			return rectangle;
		}

		
		public static GradientDrawable createCardShape(Context context) {
			// A white card with square corners and a 1 dp light gray border; passing 0 as cornerDp
			// gives a zero radius.
			return createStrokedShape(context, Color.WHITE, 0, 0xFFEBEBEB, 1);
		}

		
		public static GradientDrawable createRoundedShape(Context context, int fillColor, int cornerDp) {
			GradientDrawable rectangle = new GradientDrawable();
			rectangle.setColor(fillColor);
			rectangle.setShape(GradientDrawable.RECTANGLE);
			rectangle.setCornerRadius(DensityUtil.dp(context, cornerDp));
			return rectangle;
		}

	}

}

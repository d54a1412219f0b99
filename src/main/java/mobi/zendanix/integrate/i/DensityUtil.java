package mobi.zendanix.integrate.i;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp to pixels at the screen's density, rounded to the nearest pixel.
	 */
	public static int dp(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}

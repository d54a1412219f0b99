/*
 * Shows a full-screen image that fades in over three seconds, then starts the activity answering a
 * fixed custom action in this package and finishes itself. The image is read from assets and
 * chosen by orientation. When the SM_SCREEN_ADAPTATION manifest value is "true", the choice also
 * uses the real pixel width in landscape or height in portrait, matched against a fixed list of
 * sizes. A launcher relaunch into a task that already has activities below it exits at once. Back
 * sets a flag that makes onDestroy end the process. Immersive flags are reapplied whenever the
 * window regains focus.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import java.io.InputStream;

import mobi.zendanix.integrate.i.ManifestMetaData;

public class SplashActivity extends Activity {
	public static final String LOG_TAG = "zendanix_debug_splash";

	/**
	 * This value is also the fade-in length. The hand-off happens in onAnimationEnd, so changing
	 * it changes how long the splash stays.
	 */
	public final int splashDuration = 3000;// 闪屏显示时间(毫秒)
	/**
	 * launchMain sends this action limited to this package. Some activity here must declare a
	 * matching intent filter, or startActivity throws ActivityNotFoundException.
	 */
	public final String mainAction = "com.zendanix.channel.splash.MAIN";
	public final String landscapeImage = "zendanix_channel_splash_landscape.png";
	public final String portraitImage = "zendanix_channel_splash_portrait.png";
	/**
	 * Set only by onBackPressed and read only by onDestroy.
	 */
	private boolean exitRequested;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Immersive flags are set before the layout exists; onWindowFocusChanged sets them again
		// each time focus returns.
		setFullScreen(true);
		super.onCreate(savedInstanceState);

		try {
			// Not being task root while started as a launcher MAIN intent means other activities
			// already sit below this one in the task. This copy then finishes without building any
			// views.
			if (!isTaskRoot()) {
				Intent intent = getIntent();
				Log.d(LOG_TAG, intent.getAction());
				if (intent != null
						&& intent.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& intent.getAction() != null
						&& intent.getAction().equals(Intent.ACTION_MAIN)) {
					Log.d(LOG_TAG,
							"Warning! Reduplicate game activity was detected. Activity will finish immediately.");
					finish();
					return;
				} else {
					Log.d(LOG_TAG, "do not equals:ACTION_MAIN");
				}
			}
		} catch (Exception e) {
			// Any exception during the duplicate check is logged, and startup continues as normal.
			Log.d(LOG_TAG, "Exception found in SplashActivity");
			e.printStackTrace();
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layoutParams);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		String imageName;
		// Only landscape takes the width branch; every other orientation value is handled as
		// portrait.
		final int orientation = getResources().getConfiguration().orientation;
		String screenAdaptation = ManifestMetaData.getMetaData(this, "SM_SCREEN_ADAPTATION","false");
		if ("true".equals(screenAdaptation)) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// 横屏
				int displaySize = getDisplaySize(this, true);
				// Landscape matches on width. A 1080x2340 panel reports 2340 and selects
				// channel_1080x2340_landscape.png, while an unlisted width such as 2520 falls back
				// to the generic landscape image.
				switch (displaySize) {
				case 1440:
					imageName = "channel_720x1440_landscape.png";
					break;
				case 1520:
					imageName = "channel_720x1520_landscape.png";
					break;
				case 1920:
					imageName = "channel_1080x1920_landscape.png";
					break;
				case 2160:
					imageName = "channel_1080x2160_landscape.png";
					break;
				case 2244:
					imageName = "channel_1080x2244_landscape.png";
					break;
				case 2280:
					imageName = "channel_1080x2280_landscape.png";
					break;
				case 2310:
					imageName = "channel_1080x2310_landscape.png";
					break;
				case 2340:
					imageName = "channel_1080x2340_landscape.png";
					break;
				case 2400:
					imageName = "channel_1080x2400_landscape.png";
					break;
				default:
					imageName = landscapeImage;
					break;
				}
				if (TextUtils.isEmpty(imageName)) {
					imageName = landscapeImage;
				}
			} else {
				// 非横屏均按竖屏处理
				int displaySize = getDisplaySize(this, false);
				// Portrait matches on height with the same list of sizes and the portrait file
				// names.
				switch (displaySize) {
				case 1440:
					imageName = "channel_720x1440_portrait.png";
					break;
				case 1520:
					imageName = "channel_720x1520_portrait.png";
					break;
				case 1920:
					imageName = "channel_1080x1920_portrait.png";
					break;
				case 2160:
					imageName = "channel_1080x2160_portrait.png";
					break;
				case 2244:
					imageName = "channel_1080x2244_portrait.png";
					break;
				case 2280:
					imageName = "channel_1080x2280_portrait.png";
					break;
				case 2310:
					imageName = "channel_1080x2310_portrait.png";
					break;
				case 2340:
					imageName = "channel_1080x2340_portrait.png";
					break;
				case 2400:
					imageName = "channel_1080x2400_portrait.png";
					break;
				default:
					imageName = portraitImage;
					break;
				}
				if (TextUtils.isEmpty(imageName)) {
					imageName = portraitImage;
				}
			}
		} else {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				imageName = landscapeImage;
			} else {
				imageName = portraitImage;
			}
		}
		// A missing or undecodable asset gives null. The view is then left transparent, but the
		// fade and hand-off still run.
		Drawable background = loadImage(this, imageName);
		if (background != null) {
			imageView.setImageDrawable(background);
		} else {
			imageView.setBackgroundColor(Color.TRANSPARENT);
		}
		linearLayout.addView(imageView);
		setContentView(linearLayout);

		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(splashDuration);
		imageView.startAnimation(animation);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				launchMain();
			}
		});
		Log.i(LOG_TAG, "onCreate");
	}

	private void launchMain() {
		final Intent intent = new Intent();
		intent.setAction(mainAction);
		// setPackage limits intent resolution to this app, so another app's filter for the same
		// action cannot match.
		intent.setPackage(getPackageName());
		startActivity(intent);
		// Finishing keeps the splash out of the back stack. overridePendingTransition must follow
		// startActivity or finish directly for the fade pair to replace the default transition.
		finish();
		try {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back during the splash finishes it and marks the exit. onDestroy then calls
		// System.exit(0), ending the process instead of leaving it alive without activities.
		exitRequested = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(LOG_TAG, "onDestroy");
		if (exitRequested) {
			try {
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the named asset and decodes it. A missing file or an OutOfMemoryError is logged and
	 * gives null, and try-with-resources closes the stream either way.
	 */
	public Drawable loadImage(Context context, String source) {
		Drawable background = null;
		try (InputStream inputStream = context.getAssets().open(source)) {
			if (inputStream != null) {
				background = BitmapDrawable.createFromStream(inputStream,
						source);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "no resource file from assets:" + source);
		} catch (java.lang.OutOfMemoryError error) {
			Log.e(LOG_TAG, "out of memory:" + source);
		}
		return background;
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @param useWidth true = width , false = height
	 */
	public static int getDisplaySize(Activity activity,
			boolean useWidth) {
		int realPixels;
		Display display;
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics, available from API 17, reports the full panel including system bars.
		// Older devices use getMetrics, which excludes decor, so the same device can report a
		// smaller size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        if (useWidth){
        	realPixels = metrics.widthPixels;
        }else {
        	realPixels = metrics.heightPixels;
		}
        Log.i(LOG_TAG, "realHeight = " + realPixels);
        return realPixels;
	}

    // 窗口焦点变化时调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 获得焦点时重新进入全屏
        super.onWindowFocusChanged(hasFocus);
        // Passing false changes nothing; only gaining focus reapplies the flags.
        setFullScreen(hasFocus);
    }

    private void setFullScreen( boolean fullScreen ) {
        // 4.4版本及以上，并且是全屏(根据需要)
        if ((fullScreen) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // IMMERSIVE_STICKY lets bars swiped into view hide again automatically; these flags
            // need API 19, hence the KITKAT check.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(
                    uiOptions);
        }
    }
}

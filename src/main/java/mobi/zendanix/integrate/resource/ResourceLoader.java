/*
 * Loads files packaged under the path prefix through this class's class loader, not through
 * Android's AssetManager. It returns a raw stream, a Drawable, a nine-patch Drawable via
 * NinePatchTool, or a Bitmap. The three drawable and stream methods log failures under
 * Constants.TAG and return null. loadBitmap catches only IOException.
 */
package mobi.zendanix.integrate.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.sdk.resource.NinePatchTool;

public class ResourceLoader {
	
	/**
	 * The filename is appended directly, so callers pass a path relative to this prefix with no
	 * leading slash.
	 */
	public static final String path = "assets/mobi/zendanix/integrate/res/";
	
	/**
	 * The caller owns the returned stream and must close it. The result is null when no resource
	 * has that name.
	 */
	public static InputStream openAssetStream(String filename) {
		String fullPath = path + filename;
		InputStream in = null;
		try{
			ClassLoader fixPathLoader = ResourceLoader.class.getClassLoader();
			in = fixPathLoader.getResourceAsStream(fullPath);
		} catch (Exception e) {
			Log.e(Constants.TAG, "no resource file:" + fullPath);
		} catch (OutOfMemoryError e) {
			Log.e(Constants.TAG, "out of memory:" + fullPath);
		}
		return in;
	}
	
	public static Drawable loadDrawable(String filename) {
		String fullPath = path + filename;		
		Drawable drawable = null;
		try {
			ClassLoader fixPathLoader = ResourceLoader.class.getClassLoader();
			InputStream in = fixPathLoader.getResourceAsStream(fullPath);
			// The stream is closed only after decoding succeeds.
			drawable = BitmapDrawable.createFromStream(in, fullPath);
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			Log.e(Constants.TAG, "no resource file:" + fullPath);
		} catch (OutOfMemoryError e) {
			Log.e(Constants.TAG, "out of memory:" + fullPath);
		}
		return drawable;
	}

	public static Drawable loadNinePatchDrawable(Context context, String fileName) {
		String fullPath = path + fileName;
		Drawable drawable = null;
		try {
			ClassLoader fixPathLoader = ResourceLoader.class.getClassLoader();
			InputStream in = fixPathLoader.getResourceAsStream(fullPath);
			// The nine-patch decoder gets the context that the plain loaders do not need.
			drawable = NinePatchTool.decodeDrawableFromStream(context, in);
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			Log.e(Constants.TAG, "no resource file:" + fullPath);
		} catch (OutOfMemoryError e) {
			Log.e(Constants.TAG, "out of memory:" + fullPath);
		}
		return drawable;
	}

	/**
	 * Unlike the other loaders, only IOException is caught here, so an OutOfMemoryError or other
	 * runtime exception propagates to the caller.
	 */
	public static Bitmap loadBitmap(String fileName) {
		String fullPath = path + fileName;
		Bitmap bitmap = null;
		InputStream in;
		try {
			ClassLoader fixPathLoader = ResourceLoader.class.getClassLoader();
			in = fixPathLoader.getResourceAsStream(fullPath);
			bitmap = BitmapFactory.decodeStream(in);
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}

package mobi.zendanix.sdk.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

/**
 * Turns a *.9.png read from the class path into a drawable: a NinePatchDrawable when the PNG
 * holds a compiled nine-patch chunk (npTc), otherwise a plain BitmapDrawable.
 */
public class NinePatchTool {

	public static Drawable decodeDrawableFromStream(Context context, InputStream in) {
		return decode(context.getResources(), in);
	}

	public static Drawable decodeDrawableFromStream(InputStream in) {
		return decode(null, in);
	}

	private static Drawable decode(Resources res, InputStream in) {
		if (in == null) {
			return null;
		}
		Rect padding = new Rect();
		Bitmap bitmap = BitmapFactory.decodeStream(in, padding, null);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(res, bitmap, chunk, padding, null);
		}
		return new BitmapDrawable(res, bitmap);
	}
}

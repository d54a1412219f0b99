/*
 * Overlay that attaches itself to its context's window manager when shown and detaches when
 * closed, on top of the base visibility and hook handling. Failures are printed and swallowed, and
 * the shown flag is set last, so a failed addView leaves it false and the next show tries again.
 */
package mobi.zendanix.integrate.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public abstract class WindowOverlay extends OverlayBase{

	public WindowOverlay(Context context) {
		super(context);
	}

	public WindowOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WindowOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void show() {
		try{
			if(shown){
				return;
			}
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			params.format = PixelFormat.RGBA_8888;
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			params.gravity = Gravity.CENTER;
			WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.addView(this, params);
			onShow();
			this.setVisibility(View.VISIBLE);
			shown = true;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void close() {
		try{
			if(shown){
				onClose();
				this.setVisibility(View.GONE);
				WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
				// If removeView throws, shown stays true and a later close repeats the whole
				// sequence.
				wm.removeView(this);
				shown = false;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}

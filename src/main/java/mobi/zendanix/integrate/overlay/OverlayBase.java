/*
 * Base overlay view that records whether it is showing and switches its own visibility. Every
 * constructor calls the subclass's init, which therefore runs before any subclass field
 * initializers; show and close act, and call their hooks, only on a real state change.
 */
package mobi.zendanix.integrate.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class  OverlayBase extends RelativeLayout {
	
	/**
	 * Title is assigned before init, so init can read it; the other constructors leave it empty.
	 */
	public OverlayBase(Context context, String title) {
		super(context);
		this.title = title;
		init(context);
	}

	public OverlayBase(Context context) {
		super(context);
		init(context);
	}

	public OverlayBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OverlayBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected boolean shown = false;
	
	public boolean isShowing(){
		return shown;
	}
	
	public void show(){
		if(shown){
			return;
		}
		onShow();
		this.setVisibility(View.VISIBLE);
		shown = true;
	}
	
	public void close(){
		if(shown){
			onClose();
			this.setVisibility(View.GONE);
			shown = false;
		}
	}
	
	protected abstract void init(Context context);
	protected void onClose(){
	}
	protected void onShow(){
	}

	protected String title = "";
}

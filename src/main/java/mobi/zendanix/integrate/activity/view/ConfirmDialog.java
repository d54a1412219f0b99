/*
 * Dialog that keeps a ConfirmListener in a protected field for subclasses to use; nothing in this
 * class calls onConfirm or onCancel, and outside touches cancel it.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Dialog;
import android.content.Context;

public class ConfirmDialog extends Dialog {
	public interface ConfirmListener
	{
		void onConfirm(Dialog dialog);
		void onCancel(Dialog dialog);
	}
	protected ConfirmListener confirmListener;
	
	public ConfirmDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
	}
	
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public ConfirmListener getConfirmListener() {
		return confirmListener;
	}
	
}

/*
 * Base dialog that holds two listener interfaces in protected fields. Subclasses read these fields
 * directly in their click handlers and skip the call when the field is null. Since a field is read
 * only at click time, a listener can be installed either before or after show().
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Dialog;
import android.content.Context;

public class CallbackDialog extends Dialog {

	public interface PromptListener
	{
		void onUpdateConfirmed(Dialog promptDialog, String url);
		void onPostponed(Dialog promptDialog, boolean dontNeedShowAgain);
		void onCancel(Dialog promptDialog);
	}
	
	public interface DownloadListener
	{
		void onExit(Dialog promptDialog);
		void onInstall(Dialog promptDialog);
		void onCancelDownload(Dialog promptDialog);
	}
	
	protected PromptListener promptListener;
	protected DownloadListener downloadListener;
	
	
	public CallbackDialog(Context context) {
		super(context);
		// Outside touches cancel by default here; subclasses that later call
		// setCanceledOnTouchOutside(false) in onCreate override this.
		setCanceledOnTouchOutside(true);
	}
	
	public CallbackDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
	}

	public void setPromptListener(PromptListener promptListener) {
		this.promptListener = promptListener;
	}

	public PromptListener getPromptListener() {
		return promptListener;
	}

	public DownloadListener getDownloadListener() {
		return downloadListener;
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

}

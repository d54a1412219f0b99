package mobi.zendanix.integrate.i;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ContextStore {

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static void dialPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

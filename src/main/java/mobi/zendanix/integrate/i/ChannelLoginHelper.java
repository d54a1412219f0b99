package mobi.zendanix.integrate.i;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.activity.view.GameTransferActivity;

/**
 * Opens ZendaNix's own login page, and keeps what the page asks for.
 */
public class ChannelLoginHelper {

	// 渠道id, which the page reads through the bridge's getId()
	public static String channelId = "";
	// the cached accounts from USER_LIST_API (JSON array), "" when none
	public static String cachedUserList = "";

	/**
	 * Starts GameTransferActivity on target for request 911; its result (511) comes back to the
	 * game method's onActivityResult.
	 */
	public static void openLogin(Activity activity, String target, boolean close, String channelLabel) {
		Intent intent = new Intent(IntentActions.getAction(1));
		intent.setPackage(activity.getPackageName());
		intent.setClass(activity, GameTransferActivity.class);
		intent.putExtra("url", target);
		intent.putExtra("close", close);
		intent.putExtra("channel_label", channelLabel);
		activity.startActivityForResult(intent, 911);
	}
}

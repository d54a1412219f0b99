/*
 * Sorts the active connection into three codes using the platform's connectivity service;
 * isConnected only tests for a non-zero code.
 */
package mobi.zendanix.integrate.i;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

	/**
	 * 0：无网络，1：WIFI，2：非WIFI网络
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service, no active network and a network that exists but is not connected all
		// end up as code 0.
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return 0;
		}
		if (network.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return 2;
	}

	public static boolean isConnected(Context context) {
		return getNetworkType(context) != 0;
	}
}

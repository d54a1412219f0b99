/*
 * Listens for connectivity changes and tells DownloadManager whether the device is now on Wi-Fi or
 * another network, so its Handler can react. Nothing is sent once the saved download code is
 * FINISH, and losing all networks is only logged.
 */
package mobi.zendanix.integrate.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.NetworkHelper;

/**
 * 网络状态广播接收
 **/
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug("NetworkBroadcastReceiver action:" + action);
        if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (AppUpdater.getDownloadCode(context) == DownloadInfo.FINISH) {
                return;
            }
            int networkType = NetworkHelper.getNetworkType(context);
            // 0：无网络，1：WIFI，其他：非WIFI网络
            if (networkType == 0) {
                DebugLog.debug("无网络连接");
            } else if (networkType == 1) {
                DebugLog.debug("切换到WIFI网络");
                // Reaches only the Handler from the latest addTask; before any addTask the notice
                // is just logged.
                DownloadManager.getInstance().notifyWifiConnected();
            } else {
                DebugLog.debug("切换到非WIFI网络");
                DownloadManager.getInstance().notifyNotWifiConnected();
            }
        }
    }
}

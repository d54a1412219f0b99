package mobi.zendanix.integrate.util;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.activity.view.GameTransferActivity;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.i.IntentActions;

public class UrlLauncher {

    /**
     * Opens url in GameTransferActivity for request 911, so that what the page answers (a logout,
     * code 3) reaches the game method's onActivityResult.
     */
    public static void launchUrl(Activity activity, String url, boolean close, String data) {
        Intent intent = new Intent();
        intent.setAction(IntentActions.getAction(1));
        intent.setPackage(activity.getPackageName());
        intent.setClass(activity, GameTransferActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        intent.putExtra("close", close);
        intent.putExtra("channel_label", DefaultGameMethod.getInstance(activity).getChannelLabel());
        activity.startActivityForResult(intent, 911);
    }
}

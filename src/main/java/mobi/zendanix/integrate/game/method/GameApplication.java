/*
 * Starts the integration with the app process: attachBaseContext hands the base context to the
 * channel SDK, then onCreate runs the game method's application init before initializing the SDK.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Application;
import android.content.Context;

import com.valmelor.sdk.KYGameSdk;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameMethod.getInstance(this).applicationInit(this);
        KYGameSdk.initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        KYGameSdk.attachBaseContext(base);
    }
}

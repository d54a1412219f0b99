/*
 * Extends the game SDK's application class and installs MultiDex once the base context is
 * attached, so secondary dex files load.
 */
package cn.selletra.aog;

import android.content.Context;

import androidx.multidex.MultiDex;

import mobi.zendanix.integrate.game.method.GameApplication;

public class PuffinApplication extends GameApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}

/*
 * Provides a single lazily created game method: getInstance builds it on the first call and
 * returns that same object to every later call.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

/**
 * 渠道游戏方法
 */
public class GameMethod extends ChannelGameMethod {
    private GameMethod(Context context) {
        super(context);
    }

    public static DefaultGameMethod getInstance(Context context) {
        if (instance == null) {
            instance = new GameMethod(context);
        }
        return instance;
    }
}

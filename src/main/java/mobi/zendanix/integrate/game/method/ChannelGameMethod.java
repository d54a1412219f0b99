package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * The channel's game method, on the pay-checking chain.
 */
public class ChannelGameMethod extends PackageCheckGameMethod {
    protected ChannelGameMethod(Context context) {
        super(context);
    }
}

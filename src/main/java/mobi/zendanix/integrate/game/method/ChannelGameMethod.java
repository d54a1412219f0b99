package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * The channel's game method: the ZendaNix login layer on the pay-checking chain.
 */
public class ChannelGameMethod extends SdkLoginManager {
    protected ChannelGameMethod(Context context) {
        super(context);
    }
}

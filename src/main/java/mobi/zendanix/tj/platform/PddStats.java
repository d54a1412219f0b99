/*
 * Initializes PAPAction with the app id, the channel and the debug flag, then reports registration
 * and payments through PAPActionHelper. Both reporting methods do nothing until init has
 * succeeded.
 */
package mobi.zendanix.tj.platform;

import android.content.Context;

import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.util.DebugLog;

/**
 * @hide
 * 拼多多统计类实现
 */
public class PddStats {
    public static boolean enabled = NetMethod.isSdkAny;
    public static boolean initialized = false;

    public static void init(Context context, String appid, String channel){
        try {
            if (enabled) {
                PAPAction.init(context, appid, channel, DebugLog.debugEnabled);
                // Set only after PAPAction.init returns without throwing.
                initialized = true;
                DebugLog.debug("PinDuoDuo 初始化");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRegister() {
        try {
            if (enabled && initialized) {
                PAPActionHelper.onEventRegister(3, true);
                DebugLog.debug("PinDuoDuo 注册统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(long money) {
        try {
            if (enabled && initialized) {
                // money is multiplied by 100 as a long; for example, 12 is sent as 1200. The first
                // argument and the success flag are fixed.
                PAPActionHelper.onEventOrderWay(2, money*100, true);
                DebugLog.debug("PinDuoDuo 付费统计,金额:" + money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Configures TurboAgent with the app id, the app name, the fixed channel KSSP and an OAID
 * supplier, then reports activation, registration, payment and retention. init reports app
 * activation itself as soon as setup is done. The other methods do nothing until init has
 * succeeded. Exceptions are caught and printed, so an SDK failure never reaches the caller.
 */
package mobi.zendanix.tj.platform;

import android.content.Context;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.util.DebugLog;

/**
 * @hide
 * 快手统计类实现
 */
public class KuaishouStats {

    public static boolean enabled = NetMethod.isSdkAny;    //是否启用快手的应用分析SDK
    public static boolean initialized = false;  //是否初始化
    public static final String appChannel = "KSSP";    //应用渠道

    public static void init(Context context, String appid, String appname) {
        try {
            if (enabled) {
                // Debug output follows DebugLog.debugEnabled as it is when init runs.
                TurboConfig config = TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(appid)
                        .setAppName(appname)
                        .setAppChannel(appChannel)
                        .setEnableDebug(DebugLog.debugEnabled)
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                // Runs whenever the SDK asks for the OAID, so it returns whatever
                                // NetMethod's instance holds at that moment.
                                return NetMethod.requireInstance().getMsaOAID();
                            }
                        })
                        .build();
                TurboAgent.init(config);
                // Set before onAppActive, so initialized stays true even if the activation call
                // throws.
                initialized = true;
                TurboAgent.onAppActive();
                DebugLog.debug("快手激活统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRegister() {
        try {
            if (enabled && initialized) {
                TurboAgent.onRegister();
                DebugLog.debug("快手注册统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(double money) {
        try {
            if (enabled && initialized) {
                // money is passed through unchanged as a double, without scaling.
                TurboAgent.onPay(money);
                DebugLog.debug("快手付费统计,金额:" + money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onNextDayStay() {
        try {
            if (enabled && initialized) {
                // Nothing here tracks timing; the caller decides when a next-day or seven-day stay
                // has happened and calls the matching method.
                TurboAgent.onNextDayStay();
                DebugLog.debug("快手次日留存");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onWeekStay() {
        try {
            if (enabled && initialized) {
                TurboAgent.onWeekStay();
                DebugLog.debug("快手七日留存");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

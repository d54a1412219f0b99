/*
 * Sets up GismSDK from an Application with the fixed channel UCTT, then reports registration,
 * payment, launch and exit. When debug logging is on, GismSDK.debug() is called before init. Every
 * reporting method requires enabled and initialized, and only init sets initialized. All
 * exceptions are caught and printed, so SDK failures never reach the caller.
 */
package mobi.zendanix.tj.platform;

import android.app.Application;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.util.DebugLog;

/**
 * @hide
 * UC统计类实现
 */
public class UcStats {
    public static boolean enabled = NetMethod.isSdkAny;
    public static boolean initialized = false;
    public static final String appChannel="UCTT";

    public static void init(Application application, String appid, String appname){
        try {
            if (enabled) {
                if (DebugLog.debugEnabled) {
                    // Runs before GismSDK.init, so it is already in effect when the SDK starts.
                    GismSDK.debug();
                }
                GismSDK.init(GismConfig.newBuilder(application)
                        .appID(appid)
                        .appName(appname)
                        .appChannel(appChannel)
                        .build());
                // Reached only if building the config and GismSDK.init did not throw.
                initialized = true;
                DebugLog.debug("UC 初始化");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRegister() {
        try {
            if (enabled && initialized) {
                // Registration is always reported as successful with the type other; no caller
                // data is passed.
                String regmethod="other";
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                        .isRegisterSuccess(true)
                        .registerType(regmethod)    //注册方式
                        .build());
                DebugLog.debug("UC 注册统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPay(float money) {
        try {
            if (enabled && initialized) {
                // money is sent unscaled as a float, so 6.0 stays 6.0, and the payment is always
                // marked successful.
                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                        .isPaySuccess(true)
                        .payAmount(money)
                        .build());
                DebugLog.debug("UC 付费统计,金额:" + money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExitApp() {
        try {
            if (enabled && initialized) {
                // The caller decides when exit and launch happen; these methods only forward the
                // event after the initialized check.
                GismSDK.onExitApp();
                DebugLog.debug("UC 退出统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLaunchApp() {
        try {
            if (enabled && initialized) {
                GismSDK.onLaunchApp();
                DebugLog.debug("UC 启动统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

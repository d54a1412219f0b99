/*
 * Starts the AppLog SDK with the fixed channel toutiao. It then forwards game events (register,
 * purchase, role creation, login, level-up, custom events) through GameReportHelper or AppLog, and
 * passes on resume and pause. initAppLog must succeed first, because every other method returns
 * without effect until initialized is true. Each method catches and prints exceptions, including
 * invalid JSON in onCustomEvent.
 */
package mobi.zendanix.tj.platform;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;

import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.util.DebugLog;

import org.json.JSONObject;

/**
 * @hide
 * 头条统计类实现
 */
public class ToutiaoStats {

    public static boolean enabled = NetMethod.isSdkAny;    //是否启用头条的应用分析SDK
    public static boolean initialized = false;  //是否初始化
    public static final String channelName = "toutiao";     //渠道名称

    public static void initAppLog(Context context, String appid) {
        try {
            if (enabled) {
                // 必要参数配置
                InitConfig config = new InitConfig(appid, channelName);

                config.setUriConfig(0);

                // The logger is attached only in debug mode and writes each SDK message at verbose
                // level under the tag zendanix_tt.
                if(DebugLog.debugEnabled){
                    // 开启Debug日志输出
                    config.setLogger(new ILogger() {
                        @Override
                        public void log(String s, Throwable throwable) {
                            // Concatenating with an empty string turns a null message into the
                            // text null, so Log.v never receives null; the throwable is not
                            // logged.
                            Log.v("zendanix_tt", "" + s);
                        }
                    });
                }

                config.setEnablePlay(true);
                config.setAutoStart(true);

                AppLog.init(context, config);
                // Reached only if AppLog.init did not throw.
                initialized = true;
                DebugLog.debug("头条激活统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventRegister(String registerMethod, boolean result) {
        try {
            if (enabled && initialized) {
                GameReportHelper.onEventRegister(registerMethod, result);
                DebugLog.debug("头条注册统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventPurchase(String paymentType, String currencyType, String product, int purchaseAmount, String orderID, String status, boolean isSuccess, int revenueAmount) {
        try {
            if (enabled && initialized) {
                // All eight arguments are forwarded unchanged; only revenueAmount is written to
                // the debug log.
                GameReportHelper.onEventPurchase(paymentType, currencyType, product, purchaseAmount, orderID, status, isSuccess, revenueAmount);
                DebugLog.debug("头条支付统计:"+revenueAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventCreateGameRole(String roleId) {
        try {
            if (enabled && initialized) {
                GameReportHelper.onEventCreateGameRole(roleId);
                DebugLog.debug("头条创建角色统计:"+roleId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLogin() {
        try {
            if (enabled && initialized) {
                // Login is always reported with the method string be_null and success true; no
                // caller data is sent.
                GameReportHelper.onEventLogin("be_null", true);
                DebugLog.debug("头条登录统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void onEventUpdateLevel(int level) {
        try {
            if (enabled && initialized) {
                GameReportHelper.onEventUpdateLevel(level);
                DebugLog.debug("头条角色升级统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserUniqueID(String uuid) {
        try {
            if (enabled && initialized) {
                // The uuid is forwarded as given.
                AppLog.setUserUniqueID(uuid);
                DebugLog.debug("头条setUserUniqueID:"+uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //自定义事件，params为JSON字符串
    public static void onCustomEvent(String eventName, String params) {
        try {
            if (enabled && initialized) {
                // params must be the text of a JSON object. If it is not, the JSONObject
                // constructor throws, the exception is caught and printed, and the event is not
                // sent. For example, {"lv":3} is sent, but [1] is dropped.
                AppLog.onEventV3(eventName, new JSONObject(params));
                DebugLog.debug("头条自定义事件统计："+eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void onResume(Context context) {
        try {
            if (enabled && initialized) {
                // onResume and onPause only forward the context to AppLog, and do nothing before
                // initAppLog has succeeded.
                AppLog.onResume(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            if (enabled && initialized) {
                AppLog.onPause(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

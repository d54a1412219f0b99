/*
 * Reports login, role creation and payment events to HIOSDK. Credentials come from the HIO_APP_ID
 * and HIO_SDK_TOKEN metadata entries through initFromConfig, or are passed directly to init.
 * onLogin and onCreateRole store the user id and server id in static fields, and later events send
 * those stored values. If an event runs before the method that sets its field, that field goes out
 * as null. Event methods require enabled and initialized, and they catch and print exceptions.
 */
package mobi.zendanix.tj.platform;

import android.content.Context;
import android.text.TextUtils;

import com.hio.sdk.HIOSDK;
import com.hio.sdk.common.modle.OaidSupport;

import java.util.HashMap;

import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.util.AppMetaData;
import mobi.zendanix.tj.util.DebugLog;

/**
 * @hide
 * HIO SDK统计类实现
 */
public class HioStats {

    /**
     * Copied from NetMethod.isSdkAny once, when the class loads.
     */
    public static boolean enabled = NetMethod.isSdkAny;    //是否启用HIO SDK
    public static boolean initialized = false;  //是否初始化

    //是否配置了HIO SDK
    public static boolean isConfigured(Context context){
        // The empty default means a missing entry counts the same as an empty one.
        String appId = AppMetaData.getMetaDataString(context, "HIO_APP_ID", "");
        String sdkToken = AppMetaData.getMetaDataString(context, "HIO_SDK_TOKEN", "");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sdkToken)){
            return false;
        }
        return true;
    }

    /**从配置中读取参数初始化HIO SDK，参数缺失时不初始化*/
    public static void initFromConfig(Context context){
        String appId = AppMetaData.getMetaDataString(context, "HIO_APP_ID", "");
        String sdkToken = AppMetaData.getMetaDataString(context, "HIO_SDK_TOKEN", "");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sdkToken)){
            return;
        }
        // Both values are known to be non-empty here; init itself does not check them.
        init(context, appId, sdkToken);
    }

    /**初始化HIO SDK
     * @param appId 游戏ID
     * @param sdkToken SDK token
     */
    public static void init(Context context, String appId, String sdkToken) {
        try {
            if (enabled) {
                DebugLog.debug("HIO初始化，调用开始");
                // The toast and log switches are only set in debug mode; otherwise the SDK's own
                // defaults apply.
                if (DebugLog.debugEnabled){
                    //调试模式下设置是否弹窗提示Toast
                    HIOSDK.getInstance().setShowToast(DebugLog.debugEnabled);
                    //调试模式下设置Log日志是否可用
                    HIOSDK.getInstance().setLogEnable(DebugLog.debugEnabled);
                }
                // The OaidSupport callback asks NetMethod's instance whether device ids are ready
                // each time the SDK calls isSupport, not just once at init.
                HIOSDK.getInstance().init(context, appId, sdkToken, new OaidSupport() {
                    @Override
                    public boolean isSupport() {
                        //是否支持OAID
                        return NetMethod.requireInstance().isDeviceIdsReady();
                    }
                });
                // Reached only if HIOSDK init returned without throwing.
                initialized = true;
                DebugLog.debug("HIO初始化，调用结束");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**设置OAID
     * @param context 上下文
     * @param oaid OAID
     */
    public static void setOAID(Context context, String oaid) {
        // Depends on the metadata being present, not on initialized, so this runs whenever both
        // metadata values exist, whether or not init has run.
        if (enabled && isConfigured(context)) {
            HIOSDK.getInstance().setOAID(context,oaid);
            DebugLog.debug("获取到OAID，主动回传给HIO SDK");
        }
    }


    /**
     * Kept across calls: onLogin and onCreateRole set these, and later events read them.
     */
    private static String userId;
    private static String serverId;

    /**
     * 登录事件上报
     * @param uid 玩家Id
     */
    public static void onLogin(String uid){
        try {
            if (enabled && initialized){
                userId = uid;
                //HashMap封装所需要上传的事件相关参数和用户数据
                HashMap<String, Object> sdkMap = new HashMap<>();
                sdkMap.put("user_id", userId);

                //上报"USER_LOGIN"登录事件
                HIOSDK.getInstance().onEvent("USER_LOGIN", sdkMap);
                DebugLog.debug("HIO登录，userId="+userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色事件上报
     * @param sid 区服ID
     */
    public static void onCreateRole(String sid){
        try {
            if (enabled && initialized){
                serverId = sid;
                //HashMap封装所需要上传的事件相关参数和用户数据
                HashMap<String, Object> sdkMap = new HashMap<>();
                // userId is whatever the last onLogin stored, or null if onLogin has not run.
                sdkMap.put("user_id", userId);
                sdkMap.put("server_id", serverId);

                //上报"CREATE_ROLE"事件
                HIOSDK.getInstance().onEvent("CREATE_ROLE", sdkMap);
                DebugLog.debug("HIO创角，userId="+userId+"，区服id="+serverId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支付事件上报（订单号使用当前时间戳生成）
     * @param money 支付金额，如5.00
     * @param orderNO 未使用
     */
    public static void onPay(double money, String orderNO){
        try {
            if (enabled && initialized) {
                //HashMap封装所需要上传的事件相关参数和用户数据
                HashMap<String, Object> sdkMap = new HashMap<>();
                // user_id and server_id come from the last onLogin and onCreateRole; pay_amount is
                // sent as given, without the ×100 scaling used by some other reporters, so 5.00
                // stays 5.0.
                sdkMap.put("user_id", userId);
                sdkMap.put("server_id", serverId);

                //支付的金额
                sdkMap.put("pay_amount", money);

                //名字为 order_no（订单号）
                String payOrderId = String.valueOf(System.currentTimeMillis());
                // payOrderId is the current time in milliseconds as decimal text; the orderNO
                // argument is never read.
                sdkMap.put("order_no", payOrderId);

                //上报"USER_PAY"事件
                HIOSDK.getInstance().onEvent("USER_PAY", sdkMap);
                DebugLog.debug("HIO付费，userId="+userId+"，区服id="+serverId+"，金额="+money+"，订单号="+payOrderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Routes host calls to TjManager and the platform stats classes, and builds the JSON payload for
 * an event. tjEvent drops every event until TjManager is initialized. After that it records the
 * event's channel info and runs the key through two if-chains, one for core keys and one for
 * third_* keys, and a key matching neither is ignored. The retention calls report to KuaishouStats
 * at most once per user, remembered in PreferenceStore. buildEventJson merges buildDeviceInfo and
 * putExtInfo into one data object, wraps it with the key and hands the data object to
 * NetMethod.setExtJson, while getDeviceJSONObject returns NetMethod.getExtJson.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.platform.GdtStats;
import mobi.zendanix.tj.platform.KuaishouStats;
import mobi.zendanix.tj.platform.ToutiaoStats;
import mobi.zendanix.tj.platform.UcStats;
import mobi.zendanix.tj.util.DateUtils;
import mobi.zendanix.tj.util.DebugLog;
import mobi.zendanix.tj.util.DeviceKeyProvider;
import mobi.zendanix.tj.util.PreferenceStore;
import mobi.zendanix.tj.util.TjConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ZendaNixTjDispatcher {

    public static void create(Context context, ZendaNixTjEventInfo event) {
        TjManager.getInstance().create(context, event);
    }

    public static void initTj(Context context, ZendaNixTjEventInfo event) {
        TjManager.getInstance().initTj(context, event);
    }

    /**
     * 未初始化时事件将被丢弃
     *
     * @param context
     * @param event
     */
    public static void tjEvent(Context context, ZendaNixTjEventInfo event) {
        // Runs before the initialized check, so dropped events are logged too. If getExtInfo()
        // returns null this line throws before any dispatch, and the exception ends in the catch
        // in ZendaNixTjSdk.tjEvent.
        DebugLog.debug("tjEvent Key:" + event.getEventKey() + ",extKey:" + event.getExtInfo().getKey());
        if (TjManager.getInstance().isInitialized()) {

            // Overwritten on each accepted event before either chain runs, so NetMethod holds the
            // channel info of the latest accepted event.
            NetMethod.requireInstance().setChannelInfo(event.getChannelInfo());

            // Both chains always run, but no key appears in both, so at most one handler fires per
            // event.
            dispatchEvent(context, event);
            dispatchThirdEvent(context, event);
        }
    }

    /**
     * Each comparison puts the literal first, so a null key matches nothing instead of throwing.
     * Many keys, such as role_create, logout, user_action and the ty_event_* keys, end in
     * onRoleEvent, which forwards to NetMethod.onEvent just like onLogin or onPay.
     */
    private static void dispatchEvent(Context context, ZendaNixTjEventInfo event) {
        String eventKey = event.getEventKey();
        if ("start_app".equals(eventKey)) {
            TjManager.getInstance().start();
        } else if ("init".equals(eventKey)) {
            TjManager.getInstance().onInit(event);
        } else if ("activate".equals(eventKey)) {
            TjManager.getInstance().onActivate(event);
        } else if ("register".equals(eventKey)) {
            TjManager.getInstance().onRegister(event);
        } else if ("login".equals(eventKey)) {
            // The core user becomes the ToutiaoStats unique ID before the login is forwarded, and
            // logout below resets it to null.
            ToutiaoStats.setUserUniqueID(event.getCoreUser());
            TjManager.getInstance().onLogin(event);
        } else if ("pay".equals(eventKey)) {
            TjManager.getInstance().onPay(event);
        } else if ("role".equals(eventKey)) {
            TjManager.getInstance().onRole(event);
        } else if ("role_create".equals(eventKey)) {
            TjManager.getInstance().onRoleEvent(event);
        } else if ("role_login".equals(eventKey)) {
            TjManager.getInstance().onRoleEvent(event);
        } else if ("role_rank".equals(eventKey)) {
            TjManager.getInstance().onRoleEvent(event);
        } else if ("castle_rank".equals(eventKey)) {
            TjManager.getInstance().onRoleEvent(event);
        } else if ("logout".equals(eventKey)) {
            ToutiaoStats.setUserUniqueID(null);
            TjManager.getInstance().onRoleEvent(event);
        } else if ("user_action".equals(eventKey)) {
            // user_action goes through onEvent, while smsdk_user_action below goes to
            // NetMethod.onUserAction, so the two keys are handled differently.
            TjManager.getInstance().onRoleEvent(event);
        } else if ("crash".equals(eventKey)) {
            TjManager.getInstance().onCrash();
        } else if ("online_v2".equals(eventKey)) {
            TjManager.getInstance().startOnline(event);
        } else if ("stop_online".equals(eventKey)) {
            TjManager.getInstance().stopOnline(event);
        } else if ("destroy_online".equals(eventKey)) {
            TjManager.getInstance().destroyOnline(event);
        } else if ("other".equals(eventKey)) {
            TjManager.getInstance().onOther(event);
        } else if ("ty_event_get_url_101".equals(eventKey)) {
            TjManager.getInstance().onRoleEvent(event);
        } else if ("ty_event_get_url".equals(eventKey) || "ty_event_get_token".equals(eventKey) || "ty_event_get_phone".equals(eventKey)) {
            TjManager.getInstance().onRoleEvent(event);
        } else if ("smsdk_user_action".equals(eventKey)) {
            TjManager.getInstance().onUserAction(event);
        } else if ("smsdk_user_action_upload_now".equals(eventKey)) {
            // The event itself is not passed; this only calls uploadUserActionNow.
            TjManager.getInstance().uploadNow();
        }
    }

    /**
     * Handles the third_* keys by forwarding the event, or one field of it, to the third-party SDK
     * calls in TjManager.
     */
    private static void dispatchThirdEvent(Context context, ZendaNixTjEventInfo event) {
        String eventKey = event.getEventKey();
        if ("third_start".equals(eventKey)) {
            TjManager.getInstance().onThirdStart(event);
        } else if ("third_activate".equals(eventKey)) {
            TjManager.getInstance().onThirdActivate(event);
        } else if ("third_init".equals(eventKey)) {
            TjManager.getInstance().onThirdInit(event);
        } else if ("third_register".equals(eventKey)) {
            TjManager.getInstance().onThirdRegister(event);
        } else if ("third_login".equals(eventKey)) {
            TjManager.getInstance().onThirdLogin(event);
        } else if ("third_pay".equals(eventKey)) {
            TjManager.getInstance().onThirdPay(event);
        } else if ("third_role_create".equals(eventKey)) {
            TjManager.getInstance().onThirdRoleCreate(event);
        } else if ("third_role_level_up".equals(eventKey)) {
            TjManager.getInstance().onThirdRoleLevelUp(event);
        }
    }

    /**
     * Neither lifecycle hook checks isInitialized, so both reach the stats classes even before
     * create has run.
     */
    public static void onResume(Context context) {
        ToutiaoStats.onResume(context);
        GdtStats.onAppStart(context);
    }

    public static void onPause(Context context) {
        ToutiaoStats.onPause(context);
    }

    @Deprecated
    public static void retain(Context context) {
        GdtStats.retain(context);
    }

    /**
     * Reports next-day retention at most once per user. The flag next_day_<userId> is written only
     * after KuaishouStats is told, so a later call finds it true and returns. If isNextDay is
     * false nothing is stored and a later call can still report. A null context or any empty
     * string returns at once.
     */
    public static void onNextDayStay(Context context, String userId, String regDate, String curDate) {
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(regDate) || TextUtils.isEmpty(curDate)) {
            return;
        }
        try {
            String key = "next_day_" + userId;
            boolean stay = PreferenceStore.getInstance(context).getBoolean(key, false);
            if (!stay) {
                // Only the first 10 characters are compared, the yyyy-MM-dd part of a yyyy-MM-dd
                // HH:mm:ss value. A shorter string throws StringIndexOutOfBoundsException, which
                // the catch prints, so nothing is reported or stored.
                if (DateUtils.isNextDay(regDate.substring(0, 10), curDate.substring(0, 10))) {
                    KuaishouStats.onNextDayStay();
                    PreferenceStore.getInstance(context).putBoolean(key, true);
                    DebugLog.debug("次日留存");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same once-per-user pattern as onNextDayStay, using the flag a_week_<userId> and
     * DateUtils.isWeekLater on the first 10 characters of each date.
     */
    public static void onWeekStay(Context context, String userId, String regDate, String curDate) {
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(regDate) || TextUtils.isEmpty(curDate)) {
            return;
        }
        try {
            String key = "a_week_" + userId;
            boolean stay = PreferenceStore.getInstance(context).getBoolean(key, false);
            if (!stay) {
                if (DateUtils.isWeekLater(regDate.substring(0, 10), curDate.substring(0, 10))) {
                    KuaishouStats.onWeekStay();
                    PreferenceStore.getInstance(context).putBoolean(key, true);
                    DebugLog.debug("七日留存");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExitApp() {
        UcStats.onExitApp();
    }

    /**
     * Static synchronized, so concurrent builds are serialized on the class and each setExtJson
     * call stores a finished data object. The result has two fields: key, holding the event key,
     * and data, holding the merged device and ext fields. A JSONException still returns whatever
     * eventJson holds, and a failure in setExtJson is printed without changing the return value.
     */
    public static synchronized String buildEventJson(ZendaNixTjEventInfo event) {
        JSONObject deviceInfoJson = buildDeviceInfo(event);
        // putExtInfo adds to the same object and returns it, so this reassignment keeps the
        // reference unchanged.
        deviceInfoJson = putExtInfo(deviceInfoJson, event);
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("key", event.getEventKey());
            eventJson.put("data", deviceInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            NetMethod.requireInstance().setExtJson(deviceInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventJson.toString();
    }

    /**
     * @param event 统计事件信息
     * @return 公共数据
     */
    public static JSONObject buildDeviceInfo(ZendaNixTjEventInfo event) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("_sdk_id", event.getSdkId());
            jsonObject.put("_sdk_version", event.getSdkVersion());
            jsonObject.put("tj_sdk_version", TjConstants.SDK_VERSION.NAME);
            jsonObject.put("_sdk_full_version", event.getSdkFullVersion());
            jsonObject.put("check_key", event.getCheckKey());
            jsonObject.put("device_code", event.getDeviceCode());
            jsonObject.put("_package_id", event.getPackageId());
            jsonObject.put("_game_id", event.getGameId());
            jsonObject.put("_game_name", event.getGameName());
            jsonObject.put("_game_version", event.getAppVersion());
            jsonObject.put("_package_name", event.getPackageName());
            jsonObject.put("_login_name", event.getLoginAccount());
            jsonObject.put("_login_time", event.getLoginTime());
            // For these four role keys, _cp_open_id and _core_account prefer the role-login values
            // and fall back when those are empty. For example, with roleLoginOpenId "" and openId
            // "u1", _cp_open_id is "u1". putExtInfo checks the same key list and must stay in step
            // with it.
            if ("role_login".equals(event.getEventKey()) || "role_rank".equals(event.getEventKey()) ||
                    "castle_rank".equals(event.getEventKey()) || "role_create".equals(event.getEventKey())) {
                String roleLoginOpenId = event.getRoleLoginOpenId();
                String logCpOpenId = TextUtils.isEmpty(roleLoginOpenId) ? event.getOpenId() : roleLoginOpenId;
                jsonObject.put("_cp_open_id", logCpOpenId);
                String logCoreAccount = event.getRoleLoginCoreUser();
                logCoreAccount = TextUtils.isEmpty(logCoreAccount) ? event.getCoreUser() : logCoreAccount;
                jsonObject.put("_core_account", logCoreAccount);
            } else {
                jsonObject.put("_cp_open_id", event.getOpenId());
                jsonObject.put("_core_account", event.getCoreUser());
            }
            // Always the plain open ID, so for role events that carry their own role-login open ID
            // the two fields differ.
            jsonObject.put("_sdk_open_id", event.getOpenId());
            jsonObject.put("_mac", event.getMac());
            jsonObject.put("_imei", event.getImei());
            jsonObject.put("_imsi", event.getImsi());
            jsonObject.put("android_id", event.getAndroidId());
            jsonObject.put("android_serial_number", event.getSerialNumber());
            jsonObject.put("_device_type", event.getModel());
            jsonObject.put("_mobile_type", event.getCarrierName());
            jsonObject.put("_os", event.getPlatform());
            jsonObject.put("_os_version", event.getOsVersionRelease());// android release
            jsonObject.put("os_version_int", event.getOsVersion());
            jsonObject.put("_network_type", event.getNetworkType());
            jsonObject.put("_screen_width", event.getScreenWidth());
            jsonObject.put("_screen_height", event.getScreenHeight());
            jsonObject.put("_ram", event.getRam());
            jsonObject.put("_ram_left", event.getRamLeft());
            jsonObject.put("_device_key", event.getDeviceKey());

            jsonObject.put("child_channel_info", event.getChannelInfo());
            jsonObject.put("channel_alter", event.getChannelAlter());
            jsonObject.put("channel_id", event.getChannelId());
            jsonObject.put("channel_label", event.getChannelLabel());
            jsonObject.put("msa_oaid", event.getMsaOAID());
            jsonObject.put("emulator", event.getEmulator());

        } catch (Exception e) {
            DebugLog.debug(e.toString());
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Modifies inJson in place and returns it.
     */
    public static JSONObject putExtInfo(JSONObject inJson, ZendaNixTjEventInfo event) {
        // Every field reads getExtInfo(). If it returns null, the first put throws, the catch logs
        // it and inJson comes back with no ext fields.
        try {
            inJson.put("ext_key", event.getExtInfo().getKey());
            inJson.put("ext_content", event.getExtInfo().getContent());

            // Same four keys as in buildDeviceInfo, and only these events carry the role and
            // server fields.
            if ("role_login".equals(event.getEventKey()) || "role_rank".equals(event.getEventKey()) ||
                    "castle_rank".equals(event.getEventKey()) || "role_create".equals(event.getEventKey())) {

                inJson.put("_role_vip", event.getExtInfo().getVip());
                inJson.put("_role_name", event.getExtInfo().getRoleName());
                inJson.put("_role_id", event.getExtInfo().getRoleId());
                inJson.put("_role_rank", event.getExtInfo().getLevel());
                inJson.put("_castle_rank", event.getExtInfo().getCastleRank());
                inJson.put("_game_server", event.getExtInfo().getServerId());
            }
            inJson.put("_count_time", event.getExtInfo().getOnlineTime());
            inJson.put("_error_content", event.getExtInfo().getCrashContent());
            inJson.put("_error_type", event.getExtInfo().getCrashType());
            inJson.put("_app_id", event.getExtInfo().getAppId());
            inJson.put("ext_info", event.getExtInfo().getExtInfo());
            inJson.put("_ty_result", event.getExtInfo().getTyResult());
            inJson.put("_ty_phone_num", event.getExtInfo().getTyPhoneNum());
            inJson.put("_err_str", event.getExtInfo().getTyErrorStr());
            inJson.put("_type", event.getExtInfo().getTyType());
            // User-action fields go only on smsdk_user_action events, and their keys time_start,
            // time_end, number and tj_number have no leading underscore.
            if ("smsdk_user_action".equals(event.getEventKey())) {
                inJson.put("_user_action_event_id", event.getExtInfo().getUserActionEventID());
                inJson.put("_user_action_result", event.getExtInfo().getUserActionResult());
                inJson.put("_user_action_reason", event.getExtInfo().getUserActionReason());
                inJson.put("time_start", event.getExtInfo().getUserActionEventStartTime());
                inJson.put("time_end", event.getExtInfo().getUserActionEventEndTime());
                inJson.put("number", event.getExtInfo().getUserActionEventNumber());
                inJson.put("tj_number", event.getExtInfo().getTjReceiveEventNumber());
            }
            inJson.put("_time", event.getExtInfo().getTjReceiveTime());
            inJson.put("log_cp_open_id", event.getExtInfo().getLogCpOpenId());
            inJson.put("log_sdk_open_id", event.getExtInfo().getLogSdkOpenId());
            inJson.put("log_sdk_core_account", event.getExtInfo().getLogSdkCoreUser());

        } catch (Exception e) {
            DebugLog.debug(e.toString());
            e.printStackTrace();
        }
        // 直接返回传入的对象
        return inJson;
    }

    public static String getOAID() {
        return NetMethod.requireInstance().getMsaOAID();
    }

    public static String getSdkFullVersion() {
        return NetMethod.requireInstance().getSdkFullVersion();
    }

    public static String getDeviceKey(Context context) {
        return DeviceKeyProvider.getCachedDeviceKey(context);
    }

    /**
     * The context is ignored; the object comes from NetMethod.getExtJson, and buildEventJson feeds
     * NetMethod through setExtJson.
     */
    public static JSONObject getDeviceJSONObject(Context context) {
        return NetMethod.requireInstance().getExtJson();
    }
}

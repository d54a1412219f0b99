/*
 * Public entry points for the host app. Each method wraps its dispatcher call in a try that prints
 * and swallows any Exception, so such failures never reach the caller. create, initTj and tjEvent
 * log and return on a null context or event, and tjEvent also rejects an empty event key. The
 * string getters return an empty string on failure and getDeviceJSONObject never returns null.
 * create has to run first, since tjEvent drops events until create has configured the server.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.util.DebugLog;

import org.json.JSONObject;

public class ZendaNixTjSdk {

    /**
     * 创建统计SDK
     *
     * @param context 上下文
     * @param event   事件
     */
    public static void create(Context context, ZendaNixTjEventInfo event) {

        if (context == null) {
            DebugLog.debug("error:create(), the  Context is null");
            return;
        }

        if (event == null) {
            DebugLog.debug("error:create(), the ZendaNixTjEventInfo is null");
            return;
        }

        try {
            ZendaNixTjDispatcher.create(context, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化统计模块
     *
     * @param context 上下文
     * @param event   事件
     */
    public static void initTj(Context context, ZendaNixTjEventInfo event) {

        if (context == null) {
            DebugLog.debug("error:initTj(), the  Context is null");
            return;
        }

        if (event == null) {
            DebugLog.debug("error:initTj(), the ZendaNixTjEventInfo is null");
            return;
        }

        try {
            ZendaNixTjDispatcher.initTj(context, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context 上下文
     * @param event   事件
     */
    public static void tjEvent(Context context, ZendaNixTjEventInfo event) {

        if (context == null) {
            DebugLog.debug("error:tjEvent(), the Context is null");
            return;
        }

        if (event == null) {
            DebugLog.debug("error:tjEvent(), the ZendaNixTjEventInfo is null");
            return;
        }

        // Events are routed by key string, so an event with no key could never be handled.
        if (TextUtils.isEmpty(event.getEventKey())) {
            DebugLog.debug("error:tjEvent(), the event key in ZendaNixTjEventInfo is empty");
            return;
        }
        try {
            // An event that passes these checks can still be dropped silently by the dispatcher if
            // create has not configured the server yet.
            ZendaNixTjDispatcher.tjEvent(context, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在获得焦点的时候调用
     *
     * @param context
     */
    public static void onResume(Context context) {
        // Unlike create, initTj and tjEvent, there is no null check on context here; it goes
        // straight to the stats classes.
        try {
            ZendaNixTjDispatcher.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每个页面的失去焦点方法调用
     *
     * @param context
     */
    public static void onPause(Context context) {
        try {
            ZendaNixTjDispatcher.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context 上下文
     */
    @Deprecated
    public static void retain(Context context) {
        try {
            ZendaNixTjDispatcher.retain(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 次日留存事件
     *
     * @param context 上下文
     * @param userId  用户ID
     * @param regDate 登录记录的最新时间，格式：2020-07-18 12:00:00
     * @param curDate 当前运行时间，格式：2020-07-18 12:00:00
     */
    public static void onNextDayStay(Context context, String userId, String regDate, String curDate) {
        // A null context or empty arguments are filtered in the dispatcher, which also skips
        // silently when a date is shorter than 10 characters.
        try {
            ZendaNixTjDispatcher.onNextDayStay(context, userId, regDate, curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 七日留存事件
     *
     * @param context 上下文
     * @param userId  用户ID
     * @param regDate 登录记录的最新时间，格式：2020-07-18 12:00:00
     * @param curDate 当前运行时间，格式：2020-07-18 12:00:00
     */
    public static void onWeekStay(Context context, String userId, String regDate, String curDate) {
        // Same input rules as onNextDayStay, and the flag stored per userId allows at most one
        // report per user.
        try {
            ZendaNixTjDispatcher.onWeekStay(context, userId, regDate, curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出游戏时调用
     */
    public static void onExitApp() {
        try {
            ZendaNixTjDispatcher.onExitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOAID() {
        try {
            // A null from NetMethod passes through as null; only an exception turns into the empty
            // string.
            return ZendaNixTjDispatcher.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setDebug(boolean debug) {
    }

    public static void clearCache(Context context) {
    }

    public static String getDeviceKey(Context context) {
        try {
            return ZendaNixTjDispatcher.getDeviceKey(context);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSdkFullVersion() {
        try {
            return ZendaNixTjDispatcher.getSdkFullVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * If the dispatcher returns null or throws, a new empty JSONObject is returned, so callers can
     * use the result without a null check.
     */
    public static JSONObject getDeviceJSONObject(Context context) {
        JSONObject ext = null;
        try {
            ext = ZendaNixTjDispatcher.getDeviceJSONObject(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ext == null) {
            ext = new JSONObject();
        }
        return ext;
    }
}

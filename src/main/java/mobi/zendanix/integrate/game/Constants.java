/*
 * Holds mutable game settings, server URL families with a -b variant for each, endpoint addresses,
 * SharedPreferences keys and role-report scene names. SERVER is read in the static initializer, so
 * setting zendanix.server after Constants is first used does not change any URL. When the property
 * is unset, the default "" leaves every address a bare path, such as /api/agree.
 */
package mobi.zendanix.integrate.game;

/**
 * Shared values of the SDK. The game config fields are filled from data.sm by
 * DefaultGameMethod.applicationInit; the server hosts are derived once, when this class loads,
 * from the system property zendanix.server (a base URL such as http://127.0.0.1:8910).
 */
public class Constants {

    public static final String TAG = "ZendaNix";

    // 游戏配置 (data.sm)
    public static int ZENDANIX_GAME_ID = 0;
    public static int ZENDANIX_PACKET_ID = 0;
    public static String CHECK_PACKAGE = "cl";
    public static String SDK_ID = "";
    public static String CHANNEL_ID = "";
    public static String CHANNEL_VERSION = "";
    public static String SERIAL_ID = "";
    public static String SERIAL_VERSION = "";
    public static String SUBJECT_ID = "1";
    public static String PY_ID = "";

    public static String APP_VERSION_NAME = "";
    public static int APP_VERSION_CODE = 0;
    public static String CHANNEL_SDK_VERSION = "";

    public static String DEVICE_ID = "";

    /**
     * 1 portrait, 2 landscape (the values of Configuration.ORIENTATION_*).
     */
    public static int SCREENT_ORIENT = 1;

    public static final int RH_SDK_PLATFORM = 1;

    // 服务器域名, 主域名与备用域名
    private static final String SERVER = System.getProperty("zendanix.server", "");
    /**
     * Each family pairs a main path with a -b path on the same server: with server S, API_19MENG
     * is S/api/ and API_49YU is S/api-b/.
     */
    public static final String API_19MENG = SERVER + "/api/";
    public static final String API_49YU = SERVER + "/api-b/";
    public static final String PASSPORT_910APP = SERVER + "/passport/";
    public static final String PASSPORT_49YU = SERVER + "/passport-b/";
    public static final String PAY_910APP = SERVER + "/pay/";
    public static final String PAY_49YU = SERVER + "/pay-b/";

    // 接口地址
    public static final String GET_AGREE = API_19MENG + "agree";
    /**
     * Endpoints are built by appending to the main hosts: STRONG_UPDATE is S/api/update and
     * GET_ORDER_ID is S/pay/order.
     */
    public static final String STRONG_UPDATE = API_19MENG + "update";
    public static final String GET_NOTICE = API_19MENG + "notice";
    public static final String LOGIN_VERIFY = PASSPORT_910APP + "login/verify";
    public static final String GET_CACHE_INFO = PASSPORT_910APP + "cache/get";
    public static final String UPLOAD_CACHE_INFO = PASSPORT_910APP + "cache/upload";
    public static final String GET_ORDER_ID = PAY_910APP + "order";

    // 备用域名启用时间 (SharedPreferences "ZendaNix")
    public static final String RH_BACKUP_DOMAIN_API_19MENG_ENABLE_TIME = "backup_domain_api_enable_time";
    public static final String RH_BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME = "backup_domain_passport_enable_time";
    public static final String RH_BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME = "backup_domain_pay_enable_time";

    // 协议与权限 (SharedPreferences "ZendaNix")
    public static final String PRIVACY_VERSION = "privacy_version";
    public static final String USER_VERSION = "user_version";
    public static final String READ_AGREE_STATE = "read_agree_state";
    public static final String AGREE_TO_LOGIN = "agree_to_login";
    public static final String AGREE_PERMISSIONS_LIST = "agree_permissions_list";
    public static final String PERMISSIONS_CONFIRM = "permissions_confirm";
    public static final String STRING_DEVICE_ID = "device_id";

    // 角色上报场景
    public static final String ROLE_TYPE_CREATE_ROLE = "createRole";
    /**
     * These scene names are strings, unlike the integer type codes that com.valmelor.sdk.RoleInfo
     * uses.
     */
    public static final String ROLE_TYPE_ENTER_SERVER = "enterServer";
    public static final String ROLE_TYPE_LEVEL_UP = "levelUp";
    public static final String ROLE_TYPE_CASTLE_RANK = "castleRank";
    public static final String ROLE_TYPE_EXIT_SERVER = "exitServer";

    public static final String STRING_LOGIN_FAIL = "登录失败";
    public static final String KEY_GAIN_GAME_COIN = "gain_game_coin";
    public static final String KEY_CONSUM_GAME_COIN = "consume_game_coin";
    public static final String CHANNEL_LABEL_YXF = "yxf";

    public static final String HTTP_HEAD = "http://";
    public static final String HTTPS_HEAD = "https://";

    /**
     * Returns its argument unchanged.
     */
    public static String decodeConstant(String value) {
        // An identity function: any value, null included, comes back exactly as given.
        return value;
    }
}

/*
 * Holds the SDK's fixed values in nested holder classes: event name strings, extra-data key
 * strings, numeric user-action ids, the SDK version, and success and failure codes. Nothing here
 * has logic. Other code receives the values, not the field names, so renaming a field changes
 * nothing at run time, but changing a value changes what is recorded.
 */
package mobi.zendanix.tj.util;

/**
 * sdk 常量.
 */

public class TjConstants {
    /**
     * Event name strings. No two values in this class are the same.
     */
    public static final class KEY {

        public static final String INIT = "init";//初始化完成后事件
        public static final String START = "start_app";//app启动事件
        /**
         * Only the online start value has a "_v2" suffix; its stop and destroy partners do not, so
         * the three strings follow no shared pattern.
         */
        public static final String START_ONLINE = "online_v2";
        public static final String STOP_ONLINE = "stop_online";
        public static final String DESTROY_ONLINE = "destroy_online";
        public static final String LOGIN = "login";
        public static final String LOGOUT = "logout";
        public static final String REGISTER = "register";
        public static final String PAY = "pay";
        public static final String OTHER = "other";
        public static final String DEVICE_INFO = "device_info";
        public static final String CRASH = "crash";
        public static final String ACTIVATE = "activate";
        //role_create
        public static final String ROLE = "role";
        /**
         * ROLE_CREATE and ROLE_LOGIN use the same strings as EXT_KEY.ROLE_CREATE and
         * EXT_KEY.ROLE_LOGIN, so the string alone does not show which class it came from.
         */
        public static final String ROLE_CREATE = "role_create";
        public static final String ROLE_LOGIN = "role_login";
        public static final String ROLE_RANK = "role_rank";
        public static final String CASTLE_RANK = "castle_rank";


        /**
         * The THIRD_ values put "third_" in front of event names. THIRD_ROLE_LEVEL_UP has no
         * partner without the prefix in this class.
         */
        public static final String THIRD_INIT = "third_init";

        public static final String THIRD_ACTIVATE = "third_activate";
        public static final String THIRD_START = "third_start";
        public static final String THIRD_LOGIN = "third_login";
        public static final String THIRD_REGISTER = "third_register";
        public static final String THIRD_ROLE_CREATE = "third_role_create";
        public static final String THIRD_ROLE_LEVEL_UP = "third_role_level_up";

        public static final String THIRD_PAY = "third_pay";

        //smk_start

        public static final String SMSDK_USER_ACTION = "smsdk_user_action";
        /**
         * USER_ACTION's value is the tail of SMSDK_USER_ACTION's value, so matching by substring
         * would mix the two up.
         */
        public static final String SMSDK_USER_ACTION_UPLOAD_NOW = "smsdk_user_action_upload_now";
        public static final String USER_ACTION = "user_action";
        //smk_end

        public static final String TY_EVENT_GET_PHONE = "ty_event_get_phone";
        /**
         * The four TY_EVENT values share the "ty_event_" prefix. GET_URL_101 differs from GET_URL
         * only by its suffix.
         */
        public static final String TY_EVENT_GET_TOKEN = "ty_event_get_token";
        public static final String TY_EVENT_GET_URL = "ty_event_get_url";
        public static final String TY_EVENT_GET_URL_101 = "ty_event_get_url_101";
    }

    /**
     * Extra-data keys sent alongside events. Their casing is not uniform, as in "in_LoginPage", so
     * they must be matched exactly.
     */
    public static final class EXT_KEY {
        //登陆页面和注册页面打点
        public static final String IN_LOGINPAGE = "in_LoginPage";//进入登陆框
        public static final String IN_REGISTER_PAGE = "in_register_page";//进入注册框
        public static final String CLICK_REGISTER_BUTTON = "click_register_button";//注册流程点击事件
        public static final String REGISTER_RESULT = "register_result";//注册结果成功，失败
        public static final String LOGIN_AFTER_REGISTER_RESULT = "login_after_register_result";//注册后登录结果

        //响应码打点 INIT，REQUEST_PAY,ROLE_LOGIN,ROLE_CREATE,ROLE_LEVEL_UP
        public static final String INIT_RESULT = "init_result";
        public static final String REQUEST_PAY = "request_pay";//支付接口返回状态
        public static final String ROLE_CREATE = "role_create";
        /**
         * This value is shortened to "role_lvlup" and does not equal the field name in lower case.
         */
        public static final String ROLE_LEVEL_UP = "role_lvlup";
        public static final String ROLE_LOGIN = "role_login";

        //金币消耗/获取
        public static final String COIN_GET = "coin_get";
        /**
         * Together with COIN_GET, a pair of keys for coins gained and coins spent.
         */
        public static final String COIN_CONSUME = "coin_consume";

        public static final String TODAY_HEAD = "today_head";
        public static final String THIRD_GDT_INIT = "third_gdt_init";

        /**
         * Page names for user-action events. Each value drops the SMSDK_USER_ACTION_ prefix and
         * keeps only the page part.
         */
        public static final String SMSDK_USER_ACTION_USER_PAGE = "user_page";
        public static final String SMSDK_USER_ACTION_GATEWAY_PAGE = "gateway_page";
        public static final String SMSDK_USER_ACTION_SMS_LOGIN_PAGE = "sms_login_page";
        public static final String SMSDK_USER_ACTION_FLOATING_WINDOW_PAGE = "floating_window_page";
        public static final String SMSDK_USER_ACTION_COMMUNITY_PAGE = "community_page";
        public static final String SMSDK_USER_ACTION_PAYMENT_PAGE = "payment_page";
        public static final String SMSDK_USER_ACTION_LOGIN_PAGE = "login_page";
        public static final String SMSDK_USER_ACTION_REG_PAGE = "reg_page";
        public static final String SMSDK_USER_ACTION_OTHER_LOGIN_PAGE = "other_login_page";
        public static final String SMSDK_USER_ACTION_RETRIEVE_PASSWORD_PAGE = "retrieve_password_page";
        /**
         * These two values contain parentheses, unlike the other keys, so any code that treats
         * keys as identifiers must accept those characters.
         */
        public static final String SMSDK_USER_ACTION_REAL_NAME_PROMPT_10_MIN = "real_name_prompt(10min)";
        public static final String SMSDK_USER_ACTION_REAL_NAME_PROMPT_0_MIN = "real_name_prompt(0min)";
        public static final String SMSDK_USER_ACTION_CUSTOMER_SERVICE_PAGE = "customer_service_page";
    }

    /**
     * Numeric action ids. They run from 1 to 104 with no value repeated and skip 59 to 62. They
     * are not declared in numeric order, so a new id must be checked against the whole list.
     */
    public static final class SMSDK_USER_ACTION_EVENT {

        public static final int CUSTOMER_SERVICE_CENTER_TOP_TAB = 28; //1.	客服中心–顶部Tab
        public static final int CUSTOMER_SERVICE_CENTER_HOME_PAGE_ONLINE_BUTTON = 29;//	2.	客服中心首页–在线按钮
        public static final int CUSTOMER_SERVICE_CENTER_QUESTION_LIST_ONLINE_BUTTON = 30;//	3.	客服中心提问列表–在线按钮
        public static final int CUSTOMER_SERVICE_CENTER_QUESTION_DETAIL_ONLINE_BUTTON = 31;//	4.	客服中心提问详情–在线按钮
        public static final int CUSTOMER_SERVICE_CENTER_SEARCH_PAGE_ONLINE_BUTTON = 32;//	5.	客服中心搜索页–在线按钮
        public static final int ONLINE_CUSTOMER_SERVICE_CLICK_LOGIN = 33;//	6.	在线客服弹层–点击登录按钮
        /**
         * The numbers inside the trailing comments repeat and restart, so they are not the ids.
         * The ids are 38 here and 40 and 39 on the next two lines.
         */
        public static final int ONLINE_CUSTOMER_SERVICE_CLICK_SMS_LOGIN = 38;//	6.	在线客服弹层–点击一键登录按钮
        public static final int LOGIN_OTHER_LOGIN = 40;//	6.	其它登录方式
        public static final int LOGIN_OPEN_LOGIN = 39;//	6.	登录方式

        public static final int ONLINE_CUSTOMER_SERVICE_CLICK_TEXT = 34;//	7.	在线客服弹层–点击文字
        public static final int ONLINE_FEEDBACK_SUBMIT = 35; //8.	在线反馈提交
        public static final int ONLINE_FEEDBACK_EDIT = 36;//	9.	在线反馈–点编辑框
        public static final int CUSTOMER_SERVICE_CENTER_QUESTION_DETAIL_CLICK_TEXT = 37;//	10.	客服中心提问详情–点击文字链接

        /**
         * The user-center ids are declared in descending order, from 53 down to 45.
         */
        public static final int USER_DAIJINQUAN = 53;//用户中心——代金券
        public static final int USER_POINT = 52;//用户中心——我的点券
        public static final int USER_WANYOUBI = 51;
        public static final int USER_REAL_NAME = 50;
        public static final int USER_GAME_RECORD = 49;
        public static final int USER_MODIFY_PSW = 48;
        public static final int USER_BIND_PHONE = 47;
        public static final int USER_SWITCH_ACCOUNT = 46;
        public static final int REG_OPEN_REG = 45;

        /**
         * The local-phone and SMS ids also run downward, from 44 to 41.
         */
        public static final int SMS_LOCAL_PHONE_TIPS_NO = 44;//	12.	本机号码弹层——切换其它手机号
        public static final int SMS_LOCAL_PHONE_TIPS_YES = 43;//	13.	立即登录
        public static final int SMS_LOCAL_PHONE_TIPS_OPEN = 42;//	14.	本机号码弹层显示
        public static final int SMS_SEND = 41;//	14.	发送验证码

        /**
         * Ids continue at 63 through 69, after the unused 59 to 62.
         */
        public static final int OTHER_LOGIN_ONE_CLICK_PHONE_LOGIN = 63;//	14.	一键登录
        public static final int GATEWAY_COMMUNITY = 64;//	14.	社区按钮点击
        public static final int COMMUNITY_PAGE_ONE_KEY_JOIN_GROUP = 65;//	14.	一键加群按钮
        public static final int COMMUNITY_PAGE_SAVE_QR_CODE = 66;//	14.	保存二维码按钮
        public static final int FLOATING_WINDOW_PAGE_POP_UP_GIFT = 67;//	15.	任务悬浮框弹出
        public static final int FLOATING_WINDOW_PAGE_GET_GIFT = 68;//	16.	领取
        public static final int FLOATING_WINDOW_PAGE_CLOSE = 69;//	17.	关闭

        /**
         * From 70 to 104 the real-name ids repeat one pattern per entry point: open, now, guests,
         * non-mainland. The entry points are login, reg, the 10-minute prompt, the 0-minute
         * prompt, pay, user and find-password.
         */
        public static final int LOGIN_OPEN_REAL_NAME_VERIFICATION = 70;//	25.	实名认证弹窗显示
        public static final int LOGIN_REAL_NAME_NOW = 71;//	26.	去实名认证
        public static final int LOGIN_NON_REAL_NAME_GUESTS = 72;
        public static final int LOGIN_NON_MAINLAND_GAME_PLAYER = 73;//	27.	非内地游戏玩家
        public static final int REG_OPEN_REAL_NAME_VERIFICATION = 74;
        public static final int REG_REAL_NAME_NOW = 75;
        public static final int REG_NON_REAL_NAME_GUESTS = 76;
        public static final int REG_NON_MAINLAND_GAME_PLAYER = 77;

        /**
         * The 10-minute and 0-minute prompt groups each start with a TIPS id before the usual
         * four.
         */
        public static final int REAL_NAME_PROMPT_10_MIN_TIPS = 78;
        public static final int REAL_NAME_PROMPT_10_MIN_OPEN_REAL_NAME_VERIFICATION = 79;
        public static final int REAL_NAME_PROMPT_10_MIN_REAL_NAME_NOW = 80;
        public static final int REAL_NAME_PROMPT_10_MIN_NON_REAL_NAME_GUESTS = 81;
        public static final int REAL_NAME_PROMPT_10_MIN_NON_MAINLAND_GAME_PLAYER = 82;

        public static final int REAL_NAME_PROMPT_0_MIN_TIPS = 83;
        public static final int REAL_NAME_PROMPT_0_MIN_OPEN_REAL_NAME_VERIFICATION = 84;
        public static final int REAL_NAME_PROMPT_0_MIN_REAL_NAME_NOW = 85;
        public static final int REAL_NAME_PROMPT_0_MIN_NON_REAL_NAME_GUESTS = 86;
        public static final int REAL_NAME_PROMPT_0_MIN_NON_MAINLAND_GAME_PLAYER = 87;

        public static final int PAY_REAL_NAME_TIPS = 88;
        public static final int PAY_OPEN_REAL_NAME_VERIFICATION = 89;
        public static final int PAY_REAL_NAME_NOW = 90;
        public static final int PAY_NON_REAL_NAME_GUESTS = 91;
        public static final int PAY_NON_MAINLAND_GAME_PLAYER = 92;

        /**
         * The user group has no guests id; instead it adds go-back 96 and close 97.
         */
        public static final int USER_OPEN_REAL_NAME_VERIFICATION = 93;
        public static final int USER_REAL_NAME_NOW = 94;
        public static final int USER_NON_MAINLAND_GAME_PLAYER = 95;
        public static final int USER_REAL_NAME_GO_BACK = 96;
        public static final int USER_REAL_NAME_CLOSE = 97;

        public static final int FPW_OPEN_REAL_NAME_VERIFICATION = 98;//找回密码实名认证弹窗显示
        public static final int FPW_REAL_NAME_NOW = 99;
        public static final int FPW_NON_REAL_NAME_GUESTS = 100;
        public static final int FPW_NON_MAINLAND_GAME_PLAYER = 101;

        /**
         * Go-back ids for login, reg and find-password come after the last group, as 102 to 104.
         */
        public static final int LOGIN_REAL_NAME_GO_BACK = 102;
        public static final int REG_REAL_NAME_GO_BACK = 103;
        public static final int FPW_REAL_NAME_GO_BACK = 104;


        /**
         * Ids 54 to 57 fill the gap between the user-center ids and 58.
         */
        public static final int CUSTOMER_SERVICE_CENTER_LOCAL_PHONE_TIPS_OPEN = 55;
        public static final int CUSTOMER_SERVICE_CENTER_LOCAL_PHONE_TIPS_YES = 56;
        public static final int CUSTOMER_SERVICE_CENTER_LOCAL_PHONE_TIPS_NO = 57;

        public static final int CUSTOMER_SERVICE_CENTER_SEND_BUTTON = 54;//立即发送

        public static final int SMS_REGISTER = 26;//	立即注册
        public static final int SMS_LOGIN = 27;//	立即登录

        /**
         * Login ids take 5 to 9 and reg ids take 1 to 4, below.
         */
        public static final int LOGIN_ONE_CLICK_PHONE_LOGIN = 8;
        public static final int LOGIN_LOGIN = 5;
        public static final int LOGIN_SMS_LOGIN = 6;


        public static final int LOGIN_FIND_PSW = 9;
        public static final int LOGIN_REGISTER = 7;

        public static final int REG_ONE_CLICK_PHONE_REGISTER = 3;
        public static final int REG_DELETE_ACCOUNT = 1;
        public static final int REG_REGISTER_NOW = 2;
        public static final int REG_GO_BACK = 4;

        public static final int SMS_ACCOUNT_LOGIN = 10;//	7.	账号登录

        public static final int FPW_CUSTOMER_SERVIC = 11;//	8.	找客服
        public static final int FPW_VERIFICATION = 12;
        public static final int FPW_RESET_LOGIN = 13;

        /**
         * Pay panel ids take 14 to 17. Viewing more payment methods is 58, further down.
         */
        public static final int PAY_OPEN = 14;//	9.	支付面板弹出
        public static final int PAY_CLOSE_BUTTON = 15;//	10.	点击关闭按钮
        public static final int PAY_CLOSE_BACK_KEY = 16;//	11.	手机返回键
        public static final int PAY_TYPE = 17;//	12.	点击支付方式

        public static final int PAY_MORE_PAYWAYS = 58;//	12.	查看更多支付方式

        /**
         * Gateway ids run in order from 18 to 25.
         */
        public static final int GATEWAY_FLOAT_BUTTON = 18;
        public static final int GATEWAY_USER = 19;
        public static final int GATEWAY_GIFT = 20;
        public static final int GATEWAY_MESSAGE = 21;
        public static final int GATEWAY_CUSTOMER_SERVICE = 22;
        public static final int GATEWAY_FORUM = 23;
        public static final int GATEWAY_WELFARE = 24;
        public static final int GATEWAY_INFORMATION = 25;

    }

    /**
     * The version name and the integer code are separate values; neither is derived from the
     * other.
     */
    public static final class SDK_VERSION {
        public static final String NAME = "2.0.10";
        public static final int CODE = 50;
    }

    /**
     * String forms of success and failure, unlike the int forms in RESULT_CODE.
     */
    public static final class TY_CODE {
        public static final String SUCCESS = "1";
        public static final String FAIL = "0";
    }

    /**
     * These fields are not final, so any assignment elsewhere changes them for every reader. They
     * are not compile-time constants either, so they cannot be used as switch case labels.
     */
    public static final class RESULT_CODE {
        public static int SUCCESS = 1;
        public static int FAIL = 0;
    }
}

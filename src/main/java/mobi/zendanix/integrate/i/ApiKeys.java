package mobi.zendanix.integrate.i;

import mobi.zendanix.integrate.game.Constants;

/**
 * Addresses and keys of the ZendaNix login layer (SdkLoginManager). The APIs are on the passport
 * host, so a failed request is retried on its backup; the login page is one of the H5 pages.
 */
public class ApiKeys {

	// 自动登录模式: base params + core_user -> {"data":{"mode":int}}
	public static final String AUTO_LOGIN_API = Constants.PASSPORT_910APP + "auto_login";
	// 缓存账号列表: base params + core_user_str -> {"data":[{core_user, login_account, has_contacted}]}
	public static final String USER_LIST_API = Constants.PASSPORT_910APP + "user_list";
	// 默认登录页 (GameTransferActivity)
	public static final String DEFAULT_LOGIN_TARGET = System.getProperty("zendanix.server", "") + "/h5/login";

	// keys of the game login info JSON
	public static final String CORE_USER_STR_KEY = "core_user_str";
	public static final String DEVICE_ID_KEY = "device_id";

	// where older SDKs kept the game login info (preferences key and channel file name)
	public static final String OLD_SDK_USER_KEY = "game_login_info";
}

/*
 * Cache key names produced by Constants.decodeConstant when the class loads. ACCOUNT_LIST_KEY
 * holds AccountStore's JSON account list through CacheHelper. DOUBTABLE_ID_KEY is read from the
 * shared cache by RequestParamBuilder.
 */
package mobi.zendanix.integrate.account;

import mobi.zendanix.integrate.game.Constants;

public class CacheKeys {
	public static final String KEY_RESERVED_3 = Constants.decodeConstant("");
	public static final String KEY_RESERVED_4 = Constants.decodeConstant("");
	public static final String ACCOUNT_LIST_KEY = Constants.decodeConstant("");
	public static final String ACCOUNT_INDEX_KEY = Constants.decodeConstant("");
	public static final String CORE_USER_KEY = Constants.decodeConstant("");
	public static final String DOUBTABLE_ID_KEY = Constants.decodeConstant("");
	public static final String GAME_LOGIN_INFO_KEY = Constants.decodeConstant("");
	public static final String CORE_USER_BY_OPEN_ID_KEY = Constants.decodeConstant("");
}

/*
 * String constants produced by Constants.decodeConstant when the class loads. OPEN_ID_KEY,
 * TOKEN_KEY, ACCOUNT_TYPE_KEY, LOGIN_ACCOUNT_KEY and ALIAS_KEY name the fields of each entry in
 * AccountStore's stored account list. DEFAULT_ACCOUNT_TYPE is the type saveAccount falls back to.
 */
package mobi.zendanix.integrate.account;

import mobi.zendanix.integrate.game.Constants;

public class AccountKeys {
	public static final String KEY_RESERVED_1 = Constants.decodeConstant("");
	public static final String DEFAULT_ACCOUNT_TYPE = Constants.decodeConstant("");
	public static final String OPEN_ID_KEY = Constants.decodeConstant("");
	public static final String LOGIN_ACCOUNT_KEY = Constants.decodeConstant("");
	public static final String KEY_RESERVED_2 = Constants.decodeConstant("");
	public static final String TOKEN_KEY = Constants.decodeConstant("");
	public static final String ACCOUNT_TYPE_KEY = Constants.decodeConstant("");
	public static final String ALIAS_KEY = Constants.decodeConstant("");
}

/*
 * Keeps the current account in one static AccountInfo and persists a JSON array of known accounts
 * under CacheKeys.ACCOUNT_LIST_KEY through CacheHelper. The two save methods first copy non-empty
 * arguments into the static account. They then read the stored array, change the first entry whose
 * open-ID field matches or append a new one, and write the whole array back. updateAccount does
 * the same merge without touching the static account. The lookups parse the same array and return
 * an empty string when nothing matches or parsing fails; any caught exception is printed and
 * nothing is written.
 */
package mobi.zendanix.integrate.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.zendanix.integrate.i.DebugLog;

public class AccountStore {
	/**
	 * Null until the first getInstance call and again after reset. Every other method reaches the
	 * account only through getInstance, so it is never null for them.
	 */
	private static AccountInfo currentAccount = null;

	public static void reset() {
		currentAccount = null;
	}

	public static AccountInfo getInstance() {
		if (currentAccount == null) {
			currentAccount = new AccountInfo();
		}
		return currentAccount;
	}

	/**
	 * An empty openId or token keeps the value already held, while an empty accountType resets the
	 * type to AccountKeys.DEFAULT_ACCOUNT_TYPE. The list is written only when isDone holds, so a
	 * call made before any token was set updates memory alone.
	 */
	public static void saveAccount(Context context,
			String openId,
			String token,
			String accountType) {
		if (!TextUtils.isEmpty(openId)) {
			getInstance().setUserId(openId);
		}
		if (!TextUtils.isEmpty(token)) {
			getInstance().setToken(token);
		}
		if (!TextUtils.isEmpty(accountType)) {
			getInstance().setAccountType(accountType);
		} else {
			getInstance().setAccountType(AccountKeys.DEFAULT_ACCOUNT_TYPE);
		}

		if (getInstance().isDone()) {
			String accountJson = CacheHelper.getStoredString(context,
					CacheKeys.ACCOUNT_LIST_KEY);
			try {
				JSONArray array = null;
				// An empty or missing list starts a new one-entry array. Text that does not parse
				// as a JSON array throws, and the catch then skips the write.
				if (!TextUtils.isEmpty(accountJson)) {
					array = new JSONArray(accountJson);
					boolean notFound = true;
					// On a match only the token is refreshed; the stored account type stays as it
					// was, whereas an appended entry records the type.
					for (int k = 0; k < array.length(); k++) {
						JSONObject obj = array.optJSONObject(k);
						String storedOpenId = obj
								.optString(AccountKeys.OPEN_ID_KEY);
						if (getInstance().getUserId().equals(storedOpenId)) {
							obj.put(AccountKeys.TOKEN_KEY,
									getInstance().getToken());
							notFound = false;
							break;
						}
					}

					if (notFound) {
						JSONObject object = new JSONObject();
						object.put(AccountKeys.OPEN_ID_KEY,
								getInstance().getUserId());
						object.put(AccountKeys.TOKEN_KEY,
								getInstance().getToken());
						object.put(AccountKeys.ACCOUNT_TYPE_KEY,
								getInstance().getAccountType());

						array.put(object);
					}
				} else {
					array = new JSONArray();
					JSONObject object = new JSONObject();
					object.put(AccountKeys.OPEN_ID_KEY,
							getInstance().getUserId());
					object.put(AccountKeys.TOKEN_KEY,
							getInstance().getToken());
					object.put(AccountKeys.ACCOUNT_TYPE_KEY,
							getInstance().getAccountType());
					array.put(object);
				}

				// The whole array is re-serialized and replaces the previous cache value, so any
				// entry not found in the parsed array is lost.
				String json = array.toString();
				DebugLog.debug(json);
				CacheHelper.putStoredString(context, CacheKeys.ACCOUNT_LIST_KEY, json);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike saveAccount, an empty accountType keeps the previous type with no default. The list
	 * is written when a user ID and a type are present, whether or not a token exists.
	 */
	public static void saveLoginAccount(Context context, String openId,
			String loginAccount, String accountType) {
		if (!TextUtils.isEmpty(openId)) {
			getInstance().setUserId(openId);
		}
		if (!TextUtils.isEmpty(loginAccount)) {
			getInstance().setLoginAccount(loginAccount);
		}
		if (!TextUtils.isEmpty(accountType)) {
			getInstance().setAccountType(accountType);
		}

		if (!TextUtils.isEmpty(getInstance().getUserId())
				&& !TextUtils.isEmpty(getInstance().getAccountType())) {

			String accountJson = CacheHelper.getStoredString(context,
					CacheKeys.ACCOUNT_LIST_KEY);
			try {
				JSONArray array = null;
				if (!TextUtils.isEmpty(accountJson)) {
					array = new JSONArray(accountJson);
					boolean notFound = true;
					for (int k = 0; k < array.length(); k++) {
						JSONObject obj = array.optJSONObject(k);
						String storedOpenId = obj
								.optString(AccountKeys.OPEN_ID_KEY);
						// A match gets its type overwritten but its login account only when one
						// was passed, so an empty loginAccount keeps the stored value.
						if (getInstance().getUserId().equals(storedOpenId)) {
							obj.put(AccountKeys.ACCOUNT_TYPE_KEY,
									getInstance().getAccountType());
							if (!TextUtils.isEmpty(loginAccount)) {
								obj.put(AccountKeys.LOGIN_ACCOUNT_KEY, loginAccount);
							}
							notFound = false;
							break;
						}
					}

					if (notFound) {
						JSONObject object = new JSONObject();
						object.put(AccountKeys.OPEN_ID_KEY,
								getInstance().getUserId());
						object.put(AccountKeys.ACCOUNT_TYPE_KEY,
								getInstance().getAccountType());
						// A new entry takes loginAccount exactly as passed, even when it is empty.
						object.put(AccountKeys.LOGIN_ACCOUNT_KEY, loginAccount);
						array.put(object);
					}
				} else {
					array = new JSONArray();
					JSONObject object = new JSONObject();
					object.put(AccountKeys.OPEN_ID_KEY,
							getInstance().getUserId());
					object.put(AccountKeys.ACCOUNT_TYPE_KEY,
							getInstance().getAccountType());
					object.put(AccountKeys.LOGIN_ACCOUNT_KEY, loginAccount);
					array.put(object);
				}

				String json = array.toString();
				DebugLog.debug(json);
				CacheHelper.putStoredString(context, CacheKeys.ACCOUNT_LIST_KEY, json);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the token of the first entry whose open-ID field equals openId. It returns an empty
	 * string when openId is empty, no entry matches, or the entry lacks a token. An empty stored
	 * list does not parse as a JSON array, so that case also ends in the catch and returns an
	 * empty string.
	 */
	public static String getTokenByOpenId(Context context, String openId) {
		if (TextUtils.isEmpty(openId)) {
			return "";
		}
		String accountJson = CacheHelper.getStoredString(context,
				CacheKeys.ACCOUNT_LIST_KEY);
		try {

			JSONArray array = new JSONArray(accountJson);

			for (int k = 0; k < array.length(); k++) {
				JSONObject obj = array.optJSONObject(k);
				String storedOpenId = obj.optString(AccountKeys.OPEN_ID_KEY);
				if (openId.equals(storedOpenId)) {
					return obj.optString(AccountKeys.TOKEN_KEY);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Two passes give login-account matches priority over alias matches. With entries [{alias "a",
	 * type T1}, {login "a", type T2}], the first pass finds the second entry and returns T2, even
	 * though the alias entry comes earlier.
	 */
	public static String getAccountTypeByLogin(Context context,
			String loginAccount) {
		if (TextUtils.isEmpty(loginAccount)) {
			return "";
		}
		String accountJson = CacheHelper.getStoredString(context,
				CacheKeys.ACCOUNT_LIST_KEY);
		try {

			JSONArray array = new JSONArray(accountJson);
			for (int k = 0; k < array.length(); k++) {
				JSONObject obj = array.optJSONObject(k);
				String storedLoginAccount = obj
						.optString(AccountKeys.LOGIN_ACCOUNT_KEY);
				if (loginAccount.equals(storedLoginAccount)) {
					return obj.optString(AccountKeys.ACCOUNT_TYPE_KEY);
				}
			}

			// fall back to matching the alias
			for (int k = 0; k < array.length(); k++) {
				JSONObject obj = array.optJSONObject(k);
				String storedAlias = obj.optString(AccountKeys.ALIAS_KEY);
				if (loginAccount.equals(storedAlias)) {
					return obj.optString(AccountKeys.ACCOUNT_TYPE_KEY);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Adds or updates the entry for openId without reading or changing the static account. Each
	 * non-empty argument overwrites its field, and each empty one leaves the stored field alone,
	 * or absent on a new entry. An empty openId returns before the cache is read.
	 */
	public static void updateAccount(Context context, String openId,
			String loginAccount, String accountType, String alias, String token) {
		if (TextUtils.isEmpty(openId)) {
			return;
		}

		String accountJson = CacheHelper.getStoredString(context,
				CacheKeys.ACCOUNT_LIST_KEY);
		try {
			JSONArray array = null;
			if (!TextUtils.isEmpty(accountJson)) {
				array = new JSONArray(accountJson);
				boolean notFound = true;
				for (int k = 0; k < array.length(); k++) {
					JSONObject obj = array.optJSONObject(k);
					String storedOpenId = obj.optString(AccountKeys.OPEN_ID_KEY);
					if (openId.equals(storedOpenId)) {

						if (!TextUtils.isEmpty(loginAccount)) {
							obj.put(AccountKeys.LOGIN_ACCOUNT_KEY,
									loginAccount);
						}
						if (!TextUtils.isEmpty(accountType)) {
							obj.put(AccountKeys.ACCOUNT_TYPE_KEY, accountType);
						}
						if (!TextUtils.isEmpty(alias)) {
							obj.put(AccountKeys.ALIAS_KEY, alias);
						}
						if (!TextUtils.isEmpty(token)) {
							obj.put(AccountKeys.TOKEN_KEY, token);
						}

						notFound = false;
						break;
					}
				}

				if (notFound) {
					JSONObject object = new JSONObject();
					object.put(AccountKeys.OPEN_ID_KEY, openId);

					if (!TextUtils.isEmpty(loginAccount)) {
						object.put(AccountKeys.LOGIN_ACCOUNT_KEY, loginAccount);
					}
					if (!TextUtils.isEmpty(accountType)) {
						object.put(AccountKeys.ACCOUNT_TYPE_KEY, accountType);
					}
					if (!TextUtils.isEmpty(alias)) {
						object.put(AccountKeys.ALIAS_KEY, alias);
					}
					if (!TextUtils.isEmpty(token)) {
						object.put(AccountKeys.TOKEN_KEY, token);
					}

					array.put(object);
				}
			} else {
				array = new JSONArray();
				JSONObject object = new JSONObject();
				object.put(AccountKeys.OPEN_ID_KEY, openId);

				if (!TextUtils.isEmpty(loginAccount)) {
					object.put(AccountKeys.LOGIN_ACCOUNT_KEY, loginAccount);
				}
				if (!TextUtils.isEmpty(accountType)) {
					object.put(AccountKeys.ACCOUNT_TYPE_KEY, accountType);
				}
				if (!TextUtils.isEmpty(alias)) {
					object.put(AccountKeys.ALIAS_KEY, alias);
				}
				if (!TextUtils.isEmpty(token)) {
					object.put(AccountKeys.TOKEN_KEY, token);
				}

				array.put(object);
			}

			String json = array.toString();
			DebugLog.debug(json);
			CacheHelper.putStoredString(context, CacheKeys.ACCOUNT_LIST_KEY, json);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

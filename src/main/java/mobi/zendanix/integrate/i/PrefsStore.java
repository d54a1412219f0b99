/*
 * Each instance holds one handle to the private preferences file, and every accessor first rejects
 * keys that NumberParser.isEmpty reports as empty.
 */
package mobi.zendanix.integrate.i;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "ZendaNix" preferences file. Every write uses commit(), so it is written
 * synchronously before returning.
 */
public class PrefsStore {

	private SharedPreferences prefs;

	public static final String PREFS_NAME = "ZendaNix";

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new wrapper; no instance is cached.
	 */
	public static PrefsStore create(Context context) {
		return new PrefsStore(context);
	}

	public boolean containsKey(String key) {
		if (NumberParser.isEmpty(key)) {
			return false;
		}

		return prefs.contains(key);
	}

	public void putString(String key, String value) {
		// Empty values are ignored as well, so this cannot clear an existing entry; the old value
		// stays.
		if (NumberParser.isEmpty(key) || NumberParser.isEmpty(value)) {
			return;
		}
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String... defaultValue) {
		// A rejected key yields null rather than any default.
		if (NumberParser.isEmpty(key)) {
			return null;
		}

		String def = "";
		// Only the first default is used; with none, the fallback is an empty string.
		if (defaultValue.length >= 1) {
			def = defaultValue[0];
		}

		return prefs.getString(key, def);
	}

	public void putInt(String key, int value) {
		if (NumberParser.isEmpty(key)) {
			return;
		}
		prefs.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defalutValue) {
		if (NumberParser.isEmpty(key)) {
			// A rejected key returns -1, not the caller's default; getLong and getBoolean do the
			// same with -1 and false.
			return -1;
		}
		return prefs.getInt(key, defalutValue);
	}

	public void putBoolean(String key, boolean value) {
		if (NumberParser.isEmpty(key)) {
			return;
		}
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defalutValue) {
		if (NumberParser.isEmpty(key)) {
			return false;
		}
		return prefs.getBoolean(key, defalutValue);
	}

	public void putLong(String key, long value) {
		if (NumberParser.isEmpty(key)) {
			return;
		}
		prefs.edit().putLong(key, value).commit();
	}

	public long getLong(String key, long defalutValue) {
		if (NumberParser.isEmpty(key)) {
			return -1;
		}
		return prefs.getLong(key, defalutValue);
	}
}

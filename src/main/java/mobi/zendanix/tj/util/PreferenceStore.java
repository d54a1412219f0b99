package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 操作SharePreferences的工具类
 */

public class PreferenceStore {
    public final static String SP_NAME = "ZendaNix";// SharePreferences文件名称

    private SharedPreferences prefs;

    /**
     * Every instance wraps the same "ZendaNix" preferences file. getInstance builds a new wrapper
     * on each call, and all state lives in SharedPreferences.
     */
    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    /**
     * 检查Key值是否存在.
     *
     * @param key 存储的Key值
     * @return true-key存在，false-key不存在
     */
    public boolean containsKey(String key) {

        return TextUtils.isEmpty(key) ? false : prefs.contains(key);
    }

    /**
     * 存储String类型的值
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        // An empty value is ignored rather than stored, so the old value stays and cannot be
        // cleared to "" this way.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        // commit() writes synchronously on the calling thread, and the same holds for the other
        // put methods.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * 获取String类型的值.<br> - 获取存储在SharePreferences中的值<br> - 如果key不存在，则返回一个默认值<br> -
     * 默认值可设置也可以不设置<br>
     *
     * @param key          在SharePreferences中存储时的key
     * @param defaultValue 获取默认的值 可以是0或者1个 不可以大于1个
     * @return 获取的数据；如果key不存在，则返回一个默认值
     */
    public String getString(String key, String... defaultValue) {
        // An empty key returns null, not the default.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String defValue = "";
        // Only the first default is used and any extra ones are ignored. With no default, a
        // missing key gives "".
        if (defaultValue.length >= 1) {
            defValue = defaultValue[0];
        }

        return prefs.getString(key, defValue);
    }

    /**
     * 存储int类型的值
     *
     * @param key
     * @param value
     */
    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        prefs.edit().putInt(key, value).commit();
    }

    /**
     * 获取int类型的值.<br> - 获取存储在SharePreferences中的值<br> - 如果key不存在，则返回一个默认值<br> -
     * 默认值在该方法中必需设置<br>
     *
     * @param key          在SharePreferences中存储时的key
     * @param defaultValue 获取默认的值
     * @return 获取的数据；如果key不存在，则返回一个默认值
     */
    public int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            // An empty key returns -1 whatever defaultValue is, which looks the same as a stored
            // -1.
            return -1;
        }

        return prefs.getInt(key, defaultValue);
    }


    /**
     * 存储boolean类型的值
     *
     * @param key
     * @param value
     */
    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 获取boolean类型的值.<br> - 获取存储在SharePreferences中的值<br> -
     * 如果key不存在，则返回一个默认值<br> - 默认值在该方法中必需设置<br>
     *
     * @param key          在SharePreferences中存储时的key
     * @param defaultValue 获取默认的值
     * @return 获取的数据；如果key不存在，则返回一个默认值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            // An empty key returns false whatever defaultValue is.
            return false;
        }

        return prefs.getBoolean(key, defaultValue);
    }


    /**
     * 存储long类型的值
     *
     * @param key
     * @param value
     */
    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        prefs.edit().putLong(key, value).commit();
    }

    /**
     * 获取long类型的值.<br> - 获取存储在SharePreferences中的值<br> -
     * 如果key不存在，则返回一个默认值<br> - 默认值在该方法中必需设置<br>
     *
     * @param key
     * @param defaultValue 获取默认的值
     * @return 获取的数据；如果key不存在，则返回一个默认值
     */
    public long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            // An empty key returns -1, which looks the same as a stored -1.
            return -1;
        }

        return prefs.getLong(key, defaultValue);
    }

}

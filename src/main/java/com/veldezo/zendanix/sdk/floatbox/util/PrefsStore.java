/*
 * Wraps the private SharedPreferences file named PREFS_NAME. Puts use apply, so a value is visible
 * to gets at once while the disk write happens later. An empty key is ignored by puts, and the
 * gets return null for strings and -1 for numbers.
 */
package com.veldezo.zendanix.sdk.floatbox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 提供简单的获取/存储功能。
 */
public class PrefsStore {

	public static final String PREFS_NAME = "ZendaNix";
	private SharedPreferences sharedPreferences;

	public static PrefsStore create(Context context){
		return new PrefsStore(context);
	}

	private PrefsStore(Context context){
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

    public boolean hasKey(String key){
        if(!TextUtils.isEmpty(key) && sharedPreferences.contains(key)){
            return true;
        }
        return false;
    }

	public void putString(String key , String value) {
	    // A null or empty value is not stored, so putting "" leaves any earlier value for that key
	    // in place.
	    if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
	        return ;
	    }
	    
		sharedPreferences.edit().putString(key, value).apply();
	}

	/**
	 * Only the first default is used, and with none given a missing key yields "".
	 */
	public String getStringOrDefault(String key,String... defaultValues){
	    if(TextUtils.isEmpty(key)) return null;
	    
	    String defaultValue = "";
	    if(defaultValues.length >= 1) defaultValue = defaultValues[0];
	    
	    return sharedPreferences.getString(key, defaultValue);
	}
	
	public String getString(String key) {
	    if(TextUtils.isEmpty(key)) return null;
        return sharedPreferences.getString(key, "");
	}

	public void putInt(String key, int value){
		if(TextUtils.isEmpty(key)) return;
		sharedPreferences.edit().putInt(key, value).apply();
	}
	
	public int getInt(String key, int defaultValue){
		// An empty key returns -1 whatever defaultValue is, so getInt("", 5) gives -1.
		if(TextUtils.isEmpty(key)) return -1;
		return sharedPreferences.getInt(key, defaultValue);
	}
	
	public void putLong(String key, long value){
		if(TextUtils.isEmpty(key)) return;
		sharedPreferences.edit().putLong(key, value).apply();
	}
	
	public long getLong(String key, long defaultValue){
		if(TextUtils.isEmpty(key)) return -1l;
		return sharedPreferences.getLong(key, defaultValue);
	}

	
	
	/**
	 * 清除所有数据
	 * @param key
	 */
	public void clearAll(Context context,String key) {
	    try{
	        sharedPreferences.edit().remove(key).apply();
	        // clear removes every key in the file, including the one removed just above.
	        sharedPreferences.edit().clear().apply();
	    }catch (Exception e){
	        e.printStackTrace();
        }
		// The in-memory map is already empty after clear, so this logs "{}".
		DebugLog.log("sharedPreferences.edit().clear()-->"+sharedPreferences.getAll().toString());
	}
}

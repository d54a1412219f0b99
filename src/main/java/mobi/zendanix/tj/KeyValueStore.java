/*
 * Wraps a replaceable String-to-String HashMap. It offers plain get and put, a get that swaps a
 * missing or null value for a default, and a presence check that any non-null ALL_KEYS entry
 * overrides.
 */
package mobi.zendanix.tj;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.tj.util.DebugLog;

public class KeyValueStore {
	public static final String ALL_KEYS = "all_keys";
	private Map<String, String> map = new HashMap<>();
	public KeyValueStore() {}
	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public String get(String key){
		return map.get(key);
	}
	
	public String get(String key, String defaultV) {
		String value = map.get(key);
		value = (value == null) ? defaultV : value;
		return value;
	}
	
	public void put(String key, String value){
		map.put(key, value);
	}
	
	
	/**
	 * Keys mapped to null count as missing, and each miss is logged.
	 */
	public boolean hasKey(String key) {
		boolean hasKey = false;
		try {
			if (map.get(ALL_KEYS) != null) {
				hasKey = true;
			} else {
				hasKey = map.get(key) == null ? false : true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!hasKey) {
			DebugLog.debug(key + " no key");
		}
		return hasKey;
	}
}

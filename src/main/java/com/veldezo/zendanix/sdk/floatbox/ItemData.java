/*
 * Holds a key with a list of strings; ItemListAnimator reads value 0 as a label, 1 as an icon name
 * and 2 as a highlighted icon name.
 */
package com.veldezo.zendanix.sdk.floatbox;

import java.util.List;

public class ItemData {
	private String key;
	private List<String> values;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public List<String> getValues() {
		return values;
	}
	public void setValues(List<String> values) {
		this.values = values;
	}
	
}

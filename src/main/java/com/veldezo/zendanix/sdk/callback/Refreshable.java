/*
 * Single-method callback that asks the receiving object to refresh itself.
 */
package com.veldezo.zendanix.sdk.callback;

public interface Refreshable {
    /**
     * 刷新
     */
    void refresh();
}

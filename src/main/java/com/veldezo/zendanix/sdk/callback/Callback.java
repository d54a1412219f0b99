package com.veldezo.zendanix.sdk.callback;

/**
 * 无参回调
 *
 */
public interface Callback {

    /**
     * 完成回调
     */
    void onComplete();
}

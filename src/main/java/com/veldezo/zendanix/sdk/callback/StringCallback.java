package com.veldezo.zendanix.sdk.callback;

/**
 * 字符串类型回调
 *
 */
public interface StringCallback {

    /**
     * 完成回调
     *
     * @param result 返回结果，需要根据具体情况处理
     */
    void onResult(String result);
}

package com.valmelor.sdk

/**
 * The channel SDK's version (the "xkyx" channel's version in BaseGameMethod.getVersion()).
 */
const val sdkVersionCode = 692
const val sdkVersionName = "6.9.2"

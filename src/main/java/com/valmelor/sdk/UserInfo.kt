package com.valmelor.sdk

/**
 * The signed-in user, as the channel's server answers it.
 */
class UserInfo(val userId: String, val username: String, val accessToken: String)

/*
 * Builds the Retrofit client for the channel's server once, and declares its four POST endpoints,
 * each of which answers in the ApiResult envelope. login and uploadCrashLog send form fields; pay
 * and reportRole put their ids in the query string and send the request object as a Gson-encoded
 * JSON body.
 */
package com.valmelor.sdk.internal.http

import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.UserInfo
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The channel's server: the base URL is the system property "zendanix.server" + "/channel/".
 */
object ApiClient {
    /**
     * lazy builds the service on the first getService() call, so the system property is read then
     * and not when the class loads.
     */
    private val apiService: ApiService by lazy {
        // The "/channel/" suffix gives Retrofit the trailing slash it requires, and relative paths
        // resolve under it: with server S, login posts to S/channel/login.
        Retrofit.Builder()
            .baseUrl(System.getProperty("zendanix.server") + "/channel/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    @JvmStatic
    fun getService(): ApiService {
        return apiService
    }
}

interface ApiService {
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("app_id") appId: Int,
        @Field("app_key") appKey: String,
        @Field("device_id") deviceId: String
    ): Call<ApiResult<UserInfo>>

    /**
     * There is no form encoding here: app_id and user_id go into the URL query and the converter
     * writes PayRequest as JSON.
     */
    @POST("pay")
    fun pay(@Query("app_id") appId: Int, @Query("user_id") userId: String, @Body request: PayRequest): Call<ApiResult<Any>>

    @POST("role")
    fun reportRole(@Query("app_id") appId: Int, @Body role: RoleInfo): Call<ApiResult<Any>>

    @FormUrlEncoded
    @POST("crash")
    fun uploadCrashLog(
        @Field("content") content: String,
        @Field("model") model: String,
        @Field("device_model") deviceModel: String
    ): Call<ApiResult<Any>>
}

/**
 * The server's answer: code 0 is success, message tells why not, data is the payload.
 */
class ApiResult<T>(val code: Int, val message: String?, val data: T?)

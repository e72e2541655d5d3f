/*
 * Declares the template service's Retrofit calls, each returning a Call<ResponseBody> that the
 * caller executes and parses itself. Every call after login sends sign and timestamp headers, and
 * calls made for the user add a token header. Paths are relative and resolve against the base URL.
 */
package com.pritevex.config_xn.net_xn

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The template API at Constant.XyUrl; built without a converter, so every answer is a raw body. */
interface APi {

    /**
     * Only login sends no sign or timestamp; the caller builds the whole request body.
     */
    @POST("login")
    fun login(@Body body: RequestBody): Call<ResponseBody>

    /**
     * Retrofit leaves out a header whose value is null, so a signed-out user sends no token header
     * at all.
     */
    @GET("userInfo")
    fun userInfo(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String,
        @Header("token") token: String?,
        @Query("userId") userId: String
    ): Call<ResponseBody>

    /**
     * The body's content and media type come entirely from the RequestBody the caller builds.
     */
    @POST("getContentList")
    fun getContentList(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String,
        @Body body: RequestBody
    ): Call<ResponseBody>

    /**
     * pptId is a non-null Kotlin String, so this query parameter is always sent.
     */
    @GET("getPptDetails")
    fun getPptDetails(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String,
        @Query("pptId") pptId: String
    ): Call<ResponseBody>

    @POST("buyPPT")
    fun buyPPT(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String,
        @Header("token") token: String?,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @POST("payPayment")
    fun payPayment(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String,
        @Header("token") token: String?,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @POST("syncTrans")
    fun syncTrans(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String,
        @Header("token") token: String?,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @POST("downloadPpt")
    fun downloadPpt(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String,
        @Header("token") token: String?,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @POST("buyPptList")
    fun buyPptList(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String,
        @Header("token") token: String?,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @GET("typelist2")
    fun typelist2(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String
    ): Call<ResponseBody>

    @GET("getVersionList")
    fun getVersionList(
        @Header("sign") sign: String,
        @Header("timestamp") timestamp: String
    ): Call<ResponseBody>
}

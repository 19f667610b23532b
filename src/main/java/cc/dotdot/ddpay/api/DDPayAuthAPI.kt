/*
 * Retrofit interface for auth calls: Firebase sign-in, token refresh, access-token request and
 * user data. Each method takes a full @Url, so the caller picks the endpoint rather than relying
 * on a path relative to the base URL.
 */
package cc.dotdot.ddpay.api

import cc.dotdot.ddpay.model.app.AccessTokenBody
import cc.dotdot.ddpay.model.app.RefreshTokenBody
import cc.dotdot.ddpay.model.app.TokenData
import cc.dotdot.ddpay.model.app.UserData
import cc.dotdot.ddpay.model.ddpay.SignInFirebaseBody
import cc.dotdot.ddpay.model.ddpay.SignInFirebaseData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface DDPayAuthAPI {
    @POST
    fun signInFirebase(@Url url: String, @Body body: SignInFirebaseBody): Call<SignInFirebaseData>

    /**
     * Content-Type defaults to application/json and is sent as a request header; callers may pass
     * another value.
     */
    @POST
    fun refreshToken(
        @Url url: String,
        @Body body: RefreshTokenBody,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<TokenData>
    /**
     * Same body-and-header shape as refreshToken; only the body type and URL differ.
     */
    @POST
    fun accessToken(
        @Url url: String,
        @Body body: AccessTokenBody,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<TokenData>

    /**
     * [getUserData] 取得 user 資料
     * @param url -> 傳入, 將基本路徑改為對應的路徑
     * @return : [Call] of [UserData]
     */
    @GET
    fun getUserData(@Url url: String): Call<UserData>
}

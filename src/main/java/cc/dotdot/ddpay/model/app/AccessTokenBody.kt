/*
 * Gson request body trading an authorization code for tokens.
 */
package cc.dotdot.ddpay.model.app

import com.google.gson.annotations.SerializedName

/**
 * Grant type and scope default; the other four fields are required.
 */
data class AccessTokenBody(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String,
    @SerializedName("grant_type") val grantType: String = "authorization_code",
    @SerializedName("scope") val scope: String = "openid offline_access",
    @SerializedName("redirect_uri") val redirectUri: String,
    @SerializedName("code") val code: String,
)

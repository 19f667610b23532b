package cc.dotdot.ddpay.model.app

import com.google.gson.annotations.SerializedName

/**
 * 刷新 token 的请求体
 */
data class RefreshTokenBody(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("grant_type") val grantType: String = "refresh_token",
    @SerializedName("scope") val scope: String = "openid offline_access",
)

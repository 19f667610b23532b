/*
 * Implements the auth repository over Retrofit. It exchanges either an authorization code or a
 * refresh token for TokenData at the OIDC host's /token endpoint, and fetches a user's profile
 * from the payment host. Each call builds an absolute URL from remote-config host values, awaits
 * the Retrofit call, and wraps the body or any thrown Exception in a Result instead of throwing.
 */
package cc.dotdot.ddpay.repo.ddpay

import android.net.Uri
import cc.dotdot.ddpay.api.DDPayAuthAPI
import cc.dotdot.ddpay.model.app.AccessTokenBody
import cc.dotdot.ddpay.model.app.RefreshTokenBody
import cc.dotdot.ddpay.model.app.TokenData
import cc.dotdot.ddpay.model.app.UserData
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import javax.inject.Inject
import retrofit2.await

class DDPayAuthRepoImpl @Inject constructor(
    private val api: DDPayAuthAPI,
    private val remoteConfigUtil: RemoteConfigUtil
) : DDPayAuthRepo {

    override suspend fun refreshToken(refreshToken: String): Result<TokenData> {
        // The host is read from remote config on every call, so a changed environment applies to
        // the next request.
        val url = "https://" + remoteConfigUtil.env.host.oidc + "/token"

        val data = RefreshTokenBody(
            clientId = remoteConfigUtil.env.ssoInfo?.clientId ?: "",
            clientSecret = remoteConfigUtil.env.ssoInfo?.clientSecret ?: "",
            refreshToken = refreshToken
        )

        return try {
            api.refreshToken(url, data).await().let {
                Result.success(it)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun fetchUserInfo(userId: String): Result<UserData> {
        val url = "https://" + remoteConfigUtil.env.host.ddPay + "/apis/v2/users/$userId"

        return try {
            api.getUserData(url).await().let {
                Result.success(it)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun fetchAccessToken(uri: Uri): Result<TokenData> {
        // A callback URI without a code parameter still produces a token request, with an empty
        // code.
        val code = uri.getQueryParameter("code") ?: ""
        val url = "https://" + remoteConfigUtil.env.host.oidc + "/token"
        val ssoConfig = remoteConfigUtil.env.ssoInfo

        val data = AccessTokenBody(
            clientId = ssoConfig?.clientId ?: "",
            clientSecret = ssoConfig?.clientSecret ?: "",
            code = code,
            redirectUri = ssoConfig?.redirectUri ?: ""
        )

        return try {
            api.accessToken(url, data).await().let {
                Result.success(it)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

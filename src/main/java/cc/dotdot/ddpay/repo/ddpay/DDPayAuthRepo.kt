/*
 * Declares suspend calls to refresh a token, fetch a user, and exchange a redirect URI for an
 * access token, each returning a Result.
 */
package cc.dotdot.ddpay.repo.ddpay

import android.net.Uri
import cc.dotdot.ddpay.model.app.TokenData
import cc.dotdot.ddpay.model.app.UserData

interface DDPayAuthRepo {

    suspend fun refreshToken(refreshToken: String): Result<TokenData>
    suspend fun fetchUserInfo(userId: String): Result<UserData>
    suspend fun fetchAccessToken(uri: Uri): Result<TokenData>

}

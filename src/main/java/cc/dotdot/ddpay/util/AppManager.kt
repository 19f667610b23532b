/*
 * Declares the session and pairing contract: the current user, tokens, selected terminal and shop
 * id. It adds suspend operations for logout, token refresh, fetching and selecting terminals, and
 * pairing URIs, each reporting its outcome as a Result.
 */
package cc.dotdot.ddpay.util

import android.net.Uri
import cc.dotdot.ddpay.model.app.TokenData
import cc.dotdot.ddpay.model.app.UserData
import cc.dotdot.ddpay.model.ddpay.Terminal
import kotlinx.coroutines.Deferred

interface AppManager {
    val user: UserData?
    val token: TokenData?
    val refreshToken: TokenData?
    val selectedTerminal: Terminal?
    val shopId: String

    val accessToken: String
    fun isLoggedIn(): Boolean
    suspend fun logout(): Result<Any>
    /**
     * Shares its name with the refreshToken property, which Kotlin allows for a function.
     */
    suspend fun refreshToken(): Result<Any>
    
    fun checkSessionAsync(): Deferred<Boolean>
    
    fun clearSession()
    suspend fun fetchTerminals(): Result<List<Terminal>>
    suspend fun selectTerminal(terminal: Terminal): Result<Terminal>
    fun isPaired(): Boolean
    fun resetPairing()

    /** Handles a pairing URI. */
    suspend fun handlePairUri(pairUri: Uri): Result<Any>

    companion object {
        const val TAG = "AppManager"
        const val TAG_PAIR_SCAN = "AppManager PAIR_SCAN"
        const val TAG_PAIR_LOCAL = "AppManager PAIR_LOCAL"
    }

    /**
     * Kept at runtime, so the marker can be read by reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.TYPE_PARAMETER)
    annotation class TapPairTag
}

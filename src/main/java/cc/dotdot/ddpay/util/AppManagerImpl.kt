/*
 * Keeps the session state (token, user, selected terminal and pairing flag) in memory and writes
 * each change to preferences as JSON, reading the stored copies back at construction. Pairing
 * through a URI fetches the token and then the user info. The terminal methods list or create
 * terminals for the first shop and match them to this device by uuid. Token refresh runs on the IO
 * scope but blocks its caller under a lock, so each caller sees the updated tokenData. Every write
 * goes through the three setters, so memory and storage stay in step.
 */
package cc.dotdot.ddpay.util

import android.net.Uri
import cc.dotdot.ddpay.di.ScopeModule
import cc.dotdot.ddpay.model.app.TokenData
import cc.dotdot.ddpay.model.app.UserData
import cc.dotdot.ddpay.model.ddpay.Terminal
import cc.dotdot.ddpay.repo.ddpay.DDPayAuthRepo
import cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepo
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class AppManagerImpl @Inject constructor(
    private val pref: PreferencesUtil,
    private val authRepo: DDPayAuthRepo,
    private val ddPayInternalRepo: DDPayInternalRepo,
    private val jwtUtils: JWTUtils,
    private val deviceStatusUtil: DeviceStatusUtil,
    @ScopeModule.IOScope private val ioScope: CoroutineScope
) : AppManager {
    private var tokenData: TokenData? = null
    private var userData: UserData? = null
    private var tapTerminal: Terminal? = null
    private var paired = false
    override val accessToken: String
        get() {
            // Takes the sub claim of the idToken payload, not the accessToken field. It is empty
            // when there is no token, the payload does not parse or it has no sub.
            return jwtUtils.parseTokenPayload(tokenData?.idToken ?: "")?.sub ?: ""
        }

    override val token: TokenData?
        get() = tokenData

    /**
     * Returns the same object as token.
     */
    override val refreshToken: TokenData?
        get() = tokenData

    /**
     * Fails when refreshTokenSync yields null: no stored token, no refresh token, or the repo call
     * failed.
     */
    override suspend fun refreshToken(): Result<Any> =
        refreshTokenSync()?.let { Result.success(it) } ?: Result.failure(Exception("refreshToken is failure"))

    // One refresh at a time: the splash and the main view model both refresh at the app's start,
    // and a refresh token is spent by its first use.
    @Synchronized
    private fun refreshTokenSync(): TokenData? = runBlocking {
        // runBlocking blocks the calling thread, even from a suspend caller, until the IO work
        // finishes. Each failure path clears the stored token, so a failed refresh also drops the
        // session token.
        ioScope.async {
            if (this@AppManagerImpl.tokenData == null) {
                setTokenData(null)
                return@async tokenData
            }
            val refreshToken = this@AppManagerImpl.tokenData?.refreshToken
            if (refreshToken == null) {
                setTokenData(null)
                return@async tokenData
            }
            // On a repo failure, getOrNull gives null, which clears tokenData and its stored copy.
            setTokenData(authRepo.refreshToken(refreshToken).getOrNull())
            return@async tokenData
        }.await()
    }

    override val user: UserData?
        get() = userData
    override val selectedTerminal: Terminal?
        get() = tapTerminal
    override val shopId: String
        get() = userData?.shops?.firstOrNull()?.shopId ?: ""

    override fun isLoggedIn(): Boolean {
        // Depends only on a selected terminal, not on tokens or user data.
        return tapTerminal != null
    }

    override fun isPaired(): Boolean {
        return paired
    }

    override suspend fun handlePairUri(uri: Uri): Result<Any> {
        // The token is stored even when the fetch fails (as null). The user lookup then uses the
        // sub of that new token. If the user info fails, tokenData stays set.
        setTokenData(authRepo.fetchAccessToken(uri).getOrNull())
        setUserData(
            authRepo.fetchUserInfo(accessToken).getOrNull()
                ?: return Result.failure(Exception("UserInfo Failure"))
        )
        return Result.success(Any())
    }

    override fun checkSessionAsync(): Deferred<Boolean> {
        val deferred: CompletableDeferred<Boolean> = CompletableDeferred()
        // Reads the accessToken field, unlike the accessToken property. A payload that does not
        // parse skips the refresh entirely.
        val accessToken = jwtUtils.parseTokenPayload(tokenData?.accessToken ?: "")
        Timber.tag(TAG2).d("accessToken=> ${accessToken?.isExpired} / $accessToken")
        if (accessToken != null && accessToken.isExpired) {
            refreshTokenSync()
        }
        // The Deferred is already complete on return. It is true if either the token or the user
        // is present; for example, a failed refresh that clears the token still gives true while
        // userData is stored.
        deferred.complete(!(tokenData == null && userData == null))
        return deferred
    }

    override fun resetPairing() {
        // Leaves the terminal and the paired flag untouched.
        setUserData(null)
        setTokenData(null)
    }

    override fun clearSession() {
        // Resets only the flag; the tokens, user and terminal remain.
        paired = false
    }

    override suspend fun fetchTerminals(): Result<List<Terminal>> {
        // Both token and user must be present, because shopId and the repo call rely on the
        // session.
        if (tokenData == null || userData == null) return Result.failure(
            Exception("updateTerminal is failure")
        )

        // Returns the repo result unchanged even when no terminal matches this device; in that
        // case the selection becomes null.
        val result = ddPayInternalRepo.listTerminals(shopId)
        val data = result.getOrNull()
            ?.firstOrNull { it.device?.uuid == deviceStatusUtil.device.uuid }
        setTerminal(data)
        return result
    }

    suspend fun updateTerminal(): Result<Any> {
        if (tokenData == null || userData == null) return Result.failure(
            Exception("updateTerminal is failure")
        )

        val result = ddPayInternalRepo.listTerminals(shopId)
        if (result.isFailure) {
            setTerminal(null)
            return Result.failure(Exception("terminals is null"))
        }
        val data = result.getOrNull()
            ?.firstOrNull { it.device?.uuid == deviceStatusUtil.device.uuid }
        if (data == null) {
            setTerminal(null)
            return Result.failure(Exception("terminal is null"))
        }
        setTerminal(data)
        return Result.success(data)
    }

    override suspend fun selectTerminal(terminal: Terminal): Result<Terminal> {
        // The current terminal is sent to updateTerminal and its result is ignored. The terminal
        // is cleared before creation, so a failed createTerminal leaves nothing selected.
        tapTerminal?.let {
            ddPayInternalRepo.updateTerminal(shopId, it)
            setTerminal(null)
        }
        // Checks the server's current binding before createTerminal runs. paired becomes true only
        // when the terminal was bound to another device, and stays unchanged on failure.
        val isForceTerminal = checkForceBindTerminal(terminal.terminalId)
        val result = ddPayInternalRepo.createTerminal(shopId, terminal)
        result.onSuccess {
            setTerminal(it)
            paired = isForceTerminal
        }

        return result
    }

    override suspend fun logout(): Result<Any> {
        // Clears only the terminal; the tokens and user data persist.
        setTerminal(null)
        return Result.success(Any())
    }

    private fun setTerminal(data: Terminal?) {
        data?.run {
            // Keeps the previous terminal's time, or else uses now in epoch seconds.
            // selectTerminal clears tapTerminal first, so a newly created terminal without a time
            // gets now.
            if (localRegisterTime == null) {
                localRegisterTime = tapTerminal?.localRegisterTime
                    ?: LocalDateTime.now().atZone(ZoneId.systemDefault()).toEpochSecond()
            }
        }
        tapTerminal = data
        // A null terminal is stored as an empty string.
        pref.putString(TERMINAL_PREF_KEY, tapTerminal?.toJson() ?: "")
    }

    private fun setTokenData(data: TokenData?) {
        tokenData = data
        pref.putString(TOKEN_DATA_PREF_KEY, tokenData?.toJson() ?: "")
    }

    private fun setUserData(data: UserData?) {
        userData = data
        pref.putString(USER_DATA_PREF_KEY, userData?.toJson() ?: "")
    }

    // True when the terminal is already bound to a different device
    private suspend fun checkForceBindTerminal(id: String): Boolean {
        // The outer catch covers a throwing repo call and the inner catch covers the checks. Any
        // exception, a missing terminal or a blank remote uuid gives false. For example, a remote
        // uuid A against a local uuid B gives true.
        return try {
            val response = ddPayInternalRepo.getTerminal(shopId, id)
            return try {
                val terminal = response.getOrNull()
                val device = terminal?.device
                val deviceUUID = device?.uuid
                val isForce =
                    terminal != null &&
                            device != null &&
                            !deviceUUID.isNullOrBlank() &&
                            device.uuid != deviceStatusUtil.device.uuid
                Timber.tag(TAG2).d("checkForceBindTerminal=> $isForce")
                isForce
            } catch (error: Exception) {
                Timber.tag(TAG2).e(error)
                false
            }
        } catch (error: Exception) {
            Timber.tag(TAG2).e(error)
            false
        }
    }

    init {
        try {
            // Loads in the order user, terminal, token. An exception stops the remaining loads,
            // and each setter writes the value back to preferences.
            setUserData(UserData.fromJson(pref.getString(USER_DATA_PREF_KEY, "")))
            setTerminal(Terminal.fromJson(pref.getString(TERMINAL_PREF_KEY, "")))
            setTokenData(TokenData.fromJson(pref.getString(TOKEN_DATA_PREF_KEY, "")))
        } catch (error: Exception) {
            // unreadable stored data is ignored
        }
    }

    companion object {
        private const val TAG2 = "AppManagerImpl"
        /**
         * These are the stored preference names; renaming one loses the data already saved under
         * it.
         */
        private const val TOKEN_DATA_PREF_KEY = "AppManagerImpl-PERF_KEY_TOKEN_DATA"
        private const val USER_DATA_PREF_KEY = "AppManagerImpl-UserData"
        private const val TERMINAL_PREF_KEY = "AppManagerImpl-DDTapTerminal"
    }
}

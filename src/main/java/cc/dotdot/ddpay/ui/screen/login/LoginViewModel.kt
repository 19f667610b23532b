/*
 * Drives the login screen by holding two state flows: one for the SSO URL, progress, login and
 * error flags, and one for the payment-service start-up status. refreshUiState chooses between a
 * sign-in URL and a logout URL, depending on whether a refresh token is stored. The
 * SSOWebViewClient callbacks feed back into the view model. onSignInFallback pairs from the
 * returned URI, then initService refreshes the token and keeps collecting the tap manager's state
 * to report success or an error. Web view errors become either a network flag or a text error.
 */
package cc.dotdot.ddpay.ui.screen.login

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebViewClient
import androidx.lifecycle.viewModelScope
import cc.dotdot.ddpay.ex.AppException
import cc.dotdot.ddpay.ex.AppException.ErrorCode
import cc.dotdot.ddpay.ex.AppException.ErrorType
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DotdotViewModel
import cc.dotdot.ddpay.util.NfcSettingUtil
import cc.dotdot.ddpay.util.OverlayUtils
import cc.dotdot.ddpay.util.PrivacyUtils
import cc.dotdot.ddpay.util.SSOWebViewClient
import cc.dotdot.ddpay.util.UserAgreeUtils
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import cc.dotdot.ddpay.util.tap.TapManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class LoginViewModel @Inject constructor(
  private val appManager: AppManager,
  private val tapManager: TapManager,
  private val overlayUtils: OverlayUtils,
  private val privacyUtils: PrivacyUtils,
  private val remoteConfigUtil: RemoteConfigUtil,
  private val nfcSettingUtil: NfcSettingUtil
) : DotdotViewModel(), SSOWebViewClient.Callback {

  /**
   * Every change goes through update with copy, so fields not named in a call keep their current
   * values.
   */
  private val mutableUiState = MutableStateFlow(LoginUIState())
  val uiStateFlow: Flow<LoginUIState> = mutableUiState

  private val initServiceState = MutableStateFlow(LoginInitDDPayServiceUIState())
  val initServiceStateFlow: StateFlow<LoginInitDDPayServiceUIState> = initServiceState.asStateFlow()

  /**
   * Holds the collector started by initService so a later call can cancel it before starting
   * another.
   */
  private var initServiceJob: Job? = null

  fun refreshUiState() {
    val refreshToken = appManager.refreshToken

    mutableUiState.update {
      // With a stored token the screen loads the logout URL, and building it also resets pairing;
      // without one it loads the SSO sign-in URL.
      it.copy(ssoUrl = if (refreshToken != null) buildLogoutUrl() else readSsoUrl())
    }

    updateAgreementState()
  }

  /**
   * onSignOut runs in both cases, after the NFC settings screen is opened when isNfcError is true.
   */
  fun signOut(isNfcError: Boolean, onSignOut: () -> Unit) {
    // disable nfc service
    if (isNfcError) {
      nfcSettingUtil.openNfcSettings()
    }

    onSignOut()
  }

  fun clearPrivacyState() {
    // Agreement is recorded before the request flag is cleared, so a later updateAgreementState no
    // longer sees NotSettings.
    privacyUtils.agreePrivacy()
    mutableUiState.update { it.copy(requestPrivacy = false) }
  }

  private fun updateAgreementState() {
    mutableUiState.update {
      // requestPrivacy is true only while the status is NotSettings; any other status hides the
      // request.
      it.copy(requestPrivacy = privacyUtils.getStatus() == UserAgreeUtils.Status.NotSettings)
    }
  }

  fun signIn() {
    safeScope.launch {
      mutableUiState.update {
        it.copy(progress = true)
      }

      /**
       * Show the loading icon for 1 second before marking the user as logged in.
       */
      delay(1000)

      mutableUiState.update {
        it.copy(progress = false, loggedIn = true)
      }
    }
  }

  private fun readSsoUrl(): String {
    // Falls back to an empty URL when ssoInfo or its signInUrl is missing.
    return remoteConfigUtil.env.ssoInfo?.signInUrl ?: ""
  }

  private fun buildLogoutUrl(): String {
    val baseUrl = remoteConfigUtil.env.host.oidcUrl
    val redirectUri = remoteConfigUtil.env.host.appUrl
    val refreshToken = appManager.refreshToken
    val idTokenHint = refreshToken?.idToken
    // Pairing is reset as a side effect each time this URL is built.
    appManager.resetPairing()
    // The redirect target is appUrl followed by /signIn, and the id token from the refresh token
    // is passed as the hint.
    return "$baseUrl/session/end?post_logout_redirect_uri=$redirectUri/signIn&id_token_hint=$idTokenHint"
  }

  fun ssoFailureConfirm() {
    val cookieManager = CookieManager.getInstance()
    cookieManager.removeAllCookies { isRemove -> onAllCookiesRemoved(isRemove) }
    cookieManager.removeAllCookies { hasCookies -> onCookiesCleared(hasCookies) }
    // Waits 500 ms after cookie removal starts, then reloads the sign-in URL and clears the
    // failure flag.
    safeScope.launch {
      delay(500)
      mutableUiState.update {
        it.copy(ssoUrl = readSsoUrl(), ssoFailure = false)
      }
    }
  }

  private fun onAllCookiesRemoved(isRemove: Boolean?) {
  }

  private fun onCookiesCleared(hasCookies: Boolean?) {
  }

  override fun onSignIn() {
    // clearState runs in its own coroutine, so the URL update below does not wait for it to
    // finish.
    safeScope.launch {
      tapManager.clearState()
    }
    mutableUiState.update { it.copy(ssoUrl = readSsoUrl()) }
  }

  override fun onSignInFallback(uri: Uri) {
    safeScope.launch {
      // On success, initService runs in this same coroutine; on failure, progress ends and the SSO
      // failure flag is set.
      val result = appManager.handlePairUri(uri)
      result.onSuccess {
        initService()
      }.onFailure {
        mutableUiState.update {
          it.copy(progress = false, loggedIn = false, ssoFailure = true)
        }
      }
    }
  }

  override fun onError(errorCode: Int, description: String) {
    when (errorCode) {
      // Connect and host-lookup failures set networkError; any other code is shown as "code :
      // description", for example -8 with "timeout" becomes "-8 : timeout".
      WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_HOST_LOOKUP ->
        mutableUiState.update {
          it.copy(progress = false, loggedIn = false, networkError = true)
        }
      else ->
        mutableUiState.update {
          it.copy(progress = false, loggedIn = false, receivedError = "$errorCode : $description")
        }
    }
  }

  fun setLoginId(id: String) {
    mutableUiState.update {
      it.copy(id = id)
    }
  }

  fun setPcc(pcc: String) {
    mutableUiState.update {
      it.copy(pcc = pcc)
    }
  }

  private suspend fun initService() {
    // If the token refresh fails, the tap manager is not observed, and the screen falls back to
    // the SSO failure state.
    val result = appManager.refreshToken()

    Timber.tag(TAG).d("registeredTerminal=> $result")
    if (result.isSuccess) {
      initServiceState.update { it.copy(ongoing = true) }

      // Launched in viewModelScope, not safeScope, on the main dispatcher. The collector stays
      // active until the next initService call replaces it or the ViewModel is cleared, so each
      // new tap state updates the UI again.
      initServiceJob?.cancel()
      initServiceJob = viewModelScope.launch(Dispatchers.Main) {
        tapManager.observeState().collect { initState ->
          Timber.tag(TAG).d("tapManager.initDDPayService()=> isSuccess=${initState.isSuccess}/isFailure=${initState.isFailure}/exception=${initState.exceptionOrNull()}")
          if (initState.isSuccess) {
            initServiceState.update { it.copy(ongoing = false) }
            mutableUiState.update {
              it.copy(progress = false, loggedIn = true)
            }
          } else {
            val e = initState.exceptionOrNull()
            // A null error or a non-AppException maps to UNKNOWN and Default, so isOtherError is
            // true only for STATUS_CHECK and isNFCError only for NFC-typed AppExceptions.
            val errorCode = (e as? AppException)?.errorCode ?: ErrorCode.UNKNOWN
            val errorType = if (e is AppException) e.errorType else ErrorType.Default
            initServiceState.update {
              it.copy(
                ongoing = false,
                errorCode = errorCode.toString(),
                errorMsg = e?.message,
                isOtherError = errorCode == ErrorCode.STATUS_CHECK,
                isNFCError = errorType == ErrorType.NFC
              )
            }
          }
        }
        // Reached only when the observed flow completes normally; cancellation by a later
        // initService call ends the coroutine before this log.
        Timber.tag(TAG).d("tapManager.initDDPayService() end")
      }
    } else {
      initServiceState.update { it.copy(ongoing = false) }
      mutableUiState.update {
        it.copy(progress = false, loggedIn = false, ssoFailure = true)
      }
    }
  }

  companion object {
    private const val TAG = "LoginViewModel"
  }
}

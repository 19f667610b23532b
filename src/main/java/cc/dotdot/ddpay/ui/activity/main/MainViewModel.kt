/*
 * Drives the main screen: it loads remote config, decides between an update prompt and starting
 * the payment service, reports sign-in and tap-service state, routes incoming transactions, and
 * runs a hidden admin gesture that leads to kiosk-mode switching. Screen and transaction outcomes
 * are published through state flows that each hold one pending event until the UI clears it. The
 * companion `initialized` flag is the shared gate: initService, refreshToken and setInitialized
 * set it, checkAppConfig reads it to skip a full reload, and onNewDDPayTrans polls it before doing
 * anything. checkAppConfig is the entry point that leads to initService.
 */
package cc.dotdot.ddpay.ui.activity.main

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cc.dotdot.ddpay.ex.AppException
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.preference.PreferenceTransData
import cc.dotdot.ddpay.repo.preference.PreferencesRepo
import cc.dotdot.ddpay.util.ActionUtil
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.GlobalStateManager
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.NfcSettingUtil
import cc.dotdot.ddpay.util.OverlayUtils
import cc.dotdot.ddpay.util.PolicyUtil
import cc.dotdot.ddpay.util.PreferencesUtil
import cc.dotdot.ddpay.util.firebase.DDServiceEnv
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import cc.dotdot.ddpay.util.tap.TapManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class MainViewModel @Inject constructor(
    private val appManager: AppManager,
    private val deviceStatusUtil: DeviceStatusUtil,
    private val remoteConfigUtil: RemoteConfigUtil,
    private val tapManager: TapManager,
    private val actionUtil: ActionUtil,
    private val overlayUtils: OverlayUtils,
    private val preferencesRepository: PreferencesRepo,
    private val globalStateManager: GlobalStateManager,
    private val policyUtil: PolicyUtil,
    private val preferencesUtil: PreferencesUtil,
    private val nfcSettingUtil: NfcSettingUtil
) : ViewModel() {

    /**
     * Log tag for the Logger calls; the Timber calls use their own literal tag.
     */
    private val tag = "MainViewModel"
    /**
     * Preference key read once in init and written by toggleKioskMode.
     */
    private val kioskPrefKey = "PREF_KIOSK"

    /**
     * Holds only the latest screen event, so a newer update replaces one the UI has not handled
     * yet; clearViewEvent puts it back to None.
     */
    private val _viewEvents = MutableStateFlow<MainViewEvent>(MainViewEvent.None)
    val viewEvents: Flow<MainViewEvent> = _viewEvents

    /**
     * Same one-slot model for transaction events; clearTransEvent and onLeave reset it to None.
     */
    private val _transEvents = MutableStateFlow<MainTransEvent>(MainTransEvent.None)
    val transEvents: Flow<MainTransEvent> = _transEvents

    /**
     * Seeded once when the view model is built and refreshed on every onResume.
     */
    private val _overlayVisible = MutableStateFlow(overlayUtils.canDrawOverlays())
    val overlayVisible: Flow<Boolean> = _overlayVisible

    /**
     * Latest transaction, written by onNewDDPayTrans when the device matches and by setDdPayTrans.
     */
    private val _ddPayTransState = MutableStateFlow(DDPayTrans())
    val ddPayTransState = _ddPayTransState.asStateFlow()

    /**
     * Read through .value by reportPreferenceTrans, so that call sees whatever the repository
     * holds at that moment.
     */
    val preferenceTransData: StateFlow<PreferenceTransData> = preferencesRepository.transData

    /**
     * Delayed switch to foreground started by onResume; onLeave cancels it, so leaving within 2 s
     * never clears userLeaveHint.
     */
    private var resumeJob: Job? = null

    /**
     * True means transactions are treated as background; it starts true, so anything arriving
     * before the first onResume plus 2 s is routed as background.
     */
    private var userLeaveHint = true

    /**
     * Hidden admin flow: Idle, then ShowPwdDialog after enough taps, then ShowSwitchDialog after a
     * correct code, with ShowToast for refusals.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * Filled from the remote policy config in checkAppConfig.
     */
    private var adminPassword = ""

    /**
     * Kept so initTapManager can cancel the previous collector before starting a new one.
     */
    private var tapErrorJob: Job? = null

    private val _kioskMode = MutableStateFlow(false)
    val kioskMode: StateFlow<Boolean> = _kioskMode

    init {
        // 初始化讀取偏好設定
        val isKiosk = preferencesUtil.getBoolean(kioskPrefKey, false)
        // Read synchronously so kioskMode already has the stored value when the UI first collects
        // it.
        _kioskMode.value = isKiosk
    }

    /**
     * Only enters or exits lock task on the given activity; it does not change kioskMode or the
     * stored preference.
     */
    fun applyKioskMode(isKioskMode: Boolean, activity: Activity) {
        if (isKioskMode) {
            policyUtil.enterLockTask(activity)
        } else {
            policyUtil.exitLockTask(activity)
        }
    }

    private fun initService() {
        // Set before the async work starts, so onNewDDPayTrans stops waiting as soon as this runs,
        // not when sign-in resolves.
        initialized = true
        viewModelScope.launch(Dispatchers.IO) {
            val signInManager = appManager.checkSessionAsync().await()
            Timber.tag("MainViewModel").d("signedIn=> $signInManager")
            if (signInManager) {
                val result = appManager.refreshToken()
                Timber.tag("MainViewModel").d("registeredTerminal=> $result")
                // A failed token refresh skips the tap-service observation and still reports
                // SignedIn, as the else branch shows.
                if (result.isSuccess) {
                    viewModelScope.launch(Dispatchers.Main) {
                        // collect suspends for as long as the state flow keeps emitting, so the
                        // "end" log below runs only if that flow completes.
                        tapManager.observeState().collect { state ->
                            Timber.tag("MainViewModel")
                                .d("tapManager.initDDPayService()=> isSuccess=${state.isSuccess}/isFailure=${state.isFailure}/exception=${state.exceptionOrNull()}")
                            if (state.isSuccess) {
                                _viewEvents.update { MainViewEvent.SignedIn() }
                            } else {
                                val exception = state.exceptionOrNull()
                                // A non-AppException, or an AppException with a null code, maps to
                                // UNKNOWN; the type falls back to Default the same way.
                                val errorCode = if (exception is AppException) {
                                    exception.errorCode ?: AppException.ErrorCode.UNKNOWN
                                } else {
                                    AppException.ErrorCode.UNKNOWN
                                }

                                val errorType = if (exception is AppException) {
                                    exception.errorType
                                } else {
                                    AppException.ErrorType.Default
                                }

                                val message = exception?.message ?: ""
                                // The two flags are independent: an AppException with code
                                // STATUS_CHECK and type NFC sets both to true.
                                val isOtherError =
                                    errorCode == AppException.ErrorCode.STATUS_CHECK
                                val isNfcError = errorType == AppException.ErrorType.NFC

                                _viewEvents.update {
                                    MainViewEvent.InitFailure(
                                        errorCode,
                                        message,
                                        isOtherError,
                                        isNfcError
                                    )
                                }
                            }
                        }
                        Timber.tag("MainViewModel").d("tapManager.initDDPayService() end")
                    }
                } else {
                    _viewEvents.update { MainViewEvent.SignedIn() }
                }
            } else {
                _viewEvents.update { MainViewEvent.SignedOut() }
            }
        }
    }

    private fun initTapManager() {
        // Cancelling first keeps repeated calls from stacking error collectors.
        tapErrorJob?.cancel()
        tapErrorJob = viewModelScope.launch(Dispatchers.Main) {
            tapManager.observeErrors().collect { error ->

            }
        }
    }

    /**
     * Unlike initService, this sets initialized only after the session check, and it reports
     * SignedIn whether or not the refresh succeeded; only a successful refresh restarts the error
     * observer.
     */
    private fun refreshToken() {
        viewModelScope.launch(Dispatchers.IO) {
            DebugTextManager.showMessage("SDK RefreshToken start")
            val signedIn = appManager.checkSessionAsync().await()
            if (signedIn) {
                val result = appManager.refreshToken()
                if (result.isSuccess) {
                    initTapManager()
                }
                initialized = true
                _viewEvents.update { MainViewEvent.SignedIn() }
            } else {
                initialized = true
                _viewEvents.update { MainViewEvent.SignedOut() }
            }
            DebugTextManager.showMessage("SDK RefreshToken End")
        }
    }

    // 用來記錄連點次數，隱藏功能
    private var tapCount = 0
    /**
     * Timer for the tap window; it is restarted on each tap below the limit, so the 15 s count
     * from the latest tap.
     */
    private var areaClickJob: Job? = null

    // 重置計數
    private fun resetTapCount() {
        tapCount = 0
    }

    // 重置 UI 狀態
    fun resetUiState() {
        _uiState.value = UiState.Idle
    }

    fun onPwdDialogDismiss() = resetUiState()

    // 處理連點邏輯
    fun onAreaClicked(limit: Int) {
        // 如果 Dialog 已經彈出，就不要再觸發連點邏輯
        if (_uiState.value == UiState.ShowPwdDialog || _uiState.value == UiState.ShowSwitchDialog) {
            Logger.log(tag, "未處於可操作功能區的狀態: ${_uiState.value}")
            return
        }

        tapCount++
        Logger.log(tag, "count++ $tapCount")

        if (tapCount >= limit) {
            // 觸發成功
            resetTapCount() // 重置計數
            areaClickJob?.cancel() // 成功後取消計時

            if (policyUtil.isDeviceOwner()) {
                _uiState.value = UiState.ShowPwdDialog // 通知 UI 彈出密碼框
            } else {
                _uiState.value = UiState.ShowToast("無此權限")
            }
        } else {
            // 計數不足，重新啟動計時器 (15秒內沒點完就作廢)
            areaClickJob?.cancel()
            areaClickJob = viewModelScope.launch {
                delay(15000L) // 15秒超時
                if (tapCount < limit) {
                    resetTapCount()
                    // This also clears a pending toast, not just the count.
                    resetUiState()
                    Logger.log(tag, "超時未觸發8次，重置計數")
                }
            }
        }
    }

    fun isPolicyAllowed(): Boolean = policyUtil.isDeviceOwner()
    fun isPolicyLocked(): Boolean = policyUtil.isLockTaskPermitted()

    // 驗證管理密碼
    fun verifyAdminPassword(inputPwd: String) {
        // MessageDigest.isEqual compares the whole arrays without stopping at the first differing
        // byte; both sides are encoded as UTF-8.
        val isMatch = MessageDigest.isEqual(
            adminPassword.toByteArray(Charsets.UTF_8),
            inputPwd.toByteArray(Charsets.UTF_8)
        )
        if (isMatch) {
            _uiState.value = UiState.ShowSwitchDialog
        } else {
            _uiState.value = UiState.ShowToast("管理號碼錯誤")
        }
    }

    fun reportPreferenceTrans() {
        // A null order id is saved as an empty string, with empty action and status.
        val orderId = preferenceTransData.value.getOrderIdText() ?: ""
        preferencesRepository.saveTransaction(orderId, "", "")
    }

    /** After a declined update: the environments of the config to go on with (see setEnv). */
    fun selectEnv() {
        _viewEvents.update { MainViewEvent.SelectEnv(remoteConfigUtil.getConfig().ddServiceEnvs) }
    }

    fun setEnv(env: DDServiceEnv){
        // refreshToken then re-reports the sign-in state against the newly selected environment.
        remoteConfigUtil.setEnv(env)
        refreshToken()
    }

    fun clearTransEvent() {
        _transEvents.update { MainTransEvent.None }
    }

    fun clearViewEvent() {
        _viewEvents.update { MainViewEvent.None }
    }

    fun onNothing() {}

    fun checkAppConfig() {
        Timber.d("initializer: $initialized")
        if (initialized) {
            // Once initialized, only the admin code is reloaded from the held config, and any
            // failure in reading it is ignored.
            runCatching { remoteConfigUtil.getConfig().policyConfig.manageCode }
                .getOrNull()?.let { adminPassword = it }
            return
        }
        viewModelScope.launch {
            // A 5 s timeout returns null and falls back to the held config; an exception from
            // either call emits ConfigException and returns before initService, so initialized
            // stays false.
            val config =
                try {
                    withTimeoutOrNull(5000L) { // 5秒還沒回來就視為超時
                        remoteConfigUtil.getConfigAsync().await() // 嘗試拿新的
                    } ?: remoteConfigUtil.getConfig() // 超時就拿舊的
                } catch (e: Exception) {
                    _viewEvents.update { MainViewEvent.ConfigException }
                    return@launch
                }
            // adminPassword is set here from the loaded policy config, or from the held config
            // when already initialized. Until then, verifyAdminPassword compares against the
            // initial value.
            adminPassword = config.policyConfig.manageCode
            // Checks run in order: minVersionCode above 516 forces an update; otherwise
            // newVersionCode above 516 offers one; only when neither holds does initService run.
            // For example min 500 and new 520 gives NewUpdate and no initService from here.
            when {
                config.appVersionInfo.minVersionCode > 516 -> {
                    _viewEvents.update { MainViewEvent.ForceUpdate }
                }

                config.appVersionInfo.newVersionCode > 516 -> {
                    _viewEvents.update { MainViewEvent.NewUpdate }
                }

                else -> initService()
            }
        }
    }

    fun onNewDDPayTrans(ddPayTrans: DDPayTrans) {
        Logger.log(tag, "onNewDDPayTrans: $ddPayTrans")
        viewModelScope.launch(Dispatchers.IO) {
            // Polls once a second until initService or refreshToken has set the shared flag.
            while (!initialized) {
                delay(1000L)
            }
            val signInManager = appManager.checkSessionAsync().await()
            if (!signInManager) {
                _viewEvents.update { MainViewEvent.SignedOut() }
                _transEvents.update { MainTransEvent.SignedOut }
                return@launch
            }
            // A live session whose registration check fails tears down the tap state and reports
            // UnRegistered on both flows.
            if (!appManager.isLoggedIn()) {
                disposeTapManager()
                _viewEvents.update { MainViewEvent.UnRegistered() }
                _transEvents.update { MainTransEvent.UnRegistered }
                return@launch
            }
            if (ddPayTrans.device.uuid == deviceStatusUtil.device.uuid) {
                // The state is updated in both branches, but discount, done and failed actions
                // emit no event; the others emit background or foreground events depending on the
                // leave hint.
                if (userLeaveHint) {
                    _ddPayTransState.value = ddPayTrans
                    if (ddPayTrans.action != DDPayTrans.Action.discount
                        && ddPayTrans.action != DDPayTrans.Action.done
                        && ddPayTrans.action != DDPayTrans.Action.failed
                    ) {
                        _transEvents.update { MainTransEvent.BackgroundTrans(ddPayTrans) }
                    }
                } else {
                    _ddPayTransState.value = ddPayTrans
                    if (ddPayTrans.action != DDPayTrans.Action.discount
                        && ddPayTrans.action != DDPayTrans.Action.done
                        && ddPayTrans.action != DDPayTrans.Action.failed
                    ) {
                        _transEvents.update { MainTransEvent.ForegroundTrans(ddPayTrans) }
                    }
                }
                // The order taken in is the one the trans screens' presentation-mode checks compare with.
                reportOrder(ddPayTrans.ddpayOrderId, ddPayTrans.action.name, ddPayTrans.status.name)
            } else {
                // A transaction for another device uuid tears down the tap state and logs out
                // before reporting UnRegistered.
                disposeTapManager()
                appManager.logout()
                _viewEvents.update { MainViewEvent.UnRegistered() }
                _transEvents.update { MainTransEvent.UnRegistered }
            }
        }
    }

    fun onResume() {
        // The 2 s delay sets foreground mode only if the screen stays resumed that long.
        resumeJob = viewModelScope.launch {
            delay(2000)
            onUserLeaveHint(false)
        }
        refreshOverlayVisible()
    }

    fun onLeave() {
        onUserLeaveHint(true)
        resumeJob?.cancel()
        // Clearing here drops any transaction event the screen had not handled before leaving.
        _transEvents.update { MainTransEvent.None }
    }

    fun setSignedIn() {
        _viewEvents.update { MainViewEvent.SignedIn() }

    }

    fun setSignedOut() {
        _viewEvents.update { MainViewEvent.SignedOut() }
    }

    fun openDDPayApp() {
        actionUtil.openPlayStore("cc.dotdot.ddpay")
    }

    fun openNfcSettings() {
        nfcSettingUtil.openNfcSettings()
    }

    fun requestOverlayPermission() {
        overlayUtils.openOverlaySettings()
    }

    private fun onUserLeaveHint(value: Boolean) {
        userLeaveHint = value
        Logger.log(tag, "userLeaveHint: $value")
    }

    private fun refreshOverlayVisible() {
        _overlayVisible.value = overlayUtils.canDrawOverlays()
        // The same permission result is pushed to the global state manager so other components see
        // it.
        globalStateManager.setEnabled(overlayUtils.canDrawOverlays())
    }

    private fun disposeTapManager() {
        // Runs in its own coroutine, so callers continue before the tap state is cleared.
        viewModelScope.launch {
            DebugTextManager.showMessage("SDK Dispose Start")
            tapManager.clearState()
        }
    }

    fun toggleKioskMode() {
        // Flips and persists the flag but does not enter or leave lock task; applyKioskMode does
        // that.
        val newValue = !_kioskMode.value
        _kioskMode.value = newValue
        // 儲存新值
        preferencesUtil.putBoolean(kioskPrefKey, newValue)
    }

    fun setDdPayTrans(ddPayTrans: DDPayTrans) {
        _ddPayTransState.value = ddPayTrans
    }

    fun reportOrder(orderId: String, action: String, status: String) {
        // Called for every transaction with a matching device, including discount, done and failed
        // ones.
        preferencesRepository.saveTransaction(orderId, action, status)
    }

    sealed class UiState {

        /**
         * A data class, so two toasts with the same text are equal and the state flow does not
         * re-emit the second until uiState is reset.
         */
        data class ShowToast(val message: String) : UiState()

        data object Idle : UiState()

        data object ShowPwdDialog : UiState()

        data object ShowSwitchDialog : UiState()
    }

    companion object {
        /**
         * Lives in the companion, so every instance shares it and it outlives a recreated view
         * model within the same process.
         */
        private var initialized = false

        fun isInitialized(): Boolean = initialized

        /**
         * Returns the same flag as isInitialized.
         */
        val isLoadingFlow: Boolean get() = initialized

        fun setInitialized(value: Boolean) {
            initialized = value
        }
    }
}

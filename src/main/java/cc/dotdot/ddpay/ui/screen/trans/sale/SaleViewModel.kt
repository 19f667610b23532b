/*
 * Runs the card-sale screen by turning payment SDK results into SaleUIEvent values on one state
 * flow. startTransaction either runs a settlement first or starts the tap payment right away, then
 * passes each outcome to handleOutcome. SDK screen events reach handleUiEvent through the uiEvents
 * flow handed to the payment call, which init collects for the ViewModel's whole life. A single
 * 30-second timer job (tapJob) restarts while a card is awaited and stops on every new event or
 * outcome. If it fires, it cancels all tap commands and reports PresentCardTimeout.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import android.graphics.Bitmap
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.preference.PreferenceTransData
import cc.dotdot.ddpay.repo.preference.PreferencesRepo
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.BeepManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.DotdotViewModel
import cc.dotdot.ddpay.util.ElkLoggerUtil
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.tap.TapManager
import cc.dotdot.ddpay.util.tap.TapSDKOutcome
import cc.dotdot.ddpay.util.tap.TapSDKUIEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class SaleViewModel @Inject constructor(
    private val tapManager: TapManager,
    private val beepManager: BeepManager,
    private val elkLoggerUtil: ElkLoggerUtil,
    private val deviceStatusUtil: DeviceStatusUtil,
    private val preferencesRepository: PreferencesRepo,
    private val appManager: AppManager,
) : DotdotViewModel() {

    /**
     * Attached only to the saleJob launch, so any uncaught throwable from settlement or payment
     * becomes SaleUIEvent.Error. It refers to uiStateFlow, declared below, which works because the
     * lambda runs only after construction.
     */
    private val transExHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.logWarning(TAG, "transExHandler: $throwable")
        uiStateFlow.update { state ->
            state.copy(uiEvent = SaleUIEvent.Error(throwable))
        }
    }

    private val uiStateFlow = MutableStateFlow(
        SaleUIState(),
    )
    val uiState: Flow<SaleUIState> = uiStateFlow
    /**
     * Default MutableSharedFlow has no replay and no buffer, so an emit suspends until the init
     * collector takes the event.
     */
    private val uiEvents = MutableSharedFlow<TapSDKUIEvent>()
    private var tapJob: Job? = null
    private val preferenceData: StateFlow<PreferenceTransData> = preferencesRepository.transData
    /**
     * Always assigned just before it is collected, in both startTransaction and refreshToken.
     */
    private lateinit var tapSaleFlow: Flow<TapSDKOutcome>
    private var saleJob: Job? = null

    init {
        safeScope.launch {
            uiEvents.collect(::handleUiEvent)
        }
    }

    /**
     * tapJob is cancelled first for every outcome. Result code 0 with status "100" is success.
     * Code 0 with any other status only leaves the timer stopped. Code -99 restarts the 30-second
     * wait. Any other code, such as 5, beeps and reports TransFailure.
     */
    private fun handleOutcome(outcome: TapSDKOutcome) {
        Logger.logInfo(TAG, "handleOutcome: $outcome")
        tapJob?.cancel()
        when (outcome.resultCodeValue) {
            0 -> {
                if (outcome.statusCodeValue == "100") {
                    // handleOutcome runs inside saleJob's collect, so cancelling saleJob ends that
                    // collection at its next suspension. The update below still runs because
                    // cancel does not throw here.
                    saleJob?.cancel()
                    uiStateFlow.update { state ->
                        state.copy(uiEvent = SaleUIEvent.TransSuccess(outcome))
                    }
                }
            }

            -99 -> {
                readCardReciprocal(30)
            }

            else -> {
                uiStateFlow.update { state ->
                    beepManager.playErrorBeep()
                    state.copy(uiEvent = SaleUIEvent.TransFailure(outcome))
                }
            }
        }
    }

    /**
     * Every event first stops the timer. Initial, PresentCard, CardPresented and CardReadRetry
     * restart it, and all other events leave it stopped.
     */
    private fun handleUiEvent(event: TapSDKUIEvent) {
        Logger.logInfo(TAG, "handleUiEvent: $event")
        tapJob?.cancel()

        when (event) {
            TapSDKUIEvent.Unknown -> {
                beepManager.playErrorBeep()
                uiStateFlow.update { state ->
                    state.copy(
                        uiEvent = SaleUIEvent.Error(
                            NullPointerException("呼叫SDK失敗"),
                        ),
                    )
                }
            }

            TapSDKUIEvent.Initial -> {
                readCardReciprocal(30)
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.Initial)
                }
            }

            // This timeout comes from the SDK itself, so unlike the local timer it does not call
            // cancelAllCommands.
            TapSDKUIEvent.PresentCardTimeout -> {
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.PresentCardTimeout)
                }
            }

            TapSDKUIEvent.PresentCard -> {
                readCardReciprocal(30)
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.PresentCard)
                }
            }

            TapSDKUIEvent.CardPresented -> {
                readCardReciprocal(30)
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.CardPresented)
                }
            }

            TapSDKUIEvent.CardReadOk -> {
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.CardReadOk)
                }
            }

            TapSDKUIEvent.Authorising -> {
                beepManager.stop()
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.Authorising)
                }
            }

            TapSDKUIEvent.RequestSignature -> {
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.RequestSignature())
                }
            }

            TapSDKUIEvent.CardReadError -> {
                beepManager.playErrorBeep()
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.CardReadError)
                }
            }

            TapSDKUIEvent.CardReadRetry -> {
                readCardReciprocal(30)
                beepManager.playErrorBeep()
                uiStateFlow.update { state ->
                    state.copy(uiEvent = SaleUIEvent.CardReadRetry)
                }
            }
        }
    }

    /**
     * Only logs; stopping the SDK is done through abortTransaction.
     */
    fun cancel() {
        elkLoggerUtil.logger(TAG, "UserPressBack")
    }

    // Reports a present-card timeout unless cancelled within the given seconds.
    private fun readCardReciprocal(seconds: Int) {
        // Keeps at most one timer alive. For example, PresentCard at 0 s and CardPresented at 10 s
        // give a timeout at 40 s, not 30 s.
        tapJob?.cancel()
        tapJob = safeScope.launch {
            // The Long literal makes the product a Long: 30 becomes 30000 ms.
            delay(seconds * 1_000L)
            tapManager.cancelAllCommands()
            uiStateFlow.update { state ->
                state.copy(uiEvent = SaleUIEvent.PresentCardTimeout)
            }
        }
    }

    /**
     * Re-evaluated on each read. The device model is checked against Mobigo, then V3Mix, then
     * Imin; the first list containing it wins, and Others is the fallback.
     */
    val tapEnum: TapEnum get() {
        val model = deviceStatusUtil.device.model

        val tap = TapEnum.Mobigo
        return if (tap.deviceModels.contains(model)) {
            tap
        } else {
            val tap1 = TapEnum.V3Mix
            if (tap1.deviceModels.contains(model)) {
                tap1
            } else {
                val tap2 = TapEnum.Imin
                if (tap2.deviceModels.contains(model)) {
                    tap2
                } else {
                    TapEnum.Others
                }
            }
        }
    }

    fun startTransaction(ddPayTrans: DDPayTrans) {
        // Calls are ignored while the state still holds TransSuccess, so repeat calls after a
        // success start nothing.
        if (uiStateFlow.value.uiEvent is SaleUIEvent.TransSuccess) return
        uiStateFlow.update { state ->
            state.copy(uiEvent = SaleUIEvent.Initial)
        }
        saleJob = safeScope.launch(transExHandler) {
            // A true isPaired() clears the session and runs a settlement before paying. Otherwise
            // a true isRunning() runs a settlement without clearing. If neither is true, payment
            // starts directly.
            val needToRefreshToken = appManager.isPaired()
            Timber.tag(TAG).d("needToRefreshToken=> ${needToRefreshToken}")
            val isSSTokenExpired = tapManager.isRunning()
            Timber.tag(TAG).d("isSSTokenExpired=> ${isSSTokenExpired}")

            if (needToRefreshToken) {
                appManager.clearSession()
                refreshToken(ddPayTrans)
                return@launch
            }

            if (isSSTokenExpired){
                refreshToken(ddPayTrans)
                return@launch
            }

            tapSaleFlow = tapManager.startPaymentWithEvents(
                ddPayTrans = ddPayTrans,
                uiEvent = uiEvents,
            )

            // Suspends for as long as the payment flow emits, handing each outcome to
            // handleOutcome.
            tapSaleFlow.collect { outcome: TapSDKOutcome ->
                handleOutcome(outcome)
            }
        }

    }


    /**
     * Starts the timer, then collects settlement outcomes. A -99 that is not approved is skipped
     * with the timer left running. Any other unapproved outcome stops the timer and reports
     * TransFailure. An approved one stops the timer and starts the payment.
     */
    private suspend fun refreshToken(ddPayTrans: DDPayTrans) {
        readCardReciprocal(30)
        tapManager.startSettlement().collect { outcome: TapSDKOutcome ->
            Timber.tag(TAG).d("refreshTokenOutcome=> $outcome")
            if (!outcome.isApproved) {
                if (outcome.resultCodeValue != -99) {
                    //SDK回傳結果不為成功，停止TIMER
                    tapJob?.cancel()
                    uiStateFlow.update { state ->
                        beepManager.playErrorBeep()
                        state.copy(uiEvent = SaleUIEvent.TransFailure(outcome))
                    }
                }
                // Skips only this settlement outcome; collection continues with the next one.
                return@collect
            } else {
                //SDK回傳結果為成功，停止TIMER
                tapJob?.cancel()
            }

            //refresh token成功，啟動TAPSDK
            tapSaleFlow = tapManager.startPaymentWithEvents(
                ddPayTrans = ddPayTrans,
                uiEvent = uiEvents,
            )

            // Nested inside the settlement collect, so the next settlement outcome is handled only
            // after this payment flow completes.
            tapSaleFlow.collect { outcome: TapSDKOutcome ->
                handleOutcome(outcome)
            }
        }

    }

    /**
     * Hands the captured signature bitmap to showCardImage on tapManager.
     */
    fun signature(bitmap: Bitmap) {
        tapManager.showCardImage(bitmap)
    }

    /**
     * Saves the stored order id and action again with status "failed"; null texts are saved as
     * empty strings.
     */
    fun clearStatus() {
        preferencesRepository.saveTransaction(
            preferenceData.value.getOrderIdText() ?: "",
            preferenceData.value.getActionText() ?: "",
            "failed",
        )
    }

    fun abortTransaction() {
        tapManager.stop()
    }

    companion object {
        /**
         * Log lines from this class appear under this tag, not under the class name.
         */
        private const val TAG = "TapViewModel"
    }

    /**
     * Only records the timeout in the remote log; the UI state is unchanged.
     */
    fun timeout() {
        elkLoggerUtil.logger(TAG, "TapTimeout")
    }
}

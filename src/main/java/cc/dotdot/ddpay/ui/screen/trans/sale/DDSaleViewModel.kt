/*
 * Runs a card-tap sale screen. It turns tap SDK UI events, payment outcomes and server-sent
 * DDPayTrans updates into SaleUIEvent values held in one state flow. saleTrans starts the payment
 * through TapManager, sometimes after a settlement step, and SDK events come back through a shared
 * flow that init collects. Each SDK event or outcome first cancels the running card-wait timer,
 * and the branches still waiting on a card start a new one. When the timer fires, all tap commands
 * are cancelled and a timeout is posted. A done action cancels both the timer and the sale job.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepo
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
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import my.com.elnefen.ssmpossdk.transaction.CardType
import timber.log.Timber
import unnamed.toBase64

/**
 * Hilt injects all seven collaborators, and uiEvents, currentJob, saleJob and mutableUiState are
 * the state its methods share.
 */
@HiltViewModel
class DDSaleViewModel @Inject constructor(
    private val tapManager: TapManager,
    private val beepManager: BeepManager,
    private val elkLoggerUtil: ElkLoggerUtil,
    private val deviceStatusUtil: DeviceStatusUtil,
    private val ddPayInternalRepo: DDPayInternalRepo,
    private val preferencesRepository: PreferencesRepo,
    private val appManager: AppManager
) : DotdotViewModel() {

    // <editor-fold defaultstate="collapsed" desc="general variables">
    private lateinit var tapSaleFlow: Flow<TapSDKOutcome>
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="flows">
    private val mutableUiState = MutableStateFlow(SaleUIState())
    /**
     * Exposed as a plain Flow over a StateFlow, so each new collector gets the latest SaleUIState
     * at once and cannot write to it.
     */
    val uiState: Flow<SaleUIState> get() = mutableUiState
    
    // SHARED FLOW (Hot/State-less)
    private val uiEvents = MutableSharedFlow<TapSDKUIEvent>()
    
    // PREFERENCE TRANS DATA STATE FLOW (Hot/State-ful)
    private val transData = preferencesRepository.transData
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="lifecycle">
    private val exceptionHandler3 = CoroutineExceptionHandler { _, exception ->
        Logger.logDebug(TAG, "transExHandler: $exception")
        // Only coroutines launched with this handler report here, which means saleJob and the
        // payment and settlement flows it collects; the thrown exception becomes an Error event.
        mutableUiState.update {
            it.copy(
                uiEvent = SaleUIEvent.Error(exception)
            )
        }
    }

    /**
     * Collection starts at construction because a MutableSharedFlow with no replay drops values
     * emitted while nobody collects, so it must be running before startPaymentWithEvents emits.
     */
    init {
        safeScope.launch {
            uiEvents.collect(::handleUiEvent)
        }
    }
    // </editor-fold>

    private fun handleOutcome(outcome: TapSDKOutcome) {
        Logger.logVerbose(TAG, "handleOutcome: $outcome")
        currentJob?.cancel()
        when (outcome.resultCodeValue) {
            -99 -> {
                // Result code -99 is not treated as a failure; it only restarts the 30-second
                // card-wait timer.
                readCardReciprocal(30)
            }

            // Codes 0 and 7024 change no state, and the timer stays cancelled by the line above.
            0, 7024 -> {
                // DO NOTHING
            }

            else -> mutableUiState.update {
                beepManager.playErrorBeep()
                it.copy(
                    uiEvent = SaleUIEvent.TransFailure(outcome)
                )
            }
        }
    }
    
    /**
     * Holds the single card-wait timer started by readCardReciprocal; nearly every event path
     * cancels it.
     */
    private var currentJob: Job? = null

    /**
     * Holds the coroutine from saleTrans, so a done update can stop the payment flow collection.
     */
    private var saleJob: Job? = null

    private fun handleUiEvent(uiEvent: TapSDKUIEvent) {
        Logger.logVerbose(TAG, "handleUiEvent: $uiEvent")
        // Every SDK event stops the timer first; Initial, PresentCard, CardPresented and
        // CardReadRetry restart it, while the other events leave no timer running.
        currentJob?.cancel()
        when (uiEvent) {
            // No timer restarts here, so authorisation can never be cut off by the card-wait
            // timeout.
            TapSDKUIEvent.Authorising -> {
                beepManager.stop()
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.Authorising
                    )
                }
            }

            TapSDKUIEvent.CardReadError -> {
                beepManager.playErrorBeep()
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.CardReadError
                    )
                }
            }

            TapSDKUIEvent.CardReadOk -> {
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.CardReadOk
                    )
                }
            }

            TapSDKUIEvent.Initial -> {
                readCardReciprocal(30)
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.Initial
                    )
                }
            }

            // The timer was already cancelled above, so this only posts the SDK's own timeout.
            TapSDKUIEvent.PresentCardTimeout -> {
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.PresentCardTimeout
                    )
                }
            }

            TapSDKUIEvent.PresentCard -> {
                readCardReciprocal(30)
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.PresentCard
                    )
                }
            }

            TapSDKUIEvent.CardPresented -> {
                readCardReciprocal(30)
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.CardPresented
                    )
                }
            }

            TapSDKUIEvent.CardReadRetry -> {
                readCardReciprocal(30)
                beepManager.playErrorBeep()
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.CardReadRetry
                    )
                }
            }
            else -> {}
        }
    }
    
    /**
     * Only one timer exists at a time, because the previous one is cancelled first. With sec = 30
     * the wait is 30 * 1000L = 30000 ms. After that, cancelAllCommands() runs and
     * PresentCardTimeout is posted.
     */
    private fun readCardReciprocal(sec: Int) {
        currentJob?.cancel()
        currentJob = safeScope.launch {
            // Multiplying by a Long keeps the product in Long arithmetic, so a large sec does not
            // overflow Int.
            delay(sec * 1000L)
            // The reader is told to stop before the timeout is shown, so a late tap is not
            // processed after the screen reports a timeout.
            tapManager.cancelAllCommands()
            mutableUiState.update {
                it.copy(
                    uiEvent = SaleUIEvent.PresentCardTimeout
                )
            }
        }
    }

    /**
     * Runs a settlement under a 30-second timer. On approval it starts the payment and collects it
     * inside the settlement collection, so saleJob stays suspended here until both flows end.
     */
    private suspend fun refreshToken(ddPayTrans: DDPayTrans) {
        readCardReciprocal(30)
        tapManager.startSettlement().collect { outcome ->
            Timber.tag(TAG).d("refreshTokenOutcome=> $outcome")
            if (outcome.isApproved) {
                currentJob?.cancel()
                tapSaleFlow = tapManager.startPaymentWithEvents(ddPayTrans, uiEvents)
                tapSaleFlow.collect { handleOutcome(it) }
            } else {
                // A non-approved -99 is ignored and leaves the timer running. Any other code
                // cancels the timer and reports a failure.
                when (outcome.resultCodeValue) {
                    -99 -> {}
                    else -> {
                        currentJob?.cancel()
                        mutableUiState.update {
                            beepManager.playErrorBeep()
                            it.copy(
                                uiEvent = SaleUIEvent.TransFailure(outcome)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only logs the timeout remotely and does not change state.
     */
    fun handlePresentCardTimeout() {
        elkLoggerUtil.logger(TAG, "TapTimeout")
    }

    fun cancelTransaction() {
        elkLoggerUtil.logger(TAG, "UserPressBack")
    }

    /**
     * Checks the model lists in order and the first match wins, so a model listed under both
     * Mobigo and V3Mix gives Mobigo; an unlisted model gives Others.
     */
    val tapEnum: TapEnum get() {
        val model = deviceStatusUtil.device.model
        return when {
            TapEnum.Mobigo.deviceModels.contains(model) -> TapEnum.Mobigo
            TapEnum.V3Mix.deviceModels.contains(model) -> TapEnum.V3Mix
            TapEnum.Imin.deviceModels.contains(model) -> TapEnum.Imin
            else -> TapEnum.Others
        }
    }

    fun updateDDPayTrans(ddPayTrans: DDPayTrans) {
        when(ddPayTrans.action) {
            DDPayTrans.Action.discount -> {
                // Only an explicit true requests a signature; null or false does nothing, and the
                // timer keeps running.
                if (ddPayTrans.signatureRequired == true) {
                    currentJob?.cancel()
                    // The URL is null when ddtap is null.
                    val url = ddPayTrans.ddtap?.applyDiscountsUrl
                    mutableUiState.update {
                        it.copy(
                            uiEvent = SaleUIEvent.RequestSignature(url)
                        )
                    }
                }
            }
            DDPayTrans.Action.done -> {
                currentJob?.cancel()
                saleJob?.cancel()
                // Any other string, or null, maps to Unknown, so "visa" in lower case gives
                // Unknown.
                val cardType = when (ddPayTrans.ddtap?.cardType) {
                    "MASTERCARD" -> CardType.Mastercard
                    "JCB" -> CardType.JCB
                    "VISA" -> CardType.Visa
                    "UNION" -> CardType.UnionPay
                    else -> CardType.Unknown
                }
                val outcome = TapSDKOutcome(
                    cardTypeValue = cardType
                )
                mutableUiState.update {
                    it.copy(
                        uiEvent = SaleUIEvent.TransSuccess(outcome)
                    )
                }
            }
            DDPayTrans.Action.failed -> {
                currentJob?.cancel()
                // The 7005 result code is fixed; only the status fields vary. For example, a blank
                // errorCode gives status "1", and errorCode "51" gives status "51" along with its
                // errorMessage.
                val outcome = TapSDKOutcome(7005)
                when {
                    ddPayTrans.ddtap?.errorCode.isNullOrBlank() ||
                            ddPayTrans.ddtap == null -> {
                        outcome.statusCodeValue = "1"
                    }
                    else -> {
                        // The non-null assertion holds because the first branch already caught a
                        // null or blank errorCode.
                        outcome.statusCodeValue = ddPayTrans.ddtap?.errorCode!!
                        outcome.statusMessageValue = ddPayTrans.ddtap?.errorMessage
                    }
                }
                mutableUiState.update {
                    beepManager.playErrorBeep()
                    it.copy(
                        uiEvent = SaleUIEvent.TransFailure(outcome)
                    )
                }
            }
            else -> {}
        }
    }

    // <editor-fold defaultstate="collapsed" desc="actions">
    fun saleTrans(ddPayTrans: DDPayTrans) {
        // Once a sale has succeeded, later calls return at once and no second payment starts.
        if (mutableUiState.value.uiEvent is SaleUIEvent.TransSuccess) return
        // Set before the coroutine launches, so the screen shows Initial even before the pairing
        // check finishes.
        mutableUiState.update { it.copy(uiEvent = SaleUIEvent.Initial) }
        saleJob = safeScope.launch(exceptionHandler3) {
            // If isPaired() is true, the session is cleared and then settlement runs. Otherwise,
            // if isRunning() is true, settlement runs without clearing. Otherwise the payment
            // starts directly.
            val needToRefreshToken = appManager.isPaired()
            Timber.tag(TAG).d("needToRefreshToken=> $needToRefreshToken")
            val isSSTokenExpired = tapManager.isRunning()
            Timber.tag(TAG).d("isSSTokenExpired=> $isSSTokenExpired")
            if (needToRefreshToken) {
                appManager.clearSession()
                refreshToken(ddPayTrans)
            } else if (isSSTokenExpired) {
                refreshToken(ddPayTrans)
            } else {
                // tapSaleFlow is lateinit and is assigned only here or in refreshToken, so it must
                // not be read before a sale starts.
                tapSaleFlow = tapManager.startPaymentWithEvents(ddPayTrans, uiEvents)
                tapSaleFlow.collect { handleOutcome(it) }
            }
        }
    }

    fun submitSignature(bitmap: Bitmap, signatureUrl: String) {
        // This runs on viewModelScope without exceptionHandler3, and only a failed Result is
        // reported. A success posts nothing.
        viewModelScope.launch {
            val base64 = bitmap.toBase64()
            val result = ddPayInternalRepo.submitSignature(signatureUrl, null, base64)
            Timber.tag(TAG).d("signature=> $signatureUrl => $result")
            if (result.isFailure) {
                // A missing host maps to code 4005 with status "dd4005", for example when the
                // device is offline. Any other failure maps to 7005 with status "1".
                val outcome = when(result.exceptionOrNull()) {
                    is UnknownHostException -> TapSDKOutcome(4005, "dd4005")
                    else -> TapSDKOutcome(7005, "1")
                }
                mutableUiState.update {
                    beepManager.playErrorBeep()
                    it.copy(
                        uiEvent = SaleUIEvent.TransFailure(outcome)
                    )
                }
            }
        }
    }
    // </editor-fold>

    fun onTransactionFailed() {
        // A missing order ID or action is saved as an empty string, with status "failed".
        val orderId = transData.value.getOrderIdText() ?: ""
        val action = transData.value.getActionText() ?: ""
        preferencesRepository.saveTransaction(orderId, action, "failed")
    }

    fun abortTransaction() {
        // Only the tap manager is stopped here; currentJob and saleJob are not cancelled by this
        // call.
        tapManager.stop()
    }

    companion object {
        private const val TAG = "DDSaleViewModel"
    }
}

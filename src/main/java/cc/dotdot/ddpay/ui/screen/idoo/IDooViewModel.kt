/*
 * Holds the state of a cashier web page screen in one MutableStateFlow of IDooUIState, which web
 * view client callbacks, JavaScript bridge calls and transaction updates each change by copy. A
 * checkout from the page sets Progress, remembers the order id and starts a timer that reports
 * NotReceived. onTrans, for that same order, cancels the timer and turns done, failed or cancelled
 * into the outcome. Page loads toggle a transitions flag, and the flag is cleared only after a
 * short delay.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import androidx.lifecycle.viewModelScope
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.util.DotdotViewModel
import cc.dotdot.ddpay.util.IDooWebViewClient
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
@HiltViewModel
class IDooViewModel @Inject constructor(
    private val remoteConfigUtil: RemoteConfigUtil
) : DotdotViewModel(), IDooWebViewClient.Callback {

    companion object {
        private const val TAG = "IDooViewModel"
        private const val PRIVATE_POLICY_KEY = "$TAG.KEY_PRIVATE_POLICY"
        /**
         * 30 * 1000 = 30,000 ms, how long a checkout waits for its order before NotReceived.
         */
        const val CHECKOUT_DELAY_MS = 30 * 1000L
    }

    /**
     * The pending checkout timer, paired with the wall-clock milliseconds when it started; only
     * the Job is read here.
     */
    private var checkoutJob: Pair<Job, Long>? = null

    /**
     * Pending delayed clear of transitions; cancelled on each load start or finish so only the
     * latest load decides the flag.
     */
    private var transitionsJob: Job? = null

    /** The order of the page's last checkout, until its outcome is handed to the page. */
    @Volatile
    private var checkoutOrderId: String? = null

    private val _uiState = MutableStateFlow(IDooUIState())
    val uiState: Flow<IDooUIState> = _uiState

    init {
        // The cashier URL is built from the remote config host, so the page address depends on the
        // current environment.
        viewModelScope.launch {
            _uiState.update {
                it.copy(iDooUrl = "https://${remoteConfigUtil.env.host.pdg}/cashier")
            }
        }
    }

    override fun onLoginRequired() {
        _uiState.update {
            it.copy(tokenInvalid = true)
        }
    }

    override fun onNonDdpayPage() {
        _uiState.update {
            it.copy(networkError = true)
        }
    }

    /**
     * Cancelling here stops an earlier load's delayed clear from setting transitions to false
     * during this new load.
     */
    override fun onLoadStarted(url: String) {
        transitionsJob?.cancel()
        _uiState.update {
            it.copy(transitions = true)
        }
    }

    @JavascriptInterface
    fun sendDataToAndroid(url: String) {
    }

    @JavascriptInterface
    fun ddtapCheckout(orderId: String) {
        // A new checkout replaces the previous one: its timer stops and its order id is
        // overwritten, so onTrans ignores a late outcome for the old order.
        checkoutJob?.first?.cancel()
        checkoutOrderId = orderId
        _uiState.update {
            it.copy(checkoutEvent = IDooCheckoutEvent.Progress)
        }
        checkoutJob = viewModelScope.launch {
            // onTrans cancels this job once the order comes, so NotReceived is left for a
            // checkout whose order never came.
            delay(CHECKOUT_DELAY_MS)
            _uiState.update {
                it.copy(checkoutEvent = IDooCheckoutEvent.NotReceived)
            }
        } to System.currentTimeMillis()
    }

    /** A state of an order: for the page's checkout, done, failed or cancelled becomes its outcome, once. */
    fun onTrans(ddPayTrans: DDPayTrans) {
        // With no checkout pending, or after its outcome was given, checkoutOrderId is null and
        // transactions with an order id are ignored.
        if (ddPayTrans.ddpayOrderId != checkoutOrderId) return
        checkoutJob?.first?.cancel()
        val event = when (ddPayTrans.status) {
            DDPayTrans.Status.done -> IDooCheckoutEvent.Successful(ddPayTrans)
            DDPayTrans.Status.failed -> IDooCheckoutEvent.Failure(ddPayTrans)
            DDPayTrans.Status.cancelled -> IDooCheckoutEvent.Cancel(ddPayTrans)
            // Issued has already cancelled the timer but keeps the order pending in Progress. For
            // example, issued at 5 s and then done at 40 s gives Successful with no NotReceived.
            DDPayTrans.Status.issued -> return
        }
        // Clearing the id makes a repeated final status for the same order do nothing, so the
        // outcome is set once.
        checkoutOrderId = null
        _uiState.update { it.copy(checkoutEvent = event) }
    }

    @JavascriptInterface
    fun ddtapRemotePair() {
    }

    @JavascriptInterface
    fun ddtapLocalPair(json: String) {
    }

    @JavascriptInterface
    fun ddtapLogout() {
    }

    @JavascriptInterface
    fun ddtapScanPair(json: String) {
    }

    override fun onMenuOrLoginVisited() {
        _uiState.update {
            it.copy(closed = true)
        }
    }

    override fun onLoadFinished(url: String) {
        transitionsJob?.cancel()
        transitionsJob = viewModelScope.launch {
            // 100 ms after finishing, transitions turns false unless another load starts first.
            delay(100)
            _uiState.update {
                it.copy(transitions = false)
            }
        }
    }

    /**
     * Recomputed on each read from the current config host.
     */
    val cashierRecordsUrl: String
        get() = "https://${remoteConfigUtil.env.host.pdg}/cashier-records"

    fun resetUiEvent() {
        _uiState.update {
            it.copy(uiEvent = IDooUIEvent.None)
        }
    }

    fun resetCheckout() {
        _uiState.update {
            it.copy(checkoutEvent = IDooCheckoutEvent.None)
        }
    }
}

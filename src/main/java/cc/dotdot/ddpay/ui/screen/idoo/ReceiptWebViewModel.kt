/*
 * Backs a web page that shows a payment result: it builds the page URL for an order and turns
 * web-view callbacks and JavaScript bridge calls into copies of one IDooUIState held in a
 * StateFlow that the screen collects. Web-view callbacks set flags such as tokenInvalid,
 * networkError and closed, and toggle transitions around page loads. The checkout bridge call sets
 * a progress event and starts a timer that later reports NotReceived. resetCheckoutEvent and
 * resetUiEvent put their events back to None.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import androidx.lifecycle.viewModelScope
import cc.dotdot.ddpay.util.DeviceInfoEnum
import cc.dotdot.ddpay.util.DeviceStatusUtil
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
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
@HiltViewModel
class ReceiptWebViewModel @Inject constructor(
    private val remoteConfigUtil: RemoteConfigUtil,
    private val deviceStatusUtil: DeviceStatusUtil
) : DotdotViewModel(), IDooWebViewClient.Callback {

    /**
     * The job is paired with its start time in milliseconds; only the job is read in this class,
     * to cancel it when a new checkout starts.
     */
    private var checkoutJob: Pair<Job, Long>? = null
    private var transitionsJob: Job? = null
    private val uiStateFlow = MutableStateFlow(IDooUIState())
    val state: Flow<IDooUIState> = uiStateFlow

    // NOTE: 30 Seconds
    private val timeoutMillis = 30_000L

    //===========================================//
    //               IDooWebView                 //
    //===========================================//

    override fun onLoginRequired() {
        // update copies the current state, so flags set by earlier callbacks are kept alongside
        // this one.
        uiStateFlow.update { it.copy(tokenInvalid = true) }
    }

    override fun onNonDdpayPage() {
        uiStateFlow.update { it.copy(networkError = true) }
    }

    override fun onLoadStarted(url: String) {
        // Cancelling the pending clear from a previous load stops it from setting transitions to
        // false while this new page is still loading.
        transitionsJob?.cancel()
        uiStateFlow.update { it.copy(transitions = true) }
    }

    override fun onLoadFinished(url: String) {
        transitionsJob?.cancel()
        // transitions stays true for 100 ms after a load finishes; if another load starts within
        // that window, onLoadStarted cancels this job and the flag stays true.
        transitionsJob = viewModelScope.launch {
            delay(100)
            uiStateFlow.update { it.copy(transitions = false) }
        }
    }

    override fun onMenuOrLoginVisited() {
        uiStateFlow.update { it.copy(closed = true) }
    }

    //===========================================//
    //               JSBridge                    //
    //===========================================//

    /**
     * Shows checkout progress and reports the checkout as not received
     * once [timeoutMillis] has passed.
     *
     * @param orderId order being checked out
     */
    @JavascriptInterface
    fun ddtapCheckout(orderId: String) {
        // Each call cancels the previous timer, so only the latest checkout can report
        // NotReceived, 30 seconds after its own call.
        checkoutJob?.first?.cancel()
        uiStateFlow.update { it.copy(checkoutEvent = IDooCheckoutEvent.Progress) } // Ask to show progress
        checkoutJob = viewModelScope.launch {
            // No response within the timeout.
            delay(timeoutMillis)
            uiStateFlow.update { it.copy(checkoutEvent = IDooCheckoutEvent.NotReceived) }
        } to System.currentTimeMillis()
    }

    @JavascriptInterface
    @Suppress("UNUSED_PARAMETER")
    fun ddtapLocalPair(json: String) {
    }

    @JavascriptInterface
    fun ddtapLogout() {
    }

    @JavascriptInterface
    fun ddtapRemotePair() {
    }

    @JavascriptInterface
    @Suppress("UNUSED_PARAMETER")
    fun ddtapScanPair(json: String) {
    }

    //===========================================//
    //               JavascriptInterface         //
    //===========================================//

    @JavascriptInterface
    @Suppress("UNUSED_PARAMETER")
    fun sendDataToAndroid(url: String) { }

    fun resetCheckoutEvent() {
        uiStateFlow.update { it.copy(checkoutEvent = IDooCheckoutEvent.None) }
    }

    fun resetUiEvent() {
        uiStateFlow.update { it.copy(uiEvent = IDooUIEvent.None) }
    }

    fun loadPaymentResult(orderId: String) {
        viewModelScope.launch {
            Timber.d("eatm: ${remoteConfigUtil.env.host.idoo}")
            val device = DeviceInfoEnum.fromModel(deviceStatusUtil.device.model)
            // Only a device resolved as IMIN gets the extra query parameter; any other model, or
            // none resolved, gives an empty suffix.
            val showCustomKeyboardString = if (device == DeviceInfoEnum.IMIN) "&showkb=1" else ""
            Timber.tag(TAG).d("Device=> ${device?.model} / showCustomKeyboard=> $showCustomKeyboardString")
            uiStateFlow.update {
                // The suffix is joined onto the order id, so it becomes a separate query
                // parameter: order "A1" on an IMIN device gives
                // "...payment-result?order-id=A1&showkb=1".
                it.copy(
                    iDooUrl = "https://${remoteConfigUtil.env.host.idoo}/payment-result?order-id=${orderId+showCustomKeyboardString}",
                )
            }
        }
    }

    companion object {
        private const val TAG = "ReceiptWebViewModel"
    }
}

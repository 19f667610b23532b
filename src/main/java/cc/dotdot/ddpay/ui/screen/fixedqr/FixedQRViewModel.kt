/*
 * Turns incoming payment transactions into state for a fixed QR payment screen. Each transaction
 * passed to handleTrans has its status mapped to a payment state in one StateFlow. Its pay link is
 * rendered as a QR bitmap in the background. An issued transaction starts an expiry timer that
 * switches the state to Timeout, and a failed or done transaction, or cancelTimer, stops that
 * timer.
 */
package cc.dotdot.ddpay.ui.screen.fixedqr

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.BeepManager
import cc.dotdot.ddpay.util.QRCodeUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FixedQRViewModel @Inject constructor(
    appManager: AppManager,
    private val qrCodeUtils: QRCodeUtils,
    private val beepManager: BeepManager
) : ViewModel() {
    companion object {
        private const val TAG = "FixedQRViewModel"
    }

    private val _state: MutableStateFlow<FixedQRViewState> = MutableStateFlow(FixedQRViewState())
    val state: Flow<FixedQRViewState> = _state.asStateFlow()

    /**
     * Empty when there is no user, no shop alias or an empty list.
     */
    private val storeName = appManager.user?.shops?.firstOrNull()?.shopName ?: ""

    private var timerJob: Job? = null

    fun handleTrans(ddPayTrans: DDPayTrans) {
        // A transaction without a QR payload changes nothing, and the later ddqr!! calls rely on
        // this check.
        ddPayTrans.ddqr ?: return
        when (ddPayTrans.status) {
            DDPayTrans.Status.issued -> {
                beepManager.release()
                _state.update { prevState ->
                    prevState.copy(transaction = ddPayTrans, storeName = storeName, paymentStatus = FixedQRPaymentState.PayOnlineStandBy)
                }
                // Cancelling first keeps at most one expiry timer alive when several issued
                // transactions arrive.
                timerJob?.cancel()
                // expirationTs is in seconds, so an expiry 90 s ahead gives a delay of 90000 ms,
                // and an expiry already past gives a non-positive delay, which sets Timeout at
                // once.
                timerJob = viewModelScope.launch(Dispatchers.IO) {
                    // Switch to Timeout once the QR code expires
                    delay(ddPayTrans.ddqr!!.expirationTs * 1000 - System.currentTimeMillis())
                    _state.update { prevState ->
                        prevState.copy(paymentStatus = FixedQRPaymentState.Timeout)
                    }
                }
            }
            DDPayTrans.Status.failed -> {
                timerJob?.cancel()
                _state.update { prevState ->
                    prevState.copy(transaction = ddPayTrans, storeName = storeName, paymentStatus = FixedQRPaymentState.PayOnlineFailure)
                }
            }
            DDPayTrans.Status.done -> {
                timerJob?.cancel()
                beepManager.playQRDone()
                _state.update { prevState ->
                    prevState.copy(transaction = ddPayTrans, storeName = storeName, paymentStatus = FixedQRPaymentState.PayOnlineSuccess)
                }
            }
            else -> {}
        }

        // Runs for every status, including those caught by else, so the bitmap follows the latest
        // transaction that has a QR payload, and a blank pay URL falls back to a fixed default.
        viewModelScope.launch(Dispatchers.IO) {
            val payUrl = ddPayTrans.ddqr!!.payUrl.ifBlank { "https://pay.example" }
            val qrCode = qrCodeUtils.generateQRCode(text = payUrl)
            _state.update { prevState ->
                prevState.copy(qrBitmap = qrCode)
            }
        }
    }

    fun cancelTimer() {
        timerJob?.cancel()
    }
}

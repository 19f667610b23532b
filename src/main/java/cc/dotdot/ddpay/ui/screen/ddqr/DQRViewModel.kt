/*
 * Turns each transaction update into screen state: the issued, failed and done statuses pick a
 * cash or online payment state, and every call also renders the pay URL as a QR bitmap. One state
 * flow holds everything and is exposed read-only as viewState. An issued update starts a coroutine
 * that sets the payment to Timeout once the QR expires. Failed and done updates cancel that
 * coroutine first, so only the latest issued call's timer can fire.
 */
package cc.dotdot.ddpay.ui.screen.ddqr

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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DQRViewModel @Inject constructor(
    appManager: AppManager,
    private val qrCodeUtils: QRCodeUtils,
    private val beepManager: BeepManager,
) : ViewModel() {

    private val stateFlow = MutableStateFlow(DQRViewState())
    val viewState: Flow<DQRViewState> = stateFlow

    private var job: Job? = null
    /**
     * Read once when the view model is created; falls back to an empty name when there is no user
     * or shop.
     */
    private val storeName = appManager.user?.shops?.firstOrNull()?.shopName ?: ""

    fun updateFromTrans(ddPayTrans: DDPayTrans) {
        val ddqr = ddPayTrans.ddqr
        // True when ddqr or its paymentOptions is null or the list is empty, which selects the
        // cash states; any option selects the online states.
        val usePointSpread = (ddqr?.paymentOptions?.isEmpty() != false)
        when (ddPayTrans.status) {
            DDPayTrans.Status.issued -> {
                beepManager.release()
                stateFlow.update {
                    it.copy(
                        trans = ddPayTrans,
                        name = storeName,
                        payment = if (usePointSpread) DQRPaymentState.CashStandBy else DQRPaymentState.PayOnlineStandBy
                    )
                }
                job?.cancel()
                // The job is kept only so a later issued, failed or done call can cancel the pending
                // timeout.
                job = viewModelScope.launch(Dispatchers.IO) {
                    // expirationTs is in seconds; wait until it passes, then mark the payment as timed out
                    val delay =
                        ((ddqr?.expirationTs ?: 0L) * 1000) - System.currentTimeMillis()
                    // A missing expirationTs gives a negative wait, so delay returns at once and
                    // Timeout is set immediately. Example: expirationTs 1000 with a clock of
                    // 999,500 ms waits 500 ms.
                    delay(delay)
                    stateFlow.update {
                        it.copy(payment = DQRPaymentState.Timeout)
                    }
                }
            }

            DDPayTrans.Status.failed -> {
                // Cancelling here keeps a pending timer from later replacing the failure with
                // Timeout.
                job?.cancel()
                stateFlow.update {
                    it.copy(
                        trans = ddPayTrans,
                        name = storeName,
                        payment = if (usePointSpread) DQRPaymentState.CashFailure else DQRPaymentState.PayOnlineFailure
                    )
                }
            }

            DDPayTrans.Status.done -> {
                // Cancelling here keeps a late timer from replacing the success state.
                job?.cancel()
                beepManager.playQRDone()
                stateFlow.update {
                    it.copy(
                        trans = ddPayTrans,
                        name = storeName,
                        payment = if (usePointSpread) DQRPaymentState.CashSuccess else DQRPaymentState.PayOnlineSuccess
                    )
                }
            }

            else -> {}
        }

        // Runs for every status, including ignored ones, so the bitmap is rebuilt on each call and
        // may land after the payment state. A missing payUrl falls back to a fixed URL.
        viewModelScope.launch(Dispatchers.IO) {
            val qr = qrCodeUtils.generateQRCode(ddqr?.payUrl ?: "https://shop.example")
            stateFlow.update { it.copy(bitmap = qr) }
        }
    }
}

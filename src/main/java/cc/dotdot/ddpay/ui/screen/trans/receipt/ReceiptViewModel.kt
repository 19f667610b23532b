/*
 * Holds the receipt form (phone number, e-mail, mode) and the send lifecycle in one state flow
 * that the screen observes. sendReceipt picks phone or e-mail by mode and sets Sending. It then
 * collects the tap manager's outcome flow in a coroutine, turning each outcome or thrown error
 * into the next event. update2Input returns the event to Input.
 */
package cc.dotdot.ddpay.ui.screen.trans.receipt

import cc.dotdot.ddpay.util.DotdotViewModel
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.tap.TapManager
import cc.dotdot.ddpay.util.tap.TapSDKOutcome
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReceiptViewModel @Inject constructor(
    private val tapManager: TapManager,
) : DotdotViewModel() {

    private val mutableUiState: MutableStateFlow<ReceiptUIState> = MutableStateFlow(ReceiptUIState())
    /**
     * Exposed as a read-only Flow, so only this view model writes the state.
     */
    val uiState: Flow<ReceiptUIState>
        get() = mutableUiState

    fun updatePhoneNumber(phoneNumber: String) {
        mutableUiState.value = mutableUiState.value.copy(phoneNumber = phoneNumber)
    }

    fun updateEmail(email: String) {
        mutableUiState.value = mutableUiState.value.copy(email = email)
    }

    fun updateMode(mode: Int) {
        mutableUiState.value = mutableUiState.value.copy(mode = mode)
    }

    /**
     * Runs for each value the send flow emits, so a later mapped outcome replaces an earlier
     * event.
     */
    private fun handleOutcome(outcome: TapSDKOutcome) {
        Logger.log(TAG, "handleOutcome: $outcome")
        // any other outcome code leaves the state unchanged
        when (outcome.resultCodeValue) {
            0 -> {
                mutableUiState.update {
                    it.copy(uiEvent = ReceiptUIEvent.Success(outcome))
                }
            }
            7005 -> {
                mutableUiState.update {
                    it.copy(uiEvent = ReceiptUIEvent.Failed(outcome))
                }
            }
        }
    }

    /**
     * A send the tap handler refuses (its check of the phone number or e-mail) shows the failure.
     */
    private fun handleError(error: Throwable) {
        Logger.log(TAG, "handleError: $error")
        // Replaces the Sending event set before the coroutine was launched.
        mutableUiState.update {
            it.copy(uiEvent = ReceiptUIEvent.Error(error))
        }
    }

    /**
     * Sends with an empty mail, so the tap manager gets only the phone number. Sending is set
     * before launching, so the screen sees it at once.
     */
    private fun sendByPhoneNumber(transactionId: String) {
        mutableUiState.update {
            it.copy(uiEvent = ReceiptUIEvent.Sending)
        }
        safeScope.launch {
            // The phone number is read when the coroutine runs, not when sendReceipt was called.
            tapManager.sendReceipt(
                transactionId = transactionId,
                mail = "",
                phoneNumber = mutableUiState.value.phoneNumber
            ).catch { error ->
                handleError(error)
            }.collect { nextOutcome ->
                handleOutcome(nextOutcome)
            }
        }
    }

    /**
     * Mirrors sendByPhoneNumber, with the e-mail filled in and the phone number left empty.
     */
    private fun sendByEmail(transactionId: String) {
        mutableUiState.update {
            it.copy(uiEvent = ReceiptUIEvent.Sending)
        }
        safeScope.launch {
            tapManager.sendReceipt(
                transactionId = transactionId,
                mail = mutableUiState.value.email,
                phoneNumber = ""
            ).catch { error ->
                handleError(error)
            }.collect { nextOutcome ->
                handleOutcome(nextOutcome)
            }
        }
    }

    /**
     * Mode 0 sends by phone and 1 by e-mail; any other mode sends nothing and leaves the event
     * unchanged.
     */
    fun sendReceipt(transactionId: String) {
        when (mutableUiState.value.mode) {
            0 -> {
                sendByPhoneNumber(transactionId)
            }
            1 -> {
                sendByEmail(transactionId)
            }
        }

    }

    /**
     * Resets only the event; the entered phone number, e-mail and mode stay.
     */
    fun update2Input() {
        mutableUiState.value = mutableUiState.value.copy(uiEvent = ReceiptUIEvent.Input)
    }

    companion object {
        private const val TAG = "ReceiptViewModel"
    }

}

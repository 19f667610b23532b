/*
 * Runs a void through TapManager and turns each TapSDKOutcome it emits into a VoidUIEvent on a
 * state flow that the screen observes. voidTransaction resets the event to Initial, then collects
 * startVoid's flow in safeScope, passing each outcome to handleOutcome. handleOutcome cancels any
 * pending timer, then publishes success or failure, or restarts the timer on -99. The timeout job
 * is the shared mutable state: starting one cancels the last, and when one fires it cancels tap
 * commands before publishing Timeout. Exceptions during the void are logged and published as
 * Error.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

import cc.dotdot.ddpay.dao.TapSDKOutcomeDao
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.ui.screen.trans.sale.TapEnum
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.DotdotViewModel
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.tap.TapManager
import cc.dotdot.ddpay.util.tap.TapSDKOutcome
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VoidViewModel @Inject constructor(
    private val tapManager: TapManager,
    private val dao: TapSDKOutcomeDao,
    private val deviceStatusUtil: DeviceStatusUtil,
): DotdotViewModel() {

    private var timeoutJob: Job? = null

    /**
     * Every write uses update with copy, so only uiEvent changes and other state fields carry
     * over.
     */
    private val uiStateFlow = MutableStateFlow<VoidUIState>(VoidUIState(VoidUIEvent.Initial))

    val uiState: Flow<VoidUIState> = uiStateFlow

    private val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        Logger.d(TAG, "voidExHandler: $throwable")
        uiStateFlow.update {
            it.copy(uiEvent = VoidUIEvent.Error(throwable))
        }
    }

    private fun handleOutcome(outcome: TapSDKOutcome) {
        Logger.b(TAG, "handleOutcome: $outcome")
        // Any outcome stops the running timer, -99 included; startTimeout then launches a fresh
        // one.
        timeoutJob?.cancel()
        when (outcome.resultCodeValue) {
            0 -> uiStateFlow.update {
                it.copy(uiEvent = VoidUIEvent.TransSuccess(outcome))
            }
            // -99 does not end the transaction; it restarts the 60-second timeout
            -99 -> startTimeout(60)
            else -> uiStateFlow.update {
                it.copy(uiEvent = VoidUIEvent.TransFailure(outcome))
            }
        }
    }

    private fun startTimeout(sec: Int) {
        timeoutJob?.cancel()
        // After the delay, cancelAllCommands runs before Timeout is published; a cancel during the
        // delay publishes nothing.
        timeoutJob = safeScope.launch {
            // sec is in seconds, so 60 gives a delay of 60000 ms.
            delay(sec * 1000L)
            tapManager.cancelAllCommands()
            uiStateFlow.update {
                it.copy(uiEvent = VoidUIEvent.Timeout)
            }
        }
    }

    fun cancelTransaction(){
        tapManager.stop()
    }


    fun detectTapEnum(): TapEnum {
        val model = deviceStatusUtil.device.model
        // Checked in order Mobigo, V3Mix, Imin, so a model listed under several resolves to the
        // first match; unlisted models give Others.
        val tapEnum = when {
            TapEnum.Mobigo.deviceModels.contains(model) -> TapEnum.Mobigo
            TapEnum.V3Mix.deviceModels.contains(model) -> TapEnum.V3Mix
            TapEnum.Imin.deviceModels.contains(model) -> TapEnum.Imin
            else -> TapEnum.Others
        }
        return tapEnum
    }

    fun voidTransaction(ddPayTrans: DDPayTrans) {
        // Resetting first means the screen no longer holds the previous attempt's final event
        // while the new void starts.
        uiStateFlow.update {
            it.copy(uiEvent = VoidUIEvent.Initial)
        }
        // The handler receives exceptions thrown by startVoid or during collection and turns them
        // into Error.
        safeScope.launch(exceptionHandler) {
            val flow = tapManager.startVoid(ddPayTrans)
            flow.collect { outcome: TapSDKOutcome ->
                handleOutcome(outcome)
            }
        }
    }

    companion object {
        private const val TAG = "VoidViewModel"
    }
}

/*
 * Holds one debug status message and its color, publishes it as a StateFlow, and clears it on the
 * main thread 1500 ms after the latest update.
 */
package cc.dotdot.ddpay.ui.activity.main

import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

object DebugTextManager {

    /**
     * This is the pending clear job. It is cancelled before a new one starts, so only the newest
     * message's timer can blank the status.
     */
    private var statusJob: Job? = null

    private val mutableStatus = MutableStateFlow(
        DebugStatus("")
    )
    /**
     * Collectors can read the status, but only this object can set it.
     */
    val status: StateFlow<DebugStatus>
        get() = mutableStatus



    fun updateStatusMessage(newMessage: String, color: Color = Color.Black) {
        try {
            mutableStatus.value = DebugStatus(
                message = newMessage,
                color = color
            )

            // Cancel any existing job
            statusJob?.cancel()

            // Create a new coroutine to clear the message after 1500ms
            statusJob = CoroutineScope(Dispatchers.Main).launch {
                delay(1500)
                mutableStatus.value = DebugStatus(
                    message = ""
                )
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so callers never see a failure.
            Timber.d("Error updating status message: ${e.message}")
        }
    }

    // Intentionally does nothing.
    fun showMessage(newMessage: String, color: Color = Color.Black) {
    }
}

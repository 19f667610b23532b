/*
 * Runs tap SDK commands one at a time. Invoker queues each command with the collector that
 * receives its result, and one coroutine launched in the given scope drains that queue. addCommand
 * launches this coroutine only when none is active. cancelAll clears the queue, cancels the drain
 * and launches the in-flight command's cancel(), and the next drain waits for that before it runs
 * anything.
 */
package cc.dotdot.ddpay.util.tap

import cc.dotdot.ddpay.util.ElkLoggerUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

interface TapCommand {
    suspend fun execute(): TapSDKOutcome
    suspend fun cancel()

    class Invoker(
        private val elkLoggerUtil: ElkLoggerUtil,
        private val scope: CoroutineScope
    ) {
        // This holds the drain job and the wall-clock millis at which it was launched. It is null
        // whenever no drain is running, and addCommand uses that to decide whether to launch one.
        private var activeJob: Pair<Job, Long>? = null
        private var inFlightCommand: TapCommand? = null
        // This is the job running a cancelled command's cancel(). The next drain joins it, so no
        // new command starts while the previous one is still cancelling.
        private var cancelJob: Job? = null
        private val pendingCommands =
            kotlin.collections.ArrayDeque<Pair<TapCommand, FlowCollector<Result<TapSDKOutcome>>>>()

        // Runs commands strictly one at a time in FIFO order, emitting each result to its own
        // collector before starting the next; a command that throws (such as the handler refusing
        // its input) hands that failure to its collector instead, and the queue goes on.
        private suspend fun executeCommands() {
            cancelJob?.join()
            while (pendingCommands.isNotEmpty()) {
                val commandPair = pendingCommands.removeFirst()
                elkLoggerUtil.logger(LOG_TAG, "executeCommand Start: ${commandPair.first::class.java.simpleName}")
                inFlightCommand = commandPair.first
                val result = try {
                    Result.success(commandPair.first.execute())
                } catch (e: CancellationException) {
                    // Rethrown so that cancelAll's job cancellation ends the loop instead of
                    // reaching the collector as a failed result.
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                inFlightCommand = null
                commandPair.second.emit(result)
                elkLoggerUtil.logger(LOG_TAG, "executeCommands End: ${commandPair.first::class.java.simpleName} ${result.exceptionOrNull() ?: ""}", result.getOrNull())

                // One-second gap between commands; it is also a suspension point where
                // cancellation takes effect.
                delay(1000)
            }
            activeJob = null
        }

        fun addCommand(command: TapCommand, commandFlow: FlowCollector<Result<TapSDKOutcome>>) {
            // Only one pending command per command type
            pendingCommands.find { it.first::class.java == command::class.java }?.let {
                pendingCommands.remove(it)
            }
            val newTimeStamp = System.currentTimeMillis()

            // This is the age of the current drain since its launch, and it is 0 when idle. For
            // example, a drain launched at 10_000 and a call at 45_000 give 35_000, which is over
            // 30 s. The queue and drain are then dropped, and this command starts a fresh drain.
            val timeStampDelta = newTimeStamp - (activeJob?.second ?: newTimeStamp)
            if (timeStampDelta > 30000L) { // clear if more than 30 seconds
                cancelAll()
            }
            pendingCommands.add(Pair(command, commandFlow))
            if (activeJob == null) {
                activeJob = Pair(
                    scope.launch { executeCommands() },
                    newTimeStamp
                )
            }
        }

        // Returns true only if a drain was active, though the queue is cleared either way.
        fun cancelAll(): Boolean {
            pendingCommands.clear()
            activeJob?.let {
                inFlightCommand?.let { command -> cancelJob = scope.launch { command.cancel() } }
                inFlightCommand = null
                it.first.cancel()
                activeJob = null
                return true
            }
            return false
        }

        companion object {
            private const val LOG_TAG = "TapCommandInvoker"
        }
    }
}

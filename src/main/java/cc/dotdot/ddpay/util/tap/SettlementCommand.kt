/*
 * Queued command that starts a settlement on the tap handler, suspends for its outcome, and
 * cancels through it.
 */
package cc.dotdot.ddpay.util.tap

data class SettlementCommand(
    private val tapHandler: TapHandler,
) : TapCommand {
    override suspend fun execute(): TapSDKOutcome {
        val job = tapHandler.startSettlement()
        return job.await()
    }

    override suspend fun cancel() {
        tapHandler.cancelTransaction()
    }
}

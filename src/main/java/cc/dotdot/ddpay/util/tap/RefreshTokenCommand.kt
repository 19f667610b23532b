/*
 * Tap command that awaits the handler's reading flow and cancels through cancelTransaction.
 */
package cc.dotdot.ddpay.util.tap

data class RefreshTokenCommand(
    private val tapHandler: TapHandler
) : TapCommand {
    override suspend fun execute(): TapSDKOutcome {
        return tapHandler.startReading().await()
    }

    override suspend fun cancel() {
        tapHandler.cancelTransaction()
    }
}

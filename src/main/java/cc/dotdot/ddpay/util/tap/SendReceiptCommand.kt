/*
 * Tap command that awaits the handler's startTransaction with a transaction id, mail and phone
 * number, and cancels through cancelTransaction.
 */
package cc.dotdot.ddpay.util.tap

data class SendReceiptCommand(
    private val tapHandler: TapHandler,
    private val transactionId: String,
    private val mail: String,
    private val phoneNumber: String
) : TapCommand {
    override suspend fun execute(): TapSDKOutcome {
        return tapHandler.startTransaction(transactionId, mail, phoneNumber).await()
    }

    override suspend fun cancel() {
        tapHandler.cancelTransaction()
    }
}

/*
 * Wraps one DDPayTrans as a TapCommand: execute suspends until the handler's payment outcome
 * arrives, and cancel cancels the transaction.
 */
package cc.dotdot.ddpay.util.tap

import cc.dotdot.ddpay.model.ddpay.DDPayTrans

data class VoidCommand(
    private val tapHandler: TapHandler,
    private val ddPayTrans: DDPayTrans
) : TapCommand {
    override suspend fun execute(): TapSDKOutcome  = tapHandler.startPayment(ddPayTrans).await()
    override suspend fun cancel() {
        tapHandler.cancelTransaction()
    }
}

/*
 * Tap command for a sale: execute hands the transaction and the UI event collector to the
 * handler's payment flow and awaits its outcome, and cancel goes through the handler.
 */
package cc.dotdot.ddpay.util.tap

import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import kotlinx.coroutines.flow.FlowCollector

data class SaleCommand(
    private val tapHandler: TapHandler,
    private val ddPayTrans: DDPayTrans,
    private val uiEvent: FlowCollector<TapSDKUIEvent>
) : TapCommand {

    override suspend fun execute(): TapSDKOutcome {
        return tapHandler.startPaymentWithEvents(ddPayTrans, uiEvent).await()
    }

    override suspend fun cancel() {
        tapHandler.cancelTransaction()
    }
}

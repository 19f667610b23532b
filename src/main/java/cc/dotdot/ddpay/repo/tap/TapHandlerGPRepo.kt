/*
 * Declares suspend operations that read, record and finalize TapSDKOutcome values by transaction
 * id, with the DDPayTrans supplied when writing.
 */
package cc.dotdot.ddpay.repo.tap

import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.util.tap.TapSDKOutcome

interface TapHandlerGPRepo {
    suspend fun getOutcome(transactionId: String): TapSDKOutcome?
    suspend fun recordOutcome(tid: String, ddPayTrans: DDPayTrans, outcome: TapSDKOutcome)
    suspend fun finalizeOutcome(tid: String, ddPayTrans: DDPayTrans, outcome: TapSDKOutcome)
}

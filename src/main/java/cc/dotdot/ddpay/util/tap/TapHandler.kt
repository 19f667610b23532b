/*
 * Abstraction over the tap SDK in which each start method launches an operation and returns a
 * Deferred that completes with its TapSDKOutcome, which commands such as SettlementCommand await.
 * cancelTransaction aborts the current operation, and startPaymentWithEvents also receives a
 * collector for TapSDKUIEvent values.
 */
package cc.dotdot.ddpay.util.tap

import android.graphics.Bitmap
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddtap.TapPair
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector

interface TapHandler {
    fun toTapRequest(tapPair: TapPair): Result<Unit>
    fun isReady(): Boolean

    suspend fun startTransaction(
        transactionId: String,
        mail: String,
        phoneNumber: String
    ): Deferred<TapSDKOutcome>


    suspend fun startPayment(
        ddPayTrans: DDPayTrans
    ): Deferred<TapSDKOutcome>

    suspend fun startPaymentWithEvents(
        ddPayTrans: DDPayTrans,
        uiEvent: FlowCollector<TapSDKUIEvent>
    ): Deferred<TapSDKOutcome>

    suspend fun startReading(
    ): Deferred<TapSDKOutcome>

    suspend fun startSettlement(): Deferred<TapSDKOutcome>

    val timeout: Long
    fun showBitmap(bitmap: Bitmap)

    fun cancelTransaction()
}

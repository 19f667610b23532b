/*
 * Declares the tap payment operations. Payment, void, reversal, settlement and receipt sending
 * each return a flow of TapSDKOutcome, and state, errors and status are exposed as flows of
 * Result<Unit>.
 */
package cc.dotdot.ddpay.util.tap

import android.graphics.Bitmap
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

interface TapManager {
    suspend fun cancelAllCommands(): Boolean
    fun observeState(): Flow<Result<Unit>>
    suspend fun observeErrors(): Flow<Result<Unit>>
    suspend fun observeStatus(): Flow<Result<Unit>>
    fun isActive(): Boolean
    fun isRunning(): Boolean
    fun stop()

    /**
     * A null flow means the receipt send could not be started.
     */
    suspend fun sendReceipt(
        transactionId: String,
        mail: String,
        phoneNumber: String
    ): Flow<TapSDKOutcome>

    suspend fun startVoid(
        ddPayTrans: DDPayTrans
    ): Flow<TapSDKOutcome>

    /**
     * Unlike the other start methods, this one also takes a collector for TapSDKUIEvent values
     * produced during the payment.
     */
    suspend fun startPaymentWithEvents(
        ddPayTrans: DDPayTrans,
        uiEvent: FlowCollector<TapSDKUIEvent>
    ): Flow<TapSDKOutcome>

    suspend fun startReversal(): Flow<TapSDKOutcome>
    suspend fun clearState()
    suspend fun startSettlement(): Flow<TapSDKOutcome>
    fun showCardImage(bitmap: Bitmap)
}

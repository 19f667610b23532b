package cc.dotdot.ddpay.repo.tap

import cc.dotdot.ddpay.model.ddtap.TapPair
import kotlinx.coroutines.flow.Flow

/**
 * Pushes tap pairs to Firestore; dispose releases whatever the implementation holds.
 */
interface TapFirestore {
    /**
     * Send the tap pair to firestore
     * @param tapPair the tap pair to send
     * @return a flow of the result
     */
    fun sendTap(tapPair: TapPair): Flow<Result<Unit>>

    fun dispose()
}

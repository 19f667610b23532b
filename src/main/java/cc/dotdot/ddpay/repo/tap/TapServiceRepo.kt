/*
 * Contract for starting, restoring and disposing a stream of tap pairing results.
 */
package cc.dotdot.ddpay.repo.tap

import cc.dotdot.ddpay.model.ddtap.TapPair

import kotlinx.coroutines.flow.Flow

interface TapServiceRepo {
    fun subscribe(tapPair: TapPair): Flow<Result<Any>>
    fun initial(): Flow<Result<Any>>
    fun dispose()
}

/*
 * Saves each subscribed TapPair as JSON in preferences and forwards it to TapFirestore.sendTap, so
 * initial can send the saved pair again later. dispose delegates to the firestore.
 */
package cc.dotdot.ddpay.repo.tap

import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.util.PreferencesUtil

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TapServiceRepoImpl @Inject constructor(
    private val firestore: TapFirestore,
    private val preferencesUtil: PreferencesUtil,
) : TapServiceRepo {

    override fun subscribe(tapPair: TapPair): Flow<Result<Any>> {
        preferencesUtil.putString(TAG_PREF_DATA, tapPair.toJson())
        return firestore.sendTap(tapPair)
    }

    override fun initial(): Flow<Result<Any>> {
        return try {
            // Any exception here becomes a flow that emits one failure and closes. This covers an
            // unreadable or missing saved pair, where the !! throws on null, and anything sendTap
            // throws synchronously.
            firestore.sendTap(TapPair.fromJson(preferencesUtil.getString(TAG_PREF_DATA, ""))!!)
        } catch (e: Exception) {
            callbackFlow {
                trySend(Result.failure(e))
                close()
            }
        }
    }

    override fun dispose() {
        firestore.dispose()
    }

    companion object {
        private const val TAG = "TapServiceRepoImpl"
        private const val TAG_PREF_DATA = "$TAG-TAG_PREF_DATA"
    }
}

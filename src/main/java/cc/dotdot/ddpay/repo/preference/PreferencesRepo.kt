/*
 * Exposes the last saved transaction's order id, action and status as observable state, plus a
 * typed snapshot, and one call that saves all three.
 */
package cc.dotdot.ddpay.repo.preference

import cc.dotdot.ddpay.model.preference.PreferenceTransData
import kotlinx.coroutines.flow.StateFlow

interface PreferencesRepo {
    val orderId: StateFlow<String?>
    val action: StateFlow<String?>
    val status: StateFlow<String?>
    val transData: StateFlow<PreferenceTransData>

    fun saveTransaction(
        orderId: String,
        action: String,
        status: String
    )
}

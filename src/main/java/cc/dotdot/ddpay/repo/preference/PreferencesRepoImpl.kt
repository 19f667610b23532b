/*
 * Keeps the last transaction in SharedPreferences and mirrors it in state flows. The order id and
 * action share one entry joined by "|", and the status has its own entry. Each flow is seeded from
 * storage when the object is built. saveTransaction writes both entries, then updates every flow
 * so collectors see the new values.
 */
package cc.dotdot.ddpay.repo.preference

import android.content.SharedPreferences
import cc.dotdot.ddpay.model.preference.PreferenceTransData
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PreferencesRepoImpl @Inject constructor(private val sharedPreferences: SharedPreferences): PreferencesRepo {

    private val mutableOrderId = MutableStateFlow(readOrderId())
    override val orderId: StateFlow<String?> = mutableOrderId

    private val mutableAction = MutableStateFlow(readAction())
    override val action: StateFlow<String?> = mutableAction

    private val mutableStatus = MutableStateFlow(readStatus())
    override val status: StateFlow<String?> = mutableStatus

    /**
     * Must come after orderId and action, because it reads their values while the object is being
     * built and they would not exist yet if it were declared above them.
     */
    private val mutableTransData = MutableStateFlow(
        PreferenceTransData(
            orderId = orderId.value,
            action = action.value,
            status = parseStatus()
        )
    )
    override val transData: StateFlow<PreferenceTransData> = mutableTransData

    private fun readAction(): String? {
        // For a stored "A1|refund", the order id is "A1" and the action is "refund". If the entry
        // has no "|", the action is null.
        val input = sharedPreferences.getString(KEY_TRANSACTION_INDEX, null) ?: return null
        return input.split("|").getOrNull(1)
    }

    private fun readOrderId(): String? {
        val input = sharedPreferences.getString(KEY_TRANSACTION_INDEX, null) ?: return null
        return input.split("|").getOrNull(0)
    }

    private fun readStatus(): String? {
        return sharedPreferences.getString(KEY_TRANSACTION_STATUS, null)
    }

    private fun parseStatus(): PreferenceTransData.Status? {
        // A missing status gives null, while a stored name that matches no enum constant gives
        // unknown.
        val status = readStatus() ?: return null
        return try {
            PreferenceTransData.Status.valueOf(status)
        } catch (e: IllegalArgumentException) {
            PreferenceTransData.Status.unknown
        }
    }

    override fun saveTransaction(orderId: String, action: String, status: String) {
        // Both edits use apply, which writes to disk in the background, and the flows below are
        // updated without waiting for that write.
        sharedPreferences
            .edit()
            .putString(KEY_TRANSACTION_INDEX, "$orderId|$action")
            .apply()

        sharedPreferences
            .edit()
            .putString(KEY_TRANSACTION_STATUS, status)
            .apply()
        mutableOrderId.value = orderId
        mutableAction.value = action
        mutableStatus.value = status
        // Builds the snapshot from the arguments with the same unknown fallback that parseStatus
        // uses.
        val transData =  PreferenceTransData(
            orderId = orderId,
            action = action,
            status = try {
                PreferenceTransData.Status.valueOf(status)
            } catch (e: IllegalArgumentException) {
                PreferenceTransData.Status.unknown
            }
        )
        mutableTransData.value = transData
    }

    companion object {
        private const val KEY_TRANSACTION_INDEX = "transaction_index"
        private const val KEY_TRANSACTION_STATUS = "transaction_status"
    }
}

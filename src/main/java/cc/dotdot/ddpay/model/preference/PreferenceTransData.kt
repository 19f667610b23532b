/*
 * Carries an order id, an action and a transaction status, all nullable, and exposes them through
 * getters because the fields are private.
 */
package cc.dotdot.ddpay.model.preference

import com.google.gson.annotations.SerializedName

data class PreferenceTransData(
    private val orderId: String?,
    private val action: String?,
    private val status: Status?,
) {
    /**
     * SerializedName ties each constant to the lowercase string used in JSON.
     */
    enum class Status {
        @SerializedName("issued")
        issued,
        @SerializedName("done")
        done,
        @SerializedName("cancelled")
        cancelled,
        @SerializedName("failed")
        failed,
        @SerializedName("unknown")
        unknown,
    }

    fun getActionText(): String? = action
    fun getOrderIdText(): String? = orderId
    fun getStatusText(): Status? = status
}

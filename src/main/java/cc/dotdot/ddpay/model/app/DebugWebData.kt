/*
 * Groups terminal id, user and token data, all nullable, and serializes itself to JSON through
 * GsonHelper.toJson2.
 */
package cc.dotdot.ddpay.model.app

import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName

data class DebugWebData(
    @SerializedName("terminalId")
    val terminalId: String?,
    @SerializedName("user")
    val user: UserWebData?,
    @SerializedName("token")
    val token: TokenWebData?,
) {
    fun toJson(): String = GsonHelper.toJson2(this)
}

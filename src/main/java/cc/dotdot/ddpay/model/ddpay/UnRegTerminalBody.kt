/*
 * Request body carrying only muid, serialized under the key "muid".
 */
package cc.dotdot.ddpay.model.ddpay

import com.google.gson.annotations.SerializedName

data class UnRegTerminalBody(
    @SerializedName("muid")
    val muid: String
)

/*
 * Response shape pairing a shop's id and name with its terminals, each parsed as a Terminal.
 */
package cc.dotdot.ddpay.model.ddpay

import com.google.gson.annotations.SerializedName

data class TerminalsResp(
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("terminals")
    val terminals: List<Terminal>
)

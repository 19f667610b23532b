/*
 * Gson writes the id and pcc values as username and password.
 */
package cc.dotdot.ddpay.model.app

import com.google.gson.annotations.SerializedName

data class UserBody(
    @SerializedName("username") val id: String,
    @SerializedName("password") val pcc: String
)

/*
 * Wraps a UserData under the JSON key user for Gson parsing.
 */
package cc.dotdot.ddpay.model.app

import com.google.gson.annotations.SerializedName

data class UserResp(
    @SerializedName("user") val user: UserData,
)

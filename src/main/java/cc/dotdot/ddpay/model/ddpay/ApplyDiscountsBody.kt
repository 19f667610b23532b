/*
 * Request body that pairs an untyped discounts payload with a Base64 signature. create passes both
 * nullable values straight to the constructor.
 */
package cc.dotdot.ddpay.model.ddpay

import com.google.gson.annotations.SerializedName

data class ApplyDiscountsBody(
    @SerializedName("discounts")
    val discounts: Any?,

    @SerializedName("signBase64")
    val signBase64: String?
) {
    companion object {
        fun create(discounts: Any?, signBase64: String?): ApplyDiscountsBody {
            return ApplyDiscountsBody(discounts, signBase64)
        }
    }
}

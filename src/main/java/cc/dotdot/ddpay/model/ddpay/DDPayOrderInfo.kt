/*
 * Describes an order as a Parcelable value whose fields Gson maps by their annotated names; every
 * field has a default, so an instance can be built with no arguments.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DDPayOrderInfo(
    @SerializedName("amount")
    val amount: Int = -1,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("products")
    val products: List<Product> = listOf(),
    @SerializedName("scheduledAt")
    val scheduledAt: Long = -1,
): Parcelable {
    /**
     * One product line, where amount defaults to -1 and qty to 1 when not passed.
     */
    @Parcelize
    data class Product(
        @SerializedName("amount")
        val amount: Int = -1,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("description")
        val description: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("qty")
        val qty: Int = 1,
    ): Parcelable
}

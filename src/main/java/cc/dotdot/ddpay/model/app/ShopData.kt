/*
 * Parcelable shop record of id, name and integer account id, read by Gson under the same-named
 * JSON keys.
 */
package cc.dotdot.ddpay.model.app

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShopData(
    @SerializedName("shopId") val shopId: String,
    @SerializedName("shopName") val shopName: String,
    @SerializedName("accountId") val accountId: Int,
) : Parcelable

/*
 * Holds accessToken and exp as a Parcelable value that Gson fills from the annotated JSON names.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DDPayTokenData(
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("exp")
    val exp: Long
): Parcelable

/*
 * Parcelable JWT claims; isExpired is true once now exceeds exp times 1000, so exp 1000 expires
 * after 1000000 ms.
 */
package cc.dotdot.ddpay.model.app

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * isExpired is recomputed on each read.
 */
@Parcelize
data class JwtTokenPayload(
    @SerializedName("sub") val sub: String,
    @SerializedName("exp") val exp: Long,
    @SerializedName("iat") val iat: Long,
    @SerializedName("iss") val iss: String,
    @SerializedName("aud") val aud: String,
) : Parcelable {
    // exp is in seconds
    val isExpired: Boolean
        get() = System.currentTimeMillis() > exp * 1000
}

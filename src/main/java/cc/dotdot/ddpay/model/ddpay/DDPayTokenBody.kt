/*
 * Carries clientId, ts, apiVersion and signature as a Parcelable value that Gson serializes under
 * the annotated names, and no field has a default.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DDPayTokenBody(
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("ts")
    val ts: Long,
    @SerializedName("apiVersion")
    val apiVersion: String,
    @SerializedName("signature")
    val signature: String
): Parcelable

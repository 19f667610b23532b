/*
 * Parcelable request body that carries only a user id, serialized as userId.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SignInFirebaseBody(
    @SerializedName("userId") val userId: String,
) : Parcelable

/*
 * Parcelable response that reads the JSON customToken field into the token property.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SignInFirebaseData(
    @SerializedName("customToken") val token: String
) : Parcelable

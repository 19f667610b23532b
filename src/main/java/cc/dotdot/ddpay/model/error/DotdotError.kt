/*
 * Holds an error code and message parsed by Gson from an error body; the outer class only forwards
 * reads to the nested Detail, which can also travel in a Parcel.
 */
package cc.dotdot.ddpay.model.error

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

class DotdotError(
    private val error: Detail
) {
    fun getCode(): String = error.getCodeText()
    fun getMessage(): String = error.getMessageText()

    @Parcelize
    data class Detail(
        @SerializedName("code")
        private val code: String = "",
        @SerializedName("message")
        private val message: String = ""
    ) : Parcelable {
        fun getCodeText(): String = code
        fun getMessageText(): String = message
    }
}

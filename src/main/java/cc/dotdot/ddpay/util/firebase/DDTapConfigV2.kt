/*
 * Holds a configuration record whose keys Gson maps through the SerializedName annotations and
 * which Parcelize makes Parcelable, so it can be passed between Android components. The optional
 * Sandbox block and the three check flags have Kotlin defaults, and every other property must be
 * supplied.
 */
package cc.dotdot.ddpay.util.firebase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading from the constructor properties, so any
 * property added here must itself be parcelable.
 */
@Parcelize
data class DDTapConfigV2(
    @SerializedName("playProjectNumber") val playProjectNumber: String,
    @SerializedName("attestationHost") val attestationHost: String,
    @SerializedName("attestationHostCertPinning") val attestationHostCertPinning: String,
    @SerializedName("attestationRefreshInterval") val attestationRefreshInterval: Long,
    @SerializedName("attestationConnectionTimeout") val attestationConnectionTimeout: Long,
    @SerializedName("attestationStrictHttp") val attestationStrictHttp: Boolean,
    @SerializedName("accessKey") val accessKey: String,
    @SerializedName("secretKey") val secretKey: String,
    @SerializedName("environment") val environment: String,
    @SerializedName("sandbox") val sandbox: Sandbox? = null,

    @SerializedName("checkDeveloper") val checkDeveloper: Boolean = false,

    @SerializedName("checkPlayService") val checkPlayService: Boolean = false,
    @SerializedName("checkNFC") val checkNFC: Boolean = false,
    @SerializedName("minAndroidSDK") val minAndroidSDK: Int,
    @SerializedName("maxAndroidSDK") val maxAndroidSDK: Int
) : Parcelable {
    /**
     * Sandbox is nested and also Parcelable, because the outer parcel writes it when present; null
     * means no sandbox block.
     */
    @Parcelize
    data class Sandbox(
        @SerializedName("enable") val enable: Boolean,
        @SerializedName("uniqueID") val uniqueID: String,
        @SerializedName("developerID") val developerID: String
    ) : Parcelable
}

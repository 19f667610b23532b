/*
 * Describes a nested configuration tree, read from JSON by Gson through the @SerializedName keys
 * and passed between Android components as a Parcelable. It holds host names, a list of host
 * strings, Firestore settings, SDK attestation settings and Android version codes.
 */
package cc.dotdot.ddpay.util.firebase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DDTapConfig(
    @SerializedName("hosts") val hosts: Hosts,
    @SerializedName("webViewWhiteHosts") val webViewWhiteHosts: List<String> = emptyList(),
    @SerializedName("tapFirestore") val tapFirestore: TapFirestore,
    @SerializedName("tapSDK") val tapSDK: TapSDK,
    @SerializedName("versionInfo") val versionInfo: VersionInfo
) : Parcelable {

    /**
     * Holds two raw version codes; any comparison with the installed app's code happens in
     * callers.
     */
    @Parcelize
    data class Android(
        @SerializedName("minVersionCode") val minVersionCode: Int,
        @SerializedName("newVersionCode") val newVersionCode: Int
    ) : Parcelable

    /**
     * Gson matches the annotation strings, not the property names, so properties can be renamed
     * but the key strings must match the JSON.
     */
    @Parcelize
    data class Hosts(
        @SerializedName("eatm") val idoo: String,
        @SerializedName("dqr") val ddQR: String,
        @SerializedName("ddpay") val ddpay: String,
    ) : Parcelable

    @Parcelize
    data class TapFirestore(
        @SerializedName("projectId") val projectId: String,
        @SerializedName("apiKey") val apiKey: String,
        @SerializedName("ddqrKey") val ddqrKey: String,
    ) : Parcelable

    /**
     * The two Long values carry no unit here. In Kotlin calls, an omitted tapSandbox is null and
     * omitted check flags are false.
     */
    @Parcelize
    data class TapSDK(
        @SerializedName("playProjectNumber") val playProjectNumber: String,
        @SerializedName("attestationHost") val attestationHost: String,
        @SerializedName("attestationHostCertPinning") val attestationHostCertPinning: String,
        @SerializedName("attestationRefreshInterval") val attestationRefreshInterval: Long,
        @SerializedName("attestationConnectionTimeout") val attestationConnectionTimeout: Long,
        @SerializedName("attestationStrictHttp") val attestationStrictHttp: Boolean,
        @SerializedName("accessKey") val accessKey: String,
        @SerializedName("secretKey") val secretKey: String,
        @SerializedName("environment") val environment: String,
        @SerializedName("sandbox") val tapSandbox: TapSandbox? = null,
        @SerializedName("checkDeveloper") val checkDeveloper: Boolean = false,
        @SerializedName("checkPlayService") val checkPlayService: Boolean = false,
        @SerializedName("checkNFC") val checkNFC: Boolean = false,
    ) : Parcelable

    @Parcelize
    data class TapSandbox(
        @SerializedName("enable") val enable: Boolean,
        @SerializedName("uniqueID") val uniqueID: String,
        @SerializedName("developerID") val developerID: String,
    ) : Parcelable

    /**
     * Gson fills this property only from a JSON key spelled exactly "andorid".
     */
    @Parcelize
    data class VersionInfo(
        @SerializedName("andorid") val android: Android
    ) : Parcelable
}

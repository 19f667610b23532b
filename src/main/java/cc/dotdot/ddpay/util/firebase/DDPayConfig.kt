/*
 * Groups app settings into one Parcelable that Gson fills from the annotated JSON keys, nesting
 * environment, web host, tap, version and policy settings.
 */
package cc.dotdot.ddpay.util.firebase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The JSON key androidAppVersionInfo fills the property appVersionInfo, so the key and the
 * property name differ only here.
 */
@Parcelize
data class DDPayConfig(
    @SerializedName("ddServiceEnvChange")
    val ddServiceEnvChange: Boolean,
    @SerializedName("ddServiceEnvs")
    val ddServiceEnvs: List<DDServiceEnv>,
    @SerializedName("webViewWhiteHosts")
    val webViewWhiteHosts: List<String>,
    @SerializedName("ddTapConfig")
    val ddTapConfig: DDTapConfigV2,
    @SerializedName("androidAppVersionInfo")
    val appVersionInfo: AppVersionInfo,
    @SerializedName("policyConfig")
    val policyConfig: PolicyConfig
) : Parcelable

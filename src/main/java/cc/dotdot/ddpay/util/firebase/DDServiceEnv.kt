/*
 * Holds one service environment's configuration, read from JSON through Gson's SerializedName keys
 * and passed between Android components as a Parcelable. The nested classes group host names,
 * sign-in client settings, Firestore settings and certificate pin data. ssoInfo and certInfo
 * default to null when the environment is built without them.
 */
package cc.dotdot.ddpay.util.firebase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DDServiceEnv(
    @SerializedName("name")
    val name: String,
    @SerializedName("host")
    val host: Host,
    @SerializedName("ssoInfo")
    val ssoInfo: SsoInfo? = null,
    @SerializedName("firestore")
    val firestore: Firestore,
    @SerializedName("certInfo")
    val certInfo: CertInfo? = null
) : Parcelable {

    @Parcelize
    data class Firestore(
        @SerializedName("projectId")
        val projectId: String,
        @SerializedName("apiKey")
        val apiKey: String,
        @SerializedName("ddqrKey")
        val ddqrKey: String
    ) : Parcelable

    @Parcelize
    data class SsoInfo(
        @SerializedName("clientId")
        val clientId: String,
        @SerializedName("clientSecret")
        val clientSecret: String,
        @SerializedName("redirectUri")
        val redirectUri: String,
        @SerializedName("signInUrl")
        val signInUrl: String
    ) : Parcelable

    /**
     * Properties do not share names with their JSON keys: key "idoo" fills pdg and key "eatm"
     * fills idoo, so the SerializedName values decide the mapping.
     */
    @Parcelize
    data class Host(
        @SerializedName("idoo")
        val pdg: String,
        @SerializedName("eatm")
        val idoo: String,
        @SerializedName("dqr")
        val ddQR: String,
        @SerializedName("ddpay")
        val ddPay: String,
        @SerializedName("app")
        val app: String,
        @SerializedName("oidc")
        val oidc: String
    ) : Parcelable {

        val appUrl: String
            get() = "https://$app"
        val ddQRUrl: String
            get() = "https://$ddQR"
        val ddPayUrl: String
            get() = "https://$ddPay"
        val oidcUrl: String
            get() = "https://$oidc"
        val primaryHostUrl: String
            get() = "https://$pdg"
        val secondaryHostUrl: String
            get() = "https://$idoo"
    }

    @Parcelize
    data class CertInfo(
        @SerializedName("checkEnable")
        val checkEnable: Boolean = false,
        @SerializedName("version")
        val version: Int = 0,
        @SerializedName("certPins")
        val certPins: List<CertPin> = emptyList()
    ) : Parcelable

    @Parcelize
    data class CertPin(
        @SerializedName("host")
        val host: String,
        @SerializedName("pins")
        val pins: Array<String> = emptyArray()
    ) : Parcelable {

        /**
         * A data class compares Array properties by reference, so equals is overridden to compare
         * the pins by content instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CertPin

            if (host != other.host) return false
            // contentEquals is order-sensitive, so the same pins in a different order make two
            // CertPins unequal.
            if (!pins.contentEquals(other.pins)) return false

            return true
        }

        /**
         * hashCode uses contentHashCode to stay consistent with the content-based equals, so equal
         * CertPins hash alike.
         */
        override fun hashCode(): Int {
            var result = host.hashCode()
            result = 31 * result + pins.contentHashCode()
            return result
        }
    }
}

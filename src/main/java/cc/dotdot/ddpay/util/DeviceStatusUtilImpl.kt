/*
 * Answers device-state questions: root, USB debugging, developer options and emulator checks, Play
 * services, location, NFC, network reachability, and which screen orientation to use. Every check
 * reads platform state again on each call, except the device identity. That identity is built once
 * per instance from Build fields and a random UUID kept in preferences. Orientation relies on
 * isLargeScreen, and both first look up the model so that listed hardware gets a fixed answer
 * before screen metrics are read. Location is the only asynchronous check: it returns a Deferred
 * for the caller to await.
 */
package cc.dotdot.ddpay.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
import android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.nfc.NfcManager
import android.os.Build
import android.provider.Settings
import cc.dotdot.ddpay.model.ddpay.DDPayDevice
import cc.dotdot.ddpay.util.DeviceInfoEnum.IMIN
import cc.dotdot.ddpay.util.DeviceInfoEnum.MOBIGO
import cc.dotdot.ddpay.util.DeviceInfoEnum.V3MIX
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import timber.log.Timber

class DeviceStatusUtilImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferencesUtil: PreferencesUtil,
) : DeviceStatusUtil {
    companion object {
        private const val TAG = "SpeedTestUtilImpl"
        /**
         * The preferences key is derived from TAG, so changing TAG loses the stored UUID and a new
         * one is generated on the next first access.
         */
        private const val DEVICE_UUID_KEY = "$TAG UUID"
    }

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    }
    /**
     * Built on first access and then reused. A missing or empty stored UUID is replaced by a fresh
     * random one and saved, so the id stays the same across launches as long as preferences are
     * kept. The name joins brand and model with a hyphen: brand X and model Y give X-Y.
     */
    private val _device by lazy {
        var uuid = preferencesUtil.getString(DEVICE_UUID_KEY, "")
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            preferencesUtil.putString(DEVICE_UUID_KEY, uuid)
        }
        DDPayDevice("${Build.BRAND}-${Build.MODEL}", "Android ${Build.VERSION.RELEASE}", uuid)
    }

    /**
     * Reports rooted if any listed su or Superuser path exists. Only when none exists does it try
     * to start su: a process that starts counts as rooted and is destroyed at once, while any
     * exception counts as not rooted.
     */
    override fun isDeviceRooted(): Boolean = listOf(
        "/system/app/Superuser.apk",
        "/sbin/su",
        "/system/bin/su",
        "/system/xbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/su/bin/su"
    ).firstNotNullOfOrNull { if (File(it).exists()) true else null }
        ?: try {
            Runtime.getRuntime().exec("su").destroy()
            true
        } catch (e: Exception) {
            false
        }.also { Logger.log(TAG, "isDeviceRooted: $it") }

    /**
     * A missing setting reads as the default 0, which means disabled.
     */
    override fun isUsbDebuggingEnabled(): Boolean = (Settings.Global.getInt(
        context.contentResolver, Settings.Global.ADB_ENABLED, 0
    ) == 1).also { Logger.log(TAG, "usbDebuggingEnabled: $it") }

    /**
     * True as soon as any single Build-string heuristic matches.
     */
    override fun isEmulator(): Boolean = (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || Build.PRODUCT == "google_sdk").also { Logger.log(TAG, "isEmulator: $it") }

    /**
     * Any result other than SUCCESS counts as unavailable, including a required update.
     */
    override fun isGooglePlayServicesAvailable(): Boolean = GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * No permission check is made here; the caller is relied on to hold location permission.
     */
    @SuppressLint("MissingPermission")
    override fun isLocationAvailableAsync(): Deferred<Boolean> {
        val res = CompletableDeferred<Boolean>()
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // A cached last location is enough. Only when there is none does it ask for a fresh
        // low-power fix.
        fusedLocationClient.lastLocation.addOnSuccessListener {
            if (it == null) {
                // Accepts a fix up to 5000 ms old and gives the request 5000 ms. A null result,
                // such as no fix in that time, counts as unavailable.
                val locationRequest =
                    CurrentLocationRequest.Builder().setPriority(Priority.PRIORITY_LOW_POWER)
                        .setMaxUpdateAgeMillis(5000).setDurationMillis(5000).build()
                fusedLocationClient.getCurrentLocation(locationRequest, null)
                    .addOnSuccessListener { res.complete(it != null) }
                    .addOnFailureListener { res.complete(false) }
            } else {
                res.complete(true)
            }

        }.addOnFailureListener { res.complete(false) }

        // Returned before any listener runs. It is completed only from the task callbacks, with
        // false on any failure.
        return res
    }

    override fun isDeveloperOptionsEnabled(): Boolean =
        (Settings.Global.getInt(
            context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
        ) == 1).also { Logger.log(TAG, "developerOptionsEnabled: $it") }

    /**
     * Listed models get a fixed answer. For other models the size bits of screenLayout are masked
     * and compared, so both large and xlarge count. Kotlin's infix and binds tighter than >=, so
     * the mask is applied before the comparison.
     */
    override fun isLargeScreen(): Boolean {
        return when (DeviceInfoEnum.fromModel(device.model)) {
            MOBIGO -> false
            V3MIX -> true
            IMIN -> true
            else -> context.resources.configuration.screenLayout and SCREENLAYOUT_SIZE_MASK >= SCREENLAYOUT_SIZE_LARGE
        }
    }

    override val device: DDPayDevice
        get() = _device
    /**
     * Computed and logged on every read. Listed models get a fixed value. Other devices get
     * landscape only when the screen is large and not currently portrait, so a large tablet held
     * upright gets portrait.
     */
    override val orientation: Int
        get() = when (DeviceInfoEnum.fromModel(device.model)) {
            MOBIGO -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            V3MIX -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            IMIN -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.takeIf {
                isLargeScreen() && context.resources.configuration.orientation != ORIENTATION_PORTRAIT
            } ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }.apply { Timber.tag(TAG).d("newOrientation=> $this") }

    /**
     * False when the NFC service, its default adapter or the enabled flag is absent.
     */
    override fun isNfcEnabled(): Boolean =
        (context.getSystemService(Context.NFC_SERVICE) as NfcManager?)?.defaultAdapter?.isEnabled == true

    /**
     * 報告是否有網路連接
     * **/
    override fun isNetworkAvailable(): Boolean = connectivityManager.getNetworkCapabilities(
        connectivityManager.activeNetwork
    )?.let {
        // With no active network the capabilities are null, so the result is false.
        val validatedStatus = it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val internetStatus = it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val notCongestedStatus =
            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED)

        // All three capabilities must hold at once; internet alone is not enough.
        val bl = internetStatus && validatedStatus && notCongestedStatus
        Logger.log(
            TAG, "networkValidated: $validatedStatus," +
                    "networkInternet: $internetStatus," +
                    "networkNotCongested: $notCongestedStatus," +
                    "linkDownstreamBandwidthKbps: ${it.linkDownstreamBandwidthKbps}," +
                    "linkUpstreamBandwidthKbps: ${it.linkUpstreamBandwidthKbps},"

        )

        return@let bl
    } ?: false

    /**
     * Returns the pair (downstream, upstream) in kbps as reported for the active network, or (0,
     * 0) when there is no active network.
     */
    override fun getLinkBandwidthKbps(): Pair<Int, Int> =
        connectivityManager.getNetworkCapabilities(
            connectivityManager.activeNetwork
        )?.let {
            val downloadBandwidth = it.linkDownstreamBandwidthKbps
            val uploadBandwidth = it.linkUpstreamBandwidthKbps
            Logger.log(
                TAG,
                "linkDownstreamBandwidthKbps: $downloadBandwidth," +
                        "linkUpstreamBandwidthKbps: $uploadBandwidth"

            )
            downloadBandwidth to uploadBandwidth
        } ?: (0 to 0)
}

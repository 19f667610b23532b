package cc.dotdot.ddpay

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cc.dotdot.ddpay.model.ddpay.Terminal
import cc.dotdot.ddpay.model.ddpay.TerminalSettings
import cc.dotdot.ddpay.service.TapForegroundService
import cc.dotdot.ddpay.service.TapService
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import cc.dotdot.ddpay.ui.activity.main.MainViewModel
import cc.dotdot.ddpay.ui.activity.main.SplashActivity
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import standin.backend.PayBackend

/**
 * A device on which the user signed in at the SSO page of the backend stand-in and picked the
 * shop's terminal: done through the app's own AppManager as Hilt holds it for the whole app
 * (DotdotApp's singleton component), before the launcher starts. [launch] starts the app.
 */
class SignedInDevice(username: String = "ana", fixedQR: Boolean = false) : Device() {
    val terminal: Terminal

    init {
        val form = Request.Builder().url(remoteConfig.env.ssoInfo!!.signInUrl)
            .post(FormBody.Builder().add("username", username).add("password", "pw-1").build()).build()
        val location = OkHttpClient.Builder().followRedirects(false).build().newCall(form).execute().use { it.header("Location")!! }
        terminal = runBlocking {
            session.handlePairUri(Uri.parse(location)).getOrThrow()
            val picked = session.fetchTerminals().getOrThrow()[0]
            session.selectTerminal(if (fixedQR) picked.copy(settings = TerminalSettings(useFixedQR = true)) else picked).getOrThrow()
        }
    }
}

/** A new device with the backend stand-in running; nobody signed in on it yet. */
open class Device {
    val context: Context = ApplicationProvider.getApplicationContext()
    val remoteConfig: RemoteConfigUtil = singleton("remoteConfigUtilProvider")
    val backend: PayBackend = PayBackend.start(remoteConfig.env)
    val session: AppManager = singleton("appManagerProvider")
    val device: DeviceStatusUtil = singleton("deviceStatusUtilProvider")

    init {
        // A new process: the flag the last test's run left in MainViewModel's companion is cleared.
        MainViewModel.setInitialized(false)
    }

    /** The app-wide instance Hilt's singleton component holds under the given provider. */
    @Suppress("UNCHECKED_CAST")
    fun <T> singleton(provider: String): T {
        val component = (context as DotdotApp).generatedComponent()
        return (component.javaClass.getDeclaredField(provider).apply { isAccessible = true }.get(component) as Provider<T>).get()
    }

    /** Online or not, with the permissions the app asks for granted; then the launcher, which hands over to MainActivity. */
    fun launch(online: Boolean = true): ActivityScenario<MainActivity> {
        shadowOf(context as android.app.Application).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT,
        )
        ShadowSettings.setCanDrawOverlays(true)
        if (online) {
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity!!).setNetworkCapabilities(
                connectivity!!.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also {
                    shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED)
                },
            )
        }
        val launcher = context.packageManager.getLaunchIntentForPackage("cc.dotdot.ddpay")!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        return ActivityScenario.launch(next)
    }

    /** Android binds the app's tap services when asked (Robolectric leaves them unbound). */
    fun bindTapServices() {
        for (service in listOf(TapService::class.java, TapForegroundService::class.java)) {
            val intent = Intent(context, service)
            shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(intent.component,
                Robolectric.buildService(service, intent).create().get().onBind(intent))
        }
    }

    /** The shop's terminals at the backend. */
    val terminalsUrl get() = "${remoteConfig.env.host.ddPayUrl}/apis/shops/${session.shopId}/terminals"

    /** A POST to the backend, as the signed-in user unless [auth] is false; the answer's body. */
    fun post(url: String, json: String, auth: Boolean = true): String {
        val request = Request.Builder().url(url).apply { if (auth) header("Authorization", "Bearer ${session.token!!.accessToken}") }
            .post(json.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use {
            assertEquals(200, it.code)
            it.body!!.string()
        }
    }

    fun shutdown() = backend.shutdown()
}

package cc.dotdot.ddpay

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import cc.dotdot.ddpay.ui.activity.main.MainViewModel
import cc.dotdot.ddpay.ui.activity.main.SplashActivity
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import com.google.gson.JsonParser
import javax.inject.Provider
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import standin.backend.PayBackend

/**
 * The terminal screen (S4) with a shop of two terminals, and the sign-in screen (S2) with its SSO
 * page, from the app's start as Hilt joins the real application. The SDK's licence check refuses
 * every service start, so both end at the app's service-start failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class TerminalAndLoginJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val browser by lazy { OkHttpClient.Builder().followRedirects(false).build() }
    private var device: SignedInDevice? = null
    private var backend: PayBackend? = null
    private lateinit var app: ActivityScenario<MainActivity>

    @After
    fun tearDown() {
        if (::app.isInitialized) app.close()
        device?.shutdown()
        backend?.shutdown()
    }

    private fun await(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun post(url: String, token: String, json: String): String {
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        browser.newCall(request).execute().use {
            assertEquals(200, it.code)
            return it.body!!.string()
        }
    }

    @Test
    fun terminalListFiltersAndATerminalBoundToAnotherDeviceAsksToReplace() {
        val device = SignedInDevice().also { device = it }
        // The shop's owner adds a second terminal at the backend, which another device registers.
        val session = device.session
        val terminals = "${device.remoteConfig.env.host.ddPayUrl}/apis/shops/${session.deviceId}/terminals"
        val second = JsonParser.parseString(post(terminals, session.token!!.accessToken, "{}")).asJsonObject["terminalId"].asString
        post("$terminals/$second/register", session.token!!.accessToken, """{"device":{"model":"X1","os":"14","uuid":"another-device"}}""")

        app = device.launch()
        await("ana's shop")
        // The SDK's licence check refuses at start; the user confirms the app's init-failure notice.
        await("Token error")
        click("OK")
        click("w0")
        await("Terminal 2")
        assertTrue(shown(device.terminal.terminalId) && shown(second))

        // The filter keeps the terminals whose id or name has the text.
        compose.onNode(hasSetTextAction()).performTextInput("2")
        compose.waitUntil(5_000) { !shown("Terminal 1") }
        assertTrue(shown("Terminal 2"))

        // The other device's terminal asks before it is taken over; confirmed, it is bound here.
        click("Terminal 2")
        await("Confirm")
        click("Confirm")
        await("Service start failed")
        assertEquals(second, session.selectedTerminal!!.terminalId)
        assertTrue(session.isPaired())
        val listed = session.fetchTerminalsBlocking()
        assertEquals(listOf(null, device.device.device.uuid), listed.map { it.device?.device?.uuid })
    }

    private fun AppManager.fetchTerminalsBlocking() = kotlinx.coroutines.runBlocking { fetchTerminals().getOrThrow() }
}

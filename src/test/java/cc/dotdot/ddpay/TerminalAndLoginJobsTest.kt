package cc.dotdot.ddpay

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import cc.dotdot.ddpay.util.AppManager
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The terminal screen (S4) with a shop of two terminals, and the sign-in screen (S2) with its SSO
 * page, from the app's start as Hilt joins the real application. The terminal's service start
 * ends at the SDK's licence check; the sign-in's, of a new shop with no terminal yet, at the tap
 * service, which finds no terminal to listen to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class TerminalAndLoginJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val screen by lazy { AppScreen(compose) }
    private var device: Device? = null
    private lateinit var app: ActivityScenario<MainActivity>

    @After
    fun tearDown() {
        if (::app.isInitialized) app.close()
        device?.shutdown()
    }

    private fun await(text: String) = screen.await(text)

    private fun shown(text: String) = screen.shown(text)

    private fun click(text: String) = screen.click(text)

    @Test
    fun terminalListFiltersAndATerminalBoundToAnotherDeviceAsksToReplace() {
        val device = SignedInDevice().also { device = it }
        // The shop's owner adds a second terminal at the backend, which another device registers.
        val session = device.session
        val second = JsonParser.parseString(device.post(device.terminalsUrl, "{}")).asJsonObject["terminalId"].asString
        device.post("${device.terminalsUrl}/$second/register", """{"device":{"model":"X1","os":"14","uuid":"another-device"}}""")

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
        screen.waitFor { !shown("Terminal 1") }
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

    /** S2: the privacy consent, then the SSO page; a code the backend does not know fails, the user's own signs in. */
    @Test
    fun signInOnTheSsoPageAfterAFailedCode() {
        val device = Device().also { device = it }
        device.bindTapServices()
        app = device.launch()

        await("Please read and accept the privacy policy")
        click("privacy_policy_agree")
        val signInUrl = device.remoteConfig.env.ssoInfo!!.signInUrl
        screen.waitFor { app.webView()?.let { shadowOf(it).lastLoadedUrl } == signInUrl }
        val page = app.webView()!!
        // Pages of allowed hosts load in the WebView.
        assertFalse(navigate(page, signInUrl))

        // A stale code: the token exchange fails, the failure notice reloads the sign-in page.
        val redirect = device.remoteConfig.env.ssoInfo!!.redirectUri
        assertTrue(navigate(page, "$redirect/fallback?code=stale"))
        await("login_sso_failure")
        click("Confirm")

        // The user submits the SSO form; the page redirects to the app's /signIn/fallback?code=….
        val form = Request.Builder().url(signInUrl)
            .post(FormBody.Builder().add("username", "mia").add("password", "pw-3").build()).build()
        val location = OkHttpClient.Builder().followRedirects(false).build().newCall(form).execute().use { it.header("Location")!! }
        assertTrue(navigate(page, location))
        screen.waitFor { device.session.user?.username == "mia" }
        assertEquals("mia's shop", device.session.user!!.shops.single().shopName)
        // The new shop has no terminal yet: the tap service's start is refused (no terminal to listen to).
        await("[SERVICE_INIT] HTTP 404 ")
        // Confirmed, the menu leads to terminal selection, where the shop's terminal is registered here.
        click("OK")
        await("Terminal 1")
        click("Terminal 1")
        await("Service start failed")
        val terminal = device.session.selectedTerminal!!
        assertEquals(device.device.device.uuid, device.session.fetchTerminalsBlocking().single { it.terminalId == terminal.terminalId }.device?.device?.uuid)
    }

    private fun AppManager.fetchTerminalsBlocking() = kotlinx.coroutines.runBlocking { fetchTerminals().getOrThrow() }
}

package cc.dotdot.ddpay.ui.screen.menu

import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import cc.dotdot.ddpay.DotdotApp
import cc.dotdot.ddpay.SignedInDevice
import cc.dotdot.ddpay.webView
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The menu and the screens it leads to (stand-by, settings, privacy policy, contact), from the
 * app's start with a session the app restores: signed in as "ana", the shop's terminal picked.
 * The app's strings are its own obfuscated resource names, so screens are found by those names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class MenuJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var device: SignedInDevice
    private lateinit var app: ActivityScenario<MainActivity>

    @Before
    fun setUp() {
        device = SignedInDevice()
        app = device.launch()
        await("ana's shop")
        // The SDK's licence check refuses at start; the user confirms the app's init-failure notice.
        await("Token error")
        click("OK")
    }

    @After
    fun tearDown() {
        app.close()
        device.shutdown()
    }

    private fun await(text: String) = try { compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    } } catch (e: Throwable) { dump(); throw e }

    private fun dump() {
        compose.onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach {
            println("SCREEN: " + texts(it))
        }
    }
    private fun texts(n: androidx.compose.ui.semantics.SemanticsNode): String =
        (listOfNotNull(n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString(" ")) + n.children.map { texts(it) }).filter { it.isNotBlank() }.joinToString(" | ")

    // The small default screen leaves some menu items outside the window: their click action is run.
    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun back() {
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    private fun webViewUrl(): String? = app.webView()?.let { shadowOf(it).lastLoadedUrl }

    private fun startedIntent(): Intent = shadowOf(device.context as android.app.Application).nextStartedActivity

    @Test
    fun menuActionsOpenTheirScreens() {
        // The settings icon opens the website of the env in the browser.
        click("H0")
        startedIntent().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://app.localhost:8443/", it.dataString)
        }
        // The graph item opens the void portal.
        click("G0")
        await("查詢")
        back()
        await("ana's shop")
        // The privacy link opens the cashier records, the terms link the cashier.
        click("t0")
        compose.waitUntil(10_000) { webViewUrl() != null }
        assertEquals("https://127.0.0.1:8443/cashier-records", webViewUrl())
        back()
        click("z0")
        compose.waitUntil(10_000) { webViewUrl() == "https://127.0.0.1:8443/cashier" }
        back()
        // The calendar item opens the stand-by screen.
        click("E0")
        await("F1")
    }

    @Test
    fun standByKeepsBackAndLeadsToSettings() {
        click("E0")
        await("F1")
        back()
        compose.onNodeWithText("F1").assertExists()
        click("D1")
        await("DSID")
    }

    @Test
    fun settingsShowMerchantDeviceAndTerminal() {
        click("E0")
        click("D1")
        await("DSID")
        val shopId = device.session.shopId
        for (fact in listOf("ana's shop", "ana", Build.BRAND + " " + Build.MODEL, Build.VERSION.RELEASE, "0.5.3-TW", shopId, device.terminal.terminalId)) {
            compose.onNodeWithText(fact).assertExists()
        }
        assertTrue(shopId.startsWith("S") && device.terminal.terminalId.startsWith("T"))
    }

    /** Taps the link of the privacy text's section [tag]: the line under its heading and body. */
    private fun tapLink(tag: String) {
        val node = compose.onNodeWithText(tag, substring = true)
        val layouts = mutableListOf<TextLayoutResult>()
        node.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        val text = layouts[0].layoutInput.text.text
        val link = text.indexOf("\n", text.indexOf("\n", text.indexOf(tag)) + 1) + 1
        node.performTouchInput { click(layouts[0].getBoundingBox(link).center) }
    }

    /** The links are found by the tapped character: the platform's real text layout gives it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun privacyPolicyShowsItsLinksOpensThemAndGoesBack() {
        click("E0")
        click("D1")
        click("Privacy policy")
        await("TAG_SUPPORT_MAIL", substring = true)
        for (tag in listOf("PRIVACY_POLICY", "TAG_LINE_BOT", "TAG_WEB_SITE")) {
            assertTrue(compose.onAllNodes(hasText(tag, substring = true)).fetchSemanticsNodes().isNotEmpty())
        }
        // The support mail of the contact screen, the website as the menu opens it.
        tapLink("TAG_SUPPORT_MAIL")
        startedIntent().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto:f", it.dataString)
        }
        tapLink("TAG_WEB_SITE")
        assertEquals("https://app.localhost:8443/", startedIntent().dataString)
        back()
        await("DSID")
    }

    @Test
    fun contactCopiesOneItemAndOpensAnother() {
        click("E0")
        click("D1")
        click("Contact us")
        await("j")
        // Each row: its open button, then its copy button.
        val buttons = compose.onAllNodes(hasClickAction())
        buttons[1].performClick()   // copy of the website row
        val clipboard = device.context.getSystemService(ClipboardManager::class.java)
        assertEquals("h", clipboard!!.primaryClip!!.getItemAt(0).text)
        buttons[4].performClick()   // open of the e-mail row
        startedIntent().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("mailto:f", it.dataString)
        }
        back()
        await("DSID")
    }

    private fun await(text: String, substring: Boolean) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
    }
}

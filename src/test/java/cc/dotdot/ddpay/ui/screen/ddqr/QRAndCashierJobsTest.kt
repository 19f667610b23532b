package cc.dotdot.ddpay.ui.screen.ddqr

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import cc.dotdot.ddpay.DotdotApp
import cc.dotdot.ddpay.SignedInDevice
import cc.dotdot.ddpay.navigate
import cc.dotdot.ddpay.webView
import cc.dotdot.ddpay.model.ddpay.DDPayOrderInfo
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.DQRTrans
import cc.dotdot.ddpay.ui.activity.main.MainActivity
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
 * QR transactions and the cashier web page, from the app's start with a restored session. A QR
 * transaction comes in the way the tap service hands one over: MainActivity.a(...) starts the
 * activity with it, which the running activity gets as a new intent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class QRAndCashierJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var device: SignedInDevice
    private lateinit var app: ActivityScenario<MainActivity>

    private fun start(fixedQR: Boolean = false, online: Boolean = true) {
        device = SignedInDevice(fixedQR = fixedQR)
        app = device.launch(online)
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

    private fun await(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun qrTrans(expiresInSeconds: Long) = DDPayTrans(
        vendor = "ddpay", device = device.device.device, createdAt = System.currentTimeMillis() / 1000,
        ddpayOrderId = "O77", merchantOrderId = "M-77", orderInfo = DDPayOrderInfo(amount = 250),
        ddqr = DQRTrans(250, "https://127.0.0.1:8443/pay/O77", System.currentTimeMillis() / 1000 + expiresInSeconds, listOf("APPLE", "GOOGLE", "LINEPAY")),
    )

    private fun deliver(trans: DDPayTrans) {
        MainActivity.a(device.context, trans, false)
        val intent = shadowOf(device.context as android.app.Application).nextStartedActivity
        app.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
    }

    @Test
    fun dynamicQrShowsTheOrderUntilItExpires() {
        start()
        deliver(qrTrans(600))
        await("Waiting for the online payment")
        for (text in listOf("ana's shop", "Scan the QR code to pay online", "Merchant order ID: M-77")) {
            compose.onNodeWithText(text, substring = true).assertExists()
        }
        // Back ends the display and the menu shows again.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        await("ana's shop")
    }

    @Test
    fun dynamicQrPaidShowsTheSuccessBeforeItsExpiryThenCloses() {
        start()
        deliver(qrTrans(600))
        await("Waiting for the online payment")
        // The order's update: paid (the tap service hands it on as it does the order).
        deliver(qrTrans(600).copy(action = DDPayTrans.Action.done, status = DDPayTrans.Status.done))
        await("The online payment is complete")
        await("ana's shop")
    }

    @Test
    fun fixedQrFailedShowsTheFailure() {
        start(fixedQR = true)
        deliver(qrTrans(600))
        await("Cancel order")
        deliver(qrTrans(600).copy(action = DDPayTrans.Action.failed, status = DDPayTrans.Status.failed))
        await("Payment failed")
    }

    @Test
    fun anExpiredQrShowsTimeoutThenCloses() {
        start()
        deliver(qrTrans(-1))
        await("Payment timed out")
        await("ana's shop")
    }

    @Test
    fun fixedQrPayByCardOpensTheCashierRecords() {
        start(fixedQR = true)
        deliver(qrTrans(600))
        await("Cancel order")
        click("Cancel order")
        compose.waitUntil(10_000) { app.webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        assertEquals("https://127.0.0.1:8443/cashier-records", shadowOf(app.webView()!!).lastLoadedUrl)
    }

    @Test
    fun cashierPageGetsTheSessionAndItsCheckoutCallsTheApp() {
        start()
        click("z0")
        compose.waitUntil(10_000) { app.webView()?.let { shadowOf(it).lastLoadedUrl } == "https://127.0.0.1:8443/cashier" }
        val page = app.webView()!!
        // The page finishes loading: the app writes the terminal, token and user into its storage.
        app.onActivity { shadowOf(page).webViewClient.onPageFinished(page, "https://127.0.0.1:8443/cashier") }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertEquals("javascript:androidPlatfrom('ddpay',false)", shadowOf(page).lastEvaluatedJavascript)
        // The page's checkout calls the bridge the app registered under the name "Android".
        val bridge = shadowOf(page).getJavascriptInterface("Android") as cc.dotdot.ddpay.ui.screen.idoo.IDooViewModel
        bridge.ddtapCheckout("O1")
        assertTrue(device.terminal.terminalId.isNotEmpty())
    }

    @Test
    fun cashierMenuLinkGoesBackToTheMenu() {
        start()
        click("z0")
        compose.waitUntil(10_000) { app.webView()?.let { shadowOf(it).lastLoadedUrl } == "https://127.0.0.1:8443/cashier" }
        val page = app.webView()!!
        // The page's link to /menu loads in the WebView, which then reports the visit to its client.
        assertFalse(navigate(page, "https://127.0.0.1:8443/menu"))
        app.onActivity { shadowOf(page).webViewClient.doUpdateVisitedHistory(page, "https://127.0.0.1:8443/menu", false) }
        await("ana's shop")
    }

    @Test
    fun cashierOfflineShowsTheNoNetworkNotice() {
        start(online = false)
        click("z0")
        await("D0")
    }
}

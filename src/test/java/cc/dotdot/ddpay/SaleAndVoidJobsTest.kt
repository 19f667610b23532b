package cc.dotdot.ddpay

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.service.IDDTapCallback
import cc.dotdot.ddpay.service.IDDTapService
import cc.dotdot.ddpay.service.TapService
import cc.dotdot.ddpay.service.TapForegroundService
import cc.dotdot.ddpay.receiver.BootCompletedReceiver
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import cc.dotdot.ddpay.util.PreferencesUtil
import com.google.gson.Gson
import java.lang.reflect.Proxy
import my.com.elnefen.ssmpossdk.SSMPOSSDK
import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionParams
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.keystore.AndroidKeyStore

/**
 * Card sale (GP gateway), void portal and void, from the app's start with a restored session.
 * The SDK's licence check refuses at start (the user confirms the init-failure notice); the test
 * then goes behind that check by its own call: the tap service listens as after a good init, the
 * SDK token counts as fresh, and the SDK's transaction calls reach [sdk], where the test gives each
 * outcome itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class SaleAndVoidJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var device: SignedInDevice
    private lateinit var app: ActivityScenario<MainActivity>
    private val browser by lazy { OkHttpClient() }

    /** The SDK calls the app made (method name, params, events), in order. */
    private val sdk = mutableListOf<Triple<String, MPOSTransactionParams?, MPOSTransaction.TransactionEvents?>>()

    private val sdkTransaction = SSMPOSSDK::class.java.getDeclaredField("transaction").apply { isAccessible = true }
    private var sdkOriginal: Any? = null

    @Before
    fun setUp() {
        // The device's keystore (the app keeps its preferences encrypted with it).
        AndroidKeyStore.install()
        device = SignedInDevice()
        app = device.launch()
        await("ana's shop")
        await("Token error")
        click("OK")
        sdkOriginal = sdkTransaction.get(SSMPOSSDK.getInstance())
        // Behind the refused check, by the test's own call.
        sdkTransaction.set(
            SSMPOSSDK.getInstance(),
            Proxy.newProxyInstance(MPOSTransaction::class.java.classLoader, arrayOf(MPOSTransaction::class.java)) { _, method, args ->
                synchronized(sdk) {
                    sdk += Triple(method.name, args?.firstOrNull { it is MPOSTransactionParams } as MPOSTransactionParams?,
                        args?.firstOrNull { it is MPOSTransaction.TransactionEvents } as MPOSTransaction.TransactionEvents?)
                }
                true
            },
        )
        singleton<PreferencesUtil>("preferencesUtilProvider").putLong("SSRefreshTokenSuccessTime", System.currentTimeMillis())
    }

    @After
    fun tearDown() {
        // The SDK keeps its instance for the whole process (a later test's app start gets it again).
        sdkOriginal?.let { sdkTransaction.set(SSMPOSSDK.getInstance(), it) }
        app.close()
        device.shutdown()
        com.google.firebase.FirebaseApp.clearInstancesForTest()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> singleton(provider: String): T {
        val component = (device.context as DotdotApp).generatedComponent()
        return (component.javaClass.getDeclaredField(provider).apply { isAccessible = true }.get(component) as javax.inject.Provider<T>).get()
    }

    private fun await(text: String) = waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private var clock = System.currentTimeMillis()

    /** Runs the main looper until the condition holds (network and SDK work run on their own threads). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The main looper's clock keeps up with the wall clock (timeouts on both sides stay in step).
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
            clock = now
            // Compose recomposes (navigation, effects, new state) on its own frame clock.
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(20)
        }
    }

    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /** The SDK call of the given name, once the app made it. */
    private fun sdkCall(name: String): Triple<String, MPOSTransactionParams?, MPOSTransaction.TransactionEvents?> {
        waitFor { synchronized(sdk) { sdk.any { it.first == name } } }
        return synchronized(sdk) { sdk.last { it.first == name } }
    }

    /** The tap service listens to the terminal's document (the binder call TapManagerImpl makes after a good init). */
    private fun startTap(): IDDTapService {
        val binder = Robolectric.buildService(TapService::class.java).create().get().onBind(Intent(device.context, TapService::class.java))
        val results = mutableListOf<Pair<Boolean, String>>()
        val terminal = device.terminal
        val service = IDDTapService.Stub.asInterface(binder)
        service.startTap(
            TapPair(device.session.accessToken, device.session.deviceId, terminal.terminalId, terminal.ddtapInfo!!.developerId,
                terminal.ddtapInfo!!.muid, terminal.ddtapInfo!!.gateway.orEmpty()),
            object : IDDTapCallback.Stub() {
                override fun onTapResult(success: Boolean, message: String) { results += success to message }
            },
        )
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(true to ""), results)
        return service
    }

    /** The cashier's checkout on this terminal: the backend keeps the order and pushes it to the terminal's document. */
    private fun order(amount: Int): String {
        val url = "${device.remoteConfig.env.host.ddPayUrl}/apis/shops/${device.session.deviceId}/terminals/${device.terminal.terminalId}/orders"
        val request = Request.Builder().url(url).header("Authorization", "Bearer ${device.session.token!!.accessToken}")
            .post("""{"amount":$amount,"description":"tea"}""".toRequestBody("application/json".toMediaType())).build()
        return browser.newCall(request).execute().use {
            assertEquals(200, it.code)
            Gson().fromJson(it.body!!.string(), DDPayTrans::class.java).ddpayOrderId
        }
    }

    /** The next MainActivity start the tap service asked for, handed to the running activity. */
    private fun deliver(): DDPayTrans {
        val started = shadowOf(device.context as android.app.Application)
        waitFor { started.peekNextStartedActivity() != null }
        val intent = started.nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val trans = intent.getParcelableExtra<DDPayTrans>("EXTRA_DDPAY_TRANS")!!
        app.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
        return trans
    }

    private fun approved(transactionId: String, orderId: String) = MPOSTransactionOutcome().apply {
        setStatusCode("100"); setStatusMessage("Approved")
        setTransactionID(transactionId); setApprovalCode("A1B2C3"); setReferenceNo(orderId); setCardNo("4111********1111")
    }

    private fun resultPage(orderId: String): String =
        browser.newCall(Request.Builder().url("${device.remoteConfig.env.host.secondaryHostUrl}/payment-result?order-id=$orderId").build())
            .execute().use { it.body!!.string() }

    /** S9: sale screen, SDK sale with the card events, approved outcome stored and notified. */
    private fun cardSale(amount: Int, transactionId: String): String {
        startTap()
        val orderId = order(amount)
        assertEquals(orderId, deliver().ddpayOrderId)
        val (_, params, events) = sdkCall("startTransaction")
        assertEquals(amount.toString(), params!!.amount)
        assertEquals(orderId, params.referenceNumber)
        events!!.onTransactionUIEvent(71)
        await("S4 $amount")
        events.onTransactionUIEvent(73)
        events.onTransactionResult(0, approved(transactionId, orderId))
        waitFor { resultPage(orderId).contains("<td>done</td>") }
        // The backend's update of the order (done, with the SDK's transaction id) reaches the app.
        assertEquals(transactionId, deliver().ddtap!!.transactionId)
        return orderId
    }

    @Test
    fun cardSaleIsStoredAndNotified() {
        val orderId = cardSale(150, "TXN-42")
        val page = resultPage(orderId)
        assertTrue(page, page.contains("<td>TXN-42</td>") && page.contains("4111********1111"))
    }

    /** S12: the void portal, from the menu. */
    private fun openVoidPortal() {
        // Back from the sale's end, again while the success screen does not take it yet.
        var pressed = 0L
        waitFor {
            val menu = compose.onAllNodes(hasText("ana's shop")).fetchSemanticsNodes().isNotEmpty()
            if (!menu && System.currentTimeMillis() - pressed > 3_000) {
                pressed = System.currentTimeMillis()
                app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            }
            menu
        }
        click("G0")
        await("查詢")
    }

    /** Types an order id into the portal and searches; a found sale's void starts the SDK void (S13). */
    private fun search(orderId: String) {
        compose.onNode(hasSetTextAction()).performTextInput(orderId)
        click("查詢")
    }

    private fun sdkVoid(): MPOSTransaction.TransactionEvents {
        val (_, params, events) = sdkCall("voidTransaction")
        assertEquals("TXN-42", params!!.getMPOSTransactionID())
        return events!!
    }

    @Test
    fun voidPortalRefusesAnEmptyOrUnknownOrderIdAndVoidsAStoredSale() {
        val orderId = cardSale(150, "TXN-42")
        openVoidPortal()
        // An empty order id: nothing is looked up, the input stays.
        click("查詢")
        compose.onNodeWithText("查詢").assertExists()
        // An unknown order id: not found, back to the input.
        search("O-none")
        await("查無ID")
        click("Back")
        await("查詢")
        search(orderId)
        sdkVoid().onTransactionResult(0, approved("V-7", orderId))
        await("H5")
    }

    @Test
    fun voidOfAnAlreadyVoidedSaleUsesTheStoredOutcomeAndNotifiesTheVoid() {
        val orderId = cardSale(230, "TXN-42")
        openVoidPortal()
        search(orderId)
        // The SDK refuses the void: the sale was voided already (14017). The app takes the sale's
        // stored (approved) outcome instead, shows the void done and notifies it.
        sdkVoid().onTransactionResult(7020, MPOSTransactionOutcome().apply { setStatusCode("14017"); setStatusMessage("Voided already") })
        await("H5")
        waitFor { resultPage(orderId).contains("<td>cancelled</td>") }
    }

    @Test
    fun bootResubscribesTheSavedTerminalAndItsCheckoutReachesTheApp() {
        startTap().stopTap()
        BootCompletedReceiver().onReceive(device.context, Intent(Intent.ACTION_BOOT_COMPLETED))
        val start = shadowOf(device.context as android.app.Application).nextStartedService
        assertEquals(TapForegroundService.ACTION_BOOT_COMPLETE, start.action)
        Robolectric.buildService(TapForegroundService::class.java, start).create().startCommand(0, 1)
        val orderId = order(90)
        assertEquals(orderId, deliver().ddpayOrderId)
    }
}

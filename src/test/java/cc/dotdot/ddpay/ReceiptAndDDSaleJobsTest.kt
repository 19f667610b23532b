package cc.dotdot.ddpay

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.Terminal
import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.service.IDDTapCallback
import cc.dotdot.ddpay.service.IDDTapService
import cc.dotdot.ddpay.service.TapService
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import cc.dotdot.ddpay.util.PreferencesUtil
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import my.com.elnefen.ssmpossdk.SSMPOSSDK
import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction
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
import org.robolectric.shadows.ShadowMediaPlayer
import standin.keystore.AndroidKeyStore

/**
 * The DD-gateway card sale (S10) and the web receipt it offers (S6), from the app's start on a device that took its shop's DD-gateway
 * terminal. The SDK's licence check refuses at start (the user confirms the init-failure notice);
 * the test then goes behind that check by its own call: the tap service listens as after a good
 * init, the SDK token counts as fresh, and the SDK's transaction calls reach the test, which reads
 * no card. What follows the card comes as the DD service sends it, through the terminal's
 * Firestore document: the backend stand-in pushes the order's result when the gateway reports it
 * at the notify URL; the discount that asks for a signature is written there by the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class ReceiptAndDDSaleJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var device: SignedInDevice
    private lateinit var terminal: Terminal
    private lateinit var app: ActivityScenario<MainActivity>
    private val browser by lazy { OkHttpClient() }

    private val sdkTransaction = SSMPOSSDK::class.java.getDeclaredField("transaction").apply { isAccessible = true }
    private var sdkOriginal: Any? = null

    @Before
    fun setUp() {
        AndroidKeyStore.install()
        // The device plays the card brand's sound (Robolectric's player knows no media by itself).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        device = SignedInDevice()
        // Ana's shop gets a DD-gateway terminal, which this device takes.
        val dd = JsonParser.parseString(post(terminalsUrl, """{"gateway":"dd"}""")).asJsonObject["terminalId"].asString
        terminal = runBlocking {
            device.session.selectTerminal(device.session.fetchTerminals().getOrThrow().first { it.terminalId == dd }).getOrThrow()
        }
        app = device.launch()
        await("ana's shop")
        await("Token error")
        click("OK")
        sdkOriginal = sdkTransaction.get(SSMPOSSDK.getInstance())
        // Behind the refused check, by the test's own call.
        sdkTransaction.set(
            SSMPOSSDK.getInstance(),
            Proxy.newProxyInstance(MPOSTransaction::class.java.classLoader, arrayOf(MPOSTransaction::class.java)) { _, _, _ -> true },
        )
        singleton<PreferencesUtil>("preferencesUtilProvider").putLong("SSRefreshTokenSuccessTime", System.currentTimeMillis())
        startTap()
    }

    @After
    fun tearDown() {
        sdkOriginal?.let { sdkTransaction.set(SSMPOSSDK.getInstance(), it) }
        app.close()
        device.shutdown()
        FirebaseApp.clearInstancesForTest()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> singleton(provider: String): T {
        val component = (device.context as DotdotApp).generatedComponent()
        return (component.javaClass.getDeclaredField(provider).apply { isAccessible = true }.get(component) as javax.inject.Provider<T>).get()
    }

    private val terminalsUrl get() = "${device.remoteConfig.env.host.ddPayUrl}/apis/shops/${device.session.deviceId}/terminals"

    private fun post(url: String, json: String, auth: Boolean = true): String {
        val request = Request.Builder().url(url).apply { if (auth) header("Authorization", "Bearer ${device.session.token!!.accessToken}") }
            .post(json.toRequestBody("application/json".toMediaType())).build()
        return browser.newCall(request).execute().use {
            assertEquals(200, it.code)
            it.body!!.string()
        }
    }

    private fun await(text: String) = waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private var clock = System.currentTimeMillis()

    /** Runs the main looper until the condition holds (network and SDK work run on their own threads). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
            clock = now
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(20)
        }
    }

    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /** The tap service listens to the terminal's document (the binder call TapManagerImpl makes after a good init). */
    private fun startTap() {
        val binder = Robolectric.buildService(TapService::class.java).create().get().onBind(Intent(device.context, TapService::class.java))
        val results = mutableListOf<Pair<Boolean, String>>()
        IDDTapService.Stub.asInterface(binder).startTap(
            TapPair(device.session.accessToken, device.session.deviceId, terminal.terminalId, terminal.ddtapInfo!!.developerId,
                terminal.ddtapInfo!!.muid, terminal.ddtapInfo!!.gateway.orEmpty()),
            object : IDDTapCallback.Stub() {
                override fun onTapResult(success: Boolean, message: String) { results += success to message }
            },
        )
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(true to ""), results)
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

    /** The cashier's checkout on this terminal reaches the DD sale screen, which waits for the card. */
    private fun checkout(amount: Int, vendor: String = "ddpay"): DDPayTrans {
        val orderId = Gson().fromJson(post("$terminalsUrl/${terminal.terminalId}/orders", """{"amount":$amount,"description":"tea","vendor":"$vendor"}"""),
            DDPayTrans::class.java).ddpayOrderId
        val sale = deliver()
        assertEquals(orderId, sale.ddpayOrderId)
        await("X4")
        return sale
    }

    /** The card gateway's result at the order's notify URL; the backend pushes the order's update. */
    private fun gatewayResult(sale: DDPayTrans, json: String) {
        post(sale.ddtap!!.notifyUrl!!, json, auth = false)
        deliver()
    }

    private fun resultPage(orderId: String): String =
        browser.newCall(Request.Builder().url("${device.remoteConfig.env.host.secondaryHostUrl}/payment-result?order-id=$orderId").build())
            .execute().use { it.body!!.string() }

    @Test
    fun discountAsksForASignatureWhichIsAppliedThenDoneShowsSuccess() {
        val sale = checkout(150)
        // The DD service asks for the customer's signature on a discount.
        @Suppress("UNCHECKED_CAST")
        val discount = Gson().fromJson(Gson().toJson(sale), Map::class.java) as MutableMap<String, Any?>
        discount["action"] = "discount"
        discount["signatureRequired"] = true
        discount["updateAt"] = System.currentTimeMillis() / 1000
        FirebaseFirestore.getInstance(FirebaseApp.getInstance(device.remoteConfig.env.firestore.projectId))
            .document("/shops/${device.session.deviceId}/terminals/${terminal.terminalId}").set(discount)
        deliver()
        await("x4")
        await("S4 150")
        compose.onRoot().performTouchInput {
            down(center)
            moveBy(Offset(40f, 30f))
            moveBy(Offset(40f, 30f))
            up()
        }
        click("Submit")
        waitFor { resultPage(sale.ddpayOrderId).contains("<td>signed</td>") }
        gatewayResult(sale, """{"resultCode":0,"transactionId":"TX-DD1","cardType":"VISA","cardNo":"4111********1111"}""")
        await("k5")
    }

    @Test
    fun failedShowsTheServiceErrorCode() {
        val sale = checkout(90)
        gatewayResult(sale, """{"resultCode":7005,"statusCode":"5010","statusMessage":"card expired"}""")
        // A failed DD order is result 7005 with the service's code 5010, whose text is K2.
        await("[7005 - K2")
    }

    /** S6: a done sale of another vendor than DD Pay offers its web receipt: the payment-result page of the order. */
    @Test
    fun receiptButtonOfAnotherVendorsSaleLoadsItsPaymentResultPage() {
        val sale = checkout(60, vendor = "idoo")
        gatewayResult(sale, """{"resultCode":0,"transactionId":"TX-DD2","cardType":"JCB","cardNo":"3566********2222"}""")
        await("k5")
        click("E4")
        val url = "https://${device.remoteConfig.env.host.idoo}/payment-result?order-id=${sale.ddpayOrderId}"
        var loaded: String? = null
        waitFor {
            app.onActivity { activity ->
                fun find(view: android.view.View): android.webkit.WebView? = view as? android.webkit.WebView
                    ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                loaded = find(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl }
            }
            loaded == url
        }
        val page = resultPage(sale.ddpayOrderId)
        assertTrue(page, page.contains("<td>done</td>") && page.contains("<td>TX-DD2</td>"))
    }
}

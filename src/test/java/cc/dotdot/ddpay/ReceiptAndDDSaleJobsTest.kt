package cc.dotdot.ddpay

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.Terminal
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowMediaPlayer
import standin.keystore.AndroidKeyStore

/**
 * The DD-gateway card sale (S10) and the web receipt it offers (S6), from the app's start on a device that took its shop's DD-gateway
 * terminal, behind the SDK's refused licence check (see [AppBehindTheCheck]); the SDK's transaction
 * calls reach the test, which reads no card. What follows the card comes as the DD service sends it, through the terminal's
 * Firestore document: the backend stand-in pushes the order's result when the gateway reports it
 * at the notify URL; the discount that asks for a signature is written there by the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class ReceiptAndDDSaleJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var driver: AppBehindTheCheck
    private lateinit var terminal: Terminal
    private val device get() = driver.device

    @Before
    fun setUp() {
        AndroidKeyStore.install()
        // The device plays the card brand's sound (Robolectric's player knows no media by itself).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val device = SignedInDevice()
        // Ana's shop gets a DD-gateway terminal, which this device takes.
        val dd = JsonParser.parseString(device.post(device.terminalsUrl, """{"gateway":"dd"}""")).asJsonObject["terminalId"].asString
        terminal = runBlocking {
            device.session.selectTerminal(device.session.fetchTerminals().getOrThrow().first { it.terminalId == dd }).getOrThrow()
        }
        driver = AppBehindTheCheck(compose, device)
        driver.startTap(terminal)
    }

    @After
    fun tearDown() = driver.close()

    private fun await(text: String) = driver.await(text)

    private fun click(text: String) = driver.click(text)

    /** The cashier's checkout on this terminal reaches the DD sale screen, which waits for the card. */
    private fun checkout(amount: Int, vendor: String = "ddpay"): DDPayTrans {
        val orderId = Gson().fromJson(device.post("${device.terminalsUrl}/${terminal.terminalId}/orders", """{"amount":$amount,"description":"tea","vendor":"$vendor"}"""),
            DDPayTrans::class.java).ddpayOrderId
        val sale = driver.deliver()
        assertEquals(orderId, sale.ddpayOrderId)
        await("X4")
        return sale
    }

    /** The card gateway's result at the order's notify URL; the backend pushes the order's update. */
    private fun gatewayResult(sale: DDPayTrans, json: String) {
        device.post(sale.ddtap!!.notifyUrl!!, json, auth = false)
        driver.deliver()
    }

    private fun resultPage(orderId: String) = driver.resultPage(orderId)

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
            .document("/shops/${device.session.shopId}/terminals/${terminal.terminalId}").set(discount)
        driver.deliver()
        await("x4")
        await("S4 150")
        compose.onRoot().performTouchInput {
            down(center)
            moveBy(Offset(40f, 30f))
            moveBy(Offset(40f, 30f))
            up()
        }
        click("Submit")
        driver.waitFor { resultPage(sale.ddpayOrderId).contains("<td>signed</td>") }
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
        driver.waitFor { driver.app.webView()?.let { shadowOf(it).lastLoadedUrl } == url }
        val page = resultPage(sale.ddpayOrderId)
        assertTrue(page, page.contains("<td>done</td>") && page.contains("<td>TX-DD2</td>"))
    }
}

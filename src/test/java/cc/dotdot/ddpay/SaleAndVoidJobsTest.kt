package cc.dotdot.ddpay

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.receiver.BootCompletedReceiver
import cc.dotdot.ddpay.service.TapForegroundService
import cc.dotdot.ddpay.ui.activity.main.MainViewModel
import cc.dotdot.ddpay.ui.screen.idoo.IDooViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionParams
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
 * Card sale (GP gateway), e-receipt, void portal and void, from the app's start with a restored
 * session, behind the SDK's refused licence check (see [AppBehindTheCheck]); the SDK's transaction
 * calls reach [sdk], where the test gives each outcome itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class SaleAndVoidJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var driver: AppBehindTheCheck
    private val device get() = driver.device

    /** The SDK calls the app made (method name, params, events), in order. */
    private val sdk = mutableListOf<Triple<String, MPOSTransactionParams?, MPOSTransaction.TransactionEvents?>>()

    @Before
    fun setUp() {
        // The device's keystore (the app keeps its preferences encrypted with it).
        AndroidKeyStore.install()
        driver = AppBehindTheCheck(compose, SignedInDevice()) { name, args ->
            synchronized(sdk) {
                sdk += Triple(name, args?.firstOrNull { it is MPOSTransactionParams } as MPOSTransactionParams?,
                    args?.firstOrNull { it is MPOSTransaction.TransactionEvents } as MPOSTransaction.TransactionEvents?)
            }
        }
    }

    @After
    fun tearDown() = driver.close()

    private fun await(text: String) = driver.await(text)

    private fun click(text: String) = driver.click(text)

    /** The SDK call of the given name, once the app made it. */
    private fun sdkCall(name: String): Triple<String, MPOSTransactionParams?, MPOSTransaction.TransactionEvents?> {
        driver.waitFor { synchronized(sdk) { sdk.any { it.first == name } } }
        return synchronized(sdk) { sdk.last { it.first == name } }
    }

    /** The cashier's checkout on this terminal: the backend keeps the order and pushes it to the terminal's document. */
    private fun order(amount: Int, vendor: String): String =
        Gson().fromJson(device.post("${device.terminalsUrl}/${device.terminal.terminalId}/orders",
            """{"amount":$amount,"description":"tea","vendor":"$vendor"}"""), DDPayTrans::class.java).ddpayOrderId

    private fun approved(transactionId: String, orderId: String) = MPOSTransactionOutcome().apply {
        setStatusCode("100"); setStatusMessage("Approved")
        setTransactionID(transactionId); setApprovalCode("A1B2C3"); setReferenceNo(orderId); setCardNo("4111********1111")
    }

    private fun heldTransactionId(): String? {
        var id: String? = null
        driver.app.onActivity { id = ViewModelProvider(it)[MainViewModel::class.java].ddPayTransState.value.ddtap?.transactionId }
        return id
    }

    /** S9: sale screen, SDK sale with the card events, approved outcome stored and notified; the order's update. */
    private fun cardSale(amount: Int, transactionId: String, vendor: String = "ddpay"): DDPayTrans {
        driver.startTap()
        val orderId = order(amount, vendor)
        assertEquals(orderId, driver.deliver().ddpayOrderId)
        val (_, params, events) = sdkCall("startTransaction")
        assertEquals(amount.toString(), params!!.amount)
        assertEquals(orderId, params.referenceNumber)
        events!!.onTransactionUIEvent(71)
        await("S4 $amount")
        events.onTransactionUIEvent(73)
        await("y4")
        events.onTransactionResult(0, approved(transactionId, orderId))
        // The success shows before the order's update comes back (which would start a sale still waiting for the card again).
        await("k5")
        driver.waitFor { driver.resultPage(orderId).contains("<td>done</td>") }
        // The backend's update of the order (done, with the SDK's transaction id) reaches the app.
        return driver.deliver().also {
            assertEquals(transactionId, it.ddtap!!.transactionId)
            // The app takes the update in on a worker thread; the sale's receipt sends for the id it then holds.
            driver.waitFor { heldTransactionId() == transactionId }
        }
    }

    @Test
    fun cardSaleIsStoredAndNotified() {
        val orderId = cardSale(150, "TXN-42").ddpayOrderId
        val page = driver.resultPage(orderId)
        assertTrue(page, page.contains("<td>TXN-42</td>") && page.contains("4111********1111"))
    }

    /**
     * S11: the e-receipt of another vendor's sale, by phone. An empty number is refused by the tap
     * handler and a failed send goes back to the input; each next send reaches the SDK at once.
     */
    @Test
    fun receiptIsSentByPhoneAfterAnEmptyNumberAndAFailedTry() {
        cardSale(80, "TXN-42", vendor = "idoo")
        click("E4")
        await("Enter phone number")
        click("Send")
        await("Sending failed")
        click("OK")
        "0912345678".forEach { click(it.toString()) }
        click("Send")
        val (_, params, events) = sdkCall("sendReceipt")
        assertEquals("TXN-42", params!!.getMPOSTransactionID())
        assertEquals("0912345678", params.mobileNumber)
        events!!.onTransactionResult(7005, MPOSTransactionOutcome().apply { setStatusCode("9001"); setStatusMessage("Not sent") })
        await("Sending failed")
        click("OK")
        synchronized(sdk) { sdk.clear() }
        click("Send")
        sdkCall("sendReceipt").third!!.onTransactionResult(0, MPOSTransactionOutcome().apply { setStatusCode("100") })
        await("Receipt sent")
    }

    /** S5: the cashier page's checkouts sold by card; the page gets each sale's result on the cashier. */
    @Test
    fun cashierPageGetsTheResultOfItsCheckouts() {
        driver.startTap()
        click("z0")
        fun page() = driver.app.webView()?.let { shadowOf(it) }
        fun checkout(amount: Int): Pair<String, MPOSTransaction.TransactionEvents> {
            driver.waitFor { page()?.lastLoadedUrl?.endsWith("/cashier") == true }
            val orderId = order(amount, "ddpay")
            (page()!!.getJavascriptInterface("Android") as IDooViewModel).ddtapCheckout(orderId)
            assertEquals(orderId, driver.deliver().ddpayOrderId)
            return orderId to sdkCall("startTransaction").third!!
        }
        val (orderId, sale) = checkout(150)
        sale.onTransactionResult(0, approved("TXN-1", orderId))
        await("k5")
        // The order's update (done) comes while the sale shows; back on the cashier its page gets it.
        driver.deliver()
        driver.app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        driver.waitFor { page()?.lastEvaluatedJavascript == "javascript:androidSaleComplete('150','successful')" }
        synchronized(sdk) { sdk.clear() }
        checkout(80).second.onTransactionResult(7004, MPOSTransactionOutcome().apply { setStatusCode("9001"); setStatusMessage("Declined") })
        await("w4")
        driver.app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The order's update (failed) comes while the cashier shows.
        driver.deliver()
        driver.waitFor { page()?.lastEvaluatedJavascript == "javascript:androidSaleComplete('80','failure')" }
    }

    /** S12: the void portal, from the menu. */
    private fun openVoidPortal() {
        // Back from the sale's end, again while the success screen does not take it yet.
        var pressed = 0L
        driver.waitFor {
            val menu = driver.shown("ana's shop")
            if (!menu && System.currentTimeMillis() - pressed > 3_000) {
                pressed = System.currentTimeMillis()
                driver.app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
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
        val orderId = cardSale(150, "TXN-42").ddpayOrderId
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
        val orderId = cardSale(230, "TXN-42").ddpayOrderId
        openVoidPortal()
        search(orderId)
        // The SDK refuses the void: the sale was voided already (14017). The app takes the sale's
        // stored (approved) outcome instead, shows the void done and notifies it.
        sdkVoid().onTransactionResult(7020, MPOSTransactionOutcome().apply { setStatusCode("14017"); setStatusMessage("Voided already") })
        await("H5")
        driver.waitFor { driver.resultPage(orderId).contains("<td>cancelled</td>") }
    }

    /** S19: the DD service cancels a done order on the terminal's document; the app voids the sale and notifies it. */
    @Test
    fun pushedCancellationVoidsTheSale() {
        val done = cardSale(120, "TXN-42")
        @Suppress("UNCHECKED_CAST")
        val cancelled = Gson().fromJson(Gson().toJson(done), Map::class.java) as MutableMap<String, Any?>
        cancelled["action"] = "cancelled"
        cancelled["updateAt"] = System.currentTimeMillis() / 1000
        FirebaseFirestore.getInstance(FirebaseApp.getInstance(device.remoteConfig.env.firestore.projectId))
            .document("/shops/${device.session.shopId}/terminals/${device.terminal.terminalId}").set(cancelled)
        assertEquals(DDPayTrans.Action.cancelled, driver.deliver().action)
        sdkVoid().onTransactionResult(0, approved("V-8", done.ddpayOrderId))
        await("H5")
        driver.waitFor { driver.resultPage(done.ddpayOrderId).contains("<td>cancelled</td>") }
    }

    @Test
    fun bootResubscribesTheSavedTerminalAndItsCheckoutReachesTheApp() {
        driver.startTap().stopTap()
        BootCompletedReceiver().onReceive(device.context, Intent(Intent.ACTION_BOOT_COMPLETED))
        // The SDK's start has started the reader status service before it.
        val start = generateSequence { shadowOf(device.context as android.app.Application).nextStartedService }
            .first { it.component!!.className == TapForegroundService::class.java.name }
        assertEquals(TapForegroundService.ACTION_BOOT_COMPLETE, start.action)
        Robolectric.buildService(TapForegroundService::class.java, start).create().startCommand(0, 1)
        val orderId = order(90, "ddpay")
        assertEquals(orderId, driver.deliver().ddpayOrderId)
    }
}

package cc.dotdot.ddpay

import android.Manifest
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import cc.dotdot.ddpay.model.ddpay.DDPayDevice
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.receiver.BootCompletedReceiver
import cc.dotdot.ddpay.receiver.MyDeviceAdminReceiver
import cc.dotdot.ddpay.service.IDDTapCallback
import cc.dotdot.ddpay.service.IDDTapService
import cc.dotdot.ddpay.service.TapForegroundService
import cc.dotdot.ddpay.service.TapService
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import cc.dotdot.ddpay.ui.activity.main.MainTransEvent
import cc.dotdot.ddpay.ui.activity.main.MainViewEvent
import cc.dotdot.ddpay.ui.activity.main.MainViewModel
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalUIEvent
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalUIState
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalViewModel
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import java.lang.reflect.Proxy
import my.com.elnefen.ssmpossdk.SSMPOSSDK
import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import standin.backend.PayBackend

/**
 * The app's jobs against the backend stand-in, with the graph Hilt builds for the real
 * application: the tap service's binder and its Firestore routing (S19), the boot receiver, the
 * card sale from the app's start (S9), the void portal (S12), the hidden kiosk admin (S18).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
class AppJobsTest {
    private val app = ApplicationProvider.getApplicationContext<DotdotApp>()
    private val browser by lazy { OkHttpClient.Builder().followRedirects(false).build() }
    private lateinit var backend: PayBackend
    private lateinit var appManager: AppManager

    @Before
    fun setUp() {
        // A device set up as the app asks: runtime permissions and the overlay permission granted.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT,
        )
        ShadowSettings.setCanDrawOverlays(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_CONGESTED).forEach { c -> shadowOf(it).addCapability(c) }
        })
        // The stand-in's port is shared with other runs on this machine: wait until it is free.
        val env = hilt<RemoteConfigUtil>("remoteConfigUtilProvider").env
        val end = System.currentTimeMillis() + 300_000
        while (!::backend.isInitialized) {
            try {
                backend = PayBackend.start(env)
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
        appManager = hilt("appManagerProvider")
    }

    @After
    fun tearDown() {
        if (::backend.isInitialized) backend.shutdown()
        MainViewModel.setInitialized(false)
        FirebaseApp.clearInstancesForTest()
    }

    /** A binding from the app's Hilt singleton component. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> hilt(provider: String): T {
        val component = (app as GeneratedComponentManagerHolder).generatedComponent()
        val field = component.javaClass.getDeclaredField(provider).apply { isAccessible = true }
        return (field.get(component) as javax.inject.Provider<*>).get() as T
    }

    /** Runs the main looper until the condition holds (background work runs on its own threads). */
    private fun waitFor(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /** The user signs in on the SSO page and takes the shop's first terminal for this device. */
    private fun signInWithTerminal() = runBlocking {
        val env = hilt<RemoteConfigUtil>("remoteConfigUtilProvider").env
        val form = FormBody.Builder().add("username", "mia").add("password", "pw-7").build()
        val location = browser.newCall(Request.Builder().url(env.ssoInfo!!.signInUrl).post(form).build()).execute()
            .use { it.header("Location")!! }
        assertTrue(appManager.handlePairUri(Uri.parse(location)).isSuccess)
        appManager.selectTerminal(appManager.fetchTerminals().getOrThrow()[0]).getOrThrow()
    }

    /** The cashier's checkout of an order on this terminal (the backend pushes it to Firestore). */
    private fun checkout(amount: Int): String {
        val terminal = appManager.selectedTerminal!!
        val url = "${hilt<RemoteConfigUtil>("remoteConfigUtilProvider").env.host.ddPayUrl}/apis/shops/${appManager.shopId}/terminals/${terminal.terminalId}/orders"
        val request = Request.Builder().url(url).header("Authorization", "Bearer ${appManager.token!!.accessToken}")
            .post("""{"amount":$amount,"description":"tea"}""".toRequestBody("application/json".toMediaType())).build()
        browser.newCall(request).execute().use {
            assertEquals(200, it.code)
            return Gson().fromJson(it.body!!.string(), DDPayTrans::class.java).ddpayOrderId
        }
    }

    /** Starts the tap service and calls startTap through its binder, as TapManagerImpl does. */
    private fun startTap(): Pair<IDDTapService, MutableList<Pair<Boolean, String>>> {
        val binder = Robolectric.buildService(TapService::class.java).create().get().onBind(Intent(app, TapService::class.java))
        val service = IDDTapService.Stub.asInterface(binder)
        val results = mutableListOf<Pair<Boolean, String>>()
        val terminal = appManager.selectedTerminal!!
        service.startTap(
            TapPair(appManager.accessToken, appManager.shopId, terminal.terminalId, terminal.ddtapInfo!!.developerId,
                terminal.ddtapInfo!!.muid, terminal.ddtapInfo!!.gateway.orEmpty()),
            object : IDDTapCallback.Stub() {
                override fun onTapResult(success: Boolean, message: String) {
                    results += success to message
                }
            },
        )
        waitFor { results.isNotEmpty() }
        return service to results
    }

    /** The next MainActivity start the app asked for, with the transaction it carries. */
    private fun nextTrans(): Intent? {
        ShadowLooper.idleMainLooper()
        return generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()
    }

    @Test
    fun tapServiceBinderListensAndFirestoreTransactionsAreRoutedByTtlAndDevice() {
        signInWithTerminal()
        val (service, results) = startTap()
        assertEquals(listOf(true to ""), results)

        // A checkout pushed by the backend reaches MainActivity with the transaction.
        val orderId = checkout(230)
        val started = nextTrans()!!
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        val trans = started.getParcelableExtra<DDPayTrans>("EXTRA_DDPAY_TRANS")!!
        assertEquals(orderId, trans.ddpayOrderId)
        assertEquals(230, trans.ddtap!!.amount)

        val firestore = FirebaseFirestore.getInstance(FirebaseApp.getInstance(hilt<RemoteConfigUtil>("remoteConfigUtilProvider").env.firestore.projectId))
        val doc = firestore.document("/shops/${appManager.shopId}/terminals/${appManager.selectedTerminal!!.terminalId}")
        val now = System.currentTimeMillis() / 1000
        val registered = appManager.selectedTerminal!!.localRegisterTime!!
        // gateway gp: 30 s lifetime. 31 s old is dropped, unless it is a cancellation.
        doc.set(trans.copy(createdAt = now - 31, updateAt = now - 31))
        assertNull(nextTrans())
        doc.set(trans.copy(createdAt = now - 31, updateAt = now - 31, action = DDPayTrans.Action.cancelled))
        assertEquals(DDPayTrans.Action.cancelled, nextTrans()!!.getParcelableExtra<DDPayTrans>("EXTRA_DDPAY_TRANS")!!.action)
        doc.set(trans.copy(createdAt = now - 31, updateAt = now - 5))
        assertNotNull(nextTrans())
        // Another device's transaction from before this registration is dropped; a later one passes on.
        val other = DDPayDevice(model = "x", os = "y", uuid = "another-device")
        doc.set(trans.copy(device = other, createdAt = registered, updateAt = now))
        assertNull(nextTrans())
        doc.set(trans.copy(device = other, createdAt = registered + 1, updateAt = now))
        assertEquals("another-device", nextTrans()!!.getParcelableExtra<DDPayTrans>("EXTRA_DDPAY_TRANS")!!.device.uuid)

        service.stopTap()
        doc.set(trans.copy(createdAt = now, updateAt = now))
        assertNull(nextTrans())
    }

    @Test
    fun bootStartsTheForegroundServiceWithItsNotification() {
        signInWithTerminal()
        startTap().first.stopTap()
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val start = shadowOf(app).nextStartedService
        assertEquals(TapForegroundService::class.java.name, start.component!!.className)
        assertEquals(TapForegroundService.ACTION_BOOT_COMPLETE, start.action)

        val service = Robolectric.buildService(TapForegroundService::class.java, start).create().startCommand(0, 1).get()
        assertEquals(TapForegroundService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
    }

    @Test
    fun cardSaleFromTheStartShowsTheInitFailureOfTheRefusedLicenceCheck() {
        signInWithTerminal()
        val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val main = ViewModelProvider(activity)[MainViewModel::class.java]
        // The licence/attestation check refuses: the app shows its init-failure path.
        waitFor(60) { runBlocking { main.viewEvents.first() } is MainViewEvent.InitFailure }
        val failure = runBlocking { main.viewEvents.first() } as MainViewEvent.InitFailure
        assertTrue(failure.errorMsg, failure.errorMsg.contains("7005/5/"))
    }

    @Test
    fun hiddenKioskAdminRefusesAWrongPasswordAndTakesTheRemoteManageCode() {
        // A device that has the app as its device owner; no session.
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)!!)
            .setDeviceOwner(ComponentName(app, MyDeviceAdminReceiver::class.java))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val main = ViewModelProvider(activity)[MainViewModel::class.java]
        waitFor { runBlocking { main.viewEvents.first() } is MainViewEvent.SignedOut }

        repeat(7) { main.onAreaClicked(8) }
        assertEquals(MainViewModel.UiState.Idle, main.uiState.value)
        main.onAreaClicked(8)
        assertEquals(MainViewModel.UiState.ShowPwdDialog, main.uiState.value)
        main.verifyAdminPassword("1234")
        assertEquals(MainViewModel.UiState.ShowToast("管理號碼錯誤"), main.uiState.value)

        main.resetUiState()
        repeat(8) { main.onAreaClicked(8) }
        main.verifyAdminPassword("") // the remote-config defaults' manageCode
        assertEquals(MainViewModel.UiState.ShowSwitchDialog, main.uiState.value)
        main.toggleKioskMode()
        assertTrue(main.kioskMode.value)
    }
}

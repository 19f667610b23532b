package cc.dotdot.ddpay.repo.ddpay

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cc.dotdot.ddpay.di.APIModule
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.NotifySaleBody
import cc.dotdot.ddpay.model.ddpay.NotifyVoidBody
import cc.dotdot.ddpay.model.ddpay.SignInFirebaseBody
import cc.dotdot.ddpay.util.AppManagerImpl
import cc.dotdot.ddpay.util.DeviceStatusUtilImpl
import cc.dotdot.ddpay.util.JWTUtilImpl
import cc.dotdot.ddpay.util.PreferencesUtilImpl
import cc.dotdot.ddpay.util.cipher.AESUtil
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtilImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.await
import standin.backend.PayBackend

/**
 * The sign-in, terminal and sale-notify jobs through the app's own API, repository and
 * AppManager classes, joined as APIModule joins them, against the backend stand-in at the
 * remote-config defaults' hosts (HTTPS; the stand-in's CA is the run's default trust store).
 */
@RunWith(RobolectricTestRunner::class)
class PayBackendJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var remoteConfig: RemoteConfigUtilImpl
    private lateinit var backend: PayBackend
    private lateinit var prefs: PreferencesUtilImpl
    private lateinit var device: DeviceStatusUtilImpl
    private lateinit var appManager: AppManagerImpl
    private lateinit var authRepo: DDPayAuthRepoImpl
    private lateinit var internalApi: cc.dotdot.ddpay.api.DDPayInternalAPI
    private lateinit var authApi: cc.dotdot.ddpay.api.DDPayAuthAPI
    private lateinit var browser: OkHttpClient

    @Before
    fun setUp() {
        FirebaseApp.initializeApp(context)
        remoteConfig = RemoteConfigUtilImpl()
        backend = PayBackend.start(remoteConfig.env)
        browser = OkHttpClient.Builder().followRedirects(false).build()
        prefs = PreferencesUtilImpl(context, AESUtil())
        device = DeviceStatusUtilImpl(context, prefs)
        val authRetrofit = APIModule.provideAuthRetrofit(remoteConfig, APIModule.provideAuthInterceptor(Provider { appManager }))
        authApi = APIModule.provideAuthAPI(authRetrofit)
        internalApi = APIModule.provideInternalAPI(authRetrofit)
        authRepo = DDPayAuthRepoImpl(authApi, remoteConfig)
        appManager = AppManagerImpl(
            prefs, authRepo, DDPayInternalRepoImpl(internalApi, device), JWTUtilImpl(), device, CoroutineScope(Dispatchers.IO)
        )
    }

    @After
    fun tearDown() {
        backend.shutdown()
    }

    /** Submits the SSO page's form; answers the redirect target, or null when the page is shown again. */
    private fun sso(username: String, password: String): String? {
        val request = Request.Builder().url(remoteConfig.env.ssoInfo!!.signInUrl)
            .post(FormBody.Builder().add("username", username).add("password", password).build()).build()
        browser.newCall(request).execute().use { return it.header("Location") }
    }

    private fun signIn(username: String = "ana") = runBlocking {
        assertTrue(appManager.handlePairUri(Uri.parse(sso(username, "pw-1"))).isSuccess)
    }

    @Test
    fun signInExchangesTheCodeThenRefreshRotatesTheTokens() = runBlocking {
        val location = sso("ana", "pw-1")!!
        assertTrue(location.startsWith("https://app.localhost:8443/signIn/fallback?code="))
        assertTrue(appManager.handlePairUri(Uri.parse(location)).isSuccess)
        assertEquals("ana", appManager.user!!.username)
        assertEquals(1, appManager.user!!.shops.size)
        assertEquals("Bearer", appManager.token!!.type)
        // The code is single-use; a wrong password shows the page again.
        assertTrue(authRepo.fetchAccessToken(Uri.parse(location)).isFailure)
        assertNull(sso("ana", "wrong"))

        val first = appManager.token!!
        assertTrue(appManager.refreshToken().isSuccess)
        assertNotEquals(first.refreshToken, appManager.token!!.refreshToken)
        assertTrue(authRepo.refreshToken(first.refreshToken).isFailure)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndAnEndedSessionClearsTheToken() = runBlocking {
        signIn()
        backend.setAccessTokenSeconds(0)
        assertTrue(appManager.refreshToken().isSuccess)
        val expired = appManager.token!!
        assertTrue(authRepo.fetchUserInfo(appManager.accessToken).isFailure)

        backend.setAccessTokenSeconds(3600)
        assertTrue(appManager.checkSessionAsync().await())
        val valid = appManager.token!!
        assertNotEquals(expired.refreshToken, valid.refreshToken)
        assertTrue(authRepo.fetchUserInfo(appManager.accessToken).isSuccess)
        appManager.checkSessionAsync().await()
        assertEquals(valid, appManager.token)

        val host = remoteConfig.env.host
        val end = "${host.oidcUrl}/session/end?post_logout_redirect_uri=${host.appUrl}/signIn&id_token_hint=${valid.idToken}"
        browser.newCall(Request.Builder().url(end).build()).execute().use { assertEquals(302, it.code) }
        assertTrue(appManager.refreshToken().isFailure)
        assertNull(appManager.token)
    }

    @Test
    fun theShopGetsATerminalOnceAndATerminalBoundToAnotherDeviceIsNotTaken() = runBlocking {
        signIn()
        val listed = appManager.fetchTerminals().getOrThrow()
        assertEquals(1, listed.size)
        assertEquals(listed, appManager.fetchTerminals().getOrThrow())
        assertNull(appManager.selectedTerminal)

        val terminal = appManager.selectTerminal(listed[0]).getOrThrow()
        assertFalse(appManager.isPaired())
        appManager.fetchTerminals()
        assertEquals(terminal.terminalId, appManager.selectedTerminal!!.terminalId)

        val otherDevice = DeviceStatusUtilImpl(context, prefs)
        assertTrue(DDPayInternalRepoImpl(internalApi, otherDevice).createTerminal(appManager.shopId, terminal).isSuccess)
        appManager.fetchTerminals()
        assertNull(appManager.selectedTerminal)
        appManager.selectTerminal(terminal).getOrThrow()
        assertTrue(appManager.isPaired())
    }

    @Test
    fun aCheckoutReachesTheTerminalDocumentAndItsSaleThenVoidAreNotified() = runBlocking {
        signIn()
        val terminal = appManager.selectTerminal(appManager.fetchTerminals().getOrThrow()[0]).getOrThrow()
        val shopId = appManager.shopId
        // The app's listener side: its own FirebaseApp, signed in with the backend's custom token.
        val projectId = remoteConfig.env.firestore.projectId
        val app = FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setProjectId(projectId).setApplicationId("cc.dotdot.ddpay").setApiKey(remoteConfig.env.firestore.apiKey).build(), projectId
        )
        val url = "${remoteConfig.env.host.ddPayUrl}/apis/shops/$shopId/terminals/${terminal.terminalId}"
        val custom = authApi.signInFirebase("$url/create-token", SignInFirebaseBody(appManager.accessToken)).await()
        assertEquals(appManager.accessToken, FirebaseAuth.getInstance(app).signInWithCustomToken(custom.token).result.uid)
        val received = mutableListOf<DDPayTrans>()
        FirebaseFirestore.getInstance(app).document("/shops/$shopId/terminals/${terminal.terminalId}")
            .addSnapshotListener { snapshot, _ -> if (snapshot!!.exists()) received += snapshot.toObject(DDPayTrans::class.java)!! }

        val order = Request.Builder().url("$url/orders")
            .header("Authorization", "Bearer ${appManager.token!!.accessToken}")
            .post("""{"amount":150,"description":"tea"}""".toRequestBody("application/json".toMediaType())).build()
        browser.newCall(order).execute().use { assertEquals(200, it.code) }
        shadowOf(Looper.getMainLooper()).idle()
        val sale = received.last()
        assertEquals(DDPayTrans.Action.sale, sale.action)
        assertEquals(150, sale.ddtap!!.amount)
        assertEquals(device.device.uuid, sale.device.uuid)

        val notifyApi = APIModule.provideNotifyAPI(
            APIModule.provideQRRetrofit(remoteConfig, APIModule.provideOkHttpClient(remoteConfig, prefs))
        )
        val notifyUrl = sale.ddtap!!.notifyUrl
        assertTrue(notifyApi.notifySale(notifyUrl, NotifySaleBody(resultCode = 0, transactionId = "TX9", cardType = "VISA")).await().done)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DDPayTrans.Action.done, received.last().action)
        assertEquals("TX9", received.last().ddtap!!.transactionId)

        assertFalse(notifyApi.notifyVoid(notifyUrl, NotifyVoidBody(0, "0", "ok", terminal.terminalId, "TX8")).await().done)
        assertTrue(notifyApi.notifyVoid(notifyUrl, NotifyVoidBody(0, "0", "ok", terminal.terminalId, "TX9")).await().done)
        val receipt = Request.Builder().url("${remoteConfig.env.host.secondaryHostUrl}/payment-result?order-id=${sale.ddpayOrderId}").build()
        browser.newCall(receipt).execute().use { assertTrue(it.body!!.string().contains("cancelled")) }
    }
}

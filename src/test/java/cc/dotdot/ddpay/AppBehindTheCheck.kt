package cc.dotdot.ddpay

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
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
import java.lang.reflect.Proxy
import java.time.Duration
import my.com.elnefen.ssmpossdk.SSMPOSSDK
import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app started on [device], then taken behind the SDK's refused licence check by the test's own
 * call: the user confirms the init-failure notice, the SDK token counts as fresh, and the SDK's
 * transaction calls reach [onSdkCall] (method name and arguments), where the test gives each outcome
 * itself. Drives the app as its user and host do: the screen, the tap service's binder, the
 * activity starts the tap service asks for, and the backend's pages.
 */
class AppBehindTheCheck(
    compose: ComposeTestRule,
    val device: SignedInDevice,
    onSdkCall: (String, Array<Any?>?) -> Unit = { _, _ -> },
) : AppScreen(compose) {
    val app: ActivityScenario<MainActivity> = device.launch()
    private val browser by lazy { OkHttpClient() }

    private val sdkTransaction = SSMPOSSDK::class.java.getDeclaredField("transaction").apply { isAccessible = true }
    private val sdkOriginal: Any?

    init {
        await("ana's shop")
        await("Token error")
        click("OK")
        sdkOriginal = sdkTransaction.get(SSMPOSSDK.getInstance())
        sdkTransaction.set(
            SSMPOSSDK.getInstance(),
            Proxy.newProxyInstance(MPOSTransaction::class.java.classLoader, arrayOf(MPOSTransaction::class.java)) { _, method, args ->
                onSdkCall(method.name, args)
                true
            },
        )
        device.singleton<PreferencesUtil>("preferencesUtilProvider").putLong("SSRefreshTokenSuccessTime", System.currentTimeMillis())
    }

    fun close() {
        // The SDK keeps its instance for the whole process (a later test's app start gets it again).
        sdkTransaction.set(SSMPOSSDK.getInstance(), sdkOriginal)
        app.close()
        device.shutdown()
        FirebaseApp.clearInstancesForTest()
    }

    /** The tap service listens to the terminal's document (the binder call TapManagerImpl makes after a good init). */
    fun startTap(terminal: Terminal = device.terminal): IDDTapService {
        val binder = Robolectric.buildService(TapService::class.java).create().get().onBind(Intent(device.context, TapService::class.java))
        val results = mutableListOf<Pair<Boolean, String>>()
        val service = IDDTapService.Stub.asInterface(binder)
        service.startTap(
            TapPair(device.session.accessToken, device.session.shopId, terminal.terminalId, terminal.ddtapInfo!!.developerId,
                terminal.ddtapInfo!!.muid, terminal.ddtapInfo!!.gateway.orEmpty()),
            object : IDDTapCallback.Stub() {
                override fun onTapResult(success: Boolean, message: String) { results += success to message }
            },
        )
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(true to ""), results)
        return service
    }

    fun deliver(): DDPayTrans = app.deliver(this)

    fun resultPage(orderId: String): String =
        browser.newCall(Request.Builder().url("${device.remoteConfig.env.host.secondaryHostUrl}/payment-result?order-id=$orderId").build())
            .execute().use { it.body!!.string() }
}

/** The app's screen as its user sees it: Compose's frame clock and the main looper run while the test waits. */
open class AppScreen(protected val compose: ComposeTestRule) {
    private var clock = System.currentTimeMillis()

    fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    fun await(text: String) = waitFor { shown(text) }

    /** Runs the main looper until the condition holds (network and SDK work run on their own threads). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out on a screen of ${shownTexts()}", System.currentTimeMillis() < end)
            // The main looper's clock keeps up with the wall clock (timeouts on both sides stay in step).
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
            clock = now
            // Compose recomposes (navigation, effects, new state) on its own frame clock.
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(20)
        }
    }

    fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun shownTexts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }
}

/** The next MainActivity start the tap service asked for, handed to the running activity. */
fun ActivityScenario<MainActivity>.deliver(screen: AppScreen): DDPayTrans {
    val started = shadowOf(InstrumentationRegistry.getInstrumentation().targetContext.applicationContext as android.app.Application)
    screen.waitFor { started.peekNextStartedActivity() != null }
    val intent = started.nextStartedActivity
    assertEquals(MainActivity::class.java.name, intent.component!!.className)
    val trans = intent.getParcelableExtra<DDPayTrans>("EXTRA_DDPAY_TRANS")!!
    onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
    return trans
}

/** The WebView the running activity shows, if any. */
fun ActivityScenario<MainActivity>.webView(): WebView? {
    var found: WebView? = null
    onActivity { activity ->
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        found = find(activity.window.decorView)
    }
    return found
}

/** The page's navigation to [url], as the WebView hands it to its client: true when the client keeps it from loading. */
fun navigate(page: WebView, url: String): Boolean = shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = true
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
})

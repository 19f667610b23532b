package cc.dotdot.ddpay

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.repo.preference.PreferencesRepo
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import cc.dotdot.ddpay.ui.activity.main.SplashActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings

/**
 * The app's start as a device runs it: the launcher activity of the real application (Hilt builds
 * the graph), the remote-config defaults, no saved session. The splash hands over to MainActivity,
 * whose splash route sends a signed-out app to the sign-in screen, which first asks for the
 * privacy consent. Also prints the text on the screen and writes target/start-screen.png.
 * With a version gate published by the config server (S18): a forced update leads to the store, a
 * declined optional one goes on to the tap service and the orders it pushes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DotdotApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherArrivesAtSignInWithoutSession() {
        // A device set up as the app asks: runtime permissions and the overlay permission granted.
        shadowOf(ApplicationProvider.getApplicationContext<DotdotApp>()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT,
        )
        ShadowSettings.setCanDrawOverlays(true)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        ActivityScenario.launch<MainActivity>(next).use { scenario ->
            val consent = "Please read and accept the privacy policy"
            compose.waitUntil(20_000) { compose.onAllNodesWithText(consent).fetchSemanticsNodes().isNotEmpty() }

            val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
            println("Screen text: " + roots.joinToString(" | ") { screenText(it) })
            scenario.onActivity { activity ->
                // Every window of the app (the activity and its dialogs) drawn where it lies on screen.
                val root = activity.window.decorView
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
                val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
                views.filterIsInstance<View>().forEach { view ->
                    val at = IntArray(2).also { view.getLocationOnScreen(it) }
                    canvas.save()
                    canvas.translate(at[0].toFloat(), at[1].toFloat())
                    view.draw(canvas)
                    canvas.restore()
                }
                File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    private var device: Device? = null

    @After
    fun tearDown() {
        FirebaseRemoteConfig.publish(emptyMap())
        device?.shutdown()
        FirebaseApp.clearInstancesForTest()
    }

    /** The config server publishes the defaults with a version code of this build's version gate set to 517. */
    private fun publishVersion(field: String) {
        val key = "ddPayConfigTW"
        val config = JsonParser.parseString(FirebaseRemoteConfig.getInstance().getString(key)).asJsonObject
        config.getAsJsonObject("androidAppVersionInfo").addProperty(field, 517)
        FirebaseRemoteConfig.publish(mapOf(key to config.toString()))
    }

    /** S18: an optional update, declined at the main view and at the splash; the app then starts its service and opens a pushed order's sale. */
    @Test
    fun declinedUpdateGoesOnToThePushedOrdersSale() {
        val device = SignedInDevice().also { device = it }
        publishVersion("newVersionCode")
        device.bindTapServices()
        device.launch().use { app ->
            val screen = AppScreen(compose)
            val env = hasText("local\n", substring = true)
            // The main view's offer (its labels show their resource names): declined, the config's environment is chosen.
            screen.await("L0")
            screen.click("L0")
            screen.waitFor { compose.onAllNodes(env).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(env).performSemanticsAction(SemanticsActions.OnClick)
            screen.waitFor { compose.onAllNodes(env).fetchSemanticsNodes().isEmpty() }
            // The splash's offer, declined the same way, leads on to the menu.
            screen.click("Later")
            screen.waitFor { compose.onAllNodes(env).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(env).performSemanticsAction(SemanticsActions.OnClick)
            screen.await("ana's shop")

            // A cashier's checkout reaches the app through its own tap service: the order opens its sale, saved as the order on screen.
            val order = device.post("${device.terminalsUrl}/${device.terminal.terminalId}/orders", """{"amount":150,"description":"tea"}""")
            val orderId = Gson().fromJson(order, DDPayTrans::class.java).ddpayOrderId
            assertEquals(orderId, app.deliver(screen).ddpayOrderId)
            screen.await("S4 150")
            screen.waitFor { device.singleton<PreferencesRepo>("preferencesRepoProvider").transData.value.getOrderIdText() == orderId }
        }
    }

    /** S18: a forced update's only way is the store. */
    @Test
    fun forcedUpdateOpensTheStore() {
        device = Device()
        publishVersion("minVersionCode")
        device!!.launch().use {
            val screen = AppScreen(compose)
            screen.await("W")
            screen.click("W")
            val store = shadowOf(ApplicationProvider.getApplicationContext<DotdotApp>()).nextStartedActivity
            assertEquals("https://play.google.com/store/apps/details?id=cc.dotdot.ddpay", store.dataString)
        }
    }

    private fun launcherIntent(): Intent =
        ApplicationProvider.getApplicationContext<DotdotApp>().packageManager
            .getLaunchIntentForPackage("cc.dotdot.ddpay")!!

    private fun screenText(node: SemanticsNode): String =
        (listOfNotNull(node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")) +
            node.children.map { screenText(it) }).filter { it.isNotBlank() }.joinToString(" | ")
}

package cc.dotdot.ddpay.ui.screen.splash

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cc.dotdot.ddpay.util.ActionUtilImpl
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.firebase.AppVersionInfo
import cc.dotdot.ddpay.util.firebase.DDPayConfig
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtilImpl
import com.google.firebase.FirebaseApp
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The splash screen's version gate against this build (version code 516): a minimum version above
 * it asks for a forced update, a newer version only offers one. The remote config is the in-app
 * defaults with the version block replaced, as a fetch would deliver it.
 */
@RunWith(RobolectricTestRunner::class)
class SplashVersionGateTest {

    private lateinit var defaults: RemoteConfigUtilImpl

    // The version gate decides before any session work, so the session manager is never asked.
    private val noSession = Proxy.newProxyInstance(
        AppManager::class.java.classLoader, arrayOf(AppManager::class.java)
    ) { _, method, _ -> throw AssertionError("AppManager.${method.name} called") } as AppManager

    @Before
    fun setUp() {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext())
        defaults = RemoteConfigUtilImpl()
    }

    private fun splashWith(versions: AppVersionInfo): SplashUIEvent {
        val fetched = defaults.getConfig().copy(appVersionInfo = versions)
        val remote = object : RemoteConfigUtil by defaults {
            override fun getConfigAsync(): Deferred<DDPayConfig> = CompletableDeferred(fetched)
        }
        val model = SplashViewModel(remote, ActionUtilImpl(ApplicationProvider.getApplicationContext()), noSession)
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { model.state.first().stateEvent }
    }

    @Test
    fun minimumAboveThisVersionForcesUpdate() {
        assertEquals(SplashUIEvent.ForceUpdate, splashWith(AppVersionInfo(minVersionCode = 517, newVersionCode = 517)))
    }

    @Test
    fun newerVersionOnlyOffersUpdate() {
        assertEquals(SplashUIEvent.NewUpdate, splashWith(AppVersionInfo(minVersionCode = 516, newVersionCode = 517)))
    }
}

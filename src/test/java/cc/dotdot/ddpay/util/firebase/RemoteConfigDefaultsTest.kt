package cc.dotdot.ddpay.util.firebase

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import kotlinx.coroutines.Deferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The in-app Remote Config defaults (res/xml/remote_config_defaults.xml, key ddPayConfigTW) reach
 * the app's config model through RemoteConfigUtilImpl, both directly and after a fetch.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigDefaultsTest {

    @Before
    fun setUp() {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        FirebaseRemoteConfig.publish(emptyMap())
    }

    @Test
    fun defaultsParseIntoConfigAndLocalEnv() {
        val util = RemoteConfigUtilImpl()
        assertTrue(util.isReady())

        val config = util.getConfig()
        assertFalse(config.ddServiceEnvChange)
        assertEquals(516, config.appVersionInfo.minVersionCode)
        assertEquals(516, config.appVersionInfo.newVersionCode)
        assertEquals("SANDBOX", config.ddTapConfig.environment)
        assertEquals(listOf("localhost", "127.0.0.1"), config.webViewWhiteHosts)

        val env = util.env
        assertEquals("local", env.name)
        assertEquals("https://127.0.0.1:8443", env.host.ddPayUrl)
        assertEquals("https://127.0.0.1:8443", env.host.oidcUrl)
        assertEquals("https://localhost:8443/sso/signIn", env.ssoInfo?.signInUrl)
        assertFalse(env.certInfo!!.checkEnable)

        // A fetch (no config server here) completes and still yields the defaults.
        val fetched: Deferred<DDPayConfig> = util.getConfigAsync()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fetched.isCompleted)
        assertEquals(config, fetched.getCompleted())
    }

    @Test
    fun chosenEnvIsUsedWhereTheConfigAllowsTheChange() {
        val key = "ddPayConfigTW"
        val config = JsonParser.parseString(FirebaseRemoteConfig.getInstance().getString(key)).asJsonObject
        config.addProperty("ddServiceEnvChange", true)
        FirebaseRemoteConfig.publish(mapOf(key to config.toString()))
        val util = RemoteConfigUtilImpl()
        assertTrue(util.getConfig().ddServiceEnvChange)

        util.setEnv(util.env.copy(name = "staging"))
        assertEquals("staging", util.env.name)
    }
}

package cc.dotdot.ddpay.ui.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Content drawn on the DDPay theme's primary and secondary colours and containers stays visible. */
@RunWith(RobolectricTestRunner::class)
class DDPayThemeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun contentColoursDifferFromTheirBackgrounds() {
        lateinit var scheme: ColorScheme
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            DDPayTheme { scheme = MaterialTheme.colorScheme }
        }
        compose.waitForIdle()

        assertNotEquals(scheme.primary, scheme.onPrimary)
        assertNotEquals(scheme.primaryContainer, scheme.onPrimaryContainer)
        assertNotEquals(scheme.secondary, scheme.onSecondary)
        assertNotEquals(scheme.secondaryContainer, scheme.onSecondaryContainer)
    }
}

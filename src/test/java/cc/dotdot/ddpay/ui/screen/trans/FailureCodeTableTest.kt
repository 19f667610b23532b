package cc.dotdot.ddpay.ui.screen.trans

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import cc.dotdot.ddpay.util.tap.TapSDKOutcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The failure screen's code table (trans/Failure.kt) as the sale screens show it: result code
 * 4005 is a device failure with its own dd-code table, 7004/7006/7007/7008 and 7024 have fixed
 * texts, every other result code is looked up by its status code (unknown ones show the codes),
 * -99 shows nothing. A retry button is offered only for a retryable outcome, never for 7024 or a
 * device failure. The app's strings are its obfuscated resource names, so texts are those names.
 */
@RunWith(RobolectricTestRunner::class)
class FailureCodeTableTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val outcome = mutableStateOf(TapSDKOutcome())
    private val clicks = mutableListOf<String>()

    private fun show(next: TapSDKOutcome) {
        outcome.value = next
        clicks.clear()
        compose.waitForIdle()
    }

    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun codesPickTitleMessageAndRetry() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Failure(outcome.value, "S4 150", onPrimaryClick = { clicks += "back" }, onSecondaryClick = { clicks += "retry" })
        }

        // Device failure: its own title and dd-code text; one button, which goes back.
        show(TapSDKOutcome(4005, "dd4001", isCanRetry = true))
        assertTrue(shown("J4") && shown("[4005 - dd4001]\nQ4") && shown("S4 150"))
        assertTrue(!shown("h5"))
        click("Back")
        assertEquals(listOf("back"), clicks)
        // dd4009 is not in the device table: the generic device text.
        show(TapSDKOutcome(4005, "dd4009"))
        assertTrue(shown("[4005 - dd4009]\nL4"))

        // 7004 retryable: fixed text, a second button for the retry.
        show(TapSDKOutcome(7004, isCanRetry = true))
        assertTrue(shown("w4") && shown("p3") && shown("h5"))
        click("Back")
        click("h5")
        assertEquals(listOf("retry", "back"), clicks)
        // 7004 not retryable: one button, back.
        show(TapSDKOutcome(7004))
        assertTrue(!shown("h5"))
        click("Back")
        assertEquals(listOf("back"), clicks)
        // 7024 never offers a retry.
        show(TapSDKOutcome(7024, isCanRetry = true))
        assertTrue(shown("P1") && !shown("h5"))

        // Other result codes: the status code picks the text; dd codes count there too.
        show(TapSDKOutcome(7005, "1"))
        assertTrue(shown("w4") && shown("7005 - S1", substring = true))
        show(TapSDKOutcome(7005, "dd4006"))
        assertTrue(shown("7005 - s4", substring = true))
        // An unknown status code shows result code, status code and the TVR.
        show(TapSDKOutcome(7005, "777", terminalVerificationResults = "0000008000"))
        assertTrue(shown("7005 - Q1 7005 777 0000008000", substring = true))

        // -99: nothing.
        show(TapSDKOutcome(-99, "1"))
        assertTrue(listOf("w4", "J4", "P1", "Back").none { shown(it) })
    }
}

/*
 * Builds the menu screen with Jetpack Compose. MenuScreen reads the window width class and the
 * view model's state, then passes both to MenuContent along with navigation callbacks and
 * view-model actions. MenuContent applies the theme, draws a frame, and forwards everything to
 * MenuContentLayout, whose result it invokes at once. MenuItem draws a single 120 dp tile that
 * takes clicks only when enabled. Two effects in MenuScreen fire callbacks without a tap: one when
 * the state reports signed out, one on first composition when the network is up and no user is
 * logged in.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel

import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.DDPayTheme
import cc.dotdot.ddpay.ui.theme.Paddings
import cc.dotdot.ddpay.util.DeviceStatusUtil

/**
 * Compact preview with a sample shop name; expanded is false and every callback keeps its empty
 * default, so taps do nothing.
 */
@Composable
@Preview(device = "id:pixel_7")
@Suppress("UnusedPrivateMember")
private fun MenuCompactPreview() {
    MenuContent(
        expanded = false,
        state = MenuViewState(
            shopName = "Test shop name"
        )
    )
}

/**
 * Uses the same sample state as the compact preview, but on a tablet device profile with expanded
 * set to true.
 */
@Composable
@Preview(device = Devices.PIXEL_C)
@Suppress("UnusedPrivateMember")
private fun MenuExpandPreview() {
    MenuContent(
        expanded = true,
        state = MenuViewState(
            shopName = "Test shop name"
        )
    )
}

/**
 * Every callback defaults to an empty lambda, so the previews can call it with only expanded and
 * state.
 */
@Composable
private fun MenuContent(
    expanded: Boolean = false,
    state: MenuViewState = MenuViewState(),
    onSignOut: () -> Unit = {},
    onStandBy: () -> Unit = {},
    onVoidPortal: () -> Unit = {},
    onWebsite: () -> Unit = {},
    onCashier: () -> Unit = {},
    onCashierRecords: () -> Unit = {},
    onTerminal: () -> Unit = {},
    onDebug: () -> Unit = {}
) {
    // The theme is applied here rather than in MenuScreen, so the previews, which call MenuContent
    // directly, also render inside DDPayTheme.
    DDPayTheme {
        // The border width reuses Paddings.medium, and its colour comes from the theme's primary
        // colour, which resolves only because this Box sits inside DDPayTheme.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .border(Paddings.medium, MaterialTheme.colorScheme.primary)
        ) {
            // ConstraintLayout fills the bordered box, inset by Paddings.xxxLarge, and its own
            // scope is handed on to MenuContentLayout as scope.
            ConstraintLayout(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(Paddings.xxxLarge)
            ) {
                // The argument names differ from this function's own: expanded goes in as
                // signedIn, onSignOut as onHomeClick, onDebug as onVersionClick, and so on, so any
                // change to a mapping must follow this call rather than the names. flags is fixed
                // at 0, and the returned value is called straight away with no arguments.
                MenuContentLayout(
                    scope = this,
                    flags = 0,
                    onHelpersChanged = MenuItemAction,
                    state = state,
                    onVersionClick = onDebug,
                    signedIn = expanded,
                    onHomeClick = onSignOut,
                    onCalendarClick = onStandBy,
                    onGraphClick = onVoidPortal,
                    onSettingsClick = onWebsite,
                    onTermsClick = onCashier,
                    onPrivacyClick = onCashierRecords,
                    onLicensesClick = onTerminal
                )()
            }
        }
    }
}

@Composable
internal fun MenuItem(
    painter: Painter,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Both branches draw the same image, spacer and label; only the background colour, the label
    // colour and the click handler differ, so a layout change has to be made in both.
    if (enabled) {
        // The rounded background is applied before size, and the whole 120 dp square is the click
        // target.
        Box(
            modifier =
                Modifier
                    .background(DDPayColor.lightPink, RoundedCornerShape(Paddings.large))
                    .size(120.dp)
                    .clickable {
                        onClick()
                    },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The label text doubles as the image's content description, so accessibility
                // services announce the same words that appear below it.
                Image(
                    painter = painter,
                    contentDescription = text
                )
                Spacer(Modifier.size(Paddings.medium))
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    } else {
        // Disabled item: different background, no click handling
        Box(
            modifier =
                Modifier
                    .background(DDPayColor.paleBlue, RoundedCornerShape(Paddings.large))
                    .size(120.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painter,
                    contentDescription = text
                )
                Spacer(Modifier.size(Paddings.medium))
                // Keeps the bodySmall style but overrides its colour with DDPayColor.primary.
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style =
                        MaterialTheme.typography.bodySmall.copy(
                            color = DDPayColor.primary
                        )
                )
            }
        }
    }
}

@Composable
fun MenuScreen(
    windowSizeClass: WindowSizeClass,
    model: MenuViewModel = hiltViewModel(),
    onCashier: () -> Unit = {},
    onCashierRecords: () -> Unit = {},
    onTerminal: () -> Unit = {},
    onSignedOut: () -> Unit = {},
    onVoidPortal: () -> Unit = {},
    onStandBy: () -> Unit = {},
    deviceStatusUtil: DeviceStatusUtil
) {
    // Only the Expanded width class gives true; Compact and Medium both give false.
    val expanded: Boolean = (windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded)
    // Until the state flow emits, the screen draws from a default MenuViewState(); each later
    // emission triggers recomposition.
    val viewState = model.state.collectAsState(MenuViewState())

    // Re-run whenever the signed-out flag changes
    LaunchedEffect(viewState.value.signedOut) {
        // The key only says the flag changed; this check keeps a change back to signed-in from
        // firing onSignedOut.
        if (viewState.value.signedOut) {
            // Runs inside the effect's coroutine, once for each change of the flag to true.
            onSignedOut()
        }
    }

    // Runs once when the screen enters composition
    LaunchedEffect(Unit) {
        // Checked once, on first composition only; a later change in isNetworkAvailable() or login
        // state does not re-trigger onTerminal here.
        if (deviceStatusUtil.isNetworkAvailable() && !model.isLoggedIn()) {
            // Here onTerminal is called from a coroutine rather than from a click, so the callback
            // fires with no user input as soon as the check passes.
            onTerminal()
        }
    }

    // onTerminal is shared by its menu link and the online-and-logged-out check above.
    MenuContent(
        expanded = expanded,
        state = viewState.value,
        onSignOut = { model.signOut() },
        onStandBy = onStandBy,
        onVoidPortal = onVoidPortal,
        onWebsite = { model.openWebsite() },
        onCashier = onCashier,
        onCashierRecords = onCashierRecords,
        onTerminal = onTerminal,
        onDebug = { model.copyDebugData() }
    )
}

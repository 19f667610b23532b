/*
 * Shows the splash logo and turns the splash view model's current state event into either
 * navigation or a dialog. The screen collects the model's state flow. An initial-completion event
 * runs navigation once inside a LaunchedEffect, choosing the menu or sign-in route by the
 * signed-in flag. Update and environment events instead draw one of three dialogs, whose buttons
 * call back into the model (openStore, refreshEnv, chooseEnv), so the next state event decides
 * what appears next.
 */
package cc.dotdot.ddpay.ui.screen.splash

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.MessageDialog
import cc.dotdot.ddpay.ui.theme.DDPayTheme
import cc.dotdot.ddpay.util.firebase.DDServiceEnv

/**
 * Lists each environment as a tappable row; an empty list leaves the dialog with no rows.
 * SplashScreen passes no onDismiss, so dismissing falls to the no-op default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EnvDialog(
    envs: List<DDServiceEnv> = listOf(),
    onEnvSelected: (DDServiceEnv) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        LazyColumn(
            modifier =
                Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = MaterialTheme.shapes.small,
                    ).fillMaxWidth(0.8f),
        ) {
            items(
                items = envs,
            ) {
                // Clickable comes after padding in the chain, so the tap area is the padded text's
                // inner box, not the padding around it.
                Text(
                    modifier =
                        Modifier
                            .fillParentMaxWidth()
                            .padding(
                                horizontal = dimensionResource(id = R.dimen.padding_horizontal),
                                vertical = dimensionResource(id = R.dimen.padding_vertical),
                            ).clickable {
                                onEnvSelected(it)
                            },
                    text =
                        buildString {
                            append(it.name)
                            append("\n")
                            append(it.host.pdg)
                            append("\n")
                            append(it.host.idoo)
                        },
                    style = MaterialTheme.typography.bodySmall,
                )
                // A faint divider follows every row, including the last one.
                Divider(
                    modifier =
                        Modifier.padding(
                            horizontal = dimensionResource(id = R.dimen.padding_horizontal),
                        ),
                    color =
                        MaterialTheme.colorScheme.onBackground.copy(
                            alpha = 0.08f,
                        ),
                )
            }
        }
    }
}

@Preview
@Composable
private fun ForceUpdateAlert() {
    ForceUpdateAlert {}
}

/**
 * Offers only a confirm action, so the user has no way to skip a forced update from this dialog.
 */
@Composable
private fun ForceUpdateAlert(onConfirm: () -> Unit) {
    MessageDialog(
        title = stringResource(id = R.string.force_update_title),
        message = stringResource(id = R.string.force_update_message),
        confirmText = stringResource(id = R.string.force_update_confirm),
        onConfirm = onConfirm,
    )
}

@Preview
@Composable
private fun NewUpdateAlert() {
    NewUpdateAlert({}, {})
}

/**
 * Unlike the forced variant, this dialog also offers a dismiss action alongside confirm.
 */
@Composable
private fun NewUpdateAlert(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    MessageDialog(
        title = stringResource(id = R.string.new_update_title),
        message = stringResource(id = R.string.new_update_message),
        dismissText = stringResource(id = R.string.new_update_dismiss),
        confirmText = stringResource(id = R.string.new_update_confirm),
        onDismiss = onDismiss,
        onConfirm = onConfirm,
    )
}

@Composable
fun SplashScreen(
    modifier: Modifier = Modifier,
    model: SplashViewModel = hiltViewModel(),
    onNav2Menu: () -> Unit,
    onNav2SignIn: () -> Unit,
) {
    // Until the flow emits, a default SplashUIState is shown, so the first frame has only the
    // logo.
    val uiState = model.state.collectAsState(initial = SplashUIState())
    // Keying on the event restarts the effect only when a different event value arrives, so
    // navigation is not re-run on ordinary recomposition.
    LaunchedEffect(key1 = uiState.value.stateEvent) {
        if (uiState.value.stateEvent is SplashUIEvent.InitialCompleted) {
            // The event is read again from the State getter, so smart-casting does not apply and
            // an explicit cast follows the type check.
            val event = uiState.value.stateEvent as SplashUIEvent.InitialCompleted
            if (event.signedIn) {
                onNav2Menu.invoke()
            } else {
                onNav2SignIn.invoke()
            }
        }
    }
    DDPayTheme {
        Box(
            modifier =
                modifier.background(
                    color = Color.White,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.splash_logo),
                contentDescription = "",
            )

            // InitialCompleted and any other unlisted event fall to the empty branch, leaving only
            // the logo while navigation proceeds.
            when (val event = uiState.value.stateEvent) {
                is SplashUIEvent.ForceUpdate -> ForceUpdateAlert(model::openStore)

                is SplashUIEvent.NewUpdate -> NewUpdateAlert(model::openStore, model::refreshEnv)

                is SplashUIEvent.SelectEnv -> EnvDialog(event.envs, model::chooseEnv)

                else -> {
                }
            }
        }
    }
}

/*
 * Shows the receipt-sending screen for one transaction and picks what to draw from the uiEvent in
 * the view model's collected state. The Input and Sending states both render the same form: field
 * edits and mode changes go to the view model, and Send calls sendReceipt with the transaction id.
 * Sending also lays a progress bar over that form. Error and Failed share one failure page whose
 * button returns to input, while Success offers a button that runs onBack. A preview renders the
 * form and the bar with local state.
 */
package cc.dotdot.ddpay.ui.screen.trans.receipt

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotProgress
import cc.dotdot.ddpay.ui.component.Status
import cc.dotdot.ddpay.ui.component.StatusContent
import cc.dotdot.ddpay.ui.theme.DotdotTheme

/**
 * transactionId is captured by the onSend lambdas and handed to sendReceipt each time Send is
 * pressed.
 */
@Composable
fun ReceiptScreen(
    model: ReceiptViewModel = hiltViewModel(),
    transactionId: String,
    onBack: () -> Unit = {},
) {
    // Until the flow emits, the default ReceiptUIState is rendered, so its uiEvent decides which
    // branch is drawn first.
    val uiState by model.uiState.collectAsState(initial = ReceiptUIState())

    DotdotTheme {
        // Any uiEvent not matched below reaches the empty else branch and draws nothing.
        when (uiState.uiEvent) {
            ReceiptUIEvent.Input -> {
                ReceiptContent(
                    modifier = Modifier,
                    phoneNumberValue = uiState.phoneNumber,
                    emailValue = uiState.email,
                    mode = uiState.mode,
                    onBack = onBack,
                    onSend = { model.sendReceipt(transactionId) },
                    onUpdatePhoneNumber = model::updatePhoneNumber,
                    onUpdateEmail = model::updateEmail,
                    onUpdateMode = model::updateMode
                )
            }
            // The form stays on screen while sending, with the same callbacks still wired, and the
            // Box stacks the progress bar over it.
            ReceiptUIEvent.Sending -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    ReceiptContent(
                        modifier = Modifier.fillMaxSize(),
                        phoneNumberValue = uiState.phoneNumber,
                        emailValue = uiState.email,
                        mode = uiState.mode,
                        onBack = onBack,
                        onSend = { model.sendReceipt(transactionId) },
                        onUpdatePhoneNumber = model::updatePhoneNumber,
                        onUpdateEmail = model::updateEmail,
                        onUpdateMode = model::updateMode
                    )
                    // Drawn after the form inside the Box, so it sits on top of it as a 4 dp strip
                    // at the Box's default top-start alignment.
                    DotdotProgress(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                    )
                }
            }
            is ReceiptUIEvent.Error,
            is ReceiptUIEvent.Failed -> {
                // Both Error and Failed end here, and the primary button calls update2Input to
                // bring the form back.
                StatusContent(
                    modifier = Modifier,
                    status = Status.Failed,
                    title = stringResource(R.string.receipt_failed_title),
                    subtitle = stringResource(R.string.receipt_failed_message),
                    message = stringResource(R.string.receipt_failed_tip),
                    onPrimaryClick = model::update2Input
                )
            }
            is ReceiptUIEvent.Success -> {
                // Unlike the failure page, this one has no message line, and its button leaves
                // through onBack instead of resetting to input.
                StatusContent(
                    modifier = Modifier,
                    status = Status.Success,
                    title = stringResource(R.string.receipt_success_title),
                    subtitle = stringResource(R.string.receipt_success_message),
                    onPrimaryClick = onBack
                )
            }
            else -> {}
        }
    }
}

@Composable
@Preview
private fun ReceiptPreview() {
    // Mode, phone number and email are held in remembered local state, so the preview's fields and
    // mode switch respond without a view model.
    var mode by remember { mutableStateOf(0) }
    var phoneNumber by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    DotdotTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            ReceiptContent(
                modifier = Modifier.fillMaxSize(),
                phoneNumberValue = phoneNumber,
                emailValue = email,
                mode = mode,
                onBack = {},
                onSend = {},
                onUpdatePhoneNumber = { phoneNumber = it },
                onUpdateEmail = { email = it },
                onUpdateMode = { mode = it }
            )

            // The preview always shows the bar, so it matches the Sending layout.
            DotdotProgress(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
            )
        }
    }
}

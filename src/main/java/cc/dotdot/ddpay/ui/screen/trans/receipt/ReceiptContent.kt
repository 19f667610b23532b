/*
 * Renders a form for sending a receipt. A two-option segmented selector switches between a phone
 * number input and an email text field, and back and send buttons sit along the bottom.
 * ReceiptContent keeps no state of its own: the field values and the selected mode come from the
 * caller, and every edit or tab change goes back out through a callback. The screen only changes
 * when the caller passes the updated values back in. The two previews show this round trip by
 * wiring the function to local remembered state on two device sizes.
 */
package cc.dotdot.ddpay.ui.screen.trans.receipt

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.ui.component.DotdotButton
import cc.dotdot.ddpay.ui.component.DotdotTextField
import cc.dotdot.ddpay.ui.component.DotdotThemedButton
import cc.dotdot.ddpay.ui.component.SegmentedButtons
import cc.dotdot.ddpay.ui.component.PhoneNumberInput
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.Logger

/**
 * Mode chooses which input is shown: 0 shows the phone input, 1 shows the email field, and any
 * other value shows no input at all. The selector also receives the mode as its selected index.
 * onSend fires from the send button, and in email mode it also fires from the keyboard's send
 * action.
 */
@Composable
fun ReceiptContent(
    modifier: Modifier = Modifier,
    phoneNumberValue: String,
    emailValue: String,
    mode: Int = 0,
    onBack: () -> Unit,
    onSend: () -> Unit,
    onUpdatePhoneNumber: (String) -> Unit,
    onUpdateEmail: (String) -> Unit,
    onUpdateMode: (Int) -> Unit
) {
    // The order of this list must match the mode numbers, with phone at index 0 and email at index
    // 1, because the tapped index goes straight to onUpdateMode.
    val segmentedOptions = listOf(
        stringResource(cc.dotdot.ddpay.R.string.receipt_tab_phone_number),
        stringResource(cc.dotdot.ddpay.R.string.receipt_tab_email)
    )
    val padding = dimensionResource(id = cc.dotdot.ddpay.R.dimen.content_padding)
    // This height is shared by both bottom buttons, so they always line up.
    val containerHeight = dimensionResource(id = cc.dotdot.ddpay.R.dimen.button_height)
    // rememberUpdatedState wraps each parameter in a State object that is refreshed with the
    // latest argument on every recomposition, and the layout below reads these wrappers.
    val modeValue by rememberUpdatedState(mode)
    val phoneNumber by rememberUpdatedState(phoneNumberValue)
    val email by rememberUpdatedState(emailValue)

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(padding)
    ) {
        // inputRef is shared by the phone input and the email field, which is safe because the
        // when block composes only one of them at a time.
        val (
            segmentedButtonsRef,
            inputRef,
            backButtonRef,
            sendButtonRef
        ) = createRefs()

        SegmentedButtons(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(segmentedButtonsRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    // The selector's height is three times the content padding; for example, 16dp
                    // of padding gives a 48dp selector.
                    height = Dimension.value(padding * 3)
                },
            items = segmentedOptions,
            selectedIndex = modeValue,
            onItemSelection = onUpdateMode
        )

        // 0: phone number input, 1: email input
        when (modeValue) {
            0 -> {
                PhoneNumberInput(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(inputRef) {
                            top.linkTo(anchor = segmentedButtonsRef.bottom, margin = padding)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // Linking both top and bottom with fillToConstraints stretches the
                            // phone input to fill the space between the selector and the back
                            // button, with one padding of gap on each side.
                            bottom.linkTo(anchor = backButtonRef.top, margin = padding)
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                        },
                    title = stringResource(cc.dotdot.ddpay.R.string.receipt_phone_number_label),
                    subTitle = stringResource(cc.dotdot.ddpay.R.string.receipt_phone_number_placeholder),
                    phoneNumberValue = phoneNumber,
                    onValueChange = onUpdatePhoneNumber
                )
            }

            1 -> {
                DotdotTextField(
                    modifier = Modifier.constrainAs(inputRef) {
                        // The email field is constrained only at the top, so it keeps its own
                        // height instead of filling down to the buttons.
                        top.linkTo(anchor = segmentedButtonsRef.bottom, margin = padding)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                    value = email,
                    onValueChange = onUpdateEmail,
                    label = {
                        androidx.compose.material3.Text(
                            text = "email"
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Send
                    ),
                    keyboardActions = KeyboardActions(
                        onSend = { onSend() }
                    )
                )
            }
        }

        DotdotThemedButton(
            modifier = Modifier.constrainAs(backButtonRef) {
                height = Dimension.value(containerHeight)
                width = Dimension.fillToConstraints
                // The back and send buttons link to each other, which forms a horizontal chain.
                // With chain weights of 1 and 2, the width left after the padding gap is split one
                // third and two thirds; for example, 300dp gives 100dp for back and 200dp for
                // send.
                horizontalChainWeight = 1f
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(anchor = sendButtonRef.start, margin = padding)
            },
            onClick = onBack,
            containerColor = DotdotColor.steel
        ) {
            Icon(
                modifier = Modifier,
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null
            )
        }

        DotdotButton(
            modifier = Modifier.constrainAs(sendButtonRef) {
                height = Dimension.value(containerHeight)
                width = Dimension.fillToConstraints
                horizontalChainWeight = 2f
                // Aligning to the back button's bottom keeps the send button on the parent's
                // bottom edge, level with the back button.
                bottom.linkTo(anchor = backButtonRef.bottom)
                start.linkTo(anchor = backButtonRef.end)
                end.linkTo(parent.end)
            },
            onClick = onSend
        ) {
            Text(text = stringResource(cc.dotdot.ddpay.R.string.receipt_send))
        }
    }
}

@Composable
@androidx.compose.ui.tooling.preview.Preview(device = androidx.compose.ui.tooling.preview.Devices.PIXEL_4_XL)
private fun ReceiptContentPreview() {
    // The preview holds its own state, so in interactive preview mode, tapping tabs or typing
    // updates these variables through the callbacks and recomposes the form.
    var phoneNumber: String by remember {
        mutableStateOf("")
    }
    var email: String by remember {
        mutableStateOf("")
    }
    var mode: Int by remember {
        mutableStateOf(0)
    }
    // This runs on every recomposition of the preview and logs the current phone number and email.
    Logger.d("ReceiptScreenContentPreview", "phoneNumber: $phoneNumber, email: $email")
    DotdotTheme {
        ReceiptContent(
            phoneNumberValue = phoneNumber,
            emailValue = email,
            mode = mode,
            onBack = { },
            onSend = { },
            onUpdatePhoneNumber = { phoneNumber = it },
            onUpdateEmail = { email = it },
            onUpdateMode = { mode = it }
        )
    }
}

@Composable
@androidx.compose.ui.tooling.preview.Preview(device = androidx.compose.ui.tooling.preview.Devices.PIXEL_C)
private fun ReceiptContentPreviewPixelC() {
    var phoneNumber: String by remember {
        mutableStateOf("")
    }
    var email: String by remember {
        mutableStateOf("")
    }
    var mode: Int by remember {
        mutableStateOf(0)
    }
    Logger.d("ReceiptScreenContentPreview", "phoneNumber: $phoneNumber, email: $email")
    DotdotTheme {
        ReceiptContent(
            phoneNumberValue = phoneNumber,
            emailValue = email,
            mode = mode,
            onBack = { },
            onSend = { },
            onUpdatePhoneNumber = { phoneNumber = it },
            onUpdateEmail = { email = it },
            onUpdateMode = { mode = it }
        )
    }
}

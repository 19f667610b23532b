/*
 * Shows the screen that follows a successful void, with a progress bar that empties over roughly
 * five seconds and then presses back on its own. A close icon does the same at once, and an
 * optional button hands control to the caller's receipt callback. The top Box, the centred Column
 * and the second Box are emitted as siblings with no wrapping layout, so how they stack depends on
 * the composable that calls this one.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotProgress
import cc.dotdot.ddpay.ui.component.DotdotThemedButton
import cc.dotdot.ddpay.ui.screen.trans.sale.TapEnum
import cc.dotdot.ddpay.ui.screen.trans.sale.TransDDPayLogoView
import cc.dotdot.ddpay.ui.theme.DotdotTheme

import kotlinx.coroutines.delay

/**
 * Preview in Chinese with the receipt button shown and TapEnum.Others passed for the logo.
 */
@Preview(locale = "zh")
@Composable
private fun TapSuccessPreview() {
    DotdotTheme {
        VoidSuccess(Modifier.fillMaxSize(), showButton = true, onClickReceipt = { }, tapEnum = TapEnum.Others)
    }
}

@Composable
fun VoidSuccess(
    modifier: Modifier = Modifier,
    showButton: Boolean,
    onClickReceipt: () -> Unit,
    tapEnum: TapEnum
) {
    // Null when no dispatcher owner is provided, so every back call below uses ?. and then does
    // nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val padding = dimensionResource(id = R.dimen.i)
    // Kept in remember so the countdown value survives recomposition instead of resetting to 1.
    var progress by remember {
        mutableStateOf(1f)
    }
    // Counts the progress bar down and leaves the screen once it is empty
    LaunchedEffect(key1 = Unit) {
        // At 0.002 per step every 10 ms, it takes about 500 steps and at least five seconds to go
        // from 1 to 0.
        while (progress > 0) {
            delay(10)
            progress -= 0.002f
        }
        // Reached only if the loop finishes. If the screen leaves composition first, the coroutine
        // is cancelled at delay and no extra back press is sent.
        backDispatcher?.onBackPressed()
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Reads progress, so each decrement recomposes the bar.
        DotdotProgress(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp), progress = progress,
        )
        Image(
            modifier = Modifier
                .padding(padding)
                .clickable {
                    backDispatcher?.onBackPressed()
                },
            painter = painterResource(id = R.drawable.e),
            contentDescription = null,
        )
    }
    // The caller's modifier is applied only to this Column, not to either Box.
    Column(
        modifier = modifier.padding(horizontal = padding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TransDDPayLogoView(Modifier.padding(padding), tapEnum = tapEnum)
        Image(
            modifier = Modifier
                .height(dimensionResource(R.dimen.k))
                .aspectRatio(1f),
            painter = painterResource(id = R.drawable.Z),
            contentDescription = null,
        )
        Spacer(Modifier.height(padding))
        Text(
            text = stringResource(id = R.string.J5),
            style = MaterialTheme.typography.headlineMedium,
        )
        Spacer(Modifier.height(padding))
        Text(
            text = stringResource(id = R.string.H5),
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(padding))
        // Without the flag, no receipt action is offered and the screen can only be left by back
        // or by the timer.
        if (showButton)
            DotdotThemedButton(
                onClick = onClickReceipt,
                containerColor = MaterialTheme.colorScheme.secondary,
                content = {
                    Text(stringResource(id = R.string.V3))
                })
    }
    // A second close icon at the top start, with the same back action as the one beside the
    // progress bar.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            modifier = Modifier
                .padding(padding)
                .clickable {
                    backDispatcher?.onBackPressed()
                },
            painter = painterResource(id = R.drawable.e),
            contentDescription = null,
        )
    }
}

/*
 * Shows a full-screen signature screen for a sale, with a countdown that starts at 150 seconds and
 * is shown as minutes and seconds. While the screen is composed, the system bars are hidden, and
 * they are restored when it leaves composition. A LaunchedEffect keyed on countdown ticks once per
 * second and calls beep methods on the view model at set counts. When the countdown reaches zero,
 * it sends a blank bitmap sized to the last canvas size that DotdotSignature reported. The
 * finished flag is set both by that timeout and by the canvas's onBitmap callback, so the timeout
 * sends nothing once a signature has been delivered.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotSignature
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import kotlinx.coroutines.delay

@Composable
fun SaleSignature(
    amountText: String,
    viewModel: SaleSignatureViewModel = hiltViewModel(),
    onSignatureCaptured: (Bitmap) -> Unit = {},
) {
    val paddingSize = dimensionResource(id = R.dimen.i)
    // Seconds left on the timer; the starting value of 150 is shown as 02:30.
    var countdown by remember { mutableIntStateOf(150) }
    var finished by remember { mutableStateOf(false) }

    // Holds the last size reported by the signature canvas through onSizeChanged, and stays
    // IntSize.Zero until the canvas is measured.
    var canvasSize by remember { mutableStateOf(IntSize.Zero) }
    val activity = (LocalContext.current as Activity)
    // Keyed on Unit, so the flags are set once when the screen enters composition and are cleared
    // only in onDispose when it leaves.
    DisposableEffect(Unit) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN

        onDispose {
            // 恢复系统UI
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    // Each decrement changes the key, which cancels this effect and starts it again, giving one
    // tick per second. At zero the countdown no longer changes, so the timeout branch runs once
    // and the effect is not restarted.
    LaunchedEffect(countdown) {
        delay(1000)
        if (countdown > 0) {
            countdown--
        } else if (!finished) {
            finished = true
            // A timeout delivers a blank bitmap sized to the last reported canvas size, unless a
            // signature was already sent.
            // Bitmap.createBitmap throws if width or height is 0, so the canvas must have been
            // measured by now.
            val bitmap = Bitmap.createBitmap(
                canvasSize.width,
                canvasSize.height,
                Bitmap.Config.ARGB_8888
            )
            onSignatureCaptured(bitmap)
        }

        // These checks run after the decrement. The first tick takes 150 to 149 and calls
        // playBeep, and silenceBeep runs on the tick that leaves 45 seconds.
        if (countdown == 45) {
            viewModel.silenceBeep()
        } else if (countdown == 149) {
            viewModel.playBeep()
        }
    }

    // Splits the seconds into minutes and seconds; for example, 75 becomes "01:15".
    val timeText = String.format("%02d:%02d", countdown / 60, countdown % 60)
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingSize)
    ) {
        val (
            amountLabel, amount, fees,
            description, onlineTIme, signatureCanvas
        ) = createRefs()

        // The label, the amount title and the description stack down the left edge, each placed
        // below the one before.
        Text(
            text = stringResource(id = R.string.x4),
            modifier = Modifier.constrainAs(amountLabel) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            style = MaterialTheme.typography.bodyMedium
        )

        Text(
            text = stringResource(id = R.string.E4),
            modifier = Modifier.constrainAs(amount) {
                top.linkTo(amountLabel.bottom)
                start.linkTo(parent.start)
            },
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
        )

        Text(
            text = stringResource(id = R.string.F4),
            modifier = Modifier.constrainAs(description) {
                top.linkTo(amount.bottom)
                start.linkTo(parent.start)
            },
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Normal)
        )

        // Shows amountText at the right edge, with its bottom aligned to the bottom of the amount
        // title.
        Text(
            text = amountText,
            modifier = Modifier.constrainAs(fees) {
                bottom.linkTo(amount.bottom)
                end.linkTo(parent.end)
            },
            style = MaterialTheme.typography.headlineMedium.copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Normal
            )
        )

        // The timer sits under amountText at the right edge.
        Text(
            text = timeText,
            modifier = Modifier.constrainAs(onlineTIme) {
                top.linkTo(fees.bottom)
                end.linkTo(parent.end)
            },
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Normal
            )
        )

        // Fills the width and everything from below the description, plus a padding margin, down
        // to the bottom of the layout.
        DotdotSignature(
            modifier = Modifier
                .constrainAs(signatureCanvas) {
                    top.linkTo(description.bottom, margin = paddingSize)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                },
            onBitmap = { finished = true; onSignatureCaptured(it) },
            onSizeChanged = { canvasSize = it },
            onClear = {}
        )
    }
}

/**
 * Renders the screen inside DotdotTheme with an empty amount text.
 */
@Preview
@Composable
private fun SaleSignature() {
    DotdotTheme { SaleSignature(amountText = "") }
}

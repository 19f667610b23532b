/*
 * Shows a full-screen signature screen for a sale, with the amount, an optional mm:ss countdown
 * and a signature pad below them, and hides the system bars while the screen is shown. The pad's
 * onBitmap callback and the end of the countdown both lead to onBitmapReady. Each path checks and
 * sets the shared finished flag first, so the first one to run wins, and then raises the loading
 * popup. Beeps are started and stopped through the view model at set remaining seconds.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotSignature
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.ui.theme.Paddings
import kotlinx.coroutines.delay

@Composable
fun DDSaleSignature(
    amountText: String,
    model: DDSaleSignatureViewModel = hiltViewModel(),
    onBitmapReady: (Bitmap) -> Unit = {},
    countdown: Int
) {
    val padding = dimensionResource(R.dimen.i)
    // timeLeft is seeded from countdown once; remember has no key, so a later change to countdown
    // does not reset it.
    var timeLeft by remember { mutableIntStateOf(countdown) }
    // Holds the pad's last reported pixel size from onSizeChanged, which sets the size of the
    // bitmap made when time runs out.
    var size by remember { mutableStateOf(IntSize(0, 0)) }
    // 沉浸式全屏
    val activity = LocalContext.current as Activity
    // Keyed on Unit, so the flags are set once when the screen enters composition, and onDispose
    // restores visible bars when it leaves.
    DisposableEffect(Unit) {
        val decor = activity.window.decorView
        decor.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // 隐藏导航栏
                    View.SYSTEM_UI_FLAG_FULLSCREEN or     // 隐藏状态栏
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  // 保持隐藏
        )

        onDispose {
            activity.window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        }
    }

    var finished by remember { mutableStateOf(false) }
    var showLoading by remember { mutableStateOf(false) }
    if (countdown > 0) {
        // Keyed on timeLeft, so each decrement relaunches the effect and schedules the next
        // one-second tick. Once finished is set, timeLeft stops changing and the loop ends. With
        // countdown 3 the value ticks to 2, 1 and 0, and the fourth tick takes the else branch.
        LaunchedEffect(timeLeft) {
            delay(1_000)
            if (timeLeft > 0) {
                if (!finished)
                    timeLeft--
            } else if (!finished) {
                finished = true
                showLoading = true
                // On timeout a blank ARGB_8888 bitmap of the pad's size is handed over, not the
                // strokes drawn on the pad.
                val bitMap = Bitmap.createBitmap(
                    size.width,
                    size.height,
                    Bitmap.Config.ARGB_8888
                )
                onBitmapReady(bitMap)
            }
            // Sees the value after this tick's decrement. With countdown 150, the first tick
            // yields 149 and starts the beep, and reaching 45 stops it. A countdown of 149 or less
            // starts at or below 149, so it never starts the beep here.
            when (timeLeft) {
                45 -> model.stopBeep()
                149 -> model.playBeep()
            }
        }
    } else if (countdown == -1) {
        // A countdown of -1 means there is no timer and no timeout, only one beep after a second.
        // Zero and other negative values do neither.
        LaunchedEffect(Unit) {
            delay(1_000)
            model.playBeep()
        }
    }


    // Converts seconds to minutes and seconds, so 125 shows as "02:05". The empty text for no
    // countdown is what hides the hint and the time below.
    val timeText = if (countdown > 0) {
        String.format("%02d:%02d", timeLeft / 60, timeLeft % 60)
    } else ""

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        val (title, timerLabel, amount, timerHint, closeTime, body) = createRefs()

        // 左上角标题
        Text(
            text = stringResource(id = R.string.x4),
            modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = stringResource(id = R.string.E4),
            modifier = Modifier.constrainAs(timerLabel) {
                top.linkTo(title.bottom)
                start.linkTo(parent.start)
            },
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Bold
            ),
        )
        Text(
            text = stringResource(id = R.string.F4),
            modifier = Modifier.constrainAs(timerHint) {
                top.linkTo(timerLabel.bottom)
                start.linkTo(parent.start)
                // The hint takes no space when there is no countdown.
                visibility = if (timeText.isBlank()) Visibility.Gone else Visibility.Visible
            },
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Normal
            ),
        )
        Text(
            text = amountText,
            modifier = Modifier.constrainAs(amount) {
                // The amount sits at the right, and its bottom is aligned with the label's bottom.
                bottom.linkTo(timerLabel.bottom)
                end.linkTo(parent.end)
            },
            style = MaterialTheme.typography.headlineMedium.copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Normal
            )
        )

        // 计时显示（红色）
        Text(
            text = timeText,
            modifier = Modifier.constrainAs(closeTime) {
                top.linkTo(amount.bottom)
                end.linkTo(parent.end)
                visibility = if (timeText.isBlank()) Visibility.Gone else Visibility.Visible
            },
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Normal
            )
        )



        DotdotSignature(
            modifier = Modifier.constrainAs(body) {
                // The pad hangs below whichever text is lowest on the left: the hint when a
                // countdown shows, else the label.
                top.linkTo(
                    (if (timeText.isBlank()) timerLabel else timerHint).bottom,
                    margin = padding
                )
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Both dimensions fill their constraints, so the pad takes all space left down to
                // the parent's bottom.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            onBitmap = { bitMap ->
                if (!finished) {
                    finished = true
                    showLoading = true
                    onBitmapReady(bitMap)
                }
            },
            onSizeChanged = {
                size = it
            },
            onClear = {
            }
        )

    }

    // Placed after the layout so the spinner overlays it; nothing in this file sets showLoading
    // back to false.
    SignatureLoading(showLoading)
}


@Composable
@Preview
private fun SaleSignature() {
    DotdotTheme {

    }
}

/**
 * Draws a centred spinner in a popup while show is true. Back press and outside clicks do not
 * dismiss it, and onDismissRequest is empty, so only a false show removes it.
 */
@Composable
private fun SignatureLoading(show: Boolean) {
    if (show) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Popup(
                alignment = Alignment.Center,
                onDismissRequest = {

                },
                properties = PopupProperties(
                    focusable = true,
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(
                            Paddings.xxxLarge
                        )
                        .align(Alignment.Center)
                )
            }
        }
    }
}

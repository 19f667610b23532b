/*
 * Shows a fixed-QR payment for one transaction and closes the screen once the payment leaves
 * stand-by. FixedQRScreen collects the view model's state and passes the transaction to
 * handleTrans when it first enters composition. When presentationUtil reports support, fixedQRView
 * is drawn through the presentation and FixedQRStaffView stays on this screen; otherwise
 * fixedQRView is drawn here. Cancel and new-order actions stop the view model's timer before
 * navigating with "2" or "1", while back and finish call onTransComplete directly. Any payment
 * status other than PayOnlineStandBy ends the screen five seconds later.
 */
package cc.dotdot.ddpay.ui.screen.fixedqr

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.ui.component.DotdotThemedButton
import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.Paddings
import cc.dotdot.ddpay.util.PresentationUtil
import cc.dotdot.ddpay.util.formatAsCurrency
import kotlinx.coroutines.delay
import timber.log.Timber

@Composable
fun FixedQRScreen(
    windowSizeClass: WindowSizeClass,
    model: FixedQRViewModel = hiltViewModel(),
    presentationUtil: PresentationUtil,
    ddPayTrans: DDPayTrans,
    onNavigateIDoo: (String) -> Unit,
    onTransComplete: () -> Unit,
) {
    val context = LocalContext.current
    // Until the model's state flow emits, the screen renders a default FixedQRViewState.
    val viewState = model.state.collectAsState(
        initial = FixedQRViewState()
    )

    // Back goes straight to onTransComplete and does not call cancelTimer.
    BackHandler {
        onTransComplete()
    }

    // With a presentation display, the QR view goes there and this screen shows the staff card
    if (presentationUtil.isSupported()) {
        presentationUtil.setContent {
            // The QR view offers cancelling only on an Expanded width class, and here it gets this
            // device's display density, where the local branch passes 1f.
            fixedQRView(
                isCancelable = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded,
                fixedQRViewState = viewState.value,
                onCancelOrderClicked = { model.cancelTimer(); onNavigateIDoo("2") },
                onNewOrderClicked = { model.cancelTimer(); onNavigateIDoo("1") },
                density = context.resources.displayMetrics.density
            )
        }
        FixedQRStaffView(
            state = viewState.value, onClick = onTransComplete
        )
    } else {
        fixedQRView(
            isCancelable = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded,
            fixedQRViewState = viewState.value,
            onCancelOrderClicked = { model.cancelTimer(); onNavigateIDoo("2") },
            onNewOrderClicked = { model.cancelTimer(); onNavigateIDoo("1") },
            density = 1f
        )
    }

    // Keyed on Unit, so handleTrans runs once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        Timber.tag("FixedQRScreen").d("init FixedQRScreen=> $ddPayTrans")
        model.handleTrans(ddPayTrans)
    }

    // The effect restarts whenever paymentStatus changes, cancelling any pending delay. For
    // example, if a non-stand-by status appears at 0 s, onTransComplete fires at 5 s. If the
    // status changes to another non-stand-by value at 3 s, the countdown restarts and fires at 8
    // s. If it returns to PayOnlineStandBy, nothing fires.
    LaunchedEffect(viewState.value.paymentStatus) {
        Timber.tag("FixedQRScreen").d("fixedQRViewState.paymentState be changed=> ${viewState.value.paymentStatus}")
        if(viewState.value.paymentStatus != FixedQRPaymentState.PayOnlineStandBy){
            delay(5000)
            onTransComplete()
        }
    }
}

@Composable
private fun FixedQRStaffView(
    state: FixedQRViewState = FixedQRViewState(),
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(enabled = false) {  }
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart,
    ) {
        // A fixed 400 dp card centred in the full-screen box, with a white fill and a deep-green
        // border sharing the same corner radius.
        Column(
            modifier = Modifier
                .size(400.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        Paddings.large
                    )
                )
                .border(
                    width = Paddings.extraSmall,
                    color = DDPayColor.deepGreen,
                    shape = RoundedCornerShape(
                        Paddings.large
                    )
                )
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_staff_header),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(Paddings.large))
            // The status icon and its spacer appear only for statuses marked isFinished.
            if(state.paymentStatus.isFinished) {
                Image(
                    painter = painterResource(state.paymentStatus.iconRes),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.height(Paddings.large))
            }
            // When the status has isButtonVisible set, the order amount is formatted as currency
            // and shown on a second line under the title; otherwise only the title is shown. Its
            // colour comes from the status's contentColor.
            Text(
                text = if(state.paymentStatus.isButtonVisible){
                    "${stringResource(state.paymentStatus.titleRes)}\n${state.transaction.orderInfo.amount.formatAsCurrency()}"
                }else stringResource(state.paymentStatus.titleRes),
                modifier = Modifier
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(color = state.paymentStatus.contentColor)

            )
            Spacer(modifier = Modifier.height(Paddings.large))
            // Finish calls onClick, which FixedQRScreen wires to onTransComplete, so this also
            // skips cancelTimer.
            DotdotThemedButton(
                onClick = onClick,
                containerColor = DDPayColor.ice
            ) {
                Text(text = stringResource(R.string.finish))
            }
        }
    }
}

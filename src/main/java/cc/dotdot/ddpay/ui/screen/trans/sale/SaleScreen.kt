/*
 * Runs a card sale screen in Compose. SaleScreen collects SaleViewModel's UI state and
 * MainViewModel's stored transaction data, starts the transaction, and routes back presses by the
 * current event. When the presentation helper reports support, the transaction view goes to that
 * helper's content and the local screen shows only a hint; otherwise it renders locally.
 * ExtractedTransSaleView maps each SaleUIEvent to a composable, and TransDDPayLogoView draws one
 * drawable at two sizes.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.isRequestSigningVisible
import cc.dotdot.ddpay.model.preference.PreferenceTransData
import cc.dotdot.ddpay.ui.activity.main.MainViewModel
import cc.dotdot.ddpay.ui.component.StatusContent
import cc.dotdot.ddpay.ui.screen.trans.Authorising
import cc.dotdot.ddpay.ui.screen.trans.Failure
import cc.dotdot.ddpay.ui.screen.trans.Hint
import cc.dotdot.ddpay.ui.screen.trans.Initial
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.PresentationUtil

/**
 * 付款入口
 */
@Composable
fun SaleScreen(
    ddPayTrans: DDPayTrans,
    mainViewModel: MainViewModel = hiltViewModel(),
    saleViewModel: SaleViewModel = hiltViewModel(),
    presentationUtil: PresentationUtil,
    onFinished: () -> Unit = {},
    onReceipt: () -> Unit = {},
    onDone: () -> Unit = {},
) {
    // The initial SaleUIState() gives the first frame a state before the flow emits.
    val uiState = saleViewModel.uiState.collectAsState(SaleUIState())
    // Collected so the dispose check below reads the latest stored order id and action.
    val preferenceTransData = mainViewModel.preferenceTransData.collectAsState()
    // The activity keys the DisposableEffect, so disposal runs when the screen leaves composition
    // or the activity instance changes.
    val activity = LocalContext.current as Activity
    // Its value keys the non-presentation LaunchedEffect, so each new value starts the transaction
    // again.
    val ddPayTransState = mainViewModel.ddPayTransState.collectAsState()

    // Back is ignored while Authorising or RequestSignature is shown. A card timeout reports
    // timeout() instead of cancel(), and every other event cancels. The view model is always told
    // before onFinished navigates away.
    val onClickBack: () -> Unit = {
        when (uiState.value.uiEvent) {
            SaleUIEvent.Authorising -> {
                // do nothing
            }

            is SaleUIEvent.RequestSignature -> {
                // do nothing
            }

            is SaleUIEvent.TransFailure -> {
                saleViewModel.cancel()
                onFinished()
            }

            is SaleUIEvent.Error -> {
                saleViewModel.cancel()
                onFinished()
            }

            is SaleUIEvent.PresentCardTimeout -> {
                saleViewModel.timeout()
                onFinished()
            }

            else -> {
                saleViewModel.cancel()
                onFinished()
            }
        }
    }

    val onClickReceipt: () -> Unit = {
        onReceipt()
    }

    // If ddtap is null, the safe call gives null and toString() turns it into the text "null" in
    // the title.
    val title = stringResource(R.string.S4, ddPayTrans.ddtap?.amount.toString())

    // Retry starts a new transaction with the same ddPayTrans.
    val onErrorRetry: () -> Unit = {
        saleViewModel.startTransaction(ddPayTrans)
    }

    // Observed so onDispose can tell whether disposal happened while the screen was still RESUMED.
    val state = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()

    // Read once so the dispose callback uses the mode the screen was started in
    val supported = presentationUtil.isSupported()
    if (supported) {
        // Keyed on Unit, so it runs once per entry into composition and ignores later
        // ddPayTransState changes.
        LaunchedEffect(Unit) {
            Logger.info("SaleScreen", "PresentationMode saleTrans")
            saleViewModel.startTransaction(ddPayTrans)
        }
    } else {
        // Runs on first composition and again whenever ddPayTransState emits a different value.
        LaunchedEffect(ddPayTransState.value) {
            Logger.info("SaleScreen", "Non-PresentationMode saleTrans")
            saleViewModel.startTransaction(ddPayTrans)
        }
    }

    DisposableEffect(activity) {
        onDispose {
            Logger.info("SaleScreen", "DisposableEffect onDispose abortTransaction")
            // Without the presentation helper, leaving the screen always aborts the transaction.
            if (!supported) {
                saleViewModel.abortTransaction()
            } else {
                // With the helper, the abort needs three things: the lifecycle is no longer
                // RESUMED, and the stored order id and action match this ddPayTrans. For example,
                // disposal while RESUMED never aborts.
                if (state.value != Lifecycle.State.RESUMED &&
                    ddPayTrans.ddpayOrderId == preferenceTransData.value.getOrderIdText() &&
                    ddPayTrans.action.name == preferenceTransData.value.getActionText()
                ) {
                    // Elvis binds tighter than ==, so the status is compared with the stored
                    // status name, or with "unknown" when no status is stored. This reads the
                    // flow's current value directly rather than the collected state.
                    if (ddPayTrans.status.name == mainViewModel.preferenceTransData.value.getStatusText()?.name ?: PreferenceTransData.Status.unknown.name) {
                        Logger.info("SaleScreen", "Non-PresentationMode abortTransaction")
                        saleViewModel.abortTransaction()
                    }
                }
            }
        }
    }

    // Always enabled, so system back never bypasses onClickBack, even in the events where it does
    // nothing.
    BackHandler(enabled = true, onBack = onClickBack)

    // Evaluated on every recomposition, while the dispose logic uses the value captured earlier in
    // supported.
    if (presentationUtil.isSupported()) {
        // The view is pushed again with the current uiState on each recomposition. policyLocked
        // keeps its default of false here.
        presentationUtil.setContent {
            ExtractedTransSaleView(
                saleViewModel,
                uiState.value,
                title,
                onClickBack,
                onErrorRetry,
                ddPayTrans,
                onClickReceipt,
                onDone
            )
        }
        // In presentation mode the device screen shows only the tap hint.
        DotdotTheme(model = saleViewModel) {
            Hint(tapEnum = saleViewModel.tapEnum)
        }
    } else {
        ExtractedTransSaleView(
            saleViewModel,
            uiState.value,
            title,
            onClickBack,
            onErrorRetry,
            ddPayTrans,
            onClickReceipt,
            onDone,
            mainViewModel.isPolicyLocked()
        )
    }
}

/**
 * Renders one composable per SaleUIEvent. For events after the transaction ends, it clears the
 * view model status once per event shown, so the status is consumed by the screen that displays
 * it.
 */
@Composable
private fun ExtractedTransSaleView(
    model: SaleViewModel,
    uiState: SaleUIState,
    title: String,
    onFinished: () -> Unit,
    onErrorRetry: () -> Unit,
    ddPayTrans: DDPayTrans,
    onReceipt: () -> Unit,
    onDone: () -> Unit = {},
    policyLocked: Boolean = false,
) {
    val tapEnum = model.tapEnum
    // The status-bar icon darkness follows the policy-lock flag.
    DotdotTheme(model = model, color = DotdotColor.snow, darkIcons = policyLocked) {
        when (uiState.uiEvent) {
            SaleUIEvent.Initial -> {
                Initial(tapEnum = tapEnum)
            }

            SaleUIEvent.Authorising -> {
                Authorising(tapEnum = tapEnum)
            }

            SaleUIEvent.PresentCard,
            SaleUIEvent.CardPresented,
            SaleUIEvent.CardReadOk,
            SaleUIEvent.CardReadRetry -> {
                // PresentCard gets the event itself to tell apart the four card-reading phases
                // that share this branch.
                PresentCard(title, uiState.uiEvent, tapEnum)
            }

            SaleUIEvent.CardReadError -> {
                // Runs once when this event is shown, not again on recomposition.
                LaunchedEffect(uiState.uiEvent) { model.clearStatus() }
                StatusContent(
                    title = stringResource(id = R.string.O1),
                    subtitle = stringResource(id = R.string.N1),
                    message = stringResource(id = R.string.M1),
                    onSecondaryClick = onFinished,
                    onPrimaryClick = onErrorRetry
                )
            }

            SaleUIEvent.PresentCardTimeout -> {
                // Same single-shot clear as the card-read error. The timeout only offers a primary
                // action that leaves the screen.
                LaunchedEffect(uiState.uiEvent) { model.clearStatus() }
                StatusContent(
                    title = stringResource(id = R.string.f5),
                    subtitle = stringResource(id = R.string.e5),
                    message = stringResource(id = R.string.d5),
                    onPrimaryClick = onFinished
                )
            }

            is SaleUIEvent.RequestSignature -> {
                // The captured signature goes straight to the view model's signature handler.
                SaleSignature(title, onSignatureCaptured = model::signature)
            }

            is SaleUIEvent.TransSuccess -> {
                // The button is shown only when isRequestSigningVisible() allows it. Its Done
                // action leaves through onFinished, while the onDone parameter is called from the
                // effect below.
                SaleSuccess(
                    showButton = ddPayTrans.isRequestSigningVisible(),
                    amount = title,
                    creditCard = (uiState.uiEvent as SaleUIEvent.TransSuccess).sdkOutcome.toCreditCard(),
                    onDone = onFinished,
                    onSelect = onReceipt,
                    tapEnum = tapEnum
                )
                // Runs as an effect, so onDone fires once when TransSuccess is shown.
                LaunchedEffect(Unit) {
                    onDone()
                }
            }

            is SaleUIEvent.Error -> {
                LaunchedEffect(uiState.uiEvent) { model.clearStatus() }
                // The text falls back from localizedMessage to message to toString(), so a message
                // is always shown.
                val throwable = (uiState.uiEvent as SaleUIEvent.Error).throwable
                StatusContent(
                    title = stringResource(id = R.string.w4),
                    subtitle = title,
                    message = "[初始化失敗] : " + (throwable.localizedMessage
                        ?: throwable.message
                        ?: throwable.toString()),
                    onPrimaryClick = onFinished
                )
            }

            is SaleUIEvent.TransFailure -> {
                LaunchedEffect(uiState.uiEvent) { model.clearStatus() }
                // The failure view offers retry through onErrorRetry, which starts a new
                // transaction, and exit through onFinished.
                Failure(
                    outcome = (uiState.uiEvent as SaleUIEvent.TransFailure).sdkOutcome,
                    amountText = title,
                    onPrimaryClick = onFinished,
                    onSecondaryClick = onErrorRetry
                )
            }
        }
    }
}

@Composable
fun TransDDPayLogoView(
    modifier: Modifier,
    tapEnum: TapEnum,
) {
    // Both sizes keep about the same aspect ratio (179.3/60 ≈ 2.99, 268.54/90 ≈ 2.98). The Mobigo
    // size is two thirds of the other.
    if (tapEnum == TapEnum.Mobigo) {
        Image(
            painter = painterResource(id = R.drawable.j),
            contentDescription = null,
            modifier = modifier
                .width(179.3.dp)
                .height(60.dp)
        )
    } else {
        Image(
            painter = painterResource(id = R.drawable.j),
            contentDescription = null,
            modifier = modifier
                .width(268.54.dp)
                .height(90.dp)
        )
    }
}

/*
 * Runs a card sale on screen. DDSaleScreen starts the sale through DDSaleViewModel, wires the
 * back, retry, receipt and signature callbacks, and chooses where the sale UI is drawn.
 * ExtractedTransSaleView maps each SaleUIEvent in the model's uiState to a screen. With
 * presentation support, the sale starts once, the sale view goes to presentationUtil.setContent
 * and the local screen shows only a Hint. Without it, a sale starts whenever the main view model's
 * transaction state carries the sale action, and the view renders locally. On dispose the
 * transaction may be aborted, and every ddPayTransState change is pushed into the model.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import android.app.Activity
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.isRequestSigningVisible
import cc.dotdot.ddpay.model.preference.PreferenceTransData
import cc.dotdot.ddpay.ui.activity.main.MainViewModel
import cc.dotdot.ddpay.ui.component.StatusContent
import cc.dotdot.ddpay.ui.screen.trans.Authorising
import cc.dotdot.ddpay.ui.screen.trans.Hint
import cc.dotdot.ddpay.ui.screen.trans.Initial
import cc.dotdot.ddpay.ui.screen.trans.Failure
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.PresentationUtil
import timber.log.Timber

/**
 * Entry composable for a sale; the caller supplies mainViewModel and presentationUtil, while the
 * sale model defaults to the Hilt-provided one.
 */
@Composable
fun DDSaleScreen(
    ddPayTrans: DDPayTrans,
    model: DDSaleViewModel = hiltViewModel(),
    presentationUtil: PresentationUtil,
    onBack: () -> Unit = {},
    onReceipt: () -> Unit = {},
    onDone: () -> Unit = {},
    mainViewModel: MainViewModel
) {
    
    // Until the model's flow emits, a default SaleUIState() is used.
    val uiState by model.uiState.collectAsState(SaleUIState())
    val preferenceState by mainViewModel.preferenceTransData.collectAsState()
    // The activity serves only as the DisposableEffect key, so the dispose logic also runs if the
    // activity instance changes.
    val activity: Activity = LocalContext.current as Activity
    val ddPayTransState by mainViewModel.ddPayTransState.collectAsState()

    // Internal variables
    val onClickBack: () -> Unit = onClickBack@{
        // During Authorising and RequestSignature the early return skips onBack, so back is
        // ignored. A present-card timeout uses handlePresentCardTimeout instead of a cancel. Every
        // other state cancels the transaction and then leaves.
        when (uiState.uiEvent) {
            // Do nothing while TAP is Authorising
            SaleUIEvent.Authorising -> return@onClickBack
            
            // Do nothing while SaleUIEvent.RequestSignature
            is SaleUIEvent.RequestSignature -> return@onClickBack
            
            // Cancel the transaction while
            // Current state is SaleUIEvent.Error or
            // Current state is SaleUIEvent.TransFailure
            // Then go back
            is SaleUIEvent.TransFailure, is SaleUIEvent.Error -> model.cancelTransaction()
            
            // Present Card timeout
            is SaleUIEvent.PresentCardTimeout -> model.handlePresentCardTimeout()
            
            // Incase all other scenario
            else -> {
                model.cancelTransaction()
            }
        }
        // Reached by every branch except the two early returns.
        onBack()
    }
    // Keyed on onReceipt, so the same lambda instance survives recompositions until the caller
    // passes a new onReceipt.
    val onClickReceipt = remember(onReceipt) { { onReceipt() } }
    // If ddtap is null, the safe call yields null, and null.toString() puts the text "null" into
    // the S4 string.
    val amount = stringResource(R.string.S4, ddPayTrans.ddtap?.amount.toString())
    // A retry reruns the whole sale with the same ddPayTrans.
    val onErrorRetry: () -> Unit = { model.saleTrans(ddPayTrans) }
    // Expects the current event to be RequestSignature, since the cast depends on it. The bitmap
    // is submitted only when that event carries an applyDiscountsUrl and is otherwise dropped.
    val onSignatureCompleted: (bitmap: Bitmap) -> Unit = { bitmap ->
        val state = uiState.uiEvent as SaleUIEvent.RequestSignature
        if (state.applyDiscountsUrl != null) {
            model.submitSignature(bitmap, state.applyDiscountsUrl)
        }
    }

    // Held as a Compose State, so onDispose reads the lifecycle state at dispose time rather than
    // the value from the first composition.
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    val supported = presentationUtil.isSupported()

    if (supported) {
        // A Unit key makes this run once for as long as the screen stays in composition.
        LaunchedEffect(key1 = Unit, block = {
            Logger.d(tag = "SaleScreen", message = "PresentationMode saleTrans")
            model.saleTrans(ddPayTrans)
        })
    } else {
        // Reruns on every ddPayTransState change. A later update that still carries the sale
        // action therefore calls saleTrans again.
        LaunchedEffect(key1 = ddPayTransState, block = {
            if (ddPayTransState.action == DDPayTrans.Action.sale) {
                Logger.d(tag = "SaleScreen", message = "Non-PresentationMode saleTrans")
                model.saleTrans(ddPayTrans)
            }
        })
    }

    DisposableEffect(
        key1 = activity,
    ) {

        // Without presentation support, the transaction is always aborted on dispose. With
        // support, it is aborted only when the lifecycle is not RESUMED and the stored order id,
        // action and status all match this transaction. A missing stored status is compared as the
        // unknown status name.
        onDispose {
            Logger.d(tag = "SaleScreen", message = "DisposableEffect onDispose abortTransaction")
            if (!supported) {
                model.abortTransaction()
                return@onDispose
            }
            // Abort only when leaving while not resumed and the stored transaction matches this one
            if (lifecycleState.value != Lifecycle.State.RESUMED &&
                ddPayTrans.ddpayOrderId == preferenceState.getOrderIdText() &&
                ddPayTrans.action.name == preferenceState.getActionText() &&
                ddPayTrans.status.name == mainViewModel.preferenceTransData.value.getStatusText()?.name ?: PreferenceTransData.Status.unknown.name) {
                Logger.d(tag = "SaleScreen", message = "Non-PresentationMode abortTransaction")
                model.abortTransaction()
            }
        }
    }

    // Always enabled, so the system back gesture goes through onClickBack's per-state rules.
    BackHandler(enabled = true, onBack = onClickBack)

    val tapEnum = model.tapEnum

    // In presentation mode, the sale view is drawn through presentationUtil with the dialog flag
    // false, and this screen only shows the themed Hint.
    if (presentationUtil.isSupported()) {
        presentationUtil.setContent {
            ExtractedTransSaleView(
                model,
                uiState,
                amount,
                onClickBack,
                onErrorRetry,
                ddPayTrans,
                onClickReceipt,
                onDone,
                onSignatureCompleted,
                0,
                showDialog = false,
            )
        }
        DotdotTheme(model = model) {
            Hint(tapEnum = model.tapEnum)
        }
    } else {
        // Drawn locally. showDialog comes from isPolicyLocked and ends up only as the theme's
        // darkIcons flag.
        ExtractedTransSaleView(
            model,
            uiState,
            amount,
            onClickBack,
            onErrorRetry,
            ddPayTrans,
            onClickReceipt,
            onDone,
            onSignatureCompleted,
            0,
            showDialog = mainViewModel.isPolicyLocked(),
        )
    }

    // Runs on first composition and again on every change, keeping the model's transaction in step
    // with the main view model.
    LaunchedEffect(key1 = ddPayTransState, block = {
        Timber.tag("DDSaleScreen").d("newDDPayTrans=> $ddPayTransState")
        model.updateDDPayTrans(ddPayTransState)
    })

}

/**
 * Renders the screen for the current SaleUIEvent. Any back, retry or failure reporting goes
 * through the model or the callbacks passed in.
 */
@Composable
private fun ExtractedTransSaleView(
    model: DDSaleViewModel,
    uiState: SaleUIState,
    amount: String,
    onClickBack: () -> Unit,
    onErrorRetry: () -> Unit,
    ddPayTrans: DDPayTrans,
    onClickReceipt: () -> Unit,
    onDone: () -> Unit = {},
    onSignatureCompleted: (bitmap: Bitmap) -> Unit,
    contentPadding: Int = 150,
    showDialog: Boolean = false,
    ) {

    val tapEnum = model.tapEnum
    
    DotdotTheme(color = DotdotColor.snow, model = model, darkIcons = showDialog) {
        // Events without a branch render nothing inside the theme.
        when (uiState.uiEvent) {
            
            // Present Initial screen
            SaleUIEvent.Initial -> {
                Initial(tapEnum = tapEnum)
            }

            SaleUIEvent.Authorising -> {
                Authorising(tapEnum = tapEnum)
            }
            
            // Present present card screen
            SaleUIEvent.PresentCard,
            SaleUIEvent.CardPresented,
            SaleUIEvent.CardReadOk,
            SaleUIEvent.CardReadRetry -> {
                // The event itself is passed to PresentCard, so one composable covers the present,
                // presented, read-ok and retry stages.
                val ddtapStateEvent = uiState.uiEvent
                PresentCard(amount, ddtapStateEvent, tapEnum)
            }

            SaleUIEvent.CardReadError -> {
                // Runs once when this event is shown, not again on recomposition.
                LaunchedEffect(uiState.uiEvent) { model.onTransactionFailed() }
                StatusContent(
                    title = stringResource(id = R.string.O1),
                    subtitle = stringResource(id = R.string.N1),
                    message = stringResource(id = R.string.M1),
                    onSecondaryClick = onClickBack,
                    onPrimaryClick = onErrorRetry,
                )
            }

            // Present fail screen
            SaleUIEvent.PresentCardTimeout -> {
                // This screen's only button is back, which routes to handlePresentCardTimeout
                // through onClickBack.
                LaunchedEffect(uiState.uiEvent) { model.onTransactionFailed() }
                StatusContent(
                    title = stringResource(R.string.f5),
                    subtitle = stringResource(R.string.e5),
                    message = stringResource(R.string.d5),
                    onPrimaryClick = onClickBack,
                )
            }
            
            // Present request signing screen
            is SaleUIEvent.RequestSignature -> {
                // A countdown of -1 sets no time limit.
                DDSaleSignature(amount, onBitmapReady = onSignatureCompleted, countdown = -1)
            }

            // Present success screen
            is SaleUIEvent.TransSuccess -> {
                val ddtapStateEvent = uiState.uiEvent
                val sdkOutcome = (ddtapStateEvent as SaleUIEvent.TransSuccess).sdkOutcome
                // Done is wired to onClickBack rather than onDone, so pressing it follows the back
                // rules, which cancel and leave for this state. The receipt button's visibility
                // comes from isRequestSigningVisible.
                SaleSuccess(showButton = ddPayTrans.isRequestSigningVisible(), amount = amount, creditCard = sdkOutcome.toCreditCard(), onDone = onClickBack, onSelect = onClickReceipt, tapEnum = tapEnum)
                // Runs once when the success event is shown, not on every recomposition.
                LaunchedEffect(ddtapStateEvent) { onDone() }
            }

            // Present fail screen
            is SaleUIEvent.Error -> {
                // Reports the failure once per Error event. The message then falls back from
                // localizedMessage to message to toString, so some text is always shown.
                LaunchedEffect(uiState.uiEvent) { model.onTransactionFailed() }
                val ddtapStateEvent = uiState.uiEvent
                val throwable = (ddtapStateEvent as SaleUIEvent.Error).throwable
                StatusContent(
                    title = stringResource(R.string.w4),
                    subtitle = amount,
                    message = "[Throwable] : ${throwable.localizedMessage ?: throwable.message ?: throwable.toString()}",
                    onSecondaryClick = onClickBack,
                    onPrimaryClick = onErrorRetry,
                )
            }

            // Present fail screen
            is SaleUIEvent.TransFailure -> {
                LaunchedEffect(uiState.uiEvent) { model.onTransactionFailed() }
                val ddtapStateEvent = uiState.uiEvent
                // Failure receives the SDK outcome along with the back and retry callbacks, so its
                // buttons behave like the other failure screens.
                Failure((ddtapStateEvent as SaleUIEvent.TransFailure).sdkOutcome, amount, onClickBack, onErrorRetry)
            }

            // Default, do nothing
            else -> {
            }
        }
    }
}

/*
 * Runs the void of one transaction and shows its progress and outcome from the void view model's
 * UI state. VoidScreen starts the void once when it enters composition and cancels it when it
 * leaves. In presentation mode it cancels only when the stored preference transaction still
 * matches this one. It also holds back presses until the state leaves Initial. The same
 * showVoidScreen content goes either to the presentation display or inline, and it maps each event
 * to a view, calling onDone for timeout, failure and error.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.isRequestSigningVisible
import cc.dotdot.ddpay.model.preference.PreferenceTransData
import cc.dotdot.ddpay.ui.activity.main.MainViewModel
import cc.dotdot.ddpay.ui.component.Status
import cc.dotdot.ddpay.ui.component.StatusContent
import cc.dotdot.ddpay.ui.screen.trans.Failure
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.PresentationUtil

/**
 * Reads the State when called, so lambdas that run later, such as onDispose or the back handler,
 * see the latest value and not one captured at composition.
 */
private fun readUiState(state: State<VoidUIState>): VoidUIState {
  return state.value
}

private fun readPreferenceData(state: State<PreferenceTransData>): PreferenceTransData {
  return state.value
}

@Composable
fun VoidScreen(
  ddPayTrans: DDPayTrans,
  presentationUtil: PresentationUtil,
  mainVM: MainViewModel = hiltViewModel(),
  voidVM: VoidViewModel = hiltViewModel(),
  onBack: () -> Unit = {},
  onClose: () -> Unit = {},
  onDone: () -> Unit = {},
) {
  // The default state is used only until the view model's flow emits.
  val uiStateValue = voidVM.uiState.collectAsState(VoidUIState())
  val preferenceTransDataValue = mainVM.preferenceTransData.collectAsState()
  // Nullable when no dispatcher owner is provided; the failure and error buttons send back presses
  // through it.
  val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
  val isPresentationMode = presentationUtil.isSupported()

  // Keyed on Unit, so the void starts once on entering composition and cleanup runs only on
  // leaving it, not on each recomposition.
  DisposableEffect(Unit) {
    voidVM.voidTransaction(ddPayTrans)
    onDispose {
      Logger.log("VoidScreen", "DisposableEffect onDispose abortTransaction")
      // Without presentation mode, leaving the screen cancels the void unconditionally.
      if (isPresentationMode.not()) {
        voidVM.cancelTransaction()
      } else {
        // Abort only if the stored transaction still matches this one
        if (ddPayTrans.ddpayOrderId == readPreferenceData(preferenceTransDataValue).getOrderIdText() &&
          ddPayTrans.action.name == readPreferenceData(preferenceTransDataValue).getActionText() &&
          ddPayTrans.status.name == (mainVM.preferenceTransData.value.getStatusText() ?: PreferenceTransData.Status.unknown).name
        ) {
          Logger.log("VoidScreen", "Non-PresentationMode abortTransaction")
          voidVM.cancelTransaction()
        }
      }
    }
  }

  BackHandler {
    // While the event is Initial the press is consumed and dropped, so the user cannot leave
    // mid-void; from any other event it goes to onBack.
    if (readUiState(uiStateValue).uiEvent !is VoidUIEvent.Initial) {
      onBack()
    }
  }

  // The same content either way: sent to the presentation display when supported, otherwise
  // composed here.
  if (presentationUtil.isSupported()) {
    presentationUtil.setContent {
      showVoidScreen(ddPayTrans, readUiState(uiStateValue), backPressedDispatcher, voidVM, onBack, onClose, onDone)
    }
  } else {
    showVoidScreen(ddPayTrans, readUiState(uiStateValue), backPressedDispatcher, voidVM, onBack, onClose, onDone)
  }
}

@Composable
private fun showVoidScreen(
  ddPayTrans: DDPayTrans,
  uiState: VoidUIState,
  backPressedDispatcherAttr: OnBackPressedDispatcher?,
  voidVM: VoidViewModel,
  onBack: () -> Unit,
  onClose: () -> Unit,
  onDone: () -> Unit = {},
) {
  // Evaluated on each recomposition and handed to the progress and success views.
  val tapEnum = voidVM.detectTapEnum()

  DotdotTheme(DotdotColor.rose) {
    val event = uiState.uiEvent
    when (event) {
      VoidUIEvent.Initial -> {
        VoidProcess(tapEnum = tapEnum)
      }

      // Timeout returns through onBack directly, while failure and error go through the back
      // dispatcher.
      VoidUIEvent.Timeout -> {
        StatusContent(
          title = stringResource(id = R.string.G5),
          message = "",
          primaryButtonText = stringResource(id = R.string.E5),
          onPrimaryClick = onBack
        )
        // Runs once when this event is shown, not on each recomposition.
        LaunchedEffect(event) { onDone() }
      }

      is VoidUIEvent.TransSuccess -> {
        // The receipt action leaves through onClose, and its button appears only when the
        // transaction passes the request-signing check.
        VoidSuccess(modifier = Modifier,
          showButton = ddPayTrans.isRequestSigningVisible(),
          onClickReceipt = { onClose() },
          tapEnum = tapEnum)
      }

      is VoidUIEvent.TransFailure -> {
        // Retry reruns voidTransaction with the same transaction on this screen; the primary
        // button dispatches a back press, which the BackHandler above turns into onBack because
        // the event is no longer Initial.
        Failure(
          outcome = event.sdkOutcome,
          amountText = "",
          onPrimaryClick = backPressedDispatcherAttr!!::onBackPressed,
          onSecondaryClick = {
            voidVM.voidTransaction(ddPayTrans)
          }
        )
        // Keyed on the event, so recomposing with the same failure does not call onDone again.
        LaunchedEffect(event) { onDone() }
      }

      is VoidUIEvent.Error -> {
        // The message falls back from localizedMessage to message to toString, so the formatted
        // text always gets a value.
        val errMsg = stringResource(id = R.string.F5, event.throwable.localizedMessage ?: event.throwable.message ?: event.throwable.toString())

        StatusContent(
          modifier = Modifier,
          status = Status.Failed,
          title = stringResource(id = R.string.G5),
          message = errMsg,
          primaryButtonText = stringResource(id = R.string.E5),
          onPrimaryClick = backPressedDispatcherAttr!!::onBackPressed
        )

        // As with timeout and failure, onDone runs once for each error shown, not on
        // recomposition.
        LaunchedEffect(event) { onDone() }
      }

      else -> {}

    }
  }
}

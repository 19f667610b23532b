/*
 * Hosts a web page in a Compose screen and links it to a view model. IDooScreen and
 * WebReceiptScreen register their view model as the IDooWebViewClient callback and as the
 * JavaScript bridge. They then pass a URL and a checkout event to IDooScreenContent, which owns
 * one WebView. Flags in the view model's uiState drive effects that go back or close once they
 * turn true. Checkout results return to the page as an androidSaleComplete call, and the file also
 * holds update and consent dialogs with their previews.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel

import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DefaultButton
import cc.dotdot.ddpay.ui.component.DotDotWebView
import cc.dotdot.ddpay.ui.component.LargeCheckbox
import cc.dotdot.ddpay.ui.component.MessageDialog
import cc.dotdot.ddpay.ui.component.CustomContentDialog
import cc.dotdot.ddpay.ui.component.TextOpenUrlComposable
import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.ui.theme.buildTextStyle
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.IDooWebViewClient
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.PresentationUtil

/**
 * Composes the iDoo page for the navigation host, where the network dialog takes priority over
 * everything else. The order of the body matters: the early return in the dialog branch skips
 * every later composable, including the uiState collection and all effects.
 */
@Composable
fun IDooScreen(
    model: IDooViewModel = hiltViewModel(),
    webViewClient: IDooWebViewClient,
    onBack: () -> Unit = { },
    onClose: () -> Unit = { },
    mode: String?,
    deviceStatusUtil: DeviceStatusUtil,
) {
    // When set, only the blocking dialog is shown instead of the web content
    var shown by remember { mutableStateOf(false) }

    // Runs once per composition entry; the dialog is shown only when the device reports no usable
    // network, and a device with one goes straight on to the web content.
    LaunchedEffect(Unit) {
        if (!deviceStatusUtil.isNetworkAvailable()) {
            shown = true
        }
    }

    // Nothing in this function sets shown back to false, so the dialog stays until onBack leads
    // away from the screen.
    if (shown) {
        CustomContentDialog(
            onConfirm = { onBack() },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen.i)),
                verticalArrangement = Arrangement.spacedBy(
                    dimensionResource(R.dimen.j),
                    Alignment.CenterVertically
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.D0),
                    style = buildTextStyle(R.dimen.i, R.color.k, FontWeight.Bold),
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Returning here drops the WebView and every effect below from composition while the
        // dialog is up.
        return
    }

    // The initial value gives the first frame a default IDooUIState, with its default URL and
    // flags, before the flow emits.
    val uiState by model.uiState.collectAsState(initial = IDooUIState())

    BackHandler(enabled = false) {
        onBack()
    }

    // Keyed on Unit, so the model is registered as the client's callback once each time this part
    // enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        webViewClient.setCallback(model)
    }

    // Keyed on the flag, the effect restarts on each change, but only a change to true calls
    // onBack; a flag going true, false, then true again calls it twice.
    LaunchedEffect(uiState.closed) {
        if (uiState.closed) {
            onBack()
        }
    }

    // Same pattern as closed, but a true tokenInvalid leaves through onClose instead of onBack.
    LaunchedEffect(uiState.tokenInvalid) {
        if (uiState.tokenInvalid) {
            onClose()
        }
    }

    // A network error reported later sets shown, and the next recomposition takes the early return
    // above and shows the blocking dialog.
    LaunchedEffect(uiState.networkError) {
        if (uiState.networkError) {
            shown = true
        }
    }

    DotdotTheme {
        IDooScreenContent(
            url = if (mode == "2") {
                model.cashierRecordsUrl
            } else {
                uiState.iDooUrl
            },
            webViewClient = webViewClient,
            jsBridge = model,
            event = uiState.checkoutEvent,
            onResult = {
                model.resetCheckout()
            },
            onClose = onClose,
        )

        // This is drawn after the content inside the theme, so the spinner sits above the WebView
        // while transitions is true.
        if (uiState.transitions) {
            Box(
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(56.dp),
                    color = DDPayColor.deepGreen,
                )
            }
        }
    }
}

/**
 * The lint suppression covers addJavascriptInterface with an untyped bridge. The function renders
 * one WebView kept for the life of this composition, pushes the latest url to it, and forwards
 * checkout events to the page through evaluateJavascript.
 */
@SuppressLint("JavascriptInterface")
@Composable
internal fun IDooScreenContent(
    url: String,
    webViewClient: WebViewClient,
    jsBridge: Any,
    event: IDooCheckoutEvent = IDooCheckoutEvent.None,
    onResult: () -> Unit = {},
    onClose: () -> Unit = {},
    showCloseButton: Boolean = false,
) {
    val context = LocalContext.current

    // remember keeps the same WebView across recompositions, so webViewClient and jsBridge are
    // bound only when it is created; values passed in later calls are not applied.
    val webView = remember {
        mutableStateOf(
            DotDotWebView(context).apply {
                // This is a static WebView setting, so it applies to every WebView in the process
                // and not only to this one.
                WebView.setWebContentsDebuggingEnabled(false)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setWebViewClient(webViewClient)
                // Page scripts reach the @JavascriptInterface methods of jsBridge under the global
                // name Android.
                addJavascriptInterface(jsBridge, "Android")
            }
        )
    }

    // factory returns the remembered view instead of building a new one, and update loads url so
    // that a new url reaches that same view. Focus is requested in update so the page can take
    // touch and keyboard input.
    AndroidView(
        factory = { webView.value },
        modifier = Modifier
            .fillMaxWidth(),
        update = {
            it.requestFocus()
            it.isFocusableInTouchMode = true
            it.loadUrl(url)
        }
    )

    // Reports the checkout result back to the web page
    when (event) {
        // No script is sent while no result has arrived yet.
        IDooCheckoutEvent.NotReceived, IDooCheckoutEvent.Progress -> Unit

        is IDooCheckoutEvent.Successful -> {
            // The order amount is placed between single quotes, so an amount of 12.50 gives
            // androidSaleComplete('12.50','successful'). onResult runs in the evaluation callback,
            // which means only after the page call has finished.
            val script = "javascript:androidSaleComplete('${event.ddPayTrans.orderInfo.amount}','successful')"
            webView.value.evaluateJavascript(script) {
                Logger.print("IDooScreen", "IDooCheckoutEvent.Successful: $script")
                onResult()
            }
        }

        is IDooCheckoutEvent.Failure -> {
            // Each recomposition that still holds the same event evaluates the script again, and
            // onResult is how the caller can replace the event; this branch follows the same
            // pattern with the status failure.
            val script = "javascript:androidSaleComplete('${event.ddPayTrans.orderInfo.amount}','failure')"
            webView.value.evaluateJavascript(script) {
                Logger.print("IDooScreen", "IDooCheckoutEvent.Failure: $script")
                onResult()
            }
        }

        is IDooCheckoutEvent.Cancel -> {
            // Same pattern as the two branches above, with the status cancel.
            val script = "javascript:androidSaleComplete('${event.ddPayTrans.orderInfo.amount}','cancel')"
            webView.value.evaluateJavascript(script) {
                Logger.print("IDooScreen", "IDooCheckoutEvent.Cancel: $script")
                onResult()
            }
        }

        else -> Unit
    }

    // In this file only WebReceiptScreen enables this. The icon sits at the top start over the
    // page and calls onClose.
    if (showCloseButton) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.e),
                contentDescription = null,
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.i))
                    .clickable { onClose() },
            )
        }
    }
}

/**
 * Preview with a no-op client and a plain Any as the bridge, which gives the page no methods it
 * can call.
 */
@Composable
@Preview
private fun IDooScreenContentPreview() {
    IDooScreenContent(
        url = "https://app-dev.webshop.example/",
        webViewClient = object : WebViewClient() { },
        jsBridge = Any(),
    )
}

/**
 * This parameterless overload shares its name with the internal NewUpdateAlert; the call below
 * passes onBack and onConfirm, so it resolves to the internal one.
 */
@Composable
@Preview
private fun NewUpdateAlert() {
    DotdotTheme {
        NewUpdateAlert(
            onBack = { },
            onConfirm = { }
        )
    }
}

/**
 * Two-button update prompt, where confirm runs onConfirm and dismiss runs onBack.
 */
@Composable
internal fun NewUpdateAlert(
    onBack: () -> Unit,
    onConfirm: () -> Unit,
) {
    MessageDialog(
        title = stringResource(id = R.string.K0),
        message = stringResource(id = R.string.I0),
        confirmText = stringResource(id = R.string.J0),
        dismissText = stringResource(id = R.string.L0),
        onConfirm = onConfirm,
        onDismiss = onBack,
    )
}

@Composable
@Preview
private fun ForceUpdateAlert() {
    DotdotTheme {
        ForceUpdateAlert(
            onConfirm = { }
        )
    }
}

/**
 * A null dismissText leaves the prompt with only the confirm action.
 */
@Composable
internal fun ForceUpdateAlert(
    onConfirm: () -> Unit,
) {
    MessageDialog(
        title = stringResource(id = R.string.V),
        message = stringResource(id = R.string.U),
        confirmText = stringResource(id = R.string.W),
        dismissText = null,
        onConfirm = onConfirm,
    )
}

/**
 * Parameterless preview overload, resolved apart from the private dialog by its arguments.
 */
@Composable
@Preview
private fun PrivacyPolicyAlert() {
    DotdotTheme {
        PrivacyPolicyAlert(
            onBack = { },
            onConfirm = { },
            onClose = { }
        )
    }
}

/**
 * Consent dialog whose confirm button stays disabled until the checkbox is ticked. The button and
 * the close text both end the dialog through their callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PrivacyPolicyAlert(
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    onClose: () -> Unit
) {
    // Tapping outside is ignored, but any other dismiss request, such as back, counts as
    // closing.
    AlertDialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnClickOutside = false,
        )
    ) {
        val margin = dimensionResource(id = R.dimen.i)

        // heightIn keeps the card between 100dp and 500dp tall, and wrapContentHeight lets it size
        // to its content within that range.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 50.dp)
                .heightIn(min = 100.dp, max = 500.dp)
                .background(
                    color = MaterialTheme.colorScheme.onPrimary,
                    shape = MaterialTheme.shapes.medium
                )
        ) {
            // This state is held inside the dialog content, so the tick resets whenever the dialog
            // leaves composition and is shown again.
            var checkedState by remember { mutableStateOf(false) }

            val buttonHeight = dimensionResource(id = R.dimen.o)

            // The five refs form one vertical chain that gives the layout its wrapped height. The
            // title links to the parent top, each later item to the bottom of the one before, and
            // close to the parent bottom.
            val (title, content, checkbox, button, close) = createRefs()

            Text(
                modifier = Modifier.constrainAs(title) {
                    start.linkTo(parent.start, margin = margin)
                    top.linkTo(parent.top, margin = margin)
                    end.linkTo(parent.end, margin = margin)
                },
                text = stringResource(id = R.string.M0),
                style = buildTextStyle(
                    sizeResId = R.dimen.j,
                    colorResId = R.color.l,
                    weight = FontWeight.Bold,
                ),
                textAlign = TextAlign.Center,
            )

            // Width follows the title's start and end, which carry the outer margins, so every
            // item shares one column width. Each pair in openUrlMapping links a phrase in the text
            // lines to a string resource to open, and two phrases share R.string.O0.
            TextOpenUrlComposable(
                modifier = Modifier.constrainAs(content) {
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent

                    start.linkTo(anchor = title.start, margin = 0.dp)
                    end.linkTo(anchor = title.end, margin = 0.dp)
                    top.linkTo(anchor = title.bottom, margin = margin)
                },
                textLines = stringArrayResource(id = R.array.k),
                openUrlMapping = listOf(
                    Pair("意思", stringResource(R.string.O0)),
                    Pair("隐私政策", stringResource(R.string.S0)),
                    Pair("服务条款", stringResource(R.string.U0)),
                    Pair("Privacy Policy", stringResource(R.string.R0)),
                    Pair("Terms of Service", stringResource(R.string.T0)),
                    Pair("Term of use", stringResource(R.string.O0))
                ),
                textStyle = buildTextStyle(
                    sizeResId = R.dimen.i,
                    colorResId = R.color.l
                ),
                textColor = DDPayColor.link
            )

            // onCheckedChange writes checkedState, which in turn enables the button below.
            LargeCheckbox(
                modifier = Modifier.constrainAs(checkbox) {
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent

                    start.linkTo(anchor = title.start, margin = 0.dp)
                    end.linkTo(anchor = title.end, margin = 0.dp)
                    top.linkTo(anchor = content.bottom, margin = margin)
                },
                textLines = stringArrayResource(id = R.array.m),
                checked = checkedState,
                enabled = true,
                onCheckedChange = {
                    checkedState = it
                },
                checkedColor = DDPayColor.deepBlue,
                textStyle = buildTextStyle(
                    sizeResId = R.dimen.i,
                    colorResId = R.color.l
                ),
                textColor = MaterialTheme.colorScheme.secondary
            )

            // Confirming calls onBack, and this is only possible while the box is ticked.
            DefaultButton(
                buttonText = stringResource(id = R.string.M),
                modifier = Modifier.constrainAs(button) {
                    width = Dimension.fillToConstraints
                    height = Dimension.value(buttonHeight)

                    start.linkTo(anchor = title.start, margin = 0.dp)
                    end.linkTo(anchor = title.end, margin = 0.dp)
                    top.linkTo(anchor = checkbox.bottom, margin = margin)
                },
                onClick = { onBack() },
                enabled = checkedState,
            )

            // Clickable text under the button that calls onClose, the same callback a dismiss
            // request uses.
            Text(
                modifier = Modifier
                    .constrainAs(close) {
                        start.linkTo(anchor = title.start, margin = 0.dp)
                        end.linkTo(anchor = title.end, margin = 0.dp)
                        top.linkTo(anchor = button.bottom, margin = margin)
                        bottom.linkTo(parent.bottom, margin = margin)
                    }
                    .clickable { onClose() },
                text = stringResource(id = R.string.P),
                style = buildTextStyle(
                    sizeResId = R.dimen.j,
                    colorResId = R.color.k,
                    weight = FontWeight.Bold
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Receipt version of IDooScreen: it loads the payment result for orderId and shows the page with a
 * close button. The page goes to a secondary display when presentationUtil supports one.
 */
@Composable
fun WebReceiptScreen(
    orderId: String,
    presentationUtil: PresentationUtil,
    model: ReceiptWebViewModel = hiltViewModel(),
    webViewClient: IDooWebViewClient,
    onBack: () -> Unit = {},
    onClose: () -> Unit = { },
) {
    model.loadPaymentResult(orderId = orderId)

    // Starts from a default IDooUIState until the flow emits.
    val uiState by model.state.collectAsState(initial = IDooUIState())

    BackHandler(enabled = false) {
        onBack()
    }

    // Registers the receipt model as the client's callback once each time the screen enters
    // composition.
    LaunchedEffect(Unit) {
        webViewClient.setCallback(model)
    }

    // The closed and tokenInvalid flags are handled the same way as in IDooScreen.
    LaunchedEffect(uiState.closed) {
        if (uiState.closed) {
            onBack()
        }
    }

    LaunchedEffect(uiState.tokenInvalid) {
        if (uiState.tokenInvalid) {
            onClose()
        }
    }

    // A secondary display gets the receipt, otherwise it is shown here
    if (presentationUtil.isSupported()) {
        // In this branch the screen itself composes nothing, and the transitions overlay is drawn
        // only in the local branch below.
        presentationUtil.setContent {
            DotdotTheme {
                // onResult does nothing here, and the close icon calls onBack rather than onClose.
                IDooScreenContent(
                    uiState.iDooUrl,
                    webViewClient = webViewClient,
                    jsBridge = model,
                    event = uiState.checkoutEvent,
                    onResult = { },
                    onClose = onBack,
                    showCloseButton = true,
                )
            }
        }
    } else {
        DotdotTheme {
            IDooScreenContent(
                uiState.iDooUrl,
                webViewClient = webViewClient,
                jsBridge = model,
                event = uiState.checkoutEvent,
                onResult = { },
                onClose = onBack,
                showCloseButton = true,
            )

            // While transitions is true, a full-size white box with a centred image covers the
            // page.
            if (uiState.transitions) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.j),
                        contentDescription = ""
                    )
                }
            }
        }
    }
}

package cc.dotdot.ddpay.ui.screen.login

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DDPayLoadingDialog
import cc.dotdot.ddpay.ui.component.DotdotThemedButton
import cc.dotdot.ddpay.ui.component.MessageDialog
import cc.dotdot.ddpay.ui.component.SSOWebView
import cc.dotdot.ddpay.ui.component.TapTokenErrorContent
import cc.dotdot.ddpay.ui.screen.idoo.PrivacyPolicyAlertLayout
import cc.dotdot.ddpay.ui.theme.DDPayTheme
import cc.dotdot.ddpay.ui.theme.Paddings
import cc.dotdot.ddpay.util.SSOWebViewClient

/**
 * Sign-in: the SSO page in a WebView (its client reports /signIn and /signIn/fallback to the view
 * model), or the id/pcc form when no sign-in URL is configured. Over it: the privacy consent, the
 * SSO failure / network / WebView error dialogs, the service-init progress and failure.
 * onLoggedIn runs once the view model reports the user logged in.
 */
@Composable
fun LoginScreen(
    windowSizeClass: WindowSizeClass,
    ssoWebViewClient: SSOWebViewClient,
    model: LoginViewModel = hiltViewModel(),
    onLoggedIn: () -> Unit = {},
    onPrivacyPolicy: () -> Unit = LoginCompactLambda3,
) {
    val state by model.uiStateFlow.collectAsState(LoginUIState())
    val initState by model.initServiceStateFlow.collectAsState()
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    LaunchedEffect(Unit) {
        ssoWebViewClient.setCallback(model)
        model.refreshUiState()
    }
    LaunchedEffect(state.loggedIn) {
        if (state.loggedIn) onLoggedIn()
    }

    DDPayTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            if (state.ssoUrl.isNotEmpty()) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { context -> SSOWebView(context).apply { webViewClient = ssoWebViewClient } },
                    update = { webView -> if (webView.url != state.ssoUrl) webView.loadUrl(state.ssoUrl) },
                )
            } else {
                LoginForm(
                    state = state,
                    onIdChange = model::setLoginId,
                    onPccChange = model::setPcc,
                    onSignIn = model::signIn,
                )
            }

            if (state.requestPrivacy) {
                val margin = dimensionResource(R.dimen.i)
                ConstraintLayout(modifier = Modifier.fillMaxSize().padding(Paddings.xLarge)) {
                    PrivacyPolicyAlertLayout(
                        scope = this,
                        flags = 0,
                        onHelpersChanged = LoginCompactLambda4,
                        margin = margin,
                        onPrivacyClick = onPrivacyPolicy,
                        onAgree = model::clearPrivacyState,
                        onDecline = { backDispatcher?.onBackPressed() },
                    ).Content()
                }
            }
            if (state.ssoFailure) {
                MessageDialog(
                    message = stringResource(R.string.login_sso_failure),
                    dismissText = null,
                    onConfirm = model::ssoFailureConfirm,
                )
            }
            val webError = state.receivedError
            if (state.networkError || webError != null) {
                MessageDialog(
                    message = webError ?: stringResource(R.string.error_connection),
                    dismissText = null,
                    onConfirm = model::ssoFailureConfirm,
                )
            }
            DDPayLoadingDialog(visible = state.progress || initState.ongoing)

            // A failed service start shows until confirmed. An NFC failure then signs out and opens
            // the NFC settings; any other goes on to the menu, which leads to terminal selection
            // while no terminal is registered (a new shop's service has none to listen to).
            var confirmedError by remember(initState) { mutableStateOf(false) }
            val errorCode = initState.errorCode
            if (!initState.ongoing && errorCode != null && !confirmedError) {
                TapTokenErrorContent(
                    message = "[$errorCode] ${initState.errorMsg ?: ""}",
                    onConfirm = {
                        confirmedError = true
                        if (initState.isNFCError) model.signOut(true) { model.onSignIn() } else onLoggedIn()
                    },
                )
            }
        }
    }
}

/**
 * The id/pcc form: logo above the id field, the pcc field and the sign-in button below it. Input
 * keeps only letters, digits and _!@#-.
 */
@Composable
private fun LoginForm(
    state: LoginUIState,
    onIdChange: (String) -> Unit,
    onPccChange: (String) -> Unit,
    onSignIn: () -> Unit,
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize().padding(Paddings.xLarge)) {
        val (logo, idField, pccField, button) = createRefs()
        val centerLine = createGuidelineFromTop(0.5f)
        val idFocused = remember { mutableStateOf(false) }
        val pccFocused = remember { mutableStateOf(false) }

        Image(
            painter = painterResource(R.drawable.logo),
            contentDescription = null,
            modifier = Modifier.constrainAs(logo, LoginCompact6Lambda_1_1(idField)),
        )
        OutlinedTextField(
            value = state.id,
            onValueChange = LoginCompact6Lambda_4_1(onIdChange),
            label = { Text(stringResource(R.string.login_id)) },
            singleLine = true,
            modifier = Modifier
                .onFocusChanged(LoginCompact6Lambda_2_1(idFocused))
                .constrainAs(idField, LoginCompact6Lambda_3_1(centerLine)),
        )
        OutlinedTextField(
            value = state.pcc,
            onValueChange = LoginCompact6Lambda_6_1(onPccChange),
            label = { Text(stringResource(R.string.login_pcc)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier
                .onFocusChanged(LoginTablet6_2_1(pccFocused))
                .constrainAs(pccField, LoginCompact6Lambda_5_1(idField)),
        )
        DotdotThemedButton(
            onClick = LoginCompact6Lambda_8_1(onSignIn),
            enabled = !state.progress,
            modifier = Modifier.constrainAs(button, LoginCompact6Lambda_7_1(pccField)),
        ) {
            Text(stringResource(R.string.login_sign_in))
        }
    }
}

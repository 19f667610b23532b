package cc.dotdot.ddpay.ui.activity.main

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.DDTapTrans
import cc.dotdot.ddpay.model.ddpay.Gateway
import cc.dotdot.ddpay.ui.screen.ddqr.DQRScreen
import cc.dotdot.ddpay.ui.screen.ddqr.DQRViewModel
import cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRScreen
import cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRViewModel
import cc.dotdot.ddpay.ui.screen.idoo.IDooScreen
import cc.dotdot.ddpay.ui.screen.idoo.IDooViewModel
import cc.dotdot.ddpay.ui.screen.idoo.WebReceiptScreen
import cc.dotdot.ddpay.ui.screen.login.LoginScreen
import cc.dotdot.ddpay.ui.screen.menu.ContactScreen
import cc.dotdot.ddpay.ui.screen.menu.MenuScreen
import cc.dotdot.ddpay.ui.screen.menu.PrivacyScreen
import cc.dotdot.ddpay.ui.screen.settings.SettingsScreen
import cc.dotdot.ddpay.ui.screen.splash.SplashScreen
import cc.dotdot.ddpay.ui.screen.standBy.StandByScreen
import cc.dotdot.ddpay.ui.screen.terminal.TerminalScreen
import cc.dotdot.ddpay.ui.screen.trans.receipt.ReceiptScreen
import cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleScreen
import cc.dotdot.ddpay.ui.screen.trans.sale.SaleScreen
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalScreen
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidScreen
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.IDooWebViewClient
import cc.dotdot.ddpay.util.PresentationUtil
import cc.dotdot.ddpay.util.SSOWebViewClient
import javax.inject.Inject
import kotlinx.coroutines.flow.filter

/**
 * The app's navigation graph. Transactions pushed by the tap service are routed by the selected
 * terminal: a cancelled one to the void, a QR transaction to the fixed or dynamic QR screen, a card
 * sale to the DD or GP sale.
 */
internal class MainNavHost @Inject constructor(
    private val webViewClient: IDooWebViewClient,
    private val ssoWebViewClient: SSOWebViewClient,
    private val appManager: AppManager,
    private val deviceStatusUtil: DeviceStatusUtil,
) {

    fun routeOf(ddPayTrans: DDPayTrans): String {
        val terminal = appManager.selectedTerminal
        return when {
            ddPayTrans.action == DDPayTrans.Action.cancelled -> "$VOID/${ddPayTrans.ddtap?.transactionId.orEmpty()}"
            ddPayTrans.ddqr != null -> if (terminal?.settings?.useFixedQR == true) FIXED_QR else DQR
            Gateway.get(terminal?.ddtapInfo?.gateway) == Gateway.DD -> DD_SALE
            else -> SALE
        }
    }

    @Composable
    fun Content(
        navController: NavHostController,
        windowSizeClass: WindowSizeClass,
        presentationUtil: PresentationUtil,
        mainViewModel: MainViewModel,
    ) {
        val back: () -> Unit = { navController.popBackStack() }
        val done: () -> Unit = { mainViewModel.clearTransEvent() }
        val toSignIn: () -> Unit = {
            navController.navigate(SIGN_IN) { popUpTo(navController.graph.id) { inclusive = true } }
        }
        val toMenu: () -> Unit = {
            navController.navigate(MENU) { popUpTo(navController.graph.id) { inclusive = true } }
        }
        val trans: () -> DDPayTrans = { mainViewModel.ddPayTransState.value }

        NavHost(navController = navController, startDestination = SPLASH) {
            composable(SPLASH) {
                SplashScreen(onNav2Menu = toMenu, onNav2SignIn = toSignIn)
            }
            composable(SIGN_IN) {
                LoginScreen(
                    windowSizeClass = windowSizeClass,
                    ssoWebViewClient = ssoWebViewClient,
                    onLoggedIn = toMenu,
                    onPrivacyPolicy = { navController.navigate(PRIVACY) },
                )
            }
            composable(MENU) {
                MenuScreen(
                    windowSizeClass = windowSizeClass,
                    onCashier = { navController.navigate(IDOO) },
                    onCashierRecords = { navController.navigate("$IDOO?$MODE=2") },
                    onTerminal = { navController.navigate(TERMINAL) },
                    onSignedOut = toSignIn,
                    onVoidPortal = { navController.navigate(VOID_PORTAL) },
                    onStandBy = { navController.navigate(STAND_BY) },
                    deviceStatusUtil = deviceStatusUtil,
                )
            }
            composable(TERMINAL) {
                TerminalScreen(windowSizeClass = windowSizeClass, onBack = back, onSignOut = toSignIn, onReplace = toSignIn)
            }
            composable(
                "$IDOO?$MODE={$MODE}",
                arguments = listOf(navArgument(MODE) { type = NavType.StringType; nullable = true }),
            ) {
                val model: IDooViewModel = hiltViewModel()
                // The orders' states while the cashier shows: the outcome of its checkout goes to its page.
                LaunchedEffect(model) { mainViewModel.ddPayTransState.collect(model::onTrans) }
                IDooScreen(
                    model = model,
                    webViewClient = webViewClient,
                    onBack = back,
                    onClose = toSignIn,
                    mode = it.arguments?.getString(MODE),
                    deviceStatusUtil = deviceStatusUtil,
                )
            }
            composable("$WEB_RECEIPT/{$ORDER_ID}") {
                WebReceiptScreen(
                    orderId = it.arguments?.getString(ORDER_ID).orEmpty(),
                    presentationUtil = presentationUtil,
                    webViewClient = webViewClient,
                    onBack = back,
                    onClose = back,
                )
            }
            composable(DQR) {
                val model: DQRViewModel = hiltViewModel()
                LaterStates(mainViewModel, model::updateFromTrans)
                DQRScreen(windowSizeClass, trans(), presentationUtil, model, onTransComplete = back)
            }
            composable(FIXED_QR) {
                val model: FixedQRViewModel = hiltViewModel()
                LaterStates(mainViewModel, model::handleTrans)
                FixedQRScreen(
                    model = model,
                    windowSizeClass = windowSizeClass,
                    presentationUtil = presentationUtil,
                    ddPayTrans = trans(),
                    onNavigateIDoo = { mode ->
                        navController.navigate("$IDOO?$MODE=$mode") { popUpTo(FIXED_QR) { inclusive = true } }
                    },
                    onTransComplete = back,
                )
            }
            composable(SALE) {
                val ddPayTrans = trans()
                SaleScreen(
                    ddPayTrans = ddPayTrans,
                    mainViewModel = mainViewModel,
                    presentationUtil = presentationUtil,
                    onFinished = back,
                    onReceipt = {
                        val transactionId = trans().ddtap?.transactionId ?: ddPayTrans.ddtap?.transactionId
                        navController.navigate("$RECEIPT/$transactionId") { popUpTo(SALE) { inclusive = true } }
                    },
                    onDone = done,
                )
            }
            composable(DD_SALE) {
                val ddPayTrans = trans()
                DDSaleScreen(
                    ddPayTrans = ddPayTrans,
                    presentationUtil = presentationUtil,
                    onBack = back,
                    onReceipt = {
                        navController.navigate("$WEB_RECEIPT/${ddPayTrans.ddpayOrderId}") { popUpTo(DD_SALE) { inclusive = true } }
                    },
                    onDone = done,
                    mainViewModel = mainViewModel,
                )
            }
            composable("$RECEIPT/{$TRANSACTION_ID}") {
                ReceiptScreen(transactionId = it.arguments?.getString(TRANSACTION_ID).orEmpty(), onBack = back)
            }
            composable(VOID_PORTAL) {
                VoidPortalScreen(onNav2Void = { transactionId ->
                    navController.navigate("$VOID/$transactionId") { popUpTo(VOID_PORTAL) { inclusive = true } }
                })
            }
            composable("$VOID/{$TRANSACTION_ID}") {
                val transactionId = it.arguments?.getString(TRANSACTION_ID).orEmpty()
                // The held transaction's data (its notify URL) when it has this id: the sale, or a pushed cancellation.
                val sale = trans().ddtap?.takeIf { tap -> tap.transactionId == transactionId }
                VoidScreen(
                    ddPayTrans = DDPayTrans(ddtap = sale ?: DDTapTrans(transactionId = transactionId)),
                    presentationUtil = presentationUtil,
                    mainVM = mainViewModel,
                    onBack = back,
                    onClose = back,
                    onDone = done,
                )
            }
            composable(SETTINGS) {
                SettingsScreen(
                    onNav2Policy = { navController.navigate(PRIVACY) },
                    onNav2Contact = { navController.navigate(CONTACT) },
                    onExit = toSignIn,
                )
            }
            composable(PRIVACY) {
                PrivacyScreen(onBack = back)
            }
            composable(CONTACT) {
                ContactScreen(onClickBack = back)
            }
            composable(STAND_BY) {
                StandByScreen(onNav2Settings = { navController.navigate(SETTINGS) })
            }
        }
    }

    /** Hands the later states (done, failed) of the order the screen opened with to [onUpdate]. */
    @Composable
    private fun LaterStates(mainViewModel: MainViewModel, onUpdate: (DDPayTrans) -> Unit) {
        val orderId = remember { mainViewModel.ddPayTransState.value.ddpayOrderId }
        LaunchedEffect(orderId) {
            mainViewModel.ddPayTransState.filter { it.ddpayOrderId == orderId && it.status != DDPayTrans.Status.issued }
                .collect(onUpdate)
        }
    }

    companion object {
        const val SPLASH = "splash"
        const val SIGN_IN = "signIn"
        const val MENU = "menu"
        const val TERMINAL = "terminal"
        const val IDOO = "idoo"
        const val WEB_RECEIPT = "webReceipt"
        const val DQR = "dqr"
        const val FIXED_QR = "fixedQR"
        const val SALE = "sale"
        const val DD_SALE = "ddSale"
        const val RECEIPT = "receipt"
        const val VOID_PORTAL = "voidPortal"
        const val VOID = "void"
        const val SETTINGS = "settings"
        const val PRIVACY = "privacy"
        const val CONTACT = "contact"
        const val STAND_BY = "standBy"
        private const val MODE = "mode"
        private const val ORDER_ID = "orderId"
        private const val TRANSACTION_ID = "transactionId"
    }
}

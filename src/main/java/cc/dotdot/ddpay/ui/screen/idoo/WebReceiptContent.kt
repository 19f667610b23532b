/*
 * Shows a receipt web page in the shared IDoo web screen, and covers it with a full-screen white
 * layer and a centred image while the UI state flags a transition. Every value is read from the
 * state during composition, so a state change recomposes both parts.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.util.IDooWebViewClient

internal class WebReceiptContent(
    private val client: IDooWebViewClient,
    private val model: ReceiptWebViewModel,
    private val onClose: () -> Unit,
    private val state: State<IDooUIState>,
) {
    @Composable
    fun Content() {
        // Results from the web screen are dropped by the empty callback, and the screen's own
        // close button is hidden.
        IDooScreenContent(
            url = state.value.iDooUrl,
            webViewClient = client,
            jsBridge = model,
            event = state.value.checkoutEvent,
            onResult = { },
            onClose = onClose,
            showCloseButton = false
        )
        // Emitted after the web screen, so a stacking parent draws this overlay over the page
        // until transitions turns false.
        if (state.value.transitions) {
            Box(modifier = Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
                Image(painter = painterResource(id = R.drawable.web_receipt_transition), contentDescription = "")
            }
        }
    }
}

package cc.dotdot.ddpay.ui.screen.ddqr

import android.graphics.Bitmap
import cc.dotdot.ddpay.model.ddpay.DDPayTrans

/**
 * The default payment is PayOnlineStandBy, and bitmap stays null until generation finishes.
 */
data class DQRViewState(
    val trans: DDPayTrans = DDPayTrans(),
    val name: String = "",
    val payment: DQRPaymentState = DQRPaymentState.PayOnlineStandBy,
    val bitmap: Bitmap? = null,
)

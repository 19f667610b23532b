package cc.dotdot.ddpay.ui.screen.ddqr

import android.graphics.Bitmap
import cc.dotdot.ddpay.model.ddpay.DDPayTrans

/**
 * The default paymentState is PayOnlineStandBy, and qrCode stays null until generation finishes.
 */
data class DQRViewState(
    val ddPayTrans: DDPayTrans = DDPayTrans(),
    val storeName: String = "",
    val paymentState: DQRPaymentState = DQRPaymentState.PayOnlineStandBy,
    val qrCode: Bitmap? = null,
)

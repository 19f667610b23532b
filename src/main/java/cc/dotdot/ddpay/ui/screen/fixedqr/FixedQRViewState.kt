package cc.dotdot.ddpay.ui.screen.fixedqr

import android.graphics.Bitmap
import cc.dotdot.ddpay.model.ddpay.DDPayTrans

/**
 * Immutable screen snapshot whose defaults give an empty transaction, a standby status and no
 * bitmap until one is generated.
 */
data class FixedQRViewState(
    val transaction: DDPayTrans = DDPayTrans(),
    val storeName: String = "",
    val paymentStatus: FixedQRPaymentState = FixedQRPaymentState.PayOnlineStandBy,
    val qrBitmap: Bitmap? = null,
)

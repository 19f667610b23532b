package cc.dotdot.ddpay.util

import android.graphics.Bitmap

interface QRCodeUtils {

    /**
     * Defaults give a 512 by 512 bitmap when callers pass only the text; null when the text
     * cannot be encoded.
     */
    fun generateQRCode(text: String, width: Int = 512, height: Int = 512): Bitmap?

}

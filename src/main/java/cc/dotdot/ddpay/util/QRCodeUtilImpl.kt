/*
 * Draws text as a QR code: ZXing encodes it into a bit matrix of the requested size, and each cell
 * is copied to an RGB_565 bitmap as black or white.
 */
package cc.dotdot.ddpay.util

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import javax.inject.Inject

class QRCodeUtilImpl @Inject constructor(
) : QRCodeUtils {
    override fun generateQRCode(text: String, width: Int, height: Int): Bitmap? {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val writer = QRCodeWriter()
        try {
            val bitMatrix = writer.encode(
                text,
                BarcodeFormat.QR_CODE,
                width,
                height
            )
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // The matrix is indexed column first, matching x then y.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
        } catch (e: Exception) {
            // Encoding failures yield null rather than a partly drawn bitmap.
            return null
        }
        return bitmap
    }
}

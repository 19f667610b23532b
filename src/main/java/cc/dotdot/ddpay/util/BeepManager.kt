/*
 * Declares audio cues for scanning, QR payment completion, errors and warnings, plus stop and
 * release.
 */
package cc.dotdot.ddpay.util

import cc.dotdot.ddpay.model.ddpay.DQRTrans

interface BeepManager {
    fun playScanBeep()
    fun playQRDone(paymentOptions: DQRTrans.PaymentOptions = DQRTrans.PaymentOptions.UNKNOWN)
    fun playErrorBeep()
    fun playWarningBeep()
    fun stop()
    fun release()
}

/*
 * Singleton listener for MPOS SDK transaction events. It forwards each result and UI message code
 * to whichever callback is currently set, and drops events while none is set. Passing null to
 * setCallback silences all later events.
 */
package cc.dotdot.ddpay.util.tap

import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome

object TapHandlerGPTransactionEvents : MPOSTransaction.TransactionEvents {
    interface Callback : MPOSTransaction.TransactionEvents

    private var callback: Callback? = null
    fun setCallback(callback: Callback?) { this.callback = callback }

    override fun onTransactionResult(resultCode: Int, mposTransactionOutcome: MPOSTransactionOutcome?) {
        callback?.onTransactionResult(resultCode, mposTransactionOutcome)
    }

    override fun onTransactionUIEvent(messageCode: Int) {
        callback?.onTransactionUIEvent(messageCode)
    }
}

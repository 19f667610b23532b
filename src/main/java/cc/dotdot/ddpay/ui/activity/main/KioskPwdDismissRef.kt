/*
 * Forwards each no-argument call to MainViewModel.onPwdDialogDismiss.
 */
package cc.dotdot.ddpay.ui.activity.main

internal class KioskPwdDismissRef(private val receiver: MainViewModel) : () -> Unit {

    override fun invoke() {
        receiver.onPwdDialogDismiss()
    }
}

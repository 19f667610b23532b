/*
 * Forwards each no-argument call to MainViewModel.toggleKioskMode.
 */
package cc.dotdot.ddpay.ui.activity.main

internal class KioskToggleRef(private val receiver: MainViewModel) : () -> Unit {

    override fun invoke() {
        receiver.toggleKioskMode()
    }
}

/*
 * Forwards each no-argument call to the view model's requestOverlayPermission method.
 */
package cc.dotdot.ddpay.ui.activity.main

internal class OverlayPermissionAction(
    private val model: MainViewModel,
) : () -> Unit {

    override fun invoke() {
        model.requestOverlayPermission()
    }
}

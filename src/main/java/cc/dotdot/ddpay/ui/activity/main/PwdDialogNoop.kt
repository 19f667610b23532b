/*
 * Singleton no-argument function whose invoke has no effect.
 */
package cc.dotdot.ddpay.ui.activity.main

internal object PwdDialogNoop : () -> Unit {

    override fun invoke() {
        // Noop
    }
}

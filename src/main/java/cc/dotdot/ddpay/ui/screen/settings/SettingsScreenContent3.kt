/*
 * Singleton no-argument function object; invoking it performs no action.
 */
package cc.dotdot.ddpay.ui.screen.settings

internal object SettingsScreenContent3 : () -> Unit {
    override fun invoke() {

    }
}

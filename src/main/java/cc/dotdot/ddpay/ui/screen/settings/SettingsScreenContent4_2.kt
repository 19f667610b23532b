/*
 * Back-action callback that forwards to the given dispatcher's onBackPressed; when the dispatcher
 * is null, invoking it does nothing.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.activity.OnBackPressedDispatcher

internal class SettingsScreenContent4_2(
    private val dispatcher: OnBackPressedDispatcher?
) : () -> Unit {
    override fun invoke() {
        dispatcher?.onBackPressed()
    }
}

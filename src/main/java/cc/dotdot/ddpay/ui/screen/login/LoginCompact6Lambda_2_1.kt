/*
 * Focus-change callback that copies whether the field is focused into the shared Boolean state.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class LoginCompact6Lambda_2_1(private val focusRequesterDd: MutableState<Boolean>) :
    (FocusState) -> Unit {
    override fun invoke(fs: FocusState) {
        // Every focus event writes the value, so readers of the state see each change.
        focusRequesterDd.value = fs.isFocused
    }
}

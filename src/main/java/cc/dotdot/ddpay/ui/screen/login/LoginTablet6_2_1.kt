/*
 * Focus callback that copies whether the element currently has focus into shared boolean state.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class LoginTablet6_2_1(private val state: MutableState<Boolean>) : Function1<FocusState, Unit> {

    override fun invoke(focusState: FocusState) {
        state.value = focusState.isFocused
    }
}

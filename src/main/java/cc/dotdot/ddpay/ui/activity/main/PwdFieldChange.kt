/*
 * Stores each password string it receives in the given state through MainActivity.writePassword.
 */
package cc.dotdot.ddpay.ui.activity.main

import androidx.compose.runtime.MutableState

internal class PwdFieldChange(
    private val state: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(password: String) {
        MainActivity.writePassword(mutable = state, password = password)
    }
}

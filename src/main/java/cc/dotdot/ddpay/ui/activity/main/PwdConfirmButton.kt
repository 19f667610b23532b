/*
 * Draws a button labelled with the platform's OK string. Each click reads the current password
 * from the shared state through MainActivity.readPassword and passes it to onConfirm.
 */
package cc.dotdot.ddpay.ui.activity.main

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

internal class PwdConfirmButton(
    private val onConfirm: (String) -> Unit,
    private val state: MutableState<String>,
) {

    @Composable
    fun Content() {
        Button(onClick = { onConfirm.invoke(MainActivity.readPassword(state)) }) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}

/*
 * Draws a button labelled with the platform's cancel string; each click calls the supplied
 * onCancel function with no arguments.
 */
package cc.dotdot.ddpay.ui.activity.main

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class PwdCancelButton(
    private val onCancel: () -> Unit,
) {

    @Composable
    fun Content() {
        Button(onClick = { onCancel.invoke() }) {
            Text(text = stringResource(android.R.string.cancel))
        }
    }
}

/*
 * Shows a failed StatusContent for a tap-token error, with a fixed title and subtitle from
 * resources, the caller's message, and onConfirm on the primary click.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import cc.dotdot.ddpay.R

@Composable
fun TapTokenErrorContent(
  message: String,
  onConfirm: () -> Unit
) {
  StatusContent(
    status = Status.Failed,
    title = stringResource(R.string.tap_token_error_title),
    subtitle = stringResource(R.string.tap_token_error_message),
    message = message,
    onPrimaryClick = onConfirm
  )
}

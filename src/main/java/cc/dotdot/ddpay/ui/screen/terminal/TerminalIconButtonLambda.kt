/*
 * Composable back-arrow icon button that calls the supplied onClick when pressed; the icon carries
 * no content description, so it gives accessibility services no label.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class TerminalIconButtonLambda(
  private val onClick: () -> Unit,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    IconButton(
      onClick = onClick,
      content = { Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null) }
    )
  }
}

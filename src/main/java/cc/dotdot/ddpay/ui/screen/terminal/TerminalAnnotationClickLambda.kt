package cc.dotdot.ddpay.ui.screen.terminal

import androidx.compose.ui.text.AnnotatedString

internal class TerminalAnnotationClickLambda(
  private val text: AnnotatedString,
  private val onClick: () -> Unit,
) : Function1<Int, Unit> {
  override fun invoke(offset: Int) {
    // Fires only when the click lands on the contact annotation
    if (text.getStringAnnotations("TerminalScreen-contact", offset, offset).firstOrNull() != null) {
      onClick()
    }
  }
}

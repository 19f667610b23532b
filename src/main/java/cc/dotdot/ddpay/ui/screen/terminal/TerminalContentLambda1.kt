/*
 * Accepts a String and ignores it, so calling it has no effect.
 */
package cc.dotdot.ddpay.ui.screen.terminal

internal object TerminalContentLambda1 : Function1<String, Unit> {
  override fun invoke(value: String) {
  }
}

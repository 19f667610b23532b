/*
 * Zero-argument callback with an empty body; invoking it changes no state at all.
 */
package cc.dotdot.ddpay.ui.screen.terminal

internal object TerminalContentLambda3 : Function0<Unit> {
  override fun invoke() {
  }
}

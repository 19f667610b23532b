/*
 * Accepts a Terminal and ignores it, so selection through it does nothing.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import cc.dotdot.ddpay.model.ddpay.Terminal

internal object TerminalContentLambda4 : Function1<Terminal, Unit> {
  override fun invoke(terminal: Terminal) {
  }
}

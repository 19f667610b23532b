/*
 * Returns null for every item, so all grid items share one content type.
 */
package cc.dotdot.ddpay.ui.screen.terminal

object TerminalItemTypeLambda : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? {
    return null
  }
}

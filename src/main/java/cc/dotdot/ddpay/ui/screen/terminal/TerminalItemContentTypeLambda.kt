/*
 * Turns an item-based content-type function into an index-based one by looking up items[index]
 * first.
 */
package cc.dotdot.ddpay.ui.screen.terminal

class TerminalItemContentTypeLambda(
  private val contentTypeOf: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    return contentTypeOf.invoke(items.get(index))
  }
}

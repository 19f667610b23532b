/*
 * Turns an item-based key function into an index-based one by looking up items[index].
 */
package cc.dotdot.ddpay.ui.screen.terminal

class TerminalItemKeyLambda(
  private val keyOf: Function1<Any?, Any>,
  private val items: List<Any?>,
) : Function1<Int, Any> {
  override fun invoke(index: Int): Any {
    return keyOf.invoke(items.get(index))
  }
}

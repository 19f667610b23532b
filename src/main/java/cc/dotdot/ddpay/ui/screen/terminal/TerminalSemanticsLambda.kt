package cc.dotdot.ddpay.ui.screen.terminal

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider

/**
 * Design-info semantics block; constraintlayout-compose 1.1.1 keeps the design-info semantics key
 * internal (its own ConstraintLayout sets it), so nothing is set here.
 */
class TerminalSemanticsLambda(
  private val measurer: DesignInfoProvider,
) : Function1<SemanticsPropertyReceiver, Unit> {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
  }
}

package cc.dotdot.ddpay.ui.screen.menu

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider

/**
 * Semantics block for the menu's ConstraintLayout. constraintlayout-compose 1.1.1 keeps the
 * design-info semantics key internal (its own ConstraintLayout sets it), so nothing is set here.
 */
internal class MenuDesignInfoSemantics(private val measurer: DesignInfoProvider) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
    }
}

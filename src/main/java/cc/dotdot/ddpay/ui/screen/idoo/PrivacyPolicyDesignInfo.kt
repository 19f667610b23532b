package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider

class PrivacyPolicyDesignInfo(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // constraintlayout-compose 1.1.1 keeps the design-info semantics key internal (its own
        // ConstraintLayout sets it for layout tooling), so nothing is set here.
    }
}

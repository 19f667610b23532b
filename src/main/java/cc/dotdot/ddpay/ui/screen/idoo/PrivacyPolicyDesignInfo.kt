package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class PrivacyPolicyDesignInfo(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Exposes the measurer through semantics so layout tooling can read constraint
        // information.
        semantics.designInfoProvider = measurer
    }
}

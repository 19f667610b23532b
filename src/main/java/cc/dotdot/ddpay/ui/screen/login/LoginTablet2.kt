package cc.dotdot.ddpay.ui.screen.login

/**
 * Callback that drops every text value it receives, so the field it is attached to never updates.
 */
class LoginTablet2(): Function1<String, Unit> {

    override fun invoke(text: String) {
        // Intentionally ignores the value
    }
}

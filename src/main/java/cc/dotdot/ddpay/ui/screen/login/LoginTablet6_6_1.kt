/*
 * Filters typed text before forwarding it to the handler.
 */
package cc.dotdot.ddpay.ui.screen.login

class LoginTablet6_6_1(
    private val onValueChange: (String) -> Unit
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        // Keeps only ASCII letters, digits and _ ! @ # -, so "x.y#2" becomes "xy#2".
        val regex = Regex("[^a-zA-Z0-9_!@#-]")
        val sanitizedText = regex.replace(text, "")
        onValueChange(sanitizedText)
    }
}

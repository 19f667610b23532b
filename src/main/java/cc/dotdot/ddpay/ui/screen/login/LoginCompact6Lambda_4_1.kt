package cc.dotdot.ddpay.ui.screen.login

internal class LoginCompact6Lambda_4_1(private val onDdChange: (String) -> Unit) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Keep only letters, digits and the characters _!@#-
        val regex = Regex("[^a-zA-Z0-9_!@#-]")
        // Strips disallowed characters, so "a b$c" becomes "abc"; an empty result still reaches
        // onDdChange.
        val new = regex.replace(it, "")
        onDdChange(new)
    }
}

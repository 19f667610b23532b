package cc.dotdot.ddpay.ui.screen.login

internal class LoginCompact6Lambda_6_1(private val onPwdChange: (String) -> Unit) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Keep only letters, digits and the characters _!@#-
        val regex = Regex("[^a-zA-Z0-9_!@#-]")
        // Strips disallowed characters, so "p w%d" becomes "pwd"; an empty result still reaches
        // onPwdChange.
        val new = regex.replace(it, "")
        onPwdChange(new)
    }
}

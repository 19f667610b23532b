/*
 * Pairs a sign-in code with its scope as a plain value object.
 */
package cc.dotdot.ddpay.model.app

data class SignInData(
    val code: String,
    val scope: String
)

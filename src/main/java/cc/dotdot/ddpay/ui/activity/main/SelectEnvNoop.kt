/*
 * Singleton no-argument function with an empty body, so invoking it has no effect.
 */
package cc.dotdot.ddpay.ui.activity.main

internal object SelectEnvNoop : () -> Unit {

    override fun invoke() {}
}

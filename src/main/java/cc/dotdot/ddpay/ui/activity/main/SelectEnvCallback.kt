/*
 * Singleton env callback whose invoke ignores the given DDServiceEnv and does nothing.
 */
package cc.dotdot.ddpay.ui.activity.main

import cc.dotdot.ddpay.util.firebase.DDServiceEnv

internal object SelectEnvCallback : (DDServiceEnv) -> Unit {

    override fun invoke(env: DDServiceEnv) {
    }
}

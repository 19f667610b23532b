/*
 * Turns a function over DDServiceEnv into an index-based one by applying it to envs[index]; an
 * out-of-range index throws.
 */
package cc.dotdot.ddpay.ui.activity.main

import cc.dotdot.ddpay.util.firebase.DDServiceEnv

internal class EnvKeyLambda(
    private val fn: (DDServiceEnv) -> Any,
    private val envs: List<DDServiceEnv>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return fn(envs[index])
    }
}

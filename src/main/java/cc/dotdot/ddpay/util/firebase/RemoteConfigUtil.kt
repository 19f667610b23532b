/*
 * Declares a readiness check, a settable service environment, and asynchronous or direct
 * DDPayConfig retrieval.
 */
package cc.dotdot.ddpay.util.firebase

import kotlinx.coroutines.Deferred

interface RemoteConfigUtil {
    fun isReady(): Boolean

    val env: DDServiceEnv
    fun setEnv(env: DDServiceEnv)

    fun getConfigAsync(): Deferred<DDPayConfig>

    fun getConfig(): DDPayConfig
}

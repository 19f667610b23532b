/*
 * Contract for sending a tagged log entry: loggerCall is awaited for its result, while logger is
 * fired as a Job.
 */
package cc.dotdot.ddpay.util

import cc.dotdot.ddpay.model.elk.ElkLoggerData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface ElkLoggerUtil {
    suspend fun loggerCall(tag: String, message: String, any: Any? = null): ElkLoggerData?
    fun logger(tag: String,message: String, any: Any? = null, scope: CoroutineScope? = null): Job
}

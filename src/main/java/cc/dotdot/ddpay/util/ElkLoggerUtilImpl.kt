/*
 * Writes a tag, a message and an optional value to the local log, then sends them through the
 * injected repository inside a coroutine. logger uses the caller's scope when one is given,
 * otherwise the injected IO scope, and returns the launched Job so callers can wait on it or
 * cancel it.
 */
package cc.dotdot.ddpay.util

import cc.dotdot.ddpay.di.ScopeModule
import cc.dotdot.ddpay.model.elk.ElkLoggerData
import cc.dotdot.ddpay.repo.elk.ElkLoggerRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ElkLoggerUtilImpl @Inject constructor(
    private val repo: ElkLoggerRepo,
    @param:ScopeModule.IOScope private val ioScope: CoroutineScope,
) : ElkLoggerUtil {

    override fun logger(
        tag: String,
        message: String,
        any: Any?,
        scope: CoroutineScope?
    ): Job {
        return scope?.launch {
            loggerCall(tag, message, any)
        } ?: ioScope.launch {
            loggerCall(tag, message, any)
        }
    }

    override suspend fun loggerCall(
        tag: String,
        message: String,
        any: Any?
    ): ElkLoggerData? {
        Logger.v(tag, "$message, Any:$any")
        // A failed repository call becomes null here instead of throwing, so the launched Job
        // still completes normally.
        return repo.logger(tag, message, any).getOrNull()
    }
}

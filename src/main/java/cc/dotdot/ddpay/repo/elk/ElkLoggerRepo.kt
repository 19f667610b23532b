package cc.dotdot.ddpay.repo.elk

import cc.dotdot.ddpay.model.elk.ElkLoggerData

/**
 * Contract for shipping one tagged log line to the elk server, reporting the outcome as a Result.
 */
interface ElkLoggerRepo {
    /**
     * Send log to the elk server.
     * @param tag tag of the log.
     * @param message message of the log.
     * @param any object to be sent to the elk server.
     */
    suspend fun logger(tag: String, message: String, any: Any? = null): Result<ElkLoggerData>
}

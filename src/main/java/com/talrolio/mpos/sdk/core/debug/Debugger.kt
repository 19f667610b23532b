/*
 * Joins debug value storage and logging by delegation: storage calls go to the given
 * DebugDataStorage, while the logging methods are overridden here.
 */
package com.talrolio.mpos.sdk.core.debug

import com.talrolio.mpos.sdk.core.debug.logger.DebugLogger
import com.talrolio.mpos.sdk.core.debug.logger.DefaultDebugLogger
import com.talrolio.mpos.sdk.core.debug.logger.Logger

/**
 * Without arguments, each Debugger gets a new DefaultDebugDataStorage with its own empty map.
 */
class Debugger(
    debugDataStorage: DebugDataStorage = DefaultDebugDataStorage(),
    debugLogger: DebugLogger = DefaultDebugLogger()
) : DebugDataStorage by debugDataStorage, DebugLogger by debugLogger {

    // Logging calls and logger registration are not forwarded and do nothing.
    override fun log(tag: String, message: String, vararg args: Any) {}

    override fun logError(tag: String, message: String, vararg args: Any) {}

    override fun logInfo(tag: String, message: String, vararg args: Any) {}

    /**
     * Because this is overridden, a Logger passed here never reaches the delegated DebugLogger.
     */
    override fun register(logger: Logger) {}

    override fun unregister(logger: Logger) {}
}

package com.talrolio.mpos.sdk.core.debug.logger

/** Formats log lines and hands them to the registered [Logger]s while [enabled]. */
interface DebugLogger {
    var enabled: Boolean

    fun log(tag: String, message: String, vararg args: Any)

    fun logError(tag: String, message: String, vararg args: Any)

    fun logInfo(tag: String, message: String, vararg args: Any)

    fun logBuilder(): LogBuilder

    fun register(logger: Logger)

    fun unregister(logger: Logger)

    fun unregisterAll()
}

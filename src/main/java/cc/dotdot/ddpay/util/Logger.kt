/*
 * Singleton with three base calls, for verbose, debug and error messages. Each takes a tag that
 * defaults to "Logger", a message and an optional throwable. Short and long aliases forward to one
 * of these three.
 */
package cc.dotdot.ddpay.util

object Logger {
    fun logVerbose(tag: String = "Logger", message: String, throwable: Throwable? = null) {
    }

    fun logDebug(tag: String = "Logger", message: String, throwable: Throwable? = null) {
    }

    fun logError(tag: String = "Logger", message: String, throwable: Throwable? = null) {
    }

    /**
     * log, d, b, print, info and logInfo all forward to logDebug, so they share one level.
     */
    fun log(tag: String = "Logger", message: String, throwable: Throwable? = null) = logDebug(tag, message, throwable)

    fun d(tag: String = "Logger", message: String, throwable: Throwable? = null) = logDebug(tag, message, throwable)

    /**
     * v is the only alias of logVerbose.
     */
    fun v(tag: String = "Logger", message: String, throwable: Throwable? = null) = logVerbose(tag, message, throwable)

    fun b(tag: String = "Logger", message: String, throwable: Throwable? = null) = logDebug(tag, message, throwable)

    fun print(tag: String = "Logger", message: String, throwable: Throwable? = null) = logDebug(tag, message, throwable)

    fun info(tag: String = "Logger", message: String, throwable: Throwable? = null) = logDebug(tag, message, throwable)

    fun logInfo(tag: String = "Logger", message: String, throwable: Throwable? = null) = logDebug(tag, message, throwable)

    /**
     * Warnings have no level of their own: logWarning, like error, goes to logError.
     */
    fun logWarning(tag: String = "Logger", message: String, throwable: Throwable? = null) = logError(tag, message, throwable)

    fun error(tag: String = "Logger", message: String, throwable: Throwable? = null) = logError(tag, message, throwable)
}

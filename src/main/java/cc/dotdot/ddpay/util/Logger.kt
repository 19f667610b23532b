package cc.dotdot.ddpay.util

/**
 * Every method body is empty, so messages and throwables passed in are discarded.
 */
object Logger {
    fun logVerbose(tag: String = "Logger", message: String, throwable: Throwable? = null) {
    }

    fun logDebug(tag: String = "Logger", message: String, throwable: Throwable? = null) {
    }

    fun logError(tag: String = "Logger", message: String, throwable: Throwable? = null) {
    }
}

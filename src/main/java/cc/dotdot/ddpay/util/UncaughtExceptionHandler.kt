package cc.dotdot.ddpay.util

import timber.log.Timber

/**
 * Sink for exceptions that escape the app's coroutine scopes: they are logged with the thread
 * they reached instead of ending the process.
 */
object UncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
    private const val TAG = "UncaughtExceptionHandler"

    override fun uncaughtException(t: Thread, e: Throwable) {
        Timber.tag(TAG).e(e, "uncaught in thread %s", t.name)
    }
}

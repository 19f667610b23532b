package com.talrolio.mpos.sdk.core.debug.logger

/** Where log messages are shown (logcat, a screen, a file). */
interface Logger {
    fun show(message: Message)
}

/*
 * Gives each log level a color resource id and an android.util.Log priority, so one MessageType
 * value supplies both the display color and the Logcat level.
 */
package com.talrolio.mpos.sdk.core.debug.logger

import android.util.Log
import com.talrolio.mpos.sdk.core.R

enum class MessageType {
    INFO {
        override fun color(): Int = R.color.logInfo
        override fun logPriority(): Int = Log.INFO
    },
    DEBUG {
        override fun color(): Int = R.color.logDebug
        override fun logPriority(): Int = Log.DEBUG
    },
    ERROR {
        override fun color(): Int = R.color.logError
        override fun logPriority(): Int = Log.ERROR
    };

    abstract fun color(): Int
    abstract fun logPriority(): Int
}

package com.talrolio.mpos.sdk.core.concurent

import java.util.Timer
import kotlin.concurrent.schedule

/** Work that runs once after a delay on a background timer, unless cancelled first. */
class DiscoverJob<T>(delayMillis: Long, block: () -> T) {
    private val timer = Timer(true)

    init {
        timer.schedule(delayMillis) {
            block()
            timer.cancel()
        }
    }

    fun cancel() = timer.cancel()
}

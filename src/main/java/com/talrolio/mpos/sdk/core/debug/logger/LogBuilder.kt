package com.talrolio.mpos.sdk.core.debug.logger

/** Collects parts of one log entry, then logs them under a tag. */
interface LogBuilder {
    fun append(content: String, vararg param: Any): LogBuilder

    fun log(tag: String)
}

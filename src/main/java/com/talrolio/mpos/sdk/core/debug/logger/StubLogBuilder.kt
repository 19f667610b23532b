package com.talrolio.mpos.sdk.core.debug.logger

/** The builder handed out while logging is off: keeps and logs nothing. */
class StubLogBuilder : LogBuilder {
    override fun append(content: String, vararg param: Any): LogBuilder = this

    override fun log(tag: String) {}
}

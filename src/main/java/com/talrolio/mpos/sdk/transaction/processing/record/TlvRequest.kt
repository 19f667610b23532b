package com.talrolio.mpos.sdk.transaction.processing.record

/**
 * What the card asked for in a data object list: the data object [tag] in [length] bytes. [status]
 * tells where the value comes from (4: the terminal's unpredictable number); [processed] is set once
 * the value is final, so it is not resized again.
 */
class TlvRequest @JvmOverloads constructor(
    @JvmField val tag: String,
    @JvmField val length: Int = 0,
    @JvmField val status: Int = 0,
    @JvmField val processed: Boolean = false
)

package com.talrolio.mpos.sdk.card.apdu.parser

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * The child parser is optional; without it, decodeChild always returns null.
 */
internal abstract class BaseParser<Result, ChildResult>(private val child: Parser<ChildResult>?) : Parser<Result> {

    constructor(): this(null)

    // tlv with the given tag, or an empty one when the list has none
    protected fun findTlv(list: List<Tlv>, tag: String): Tlv {
        return list.find { it.tag == tag } ?: Tlv(tag)
    }

    /**
     * Returns null when no child parser was given, so callers must handle a missing child result.
     */
    protected fun decodeChild(bs: ByteArray): ChildResult? {
        return child?.parse(bs)

    }
}

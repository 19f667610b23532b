/*
 * Holds a read record result, either ReadContent from setContent or a ReadRecordError; clear wipes
 * the content.
 */
package com.talrolio.mpos.sdk.card.apdu.read

import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse
import com.talrolio.mpos.sdk.card.apdu.error.ApduError
import com.talrolio.mpos.sdk.card.apdu.error.ReadRecordError
import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.extensions.toJSONString

class ReadRecordResponse : ApduResponse, Clearable {

    private lateinit var content: ReadContent

    private var error: ReadRecordError? = null
    fun requireContent() = content
    override fun getContent(): Any = requireContent()
    override fun setContent(content: Any) { this.content = content as ReadContent }
    /**
     * Non-null errors must be ReadRecordError, or the cast throws ClassCastException.
     */
    override fun setError(error: ApduError?) { this.error = error as ReadRecordError? }
    override fun getError(): ApduError? = error
    override fun clear() {
        // requireContent throws if content was never set, so clearing is gated on isSuccessful.
        if (isSuccessful) requireContent().clear()
    }
    override fun toString(): String {
        return this.toJSONString()
    }
}

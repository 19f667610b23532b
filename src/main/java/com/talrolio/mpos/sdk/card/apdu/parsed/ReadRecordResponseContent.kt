/*
 * Holds the outcome of one card command: either parsed content, set once through setContent, or an
 * ApduError, and lets the parsed content be wiped through clear.
 */
package com.talrolio.mpos.sdk.card.apdu.parsed

import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse
import com.talrolio.mpos.sdk.card.apdu.error.ApduError
import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.extensions.toJSONString

class ReadRecordResponseContent : ApduResponse, Clearable {

    private lateinit var content: ParsedResponse
    private var error: ApduError? = null
    private fun requireContent() = content
    override fun getContent(): Any = requireContent()
    /**
     * The argument must be a ParsedResponse; any other type makes the cast throw
     * ClassCastException.
     */
    override fun setContent(content: Any) { this.content = content as ParsedResponse }
    override fun setError(error: ApduError?) { this.error = error }
    override fun getError(): ApduError? = error

    override fun clear() {
        if (this::content.isInitialized) {
            requireContent().clear()
        }
    }

    override fun toString(): String {
        return this.toJSONString()
    }
}

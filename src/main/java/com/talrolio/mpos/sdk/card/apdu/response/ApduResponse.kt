/*
 * Base response that stores any content object but only a GetProcessingOptionsError as its error;
 * ApduResponse2 reads the content back as ApduResponseData.
 */
package com.talrolio.mpos.sdk.card.apdu.response

import com.talrolio.mpos.sdk.card.apdu.error.ApduError
import com.talrolio.mpos.sdk.card.apdu.error.GetProcessingOptionsError

/** The answer to GET PROCESSING OPTIONS before its content is read. */
open class ApduResponse : com.talrolio.mpos.sdk.card.apdu.base.ApduResponse {
    /**
     * Public field for Java callers, holding the same value getError returns.
     */
    @JvmField
    var error: GetProcessingOptionsError? = null

    protected var data: Any? = null

    override fun getContent(): Any = data!!

    override fun setContent(content: Any) {
        data = content
    }

    override fun getError(): ApduError? = error

    override fun setError(error: ApduError?) {
        // Any other ApduError subtype fails this cast with ClassCastException; null passes.
        this.error = error as GetProcessingOptionsError?
    }
}

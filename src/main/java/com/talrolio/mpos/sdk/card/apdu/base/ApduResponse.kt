package com.talrolio.mpos.sdk.card.apdu.base

import com.talrolio.mpos.sdk.card.apdu.error.ApduError

/** The decoded answer to a command: its content, or the error when the status word was not 9000. */
interface ApduResponse {
    fun getContent(): Any

    fun setContent(content: Any)

    fun getError(): ApduError?

    fun setError(error: ApduError?)

    val isSuccessful: Boolean get() = getError() == null
}

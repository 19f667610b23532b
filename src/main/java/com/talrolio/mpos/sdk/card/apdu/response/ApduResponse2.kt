package com.talrolio.mpos.sdk.card.apdu.response

/** The answer to GET PROCESSING OPTIONS with the TLVs of its response template. */
class ApduResponse2 : ApduResponse() {
    fun getParsedData(): ApduResponseData = data as? ApduResponseData ?: ApduResponseData(emptyList())
}

package com.talrolio.mpos.sdk.card.apdu.handler

import com.talrolio.mpos.sdk.core.emv.Validator

/** Accepts an answer whose status word is 9000. */
class ApduCallbackHandler : Validator<ByteArray> {
    override fun validate(value: ByteArray): Boolean =
        value.size >= 2 && value[value.size - 2] == 0x90.toByte() && value[value.size - 1] == 0x00.toByte()
}

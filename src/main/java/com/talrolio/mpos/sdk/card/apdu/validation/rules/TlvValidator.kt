package com.talrolio.mpos.sdk.card.apdu.validation.rules

import com.talrolio.mpos.sdk.core.emv.Validator
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/** Accepts a TLV whose value length [validator] accepts; [name] says which check it is. */
class TlvValidator(private val validator: Validator<Int>, val name: String) : Validator<Tlv> {
    override fun validate(value: Tlv): Boolean = validator.validate(value.length)
}

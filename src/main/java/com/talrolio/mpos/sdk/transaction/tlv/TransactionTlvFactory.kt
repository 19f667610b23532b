/*
 * Builds the Tlv for one requested EMV tag from TransactionData. It returns null for any tag it
 * does not handle, so callers can skip unsupported tags.
 */
package com.talrolio.mpos.sdk.transaction.tlv

import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.getFormattedDate
import com.talrolio.mpos.sdk.core.extensions.toNumByteArray
import com.talrolio.mpos.sdk.transaction.TransactionData

fun createTlv(data: TransactionData, tag: String): Tlv? = when (tag) {
    Tag.AMOUNT_REFERENCE_CURRENCY.tag,
    Tag.TRANSACTION_CURRENCY_CODE.tag -> {
        // Both currency tags reuse the requested tag string and the numeric currency code in two
        // bytes, so the Tlv carries whichever of the two tags was asked for.
        Tlv(tag, data.currency.numericCode.toNumByteArray(2))
    }
    Tag.AMOUNT_OTHER_BINARY.tag -> {
        Tlv(Tag.AMOUNT_OTHER_BINARY.tag, data.emvCashbackAuthorized)
    }
    Tag.AMOUNT_OTHER_NUMERIC.tag -> {
        Tlv(Tag.AMOUNT_OTHER_NUMERIC.tag, data.emvCashbackAuthorized)
    }
    Tag.AMOUNT_AUTHORISED_BINARY.tag -> {
        Tlv(Tag.AMOUNT_AUTHORISED_BINARY.tag, data.emvAmountAuthorized)
    }
    Tag.AMOUNT_AUTHORISED_NUMERIC.tag -> {
        Tlv(Tag.AMOUNT_AUTHORISED_NUMERIC.tag, data.emvAmountAuthorized)
    }
    Tag.TRANSACTION_TYPE.tag -> {
        Tlv(Tag.TRANSACTION_TYPE.tag, data.type.emvValue)
    }
    Tag.TRANSACTION_DATE.tag -> {
        val formattedDate = getFormattedDate(data.transactionDate)
        Tlv(Tag.TRANSACTION_DATE.tag, formattedDate)
    }
    else -> null
}

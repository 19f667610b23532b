/*
 * Bundles the terminal qualifiers, amounts, country code, currency, date, type, extra data and
 * online flag for one transaction; only qualifiers and online are public fields.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.transactionparams

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.core.data.Amount
import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.transaction.TransactionType
import java.util.Currency

/**
 * The generated equals and hashCode compare the two ByteArray fields by identity, not content.
 */
internal data class TransactionParameters(
       @JvmField val qualifiers: TerminalTransactionQualifiers,
       private val amount: Amount,
       private val otherAmount: Amount,
       private val countryCode: String,
       private val currency: Currency,
       private val transactionDate: ByteArray,
       private val transactionType: TransactionType,
       private val extraData: ByteArray,
       @JvmField val online: Boolean
) {
    override fun toString(): String = toJSONString(this)
}

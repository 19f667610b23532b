package com.talrolio.mpos.sdk.transaction

import com.talrolio.mpos.sdk.core.data.Amount
import java.util.Currency
import java.util.Date

/** What the merchant asks for: type, amount (and cashback), date. */
class TransactionData @JvmOverloads constructor(
    val type: TransactionType,
    val amountAuthorized: Amount,
    val cashbackAmount: Amount? = null,
    val transactionDate: Date = Date()
) {
    val currency: Currency get() = amountAuthorized.currency

    /** Feature flags the caller may set for the kernel's optional feature sequence. */
    @JvmField
    var firstFeatureFlag = false

    @JvmField
    var secondFeatureFlag = false

    @JvmField
    var thirdFeatureFlag = false

    /** Set by the caller when this transaction may be authorised after the card has gone (deferred authorisation). */
    @JvmField
    var deferredAuthorizationEnabled = false

    /** Amount, authorised (9F02), n12. */
    val emvAmountAuthorized: ByteArray get() = amountAuthorized.getEmvFormattedAmount()

    /** Amount, other (9F03), n12; zero without cashback. */
    val emvCashbackAuthorized: ByteArray get() = (cashbackAmount ?: Amount(0.0, currency)).getEmvFormattedAmount(currency)
}

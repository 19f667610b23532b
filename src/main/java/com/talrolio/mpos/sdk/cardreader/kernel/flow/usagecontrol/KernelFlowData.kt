package com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol

import com.talrolio.mpos.sdk.transaction.TransactionType

/**
 * What the processing restrictions compare: the card's usage control and issuer country code
 * against the terminal's country code and transaction type, and the application version numbers
 * of card and terminal.
 */
class KernelFlowData(
    @JvmField val usageControl: ApplicationUsageControl,
    @JvmField val issuerCountryCode: ByteArray?,
    @JvmField val terminalCountryCode: String,
    @JvmField val transactionType: TransactionType,
    @JvmField val cardVersionNumber: String,
    @JvmField val applicationVersionNumber: String
)

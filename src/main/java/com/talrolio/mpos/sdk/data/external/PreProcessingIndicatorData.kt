/*
 * Carries the terminal transaction qualifiers, null by default, and whether the reader contactless
 * floor limit was exceeded.
 */
package com.talrolio.mpos.sdk.data.external

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers

data class PreProcessingIndicatorData(
    var terminalTransactionQualifiers: TerminalTransactionQualifiers? = null,
    var readerContactlessFloorLimitExceeded: Boolean = false
)

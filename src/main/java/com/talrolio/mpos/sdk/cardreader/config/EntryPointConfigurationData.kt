/*
 * Carries optional entry point settings: zero amount and status check flags, reader and terminal
 * limits as Amount values, transaction qualifiers and the extended selection flag.
 */
package com.talrolio.mpos.sdk.cardreader.config

import com.talrolio.mpos.sdk.core.data.Amount
import com.talrolio.mpos.sdk.core.extensions.toJSONString

/**
 * Every field is nullable, so an unset value stays distinct from false.
 */
data class EntryPointConfigurationData(
    val statusCheckSupported: Boolean?,
    val zeroAmountAllowed: Boolean?,
    val zeroAmountAllowedForOfflineAllowed: Boolean?,
    val readerContactlessTransactionLimit: Amount?,
    val readerContactlessFloorLimit: Amount?,
    val readerCvmRequiredLimit: Amount?,
    val terminalFloorLimit: Amount?,
    val terminalTransactionQualifiers: TerminalTransactionQualifiers?,
    val extendedSelectionSupportFlag: Boolean?
) {

    override fun toString(): String {
        return this.toJSONString()
    }
}

/*
 * Holds the settings for one application identifier and kernel pairing, with kernel feature flags
 * and an optional data container read list, and exposes the entry point limits and flags by
 * reading through to the nested EntryPointConfigurationData on each access.
 */
package com.talrolio.mpos.sdk.cardreader.config

import com.talrolio.mpos.sdk.core.extensions.toJSONString

data class CombinationConfiguration(
    val applicationIdentifier: String,
    var kernelId: String,
    val entryPointConfigurationData: EntryPointConfigurationData?,
    val deferredAuthorizationSupported: Boolean,
    val dataStorageSupported: Boolean,
    val extendedLoggingSupported: Boolean,
    val tearingRecoverySupported: Boolean,
    val dataContainerReadList: List<ByteArray>?
) {
    /**
     * Each pass-through getter yields null when entryPointConfigurationData is null, and otherwise
     * the nested value, which may itself be null.
     */
    val zeroAmountAllowed get() = entryPointConfigurationData?.zeroAmountAllowed
    val zeroAmountAllowedForOfflineAllowed get() = entryPointConfigurationData?.zeroAmountAllowedForOfflineAllowed
    val statusCheckSupported get() = entryPointConfigurationData?.statusCheckSupported
    val readerCvmRequiredLimit get() = entryPointConfigurationData?.readerCvmRequiredLimit
    val readerContactlessFloorLimit get() = entryPointConfigurationData?.readerContactlessFloorLimit
    val readerContactlessTransactionLimit get() = entryPointConfigurationData?.readerContactlessTransactionLimit
    val terminalFloorLimit get() = entryPointConfigurationData?.terminalFloorLimit
    val terminalTransactionQualifiers get() = entryPointConfigurationData?.terminalTransactionQualifiers
    val extendedSelectionSupportFlag get() = entryPointConfigurationData?.extendedSelectionSupportFlag

    /**
     * Renders the object through the toJSONString extension instead of the data class default
     * string.
     */
    override fun toString(): String {
        return this.toJSONString()
    }
}

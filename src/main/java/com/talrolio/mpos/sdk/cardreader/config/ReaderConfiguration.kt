package com.talrolio.mpos.sdk.cardreader.config

import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey

/**
 * Everything the reader needs: the terminal, the combinations allowed per transaction type and the
 * certification authority public keys by RID.
 */
data class ReaderConfiguration(
    val terminalConfiguration: TerminalConfiguration,
    val transactionTypeConfigurations: List<TransactionTypeConfiguration>,
    val caPublicKeys: Map<String, List<TerminalCAPublicKey>> = emptyMap()
) {
    override fun toString(): String = toJSONString(this)
}

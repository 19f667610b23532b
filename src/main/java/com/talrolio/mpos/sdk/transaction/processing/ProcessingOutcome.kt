package com.talrolio.mpos.sdk.transaction.processing

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.transaction.TransactionData

/** The data of the entry point's pre-processing: each combination with its indicators, and the transaction. */
class ProcessingOutcome(
    val combinations: List<Pair<CombinationConfiguration, PreProcessingIndicators>>,
    val transaction: TransactionData
)

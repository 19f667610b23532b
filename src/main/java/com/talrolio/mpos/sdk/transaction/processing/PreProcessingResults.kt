package com.talrolio.mpos.sdk.transaction.processing

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration

/** The combinations of the transaction type, each with its pre-processing indicators. */
class PreProcessingResults(@JvmField val combinations: List<Pair<CombinationConfiguration, PreProcessingIndicators>>)

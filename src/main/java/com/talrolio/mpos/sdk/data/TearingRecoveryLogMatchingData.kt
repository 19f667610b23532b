package com.talrolio.mpos.sdk.data

import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.KernelInfoData
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/**
 * Data matched against the reader state to recover from a transaction tearing event.
 */
data class TearingRecoveryLogMatchingData(val candidateAid: String?,
                                          val cardFeatureDescriptor: KernelInfoData?,
                                          val cardVersionNumber: Tlv?)

/*
 * Describes an application candidate for selection. It is built either from a terminal combination
 * configuration or from external candidate data, and it derives its selection priority from the
 * application priority indicator. Equality and hashing use only the ADF name, AID, kernel ID,
 * priority indicator, extended-selection flag and extended selection data, so the capability flags
 * and the read list do not tell candidates apart. getADFNameWithExtendedSelection gives the name
 * used for selection, with extended selection data appended as hex when that is enabled.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.model

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.toHexString
import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.core.extensions.toUnsignedInt
import com.talrolio.mpos.sdk.data.external.ApplicationCandidateData

class Candidate(
    val adfName: String,
    val aid: String,
    val kernelId: String,
    private val applicationPriorityIndicator: Tlv,
    private val extendedSelection: Boolean?,
    val extendedSelectionData: Tlv,
    val deferredAuthorizationSupported: Boolean,
    val dataStorageSupported: Boolean,
    val extendedLoggingSupported: Boolean,
    val tearingRecoverySupported: Boolean,
    val dataContainerReadList: List<ByteArray>
) {
    private var zeroOrNoPriority = 0
    private val defaultPriority = 15

    /**
     * Builds a candidate from a configuration. The ADF name and AID both take the configured
     * application identifier. The priority indicator is created without a value, so priority falls
     * to 15. A missing extended selection TLV becomes an empty tag, and a missing read list
     * becomes empty.
     */
    constructor(
        extendedSelectionData: Tlv?,
        configuration: CombinationConfiguration
    ) : this(
        adfName = configuration.applicationIdentifier,
        aid = configuration.applicationIdentifier,
        kernelId = configuration.kernelId,
        applicationPriorityIndicator = Tlv(Tag.APPLICATION_PRIORITY_INDICATOR.tag),
        extendedSelection = configuration.extendedSelectionSupportFlag,
        extendedSelectionData = extendedSelectionData ?: Tlv(Tag.EXTENDED_SELECTION.tag),
        deferredAuthorizationSupported = configuration.deferredAuthorizationSupported,
        dataStorageSupported = configuration.dataStorageSupported,
        extendedLoggingSupported = configuration.extendedLoggingSupported,
        tearingRecoverySupported = configuration.tearingRecoverySupported,
        dataContainerReadList = configuration.dataContainerReadList ?: emptyList()
    )

    /**
     * Builds a candidate from external candidate data, taking the priority indicator value from
     * it. Extended selection is fixed to false, so getADFNameWithExtendedSelection returns the
     * plain ADF name.
     */
    constructor(
        candidateData: ApplicationCandidateData
    ) : this(
        adfName = candidateData.adfName,
        aid = candidateData.applicationIdentifier,
        kernelId = candidateData.kernelId,
        applicationPriorityIndicator = Tlv(Tag.APPLICATION_PRIORITY_INDICATOR.tag, candidateData.applicationPriorityIndicator),
        extendedSelection = false,
        extendedSelectionData = Tlv(Tag.EXTENDED_SELECTION.tag),
        deferredAuthorizationSupported = candidateData.deferredAuthorizationSupported,
        dataStorageSupported = candidateData.dataStorageSupported,
        extendedLoggingSupported = candidateData.extendedLoggingSupported,
        tearingRecoverySupported = candidateData.tearingRecoverySupported,
        dataContainerReadList = candidateData.dataContainerReadList
    )

    /**
     * Reads the priority from b4-b1 of the first byte, e.g. 0x81 gives 1, 0x00 or an absent value gives
     * 15. Declared after zeroOrNoPriority and defaultPriority, which must be initialised first or
     * this would read 0 for both.
     */
    val priority: Int = applicationPriorityIndicator.content
        ?.firstOrNull()
        ?.toUnsignedInt()
        ?.and(0x0F)
        ?.takeIf { it > zeroOrNoPriority }
        ?: defaultPriority

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass !== other.javaClass) return false

        other as Candidate

        if (adfName != other.adfName) return false
        if (aid != other.aid) return false
        if (kernelId != other.kernelId) return false
        if (applicationPriorityIndicator != other.applicationPriorityIndicator) return false
        if (extendedSelection != other.extendedSelection) return false
        if (extendedSelectionData != other.extendedSelectionData) return false

        return true
    }

    /**
     * Appends data only when the content is non-null and the flag is exactly true. For example,
     * content bytes 01 02 add their hex form after the name, while a null or false flag returns
     * the name unchanged.
     */
    fun getADFNameWithExtendedSelection(): String {
        val adfName = StringBuilder(adfName)
        val extendedSelection = extendedSelectionData.content

        if (extendedSelection != null && this.extendedSelection == true) {
            adfName.append(extendedSelection.toHexString())
        }
        return adfName.toString()
    }

    /**
     * Combines the same six fields that equals compares, which keeps hashCode consistent with
     * equals; a null extendedSelection contributes 0.
     */
    override fun hashCode(): Int {
        var result = adfName.hashCode()
        result = 31 * result + aid.hashCode()
        result = 31 * result + kernelId.hashCode()
        result = 31 * result + applicationPriorityIndicator.hashCode()
        result = 31 * result + (extendedSelection?.hashCode() ?: 0)
        result = 31 * result + extendedSelectionData.hashCode()
        return result
    }

    override fun toString(): String {
        return this.toJSONString()
    }
}

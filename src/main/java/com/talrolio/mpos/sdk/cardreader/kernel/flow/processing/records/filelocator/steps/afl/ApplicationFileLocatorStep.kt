/*
 * Reads the Application File Locator from the lookup output. onMissing builds a nested flow of
 * four TvrValidationFlow checks, each pairing a card data tag with an integer range, and starts it
 * as a child node; when its pipeline completes, the current node is finished.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.afl

import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput
import com.talrolio.mpos.sdk.cardreader.kernel.flow.tvrvalidation.TvrValidationFlow
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.pipeline.builder.pipeline
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.ProcessingAction
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

internal class ApplicationFileLocatorStep : TlvCheckStep<TlvLookupStepOutput>() {
    /**
     * Passed with the Track 2 equivalent data check; the other three ranges each admit only a
     * single value.
     */
    private val sfiRange = 0..19
    private val recordRange = 1..1
    private val effectiveDateRange = 3..3
    private val versionRange = 2..2

    /**
     * findTlv never returns null, so an absent AFL comes back as a Tlv holding only its tag.
     */
    override fun lookup(node: TransactionNode<TlvLookupStepOutput>): Tlv =
        node.data.findTlv(Tag.APPLICATION_FILE_LOCATOR_AFL.tag)

    override fun describe(): String = "ApplicationFileLocatorStep"

    // Checks the mandatory card data tags in a nested pipeline.
    override fun onMissing(tlv: Tlv, node: TransactionNode<TlvLookupStepOutput>) {
        // The child runs over this same TlvLookupStepOutput.
        val flowContainerStep = ProcessingAction(node.data)
        val result = FlowBuilder<TlvLookupStepOutput>().add(
            TvrValidationFlow(Tag.TRACK_2_EQUIVALENT_DATA, sfiRange)
        ).add(
            TvrValidationFlow(
                Tag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER,
                recordRange
            )
        ).add(
            TvrValidationFlow(
                Tag.APPLICATION_EFFECTIVE_DATE,
                effectiveDateRange
            )
        ).add(TvrValidationFlow(Tag.APPLICATION_VERSION_NUMBER_CARD, versionRange))
        // Unlike TagPresenceStep, which advances its node, completion here calls finish.
        node.startChild(flowContainerStep, result.pipeline { node.finish() }.build())
    }
}

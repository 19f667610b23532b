package com.talrolio.mpos.sdk.engine

import com.talrolio.mpos.sdk.card.CardCommands
import com.talrolio.mpos.sdk.card.connectors.CardConnector
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.OfflineOnlyAction
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse.SelectionPipelineAction
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.AdfSelectionHandler
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.CvmDispatchStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.entrypoint.EntryPointCheck
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.KernelSequence
import com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.GpoFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.PrepareFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.KernelFlowSetup
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.ReadRecordFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sda.SignedDataFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.TerminalActionFlow
import com.talrolio.mpos.sdk.config.MPosConfiguration
import com.talrolio.mpos.sdk.data.external.PreProcessingIndicatorData
import com.talrolio.mpos.sdk.transaction.TransactionData
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicators
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome
import com.talrolio.mpos.sdk.transaction.flow.ProcessingAction
import com.talrolio.mpos.sdk.cardreader.entrypoint.checks.StatusCheckFlagStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.checks.ZeroAmountFlagStep
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingResults

/**
 * Runs one transaction against the card behind [connector]: entry point (pre-processing flags,
 * offline-only terminal check, PPSE, candidate list, final selection), then the kernel (GET PROCESSING OPTIONS and the
 * checks of its answer, optional features and tearing recovery, READ RECORD, processing restrictions, offline data authentication, CVM selection, terminal action
 * analysis) up to the outcome.
 */
class FlowEngine(private val configuration: MPosConfiguration, private val connector: CardConnector) {

    /** The transaction of the last [run]. */
    lateinit var transaction: TransactionNode.Transaction
        private set

    /** Runs the transaction and returns its result code (see ResultCodes). */
    fun run(transactionData: TransactionData): Int {
        val readerConfiguration = configuration.readerConfiguration
        val cardCommands = CardCommands().apply { cardConnector = connector }
        transaction = TransactionNode.Transaction(readerConfiguration, transactionData, cardCommands)
        transaction.context.preProcessingResults = PreProcessingResults(
            readerConfiguration.transactionTypeConfigurations
                .filter { it.transactionType == transactionData.type }
                .flatMap { it.combinationConfigurations }
                .map { it to PreProcessingIndicators() }
        )
        val root = FlowBuilder<TransactionNode<*>>()
            .add(PreProcessing())
            .add(OfflineOnlyAction())
            .add(SelectionPipelineAction())
            .add(AdfSelectionHandler())
            .add(KernelActivation())
            .add(PrepareFlow())
            .add(GpoFlow())
            .add(KernelSequence())
            .add(EntryPointCheck())
            .add(ReadRecordFlow())
            .add(KernelFlowSetup())
            .add(SignedDataFlow())
            .add(CvmDispatchStep())
            .add(TerminalActionFlow())
            .add(CardDecision())
        TransactionNode(transactionData, root.steps.toList(), null, transaction).start()
        return transaction.resultCode!!
    }

    /**
     * The entry point's pre-processing of the combinations: status check and zero amount flags
     * (a combination that does not allow a zero amount is left out of the selection).
     */
    private class PreProcessing : TransactionStep {
        override fun execute(node: TransactionNode<*>) {
            val outcome = ProcessingOutcome(node.context.preProcessingResults!!.combinations, node.transactionData)
            node.startChild(ProcessingAction(outcome), FlowBuilder<ProcessingOutcome>()
                .add(StatusCheckFlagStep())
                .add(ZeroAmountFlagStep()))
        }
    }

    /**
     * Hands the kernel the settings of the selected combination: its terminal transaction
     * qualifiers, whether the amount exceeds its contactless floor limit, the terminal exception file.
     */
    private class KernelActivation : TransactionStep {
        override fun execute(node: TransactionNode<*>) {
            val candidate = node.flowData.candidateSelection.current
            val combination = node.context.preProcessingResults?.combinations?.map { it.first }?.firstOrNull {
                candidate != null && candidate.aid.startsWith(it.applicationIdentifier) && candidate.kernelId == it.kernelId
            }
            val processingData = node.processingData
            processingData.selection.candidate = candidate
            processingData.terminalQualifiers =
                combination?.terminalTransactionQualifiers?.copy() ?: TerminalTransactionQualifiers(ByteArray(4))
            val floorLimit = combination?.readerContactlessFloorLimit
            processingData.readerIndicators = PreProcessingIndicatorData(
                processingData.terminalQualifiers,
                floorLimit != null && node.transactionData.amountAuthorized.value > floorLimit.value
            )
            processingData.exceptionFile = node.config.terminalConfiguration.exceptionFile
            node.advance()
        }
    }

    /**
     * The card's own decision when terminal action analysis left it standing: an ARQC asks for an
     * online authorisation; a TC is approved offline (the flow ends with DEFAULT).
     */
    private class CardDecision : TransactionStep {
        override fun execute(node: TransactionNode<*>) {
            val cid = node.getKernelContext().getCtqFlags()
            if (cid.onlyEighthSet) node.goOnline() else node.advance()
        }
    }
}

package com.talrolio.mpos.sdk.engine

import com.talrolio.mpos.sdk.card.CardCommands
import com.talrolio.mpos.sdk.card.connectors.CardConnector
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.cardreader.entrypoint.state.EntryPointState
import com.talrolio.mpos.sdk.cardreader.entrypoint.state.steps.CancelJobStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.state.steps.HoldTimeStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.state.steps.PresentCardStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.OnlineCryptogramStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.OfflineOnlyAction
import com.talrolio.mpos.sdk.cardreader.entrypoint.process.EntryPointStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse.SelectionPipelineAction
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.AdfSelectionHandler
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.CvmDispatchStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.deferredauthorization.DeferredAuthorizationStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.entrypoint.EntryPointCheck
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.KernelSequence
import com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.GpoFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.PrepareFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.KernelFlowSetup
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.ReadDataStorageFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.ReadRecordFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sda.SignedDataFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.steps.KernelStepChain
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.TerminalActionFlow
import com.talrolio.mpos.sdk.config.MPosConfiguration
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.data.ReaderDataHolder
import com.talrolio.mpos.sdk.data.ReaderEvent
import com.talrolio.mpos.sdk.data.external.PreProcessingIndicatorData
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageHandler
import com.talrolio.mpos.sdk.transaction.TransactionData
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.ProcessingAction
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicators
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingResults

/**
 * Runs one transaction against the card behind [connector]: entry point (pre-processing of amount and limits,
 * offline-only terminal check, the wait for the card, PPSE, candidate list, final selection), then the kernel (FCI preparation, optional features and
 * tearing recovery, read data storage, GET PROCESSING OPTIONS and the checks of its answer, READ RECORD, write data storage,
 * processing restrictions, offline data authentication, CVM selection, terminal action analysis, deferred authorisation) up to
 * the outcome.
 */
class FlowEngine(private val configuration: MPosConfiguration, private val connector: CardConnector) {

    /** The transaction of the last [run]. */
    lateinit var transaction: TransactionNode.Transaction
        private set

    /** The host that answers the kernel's read data storage request (when card and combination support data storage). */
    var dataStorageHandler = DataStorageHandler { _, _ -> }

    /** The cardholder messages and the wait for the card (hold time, timeout) of each [run]. */
    var entryPointState = EntryPointState(null, null, null, false)

    /** The log of a torn transaction, kept from one [run] to the next. */
    private val readerLog = ReaderDataHolder()

    /** Runs the transaction and returns its result code (see ResultCodes). */
    fun run(transactionData: TransactionData): Int {
        val readerConfiguration = configuration.readerConfiguration
        val cardCommands = CardCommands().apply { cardConnector = connector }
        transaction = TransactionNode.Transaction(readerConfiguration, transactionData, cardCommands, readerLog)
        transaction.dataStorageHandler = dataStorageHandler
        transaction.entryPointState = entryPointState
        transaction.context.preProcessingResults = PreProcessingResults(
            readerConfiguration.transactionTypeConfigurations
                .filter { it.transactionType == transactionData.type }
                .flatMap { it.combinationConfigurations }
                .map { it to PreProcessingIndicators() }
        )
        val root = FlowBuilder<TransactionNode<*>>()
            .add(EntryPointStep())
            .add(OfflineOnlyAction())
            .add(CardPresentation())
            .add(SelectionPipelineAction())
            .add(AdfSelectionHandler())
            .add(LogWhenTorn(FlowBuilder<TransactionNode<*>>()
                .add(KernelActivation())
                .add(PrepareFlow())
                .add(KernelSequence())
                .add(EntryPointCheck())
                .add(ReadDataStorageFlow())
                .add(GpoFlow())
                .add(ReadRecordFlow())
                .add(WhenDataStorageEnabled(KernelStepChain()))
                .add(KernelFlowSetup())
                .add(SignedDataFlow())
                .add(CvmDispatchStep())
                .add(TerminalActionFlow())
                .add(CardDecision())))
        TransactionNode(transactionData, root.steps.toList(), null, transaction).start()
        // The card comes, and the host may answer the data storage request, later from their own threads.
        transaction.done.await()
        cardCommands.disable()
        if (transaction.processingData.tearingFromLog && transaction.resultCode != ResultCodes.TRY_AGAIN) readerLog.clear()
        return transaction.resultCode!!
    }

    /**
     * Asks the cardholder for the card, waits the hold time, then arms the card link and waits for the
     * card (the connector's callback) until the entry point state's timeout, which ends the run CANCELLED.
     */
    private class CardPresentation : TransactionStep {
        override fun execute(node: TransactionNode<*>) = node.startChild(ProcessingAction(node.entryPointState),
            FlowBuilder<EntryPointState>().add(PresentCardStep()).add(HoldTimeStep()).add(CancelJobStep()))
    }

    /**
     * Runs the kernel's [steps]; when the card leaves the field (its connector throws) after it answered GET PROCESSING
     * OPTIONS and tearing recovery is enabled, the reader log keeps the transaction (AID, card feature
     * descriptor and version, the card's TLVs, the PDOL data) and the run ends TRY_AGAIN, else FAILED.
     */
    private class LogWhenTorn(private val steps: FlowBuilder<*>) : TransactionStep {
        override fun execute(node: TransactionNode<*>) {
            try {
                node.startSequence(steps)
            } catch (e: RuntimeException) {
                val data = node.processingData
                if (data.cardResponse == null || !data.tearingRecoveryEnabled) return node.fail()
                val cardTlvs = data.getTlvList().fold(byteArrayOf()) { bytes, tlv -> bytes + tlv.toByteArray() }
                node.getReaderState().applyEvent(ReaderEvent(1, data.processingEvent(), data.selection.candidate?.aid,
                    data.getTlv(Tag.CARD_FEATURE_DESCRIPTOR.tag) ?: Tlv(Tag.CARD_FEATURE_DESCRIPTOR.tag),
                    data.getContentTlv() ?: Tlv(Tag.CARD_FEATURE_VERSION_NUMBER.tag),
                    Tlv(Tag.RESPONSE_MESSAGE_TEMPLATE_FORMAT_2.tag, cardTlvs)))
                node.finish(ResultCodes.TRY_AGAIN)
            }
        }
    }

    /**
     * Hands the kernel the settings of the selected combination: its terminal transaction qualifiers (CVM
     * required when pre-processing found the amount at or above the reader CVM required limit), whether
     * pre-processing found the amount above its floor limit, the terminal exception file, whether the reader
     * log holds a torn transaction; a status check or a zero amount asks for an online cryptogram.
     */
    private class KernelActivation : TransactionStep {
        override fun execute(node: TransactionNode<*>) {
            val candidate = node.flowData.candidateSelection.current
            val selected = node.context.preProcessingResults?.combinations?.firstOrNull { (it) ->
                candidate != null && candidate.aid.startsWith(it.applicationIdentifier) && candidate.kernelId == it.kernelId
            }
            val combination = selected?.first
            val processingData = node.processingData
            processingData.selection.candidate = candidate
            processingData.terminalQualifiers =
                combination?.terminalTransactionQualifiers?.copy() ?: TerminalTransactionQualifiers(ByteArray(4))
            processingData.readerIndicators = PreProcessingIndicatorData(
                processingData.terminalQualifiers,
                selected?.second?.readerContactlessFloorLimitExceeded == true
            )
            val indicators = selected?.second
            if (indicators?.readerCvmRequiredLimitExceeded == true) processingData.terminalQualifiers.isCvmRequired = true
            processingData.exceptionFile = node.config.terminalConfiguration.exceptionFile
            processingData.detectedTearing = !node.getReaderState().isEmpty()
            if (indicators?.statusCheckRequestedFlag == true || indicators?.zeroAmountFlag == true) {
                OnlineCryptogramStep().execute(node)
            } else {
                node.advance()
            }
        }
    }

    /** Runs [step] only when card and combination support data storage (see KernelSequence). */
    private class WhenDataStorageEnabled(private val step: TransactionStep) : TransactionStep {
        override fun execute(node: TransactionNode<*>) {
            if (node.processingData.dataStorageEnabled) step.execute(node) else node.advance()
        }
    }

    /**
     * The card's own decision when terminal action analysis left it standing: an ARQC asks for an
     * online authorisation unless it may be deferred (DeferredAuthorizationStep: the flow then ends
     * with DEFAULT, the ARQC kept for the later authorisation); a TC is approved offline (DEFAULT).
     */
    private class CardDecision : TransactionStep {
        override fun execute(node: TransactionNode<*>) {
            val cid = node.getKernelContext().getCtqFlags()
            if (cid.onlyEighthSet) DeferredAuthorizationStep().execute(node) else node.advance()
        }
    }
}

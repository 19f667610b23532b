package com.talrolio.mpos.sdk.transaction.flow

import com.talrolio.mpos.sdk.card.CardCommands
import com.talrolio.mpos.sdk.card.CardConnectionCallback
import com.talrolio.mpos.sdk.cardreader.entrypoint.state.EntryPointState
import com.talrolio.mpos.sdk.core.concurent.DiscoverJob
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList
import com.talrolio.mpos.sdk.card.apdu.result.select.FciSelectResponse
import com.talrolio.mpos.sdk.transaction.TransactionData
import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.ByteInfoData
import com.talrolio.mpos.sdk.cardreader.kernel.flow.ctq.CtqFlags
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest
import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType
import com.talrolio.mpos.sdk.chain.PipelineResult
import com.talrolio.mpos.sdk.data.ReaderDataHolder
import com.talrolio.mpos.sdk.errors.MposException
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageHandler
import com.talrolio.mpos.sdk.data.ReaderState
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingResults
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags

/**
 * A running flow: its [data], its steps, and the transaction it belongs to. A step ends by calling
 * [advance] (next step; after the last one the parent flow goes on), [finish] (the whole
 * transaction ends with a result code) or by starting a child flow.
 */
class TransactionNode<T> @JvmOverloads internal constructor(
    val data: T,
    private val steps: List<TransactionStep>,
    internal val parent: TransactionNode<*>?,
    private val transaction: Transaction,
    private val onDone: (() -> Unit)? = null
) : TransactionActions {
    private var index = -1

    /** The state shared by every flow of one transaction. */
    class Transaction @JvmOverloads constructor(
        val config: ReaderConfiguration,
        val transactionData: TransactionData,
        val cardCommands: CardCommands,
        val readerState: ReaderState = ReaderDataHolder()
    ) {
        val context = Context()
        val flowData = FlowData(context)
        val processingData = ProcessingData()

        /** Counted down when the transaction has its result code. */
        internal val done = java.util.concurrent.CountDownLatch(1)
        var resultCode: Int? = null
            set(value) {
                field = value
                done.countDown()
            }

        /** What the card asks for when the result code is TRY_AGAIN. */
        var tryAgainOutcome: TryAgainOutcomeType? = null
        var cardReadCompleted = false
        var entryPointState = EntryPointState(null, null, null, false)

        /** The messages for the cardholder, in the order the flow asked for them. */
        val uiRequests = mutableListOf<UiRequest>()

        /** The host that answers the kernel's data storage request; without one no answer comes. */
        var dataStorageHandler = DataStorageHandler { _, _ -> }
    }

    /** What the entry point found: the combinations after pre-processing, the candidates. */
    class Context {
        @JvmField
        var preProcessingResults: PreProcessingResults? = null

        @JvmField
        var candidateList: CandidateList? = null
    }

    /**
     * The candidates in selection order (highest priority first, equal priorities in list order),
     * the one being tried, and the answer of the one selected.
     */
    class CandidateSelection(private val context: Context) {
        var iterator: ListIterator<Candidate>? = null
        val candidates: List<Candidate> get() = context.candidateList?.candidates?.sortedBy { it.priority } ?: emptyList()
        var current: Candidate? = null
    }

    class FlowData(context: Context) {
        val candidateSelection = CandidateSelection(context)
        var selectedResponse: FciSelectResponse? = null

        /** The entry point's pre-processing: the combinations with their indicators. */
        var processingOutcome: ProcessingOutcome? = null
    }

    val config: ReaderConfiguration get() = transaction.config
    val transactionData: TransactionData get() = transaction.transactionData
    val cardCommands: CardCommands get() = transaction.cardCommands
    val context: Context get() = transaction.context
    val flowData: FlowData get() = transaction.flowData
    val processingData: ProcessingData get() = transaction.processingData

    fun processingData(): ProcessingData = processingData

    /**
     * Runs [action], then the flow goes on; an error of the library (card I/O) goes to [onSdkError],
     * any other exception to [onError].
     */
    fun executeSafely(action: () -> Unit, onError: (Exception) -> Unit, onSdkError: (MposException) -> Unit) {
        try {
            action()
        } catch (e: MposException) {
            onSdkError(e)
            return
        } catch (e: Exception) {
            onError(e)
            return
        }
        advance()
    }

    /** Runs [operation] and hands its result to [onSuccess]; an exception goes to [onFailure] (by default the transaction fails). */
    fun <R> executeSafely(operation: () -> R, onSuccess: (R) -> Unit, onFailure: () -> Unit = { fail() }) {
        val result = try {
            operation()
        } catch (e: Exception) {
            onFailure()
            return
        }
        onSuccess(result)
    }

    /** The host's side of the transaction. */
    fun actions(): DataStorageHandler = transaction.dataStorageHandler

    /** The card's decision (CID 9F27), the TVR and the card processing requirements (CPR). */
    inner class KernelContext {
        fun getCtqFlags(): CtqFlags = CtqFlags(processingData.findTlv(Tag.CRYPTOGRAM_INFORMATION_DATA.tag)?.content)

        fun getByteInfoFlags(): ByteInfoFlags = processingData.byteInfoFlags

        fun getByteInfoData(): ByteInfoData = ByteInfoData(processingData.findTlv(Tag.CARD_PROCESSING_REQUIREMENTS_CPR.tag)?.content)
    }

    fun getKernelContext(): KernelContext = KernelContext()

    /** Shows a message to the cardholder. */
    fun sendUiRequest(request: UiRequest) {
        transaction.uiRequests.add(request)
    }

    inner class UiRequestHandler {
        fun handle(node: TransactionNode<*>, request: UiRequest) = node.sendUiRequest(request)
    }

    fun getUiRequestHandler(): UiRequestHandler = UiRequestHandler()

    val entryPointState: EntryPointState get() = transaction.entryPointState

    /** Runs [block] after [timeoutMillis] on a background timer. */
    fun executeJob(timeoutMillis: Long, block: () -> Unit): DiscoverJob<Unit> = DiscoverJob(timeoutMillis, block)

    /** The wait for a card: callbacks are told when a card is in the field. */
    inner class CardConnection {
        fun addCallback(callback: CardConnectionCallback) = cardCommands.enable(callback)
    }

    val cardConnection: CardConnection get() = CardConnection()

    /** Stops waiting for a card: no further card is reported, the link stays armed for the commands. */
    fun cancel() = cardCommands.cardConnector.setOnConnectionEstablishedCallback(null)

    /** The card has given all its records; it may be removed. */
    fun completeCardRead() {
        transaction.cardReadCompleted = true
    }

    fun data(): T = data

    /** Sends GET PROCESSING OPTIONS with the data of a data storage container ([reference] in P1). */
    inner class CommandSender {
        fun send(reference: Int, data: ByteArray) = cardCommands.getDataProcessingOptions(reference, data)
    }

    fun getCommandSender(): CommandSender = CommandSender()

    private val ended: Boolean get() = transaction.resultCode != null

    internal fun start() {
        index = -1
        advance()
    }

    /** Runs the next step; after the last step the parent flow goes on. */
    fun advance() {
        if (ended) return
        index++
        if (index < steps.size) {
            steps[index].execute(this)
        } else if (index == steps.size) {
            onDone?.invoke() ?: parent?.advance() ?: finish(ResultCodes.DEFAULT)
        }
    }

    /** Ends this flow; the parent flow goes on. */
    fun complete() {
        if (index >= steps.size) return
        index = steps.size - 1
        advance()
    }

    /** Ends the transaction with [resultCode]. */
    fun complete(resultCode: Int) = finish(resultCode)

    override fun finish(resultCode: Int) {
        if (!ended) transaction.resultCode = resultCode
    }

    /** Ends this flow without a result code of its own; the parent flow goes on. */
    fun finish() = complete()

    /** Shows [message] to the cardholder (when given), then ends the transaction with [resultCode]. */
    fun finish(resultCode: Int, message: UiRequest.MessageIdentifier?) {
        if (message != null && !ended) sendUiRequest(UiRequest(message))
        finish(resultCode)
    }

    /** Ends the transaction as FAILED. */
    fun fail() = finish(ResultCodes.FAILED)

    fun fail(message: UiRequest.MessageIdentifier?) = finish(ResultCodes.FAILED, message)

    fun abort() = fail()

    /** Leaves this step without a decision of its own; the flow goes on. */
    fun skip() = advance()

    /** Ends the transaction so that the card is presented again ([type] tells why). */
    fun tryAgain(type: TryAgainOutcomeType) {
        if (ended) return
        transaction.tryAgainOutcome = type
        finish(ResultCodes.TRY_AGAIN)
    }

    fun decline() = finish(ResultCodes.DECLINED)

    fun goOnline() = finish(ResultCodes.ONLINE_REQUEST)

    fun switchInterface() = finish(ResultCodes.TRY_ANOTHER_INTERFACE)

    fun onPidLimitReached() = finish(ResultCodes.PID_LIMIT_REACHED)

    /** The transaction may be authorised later: the flow goes on. */
    fun continueTransaction() = advance()

    /** The transaction cannot wait for a later authorisation: it ends with an online request now. */
    fun authorizeDeferred() = goOnline()

    /** Runs the steps of [pipeline] as a child flow; when they are done, its callback goes on instead of this flow. */
    fun <S> startChild(action: FlowAction<S>, pipeline: PipelineResult) {
        lateinit var child: TransactionNode<S>
        child = TransactionNode(action.create(this), pipeline.steps, this, transaction) { pipeline.onSuccess(child) }
        child.start()
    }

    /** Runs the steps of [builder] one after another as a child flow on this node's data. */
    fun startSequence(builder: FlowBuilder<*>) = startChild(ProcessingAction(data), builder)

    /** The certification authority public key of [rid] with index [index] (hex), null when the reader has none. */
    fun findCaPublicKey(rid: String, index: String): TerminalCAPublicKey? =
        config.caPublicKeys[rid]?.firstOrNull { it.publicKeyIndex.equals(index, ignoreCase = true) }

    /** The reader's log of torn transactions. */
    fun getReaderState(): ReaderState = transaction.readerState

    /** Runs the steps of [builder] as a child flow whose data [action] makes from this node. */
    fun <S> startChild(action: FlowAction<S>, builder: FlowBuilder<*>) {
        TransactionNode(action.create(this), builder.steps.toList(), this, transaction).start()
    }

    /** Runs [block], then [then]; an exception ends the transaction as FAILED. */
    fun executeSafely(block: () -> Unit) = executeSafely(block) {}

    fun executeSafely(block: () -> Unit, then: () -> Unit) {
        try {
            block()
        } catch (e: RuntimeException) {
            finish(ResultCodes.FAILED)
            return
        }
        then()
    }
}

package com.talrolio.mpos.sdk.transaction.processing

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2
import com.talrolio.mpos.sdk.core.data.ByteInfo
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.data.ExpiryDate
import com.talrolio.mpos.sdk.data.WriteDataStorageTemplate
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage
import com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage.ClearableByteFlags
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container.ContainerRecord
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage.ContainerContent
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate
import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.ByteInfoData
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.KernelInfoData
import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.CcvResult
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataAuthenticationData
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordEntry
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.data.external.PreProcessingIndicatorData
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters
import com.talrolio.mpos.sdk.transaction.processing.response.ResponseData
import java.security.SecureRandom

/**
 * The kernel's data of one transaction: the TLVs the card returned, by tag, and the terminal
 * verification results (TVR).
 */
class ProcessingData {
    private val tlvDatabase = linkedMapOf<String, Tlv>()

    /** Terminal verification results (95). */
    val byteInfoFlags = ByteInfoFlags()

    fun byteInfoFlags(): ByteInfoFlags = byteInfoFlags

    fun getVerificationResults(): ByteInfoFlags = byteInfoFlags

    fun verificationResults(): ByteInfoFlags = byteInfoFlags

    /** Transaction status information (9B). */
    private val responseData = ResponseData()

    fun getResponseData(): ResponseData = responseData

    fun responseData(): ResponseData = responseData

    /** Terminal transaction qualifiers (9F66) of the selected combination. */
    var terminalQualifiers = TerminalTransactionQualifiers(ByteArray(4))

    fun getTerminalTransactionQualifiers(): TerminalTransactionQualifiers = terminalQualifiers

    /** The pre-processing indicators of the selected combination. */
    var readerIndicators = PreProcessingIndicatorData()

    /** Card processing requirements (CPR). */
    fun getByteInfoData(): ByteInfoData = ByteInfoData(findTlv(Tag.CARD_PROCESSING_REQUIREMENTS_CPR.tag)?.content)

    private var ccvResult: CcvResult? = null

    /** The CD-CVM result, read from the card processing requirements when first asked for. */
    fun getCcvResult(): CcvResult = ccvResult ?: CcvResult(getByteInfoData(), responseData.byteInfo).also { ccvResult = it }

    /** Whether offline data authentication (TSI byte 1 bit 8) and cardholder verification (bit 7) were performed. */
    class AuthenticationStatus(@JvmField val odaPerformed: Boolean, @JvmField val cardholderActivationPerformed: Boolean)

    fun getAuthenticationStatus() = AuthenticationStatus(
        responseData.byteInfo.getBitValue(ByteInfo.BitIndex.EIGHTH),
        responseData.byteInfo.getBitValue(ByteInfo.BitIndex.SEVENTH)
    )

    /** The card's signed dynamic application data (9F4B), when it gave one. */
    fun getAuthenticationData(): ByteArray? = findTlv(Tag.SIGNED_DYNAMIC_APPLICATION_DATA.tag)?.content

    /** The card's track 2 equivalent data (57); null until the card gave it. */
    fun cardData(): Tlv? = findTlv(Tag.TRACK_2_EQUIVALENT_DATA.tag)

    /** The CVM and UI request of the outcome. */
    @JvmField
    var outcomeParameters: OutcomeParameters? = null

    /** The terminal exception file: PANs of cards the terminal refuses (hex). */
    var exceptionFile: List<String> = emptyList()

    fun hashList(): List<ByteArray> = exceptionFile.map { it.hexToByteArray() }

    /** The card's PAN (5A), as the exception file lists it. */
    inner class CardHash {
        fun bytes(): ByteArray = findTlv(Tag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN.tag)?.content ?: byteArrayOf()
    }

    fun cardHash() = CardHash()

    /** The candidate the entry point selected. */
    class Selection {
        @JvmField
        var candidate: Candidate? = null
    }

    @JvmField
    val selection = Selection()

    /** Card feature descriptor: what the card supports of data storage, extended logging, tearing recovery. */
    fun getKernelInfoData(): KernelInfoData? = findTlv(Tag.CARD_FEATURE_DESCRIPTOR.tag)?.content?.let { KernelInfoData(it) }

    /** Card feature version number. */
    fun getContentTlv(): Tlv? = findTlv(Tag.CARD_FEATURE_VERSION_NUMBER.tag)

    /** How the kernel's optional feature sequence ended. */
    class Outcome {
        @JvmField
        var error: String? = null

        @JvmField
        var finished = false
    }

    @JvmField
    val outcome = Outcome()

    /** Flags of the kernel's earlier processing; the prepare phase clears them and stops when one is still set. */
    @JvmField
    var primaryFlag = false

    @JvmField
    var secondaryFlag = false

    @JvmField
    var tertiaryFlag = false

    /** The optional features both card and reader support for this transaction. */
    @JvmField
    var dataStorageEnabled = false

    @JvmField
    var extendedLoggingEnabled = false

    @JvmField
    var tearingRecoveryEnabled = false

    fun isTearingRecoverySupported() = tearingRecoveryEnabled

    /** Set when the card was removed during an earlier transaction (torn), so the reader log may hold its data. */
    @JvmField
    var detectedTearing = false

    /** Set when the data of the torn transaction was restored from the reader log. */
    @JvmField
    var tearingFromLog = false

    /** The card's TLVs by tag (without the records). */
    fun getTlvDatabase(): MutableMap<String, Tlv> = tlvDatabase

    /** Set when the card gave no usage control or issuer country code, so the usage checks do not apply. */
    @JvmField
    var notApplicable = false

    private val cardFlags = ByteInfoFlags()

    fun cardFlags(): ByteInfoFlags = cardFlags

    fun getTlv(tag: String): Tlv? = findTlv(tag)

    /** Stores the TLVs; a later TLV replaces an earlier one with the same tag. */
    fun addTlvs(tlvs: List<Tlv>) = tlvs.forEach { tlvDatabase[it.tag] = it }

    /** The TLVs of the records read (70 templates). */
    val recordTlvs = mutableListOf<Tlv>()

    fun recordTlvs(): List<Tlv> = recordTlvs

    /** The records read per AFL entry, for offline data authentication. */
    val records = mutableListOf<ReadRecordEntry>()

    /** Static data authentication tag list (9F4A): the tags whose values are signed with the records. */
    val template: Tlv? get() = findTlv(Tag.STATIC_DATA_AUTHENTICATION_TAG_LIST.tag)

    /** The PDOL related data sent with GET PROCESSING OPTIONS; the card signs it with its answer. */
    @JvmField
    var signedData = byteArrayOf()

    /** Set when the card must give the card id of the card of an earlier transaction (9F5E). */
    @JvmField
    var hasPreviousCard = false

    @JvmField
    var cardIdCheckRequired = false

    /** The offline data authentication of the earlier transaction's card. */
    var previousCardData: OfflineDataAuthenticationData? = null

    /** The TLVs of the card's other answers (FCI, GET PROCESSING OPTIONS). */
    fun getTlvList(): List<Tlv> = tlvDatabase.values.toList()

    fun findTlv(tag: String): Tlv? = tlvDatabase[tag] ?: recordTlvs.firstOrNull { it.tag == tag }

    /** Application effective date (5F25), null when the card gave none. */
    fun getEffectiveDate(): ExpiryDate? = findTlv(Tag.APPLICATION_EFFECTIVE_DATE.tag)?.content?.let { ExpiryDate(it) }

    /** Application expiration date (5F24), null when the card gave none. */
    fun getExpiryDate(): ExpiryDate? = findTlv(Tag.APPLICATION_EXPIRATION_DATE.tag)?.content?.let { ExpiryDate(it) }

    /** The card's answer to GET PROCESSING OPTIONS. */
    @JvmField
    var cardResponse: ApduResponse2? = null

    /** The card's data storage container, when it has one. */
    @JvmField
    var dataStorage: DataStorage? = null

    /** The data storage update to write to the card (write data storage template BF61 with its data stores). */
    var writeDataStorage = WriteDataStorageTemplate()

    /** Set once the writing of the data storage update has begun. */
    var storageStarted = false

    private val clearableFlags = ClearableByteFlags()

    /** How many data stores were written (b5-b1) and whether a write failed (b8). */
    fun clearableFlags(): ClearableByteFlags = clearableFlags

    private val processingEvent = ProcessingEvent(null)

    /** The data objects the card asked for in its PDOL, each with the value sent. */
    fun processingEvent(): ProcessingEvent = processingEvent

    /** The card's data storage directory (read data storage). */
    internal lateinit var containerRecord: ContainerRecord

    /** The data containers read from the card for the host. */
    internal val containerContents = mutableListOf<ContainerContent>()

    internal fun addContainerContent(content: ContainerContent) {
        containerContents.add(content)
    }

    /** Unpredictable number (9F37) of this transaction: 4 random bytes. */
    val unpredictableNumber: ByteArray = ByteArray(4).also { SecureRandom().nextBytes(it) }

    /**
     * Forgets the card's answer, its records and the TVR; the data of the FCI and of the reader log
     * (the kernel data before GET PROCESSING OPTIONS) stays.
     */
    fun reset() {
        recordTlvs.clear()
        records.clear()
        cardResponse = null
        notApplicable = false
        byteInfoFlags.reset()
        responseData.reset()
        outcomeParameters = null
        ccvResult = null
        cardFlags.reset()
    }
}

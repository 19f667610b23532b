package com.talrolio.mpos.sdk.transaction.processing

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.data.ExpiryDate
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags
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

    /** Unpredictable number (9F37) of this transaction: 4 random bytes. */
    val unpredictableNumber: ByteArray = ByteArray(4).also { SecureRandom().nextBytes(it) }

    /** Forgets the card's data, the card's answer and the TVR. */
    fun reset() {
        tlvDatabase.clear()
        recordTlvs.clear()
        cardResponse = null
        notApplicable = false
        byteInfoFlags.reset()
        cardFlags.reset()
    }
}

/*
 * Builds OfflineDataAuthenticationData from the record TLVs, the selected AID's prefix, and the
 * terminal CA key matching that prefix and the card's CA index.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data

import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.toHexString
import com.talrolio.mpos.sdk.transaction.flow.FlowAction
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

class OfflineDataAuthenticationFactory : FlowAction<OfflineDataAuthenticationData> {
    /**
     * With offset 0 and maxLength 10, a 14-character AID yields its first 10 characters, and an
     * 8-character AID is kept whole.
     */
    private var offset = 0
    private val maxLength = 10

    override fun create(node: TransactionNode<*>): OfflineDataAuthenticationData {
        val data = node.processingData()

        // A missing tag yields a Tlv carrying only the tag, so every field below is non-null.
        fun List<Tlv>.findTlv(tag: Tag): Tlv = find { it.tag == tag.tag } ?: Tlv(tag = tag.tag)

        // RID is taken from the leading part of the selected AID
        var s1 = ""
        // Without a candidate, s1 stays empty.
        data.selection.candidate?.let { supportedAid ->
            s1 = supportedAid
                .aid.substring(offset, minOf(supportedAid.aid.length, maxLength))
        }

        // Read once, so the stored index and the key lookup use the same Tlv; absent content gives
        // an empty index string.
        val tlv = data.recordTlvs().findTlv(Tag.CERTIFICATION_AUTHORITY_PUBLIC_KEY_INDEX_CARD)

        return OfflineDataAuthenticationData(
            processingData = node.processingData(),
            issuerPKCertificate = data.recordTlvs().findTlv(Tag.ISSUER_PUBLIC_KEY_CERTIFICATE),
            issuerPKExponent = data.recordTlvs().findTlv(Tag.ISSUER_PUBLIC_KEY_EXPONENT),
            issuerPKReminder = data.recordTlvs().findTlv(Tag.ISSUER_PUBLIC_KEY_REMAINDER),
            iccPKCertificate = data.recordTlvs()
                .findTlv(Tag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_CERTIFICATE),
            iccPKExponent = data.recordTlvs().findTlv(Tag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_EXPONENT),
            caPkIndex = tlv,
            rid = s1,
            caPublicKey = node.findCaPublicKey(s1, tlv.content?.toHexString() ?: "")
        )
    }
}

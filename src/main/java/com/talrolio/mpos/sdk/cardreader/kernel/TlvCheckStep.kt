package com.talrolio.mpos.sdk.cardreader.kernel

import com.talrolio.mpos.sdk.card.apdu.verification.length.LengthVerification
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

/**
 * Looks up one TLV ([lookup]) and goes on with [onChecked] when it has content of a length in
 * [range] that [verification] accepts, [onMissing] otherwise. By default a checked TLV lets the
 * flow advance and a missing one ends the transaction with a card data error.
 */
abstract class TlvCheckStep<T> @JvmOverloads constructor(
    private val range: IntRange? = null,
    private val verification: LengthVerification? = null
) : TransactionStep {
    abstract fun lookup(node: TransactionNode<T>): Tlv

    abstract fun describe(): String

    open fun onChecked(tlv: Tlv?, node: TransactionNode<T>) {
        node.advance()
    }

    open fun onMissing(tlv: Tlv, node: TransactionNode<T>) {
        node.finish(ResultCodes.CARD_DATA_ERROR)
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(node: TransactionNode<*>) {
        val typed = node as TransactionNode<T>
        val tlv = lookup(typed)
        val checked = tlv.length > 0 && (range == null || tlv.length in range) &&
            (verification == null || verification.verify(tlv))
        if (checked) onChecked(tlv, typed) else onMissing(tlv, typed)
    }
}

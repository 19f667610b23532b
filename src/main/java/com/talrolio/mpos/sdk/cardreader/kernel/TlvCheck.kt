package com.talrolio.mpos.sdk.cardreader.kernel

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

/**
 * Looks up one TLV ([getTlv]) and goes on with [onPresent] when it has content, [onMissing]
 * otherwise; by default a present TLV lets the flow advance.
 */
abstract class TlvCheck<T> : TransactionStep {
    abstract fun getTlv(node: TransactionNode<T>): Tlv

    abstract fun getName(): String

    open fun onPresent(tlv: Tlv, node: TransactionNode<T>) {
        node.advance()
    }

    abstract fun onMissing(tlv: Tlv?, node: TransactionNode<T>)

    @Suppress("UNCHECKED_CAST")
    override fun execute(node: TransactionNode<*>) {
        val typed = node as TransactionNode<T>
        val tlv = getTlv(typed)
        if (tlv.length > 0) onPresent(tlv, typed) else onMissing(tlv, typed)
    }
}

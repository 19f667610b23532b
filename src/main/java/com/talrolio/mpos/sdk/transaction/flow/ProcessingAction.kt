package com.talrolio.mpos.sdk.transaction.flow

/** Gives a child flow the fixed [data] as its state. */
class ProcessingAction<S>(private val data: S) : FlowAction<S> {
    override fun create(node: TransactionNode<*>): S = data
}

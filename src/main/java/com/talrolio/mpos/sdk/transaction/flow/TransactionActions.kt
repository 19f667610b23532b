package com.talrolio.mpos.sdk.transaction.flow

/** The ways a step can end the transaction. */
interface TransactionActions {
    fun finish(resultCode: Int)

    object FlowActions {
        /** The step is done; the flow goes on with the next step. */
        @JvmStatic
        fun proceed(node: TransactionNode<*>) = node.advance()
    }
}

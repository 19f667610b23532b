package com.talrolio.mpos.sdk.transaction.flow

/** The ways a step can end the transaction. */
interface TransactionActions {
    fun finish(resultCode: Int)
}

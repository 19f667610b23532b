package com.talrolio.mpos.sdk.transaction.flow

/** The ordered steps of a flow; add, append, then, nextStep and mergeWith all add one step. */
class FlowBuilder<T> {
    val steps = mutableListOf<TransactionStep>()

    fun add(step: TransactionStep): FlowBuilder<T> = apply { steps.add(step) }

    fun append(step: TransactionStep): FlowBuilder<T> = add(step)

    fun then(step: TransactionStep): FlowBuilder<T> = add(step)

    fun nextStep(step: TransactionStep): FlowBuilder<T> = add(step)

    fun mergeWith(step: TransactionStep): FlowBuilder<T> = add(step)
}

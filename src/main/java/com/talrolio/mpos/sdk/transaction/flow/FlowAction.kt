package com.talrolio.mpos.sdk.transaction.flow

/**
 * Makes the data of a child flow from its parent node. The engine calls [create]; an action
 * overrides one of create, createState, perform, provide, execute, which call one another in that
 * order by default.
 */
interface FlowAction<S> {
    fun create(node: TransactionNode<*>): S = createState(node)

    fun createState(node: TransactionNode<*>): S = perform(node)

    fun perform(node: TransactionNode<*>): S = provide(node)

    fun provide(node: TransactionNode<*>): S = execute(node)

    fun execute(node: TransactionNode<*>): S =
        throw IllegalStateException("${javaClass.simpleName} makes no state")
}

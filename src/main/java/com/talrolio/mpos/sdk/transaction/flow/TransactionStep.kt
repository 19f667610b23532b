package com.talrolio.mpos.sdk.transaction.flow

import com.talrolio.mpos.sdk.chain.Chain
import com.talrolio.mpos.sdk.chain.ChainContext
import com.talrolio.mpos.sdk.engine.FlowEngine
import com.talrolio.mpos.sdk.handler.HandlerChain
import com.talrolio.mpos.sdk.pipeline.FlowChain

/**
 * One step of a flow. The engine calls [execute]; a step overrides one of the entry methods
 * (execute, run, handle, process, processTransaction, runReadFlow), which call one another in that
 * order by default. The two-argument methods are the forms a step takes when driven by a chain;
 * by default they run the step on the node given as data.
 */
interface TransactionStep {
    fun execute(node: TransactionNode<*>) {
        run(node)
    }

    fun run(node: TransactionNode<*>) {
        handle(node)
    }

    fun handle(node: TransactionNode<*>) {
        process(node)
    }

    fun process(node: TransactionNode<*>) {
        processTransaction(node)
    }

    fun processTransaction(node: TransactionNode<*>) {
        runReadFlow(node)
    }

    fun runReadFlow(node: TransactionNode<*>) {
        throw IllegalStateException("${javaClass.simpleName} has no entry method")
    }

    fun handle(emitter: com.talrolio.mpos.sdk.chain.Emitter, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun handle(emitter: com.talrolio.mpos.sdk.reactive.Emitter, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun handle(emitter: com.talrolio.mpos.sdk.pipeline.Emitter<*>, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun handle(emitter: com.talrolio.mpos.sdk.events.Emitter, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun handle(chain: HandlerChain, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun handle(context: ChainContext, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun handle(chain: Chain, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun accept(emitter: com.talrolio.mpos.sdk.events.Emitter, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun onEmit(emitter: com.talrolio.mpos.sdk.event.Emitter, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun execute(emitter: com.talrolio.mpos.sdk.events.Emitter, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun execute(emitter: com.talrolio.mpos.sdk.pipeline.Emitter<*>, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun run(engine: FlowEngine, data: Any?) {
        execute(data as TransactionNode<*>)
    }

    fun process(chain: FlowChain<TransactionNode<*>>, node: TransactionNode<*>) {
        execute(node)
    }
}

package com.talrolio.mpos.sdk.chain

/** Runs handlers one after another on the same data until one of them ends the chain. */
class ChainBuilder {
    private val handlers = mutableListOf<ChainHandler>()

    fun add(handler: ChainHandler): ChainBuilder = apply { handlers.add(handler) }

    fun build(): Chain = Chain(handlers.toList())
}

class Chain(private val handlers: List<ChainHandler>) {
    fun run(data: Any?) = runFrom(0, data)

    private fun runFrom(index: Int, data: Any?) {
        if (index >= handlers.size) return
        handlers[index].handle(object : Emitter {
            override fun proceed(data: Any?) = runFrom(index + 1, data)

            override fun complete() {}
        }, data)
    }
}

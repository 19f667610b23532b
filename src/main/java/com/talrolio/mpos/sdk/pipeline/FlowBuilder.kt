package com.talrolio.mpos.sdk.pipeline

/**
 * Builds a pipeline of stages run in order on one item: each stage hands the item on (emit /
 * proceed) or stops the pipeline (complete, or not proceeding). After the last stage the
 * [onComplete] block runs.
 */
class FlowBuilder<T> {
    private val stages = mutableListOf<(T, (T) -> Unit) -> Unit>()
    private var completion: (T) -> Unit = {}

    fun add(handler: FlowHandler<T>): FlowBuilder<T> = apply {
        stages.add { data, next ->
            handler.handle(object : Emitter<T> {
                override fun emit(data: T) = next(data)
                override fun complete() {}
            }, data)
        }
    }

    fun add(step: FlowStep<T>): FlowBuilder<T> = apply {
        stages.add { data, next ->
            step.process(object : FlowChain<T> {
                override fun proceed(data: T) = next(data)
            }, data)
        }
    }

    /** A block that runs on the item; the item then goes on. */
    fun add(block: (T) -> Unit): FlowBuilder<T> = apply {
        stages.add { data, next ->
            block(data)
            next(data)
        }
    }

    fun startWith(handler: FlowHandler<T>): FlowBuilder<T> = add(handler)

    fun then(handler: FlowHandler<T>): FlowBuilder<T> = add(handler)

    fun then(step: FlowStep<T>): FlowBuilder<T> = add(step)

    fun onComplete(block: (T) -> Unit): FlowBuilder<T> = apply { completion = block }

    fun build(): Flow<T> = Flow(stages.toList(), completion)

    class Flow<T> internal constructor(
        private val stages: List<(T, (T) -> Unit) -> Unit>,
        private val completion: (T) -> Unit
    ) {
        fun run(data: T) = runFrom(0, data)

        private fun runFrom(index: Int, data: T) {
            if (index == stages.size) completion(data) else stages[index](data) { runFrom(index + 1, it) }
        }
    }
}

package com.talrolio.mpos.sdk.pipeline

/** One stage of a pipeline: handles [data] and emits it on, or completes the stream. */
interface FlowHandler<K> {
    fun handle(emitter: Emitter<in K>, data: K)
}

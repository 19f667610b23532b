/*
 * A ChainHandler whose handle forwards to process with the same emitter and data.
 */
package com.talrolio.mpos.sdk.chain

interface FlowHandler : ChainHandler {
    fun process(emitter: Emitter, data: Any?)

    override fun handle(emitter: Emitter, data: Any?) = process(emitter, data)
}

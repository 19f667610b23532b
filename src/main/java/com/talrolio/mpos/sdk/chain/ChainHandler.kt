/*
 * One link of a Chain: it gets the data and the Emitter that continues or ends the chain.
 */
package com.talrolio.mpos.sdk.chain

interface ChainHandler {
    fun handle(emitter: Emitter, data: Any?)
}

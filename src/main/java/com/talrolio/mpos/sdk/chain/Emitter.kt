package com.talrolio.mpos.sdk.chain

/**
 * Handed to each handler of a chain: [proceed]/[accept] pass the data to the next handler,
 * [complete]/[reject] end the chain.
 */
interface Emitter {
    fun proceed(data: Any?)

    fun accept(data: Any?) = proceed(data)

    fun complete()

    fun reject() = complete()
}

/*
 * A stage passes its item on with emit; complete stops there.
 */
package com.talrolio.mpos.sdk.pipeline

interface Emitter<T> {
    fun emit(data: T)

    fun complete()
}

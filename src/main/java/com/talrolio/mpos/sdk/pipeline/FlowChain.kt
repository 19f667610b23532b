/*
 * proceed runs the next stage, or onComplete after the last.
 */
package com.talrolio.mpos.sdk.pipeline

interface FlowChain<T> {
    fun proceed(data: T)
}

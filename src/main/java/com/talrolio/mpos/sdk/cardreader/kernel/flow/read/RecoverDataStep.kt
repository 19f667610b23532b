/*
 * Pipeline handler that has the incoming SignedDataVerifier recover its data, then forwards the
 * same verifier to the next handler.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.read

import com.talrolio.mpos.sdk.pipeline.Emitter
import com.talrolio.mpos.sdk.pipeline.FlowHandler
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online.SignedDataVerifier

class RecoverDataStep internal constructor(private val flow: ReadRecordFlow?) : FlowHandler<Any?> {

    override fun handle(dispatcher: Emitter<in Any?>, dataMap: Any?) {
        val step = dataMap as SignedDataVerifier
        step.apply {
            base
        }.apply {
            recoverData()
        }

        // The validation and signature branches that follow read recovered fields, so this emit
        // comes after recoverData().
        dispatcher.emit(step)
    }
}

/*
 * Pipeline handler that has the incoming SignedDataVerifier build its trailer, then passes that
 * same verifier on to the next handler.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.read

import com.talrolio.mpos.sdk.pipeline.Emitter
import com.talrolio.mpos.sdk.pipeline.FlowHandler
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online.SignedDataVerifier

class FinishRecordStep internal constructor(private val flow: ReadRecordFlow?) : FlowHandler<Any?> {

    override fun handle(dispatcher: Emitter<in Any?>, dataMap: Any?) {
        val step = dataMap as SignedDataVerifier
        step.apply {
            recovered.trailer
        }.apply {
            buildTrailer()
        }

        // The final handler in ReadRecordFlow reads the trailer built here and stores it as the
        // issuer public key.
        dispatcher.emit(step)
    }
}

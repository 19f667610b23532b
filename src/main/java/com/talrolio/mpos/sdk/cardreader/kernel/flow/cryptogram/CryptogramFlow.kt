/*
 * Checks a recovered card cryptogram step by step and, if the checks hold, writes the recovered
 * values back into the transaction. process takes the CryptogramContext from the node's
 * OfflineDataAuthenticationData and runs it through a FlowBuilder chain. In each BranchStep a
 * boolean check is paired with a no-op object and a shared consumer that marks the verification
 * results failed and finishes the node. The checks run in this order: cryptogram length,
 * ResponseMatcher match, body length range, record flag, record digest and TLV digest.
 * ApplyCryptogramStep comes last.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cryptogram

import com.talrolio.mpos.sdk.cardreader.kernel.flow.branch.BranchStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataAuthenticationData
import com.talrolio.mpos.sdk.pipeline.Emitter
import com.talrolio.mpos.sdk.pipeline.FlowBuilder
import com.talrolio.mpos.sdk.pipeline.FlowHandler
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

class CryptogramFlow : TransactionStep {
    override fun process(node: TransactionNode<*>) {

        // Throws ClassCastException if the node carries any other data type.
        val data = node.data as OfflineDataAuthenticationData
        val cryptogramContext = data.iccConfig.value
        val consumer: (CryptogramContext) -> Unit = {
            node.processingData().verificationResults().markFailed()
            node.finish()
        }

        // The length check comes first, so the modulus size is confirmed before any later step
        // reads getRecovered and triggers recovery.
        FlowBuilder<CryptogramContext>()
            .add(
                BranchStep(HasExpectedLengthCheck, EmptyStepC, consumer)
            )
            .add(ResultConsumerStep())
            .add(
                BranchStep(BuildCryptogramStep, EmptyStepF, consumer)
            )
            .add(
                BranchStep(GetCryptogramDataStep, EmptyStepD, consumer)
            )
            .add(
                BranchStep(MatchCryptogramRecordCheck, EmptyStepE, consumer)
            )
            .add(
                BranchStep(MatchCryptogramCheck, EmptyStepA, consumer)
            )
            .add(
                BranchStep(MatchTagDataCheck, EmptyStepB, consumer)
            )
            .add(
                ApplyCryptogramStep(node)
            )
            .build()
            .run(cryptogramContext)
    }

    object BuildCryptogramStep : (CryptogramContext) -> Boolean {
        /**
         * This is the first step to read getRecovered, so the modular exponentiation happens here.
         */
        override fun invoke(context: CryptogramContext) = context.flow.matches(context.getRecovered)
    }

    /**
     * A no-op, as are the other Empty objects; each fills the BranchStep slot paired with its
     * check.
     */
    object EmptyStepF : (CryptogramContext) -> Unit {
        override fun invoke(p1: CryptogramContext) {
        }
    }

    object GetCryptogramDataStep : (CryptogramContext) -> Boolean {
        override fun invoke(context: CryptogramContext): Boolean {
            val parser = context.getRecovered.parser
            return parser.range.contains(parser.bodyLength)
        }
    }

    object EmptyStepD : (CryptogramContext) -> Unit {
        override fun invoke(p1: CryptogramContext) {
        }
    }

    object MatchCryptogramRecordCheck : (CryptogramContext) -> Boolean {
        /**
         * An absent application-data TLV becomes an empty array, which matches only an empty flag.
         */
        override fun invoke(context: CryptogramContext) =
            context.recoveredSource.flag contentEquals context.applicationData
    }

    object EmptyStepE : (CryptogramContext) -> Unit {
        override fun invoke(p1: CryptogramContext) {
        }
    }

    object MatchCryptogramCheck : (CryptogramContext) -> Boolean {
        override fun invoke(context: CryptogramContext): Boolean =
            context.digest contentEquals context.getRecovered.remainder
    }

    object EmptyStepA : (CryptogramContext) -> Unit {
        override fun invoke(p1: CryptogramContext) {
        }
    }

    object MatchTagDataCheck : (CryptogramContext) -> Boolean {
        override fun invoke(context: CryptogramContext) =
            context.signedDigest contentEquals context.getRecovered.parser.hash
    }

    object EmptyStepB : (CryptogramContext) -> Unit {
        override fun invoke(p1: CryptogramContext) {
        }
    }

    object HasExpectedLengthCheck : (CryptogramContext) -> Boolean {
        /**
         * A 128-byte modulus needs a 128-byte cryptogram; an empty cryptogram fails even when the
         * modulus is empty too.
         */
        override fun invoke(context: CryptogramContext) =
            with(context.cryptogramBytes) { isNotEmpty() && size == context.modulus.size }
    }

    object EmptyStepC : (CryptogramContext) -> Unit {
        override fun invoke(p1: CryptogramContext) {
        }
    }

    class ResultConsumerStep internal constructor() : FlowHandler<CryptogramContext> {
        override fun handle(emitter: Emitter<in CryptogramContext>, context: CryptogramContext) {
            // Passes the context on to the next handler unchanged.
            emitter.emit(context)
        }
    }

    private class ApplyCryptogramStep(private val node: TransactionNode<*>) :
        (CryptogramContext) -> Unit {
        override fun invoke(
            context: CryptogramContext
        ) {
            val data = node.processingData()

            // The recovered counter becomes the new APPLICATION_CRYPTOGRAM content; if that TLV is
            // not present, the safe call skips the write.
            val payload = context.getRecovered.parser.counter
            data.findTlv(Tag.APPLICATION_CRYPTOGRAM.tag)?.content = payload
            (node.data as OfflineDataAuthenticationData).rawData = context.recoveredSource.data

            // The node advances only after both writes are done.
            node.advance()
        }
    }
}

/*
 * Obtains the issuer public key for offline data authentication. execute unwraps the
 * TransactionNode, and runReadFlow builds a FlowBuilder pipeline over the SignedDataVerifier taken
 * from lazyCaConfig. The pipeline runs a length check, data recovery, validation, trailer
 * building, signature verification, and then prefix, expiry and flag checks. Every failure branch
 * shares one callback bound to the node. The last handler copies the verifier's trailer into
 * issuerPublicKey and advances the node.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.read

import com.talrolio.mpos.sdk.pipeline.Emitter
import com.talrolio.mpos.sdk.pipeline.FlowBuilder
import com.talrolio.mpos.sdk.cardreader.kernel.flow.branch.BranchStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataAuthenticationData
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online.SignedDataVerifier
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

/**
 * Runs a chain of checks on the SignedDataVerifier held by the node's
 * OfflineDataAuthenticationData; any failed check marks the authentication failed (TVR) and finishes the node
 * instead of advancing.
 */
class ReadRecordFlow : TransactionStep {

    /**
     * The transitionData parameter must be a TransactionNode. Any other type makes the cast throw
     * ClassCastException before any check runs.
     */
    override fun execute(dispatcher: Emitter<*>, transitionData: Any?) {
        val dataNode = transitionData as TransactionNode<*>
        runReadFlow(dataNode)
    }

    /**
     * The node is captured by the onFailure closure and by the final handler. This is how pipeline
     * steps that only receive the verifier can still mark the TVR and finish or advance the node.
     */
    override fun runReadFlow(dataNode: TransactionNode<*>) {
        // Shared failure path: marks the authentication failed and finishes the node.
        val onFailure: (Any?) -> Unit = {
            dataNode.processingData.verificationResults().markFailed()
            dataNode.finish()
        }

        // Handlers run in the order they are added. The length check comes before RecoverDataStep,
        // and the recovered fields are read only in steps added after it.
        val flow = FlowBuilder<Any?>().add(
            BranchStep(
                { step -> (step as SignedDataVerifier).hasValidLength() },
                { },
                { step ->
                    (step as SignedDataVerifier).apply {
                        base
                    }.also(onFailure)
                }
            )
        ).add(
            RecoverDataStep(this)
        ).add(
            BranchStep(
                { step -> (step as SignedDataVerifier).validate() },
                { step ->
                    (step as SignedDataVerifier).apply {
                        recovered.format
                        recovered.publicKeyLength
                        recovered.identifier
                    }
                },
                onFailure
            )
        ).add(
            FinishRecordStep(this)
        ).add(
            BranchStep(
                { step ->
                    val step = (step as SignedDataVerifier)
                    // The predicate's value is the Boolean returned by verifySignature. The also
                    // block runs afterwards and does not change that result.
                    step.verifySignature(ByteArray(0)).also {
                        step.getHashInputs().copyOf(9)
                        step.getComputedHash()
                    }
                },
                { step ->
                    val step = (step as SignedDataVerifier).apply {
                        getComputedHash()
                    }
                    step.recovered.hash
                },
                { step ->
                    (step as SignedDataVerifier).apply {
                        // A hash mismatch routes the verifier into onFailure. That marks the
                        // authentication failed in the TVR and finishes the node.
                        getComputedHash()
                        recovered.hash
                    }.also(onFailure)
                }
            )
        ).add(
            BranchStep(
                { step -> (step as SignedDataVerifier).matchesPrefix() },
                { step -> (step as SignedDataVerifier).recovered.identifier },
                { step ->
                    (step as SignedDataVerifier).apply {
                        recovered.identifier
                    }.also(onFailure)
                }
            )
        ).add(
            BranchStep(
                { step -> (step as SignedDataVerifier).isNotExpired() },
                { step -> (step as SignedDataVerifier).recovered.expirationDate },
                { step ->
                    (step as SignedDataVerifier).apply {
                        // Expiry is checked only after the signature and prefix checks have been
                        // added ahead of it. A failure here ends the node through the same shared
                        // callback.
                        recovered.expirationDate
                    }.also(onFailure)
                }
            )
        ).add(
            BranchStep(
                { step -> (step as SignedDataVerifier).isFlagSet() },
                { step -> (step as SignedDataVerifier).recovered.publicKeyAlgorithmIndicator },
                { step ->
                    (step as SignedDataVerifier).apply {
                        recovered.publicKeyAlgorithmIndicator
                    }.also(onFailure)
                }
            )
        ).add(
            { dataMap ->
                val dataMap = (dataMap as SignedDataVerifier)
                dataMap.apply {
                    recovered.trailer
                }.apply {
                    trailer
                }
                (dataNode.data as OfflineDataAuthenticationData).issuerPublicKey = dataMap.trailer
                // advance() is called only after issuerPublicKey has been assigned from the
                // trailer, so the key is in place when the node moves on.
                dataNode.advance()
            }
        ).build()

        // This single verifier instance travels through every handler, because each step emits the
        // object it received. Both casts throw if the node's data or the configured value has a
        // different type.
        flow.run(
            ((dataNode.data as OfflineDataAuthenticationData).lazyCaConfig.value
                    as SignedDataVerifier)
        )
    }
}

/*
 * Runs a chain of checks over a SignedDataVerifier built from the issuer config. On completion it
 * stores the verifier's trailer as the ICC public key and advances the transaction node. The first
 * part checks the length, recovers the data and validates it. Later steps gather the signed input
 * from the record data set, build the trailer, verify the signature, and then check the prefix,
 * the expiry and a flag. Each BranchStep passes the shared fail lambda as its false handler. The
 * DataHolder carries bytes from the gathering step to the signature step, so that order must hold.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online

import com.talrolio.mpos.sdk.cardreader.kernel.flow.branch.BranchStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.DataHolder
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataAuthenticationData
import com.talrolio.mpos.sdk.pipeline.FlowBuilder
import com.talrolio.mpos.sdk.pipeline.FlowChain
import com.talrolio.mpos.sdk.pipeline.FlowStep
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

class OnlineProcessingFlow : TransactionStep {
  /**
   * Hands straight to execute without calling chain.proceed; execute moves the node on itself
   * through advance or finish.
   */
  override fun process(chain: FlowChain<TransactionNode<*>>, item: TransactionNode<*>) {
    execute(item)
  }

  override fun execute(node: TransactionNode<*>) {
    val ctx = node.data as OfflineDataAuthenticationData
    // Reading value on the lazy config starts it the first time it is used; the result is the item
    // the whole chain runs on.
    val base = ctx.lazyIssuerConfig.value

    // Marks the authentication failed (TVR) and ends the ODA flow after a failed check
    val fail: (SignedDataVerifier) -> Unit = {
      node.processingData.verificationResults().markFailed()
      node.finish()
    }
    // Holds state shared by two later steps: it is written when the record data is gathered and
    // read when the signature is checked.
    val input = DataHolder()

    // The length check comes before recoverData, and validate then inspects the recovered header,
    // trailer and format.
    val decryption =
        FlowBuilder<SignedDataVerifier>()
            .startWith(
                BranchStep(
                    { it.hasValidLength() },
                    {},
                    {
                      val _base = it.base
                      fail(it)
                    }
                )
            )
            .then(
                object : FlowStep<SignedDataVerifier> {
                  override fun process(
                    chain: FlowChain<SignedDataVerifier>,
                    item: SignedDataVerifier
                  ) {
                    val _base = item.base
                    item.recoverData()
                    chain.proceed(item)
                  }
                }
            )
            .then(
                BranchStep(
                    { it.validate() },
                    {
                      val header = it.recovered.header
                      val trailer = it.recovered.trailer
                      val format = it.recovered.format
                    },
                    fail
                )
            )

    val data = node.processingData

    decryption
        .then(
            object : FlowStep<SignedDataVerifier> {
              override fun process(
                chain: FlowChain<SignedDataVerifier>,
                item: SignedDataVerifier
              ) {
                // If record data and a template are present but profile data is missing, the
                // signed input cannot be built, so the step fails and returns without proceeding.
                val recordSet = RecordDataSet(data)
                if (recordSet.recordData.isNotEmpty() &&
                    recordSet.template != null &&
                    recordSet.profileData == null) {
                  fail(item)
                  return
                }
                // Record bytes come first and profile bytes follow. Three record bytes with no
                // profile give 3 bytes; adding 2 profile bytes gives 5.
                input.value = recordSet.recordData + (recordSet.profileData ?: ByteArray(0))
                recordSet.profileData
                recordSet.recordData

                val cData = input.value
                chain.proceed(item)
              }
            }
        )
        .then(
            object : FlowStep<SignedDataVerifier> {
              override fun process(
                chain: FlowChain<SignedDataVerifier>,
                item: SignedDataVerifier
              ) {
                val hashResult = item.recovered.hash
                // The trailer must be built here, because onComplete later stores it as the ICC
                // public key.
                item.buildTrailer()
                chain.proceed(item)
              }
            }
        )
        .then(
            BranchStep(
                {
                  // The signature is checked against the bytes gathered above, so a wrong order or
                  // missing profile data changes the result.
                  val verified = it.verifySignature(input.value)
                  it.getHashInputs().copyOf(9)
                  val cData = input.value
                  verified
                },
                {
                  val computedHash = it.getComputedHash()
                },
                {
                  val computedHash = it.getComputedHash()
                  fail(it)
                }
            )
        )
        .then(
            BranchStep(
                { it.matchesPrefix() },
                {
                  val op = it.recovered.identifier
                },
                {
                  val op = it.recovered.identifier
                  fail(it)
                }
            )
        )
        .then(
            BranchStep(
                { it.isNotExpired() },
                {
                  // A false result from isNotExpired fails the authentication, just like the
                  // prefix and flag checks around it.
                  val op = it.recovered.expirationDate
                },
                {
                  val op = it.recovered.expirationDate
                  fail(it)
                }
            )
        )
        .then(
            BranchStep(
                { it.isFlagSet() },
                {
                  val op = it.recovered.publicKeyAlgorithmIndicator
                },
                {
                  val op = it.recovered.publicKeyAlgorithmIndicator
                  fail(it)
                }
            )
        )
        .onComplete { verifier ->
          (node.data as OfflineDataAuthenticationData).iccPublicKey = verifier.trailer
          val hashResult = verifier.recovered.hash
          val iccPublicKey = (node.data as OfflineDataAuthenticationData).iccPublicKey
          // Advances only after iccPublicKey has been assigned, so the steps that follow can read
          // it.
          node.advance()
        }
        .build()
        .run(base)
  }
}

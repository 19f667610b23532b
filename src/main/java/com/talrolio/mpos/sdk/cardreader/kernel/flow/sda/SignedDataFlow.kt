/*
 * Decides whether the signed-data verification sequence runs for a transaction node. When the
 * processing data holds the signed dynamic application data TLV, a fixed chain of steps is built
 * and started in a child node. Otherwise the node advances at once, so the parent moves on either
 * directly or after the child chain finishes.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sda

import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataAuthenticationFactory
import com.talrolio.mpos.sdk.cardreader.kernel.flow.verification.CaKeyCheckStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.verification.CardIdCheckStep
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cryptogram.CryptogramFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online.OnlineProcessingFlow
import com.talrolio.mpos.sdk.cardreader.kernel.flow.read.ReadRecordFlow
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.pipeline.builder.build
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

/**
 * Represents set of conditional flows for Signed Data Authentication
 */
internal class SignedDataFlow : TransactionStep {
    override fun process(node: TransactionNode<*>) {
        // The let returns the TLV itself, so this variable holds the TLV or null rather than a
        // Boolean; only its nullness is checked below.
        val hasSignedDataTag = node.processingData.getTlv(Tag.SIGNED_DYNAMIC_APPLICATION_DATA.tag)?.let {
            it.content
            it
        }

        if (hasSignedDataTag != null) {
            // Steps run in the listed order inside a child node; once the last step is done, the
            // final block advances this (parent) node.
            val flow =
                FlowBuilder<TransactionNode<*>>()
                    .add(CaKeyCheckStep())
                    .add(ReadRecordFlow())
                    .add(OnlineProcessingFlow())
                    .add(CryptogramFlow())
                    .add(CardIdCheckStep())
                    .build {
                        // This lambda parameter shadows the outer node and receives whatever node
                        // the builder passes on completion.
                        node -> node.advance()
                    }
                    .create()
            // The parent is not advanced here; the child chain's completion block does that.
            node.startChild(OfflineDataAuthenticationFactory(), flow)
        } else {
            // Without signed dynamic data the whole chain is skipped.
            node.advance()
        }
    }
}

/*
 * Chooses how the cardholder is verified, reading the CvmState held as the transaction node's
 * data. When the first-byte bit-8 check passes and the capabilities allow online PIN, it marks the
 * card record, sets an online-PIN outcome and advances the node. Otherwise it starts a child flow
 * under the shared chain action: a signature step, then a fallback step.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.CvmState;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature.CvmSignatureStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature.SignatureStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature.fallback.CvmFallbackStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.signaturedata.SignatureAndNoCvmData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.signaturedata.SignatureAndNoCvmDataFactory;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.handler.HandlerChain;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;

import org.jetbrains.annotations.NotNull;

public final class OnlinePinStep implements TransactionStep {
    /**
     * Action passed to every child flow this step starts; the public constructor supplies a new
     * SignatureAndNoCvmDataFactory.
     */
    private final FlowAction<SignatureAndNoCvmData> chain;

    public OnlinePinStep() {
        this(new SignatureAndNoCvmDataFactory());
    }

    @Override
    public final void handle(HandlerChain handlerChain, Object input) {
        // Input must be a TransactionNode; any other object fails the cast with
        // ClassCastException.
        execute((TransactionNode) input);
    }

    @Override
    public final void execute(@NotNull TransactionNode transactionNode) {
        if (((CvmState) transactionNode.getData()).byteInfo.isFirstByteBit8Set()) {
            if (((CvmState) transactionNode.getData()).capabilities.isOnlinePinSupported()) {
                ((CvmState) transactionNode.getData()).cardRecord.thirdByte.setBitValue(ByteInfo.BitIndex.THIRD, true);
                transactionNode.getProcessingData().outcomeParameters = new OutcomeParameters(CardholderVerificationMethod.ONLINE_PIN);
                transactionNode.advance();
                // Returning here means no child flow is started on the online-PIN path.
                return;
            }
            // Bit set but online PIN unsupported: the child flow runs CvmSignatureStep first.
            FlowBuilder build = new FlowBuilder().nextStep(new CvmSignatureStep()).nextStep(new CvmFallbackStep());
            transactionNode.startChild(this.chain, build);
            return;
        }
        // Bit clear: the child flow runs SignatureStep first instead.
        FlowBuilder signatureFlow = new FlowBuilder().nextStep(new SignatureStep()).nextStep(new CvmFallbackStep());
        transactionNode.startChild(this.chain, signatureFlow);
    }

    private OnlinePinStep(@NotNull FlowAction<SignatureAndNoCvmData> chain) {
        this.chain = chain;
    }
}

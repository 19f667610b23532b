package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature.fallback.nocvm.cdcvm;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmdata.CdCvmMobileOnlyDataFactory;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmoutcome.CcvFailedHandler;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmoutcome.CcvVerifiedHandler;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmoutcome.SignatureHandler;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

/**
 * The card performed consumer device CVM: confirmation code verified, else signature, else the
 * failed-verification handling, on the CD-CVM data of the card.
 */
public final class CdCvmStep implements TransactionStep {
    @Override
    public void execute(@NotNull TransactionNode transactionNode) {
        transactionNode.startChild(new CdCvmMobileOnlyDataFactory(), new FlowBuilder<>()
                .add(new CcvVerifiedHandler())
                .add(new SignatureHandler())
                .add(new CcvFailedHandler()));
    }
}

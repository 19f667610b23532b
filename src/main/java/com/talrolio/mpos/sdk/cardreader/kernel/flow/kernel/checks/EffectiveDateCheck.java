package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks;

import com.talrolio.mpos.sdk.chain.ChainContext;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.data.ExpiryDate;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Records whether the card's effective date has passed, in the seventh bit of the second flag
 * byte.
 */
public final class EffectiveDateCheck implements TransactionStep  {
    @Override
    public void handle(ChainContext context, Object data) {
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode node) {
        ProcessingData data = node.processingData();
        ExpiryDate effDate = data.getEffectiveDate();
        boolean effective;
        // No effective date at all counts as effective. A present one with a null inner date
        // counts as not effective. Equal dates are not effective, because before() is strict.
        if(effDate!=null) {
            Date txnDate = node.getTransactionData().getTransactionDate();
            Date effectiveDate=effDate.getExpiryDate();
            effective=effectiveDate!=null && effectiveDate.before(txnDate);
        } else
            effective = true;

        node.processingData().byteInfoFlags().secondByte.setBitValue(ByteInfo.BitIndex.SEVENTH,effective);

        node.advance();
    }
}

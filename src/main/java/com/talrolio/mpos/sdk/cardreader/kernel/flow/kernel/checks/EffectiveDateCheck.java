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
 * Sets the not-yet-effective bit (TVR byte 2 bit 6) when the card's effective date is after the
 * transaction date.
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
        boolean notYetEffective;
        // No effective date, or one not after the transaction date, counts as effective.
        if(effDate!=null) {
            Date txnDate = node.getTransactionData().getTransactionDate();
            Date effectiveDate=effDate.getExpiryDate();
            notYetEffective=effectiveDate!=null && txnDate.before(effectiveDate);
        } else
            notYetEffective = false;

        node.processingData().byteInfoFlags().secondByte.setBitValue(ByteInfo.BitIndex.SIXTH,notYetEffective);

        node.advance();
    }
}

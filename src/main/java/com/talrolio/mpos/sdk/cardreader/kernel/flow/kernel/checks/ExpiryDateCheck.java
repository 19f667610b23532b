/*
 * Reads the card's expiry date from the processing data, and when there is none, finishes the node
 * without touching the TVR bit. Otherwise it compares that date with the transaction date, writes
 * the result into the second flag byte and advances.
 */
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
 * Sets the expired bit (TVR byte 2 bit 7) when the card's expiry date is before the transaction
 * date.
 */
public final class ExpiryDateCheck implements TransactionStep {
    @Override
    public void handle(ChainContext context, Object data) {
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode node) {
        ProcessingData data = node.processingData();
        ExpiryDate expiryDate = data.getExpiryDate();
        // With no expiry date there is no comparison, and the bit keeps whatever value it already
        // had.
        if(expiryDate==null) {
            node.finish();
            return;
        }
        Date txnDate = node.getTransactionData().getTransactionDate();
        Date expDate = expiryDate.getExpiryDate();
        // before is strict, so an expiry equal to the transaction date is not expired; a null
        // inner date also gives false.
        boolean expired=expDate!=null && expDate.before(txnDate);

        node.processingData().byteInfoFlags().secondByte.setBitValue(ByteInfo.BitIndex.SEVENTH,expired);

        node.advance();
    }
}

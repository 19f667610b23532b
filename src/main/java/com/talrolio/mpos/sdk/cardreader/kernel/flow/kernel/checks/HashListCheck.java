/*
 * Looks for the card hash in the processing data's hash list by byte content, and on a match sets
 * bit 5 of the first flag byte before advancing the node.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks;

import com.talrolio.mpos.sdk.chain.ChainContext;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HashListCheck implements TransactionStep {

    @Override
    public void handle(ChainContext context, Object data) {
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode node) {
        ProcessingData data = node.processingData();
        byte[] cardHash = data.cardHash().bytes();
        byte[] valid=null;
        List<byte[]> hashList = data.hashList();
        // Arrays.equals compares length and contents, so a separate array holding the same bytes
        // as the card hash matches; an empty list leaves valid null.
        for(byte[] el : hashList) {
            if(Arrays.equals(el,cardHash)){
                valid=el;
                break;
            }
        }
        boolean inList = valid!=null;
        // The bit is only ever set here, never cleared, so a value set earlier survives a miss.
        if(inList) {
            node.processingData().byteInfoFlags().firstByte.setBitValue(ByteInfo.BitIndex.FIFTH,true);
        }
        boolean extractionFlag=data.hashList().isEmpty();
        int size = cardHash.length;
        data.byteInfoFlags().isFifthBit();
        node.advance();
    }
}

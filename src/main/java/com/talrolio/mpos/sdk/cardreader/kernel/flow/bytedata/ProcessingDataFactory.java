/*
 * Builds a CvmState for the flow from four values of the node's processing data: terminal
 * transaction qualifiers, the two-byte data, the CCV result and the verification results.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata;

import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

public final class ProcessingDataFactory implements FlowAction {

    @Override
    public final Object create(TransactionNode transactionNode) {
        ProcessingData processingData = transactionNode.getProcessingData();

        // The arguments go to the CvmState constructor in this order, so reordering them here
        // would pass the wrong value to each parameter.
        return new CvmState(processingData.getTerminalTransactionQualifiers(), processingData.getByteInfoData(),
                processingData.getCcvResult(), processingData.getVerificationResults());
    }
}

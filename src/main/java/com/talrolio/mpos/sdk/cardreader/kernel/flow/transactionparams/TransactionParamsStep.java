package com.talrolio.mpos.sdk.cardreader.kernel.flow.transactionparams;

import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.core.extensions.DateExtKt;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

/**
 * Collects terminal, amount, date and card-state values into one TransactionParams.
 */
public final class TransactionParamsStep implements FlowAction {

    @Override
    public TransactionParams perform(TransactionNode transactionNode) {
        Amount cashbackAmount;
        // Argument order must follow the TransactionParams constructor; swapping two values of the
        // same type would not be caught by the compiler.
        TransactionParams transactionParams = new TransactionParams(
                transactionNode.getProcessingData().getTerminalQualifiers(),
                transactionNode.getTransactionData()
                        .getAmountAuthorized(),
                (cashbackAmount = transactionNode.getTransactionData()
                        .getCashbackAmount()) == null ? new Amount(0.0, null, 2, null) : cashbackAmount,
                transactionNode.getConfig()
                        .getTerminalConfiguration()
                        .getCountryCode(),
                transactionNode.getTransactionData()
                        .getCurrency(),
                DateExtKt.getFormattedDate(transactionNode.getTransactionData()
                        .getTransactionDate()),
                transactionNode.getTransactionData()
                        .getType(),
                transactionNode.getProcessingData().getUnpredictableNumber(),
                transactionNode.getProcessingData().getTerminalState().getBytes()
                );
        return transactionParams;
    }

}

/*
 * Reads the terminal qualifiers and unpredictable number from the processing data, the amount,
 * currency, date and type from the transaction data, and the country code from the terminal
 * configuration, then passes them to the TransactionParameters constructor. The online-cryptogram
 * flag comes from the same qualifiers object that is passed first. The date is converted to text
 * with DateExtKt.getFormattedDate before it is stored.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.transactionparams;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.transactionparams.TransactionParameters;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.core.extensions.DateExtKt;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

/**
 * Collects terminal, amount, date and card-state values into one TransactionParameters.
 */
public final class TransactionParamsStep implements FlowAction {

    @Override
    public TransactionParameters perform(TransactionNode transactionNode) {
        // Holds the cashback amount, read once. When it is null, a zero Amount in the transaction
        // currency is used, so a sale without cashback gets 0.0 and the parameters never carry a
        // null cashback.
        Amount cashbackAmount;
        // Argument order must follow the TransactionParameters constructor; swapping two values of the
        // same type would not be caught by the compiler.
        TransactionParameters transactionParams = new TransactionParameters(
                transactionNode.getProcessingData().getTerminalQualifiers(),
                transactionNode.getTransactionData()
                        .getAmountAuthorized(),
                (cashbackAmount = transactionNode.getTransactionData()
                        .getCashbackAmount()) == null ? new Amount(0.0, transactionNode.getTransactionData().getCurrency()) : cashbackAmount,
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
                transactionNode.getProcessingData().getTerminalQualifiers().isOnlineCryptogramRequired()
                );
        return transactionParams;
    }

}

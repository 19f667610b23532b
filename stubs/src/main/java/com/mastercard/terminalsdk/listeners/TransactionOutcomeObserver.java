// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// receives the outcome of a transaction.
package com.mastercard.terminalsdk.listeners;

import com.mastercard.terminalsdk.objects.ReaderOutcome;

public interface TransactionOutcomeObserver {
    void transactionOutcome(ReaderOutcome outcome);
}

// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// the terminal's log of the transaction process.
package com.mastercard.terminalsdk.listeners;

public interface TransactionProcessLogger {
    void logMessage(String message);
}

// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// gives the unpredictable number (9F37) of each transaction.
package com.mastercard.terminalsdk.listeners;

public interface UnpredictableNumberProvider {
    byte[] getUnpredictableNumber();
}

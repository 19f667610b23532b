// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// gives the transaction's data objects (BER-TLV: amount, type, currency...).
package com.mastercard.terminalsdk.listeners;

public interface PaymentDataProvider {
    byte[] getPaymentData();
}

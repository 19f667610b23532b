// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// EMV transaction types (9C) with their codes.
package com.mastercard.terminalsdk.objects;

public enum TransactionType {
    TRANSACTION_TYPE_REFUND("20");

    private final String code;

    TransactionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

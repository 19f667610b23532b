/*
 * Attaches a two-character code to each transaction type, e.g. "00" for purchase and "20" for
 * refund.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum TransactionType {
    TransactionTypePurchase("00"),
    TransactionTypePurchaseWithCashback("09"),
    TransactionTypeCashAdvance("01"),
    TransactionTypeRefund("20");

    private String value;
    TransactionType(String value) { this.value = value; }
    public String getValue() { return value; }
}

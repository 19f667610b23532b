// Stand-in for the tap-on-phone library's transaction type (my.com.elnefen.ssfasstapsdk.transaction.TransactionType),
// not served: the EMV transaction type codes (tag 9C) the wrapper passes as text.
package my.com.elnefen.ssfasstapsdk.transaction;

public enum TransactionType {
    PURCHASE("00"),
    CASH("01"),
    PURCHASE_WITH_CASHBACK("09"),
    REFUND("20");

    private final String value;

    TransactionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type with this code, or null. */
    public static TransactionType fromValue(String value) {
        for (TransactionType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}

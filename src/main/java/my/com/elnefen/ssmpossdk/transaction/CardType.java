/*
 * Maps each card scheme to a numeric id and a display name, and resolves an int or numeric string
 * back to a constant, falling back to Unknown. Ids have gaps, such as 9 and 11 to 21, so lookups
 * scan values() instead of indexing.
 */
package my.com.elnefen.ssmpossdk.transaction;

public enum CardType {

    /**
     * Unknown is the fallback for both lookups, and fromId(-1) also returns it.
     */
    Unknown(-1, ""),

    Visa(0, "Visa"),
    Mastercard(1, "Mastercard"),
    AMEX(2, "AMEX"),
    JCB(3, "JCB"),
    Maestro(4, "Maestro"),

    CIMBNiagaDebit(5, "CIMB Niaga Debit"),
    CIMBNiagaBizcard(6, "CIMB Niaga Bizcard"),

    UnionPay(7, "UnionPay"),
    /**
     * getName returns "MyDebit" here, not the constant's name.
     */
    Mccs(8, "MyDebit"),

    Diners(10, "Diners"),

    Vccs(22, "Vccs"),
    Discover(23, "Discover"),
    Mada(24, "mada"),
    Eftpos(25, "EFTPOS");

    public static CardType fromId(int id) {
        // Each id is unique, so the first match is the only one: fromId(10) gives Diners, while
        // fromId(9) gives Unknown.
        for (CardType type : values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return Unknown;
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null, empty or non-numeric string, for
     * example "V1", and such a string falls back to Unknown. The parse runs once before the loop.
     */
    public static CardType fromId(String id) {
        int value;
        try {
            value = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return Unknown;
        }
        for (CardType type : values()) {
            if (type.getId() == value) {
                return type;
            }
        }
        return Unknown;
    }

    private final int mValue;
    private final String mName;

    CardType(int value, String theName)
    {
        mValue = value;
        mName = theName;
    }

    public int getId() {

        return mValue;
    }

    public String getName() {

        return mName;
    }
}

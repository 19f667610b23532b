/*
 * Maps card schemes to fixed numeric ids and display names, with fromId turning an id back into a
 * constant.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum CardType {
    /**
     * Ids are not contiguous: 9 and 11 to 21 have no constant.
     */
    CardTypeUnknown(-1,""),
    CardTypeVisa(0,"Visa"),
    CardTypeMaster(1,"MasterCard"),
    CardTypeAmex(2,"Amex"),
    CardTypeJcb(3,"JCB"),
    CardTypeMaestro(4,"Maestro"),
    CardTypeCIMBNiagaDebit(5,"CIMB Niaga Debit"),
    CardTypeCIMBNiagaBizcard(6,"CIMB Niaga Bizcard"),
    CardTypeUnionPay(7,"UnionPay"),
    CardTypeMccs(8,"MyDebit"),
    CardTypeDiners(10,"Diners"),
    CardTypeVccs(22,"Vccs"),
    CardTypeDiscover(23,"Discover"),
    CardTypeMada(24,"mada"),
    CardTypeEftpos(25,"EFTPOS");

    private final int cardId;
    private final String cardName;

    CardType(int cardId, String cardName) {
        this.cardId = cardId;
        this.cardName = cardName;
    }

    /**
     * Linear search over values(); an id without a match, such as 9, yields CardTypeUnknown rather
     * than null, so callers need no null check.
     */
    public static CardType fromId(int id) {
        for (CardType type : values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return CardTypeUnknown;
    }

    public int getId() {
        return cardId;
    }

    public String getName() {
        return cardName;
    }
}

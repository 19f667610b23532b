/*
 * Gives two non-payment card types ids 0 and 1; fromId maps those back and returns null for any
 * other id.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum ReaderOthersCardType {
    ReaderOthersCardTypeKuronekoMember(0),
    ReaderOthersCardTypeJapanDrivingLicense(1);

    private int cardId;
    ReaderOthersCardType(int cardId) {
        this.cardId = cardId;
    }

    public static ReaderOthersCardType fromId(int id) {
        for (ReaderOthersCardType type : values()) {
            if (type.cardId == id) {
                return type;
            }
        }
        return null;
    }
}

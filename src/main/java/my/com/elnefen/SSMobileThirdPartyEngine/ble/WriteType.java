/*
 * Enumerates three write modes, each holding an int write-type code and an int property flag.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.ble;

public enum WriteType {
    WITH_RESPONSE(2, 8),
    WITHOUT_RESPONSE(1, 4),
    SIGNED(4, 64);

    public final int property;
    public final int writeType;

    /**
     * Arguments are writeType then property, so WITH_RESPONSE(2, 8) gives writeType 2 and property
     * 8.
     */
    private WriteType(int writeType, int property) {
        this.writeType = writeType;
        this.property = property;
    }
}

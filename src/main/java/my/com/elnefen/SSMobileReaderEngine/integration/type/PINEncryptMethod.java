/*
 * Gives the two PIN encryption methods ids 0 and 1.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum PINEncryptMethod {
    DUKPT(0),
    FIXKey(1);


    private int methodId;
    PINEncryptMethod(int methodId) {
        this.methodId = methodId;
    }

    /**
     * Returns null for any id other than 0 or 1, so callers must check the result.
     */
    public static PINEncryptMethod fromId(int id) {
        for (PINEncryptMethod method : values()) {
            if (method.methodId == id) {
                return method;
            }
        }
        return null;
    }
}

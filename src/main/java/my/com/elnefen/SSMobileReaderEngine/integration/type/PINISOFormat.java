/*
 * Assigns PIN block formats ids 0 to 2 for lookup by fromId, which returns null on no match.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum PINISOFormat {
    ISO0(0),
    ISO1(1),
    /**
     * ISO3 carries id 2, so fromId(2) returns ISO3 and fromId(3) returns null.
     */
    ISO3(2);


    private int formatId;
    PINISOFormat(int formatId) {
        this.formatId = formatId;
    }

    public static PINISOFormat fromId(int id) {
        for (PINISOFormat format : values()) {
            if (format.formatId == id) {
                return format;
            }
        }
        return null;
    }
}

/*
 * Names each reader I/O channel with a string equal to its constant name, and resolves such
 * strings back to constants.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum ReaderIOType {
    ReaderIOTypeNone("ReaderIOTypeNone"),
    ReaderIOTypeAudioJack("ReaderIOTypeAudioJack"),
    ReaderIOTypeUsb("ReaderIOTypeUsb"),
    ReaderIOTypeBluetooth("ReaderIOTypeBluetooth"),
    ReaderIOTypeNFC("ReaderIOTypeNFC");

    private String value;
    private ReaderIOType(String value) {
        this.value = value;
    }

    public String getValue() { return value; }

    /**
     * Exact, case-sensitive match; null or unknown input such as "readeriotypeusb" returns null.
     */
    public static ReaderIOType fromValue(String val) {
        if (val != null) {
            for (ReaderIOType  gender : ReaderIOType.values()) {
                if (val.equals(gender.value)) {
                    return gender;
                }
            }
        }

        return null;
    }
}

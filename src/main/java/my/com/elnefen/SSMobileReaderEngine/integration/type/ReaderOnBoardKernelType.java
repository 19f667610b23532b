/*
 * Numbers the on-board kernel configurations 0 to 10 in declaration order.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum ReaderOnBoardKernelType {
    ConfigurationOff(0),
    ConfigurationDefault(1),
    ConfigurationIndoCN(2),
    ConfigurationFlightMode(3),
    ConfigurationTaiwanK(4),
    ConfigurationThailandD(5),
    ConfigurationThailandA(6),
    ConfigurationMalaysiaC(7),
    ConfigurationMalaysiaMB(8),
    ConfigurationMalaysiaHL(9),
    ConfigurationMalaysiaFP(10);

    private int kernelId;
    ReaderOnBoardKernelType(int kernelId) {
        this.kernelId = kernelId;
    }

    /**
     * Searches all constants by kernelId; since ids run 0 to 10 without gaps, any id outside that
     * range, such as 11 or -1, returns null.
     */
    public static ReaderOnBoardKernelType fromId(int id) {
        for (ReaderOnBoardKernelType type : values()) {
            if (type.kernelId == id) {
                return type;
            }
        }
        return null;
    }
}

package my.com.elnefen.SSMobileReaderEngine.integration.type;

/**
 * Card network named by the tap-on-phone kernel in tag DF25: the registered application provider id (RID,
 * the first five bytes of the AID) in hex. An id with no network here gives UNKNOWN.
 */
public enum CardNetwork {
    VISA_INT_1("A000000003"),
    MASTERCARD("A000000004"),
    JCB("A000000065"),
    MCCS("A000000615"),
    CUP("A000000333"),
    AMEX("A000000025"),
    DISCOVER("A000000152"),
    MADA("A000000228"),
    EFTPOS("A000000384"),
    UNKNOWN("");

    private final String rid;

    CardNetwork(String rid) {
        this.rid = rid;
    }

    public static CardNetwork get(String networkIdHex) {
        for (CardNetwork network : values()) {
            if (network != UNKNOWN && network.rid.equalsIgnoreCase(networkIdHex)) {
                return network;
            }
        }
        return UNKNOWN;
    }
}

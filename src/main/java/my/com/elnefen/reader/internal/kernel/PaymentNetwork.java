package my.com.elnefen.reader.internal.kernel;

/**
 * Payment networks by their bits in a kernel configuration's selection mask, with the AID prefix (RID) of each.
 */
public enum PaymentNetwork {
    BIT_0("A000000615"),
    BITS_1_2("A000000003"),
    BITS_3_4("A000000004"),
    BIT_5("A000000065"),
    BIT_6("A000000025"),
    BIT_7("A000000333"),
    BIT_8("A000000152"),
    BIT_9("A000000228"),
    BIT_10("A000000384"),
    BIT_11("A000000524"),
    BIT_12("A000000277"),
    BIT_13("A000000324");

    private final String aidPrefix;

    PaymentNetwork(String aidPrefix) {
        this.aidPrefix = aidPrefix;
    }

    public String getAidPrefix() {
        return aidPrefix;
    }
}

package my.com.elnefen.reader.internal.kernel;

/**
 * Tags the PayPass kernel handler reads from the transaction profile (E3) or sets in the terminal library.
 */
public enum Tags {
    TAG_DDF_NAME_ENCODED_40_2(0x9D),
    PROFILE_NAME_ENCODED(0xDF01),
    TRANSACTION_TYPE(0x9C);

    private final int tag;

    Tags(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public int intValue() {
        return tag;
    }
}

package my.com.elnefen.reader.internal.kernelconfig;

/**
 * A constructed template of a kernel configuration (E0, E1, E2, E3) and its content; no content is an empty
 * template.
 */
public class BerTlvTemplate {
    final int tag;
    final byte[] value;

    private BerTlvTemplate(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public static BerTlvTemplate create(int tag, byte[] value) {
        return new BerTlvTemplate(tag, value == null ? new byte[0] : value.clone());
    }
}

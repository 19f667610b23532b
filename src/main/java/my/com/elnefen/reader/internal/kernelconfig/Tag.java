package my.com.elnefen.reader.internal.kernelconfig;

/**
 * A BER-TLV tag of the kernel configuration (the reader engine's tag).
 */
public class Tag extends my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag {
    public Tag(int tag) {
        super(tag);
    }
}

package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel;

/**
 * Default contactless CVM-required limits in minor units, used where the payment settings give none.
 */
public final class EMVProcessor {
    public static final int defaultCvmLimit = 25000;
    public static final int defaultVisaCvmLimit = defaultCvmLimit;
    public static final int defaultMasterCvmLimit = defaultCvmLimit;
    public static final int defaultMccsCvmLimit = defaultCvmLimit;
    public static final int defaultUnionPayCvmLimit = defaultCvmLimit;
    public static final int defaultJcbCvmLimit = defaultCvmLimit;

    private EMVProcessor() {}
}

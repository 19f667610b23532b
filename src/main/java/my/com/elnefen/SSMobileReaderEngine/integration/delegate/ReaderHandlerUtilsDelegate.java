package my.com.elnefen.SSMobileReaderEngine.integration.delegate;

/**
 * Lets the app supply the UniPay reader's configuration file and whether its state is checked.
 */
public interface ReaderHandlerUtilsDelegate {
    int readerHandlerUtilsGetUniPayReaderConfigFileResourceID();
    boolean readerHandlerUtilsGetUniPayReaderIsCheckConfigState();
}

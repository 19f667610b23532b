package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

/**
 * A BluePad reply whose status byte is not success; the status is the error code.
 */
public class BluePadException extends Exception {
    private final int errorCode;

    public BluePadException(int status) {
        super("BluePad status " + status);
        this.errorCode = status;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

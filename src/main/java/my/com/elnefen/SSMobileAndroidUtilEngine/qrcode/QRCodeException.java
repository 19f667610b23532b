package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode;

/**
 * Thrown by the QR codecs when a QR payload cannot be generated or parsed.
 */
public class QRCodeException extends Exception {

	public QRCodeException(String message) {
		super(message);
	}

	public QRCodeException(String message, Throwable cause) {
		super(message, cause);
	}
}

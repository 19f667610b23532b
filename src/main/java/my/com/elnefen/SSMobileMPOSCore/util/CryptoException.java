package my.com.elnefen.SSMobileMPOSCore.util;

/**
 * Raised when a key cannot be derived.
 */
public class CryptoException extends Exception {
}

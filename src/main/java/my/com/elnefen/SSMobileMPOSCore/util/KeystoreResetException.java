package my.com.elnefen.SSMobileMPOSCore.util;

/**
 * Raised when the Android key store had to be created again, so keys stored before are gone.
 */
public class KeystoreResetException extends Exception {
}

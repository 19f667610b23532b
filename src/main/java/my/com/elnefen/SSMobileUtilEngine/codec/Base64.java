package my.com.elnefen.SSMobileUtilEngine.codec;

/**
 * Base64 text codec (standard alphabet, padded); decoding skips line breaks and other characters
 * outside the alphabet.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encodeToString(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return text == null ? null : java.util.Base64.getMimeDecoder().decode(text);
    }

    /** @param flags kept for callers written against the platform codec; 0 is the default */
    public static byte[] decode(String text, int flags) {
        return decode(text);
    }
}

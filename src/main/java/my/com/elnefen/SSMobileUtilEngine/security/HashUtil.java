/*
 * Hashes bytes or text with SHA-256 or MD5 through a new MessageDigest for each call. The text and
 * MD5 forms return hex, while sha256(byte[]) returns the raw 32 bytes.
 */
package my.com.elnefen.SSMobileUtilEngine.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

public final class HashUtil {

    private HashUtil() {
    }

    public static byte[] sha256(byte[] data) {
        return digest("SHA-256", data);
    }

    /** SHA-256 of the text's UTF-8 bytes, as hex. */
    public static String sha256(String text) {
        return HexUtil.encodeToString(sha256(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** MD5 of the bytes, as hex. */
    public static String md5(byte[] data) {
        return HexUtil.encodeToString(digest("MD5", data));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256 and MD5, so this unchecked wrap is not
            // expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}

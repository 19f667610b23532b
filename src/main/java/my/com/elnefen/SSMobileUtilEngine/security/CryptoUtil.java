/*
 * Symmetric and asymmetric encryption helpers on javax.crypto, plus random bytes from one shared
 * SecureRandom. The AES text forms decode the key and data according to the EncodingMode, call the
 * byte form, and encode its result; RSA works only on bytes with JCA keys. Each call builds its
 * own Cipher, so the only shared state is the SecureRandom and the runtime key setting.
 */
package my.com.elnefen.SSMobileUtilEngine.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

/**
 * AES (ECB, PKCS#5 padding) and RSA (PKCS#1 padding) helpers. Failures give null, which callers
 * test for.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /** How the key and the data of the text forms of {@link AES} are written. */
    public enum EncodingMode {
        EncodingModeBase64KeyBase64Data,
        EncodingModeBase64KeyHexData,
        EncodingModeHexKeyHexData
    }

    /**
     * A count of zero gives an empty array; a negative count throws NegativeArraySizeException.
     */
    public static byte[] generateRandomBytes(int count) {
        byte[] out = new byte[count];
        SecureUtil.sharedSecureRandom().nextBytes(out);
        return out;
    }

    public static final class SecureUtil {

        /**
         * Created once when SecureUtil loads, and shared by generateRandomBytes and therefore by
         * AES.generateKey(int).
         */
        private static final SecureRandom RANDOM = new SecureRandom();

        private SecureUtil() {
        }

        public static SecureRandom sharedSecureRandom() {
            return RANDOM;
        }
    }

    public static final class AES {

        private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

        /** The runtime key is a setting of the host (its configuration), never built in. */
        private static String runtimeKey;

        private AES() {
        }

        public static String getRuntimeKeyDefault() {
            return runtimeKey;
        }

        /**
         * This is one static value for the whole process, and each call replaces the previous one.
         */
        public static void setRuntimeKeyDefault(String key) {
            runtimeKey = key;
        }

        /** A new 256-bit key. */
        public static byte[] generateKey(SecureRandom random) {
            byte[] key = new byte[32];
            random.nextBytes(key);
            return key;
        }

        /** A new key of {@code length} bytes. */
        public static byte[] generateKey(int length) {
            // Any length is returned, but run accepts only AES key sizes of 16, 24 or 32 bytes;
            // with a 20-byte key, every encrypt and decrypt gives null.
            return generateRandomBytes(length);
        }

        public static byte[] encrypt(byte[] key, byte[] data) {
            return run(Cipher.ENCRYPT_MODE, key, data);
        }

        public static byte[] decrypt(byte[] key, byte[] data) {
            return run(Cipher.DECRYPT_MODE, key, data);
        }

        /** Encrypts the UTF-8 text; the result is written as the mode writes data. */
        public static String encrypt(String key, String text, EncodingMode mode) {
            if (key == null || text == null) {
                return null;
            }
            try {
                byte[] out = encrypt(keyBytes(key, mode), text.getBytes(StandardCharsets.UTF_8));
                if (out == null) {
                    return null;
                }
                // Only EncodingModeBase64KeyBase64Data writes Base64; the other two modes write
                // hex. PKCS#5 padding rounds the length up to the next multiple of 16: 5 bytes of
                // text give 16 bytes, and exactly 16 bytes give 32.
                return mode == EncodingMode.EncodingModeBase64KeyBase64Data ? Base64.encodeToString(out) : HexUtil.encodeToString(out);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /** Decrypts data written as the mode writes it, back to the UTF-8 text. */
        public static String decrypt(String key, String data, EncodingMode mode) {
            if (key == null || data == null) {
                return null;
            }
            try {
                // A wrong key usually fails the padding check, which run turns into null.
                byte[] in = mode == EncodingMode.EncodingModeBase64KeyBase64Data ? Base64.decode(data) : HexUtil.decode(data);
                byte[] out = decrypt(keyBytes(key, mode), in);
                return out == null ? null : new String(out, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        private static byte[] keyBytes(String key, EncodingMode mode) {
            // Only EncodingModeHexKeyHexData reads a hex key, so EncodingModeBase64KeyHexData
            // pairs a Base64 key with hex data.
            return mode == EncodingMode.EncodingModeHexKeyHexData ? HexUtil.decode(key) : Base64.decode(key);
        }

        private static byte[] run(int opmode, byte[] key, byte[] data) {
            if (key == null || data == null) {
                return null;
            }
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(opmode, new SecretKeySpec(key, "AES"));
                return cipher.doFinal(data);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return null;
            }
        }
    }

    public static final class RSA {

        private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

        private RSA() {
        }

        public static byte[] encrypt(PublicKey key, byte[] data) {
            return run(Cipher.ENCRYPT_MODE, key, data);
        }

        public static byte[] decrypt(PrivateKey key, byte[] data) {
            return run(Cipher.DECRYPT_MODE, key, data);
        }

        private static byte[] run(int opmode, java.security.Key key, byte[] data) {
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(opmode, key);
                // PKCS#1 padding limits one call to the key size in bytes minus 11, for example
                // 245 bytes for a 2048-bit key; longer data gives null.
                return cipher.doFinal(data);
            } catch (GeneralSecurityException e) {
                return null;
            }
        }
    }
}

package my.com.elnefen.SSMobileServiceEngine.integration.handler;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerKeyType;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

/**
 * Encryption of service payloads (AES, Base64 text). Init requests use the configuration's runtime
 * key (or the session's token key); once the server has sent its nonce at init, the key is the
 * SHA-256 of that nonce. Without a key (no runtime key set) a payload cannot be encrypted: 9995.
 */
final class ServiceCipher {

    private final ServiceAPI api;
    private final SecureRandom random;
    private byte[] sessionKey;

    ServiceCipher(ServiceAPI api, SecureRandom random) {
        this.api = api;
        this.random = random;
    }

    /** A new random nonce of this client (32 hex digits). */
    String generateClientNonce() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexUtil.encodeToString(bytes);
    }

    void updateServerNonce(String serverNonce) {
        sessionKey = StringFormatUtil.isEmptyString(serverNonce) ? null : HashUtil.sha256(serverNonce.getBytes(StandardCharsets.UTF_8));
    }

    String encrypt(String text) throws SSError {
        return sessionKey == null ? encryptWithKeyType(ServiceHandlerKeyType.ServiceHandlerKeyTypeDefault, text) : encrypt(sessionKey, text);
    }

    String encryptWithKeyType(ServiceHandlerKeyType keyType, String text) throws SSError {
        if (keyType == ServiceHandlerKeyType.ServiceHandlerKeyTypeTokenBasedInit && !StringFormatUtil.isEmptyString(api.getTokenKey())) {
            return encrypt(Base64.decode(api.getTokenKey()), text);
        }
        return encrypt(runtimeKey(), text);
    }

    /** @return the text, or null when it cannot be decrypted with the session key nor the runtime key */
    String decrypt(String data) {
        byte[] encrypted;
        try {
            encrypted = Base64.decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] plain = sessionKey == null ? null : CryptoUtil.AES.decrypt(sessionKey, encrypted);
        if (plain == null) {
            plain = CryptoUtil.AES.decrypt(runtimeKey(), encrypted);
        }
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] runtimeKey() {
        String key = CryptoUtil.AES.getRuntimeKeyDefault();
        return StringFormatUtil.isEmptyString(key) ? null : Base64.decode(key);
    }

    private static String encrypt(byte[] key, String text) throws SSError {
        byte[] out = CryptoUtil.AES.encrypt(key, text.getBytes(StandardCharsets.UTF_8));
        if (out == null) {
            throw new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, "9995", null, "No service encryption key", null, null);
        }
        return Base64.encodeToString(out);
    }
}

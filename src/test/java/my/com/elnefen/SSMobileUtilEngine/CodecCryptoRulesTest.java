/*
 * Tests the utility engine's hex and Base64 codecs, its digest and AES helpers, and the Gson
 * builders that honour the exclusion annotations. Fixed expected digests and one AES block pin the
 * algorithms, and every AES text mode is checked by round trip. The Gson test passes one object
 * from the client builder to the inverse builder and back, so each side drops the field the other
 * side owns.
 */
package my.com.elnefen.SSMobileUtilEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.Arrays;

import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

import org.junit.Test;

public class CodecCryptoRulesTest {

    @Test
    public void hexAndBase64Codecs() {
        // The decoder skips the space and accepts either letter case. Encoding with true separates
        // bytes with spaces and writes upper case.
        assertArrayEquals(new byte[]{0x00, (byte) 0x9F, 0x7A}, HexUtil.decode("00 9f7A"));
        assertEquals("00 9F 7A", HexUtil.encodeToString(new byte[]{0x00, (byte) 0x9F, 0x7A}, true));
        // fromString hex-encodes the string's UTF-8 bytes, so the single character U+4F60 becomes
        // the three bytes E4 BD A0.
        assertEquals("E4BDA0", HexUtil.fromString("\u4f60"));
        assertEquals("F0", HexUtil.fromInt((byte) 0xF0));
        // toInt joins two bytes high byte first: 0x6A << 8 | 0x82 = 0x6A82.
        assertEquals(0x6A82, HexUtil.toInt((byte) 0x6A, (byte) 0x82));
        assertEquals("aGVsbG8=", Base64.encodeToString("hello".getBytes()));
        // The decoder must skip the embedded newline.
        assertArrayEquals("hello".getBytes(), Base64.decode("aGVs\nbG8="));
    }

    @Test
    public void digestsAndAesAgainstPublishedVectors() {
        // SHA-256("abc"), FIPS 180-2
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", HashUtil.sha256("abc"));
        // MD5("abc"), RFC 1321
        assertEquals("900150983CD24FB0D6963F7D28E17F72", HashUtil.md5("abc".getBytes()));
        // AES-128 block of FIPS-197 appendix C.1 (first block; PKCS#5 adds a second)
        byte[] out = CryptoUtil.AES.encrypt(HexUtil.decode("000102030405060708090A0B0C0D0E0F"), HexUtil.decode("00112233445566778899AABBCCDDEEFF"));
        // copyOf keeps only the first 16 bytes, so the padding block plays no part in the
        // comparison.
        assertEquals("69C4E0D86A7B0430D8CDB78070B4C55A", HexUtil.encodeToString(Arrays.copyOf(out, 16)));
    }

    @Test
    public void aesTextModesRoundTripAndAWrongKeyGivesNull() {
        String hexKey = "000102030405060708090A0B0C0D0E0F";
        String base64Key = Base64.encodeToString(HexUtil.decode(hexKey));
        for (CryptoUtil.EncodingMode mode : CryptoUtil.EncodingMode.values()) {
            // Only the hex-key/hex-data mode takes the key as hex. Every other mode gets the same
            // 16 key bytes as Base64.
            String key = mode == CryptoUtil.EncodingMode.EncodingModeHexKeyHexData ? hexKey : base64Key;
            String encrypted = CryptoUtil.AES.encrypt(key, "session-data", mode);
            assertEquals("session-data", CryptoUtil.AES.decrypt(key, encrypted, mode));
        }
        String encrypted = CryptoUtil.AES.encrypt(hexKey, "session-data", CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);
        // Decrypting with the byte-reversed key must give null rather than throw or return garbled
        // text.
        assertNull(CryptoUtil.AES.decrypt("0F0E0D0C0B0A09080706050403020100", encrypted, CryptoUtil.EncodingMode.EncodingModeHexKeyHexData));
    }

    /**
     * The client builder writes userPIN and userId but not terminalId. The inverse builder ignores
     * an incoming terminalId and leaves userPIN out of what it writes.
     */
    static class LoginDAO {
        @GsonExclusionSerializer
        String userPIN;
        @GsonExclusionDeserializer
        String terminalId;
        String userId;
    }

    @Test
    public void gsonExclusionFollowsTheSideThatWritesEachField() {
        LoginDAO request = new LoginDAO();
        request.userPIN = "1234";
        request.terminalId = "T1";
        request.userId = "u";
        String sent = GsonExtensionUtil.createExtendedGsonBuilder().toJson(request);
        assertTrue(sent.contains("userPIN") && sent.contains("userId"));
        assertFalse(sent.contains("terminalId"));

        // the answering side reads what the client sent and writes the response-only field
        Gson server = GsonExtensionUtil.createExtendedGsonBuilderInverseExclusionStrategy();
        // The terminalId "X" in the input must be ignored, which leaves the field null.
        LoginDAO received = server.fromJson("{\"userPIN\":\"1234\",\"terminalId\":\"X\",\"userId\":\"u\"}", LoginDAO.class);
        assertEquals("1234", received.userPIN);
        assertNull(received.terminalId);
        received.terminalId = "T9";
        String answer = server.toJson(received);
        assertFalse(answer.contains("userPIN"));

        // The client builder reads back the terminalId the answering side wrote, along with the
        // untouched userId.
        LoginDAO response = GsonExtensionUtil.createExtendedGsonBuilder().fromJson(answer, LoginDAO.class);
        assertEquals("T9", response.terminalId);
        assertEquals("u", response.userId);
    }
}

/*
 * Checks the reader security helpers. The string helpers are checked against a fixed AES result
 * under a given key, and the packet form, which wraps a random key under the session key, is
 * checked by its length header and a round trip.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;

/** J16: reader security helpers with a session key. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSecurityHandlerTest {
    private static final String KEY = "AAECAwQFBgcICQoLDA0ODw=="; // 00 01 .. 0F

    @Test
    public void stringFormsRoundTripWithTheSessionKey() {
        // openssl enc -aes-128-ecb -K 000102030405060708090a0b0c0d0e0f of "reader data"
        String cipher = ReaderSecurityHandler.encryptToString(KEY, "cmVhZGVyIGRhdGE=");
        // The 11-byte text (16 Base64 characters with one pad) fits in one 16-byte AES block, so
        // the cipher is 24 Base64 characters.
        assertEquals("5Or/py7LIzuvd4Kf95XLlA==", cipher);
        assertEquals("cmVhZGVyIGRhdGE=", ReaderSecurityHandler.decryptToString(KEY, cipher));
    }

    @Test
    public void packetCarriesAWrappedRandomKeyAndRoundTrips() {
        // Only the packet path initialises AndroidUtilAPI; the string helpers in the first test
        // run without it.
        AndroidUtilAPI.init(ApplicationProvider.getApplicationContext(), false, false, false, false, false, false, 0, 60000, 1000);
        ReaderSecurityHandler.getInstance().setSessionKey(KEY);
        byte[] data = "PIN block 1234".getBytes(StandardCharsets.US_ASCII);
        // encryptData uses the key from setSessionKey. The packet opens with two big-endian 16-bit
        // lengths, 0x0032 = 50 and 0x0020 = 32; because 32 is a multiple of 16, PKCS5 adds a whole
        // block, giving 48.
        byte[] packet = ReaderSecurityHandler.encryptData(data);
        // field 1: a 32-byte random key, AES/PKCS5 → 48 bytes; primary length 48 + 2, plain length 32
        assertArrayEquals(new byte[]{0, 50, 0, 32}, java.util.Arrays.copyOf(packet, 4));
        assertArrayEquals(data, ReaderSecurityHandler.decryptData(packet));
    }
}

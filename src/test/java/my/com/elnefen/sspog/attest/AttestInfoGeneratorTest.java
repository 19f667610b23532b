/*
 * Builds an attestation payload from the application context with a three-byte device id, undoes
 * the Base64 and gzip layers to reach JSON, and checks the fact groups, the package id, the
 * encoded device id and the forAppAttestation flag.
 */
package my.com.elnefen.sspog.attest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the attestation payload is Base64(gzip(JSON)) with the four fact groups. */
@RunWith(RobolectricTestRunner.class)
public class AttestInfoGeneratorTest {
    @Test
    public void payloadIsGzippedJsonWithAllFactGroups() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        String payload = AttestInfoGenerator.generate(ctx, true, false, new byte[]{1, 2, 3}, false);

        byte[] gz = Base64.decode(payload, Base64.NO_WRAP);
        // GZIPInputStream rejects data that lacks a gzip header, so a payload that is Base64 but
        // not gzip fails here.
        String json = new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8);
        JSONObject obj = new JSONObject(json);
        assertTrue(obj.has("hardware") && obj.has("software") && obj.has("sensor"));
        // getJSONObject throws when the key is absent, so together with the check above all four
        // groups must be present.
        JSONObject app = obj.getJSONObject("application");
        assertEquals(ctx.getPackageName(), app.getJSONObject("package").getString("packageId"));
        assertEquals("AQID", app.getString("deviceId")); // Base64 of 01 02 03
        assertTrue(obj.getJSONObject("software").getBoolean("forAppAttestation"));
    }
}

/*
 * Gathers hardware, software, application and sensor details into one JSON object, gzips its UTF-8
 * text and returns it as a single-line Base64 string. generate() is the entry point. It builds a
 * generator whose constructor creates the four collectors and starts sensor collection, then
 * buildInfoJson() places each collector's JSON under a fixed key. Failures are logged, not thrown.
 * A JSON error leaves a partial object, and a compression error makes generate() return null.
 */
package my.com.elnefen.sspog.attest;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import sspog.SimpleLogger;

public class AttestInfoGenerator {
    private static final String TAG = "AttestInfo";

    private final HardwareInfo hardwareInfo;
    private final SoftwareInfo softwareInfo;
    private final ApplicationInfo applicationInfo;
    private final SensorInfo sensorInfo;

    /**
     * The flags and device ID only pass through to the collectors. sensorInfo.collect() runs here
     * so sensor data is gathered before toJson() is called.
     */
    private AttestInfoGenerator(Context ctx, boolean forAppAttestation, boolean collectKeyStoreInfo, byte[] deviceID, boolean collectTelephonyInfo) {
        this.hardwareInfo = new HardwareInfo(ctx);
        this.softwareInfo = new SoftwareInfo(ctx, forAppAttestation, collectKeyStoreInfo);
        this.applicationInfo = new ApplicationInfo(ctx, deviceID, forAppAttestation, collectTelephonyInfo);
        this.sensorInfo = new SensorInfo(ctx);
        sensorInfo.collect();
    }

    /**
     * Collects the attestation info as JSON, gzips it and returns it Base64-encoded,
     * or null if compression fails.
     */
    public static String generate(Context ctx, boolean forAppAttestation, boolean collectKeyStoreInfo, byte[] deviceID, boolean collectTelephonyInfo) {
        AttestInfoGenerator generator = new AttestInfoGenerator(ctx, forAppAttestation, collectKeyStoreInfo, deviceID, collectTelephonyInfo);
        JSONObject obj = generator.buildInfoJson();

        String result = obj.toString();
        String compressedString = null;
        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024)) {
            try (GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut)) {
                gzipOut.write(result.getBytes(StandardCharsets.UTF_8));
                // Closing the gzip stream writes its remaining compressed data and trailer into
                // byteOut. Without this step, toByteArray() on the next line would return an
                // incomplete gzip stream.
                gzipOut.close();
                byte[] bytes = byteOut.toByteArray();
                // NO_WRAP keeps the Base64 text on one line with no line breaks.
                compressedString = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            // compressedString is still null here, so generate() returns null.
            SimpleLogger.e(TAG, "", e);
        }

        return compressedString;
    }

    private JSONObject buildInfoJson() {
        JSONObject jobj = new JSONObject();
        // If one put throws, the keys after it are skipped and the object holding only the earlier
        // keys is returned.
        try {
            jobj.put("hardware", hardwareInfo.toJson());
            jobj.put("software", softwareInfo.toJson());
            jobj.put("application", applicationInfo.toJson());
            jobj.put("sensor", sensorInfo.toJson());

        } catch (JSONException e) {
            SimpleLogger.e(TAG, "", e);
        }

        return jobj;
    }
}

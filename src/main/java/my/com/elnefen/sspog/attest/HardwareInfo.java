/*
 * Reads the NFC flag once, in the constructor. The Build fields are read on every toJson call.
 * Both go into one flat JSON object, with putOpt leaving out any Build field that is null.
 */
package my.com.elnefen.sspog.attest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import sspog.SimpleLogger;

/**
 * Hardware facts of the device (build board, maker, model, ABIs, NFC feature) for the attestation payload.
 */
class HardwareInfo {
    private static final String TAG = "HardwareInfo";
    private final boolean hasNfc;

    HardwareInfo(Context ctx) {
        hasNfc = ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("manufacturer", Build.MANUFACTURER);
            obj.putOpt("brand", Build.BRAND);
            obj.putOpt("model", Build.MODEL);
            obj.putOpt("device", Build.DEVICE);
            obj.putOpt("board", Build.BOARD);
            obj.putOpt("hardware", Build.HARDWARE);
            // The ABI array becomes one comma-joined string. For example, arm64-v8a and
            // armeabi-v7a give "arm64-v8a,armeabi-v7a". An empty array gives an empty string.
            obj.putOpt("abis", String.join(",", Build.SUPPORTED_ABIS));
            obj.put("nfc", hasNfc);
        } catch (JSONException e) {
            // A JSONException is logged, and the keys added before it stay in the returned object.
            SimpleLogger.e(TAG, "", e);
        }
        return obj;
    }
}

/*
 * The constructor reads the debugging setting and keeps the two flags. toJson reads the
 * Build.VERSION and build fields at call time. It adds a nested keyStore object only when key
 * store collection was requested, and that object's key store is opened afresh on every toJson
 * call.
 */
package my.com.elnefen.sspog.attest;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.KeyStore;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import sspog.SimpleLogger;

/**
 * Operating-system facts (release, SDK level, patch level, build fingerprint, debugging switch) for the
 * attestation payload; optionally whether the Android key store can be opened and how many entries it holds.
 */
class SoftwareInfo {
    private static final String TAG = "SoftwareInfo";
    private final boolean forAppAttestation;
    private final boolean collectKeyStoreInfo;
    private final int adbEnabled;

    SoftwareInfo(Context ctx, boolean forAppAttestation, boolean collectKeyStoreInfo) {
        this.forAppAttestation = forAppAttestation;
        this.collectKeyStoreInfo = collectKeyStoreInfo;
        // A missing setting reads as the default 0. toJson turns the value into a boolean by
        // comparing it with 1, so only 1 reports adbEnabled true.
        this.adbEnabled = Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
    }

    JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("release", Build.VERSION.RELEASE);
            obj.put("sdkInt", Build.VERSION.SDK_INT);
            obj.putOpt("securityPatch", Build.VERSION.SECURITY_PATCH);
            obj.putOpt("fingerprint", Build.FINGERPRINT);
            obj.putOpt("buildType", Build.TYPE);
            obj.put("adbEnabled", adbEnabled == 1);
            obj.put("forAppAttestation", forAppAttestation);
            if (collectKeyStoreInfo) {
                // A JSONException thrown out of keyStoreJson lands in the catch below. Keys
                // written before it remain, and keyStore is left out.
                obj.put("keyStore", keyStoreJson());
            }
        } catch (JSONException e) {
            SimpleLogger.e(TAG, "", e);
        }
        return obj;
    }

    private JSONObject keyStoreJson() throws JSONException {
        JSONObject obj = new JSONObject();
        try {
            // A failure to get the AndroidKeyStore instance, load it, or list its aliases is
            // caught below. It is reported as available false with no entries key.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            obj.put("available", true);
            // The count is the number of aliases listed, after gathering them into a list. For
            // example, two keys give entries 2, and an empty store gives 0 with available true.
            obj.put("entries", Collections.list(keyStore.aliases()).size());
        } catch (Exception e) {
            obj.put("available", false);
        }
        return obj;
    }
}

/*
 * Gathers its values once in the constructor, from the PackageManager, the given device id bytes
 * and, when asked, the TelephonyManager. toJson then writes them into a single JSON object and
 * leaves out the values that are still null. Nothing is looked up again after construction.
 */
package my.com.elnefen.sspog.attest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import sspog.SimpleLogger;

/**
 * Facts of the calling application (package, version, installer, device id) for the attestation payload;
 * optionally the network operator and SIM state.
 */
class ApplicationInfo {
    private static final String TAG = "ApplicationInfo";
    private final PackageEntry packageEntry;
    private final String versionName;
    private final long versionCode;
    private final String installer;
    private final String deviceId;
    private final boolean forAppAttestation;
    private String networkOperator;
    private Integer simState;

    /**
     * The locals start as null and 0 and only replace those defaults as each lookup succeeds. A
     * failed package lookup therefore still yields an object that carries the package name.
     */
    ApplicationInfo(Context ctx, byte[] deviceId, boolean forAppAttestation, boolean collectTelephonyInfo) {
        PackageManager pm = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        String appName = null;
        String version = null;
        long code = 0;
        String installedBy = null;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            version = info.versionName;
            code = info.getLongVersionCode();
            appName = String.valueOf(pm.getApplicationLabel(ctx.getApplicationInfo()));
            installedBy = pm.getInstallerPackageName(packageName);
        } catch (Exception e) {
            // Any failure is logged and swallowed. Values read before the failing call keep what
            // they got. For example, if getInstallerPackageName throws, versionName and
            // versionCode are still set and installer stays null.
            SimpleLogger.e(TAG, e.getLocalizedMessage());
        }
        // The third argument records whether the app label was found. appName is null whenever the
        // lookup failed before reaching the label.
        this.packageEntry = new PackageEntry(packageName, appName, appName != null);
        this.versionName = version;
        this.versionCode = code;
        this.installer = installedBy;
        // NO_WRAP gives a single line with no newline characters. For example, the bytes 0x01 0x02
        // 0x03 encode to "AQID". A null array leaves deviceId null, so it is left out of the JSON.
        this.deviceId = deviceId == null ? null : Base64.encodeToString(deviceId, Base64.NO_WRAP);
        this.forAppAttestation = forAppAttestation;
        // If collection is off, or the telephony service is missing, networkOperator and simState
        // stay null and toJson leaves them out.
        if (collectTelephonyInfo) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                networkOperator = tm.getNetworkOperator();
                simState = tm.getSimState();
            }
        }
    }

    JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("package", packageEntry.toJson());
            // putOpt skips null values, so a missing field is absent rather than written as JSON
            // null. versionCode and forAppAttestation are written with put and appear every time,
            // with versionCode 0 after a failed lookup.
            obj.putOpt("versionName", versionName);
            obj.put("versionCode", versionCode);
            obj.putOpt("installer", installer);
            obj.putOpt("deviceId", deviceId);
            obj.put("forAppAttestation", forAppAttestation);
            obj.putOpt("networkOperator", networkOperator);
            obj.putOpt("simState", simState);
        } catch (JSONException e) {
            SimpleLogger.e(TAG, "", e);
        }
        return obj;
    }
}

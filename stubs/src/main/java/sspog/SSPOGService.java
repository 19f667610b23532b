// Stand-in for the attestation service library's service (sspog.SSPOGService), not served. Attestation is
// an integrity check that stays in force: this stand-in has no attestation host, so every attestation and
// login is refused (RST_POG_ATTEST_COTS_FAIL) and it encrypts nothing (no keys are loaded). The device it
// stands for is a phone without a secure card reader: it reports no reader info and the plain payment mode.
package sspog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import my.com.elnefen.sspog.SSPOGInstanceInfo;

public class SSPOGService {

    private static final SSPOGService INSTANCE = new SSPOGService();
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private SSPOGService() {
    }

    public static SSPOGService getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasGrantPermission(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /** Asks for the permissions the service needs; true when they are already granted. */
    public static boolean requestPermissionIfRequired(Activity activity, int requestCode) {
        if (hasPermission(activity)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
        return false;
    }

    /** Refused: the result comes on another thread, as the service's does. */
    public void attest(Context context, BiFunction<Integer, List<SSPOGSuggestedAction>, Void> callback, boolean forceRegister) {
        new Thread(() -> callback.apply(SSPOGError.RST_POG_ATTEST_COTS_FAIL.getCode(), null), "sspog-attest").start();
    }

    public void attest(Context context, Map<String, String> extras, BiFunction<Integer, List<SSPOGSuggestedAction>, Void> callback, boolean forceRegister) {
        attest(context, callback, forceRegister);
    }

    public int login(Context context, String userId) {
        return SSPOGError.RST_POG_ATTEST_COTS_FAIL.getCode();
    }

    public void logout(Context context) {
    }

    public void confirmResetProvision(Context context, String userId) {
    }

    public void resetAttestationCache() {
    }

    /** No keys are loaded here, so nothing is encrypted or decrypted. */
    public Object[] cryptoOperation(Context context, boolean encrypt, byte[] data, boolean hexResponse) {
        return null;
    }

    /** This device was never attested: an instance with no ids. */
    public SSPOGInstanceInfo getInstanceInfo() {
        return new SSPOGInstanceInfo();
    }

    public String getServiceAppVersion() {
        return null;
    }

    /** The mode bytes; byte 3 = 0 means payment payloads travel unencrypted (no keys are loaded here). */
    public byte[] getMode() {
        return new byte[]{0, 0, 0};
    }

    /** The attached secure card reader's info: none here. */
    public SCRPInfo getScrpInfo() {
        return null;
    }
}

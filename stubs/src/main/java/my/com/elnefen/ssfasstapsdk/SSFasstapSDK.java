// Stand-in for the tap-on-phone library's entry point (my.com.elnefen.ssfasstapsdk.SSFasstapSDK), which is not
// served. The library's access/secret keys are a licence check: this stand-in has no licence server and
// refuses every key, so after init the library stays unlicensed and startTransaction refuses to run.
// Permissions are checked through the Android permission API; the kernel is the stand-in Transaction.
package my.com.elnefen.ssfasstapsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import my.com.elnefen.ssfasstapsdk.pog.AttestationPOG;
import my.com.elnefen.ssfasstapsdk.transaction.Transaction;

public class SSFasstapSDK {

    /** How the app encrypts data for the library; no member is called here. */
    /** The host's encryption of the library's payloads; this stand-in calls it nowhere (it has no keys). */
    public interface EncryptionModel {
        Object[] cipherOperation(boolean encrypt, byte[] data, boolean hexResponse);
    }

    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.NFC};
    /** Card schemes the stand-in kernel reads: MCCS, Visa, Mastercard, JCB, Amex, CUP, Discover, mada, eftpos. */
    private static final int SUPPORTED_SCHEMES = 1 | 2 | 4 | 8 | 16 | 32 | 128 | 256 | 1024;
    private static SSFasstapSDK instance;

    private final FasstapSDKConfiguration configuration;
    private final Transaction transaction;
    private final AttestationPOG attestationPOG;
    private final String initTimeStamp;
    private volatile boolean licensed;

    private SSFasstapSDK(FasstapSDKConfiguration configuration) {
        this.configuration = configuration;
        SecureRandom random = configuration.getSecureRandom() == null ? new SecureRandom() : configuration.getSecureRandom();
        this.transaction = new Transaction(() -> licensed, random);
        this.attestationPOG = new AttestationPOG(() -> { }, random);
        this.initTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        // Licence check: no key is accepted by this stand-in.
        this.licensed = false;
    }

    public static void init(Context context, FasstapSDKConfiguration configuration) {
        instance = new SSFasstapSDK(configuration);
    }

    public static void init(Context context, FasstapSDKConfiguration configuration, EncryptionModel encryptionModel) {
        init(context, configuration);
    }

    public static SSFasstapSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SSFasstapSDK is not initialised");
        }
        return instance;
    }

    public static boolean hasGrantPermission(int[] grantResults) {
        return grantResults.length > 0 && Arrays.stream(grantResults).allMatch(r -> r == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasRequiredPermission(Context context) {
        return Arrays.stream(REQUIRED_PERMISSIONS).allMatch(p -> context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isRunningOnRemoteProcess(Context context) {
        String process = Application.getProcessName();
        return process != null && !process.equals(context.getPackageName());
    }

    /** Asks for the missing permissions; true when they are already granted (no request made). */
    public static boolean requestPermissionIfRequired(Activity activity, int requestCode) {
        if (hasRequiredPermission(activity)) {
            return true;
        }
        activity.requestPermissions(REQUIRED_PERMISSIONS, requestCode);
        return false;
    }

    public static boolean requestPermissionIfRequired(Fragment fragment, int requestCode) {
        if (hasRequiredPermission(fragment.requireContext())) {
            return true;
        }
        fragment.requestPermissions(REQUIRED_PERMISSIONS, requestCode);
        return false;
    }

    public AttestationPOG getAttestationPog() {
        return attestationPOG;
    }

    public int getCardSchemeSupported() {
        return SUPPORTED_SCHEMES;
    }

    public FasstapSDKInfo getFasstapSDKInfo(Context context) {
        return new FasstapSDKInfo("stand-in", configuration.getClientID(), attestationPOG.getInstanceInfo(),
                Arrays.asList(new KernelInfo("contactless", "stand-in")), initTimeStamp);
    }

    /** Online requests carry a DUKPT-style key serial number. */
    public boolean isDukptSupported() {
        return true;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}

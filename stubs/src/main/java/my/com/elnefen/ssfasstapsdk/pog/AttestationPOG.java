// Stand-in for the tap-on-phone library's attestation client (my.com.elnefen.ssfasstapsdk.pog.AttestationPOG),
// which is not served. Attestation and login are integrity/licence checks: this stand-in has no attestation
// server and refuses every attempt, so nothing passes them. PIN cancel reaches the stand-in transaction.
package my.com.elnefen.ssfasstapsdk.pog;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

public class AttestationPOG {
    /** Status given for every attestation and login: refused. */
    public static final int STATUS_REFUSED = -1;

    public interface POGLibraryEvent {
        void setRandomSeed(byte[] randomSeed);
    }

    public interface AttestationEvent {
        void onAttestationFinished(int status, List<RecoverableAction> actions);
    }

    private final Runnable pinCanceller;
    private final SecureRandom random;
    private POGLibraryEvent libraryEvent;
    private POGServiceStatus lastStatus;
    private long latestTimeTaken;

    public AttestationPOG(Runnable pinCanceller, SecureRandom random) {
        this.pinCanceller = pinCanceller;
        this.random = random == null ? new SecureRandom() : random;
    }

    public void setPOGLibraryEvent(POGLibraryEvent event) {
        this.libraryEvent = event;
    }

    public void attest(Context context, AttestationEvent event) {
        long start = System.currentTimeMillis();
        if (libraryEvent != null) {
            byte[] seed = new byte[32];
            random.nextBytes(seed);
            libraryEvent.setRandomSeed(seed);
        }
        lastStatus = new POGServiceStatus(String.valueOf(STATUS_REFUSED), "attestation refused");
        latestTimeTaken = System.currentTimeMillis() - start;
        if (event != null) {
            event.onAttestationFinished(STATUS_REFUSED, Collections.emptyList());
        }
    }

    public void cancelPin() {
        pinCanceller.run();
    }

    public int confirmResetProvision(Context context, String password) {
        return STATUS_REFUSED;
    }

    /** No attestation, so no TOTP secret. */
    public String getCurrentTOTP(Context context) {
        return null;
    }

    public AttestationInstanceInfo getInstanceInfo() {
        return null;
    }

    public POGServiceStatus getLastServiceStatus() {
        return lastStatus;
    }

    public long getLatestAttestationTimeTaken() {
        return latestTimeTaken;
    }

    public String getServiceAppName() {
        return null;
    }

    public String getServiceAppVersion() {
        return null;
    }

    public String getVerifyTOTPURL() {
        return null;
    }

    public int login(Context context, String password) {
        return STATUS_REFUSED;
    }

    public void logout(Context context) {
    }
}

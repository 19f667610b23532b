/*
 * Declares the attestation service operations that the SDK calls. Results come back through two
 * callback interfaces. attest reports its outcome through the WrapperAttestationEvent it is given.
 * The library passes a random seed through whatever WrapperPOGLibraryEvent was set by
 * setPOGLibraryEvent.
 */
package my.com.elnefen.ssfasstapwrapper;

import android.content.Context;

import java.util.List;

/**
 * The attestation (proof-on-guard) service as the SDK sees it: attestation, login, TOTP, instance info and
 * PIN cancel.
 */
public interface WrapperPOG {

    interface WrapperAttestationEvent {
        /**
         * status is the attestation's result code. actions holds the WrapperRecoverableAction
         * entries offered to the user after it finishes.
         */
        void onAttestationFinished(int status, List<WrapperRecoverableAction> actions);
    }

    interface WrapperPOGLibraryEvent {
        void setRandomSeed(byte[] randomSeed);
    }

    void setPOGLibraryEvent(WrapperPOGLibraryEvent wrapperPOGLibraryEvent);
    boolean available();
    void attest(Context context, WrapperAttestationEvent wrapperAttestationEvent);
    void cancelPin();
    int confirmResetProvision(Context context, String password);
    String getCurrentTOTP(Context context);
    WrapperAttestationInstanceInfo getInstanceInfo();
    WrapperPOGServiceStatus getLastServiceStatus();
    long getLatestAttestationTimeTaken();
    String getServiceAppName();
    String getServiceAppVersion();
    String getVerifyTOTPURL();
    int login(Context context, String password);
    void logout(Context context);
}

/*
 * Adapts an SDK attestation object to the wrapper interface by forwarding each call to the held
 * AttestationPOG. SDK result types (recoverable actions, service status, instance info) are
 * converted into their wrapper counterparts on the way out. Every public method first checks
 * available(). When the delegate is null, a call does nothing or returns a fixed fallback (-1, 0
 * or null) instead of forwarding. Attestation results arrive later through an SDK callback and are
 * converted in notifyAttestationFinished before they reach the caller's event.
 */
package my.com.elnefen.ssfasstapwrapper.attestation;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.stream.Collectors;

import my.com.elnefen.ssfasstapsdk.pog.AttestationPOG;
import my.com.elnefen.ssfasstapsdk.pog.POGServiceStatus;
import my.com.elnefen.ssfasstapsdk.pog.RecoverableAction;
import my.com.elnefen.ssfasstapwrapper.WrapperAttestationInstanceInfo;
import my.com.elnefen.ssfasstapwrapper.WrapperPOG;
import my.com.elnefen.ssfasstapwrapper.WrapperPOGServiceStatus;
import my.com.elnefen.ssfasstapwrapper.WrapperRecoverableAction;

/**
 * <h1>AttestationPOGWrapper</h1>
 * <p>
 * Exposes an {@link AttestationPOG} through the {@link WrapperPOG} interface.
 */

public class AttestationPOGWrapper implements WrapperPOG {

    /**
     * The single delegate for every call. If null is passed to the constructor despite the
     * annotation, available() returns false and each method returns its fallback.
     */
    private AttestationPOG attestationPOG;

    public AttestationPOGWrapper(@NonNull AttestationPOG attestationPOG) {
        this.attestationPOG = attestationPOG;

    }

    /**
     * Runs inside the SDK's attestation callback. A null event drops the result silently. A null
     * action list is handed on as null, not as an empty list, so listeners must handle both.
     * Actions keep their original order.
     */
    private static void notifyAttestationFinished(WrapperAttestationEvent wrapperAttestationEvent, int status, List<RecoverableAction> actions) {
        if (wrapperAttestationEvent!=null) {
            List<WrapperRecoverableAction> wrapperRecoverableActions = null;
            if (actions!=null) {
                wrapperRecoverableActions = actions.stream().map(x -> toWrapperRecoverableAction(x)).collect(Collectors.toList());
            }
            wrapperAttestationEvent.onAttestationFinished(status, wrapperRecoverableActions);
        }
    }

    /**
     * Copies the six fields one-to-one. A null element in the action list would throw
     * NullPointerException here.
     */
    private static WrapperRecoverableAction toWrapperRecoverableAction(RecoverableAction recoverableAction) {
        return new WrapperRecoverableAction(recoverableAction.getIntent(),
                recoverableAction.isIncludePackage(),
                recoverableAction.getMessage(),
                recoverableAction.getErrorCode(),
                recoverableAction.getAction(),
                recoverableAction.getMessageKey());

    }

    @Override
    public void setPOGLibraryEvent(@NonNull WrapperPOGLibraryEvent wrapperPOGLibraryEvent) {
        // When the delegate is missing, the listener is never registered, so setRandomSeed will
        // never be called.
        if (!available()) {
            return;
        }

        if (wrapperPOGLibraryEvent!=null) {
            // Adapts the SDK seed callback to the wrapper listener; the seed is passed through
            // unchanged.
            attestationPOG.setPOGLibraryEvent(randomSeed -> {
                wrapperPOGLibraryEvent.setRandomSeed(randomSeed);
            });
        }

    }

    @Override
    public boolean available() {
        return this.attestationPOG != null;
    }

    @Override
    public void attest(Context context, WrapperAttestationEvent wrapperAttestationEvent) {
        // When unavailable, the event is never invoked, so a caller waiting on
        // onAttestationFinished gets no answer.
        if (!available()) {
            return;
        }
        // Returns at once; the result is delivered later through the SDK callback.
        attestationPOG.attest(context, (status, actions) -> {
            notifyAttestationFinished(wrapperAttestationEvent, status, actions);
        });
    }

    @Override
    public void cancelPin() {
        if (!available()) {
            return;
        }
        attestationPOG.cancelPin();
    }

    @Override
    public int confirmResetProvision(@NonNull Context context, @NonNull String password) {
        if (!available()) {
            return -1;
        }

        return attestationPOG.confirmResetProvision(context, password);
    }

    @Override
    public String getCurrentTOTP(Context context) {
        if (!available()) {
            return null;
        }

        return attestationPOG.getCurrentTOTP(context);
    }

    @Override
    public WrapperAttestationInstanceInfo getInstanceInfo() {
        if (!available()) {
            return null;
        }

        // The SDK value is handed to fromSdkInfo as returned, null included.
        return WrapperAttestationInstanceInfo.fromSdkInfo(attestationPOG.getInstanceInfo());
    }

    @Override
    public WrapperPOGServiceStatus getLastServiceStatus() {
        if (!available()) {
            return null;
        }

        // A null SDK status also yields null, the same result as an unavailable delegate.
        WrapperPOGServiceStatus wrapperPOGServiceStatus = null;
        POGServiceStatus status = attestationPOG.getLastServiceStatus();
        if (status!=null) {
            wrapperPOGServiceStatus = new WrapperPOGServiceStatus(status.getStatus(), status.getMsg());
        }

        return wrapperPOGServiceStatus;
    }

    @Override
    public long getLatestAttestationTimeTaken() {
        // 0 is the fallback when no delegate is held.
        if (!available()) {
            return 0;
        }

        return attestationPOG.getLatestAttestationTimeTaken();
    }

    @Override
    public String getServiceAppName() {
        if (!available()) {
            return null;
        }

        return attestationPOG.getServiceAppName();
    }

    @Override
    public String getServiceAppVersion() {
        if (!available()) {
            return null;
        }

        return attestationPOG.getServiceAppVersion();
    }

    @Override
    public String getVerifyTOTPURL() {
        if (!available()) {
            return null;
        }

        return attestationPOG.getVerifyTOTPURL();
    }

    @Override
    public int login(@NonNull Context context, @NonNull String password) {
        if (!available()) {
            return -1;
        }

        return attestationPOG.login(context, password);
    }

    @Override
    public void logout(@NonNull Context context) {
        if (!available()) {
            return;
        }

        attestationPOG.logout(context);
    }
}

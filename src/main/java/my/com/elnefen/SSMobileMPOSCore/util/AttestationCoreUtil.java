/*
 * Runs device attestation through SSPOGService when the attestation feature flag is on, and
 * reports the outcome to an AttestationCoreUtilDelegate. On failure, showAttestationAlert picks a
 * dialog from the status code, and its buttons retry, confirm a provision reset, open settings, or
 * route to a suggested intent. The public entry points clear lastMessage, dismiss any open dialog
 * and post the work to the main looper. The attest callback then either reports straight to the
 * delegate or leaves that to a dialog button, depending on the boolean showAttestationAlert
 * returns. Two static fields are shared by every flow: lastMessage holds the text handed to the
 * delegate, and pendingDialog tracks the single alert on screen.
 */
package my.com.elnefen.SSMobileMPOSCore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileMPOSCore.R;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;

import sspog.SSPOGError;
import sspog.SSPOGService;
import sspog.SSPOGSuggestedAction;

/**
 * A static-only helper with no instance state, so overlapping attestations share lastMessage and
 * pendingDialog.
 */
public class AttestationCoreUtil {

    /**
     * Picks which positive button showAttestationAlert attaches. PositiveButtonTypeNone means the
     * dialog gets at most a negative OK button, from the default case.
     */
    public enum AttestationAlertPositiveButtonType {
        PositiveButtonTypeNone,
        PositiveButtonTypeConfirm,
        PositiveButtonTypeRetry,
        PositiveButtonTypeSettingsPermission,
        PositiveButtonTypeRecoverableAction
    }

    /**
     * Receives a success flag, an SSPOGError code and the current lastMessage. Only
     * notifyOkClicked and notifyCancelledWithSuggestions pass a suggested-action list; every other
     * path passes null.
     */
    public interface AttestationCoreUtilDelegate {
        void attestationDidCompleted(Boolean isSuccess, int status, String message, List<SSPOGSuggestedAction> suggestedActions);
    }

    /**
     * Reset to empty by each public entry point and overwritten by showAttestationAlert with the
     * dialog text. The delegate gets whatever it holds at the moment it is called.
     */
    static String lastMessage;
    /**
     * Holds the most recently shown attestation alert. Registering a new dialog, or null, through
     * dismissAndRegisterDialog dismisses the one it replaces.
     */
    private static final AtomicReference<AlertDialog> pendingDialog = new AtomicReference<>(null);

    /**
     * Uses fromPayment false and no permission list, so attestWithPermissionCheck skips all
     * permission checks. allowCancel ends up true through the five-argument overload.
     */
    public static void doAttestation(Context context, AttestationCoreUtilDelegate delegate, boolean forcePaymentRegister) {
        lastMessage = "";
        doAttestation(context, delegate, false, null, forcePaymentRegister);
    }

    /**
     * Fixes allowCancel to true before delegating to the six-argument overload.
     */
    public static void doAttestation(Context context, AttestationCoreUtilDelegate delegate, boolean fromPayment, int[] permissions, boolean forcePaymentRegister) {
        lastMessage = "";
        doAttestation(context, delegate, fromPayment, permissions, true, forcePaymentRegister);
    }

    /**
     * With the flag on, the caller returns before attestation starts, because the work is posted
     * to the main looper where the dialogs and the Activity cast run. With the flag off, the
     * delegate is called synchronously with RST_OK and an empty message.
     */
    public static void doAttestation(Context context, AttestationCoreUtilDelegate delegate, boolean fromPayment, int[] permissions, boolean allowCancel, boolean forcePaymentRegister) {
        lastMessage = "";
        if (CoreInitializer.getCoreConfiguration().FT_ENABLE_ATTESTATION()) {
            // Clears any alert left from an earlier run so only one attestation dialog is tracked
            // at a time.
            dismissAndRegisterDialog(null);
            new Handler(Looper.getMainLooper()).post(() ->
                    attestWithPermissionCheck(fromPayment, permissions, context, delegate, allowCancel, forcePaymentRegister)
            );
        } else {
            delegate.attestationDidCompleted(true, SSPOGError.RST_OK.getCode(), lastMessage, null);
        }
    }

    /**
     * In the payment flow, a supplied permission list that is not granted shows the no-permission
     * alert instead of attesting. The alert's result is not used, so the delegate hears back only
     * through that dialog's buttons.
     */
    private static void attestWithPermissionCheck(boolean fromPayment,
                                                  int[] permissions,
                                                  Context context,
                                                  AttestationCoreUtilDelegate delegate,
                                                  boolean allowCancel,
                                                  boolean forcePaymentRegister) {
        String userId = SSMobileMPOSCoreUserDataHandler.getInstance().getUserID() != null
                ? SSMobileMPOSCoreUserDataHandler.getInstance().getUserID() : "";
        if (fromPayment) {
            if (permissions != null && !SSPOGService.hasGrantPermission(permissions)) {
                showAttestationAlert(SSPOGError.RST_NO_PERMISSION.getCode(), true, context, userId, true, delegate, null, allowCancel);
            } else {
                // The context is cast to Activity here, so payment callers must pass an Activity.
                // When this returns false, attestation does not start and this method never calls
                // the delegate.
                if (SSPOGService.requestPermissionIfRequired((Activity) context, 10000)) {
                    SSPOGService.getInstance()
                            .attest(context, (status, events) ->
                                    onAttestResult(context, userId, delegate, allowCancel, status, events), forcePaymentRegister);
                }
            }
        } else {
            // Outside the payment flow, attest is called with no permission check at all.
            SSPOGService.getInstance()
                    .attest(context, (status, events) ->
                            onAttestResult(context, userId, delegate, allowCancel, status, events), forcePaymentRegister);
        }
    }

    /**
     * Success needs both a null events list and RST_OK. For example, status RST_OK with an empty
     * list counts as a failure and reaches the generic error message in showAttestationAlert. The
     * method returns a null Void only to fit the callback type.
     */
    private static Void onAttestResult(Context context,
                                       String userId,
                                       AttestationCoreUtilDelegate delegate,
                                       boolean allowCancelPriv,
                                       Integer status,
                                       List<SSPOGSuggestedAction> events) {
        boolean success = events == null && status == SSPOGError.RST_OK.getCode();
        boolean hasConsumed = false;
        if (!success) {
            boolean allowCancel = allowCancelPriv;
            // retryable network and certificate errors get no cancel button
            if (status == SSPOGError.RST_POG_NETWORK_ERROR.getCode() ||
                    status == SSPOGError.RST_POG_CERTIFICATE_NOT_FOUND.getCode()) {
                allowCancel = false;
            }
            // A true result means a dialog button will call the delegate, so the direct call below
            // is skipped. For a network error the Retry branch leaves the flag false, so the
            // failure is reported here at once while the retry dialog stays on screen.
            hasConsumed = showAttestationAlert(status, false, context, userId, true, delegate, events, allowCancel);
        }
        if (!hasConsumed) {
            delegate.attestationDidCompleted(success, status, lastMessage, null);
        }

        return null;
    }

    /**
     * Sets lastMessage even when no dialog ends up shown. delegateAttestation only seeds
     * isConfirmAttestation, which later becomes forcePaymentRegister for the re-attest after a
     * confirm.
     */
    private static boolean showAttestationAlert(
            int status,
            boolean delegateAttestation,
            Context context,
            String userId,
            boolean fromPayment,
            AttestationCoreUtilDelegate delegate,
            List<SSPOGSuggestedAction> events,
            boolean allowCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AttestationAlertPositiveButtonType positiveButtonType = AttestationAlertPositiveButtonType.PositiveButtonTypeNone;
        // This is set before the dialog is shown, so the returned value reflects only which
        // buttons were attached, and is false when the dialog is not shown. It does not reflect
        // whether they were pressed.
        AtomicBoolean trickResult = new AtomicBoolean(false); // true when the result is reported to the delegate from the dialog or a later callback

        String title;
        // Wrapped in an AtomicBoolean so the confirm lambda can capture it and pass its value to
        // confirmResetAndAttest.
        AtomicBoolean isConfirmAttestation = new AtomicBoolean(delegateAttestation);

        // Branch order matters here. The network and certificate checks apply whatever fromPayment
        // is, while the four fromPayment-guarded branches below fall through to the generic else
        // when fromPayment is false.
        if (status == SSPOGError.RST_POG_NETWORK_ERROR.getCode()) {
            title = context.getResources().getString(R.string.SERVICE_ERROR_NETWORK_NOT_AVAILABLE);
            positiveButtonType = AttestationAlertPositiveButtonType.PositiveButtonTypeRetry;
            lastMessage = context.getResources().getString(R.string.SERVICE_ERROR_NETWORK_NOT_AVAILABLE_MSG);
        } else if (status == SSPOGError.RST_POG_CERTIFICATE_NOT_FOUND.getCode()) {
            title = context.getResources().getString(R.string.SERVICE_ERROR_CONNECTION_FAILED);
            positiveButtonType = AttestationAlertPositiveButtonType.PositiveButtonTypeRetry;
            lastMessage = context.getResources().getString(R.string.SERVICE_ERROR_NETWORK_NOT_AVAILABLE_MSG);
        } else if (status == SSPOGError.RST_POG_DIFF_USER_ID.getCode() && fromPayment) {
            allowCancel = false;
            title = context.getResources().getString(R.string.ALERT_ATTESTATION_SWITCH_TITLE);
            positiveButtonType = AttestationAlertPositiveButtonType.PositiveButtonTypeConfirm;
            lastMessage = context.getResources().getString(R.string.ALERT_ATTESTATION_SWITCH_USER_MESSAGE);
        } else if (status == SSPOGError.RST_POG_DIFF_SCRP_ID.getCode() && fromPayment) {
            allowCancel = false;
            title = context.getResources().getString(R.string.ALERT_ATTESTATION_SWITCH_TITLE);
            positiveButtonType = AttestationAlertPositiveButtonType.PositiveButtonTypeConfirm;
            lastMessage = context.getResources().getString(R.string.ALERT_ATTESTATION_SWITCH_READER_MESSAGE);
        } else if (status == SSPOGError.RST_NO_PERMISSION.getCode() && fromPayment) {
            positiveButtonType = AttestationAlertPositiveButtonType.PositiveButtonTypeSettingsPermission;
            title = context.getResources().getString(R.string.ALERT_ATTESTATION_ERROR_TITLE);
            // The denied-permission message is formatted with the app name.
            lastMessage = context.getResources().getString(R.string.ALERT_PERMISSION_LOCATION_DENIED_MSG,
                    context.getResources().getString(R.string.app_name));
        } else if (status == SSPOGError.RST_GOOGLE_PLAY_SERVICE_ERROR.getCode() && fromPayment) {
            // No positive button is set, so this status reaches the default case of the switch.
            title = context.getResources().getString(R.string.ALERT_ATTESTATION_ERROR_TITLE);
            lastMessage = context.getResources().getString(R.string.ALERT_GOOGLE_PLAY_SERVICES_UPDATE_MSG);
        } else if (status == SSPOGError.RST_OK.getCode() ||
                (status == SSPOGError.RST_POG_ATTEST_COTS_FAIL.getCode() && fromPayment && events != null)) {
            if (events != null && !events.isEmpty()) {
                // Only the first suggested action is used. It offers a recoverable action only
                // when it carries a non-empty intent.
                if (!TextUtils.isEmpty(events.get(0).getIntent())) {
                    positiveButtonType = AttestationAlertPositiveButtonType.PositiveButtonTypeRecoverableAction;
                }
                title = context.getResources().getString(R.string.ALERT_ATTESTATION_ERROR_TITLE);
                lastMessage = events.get(0).getMessage();
                if (TextUtils.isEmpty(lastMessage)) {
                    // When the event has no message, the generic error text is formatted with the
                    // numeric status instead.
                    lastMessage = context.getResources().getString(R.string.ALERT_ATTESTATION_ERROR_MESSAGE, status);
                }
            } else {
                CoreInitializer.getLogger().error("attestation fail, status: %s", status);
                title = context.getResources().getString(R.string.ALERT_ATTESTATION_ERROR_TITLE);
                lastMessage = context.getResources().getString(R.string.ALERT_ATTESTATION_ERROR_MESSAGE, status);
            }
        } else {
            CoreInitializer.getLogger().error("attestation fail, status: %s", status);
            title = context.getResources().getString(R.string.ALERT_ATTESTATION_ERROR_TITLE);
            lastMessage = context.getResources().getString(R.string.ALERT_ATTESTATION_ERROR_MESSAGE, status);
        }

        builder.setTitle(title);
        builder.setMessage(lastMessage);
        // With cancelable false, the back key and outside taps do not close the dialog, so only
        // its buttons do.
        builder.setCancelable(false);
        if (allowCancel) {
            // This plain OK negative button can be replaced below, since the builder keeps a
            // single negative button and later setNegativeButton calls overwrite it.
            builder.setNegativeButton(context.getResources().getString(R.string.ALERT_BTN_OK), null);
        }

        switch (positiveButtonType) {
            case PositiveButtonTypeConfirm:
                // Set because confirmResetAndAttest always ends in a delegate call, either
                // directly or through a follow-up alert.
                trickResult.set(true);
                builder.setPositiveButton(context.getResources().getString(R.string.ALERT_BTN_OK),
                        (dialog, which) ->
                                confirmResetAndAttest(context, userId, trickResult,
                                        delegate, events, isConfirmAttestation, dialog, which));
                break;
            case PositiveButtonTypeRetry:
                // trickResult stays false here, so the caller reports the failure now. Retry then
                // reruns doAttestation with fromPayment and forcePaymentRegister both true.
                builder.setPositiveButton(context.getResources().getString(R.string.ALERT_BTN_RETRY),
                        (dialog, which) ->
                                retryAttestation(status, context, delegate, dialog, which));
                if (allowCancel) {
                    builder.setNegativeButton(context.getResources().getString(R.string.ALERT_BTN_CANCEL), null);
                }
                break;
            case PositiveButtonTypeSettingsPermission:
                // Only the cancel button reports to the delegate, so trickResult becomes true only
                // when that button is attached.
                if (allowCancel) {
                    trickResult.set(true);
                    builder.setNegativeButton(context.getResources().getString(R.string.ALERT_BTN_CANCEL),
                            (dialog, which) ->
                                    notifyCancelledWithSuggestions(delegate, status, events, dialog, which));
                }
                // OK reruns attestation in the payment flow with no permission list, which goes
                // through requestPermissionIfRequired again.
                builder.setPositiveButton(context.getResources().getString(R.string.ALERT_BTN_OK),
                        (dialog, which) ->
                                retryAfterSettingsPermission(context, delegate, dialog, which));
                break;
            case PositiveButtonTypeRecoverableAction:
                // Always true here, since this button type is chosen only when the list is
                // non-empty. trickResult is left false, so the caller reports right away whichever
                // button is pressed later.
                if (!events.isEmpty()) {
                    if (allowCancel) {
                        builder.setNegativeButton(context.getResources().getString(R.string.ALERT_BTN_CANCEL),
                                (dialog, which) ->
                                        notifyCancelled(delegate, status, dialog, which));
                    }
                    // Back opens the first suggested intent and does not call the delegate.
                    builder.setPositiveButton(context.getResources().getString(R.string.ALERT_BTN_BACK),
                            (dialog, which) ->
                                    routeToSuggestedAction(context, events, dialog, which));
                }
                break;
            default:
                // The default case covers Play Services errors, generic failures, and RST_OK or
                // COTS events without an intent. Without allowCancel no button is attached, and
                // the caller reports the result.
                if (allowCancel) {
                    trickResult.set(true);
                    builder.setNegativeButton(context.getResources().getString(R.string.ALERT_BTN_OK),
                            (dialog, which) ->
                                    notifyOkClicked(delegate, events, status, dialog, which));
                }
                break;
        }
        // The dialog is shown only when the context is a live Activity. With a third-party
        // integration request present, it is also skipped for COTS failures and for any status
        // that carries events. When skipped, false is returned so the caller reports the result.
        if ((CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO() == null ||
                (status != SSPOGError.RST_POG_ATTEST_COTS_FAIL.getCode() && events == null)) &&
                (context instanceof Activity && !((Activity) context).isFinishing())) {
            // Showing the new dialog also dismisses the previously registered one.
            dismissAndRegisterDialog(builder.show());
        } else {
            // Cleared so the caller reports the result itself, because no dialog button will.
            trickResult.set(false);
        }

        return trickResult.get();
    }

    private static void notifyOkClicked(AttestationCoreUtilDelegate delegate, List<SSPOGSuggestedAction> events, int status, DialogInterface dialog, int which) {
        // Success is recomputed from the same rule as onAttestResult, and the events list is
        // passed on so the delegate can see the suggested actions.
        boolean success = (events == null && status == SSPOGError.RST_OK.getCode());
        delegate.attestationDidCompleted(success, status, lastMessage, events);
    }

    private static void notifyCancelledWithSuggestions(AttestationCoreUtilDelegate delegate, int status, List<SSPOGSuggestedAction> events, DialogInterface dialog, int which) {
        // Always reports failure, passing along whatever events the alert was built with.
        delegate.attestationDidCompleted(false, status, lastMessage, events);
    }

    private static void notifyCancelled(AttestationCoreUtilDelegate delegate, int status, DialogInterface dialog, int which) {
        try {
            // Exceptions thrown by the delegate are swallowed so they cannot escape the dialog
            // click handler.
            delegate.attestationDidCompleted(false, status, lastMessage, null);
        } catch (Exception ignored) {
            // silently ignore
        }
    }

    private static void retryAfterSettingsPermission(Context context, AttestationCoreUtilDelegate delegate, DialogInterface dialog, int which) {
        // Reruns attestation in the payment flow with no permission list and forcePaymentRegister
        // false. allowCancel comes out true from the five-argument overload.
        doAttestation(context, delegate, true, null, false);
    }

    private static void routeToSuggestedAction(Context context, List<SSPOGSuggestedAction> events, DialogInterface dialog, int which) {
        try {
            // Any exception from routing to the intent is swallowed, and the delegate is not
            // called on this path.
            UIUtil.routeToIntent(context, events.get(0).getIntent(), events.get(0).isIncludePackage());
        } catch (Exception ignored) {
            // silently ignore
        }
    }

    private static void confirmResetAndAttest(Context context,
                                              String userId,
                                              AtomicBoolean trickResult,
                                              AttestationCoreUtilDelegate delegate,
                                              List<SSPOGSuggestedAction> events,
                                              AtomicBoolean forcePaymentRegister,
                                              DialogInterface dialog,
                                              int which) {
        // The provision reset for userId runs before the new attest. forcePaymentRegister comes
        // from isConfirmAttestation, so a confirm reached from onAttestResult, which passes
        // delegateAttestation false, re-attests without forcing, while one reached from the login
        // flow forces it.
        SSPOGService.getInstance().confirmResetProvision(context, userId);
        SSPOGService.getInstance()
                .attest(context, (status, events_) ->
                        onConfirmAttestResult(trickResult, delegate, context, userId, events, status, events_), forcePaymentRegister.get());
    }

    private static Void onConfirmAttestResult(AtomicBoolean trickResult,
                                              AttestationCoreUtilDelegate delegate,
                                              Context context,
                                              String userId,
                                              List<SSPOGSuggestedAction> events,
                                              Integer status,
                                              List<SSPOGSuggestedAction> events_) {
        // On failure the alert is shown with fromPayment false, so the switch branches cannot
        // loop back into another confirm; only retryable errors get no cancel button.
        if (events_ == null && status == SSPOGError.RST_OK.getCode()) {
            trickResult.set(true);
            delegate.attestationDidCompleted(true, SSPOGError.RST_OK.getCode(), lastMessage, null);
        } else {
            // Applies the same rule as onAttestResult: network and certificate errors get no
            // cancel button.
            boolean allowCancel = status != SSPOGError.RST_POG_NETWORK_ERROR.getCode() &&
                    status != SSPOGError.RST_POG_CERTIFICATE_NOT_FOUND.getCode();
            // A false result means no delegate-bound button was attached or no dialog was shown,
            // so the failure is reported here.
            if (!showAttestationAlert(status, false, context, userId, false, delegate, events_, allowCancel)) {
                delegate.attestationDidCompleted(false, status, lastMessage, null);
            }
        }

        return null;
    }

    private static void retryAttestation(int status, Context context, AttestationCoreUtilDelegate delegate, DialogInterface dialog, int which) {
        // Only a certificate-not-found failure clears the attestation cache before retrying;
        // network errors retry with the cache as it is.
        if (status == SSPOGError.RST_POG_CERTIFICATE_NOT_FOUND.getCode()) {
            SSPOGService.getInstance().resetAttestationCache();
        }
        // The retry always uses the payment flow with forced registration, even when the failed
        // attempt came from the login path.
        doAttestation(context, delegate, true, null, true);
    }

    /**
     * Gated and posted the same way as doAttestation. When the flag is off, it reports RST_OK with
     * a literal empty message.
     */
    public static void doAttestationLogin(Context context, AttestationCoreUtilDelegate delegate, int[] permissions) {
        lastMessage = "";
        if (CoreInitializer.getCoreConfiguration().FT_ENABLE_ATTESTATION()) {
            dismissAndRegisterDialog(null);
            new Handler(Looper.getMainLooper()).post(() ->
                    checkPermissionsAndAttestLogin(permissions, context, delegate)
            );
        } else {
            delegate.attestationDidCompleted(true, SSPOGError.RST_OK.getCode(), "", null);
        }
    }

    private static void checkPermissionsAndAttestLogin(int[] permissions, Context context, AttestationCoreUtilDelegate delegate) {
        String userId = SSMobileMPOSCoreUserDataHandler.getInstance().getUserID() != null
                ? SSMobileMPOSCoreUserDataHandler.getInstance().getUserID() : "";

        // With no permission list, a false return from requestPermissionIfRequired ends the flow
        // silently. With a list that is not granted, the alert's cancel button reports to the
        // delegate, and its OK reruns the payment doAttestation rather than this login path.
        if (permissions == null) {
            if (!SSPOGService.requestPermissionIfRequired((Activity) context, 10000)) {
                return;
            }
        } else {
            if (!SSPOGService.hasGrantPermission(permissions)) {
                showAttestationAlert(SSPOGError.RST_NO_PERMISSION.getCode(), true, context, userId, true, delegate, null, true);
                return;
            }
        }
        loginAndAttest(context, delegate, userId);
    }

    private static void loginAndAttest(Context context, AttestationCoreUtilDelegate delegate, String userId) {
        // The flag is checked again because this runs later on the main looper; the dialog is then
        // cleared once more before logging in.
        if (CoreInitializer.getCoreConfiguration().FT_ENABLE_ATTESTATION()) {
            dismissAndRegisterDialog(null);
            // login returns a status code synchronously. Only RST_OK goes on to attest, and always
            // with forced registration.
            int loginResult = SSPOGService.getInstance().login(context, userId);
            if (loginResult == SSPOGError.RST_OK.getCode()) {
                SSPOGService.getInstance().attest(context, (status, events) ->
                        onLoginAttestResult(context, userId, delegate, status, events), true);
            } else {
                // The alert shows the login status code. Its return value is not used, so any
                // report to the delegate comes only from its buttons.
                showAttestationAlert(loginResult, true, context, userId, true, delegate, null, true);
            }
        }
    }

    private static Void onLoginAttestResult(Context context, String userId, AttestationCoreUtilDelegate delegate,
                                            Integer status, List<SSPOGSuggestedAction> events) {
        boolean success = false;
        boolean hasConsumed = false;
        if (events == null && status == SSPOGError.RST_OK.getCode()) {
            success = true;
        } else {
            // delegateAttestation is true on this path, so a confirm dialog shown here re-attests
            // with forced registration.
            hasConsumed = showAttestationAlert(status, true, context, userId, true, delegate, events, true);
        }
        if (!hasConsumed) {
            delegate.attestationDidCompleted(success, status, lastMessage, null);
        }
        return null;
    }

    public static void dismissAndRegisterDialog(AlertDialog dialog) {
        // getAndSet swaps the tracked dialog in one step, and the old one, if present, is
        // dismissed. Passing null just clears the tracking.
        Optional.ofNullable(pendingDialog.getAndSet(dialog))
                .map(AttestationCoreUtil::dismissDialog);
    }

    /**
     * Returns a null Object only so it can be used with Optional.map. Any exception from isShowing
     * or dismiss is swallowed.
     */
    private static Object dismissDialog(AlertDialog dialog) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
            // silently ignore
        }

        return null;
    }

    public static void doLogout(Context context) {
        // Logs out of the service only when the feature flag is on. It does not touch
        // pendingDialog or lastMessage.
        if (CoreInitializer.getCoreConfiguration().FT_ENABLE_ATTESTATION()) {
            SSPOGService.getInstance().logout(context);
        }
    }
}

/*
 * An immutable value holding a recovery suggestion: intent, package flag, message, error code,
 * action and message key. It is built from six explicit values or copied field by field from
 * either of two source types. Both copy constructors accept null and then leave every reference
 * null, the flag false and the error code 0. The getters therefore never throw, but callers must
 * check the strings for null.
 */
package my.com.elnefen.ssmpossdk.attestation;

import my.com.elnefen.ssfasstapwrapper.WrapperRecoverableAction;

import sspog.SSPOGSuggestedAction;

public final class RecoverableAction {
    private final String intent;
    private final boolean includePackage;
    private final String message;
    private final int errorCode;
    private final String action;
    private final String messageKey;

    /**
     * Stores the values exactly as given, with no null or range checks.
     */
    public RecoverableAction(String intent, boolean includePackage, String message, int errorCode, String action, String messageKey) {
        this.intent = intent;
        this.includePackage = includePackage;
        this.message = message;
        this.errorCode = errorCode;
        this.action = action;
        this.messageKey = messageKey;
    }

    /**
     * The values are read once here, and this object keeps no reference to the wrapper.
     */
    public RecoverableAction(WrapperRecoverableAction recoverableAction) {
        if (recoverableAction != null) {
            this.intent = recoverableAction.getIntent();
            this.includePackage = recoverableAction.isIncludePackage();
            this.message = recoverableAction.getMessage();
            this.errorCode = recoverableAction.getErrorCode();
            this.action = recoverableAction.getAction();
            this.messageKey = recoverableAction.getMessageKey();
        } else {
            // Java requires every final field to be assigned on both branches, which is why the
            // empty case spells out each default.
            this.intent = null;
            this.includePackage = false;
            this.message = null;
            this.errorCode = 0;
            this.action = null;
            this.messageKey = null;
        }
    }

    /**
     * Uses the same mapping as the wrapper constructor, but from the suggested-action type, so a
     * field added to one constructor must be added to the other.
     */
    public RecoverableAction(SSPOGSuggestedAction suggestedAction) {
        if (suggestedAction != null) {
            this.intent = suggestedAction.getIntent();
            this.includePackage = suggestedAction.isIncludePackage();
            this.message = suggestedAction.getMessage();
            this.errorCode = suggestedAction.getErrorCode();
            this.action = suggestedAction.getAction();
            this.messageKey = suggestedAction.getMessageKey();
        } else {
            this.intent = null;
            this.includePackage = false;
            this.message = null;
            this.errorCode = 0;
            this.action = null;
            this.messageKey = null;
        }

    }

    public String getAction() {
        return this.action;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getIntent() {
        return this.intent;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMessageKey() {
        return this.messageKey;
    }

    public boolean isIncludePackage() {
        return this.includePackage;
    }
}

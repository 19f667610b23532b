/*
 * Value object for one recovery step. The constructor sets all six fields once, and each getter
 * returns its field unchanged, so a listener of the attestation event can read an action but
 * cannot alter it.
 */
package my.com.elnefen.ssfasstapwrapper;

/**
 * An action the user can take to recover from a failed attestation (an intent to start, a message).
 */
public class WrapperRecoverableAction {
    private final String intent;
    /**
     * Stored as given and read back only through isIncludePackage. Nothing in this class combines
     * it with the intent string.
     */
    private final boolean includePackage;
    private final String message;
    private final int errorCode;
    private final String action;
    private final String messageKey;

    public WrapperRecoverableAction(String intent, boolean includePackage, String message, int errorCode, String action, String messageKey) {
        this.intent = intent;
        this.includePackage = includePackage;
        this.message = message;
        this.errorCode = errorCode;
        this.action = action;
        this.messageKey = messageKey;
    }

    public String getIntent() {
        return intent;
    }

    public boolean isIncludePackage() {
        return includePackage;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAction() {
        return action;
    }

    public String getMessageKey() {
        return messageKey;
    }
}

// Stand-in for the attestation library's recoverable action (my.com.elnefen.ssfasstapsdk.pog.RecoverableAction), not served.
package my.com.elnefen.ssfasstapsdk.pog;

public class RecoverableAction {
    private final String intent;
    private final boolean includePackage;
    private final String message;
    private final int errorCode;
    private final String action;
    private final String messageKey;

    public RecoverableAction(String intent, boolean includePackage, String message, int errorCode, String action, String messageKey) {
        this.intent = intent;
        this.includePackage = includePackage;
        this.message = message;
        this.errorCode = errorCode;
        this.action = action;
        this.messageKey = messageKey;
    }

    public String getIntent() { return intent; }
    public boolean isIncludePackage() { return includePackage; }
    public String getMessage() { return message; }
    public int getErrorCode() { return errorCode; }
    public String getAction() { return action; }
    public String getMessageKey() { return messageKey; }
}

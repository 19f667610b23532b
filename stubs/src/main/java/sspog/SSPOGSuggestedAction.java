// Stand-in for the attestation service library's recovery suggestion (sspog.SSPOGSuggestedAction), not
// served: what to open (an intent action, with this app's package or not) and what to tell the user.
// The stand-in service suggests none, so no instance is made here.
package sspog;

public class SSPOGSuggestedAction {

    private String intent;
    private boolean includePackage;
    private String message;
    private int errorCode;
    private String action;
    private String messageKey;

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

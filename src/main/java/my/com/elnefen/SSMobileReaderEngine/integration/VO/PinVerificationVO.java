/*
 * Carries the state of one PIN entry: its int type, timeout and try counter, the error and
 * wrong-PIN flags, the entered data and a bypass option. It also holds the pan, holder name,
 * application label, authorized amount and a byte-array pan token. Every field is set on its own
 * and nothing here updates the counter or flags, so callers keep them consistent.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

public class PinVerificationVO {

    private int pinVerificationType;
    private int pinVerificationTimeout;
    /**
     * Starts at 0; no method here increments or decrements it, so the caller sets each new count.
     */
    private int pinVerificationTryCounter;
    /**
     * pinVerificationHadError and wrongPIN are separate flags; setting one leaves the other
     * unchanged.
     */
    private boolean pinVerificationHadError;
    private String pinVerificationData;
    /**
     * Starts false until setBypassPinEnabled is called.
     */
    private boolean bypassPinEnabled;

    private String pan;
    private String cardHolderName;
    private String applicationLabel;

    private String amountAuthorized;
    private boolean wrongPIN;

    /**
     * Starts null; getPanToken returns the stored array itself, so writes to it change this
     * object's token.
     */
    private byte[] panToken;

    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getPan() {
        return pan;
    }

    public byte[] getPanToken() {
        return panToken;
    }

    public String getPinVerificationData() {
        return pinVerificationData;
    }

    public int getPinVerificationTimeout() {
        return pinVerificationTimeout;
    }

    public int getPinVerificationTryCounter() {
        return pinVerificationTryCounter;
    }

    public int getPinVerificationType() {
        return pinVerificationType;
    }

    public boolean isBypassPinEnabled() {
        return bypassPinEnabled;
    }

    public boolean isPinVerificationHadError() {
        return pinVerificationHadError;
    }

    public boolean isWrongPIN() {
        return wrongPIN;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public void setBypassPinEnabled(boolean bypassPinEnabled) {
        this.bypassPinEnabled = bypassPinEnabled;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Keeps the caller's array without copying; clearing or reusing that array later alters what
     * getPanToken returns.
     */
    public void setPanToken(byte[] panToken) {
        this.panToken = panToken;
    }

    public void setPinVerificationData(String pinVerificationData) {
        this.pinVerificationData = pinVerificationData;
    }

    public void setPinVerificationHadError(boolean pinVerificationHadError) {
        this.pinVerificationHadError = pinVerificationHadError;
    }

    public void setPinVerificationTimeout(int pinVerificationTimeout) {
        this.pinVerificationTimeout = pinVerificationTimeout;
    }

    public void setPinVerificationTryCounter(int pinVerificationTryCounter) {
        this.pinVerificationTryCounter = pinVerificationTryCounter;
    }

    public void setPinVerificationType(int pinVerificationType) {
        this.pinVerificationType = pinVerificationType;
    }

    public void setWrongPIN(boolean wrongPIN) {
        this.wrongPIN = wrongPIN;
    }
}

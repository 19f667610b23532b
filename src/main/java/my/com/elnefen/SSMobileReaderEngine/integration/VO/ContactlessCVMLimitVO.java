/*
 * Pairs an int card type with an int contactless CVM-required limit; both start at 0 until set,
 * and PaymentSettingsVO keeps a list of such pairs.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

public class ContactlessCVMLimitVO {
    private int contactlessCvmRequiredLimit;
    private int cardType;

    public int getCardType() {
        return cardType;
    }

    public int getContactlessCvmRequiredLimit() {
        return contactlessCvmRequiredLimit;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setContactlessCvmRequiredLimit(int contactlessCvmRequiredLimit) {
        this.contactlessCvmRequiredLimit = contactlessCvmRequiredLimit;
    }
}

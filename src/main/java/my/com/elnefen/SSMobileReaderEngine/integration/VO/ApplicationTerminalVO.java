/*
 * Carries six string settings for one terminal application: terminal and merchant IDs, name,
 * description, a ciphered PIN key and its key check value. Every field starts null and each setter
 * stores its argument unchecked, so readers must allow for null on anything not yet set.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

public class ApplicationTerminalVO
{
    private String terminalID;
    private String merchantID;
    private String applicationName;
    private String applicationDescription;
    /**
     * Kept exactly as supplied; nothing in this class deciphers it or compares it with
     * keyCheckValue.
     */
    private String cipheredPINKey;
    private String keyCheckValue;

    public String getApplicationDescription()
    {
        return applicationDescription;
    }

    public String getApplicationName()
    {
        return applicationName;
    }

    public String getCipheredPINKey()
    {
        return cipheredPINKey;
    }

    public String getKeyCheckValue()
    {
        return keyCheckValue;
    }

    public String getMerchantID()
    {
        return merchantID;
    }

    public String getTerminalID()
    {
        return terminalID;
    }

    public void setApplicationDescription(String applicationDescription)
    {
        this.applicationDescription = applicationDescription;
    }

    public void setApplicationName(String applicationName)
    {
        this.applicationName = applicationName;
    }

    public void setCipheredPINKey(String cipheredPINKey)
    {
        this.cipheredPINKey = cipheredPINKey;
    }

    public void setKeyCheckValue(String keyCheckValue)
    {
        this.keyCheckValue = keyCheckValue;
    }

    public void setMerchantID(String merchantID)
    {
        this.merchantID = merchantID;
    }

    public void setTerminalID(String terminalID)
    {
        this.terminalID = terminalID;
    }

}

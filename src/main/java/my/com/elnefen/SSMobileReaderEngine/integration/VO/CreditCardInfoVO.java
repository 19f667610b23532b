/*
 * Collects card data as strings: card type, primary account number, aidICC, expiry parts, holder
 * name, application label and both track strings, plus one string map per track. Every value is
 * stored as given and no field is computed from another. The track strings and their maps can
 * therefore disagree, as can the expiry month, year, data and date fields, unless the caller fills
 * them in step.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

import java.util.HashMap;

public class CreditCardInfoVO
{
    private String cardType;
    private String primaryAcctNo;
    private String aidICC;
    private String expiryMonth;
    private String expiryYear;
    /**
     * expiryData and expiryDate are separate fields; neither setter touches the other or the month
     * and year fields.
     */
    private String expiryData;
    private String expiryDate;
    private String cardHolderName;
    private String applicationLabel;
    /**
     * The raw track strings are kept apart from the maps below; setting one never updates the
     * other.
     */
    private String strTrack1;
    private String strTrack2;
    /**
     * Both track maps start empty rather than null, so a caller can put entries straight into the
     * map returned by the getter.
     */
    private HashMap<String, String> dictTrack1 = new HashMap<String, String>();
    private HashMap<String, String> dictTrack2 = new HashMap<String, String>();

    public String getAidICC()
    {
        return aidICC;
    }

    public String getApplicationLabel()
    {
        return applicationLabel;
    }

    public String getCardHolderName()
    {
        return cardHolderName;
    }

    public String getCardType()
    {
        return cardType;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes change this object.
     */
    public HashMap<String, String> getDictTrack1()
    {
        return dictTrack1;
    }

    public HashMap<String, String> getDictTrack2()
    {
        return dictTrack2;
    }

    public String getExpiryData()
    {
        return expiryData;
    }
   
    public String getExpiryDate()
    {
        return expiryDate;
    }

    public String getExpiryMonth()
    {
        return expiryMonth;
    }

    public String getExpiryYear()
    {
        return expiryYear;
    }

    public String getPrimaryAcctNo()
    {
        return primaryAcctNo;
    }

    public String getStrTrack1()
    {
        return strTrack1;
    }

    public String getStrTrack2()
    {
        return strTrack2;
    }

    public void setAidICC(String aidICC)
    {
        this.aidICC = aidICC;
    }

    public void setApplicationLabel(String applicationLabel)
    {
        this.applicationLabel = applicationLabel;
    }

    public void setCardHolderName(String cardHolderName)
    {
        this.cardHolderName = cardHolderName;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    /**
     * Replaces the whole map; passing null makes getDictTrack1 return null instead of a map.
     */
    public void setDictTrack1(HashMap<String, String> dictTrack1)
    {
        this.dictTrack1 = dictTrack1;
    }

    public void setDictTrack2(HashMap<String, String> dictTrack2)
    {
        this.dictTrack2 = dictTrack2;
    }

    public void setExpiryData(String expiryData)
    {
        this.expiryData = expiryData;
    }

    public void setExpiryDate(String expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public void setExpiryMonth(String expiryMonth)
    {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear)
    {
        this.expiryYear = expiryYear;
    }

    public void setPrimaryAcctNo(String primaryAcctNo)
    {
        this.primaryAcctNo = primaryAcctNo;
    }

    public void setStrTrack1(String strTrack1)
    {
        this.strTrack1 = strTrack1;
    }

    public void setStrTrack2(String strTrack2)
    {
        this.strTrack2 = strTrack2;
    }

}

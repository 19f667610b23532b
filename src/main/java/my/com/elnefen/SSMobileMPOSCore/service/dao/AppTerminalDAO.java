package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * @class AppTerminalDAO
 * 
 * @brief DAO to store mPOS Application Terminal data.
 * 
 */

public class AppTerminalDAO extends ServiceDAO 
{

	// Defining the required fields that will be used by the mPOS Core

	private String TID;
	private String MID;

	/**
	 * Unlike TID and MID, this field and the next three carry the deserializer exclusion
	 * annotation.
	 */
	@GsonExclusionDeserializer
	private List<EppTierDAO> eppTierList;
	
	@GsonExclusionDeserializer
	private String applicationName;
	@GsonExclusionDeserializer
	private String applicationDescription;
    @GsonExclusionDeserializer
    private String cipheredPINKey;
    /**
     * kcv is the only field here with the serializer exclusion annotation. Its accessors use the
     * name KeyCheckValue rather than kcv.
     */
    @GsonExclusionSerializer
    private String kcv;

    /**
     * Shallow copy. The copy shares the same eppTierList instance, so changes to the list's
     * contents show through in both objects.
     */
    public AppTerminalDAO copy() {
        AppTerminalDAO ret = new AppTerminalDAO();
        ret.TID = TID;
        ret.MID = MID;
        ret.eppTierList = eppTierList;
        ret.applicationName = applicationName;
        ret.applicationDescription = applicationDescription;
        ret.cipheredPINKey = cipheredPINKey;
        ret.kcv = kcv;
        return ret;
    }

	/**
	 * @brief Returns the Application Description.
	 * @return The Application Description.
	 */

	public String getApplicationDescription()
	{
		return 
			applicationDescription;
	}

	/**
	 * @brief Returns the Applicatiion Name.
	 * @return The Applicatiion Name.
	 */

	public String getApplicationName()
	{
		return 
			applicationName;
	}

    /**
     * @brief Returns the Cyphered PIN Key.
     * @return The Cyphered PIN Key.
     */

    public String getCipheredPINKey() {
        return cipheredPINKey;
    }

    /**
	 * @brief Returns the ePP Tier List.
	 * @return An instance of List<EppTierDAO> object.
	 */

	public List<EppTierDAO> getEppTierList()
	{
		return
			eppTierList;
	}

    /**
     * @brief Returns the terminal Key Check Value.
     * @return The Key Check Value.
     */

    public String getKeyCheckValue()
    {
        return
            kcv;
    }

    /**
	 * @brief Returns the Merchant ID.
	 * @return The Merchant ID.
	 */

	public String getMerchantID()
	{
		return 
				MID;
	}

	/**
	 * @brief Returns the Terminal ID.
	 * @return The Terminal ID.
	 */

	public String getTerminalID()
	{
		return
			TID;
	}

	/**
	 * @brief Sets the Application Description.
	 * @param applicationDescription is the Application Description.
	 */
	
	public void setApplicationDescription(String applicationDescription)
	{
		this.applicationDescription = 
			applicationDescription;
	}

	/**
	 * @brief Sets the Application Name.
	 * @param applicationName is the Application Name.
	 */
	
	public void setApplicationName(String applicationName) 
	{
		this.applicationName = 
				applicationName;
	}

    /**
     * @brief Sets the Cyphered PIN Key.
     * @param cipheredPINKey a Cyphered PIN Key.
     */

    public void setCipheredPINKey(String cipheredPINKey)
    {
        this.cipheredPINKey =
                cipheredPINKey;
    }

    /**
	 * @brief Sets the ePP Tier List.
	 * @param eppTierList is the Epp Tier List instance.
	 */
	
	public void setEppTierList(List<EppTierDAO> eppTierList) 
	{
		this.eppTierList = 
				eppTierList;
	}

    /**
     * @brief Sets the terminal Key Check Value.
     * @param kcv : terminal Key Check Value.
     */

    public void setKeyCheckValue(String kcv) {
        this.kcv =
                kcv;
    }

    /**
	 * @brief Sets the Merchant ID.
	 * 
	 * @param merchantID is the Merchant ID.
	 */
	
	public void setMerchantID(String merchantID) 
	{
		// The public accessors use the names MerchantID and TerminalID, while the fields keep the
		// short names MID and TID.
		MID = 
				merchantID;
	}

	/**
	 * @brief Sets the Terminal ID.
	 * 
	 * @param terminalID is the Terminal ID.
	 */
	
	public void setTerminalID(String terminalID)
	{
		TID =
				terminalID;
	}

}

/*
 * Holds the data of one EMV card transaction as plain mutable state on top of PaymentDAO: an APDU
 * response object, a string form of that response, a second amount, a config string, a hash string
 * and a transaction type. Each of the six fields carries GsonExclusionSerializer. Each is reached
 * only through its paired getter and setter, which store and return the reference with no checks,
 * so every value starts as null until it is set.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv;

import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu.APDUResponseDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * Object used to parse and store different values for triggered transaction
 * 
 */
public class EMVTransactionDAO extends PaymentDAO
{
	//	-----------------------------------------------------------------------------------------------
	//	MEMBERS:
	//	-----------------------------------------------------------------------------------------------

	@GsonExclusionSerializer
	private APDUResponseDAO APDURS;
	@GsonExclusionSerializer
	private String APDURSCryptoString;
	/**
	 * Declared as Number, so a caller may pass any numeric subclass; reading it back as a given
	 * primitive needs the matching Number conversion method, such as intValue or doubleValue.
	 */
	@GsonExclusionSerializer
	private Number amountOther;
	@GsonExclusionSerializer
	private String config;
	@GsonExclusionSerializer
	private String MD5Hash;
	@GsonExclusionSerializer
	private Number trxType;

	//	-----------------------------------------------------------------------------------------------
	//	GETTERS AND SETTERS:
	//	-----------------------------------------------------------------------------------------------

	public APDUResponseDAO getAPDURS()
	{
		return APDURS;
	}

	public String getAPDURSCryptoString()
	{
		return APDURSCryptoString;
	}

	public Number getAmountOther()
	{
		return amountOther;
	}

	public String getConfig()
	{
		return config;
	}

	public String getMD5Hash()
	{
		return MD5Hash;
	}

	public Number getTrxType()
	{
		return trxType;
	}
	
	public void setAPDURS(APDUResponseDAO APDURS)
	{
		this.APDURS = APDURS;
	}

	public void setAPDURSCryptoString(String APDURSCryptoString)
	{
		this.APDURSCryptoString = APDURSCryptoString;
	}

	public void setAmountOther(Number amountOther)
	{
		this.amountOther = amountOther;
	}

	public void setConfig(String config)
	{
		this.config = config;
	}

	public void setMD5Hash(String MD5Hash)
	{
		this.MD5Hash = MD5Hash;
	}

	public void setTrxType(Number trxType)
	{
		this.trxType = trxType;
	}
}

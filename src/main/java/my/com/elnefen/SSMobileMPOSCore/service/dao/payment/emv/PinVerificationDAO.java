/*
 * Holds the values shown or checked during PIN entry for a card payment: amounts, application
 * label, cardholder name, PAN and its byte token, plus PIN entry data, timeout, try counter, type
 * and three flags. Unlike the EMV transaction and kernel classes beside it, it extends no base
 * class, and each of its thirteen fields carries GsonExclusionDeserializer. Every accessor is a
 * direct field read or write, so the amounts stay as strings here and any parsing of them happens
 * in the caller.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * Object used to parse and store different values for pin verification
 *
 */
public class PinVerificationDAO
{
	//	-----------------------------------------------------------------------------------------------
	//	MEMBERS:
	//	-----------------------------------------------------------------------------------------------

	@GsonExclusionDeserializer
	private String amountAuthorized;
	@GsonExclusionDeserializer
	private String amountTip;
	@GsonExclusionDeserializer
	private String applicationLabel;
	/**
	 * The three boolean flags and three int settings are primitives, so an instance that was never
	 * filled in reports false and 0 for them, not null.
	 */
	@GsonExclusionDeserializer
	private boolean isBypassPinEnabled;
	@GsonExclusionDeserializer
	private String cardHolderName;
	@GsonExclusionDeserializer
	private boolean isWrongPIN;
	@GsonExclusionDeserializer
	private String pan;
	/**
	 * The token is kept as a raw byte array, and both getPanToken and setPanToken pass the same
	 * array reference through, so a change to the array by one holder is seen by every other
	 * holder of this object.
	 */
	@GsonExclusionDeserializer
	private byte[] panToken;
	@GsonExclusionDeserializer
	private String pinVerificationData;
	@GsonExclusionDeserializer
	private boolean pinVerificationHadError;
	@GsonExclusionDeserializer
	private int pinVerificationTimeout;
	@GsonExclusionDeserializer
	private int pinVerificationTryCounter;
	@GsonExclusionDeserializer
	private int pinVerificationType;

	//	-----------------------------------------------------------------------------------------------
	//	GETTERS AND SETTERS:
	//	-----------------------------------------------------------------------------------------------

	public String getAmountAuthorized()
	{
		return amountAuthorized;
	}

	public String getAmountTip()
	{
		return amountTip;
	}

	public String getApplicationLabel()
	{
		return applicationLabel;
	}

	public boolean isBypassPinEnabled()
	{
		return isBypassPinEnabled;
	}

	public String getCardHolderName()
	{
		return cardHolderName;
	}
	
	public String getPan()
	{
		return pan;
	}

	public byte[] getPanToken() 
	{
		return panToken;
	}
	
	public String getPinVerificationData()
	{
		return pinVerificationData;
	}

	public int getPinVerificationTimeout()
	{
		return pinVerificationTimeout;
	}

	public int getPinVerificationTryCounter()
	{
		return pinVerificationTryCounter;
	}

	public int getPinVerificationType()
	{
		return pinVerificationType;
	}

	public boolean isPinVerificationHadError()
	{
		return pinVerificationHadError;
	}
	
	/**
	 * The isWrongPIN and isBypassPinEnabled fields keep the is prefix, while their setters drop it
	 * as setWrongPIN and setBypassPinEnabled, so names derived from the accessors differ from the
	 * field names.
	 */
	public boolean isWrongPIN() 
	{
		return isWrongPIN;
	}

	public void setAmountAuthorized(String amountAuthorized)
	{
		this.amountAuthorized = amountAuthorized;
	}

	public void setAmountTip(String amountTip)
	{
		this.amountTip = amountTip;
	}

	public void setApplicationLabel(String applicationLabel)
	{
		this.applicationLabel = applicationLabel;
	}

	public void setBypassPinEnabled(boolean isBypassPinEnabled) 
	{
		this.isBypassPinEnabled = isBypassPinEnabled;
	}

	public void setCardHolderName(String cardHolderName)
	{
		this.cardHolderName = cardHolderName;
	}

	public void setPan(String pan)
	{
		this.pan = pan;
	}

	public void setPanToken(byte[] panToken)
	{
		this.panToken = panToken;
	}
	
	public void setPinVerificationData(String pinVerificationData)
	{
		this.pinVerificationData = pinVerificationData;
	}

	public void setPinVerificationHadError(boolean pinVerificationHadError)
	{
		this.pinVerificationHadError = pinVerificationHadError;
	}
	
	public void setPinVerificationTimeout(int pinVerificationTimeout)
	{
		this.pinVerificationTimeout = pinVerificationTimeout;
	}

	public void setPinVerificationTryCounter(int pinVerificationTryCounter)
	{
		this.pinVerificationTryCounter = pinVerificationTryCounter;
	}

	public void setPinVerificationType(int pinVerificationType)
	{
		this.pinVerificationType = pinVerificationType;
	}

	public void setWrongPIN(boolean isWrongPIN) 
	{
		this.isWrongPIN = isWrongPIN;
	}
}

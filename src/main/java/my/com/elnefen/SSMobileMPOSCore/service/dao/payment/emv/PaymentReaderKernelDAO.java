/*
 * Carries the values exchanged with a card reader kernel for a payment, extending PaymentDAO with
 * seven fields behind plain getters and setters that do no validation. The approval code and
 * encrypted auth response carry GsonExclusionDeserializer. The other five fields, which are the
 * PIN block, CVM type, online approval flag, host data and TSI, carry GsonExclusionSerializer.
 * Nothing links the fields to one another, so callers can fill them in whatever order they need.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv;

import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * Object used to parse and store different values for payment card reader kernels
 * 
 */
public class PaymentReaderKernelDAO extends PaymentDAO
{
	//	-----------------------------------------------------------------------------------------------
	//	MEMBERS:
	//	-----------------------------------------------------------------------------------------------

	@GsonExclusionDeserializer
	private String approvalCode;
	@GsonExclusionDeserializer
	private String encryptedAuthResponse;
	@GsonExclusionSerializer
	private String encryptedPinBlock;
	/**
	 * Primitive int, so an unset CVM type reads as 0 rather than null and cannot be told apart
	 * from an explicit 0.
	 */
	@GsonExclusionSerializer
	private int onBoardKernelCvmType;
	@GsonExclusionSerializer
	private boolean isTrxOnlineApproved;
	@GsonExclusionSerializer
	private String trxOnlineHostData;
	@GsonExclusionSerializer
	private String tsi;

	//	-----------------------------------------------------------------------------------------------
	//	GETTERS AND SETTERS:
	//	-----------------------------------------------------------------------------------------------

	public String getApprovalCode()
	{
		return approvalCode;
	}

	public String getEncryptedAuthResponse()
	{
		return encryptedAuthResponse;
	}

	public String getEncryptedPinBlock()
	{
		return encryptedPinBlock;
	}

	public int getOnBoardKernelCvmType()
	{
		return onBoardKernelCvmType;
	}

	public String getTrxOnlineHostData()
	{
		return trxOnlineHostData;
	}
	
	public String getTsi()
	{
		return tsi;
	}

	/**
	 * The field isTrxOnlineApproved is exposed through this getter and setTrxOnlineApproved, so
	 * names derived from the accessors drop the is prefix that the field name keeps.
	 */
	public boolean isTrxOnlineApproved()
	{
		return isTrxOnlineApproved;
	}

	public void setApprovalCode(String approvalCode)
	{
		this.approvalCode = approvalCode;
	}

	public void setEncryptedAuthResponse(String encryptedAuthResponse)
	{
		this.encryptedAuthResponse = encryptedAuthResponse;
	}

	public void setEncryptedPinBlock(String encryptedPinBlock)
	{
		this.encryptedPinBlock = encryptedPinBlock;
	}

	public void setOnBoardKernelCvmType(int onBoardKernelCvmType)
	{
		this.onBoardKernelCvmType = onBoardKernelCvmType;
	}

	public void setTrxOnlineApproved(boolean isTrxOnlineApproved)
	{
		this.isTrxOnlineApproved = isTrxOnlineApproved;
	}

	public void setTrxOnlineHostData(String trxOnlineHostData)
	{
		this.trxOnlineHostData = trxOnlineHostData;
	}
	
	public void setTsi(String tsi)
	{
		this.tsi = tsi;
	}
}

/*
 * Holds the data for a signature upload: a signature image, a recurring signature image, a payment
 * mode ID and a transaction ID, each a plain String read and written through its own getter and
 * setter with no checks. Three of the four fields carry GsonExclusionSerializer; transactionID is
 * the only one left untagged.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class UploadSignatureDAO extends ServiceDAO
{

	@GsonExclusionSerializer
	private String signatureImage;
	@GsonExclusionSerializer
	private String paymentModeId;
	

	@GsonExclusionSerializer
	private String recurringSignatureImage;
	
	/**
	 * The only field without GsonExclusionSerializer, so any parser that acts on that tag handles
	 * it apart from the other three.
	 */
	private String transactionID;

	public String getPaymentModeId()
	{
		return paymentModeId;
	}

	public String getRecurringSignatureImage()
	{
		return recurringSignatureImage;
	}

	public String getSignatureImage()
	{
		return signatureImage;
	}

	public String getTransactionID()
	{
		return transactionID;
	}

	public void setPaymentModeId(String paymentModeId)
	{
		this.paymentModeId = paymentModeId;
	}

	public void setRecurringSignatureImage(String recurringSignatureImage)
	{
		this.recurringSignatureImage = recurringSignatureImage;
	}

	public void setSignatureImage(String signatureImage)
	{
		this.signatureImage = signatureImage;
	}

	public void setTransactionID(String transactionID)
	{
		this.transactionID = transactionID;
	}
	
	
	
	
}

/*
 * Carries one pre-auth completion exchange as a Gson-mapped object built on ServiceDAO. Fields
 * tagged GsonExclusionSerializer (amount, itemDesc, signatureImage) match the request values in
 * the sample comments. The two tagged GsonExclusionDeserializer (approval, MD5Hash) match the
 * reply values, and transactionID carries no tag. Accessors only read and write, so amount stays a
 * string such as "100" and unset fields stay null.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.preAuth;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class PreAuthCompletionDAO extends ServiceDAO
{
	//    "approval": {  },
	@GsonExclusionDeserializer
	private ApplicationResultDAO approval;

	//    "amount": "100",
	@GsonExclusionSerializer
	private String				amount;

	//    "itemDesc": "bottle drinking",
	@GsonExclusionSerializer
	private String				itemDesc;

	//    "MD5Hash": "698e7d82d79050d66ce7efb4283a8ed1",
	@GsonExclusionDeserializer
	private String				MD5Hash;

	//    "signatureImage": "picture in jpeg encoded String"
	@GsonExclusionSerializer
	private String				signatureImage;

	//    "transactionID": "65445323"
	private String				transactionID;

	public String getAmount()
	{
		return amount;
	}

	/**
	 * Named for the app result but backed by the approval field, so the JSON key follows the field
	 * name "approval" rather than this method's name.
	 */
	public ApplicationResultDAO getAppResult()
	{
		return approval;
	}

	public String getItemDesc()
	{
		return itemDesc;
	}

	public String getMD5Hash()
	{
		return MD5Hash;
	}

	public String getSignatureImage()
	{
		return signatureImage;
	}

	public String getTransactionID()
	{
		return transactionID;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setAppResult(ApplicationResultDAO approval)
	{
		this.approval = approval;
	}

	public void setItemDesc(String itemDesc)
	{
		this.itemDesc = itemDesc;
	}

	/**
	 * The field's exact capitals give the "MD5Hash" key, so renaming the field changes the key.
	 */
	public void setMD5Hash(String mD5Hash)
	{
		MD5Hash = mD5Hash;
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

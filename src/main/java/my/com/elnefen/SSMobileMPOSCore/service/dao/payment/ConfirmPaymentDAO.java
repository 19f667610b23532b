/*
 * Carries the data for confirming a payment: item description and image, signatures, location,
 * refund flag and the transaction request ID, plus receipt URL, MD5 hash, transaction ID and
 * transaction detail. paymentModeId is the only field given a starting value, copied from the
 * CoreApplicationVO singleton when each instance is created. Fields are split between
 * GsonExclusionSerializer and GsonExclusionDeserializer tags. No constructor here calls
 * setInitData, unlike VoidPaymentModelDAO.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class ConfirmPaymentDAO extends ServiceDAO
{
	@GsonExclusionSerializer
	private String altitude;
    @GsonExclusionSerializer
    private String itemDesc;
    
    @GsonExclusionSerializer
    private String itemImage;
    
    @GsonExclusionSerializer
    private String latitude;
    
    @GsonExclusionSerializer
    private String longitude;
    
    /**
     * MD5Hash, receiptURL, transactionDetail and transactionID carry the deserializer tag; every
     * other field here carries the serializer tag.
     */
    @GsonExclusionDeserializer
    private String MD5Hash;

    /**
     * The initializer runs once, when the instance is created, so a later change to
     * CoreApplicationVO's payment mode does not reach an object built earlier. setPaymentModeId
     * overrides the copied value, including with null.
     */
    @GsonExclusionSerializer
    private String paymentModeId = CoreApplicationVO.getInstance().getPaymentModeID();
    
    
    @GsonExclusionDeserializer
    private String receiptURL;
    
    /**
     * Primitive boolean, so it reads false until setRefund(true) is called.
     */
    @GsonExclusionSerializer
    private boolean isRefund;
    
    @GsonExclusionSerializer
    private String recurringSignatureImage;
    
    @GsonExclusionSerializer
    private String signatureImage;
    
    @GsonExclusionDeserializer
    private TransactionDetailDAO transactionDetail;

    /**
     * Tagged GsonExclusionDeserializer here, whereas the transactionID fields in
     * UploadSignatureDAO and VoidPaymentModelDAO carry no tag.
     */
    @GsonExclusionDeserializer
    private String transactionID;

    @GsonExclusionSerializer
    private String transactionRequestID;

	public String getAltitude()
	{
		return altitude;
	}
	public String getItemDesc()
	{
		return itemDesc;
	}
	public String getItemImage()
	{
		return itemImage;
	}
	public String getLatitude()
	{
		return latitude;
	}
	public String getLongitude()
	{
		return longitude;
	}
	public String getMD5Hash()
	{
		return MD5Hash;
	}
	/**
	 * Returns the value copied at creation unless setPaymentModeId has since replaced it.
	 */
	public String getPaymentModeId()
	{
		return paymentModeId;
	}
	public String getReceiptURL()
	{
		return receiptURL;
	}
	public String getRecurringSignatureImage()
	{
		return recurringSignatureImage;
	}
	public String getSignatureImage()
	{
		return signatureImage;
	}
	public TransactionDetailDAO getTransactionDetail()
	{
		return transactionDetail;
	}
	public String getTransactionID()
	{
		return transactionID;
	}
	public String getTransactionRequestID()
	{
		return transactionRequestID;
	}
	/**
	 * The getter is isRefund() and the setter is setRefund(), unlike getIsRefund and setIsRefund
	 * in VoidPaymentModelDAO.
	 */
	public boolean isRefund()
	{
		return isRefund;
	}
	public void setAltitude(String altitude)
	{
		this.altitude = altitude;
	}
	public void setItemDesc(String itemDesc)
	{
		this.itemDesc = itemDesc;
	}
	public void setItemImage(String itemImage)
	{
		this.itemImage = itemImage;
	}
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}
	/**
	 * The parameter mD5Hash differs from the field MD5Hash only in case, so the plain assignment
	 * writes the field.
	 */
	public void setMD5Hash(String mD5Hash)
	{
		MD5Hash = mD5Hash;
	}
	public void setPaymentModeId(String paymentModeId)
	{
		this.paymentModeId = paymentModeId;
	}
	public void setReceiptURL(String receiptURL)
	{
		this.receiptURL = receiptURL;
	}
	public void setRecurringSignatureImage(String recurringSignatureImage)
	{
		this.recurringSignatureImage = recurringSignatureImage;
	}
	public void setRefund(boolean isRefund)
	{
		this.isRefund = isRefund;
	}
	public void setSignatureImage(String signatureImage)
	{
		this.signatureImage = signatureImage;
	}
	public void setTransactionDetail(TransactionDetailDAO transactionDetail)
	{
		this.transactionDetail = transactionDetail;
	}
	public void setTransactionID(String transactionID)
	{
		this.transactionID = transactionID;
	}
	/**
	 * Here the field and its accessors share the name transactionRequestID, unlike
	 * ApplicationResultDAO, where the field is transactionRequestNo.
	 */
	public void setTransactionRequestID(String transactionRequestID)
	{
		this.transactionRequestID = transactionRequestID;
	}
	
	
	
	
    
    
}

/*
 * Holds one QR payment start exchange as a ServiceDAO. One group of fields holds the amount, item
 * description and device location, and another holds the barcode data, QR id, expiry and inquiry
 * timing, trace number, request id and receipt flag. Five fields carry GsonExclusionSerializer,
 * eight carry GsonExclusionDeserializer, and three, namely the datetime, payment mode and
 * reference, carry neither. The QR id, reference number and datetime share names and String types
 * with QRInquiryDAO fields, so a caller can copy them across directly.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * Object used to parse and store different values for QR start
 *
 */
public class QRStartDAO extends ServiceDAO
{
	//	-----------------------------------------------------------------------------------------------
	//	MEMBERS:
	//	-----------------------------------------------------------------------------------------------

	@GsonExclusionSerializer
	private String altitude;
	@GsonExclusionSerializer
	private String amount;
	@GsonExclusionDeserializer
	private String barcodeData;
	private String datetime;
	@GsonExclusionSerializer
	private String itemDesc;
	/**
	 * Altitude, latitude and longitude are kept as strings, so no numeric range or format is
	 * enforced here; any parsing into coordinates is up to whoever reads them.
	 */
	@GsonExclusionSerializer
	private String latitude;
	@GsonExclusionSerializer
	private String longitude;
	private String paymentModeId;
	/**
	 * The expiry time and the inquiry interval and time are primitive ints with no unit stated in
	 * this class; left unset they read as 0.
	 */
	@GsonExclusionDeserializer
	private int qrExpireTime;
	@GsonExclusionDeserializer
	private String qrId;
	@GsonExclusionDeserializer
	private int qrInquiryInterval;
	@GsonExclusionDeserializer
	private int qrInquiryTime;
	private String referenceNo;
	/**
	 * The field is named isSendReceipt while its accessors are isSendReceipt and setSendReceipt,
	 * so names taken from the accessors drop the is prefix.
	 */
	@GsonExclusionDeserializer
	private boolean isSendReceipt;
	@GsonExclusionDeserializer
	private String traceNo;
	/**
	 * Kept as an int here, unlike the String transactionRequestID in QRInquiryDAO; an unset value
	 * reads as 0.
	 */
	@GsonExclusionDeserializer
	private int transactionRequestID;

	//	-----------------------------------------------------------------------------------------------
	//	GETTERS AND SETTERS:
	//	-----------------------------------------------------------------------------------------------

	public String getAltitude()
	{
		return altitude;
	}

	public String getAmount()
	{
		return amount;
	}

	public String getBarcodeData()
	{
		return barcodeData;
	}

	public String getDatetime()
	{
		return datetime;
	}

	public String getItemDesc()
	{
		return itemDesc;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public String getPaymentModeId()
	{
		return paymentModeId;
	}

	public int getQrExpireTime()
	{
		return qrExpireTime;
	}

	public String getQrId()
	{
		return qrId;
	}

	public int getQrInquiryInterval()
	{
		return qrInquiryInterval;
	}

	public int getQrInquiryTime()
	{
		return qrInquiryTime;
	}

	public String getReferenceNo()
	{
		return referenceNo;
	}

	public String getTraceNo()
	{
		return traceNo;
	}

	public int getTransactionRequestID()
	{
		return transactionRequestID;
	}

	public boolean isSendReceipt()
	{
		return isSendReceipt;
	}

	public void setAltitude(String altitude)
	{
		this.altitude = altitude;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setBarcodeData(String barcodeData)
	{
		this.barcodeData = barcodeData;
	}

	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
	}

	public void setItemDesc(String itemDesc)
	{
		this.itemDesc = itemDesc;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public void setPaymentModeId(String paymentModeId)
	{
		this.paymentModeId = paymentModeId;
	}

	public void setQrExpireTime(int qrExpireTime)
	{
		this.qrExpireTime = qrExpireTime;
	}

	public void setQrId(String qrId)
	{
		this.qrId = qrId;
	}

	public void setQrInquiryInterval(int qrInquiryInterval)
	{
		this.qrInquiryInterval = qrInquiryInterval;
	}

	public void setQrInquiryTime(int qrInquiryTime)
	{
		this.qrInquiryTime = qrInquiryTime;
	}

	public void setReferenceNo(String referenceNo)
	{
		this.referenceNo = referenceNo;
	}

	public void setSendReceipt(boolean isSendReceipt)
	{
		this.isSendReceipt = isSendReceipt;
	}

	public void setTraceNo(String traceNo)
	{
		this.traceNo = traceNo;
	}

	public void setTransactionRequestID(int transactionRequestID)
	{
		this.transactionRequestID = transactionRequestID;
	}
}

/*
 * Carries the data for voiding or refunding a payment: request values such as amount, reference
 * number, transaction ID and refund flag, plus location, reader and result fields. Construction
 * first calls the parent's setInitData and then copies reader details from the ReaderHandler
 * singleton, but only when a reader is connected and reports a non-empty model. Every other field
 * starts at null or false until its setter runs. Fields are split by GsonExclusionSerializer and
 * GsonExclusionDeserializer tags, while amount, isRefund, paymentModeId, referenceNo and
 * transactionID carry neither tag.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class VoidPaymentModelDAO extends ServiceDAO
{

	/**
	 * Altitude, latitude and longitude are held as Strings; nothing here parses or range-checks
	 * them.
	 */
	@GsonExclusionSerializer
	private String             altitude;
    private String             amount;
    private boolean            isRefund;
    
    @GsonExclusionSerializer
    private String            latitude;
    
    @GsonExclusionSerializer
    private String             longitude;

    /**
     * MD5Hash, receiptURL, isSendReceipt, transactionDetail and transactionUTCDate carry the
     * deserializer tag, while the location and reader fields carry the serializer tag.
     */
    @GsonExclusionDeserializer
    private String             MD5Hash;

    private String             paymentModeId;
    
    @GsonExclusionSerializer
    private String             readerFirmwareVersion;
    @GsonExclusionSerializer
    private String             readerManufacturer;
    @GsonExclusionSerializer
    private String             readerModel;
    @GsonExclusionDeserializer
    private String             receiptURL;
    private String             referenceNo;

    @GsonExclusionDeserializer
    private boolean             isSendReceipt;

    @GsonExclusionDeserializer
    private TransactionDetailDAO transactionDetail;

    private String             transactionID;

    @GsonExclusionDeserializer
    private String             transactionUTCDate;

    /**
     * The parent's setInitData runs before the reader check, so the parent's data is in place
     * whether or not reader details are added.
     */
    public VoidPaymentModelDAO()
    {
        super.setInitData();

        // The && order matters: the null test on getDeviceModel() must come before isEmpty(), or a
        // connected reader with no model would throw a NullPointerException. A connected reader
        // whose model is "" also skips the copy, leaving all three reader fields null.
        if (ReaderHandler.getInstance().isReaderConnected() && ReaderHandler.getInstance().getDeviceModel() != null
                && !ReaderHandler.getInstance().getDeviceModel().isEmpty())
        {
            // Copies firmware version, manufacturer and model together, so the three fields are
            // either all filled at construction or all left null.
            setReaderData();
        }
    }

    public String getAltitude()
    {
        return altitude;
    }

    public String getAmount()
    {
        return amount;
    }

    /**
     * Named getIsRefund, while the receipt flag below uses the isSendReceipt form; callers must
     * use these exact names.
     */
    public boolean getIsRefund()
    {
        return isRefund;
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

    public String getPaymentModeId()
    {
        return paymentModeId;
    }

    public String getReceiptURL()
    {
        return receiptURL;
    }

    public String getReferenceNo()
    {
        return referenceNo;
    }

    public TransactionDetailDAO getTransactionDetail()
    {
        return transactionDetail;
    }

    public String getTransactionID()
    {
        return transactionID;
    }

    public String getTransactionUTCDate()
    {
        return transactionUTCDate;
    }

    public boolean isSendReceipt()
    {
        return isSendReceipt;
    }

    public void setAltitude(final String altitude)
    {
        this.altitude = altitude;
    }

    public void setAmount(final String amount)
    {
        this.amount = amount;
    }

    public void setIsRefund(final boolean isRefund)
    {
        this.isRefund = isRefund;
    }

    public void setLatitude(final String latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(final String longitude)
    {
        this.longitude = longitude;
    }

    /**
     * The parameter is named md5Hash and differs from the field MD5Hash, so the assignment needs
     * no "this." to reach the field.
     */
    public void setMD5Hash(final String md5Hash)
    {
        MD5Hash = md5Hash;
    }

    public void setPaymentModeId(final String paymentModeId)
    {
        this.paymentModeId = paymentModeId;
    }

    /**
     * Public and unguarded: calling it directly, even with no reader connected, stores whatever
     * ReaderHandler returns at that moment, null included. Calling it again overwrites the earlier
     * values.
     */
    public void setReaderData()
    {
        // Each call asks ReaderHandler.getInstance() afresh, so all three values come from
        // whatever instance the singleton returns at the time of the call.
        readerFirmwareVersion = ReaderHandler.getInstance().getFirmwareVersion();
        readerManufacturer = ReaderHandler.getInstance().getDeviceManufacturer();
        readerModel = ReaderHandler.getInstance().getDeviceModel();
    }

    public void setReceiptURL(final String receiptURL)
    {
        this.receiptURL = receiptURL;
    }

    public void setReferenceNo(final String referenceNo)
    {
        this.referenceNo = referenceNo;
    }

    public void setSendReceipt(final boolean isSendReceipt)
    {
        this.isSendReceipt = isSendReceipt;
    }

    public void setTransactionDetail(final TransactionDetailDAO transactionDetail)
    {
        this.transactionDetail = transactionDetail;
    }

    public void setTransactionID(final String transactionID)
    {
        this.transactionID = transactionID;
    }

    public void setTransactionUTCDate(final String transactionUTCDate)
    {
        this.transactionUTCDate = transactionUTCDate;
    }
}

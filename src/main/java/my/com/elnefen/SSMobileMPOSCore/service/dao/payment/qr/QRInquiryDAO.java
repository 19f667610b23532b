/*
 * Carries one QR payment status inquiry as a ServiceDAO: identifiers for the QR code, reference,
 * transaction and request, an inquiry type and datetime, plus the amount, approval result and
 * transaction detail. Its thirteen fields fall into three groups: four carry
 * GsonExclusionDeserializer, two carry GsonExclusionSerializer, and seven have no annotation. Each
 * getter and setter reads or writes its field with no checks or conversion.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * Object used to parse and store different values for QR inquiry
 *
 */
public class QRInquiryDAO extends ServiceDAO
{
	//	-----------------------------------------------------------------------------------------------
	//	MEMBERS:
	//	-----------------------------------------------------------------------------------------------

	@GsonExclusionDeserializer
	private String amount;
	/**
	 * approval and transactionDetail hold the references passed to their setters rather than
	 * copies, so a caller that keeps the object it passed to setApproval or setTransactionDetail
	 * still shares it with this inquiry.
	 */
	@GsonExclusionDeserializer
	private ApplicationResultDAO approval;
	@GsonExclusionSerializer
	private String currencyCode;
	private String datetime;
	private String inquiryType;
	@GsonExclusionDeserializer
	private String paymentModeId;
	private String qrId;
	private String referenceNo;
	private String rppId;
	/**
	 * traceNo carries GsonExclusionSerializer here but GsonExclusionDeserializer in QRStartDAO,
	 * and amount is also tagged the other way round between the two classes, so the two QR classes
	 * do not treat the same field names alike.
	 */
	@GsonExclusionSerializer
	private String traceNo;
	@GsonExclusionDeserializer
	private TransactionDetailDAO transactionDetail;
	/**
	 * Both IDs are strings here, while QRStartDAO keeps transactionRequestID as an int, so copying
	 * it from a start object into an inquiry needs a conversion such as String.valueOf.
	 */
	private String transactionID;
	private String transactionRequestID;

	//	-----------------------------------------------------------------------------------------------
	//	GETTERS AND SETTERS:
	//	-----------------------------------------------------------------------------------------------

	public String getAmount()
	{
		return amount;
	}

	public ApplicationResultDAO getApproval()
	{
		return approval;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public String getDatetime()
	{
		return datetime;
	}

	public String getInquiryType()
	{
		return inquiryType;
	}

	public String getPaymentModeId()
	{
		return paymentModeId;
	}

	public String getQrId()
	{
		return qrId;
	}

	public String getReferenceNo()
	{
		return referenceNo;
	}

	public String getRppId()
	{
		return rppId;
	}

	public String getTraceNo()
	{
		return traceNo;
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

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setApproval(ApplicationResultDAO approval)
	{
		this.approval = approval;
	}

	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
	}

	public void setInquiryType(String inquiryType)
	{
		this.inquiryType = inquiryType;
	}

	public void setPaymentModeId(String paymentModeId)
	{
		this.paymentModeId = paymentModeId;
	}

	public void setQrId(String qrId)
	{
		this.qrId = qrId;
	}

	public void setReferenceNo(String referenceNo)
	{
		this.referenceNo = referenceNo;
	}

	public void setRppId(String rppId)
	{
		this.rppId = rppId;
	}

	public void setTraceNo(String traceNo)
	{
		this.traceNo = traceNo;
	}

	public void setTransactionDetail(TransactionDetailDAO transactionDetail)
	{
		this.transactionDetail = transactionDetail;
	}

	public void setTransactionID(String transactionID)
	{
		this.transactionID = transactionID;
	}

	public void setTransactionRequestID(String transactionRequestID)
	{
		this.transactionRequestID = transactionRequestID;
	}
}

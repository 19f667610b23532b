/*
 * Covers a request for one transaction's detail and its reply. transactionID and
 * transactionRequestID carry no tag and form the request in the sample. canRefund, canVoid,
 * transactionDetail and receiptURL are tagged as reply values, and receiptNumber, also untagged,
 * appears in the reply sample. Accessors only store and return.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class SalesHistoryDetailDAO extends ServiceDAO
{
	/*
	{ 'transactionID'        :'123456789',
	  'transactionRequestID' :'61022006591070026541',
	}
	
	{
	   "transactionDetail": {
	   },
	   "receiptNumber": 1,
	   "canRefund": true,
	   "canVoid": true,
	   "receiptURL": "version?api=receipt&transactionId=24743"
	}
	*/

	@GsonExclusionDeserializer
	private boolean canRefund;

	@GsonExclusionDeserializer
	private boolean canVoid;

	@GsonExclusionDeserializer
	private TransactionDetailDAO transactionDetail;

	private String receiptNumber;

	/**
	 * Kept as given, such as the relative path with a query string in the sample; nothing here
	 * resolves it against a host.
	 */
	@GsonExclusionDeserializer
	private String receiptURL;
	
	private String transactionID;
	
	/**
	 * Both IDs are strings, so a long ID such as the sample's 20-digit request ID survives intact;
	 * 20 digits exceed what a Java long can hold.
	 */
	private String transactionRequestID;

	public boolean isCanRefund() {
		return canRefund;
	}

	public void setCanRefund(boolean canRefund) {
		this.canRefund = canRefund;
	}

	public boolean isCanVoid() {
		return canVoid;
	}

	public void setCanVoid(boolean canVoid) {
		this.canVoid = canVoid;
	}

	public TransactionDetailDAO getTransactionDetail() {
		return transactionDetail;
	}

	public void setTransactionDetail(TransactionDetailDAO transactionDetail) {
		this.transactionDetail = transactionDetail;
	}

	public String getReceiptNumber() {
		return receiptNumber;
	}

	public void setReceiptNumber(String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public String getReceiptURL() {
		return receiptURL;
	}

	public void setReceiptURL(String receiptURL) {
		this.receiptURL = receiptURL;
	}
	
	public String getTransactionID()
	{
		return transactionID;
	}

	public String getTransactionRequestID() {
		return transactionRequestID;
	}

	public void setTransactionID(String transactionID)
	{
		this.transactionID = transactionID;
	}

	public void setTransactionRequestID(String transactionRequestID) {
		this.transactionRequestID = transactionRequestID;
	}
	
}

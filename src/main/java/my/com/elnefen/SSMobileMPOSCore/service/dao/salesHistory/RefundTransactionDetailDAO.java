package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * One refund entry. The sample shows cardType as "001", which is why it is held as a String here.
 * transactionStatus is an int, so a missing key reads as 0.
 */
public class RefundTransactionDetailDAO {
	
	/* "transactionID": "102534475",
	   "transactionDate": "2017-12-12",
	   "invoiceNumber": "0012355",
	   "batchNo": "0001234567",
	   "approvalCode": "034522",
	   "amountAuthorized": "100",
	   "applicationLabel": "SALES",
	   "cardType": "001",
	   "cardHolderName": "...",
	   "maskedPAN": "4****************"
	   
	   "transactionStatus": "1"

	 */
	
	// amountAuthorized		Authorized amount of the refund transaction	String
	@GsonExclusionDeserializer
	private String amountAuthorized;
	
	// applicationLabel		Card application Label String 	
	@GsonExclusionDeserializer
	private String applicationLabel;
	
	// approvalCode			Refund transaction's approval code	String
	@GsonExclusionDeserializer
	private String approvalCode;
	
	// batchNo				Refund transaction's batch number	String
	@GsonExclusionDeserializer
	private String batchNo;
	
	// cardHolderName		Name on the card	String
	@GsonExclusionDeserializer
	private String cardHolderName;
	
	// cardType				Card type e.g. Visa 1, Master 3	
	@GsonExclusionDeserializer
	private String cardType;
	
	// invoiceNumber		Invoice number or auditNo of the refund transaction	String
	@GsonExclusionDeserializer
	private String invoiceNumber;
	
	// maskedPAN			Masked Primary Account Number	String	
	@GsonExclusionDeserializer
	private String maskedPAN;
	
	// transactionDate		Refund transaction date in yyyy-MM-dd format	String
	@GsonExclusionDeserializer
	private String transactionDate;
	
	// transactionID		Refund transaction ID can be used to continue next sequence call (void or refund)	String
	@GsonExclusionDeserializer
	private String transactionID;

	// transactionStatus	Status of the transaction	int
	@GsonExclusionDeserializer
	private int transactionStatus;

	public String getAmountAuthorized() {
		return amountAuthorized;
	}

	public String getApplicationLabel() {
		return applicationLabel;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public String getMaskedPAN() {
		return maskedPAN;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public int getTransactionStatus() {
		return transactionStatus;
	}

	public void setAmountAuthorized(String amountAuthorized) {
		this.amountAuthorized = amountAuthorized;
	}

	public void setApplicationLabel(String applicationLabel) {
		this.applicationLabel = applicationLabel;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	/**
	 * Passing "001" keeps the leading zeros. Converting it to an int would turn it into 1.
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public void setTransactionStatus(int transactionStatus) {
		this.transactionStatus = transactionStatus;
	}
	
}

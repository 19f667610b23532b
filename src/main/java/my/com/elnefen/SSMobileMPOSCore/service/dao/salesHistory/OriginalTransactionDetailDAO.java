package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * Original sale a refund or void points back to. transactionID is the value passed on to the next
 * void or refund call.
 */
public class OriginalTransactionDetailDAO {
	
	// amount	Transaction amount in minor unit	String
	@GsonExclusionDeserializer
	private String amount;
	
	// approvalCode	Transaction's approval code	String
	@GsonExclusionDeserializer
	private String approvalCode;
	
	// transactionDate	Transaction date in yyyy-MM-dd format	String
	@GsonExclusionDeserializer
	private String transactionDate;
	
	// transactionID	Original transaction ID, can be used to continue next sequence call (void or refund)	String
	@GsonExclusionDeserializer
	private String transactionID;
	
	// transactionTime	Transaction time in HH:mm:ss format	String
	@GsonExclusionDeserializer
	private String transactionTime;

	public String getAmount() {
		return amount;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}
	
}

/*
 * Pairs a transaction's reference number, request ID and transaction ID with an embedded
 * TransactionDetailDAO and a UTC date. Its plain getters and setters store and return values
 * unchanged.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class TransactionStatusDAO extends ServiceDAO {
	/**
	 * Held by reference; the transactionUTCDate and referenceNo inside it are separate fields and
	 * are not kept in step with the ones here.
	 */
	@GsonExclusionDeserializer private TransactionDetailDAO transactionDetail;
	private String referenceNo;
	
	/**
	 * These two IDs carry GsonExclusionSerializer, while transactionDetail and transactionUTCDate
	 * carry GsonExclusionDeserializer; referenceNo is the only field with neither.
	 */
	@GsonExclusionSerializer private String transactionRequestID;
	@GsonExclusionSerializer private String transactionID;
	
	@GsonExclusionDeserializer private String transactionUTCDate;
	
	public String getReferenceNo() {
		return referenceNo;
	}
	
	public TransactionDetailDAO getTransactionDetail() {
		return transactionDetail;
	}
	
	public String getTransactionID() {
		return transactionID;
	}
	
	public String getTransactionRequestID() {
		return transactionRequestID;
	}
	
	public String getTransactionUTCDate() {
		return transactionUTCDate;
	}
	
	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}
	
	public void setTransactionDetail(TransactionDetailDAO _transactionDetailDAO) {
		this.transactionDetail = _transactionDetailDAO;
	}
	
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
	
	public void setTransactionRequestID(String transactionRequestID) {
		this.transactionRequestID = transactionRequestID;
	}
	
	public void setTransactionUTCDate(String transactionUTCDate) {
		this.transactionUTCDate = transactionUTCDate;
	}	
	
}

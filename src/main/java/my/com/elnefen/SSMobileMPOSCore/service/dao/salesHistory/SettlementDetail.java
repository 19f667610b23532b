package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * Full detail of one settlement. In the sample, totalAmount arrives as the number 10000, but it is
 * stored as a String. The two lists may arrive empty, as in the sample.
 */
public class SettlementDetail {
	
	/*
	 * 		"mid": 	"MID000001",
            "settlementDateTimeMilis": "1468911265986",
            "settlementID": "1",
            "totalAmount": 10000,
            "totalRefundedAmount" : 10000,
            "noOfTransaction": 1,
            "noOfRefundedTransaction":1,
            "cardTypeList": [],
            "paymentTypeList": []
	*/
	
	//mid - Merchant id
	@GsonExclusionDeserializer
	private String	mid;
	
	//settlementDateTimeMilis - Settlement datetime in milliseconds
	@GsonExclusionDeserializer
	private String	settlementDateTimeMilis;
	
	//settlementID - e.g. 0000000001
	@GsonExclusionDeserializer
	private String	settlementID;
	
	//No Of Transaction - Number of transaction 
	@GsonExclusionDeserializer
	private int noOfTransaction;
	
	//No Of Refunded Transaction - Number of refunded transaction
	@GsonExclusionDeserializer
	private int noOfRefundedTransaction;
	
	//Total Amount - Total settlement amount in minor unit
	@GsonExclusionDeserializer
	private String totalAmount;
	
	//Total Refunded Amount - Total refunded amount in minor unit
	@GsonExclusionDeserializer
	private String totalRefundedAmount;
	
	//Card Type List
	@GsonExclusionDeserializer
	private List<CardInfoDAO> cardTypeList;
	
	//Payment Type List
	@GsonExclusionDeserializer
	private List<SettlementHistoryPaymentModeDAO> paymentTypeList;
	
	public List<CardInfoDAO> getCardTypeList() {
		return cardTypeList;
	}

	public String getMid() {
		return mid;
	}

	public int getNoOfRefundedTransaction() {
		return noOfRefundedTransaction;
	}

	public int getNoOfTransaction() {
		return noOfTransaction;
	}

	public List<SettlementHistoryPaymentModeDAO> getPaymentTypeList() {
		return paymentTypeList;
	}

	public String getSettlementDateTimeMilis() {
		return settlementDateTimeMilis;
	}

	public String getSettlementID() {
		return settlementID;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getTotalRefundedAmount() {
		return totalRefundedAmount;
	}

	/**
	 * An empty cardTypeList is valid, so callers must handle zero entries and a missing list,
	 * which leaves the field null.
	 */
	public void setCardTypeList(List<CardInfoDAO> cardTypeList) {
		this.cardTypeList = cardTypeList;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setNoOfRefundedTransaction(int noOfRefundedTransaction) {
		this.noOfRefundedTransaction = noOfRefundedTransaction;
	}

	public void setNoOfTransaction(int noOfTransaction) {
		this.noOfTransaction = noOfTransaction;
	}

	public void setPaymentTypeList(
			List<SettlementHistoryPaymentModeDAO> paymentTypeList) {
		this.paymentTypeList = paymentTypeList;
	}

	public void setSettlementDateTimeMilis(String settlementDateTimeMilis) {
		this.settlementDateTimeMilis = settlementDateTimeMilis;
	}

	public void setSettlementID(String settlementID) {
		this.settlementID = settlementID;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalRefundedAmount(String totalRefundedAmount) {
		this.totalRefundedAmount = totalRefundedAmount;
	}

}

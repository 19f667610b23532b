package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * One per-payment-mode total in a settlement. paymentModeId is a String code, unlike the int
 * cardType in CardInfoDAO.
 */
public class SettlementHistoryPaymentModeDAO {
	
	// paymentModeId	Payment mode id	
	@GsonExclusionDeserializer
	private String paymentModeId;
	
	// totalAmount	Total amount of the respective payment mode id in minor unit	
	@GsonExclusionDeserializer
	private String totalAmount;

	public String getPaymentModeId() {
		return paymentModeId;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setPaymentModeId(String paymentModeId) {
		this.paymentModeId = paymentModeId;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	
}

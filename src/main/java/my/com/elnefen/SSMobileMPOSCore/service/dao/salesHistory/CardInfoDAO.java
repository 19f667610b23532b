package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * One per-card-type total inside a settlement. cardType is an int code, as in the sample "Visa 1,
 * Master 3".
 */
public class CardInfoDAO {
	
	// cardType	Card type e.g. Visa 1, Master 3	
	@GsonExclusionDeserializer
	private int		cardType;
	
	// totalAmount	Total amount of the respective card type in minor unit	
	@GsonExclusionDeserializer
	private String	totalAmount;

	public int getCardType() {
		return cardType;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	/**
	 * Unlike RefundTransactionDetailDAO, cardType here is an int, not a String.
	 */
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
}

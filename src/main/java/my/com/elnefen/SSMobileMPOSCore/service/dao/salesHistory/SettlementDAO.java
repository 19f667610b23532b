/*
 * Describes one settled batch in a settlement-history list: its ID, total amount, settlement time
 * and merchant ID, with every field tagged as a reply value. All four are strings and nothing here
 * converts them.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class SettlementDAO extends ServiceDAO
{
	/*
	 * 		   "settlementID": "0001234567",
		   "totalAmount": "100",
		   "settlementDateTimeMilis": "1468911265986",
		   "mid": "MID000001",
	 */

	@GsonExclusionDeserializer
	private String	settlementID;

	@GsonExclusionDeserializer
	private String	totalAmount;

	/**
	 * A time in milliseconds held as text, such as "1468911265986", which must be parsed to a long
	 * before it can be used as a time.
	 */
	@GsonExclusionDeserializer
	private String	settlementDateTimeMilis;

	@GsonExclusionDeserializer
	private String	mid;

	public String getMid() {
		return mid;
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

	public void setMid(String mid) {
		this.mid = mid;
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
	
}

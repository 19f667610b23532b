/*
 * Asks for one settlement by settlementID, which carries no tag and forms the request. It receives
 * the full SettlementDetail, tagged as a reply value, with its totals and its card-type and
 * payment-type breakdowns.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class SettlementDetailDAO extends ServiceDAO
{	
	/*
		'settlementID' 	:'0001234567',		
	 */
	private String settlementID;

	@GsonExclusionDeserializer
	private SettlementDetail settlementDetail;

	
	public SettlementDetail getSettlementDetail() {
		return settlementDetail;
	}

	public void setSettlementDetail(SettlementDetail settlementDetail) {
		this.settlementDetail = settlementDetail;
	}

	public String getSettlementID() {
		return settlementID;
	}

	public void setSettlementID(String settlementID) {
		this.settlementID = settlementID;
	}
}

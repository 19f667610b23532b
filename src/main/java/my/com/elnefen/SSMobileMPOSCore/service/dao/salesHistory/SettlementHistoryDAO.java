/*
 * Pages through past settlements. pagingNo and itemsPerPage carry no tag and appear in both the
 * request and reply samples, while hasMore and the list of SettlementDAO entries are tagged as
 * reply values.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class SettlementHistoryDAO extends ServiceDAO
{
	/*
	 *	{
 		"pagingNo": 0,
 		"itemsPerPage": 20,
	 	}
	 
	 	{
	       "hasMore": "true",
	       "pagingNo": 0,
	       "itemsPerPage": 1,
	       "settlementList": [
	           {
	           }
	       ]
	 	}
	 */
	private int pagingNo;
	
	private int itemsPerPage;
	
	@GsonExclusionDeserializer
	private boolean hasMore;
	
	@GsonExclusionDeserializer
	private List<SettlementDAO> settlementList;

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public int getPagingNo() {
		return pagingNo;
	}

	public List<SettlementDAO> getSettlementList() {
		return settlementList;
	}

	/**
	 * Named hasMore() rather than isHasMore() as in SalesHistoryDAO; it returns false when a reply
	 * omits the key, since that is the boolean default.
	 */
	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setItemsPerPage(int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	public void setPagingNo(int pagingNo) {
		this.pagingNo = pagingNo;
	}

	public void setSettlementList(List<SettlementDAO> settlementList) {
		this.settlementList = settlementList;
	}
}

/*
 * Models one paged sales-history call on top of ServiceDAO. The five fields tagged
 * GsonExclusionSerializer match the request sample in the class comment. The ten tagged
 * GsonExclusionDeserializer match the response sample. One instance therefore holds both the query
 * settings and the returned page of TransactionDAO items, along with batch totals and the settle,
 * void and refund flags. Every method is a plain accessor with no checks.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class SalesHistoryDAO extends ServiceDAO
{
	/*
	sales history
	{
		"pagingNo": 	0,
		"itemsPerPage": 20,
		"searchString": "",
		"isQr": false,
		"isPreAuth": false
	}
	
	{
	   "transactionList": [
	       {
	       }
	   ],
	   "hasMore": "true",
	   "totalTransactionCount": "1",
	   "totalAmount": "1000",
	   "pagingNo": 0,
	   "itemsPerPage": 1,
	   "totalRefundedAmount": "100",
	   "totalRefundedCount":1,
	   "batchNo":"0001234567",
	   "canSettle": "true",
	   "canVoid": "true",
	   "canRefund": "true"
	}
	*/
	@GsonExclusionSerializer
	private int 			pagingNo;

	/**
	 * The sample sends an empty string; if this is never set it stays null, which is a different
	 * value from "".
	 */
	@GsonExclusionSerializer
	private String 			searchString;

	/**
	 * The sample pairs pagingNo 0 with 20 here; both ints read 0 if never set.
	 */
	@GsonExclusionSerializer
	private int 			itemsPerPage;

	/**
	 * The field keeps its "is" prefix, so the key is "isQr" as in the sample, while the accessors
	 * drop it (isQr(), setQr()); renaming the field would change the key.
	 */
	@GsonExclusionSerializer
	private boolean			isQr;

	@GsonExclusionSerializer
	private boolean			isPreAuth;

	/**
	 * Null until a reply supplies it, and an empty JSON array gives an empty list, so callers must
	 * handle both cases.
	 */
	@GsonExclusionDeserializer
	private List<TransactionDAO> transactionList;

	@GsonExclusionDeserializer
	private boolean 		hasMore;

	@GsonExclusionDeserializer
	private int totalTransactionCount;

	@GsonExclusionDeserializer
	private String totalAmount;

	/**
	 * canSettle, canVoid and canRefund default to false, so any flag missing from a reply reads as
	 * false.
	 */
	@GsonExclusionDeserializer
	private boolean canSettle;

	@GsonExclusionDeserializer
	private boolean canVoid;

	@GsonExclusionDeserializer
	private boolean canRefund;

	@GsonExclusionDeserializer
	private int totalRefundedCount;

	@GsonExclusionDeserializer
	private String totalRefundedAmount;

	/**
	 * Kept as a string such as "0001234567", so its leading zeros survive.
	 */
	@GsonExclusionDeserializer
	private String batchNo;

	
	//=========================================================================
	// Getter & Setter methods
	//=========================================================================
	public int getPagingNo() {
		return pagingNo;
	}

	public void setPagingNo(int pagingNo) {
		this.pagingNo = pagingNo;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public void setItemsPerPage(int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	public boolean isQr() {
		return isQr;
	}

	public void setQr(boolean isQr) {
		this.isQr = isQr;
	}

	public boolean isPreAuth() {
		return isPreAuth;
	}

	public void setPreAuth(boolean isPreAuth) {
		this.isPreAuth = isPreAuth;
	}

	public List<TransactionDAO> getTransactionList() {
		return transactionList;
	}

	public void setTransactionList(List<TransactionDAO> transactionList) {
		this.transactionList = transactionList;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getTotalTransactionCount() {
		return totalTransactionCount;
	}

	public void setTotalTransactionCount(int totalTransactionCount) {
		this.totalTransactionCount = totalTransactionCount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public boolean isCanSettle() {
		return canSettle;
	}

	public void setCanSettle(boolean canSettle) {
		this.canSettle = canSettle;
	}

	public boolean isCanVoid() {
		return canVoid;
	}

	public void setCanVoid(boolean canVoid) {
		this.canVoid = canVoid;
	}

	public boolean isCanRefund() {
		return canRefund;
	}

	public void setCanRefund(boolean canRefund) {
		this.canRefund = canRefund;
	}

	public int getTotalRefundedCount() {
		return totalRefundedCount;
	}

	public void setTotalRefundedCount(int totalRefundedCount) {
		this.totalRefundedCount = totalRefundedCount;
	}

	public String getTotalRefundedAmount() {
		return totalRefundedAmount;
	}

	public void setTotalRefundedAmount(String totalRefundedAmount) {
		this.totalRefundedAmount = totalRefundedAmount;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

}

/*
 * Summarises one batch: its number, total count and amount, and refunded count and amount, with
 * every field tagged GsonExclusionDeserializer as a reply value. Counts are ints and amounts are
 * strings, as in the sample where totalAmount is "50000" and totalRefundedCount is 1.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class CreditSettlementInfoDAO extends ServiceDAO
{
	/*
	 * 	   "batchNo": "0001234567",
		   "totalTransactionCount": "1",
		   "totalAmount": "50000",
		   "totalRefundedCount": 1,
		   "totalRefundedAmount": "100",
	 */
	
	@GsonExclusionDeserializer
	private String	batchNo;

	@GsonExclusionDeserializer
	private String	totalAmount;

	@GsonExclusionDeserializer
	private String	totalRefundedAmount;

	/**
	 * An int defaults to 0 and a String to null, so a reply that omits keys leaves a count of 0
	 * but an amount of null; anything reading amounts must allow for null.
	 */
	@GsonExclusionDeserializer
	private int		totalRefundedCount;

	@GsonExclusionDeserializer
	private int		totalTransactionCount;

	public String getBatchNo()
	{
		return batchNo;
	}

	public String getTotalAmount()
	{
		return totalAmount;
	}

	public String getTotalRefundedAmount()
	{
		return totalRefundedAmount;
	}

	public int getTotalRefundedCount()
	{
		return totalRefundedCount;
	}

	public int getTotalTransactionCount()
	{
		return totalTransactionCount;
	}

	public void setBatchNo(String batchNo)
	{
		this.batchNo = batchNo;
	}

	public void setTotalAmount(String totalAmount)
	{
		this.totalAmount = totalAmount;
	}

	public void setTotalRefundedAmount(String totalRefundedAmount)
	{
		this.totalRefundedAmount = totalRefundedAmount;
	}

	public void setTotalRefundedCount(int totalRefundedCount)
	{
		this.totalRefundedCount = totalRefundedCount;
	}

	public void setTotalTransactionCount(int totalTransactionCount)
	{
		this.totalTransactionCount = totalTransactionCount;
	}
	
}

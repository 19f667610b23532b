/*
 * Holds an earlier pre-authorisation's amount, description, date and time as four strings, each
 * tagged GsonExclusionDeserializer like the reply fields in the other classes of this package.
 * Date and time are kept apart with no format check, so a caller that needs one moment must join
 * and parse them itself.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.preAuth;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class PreAuthSalesInfoDAO extends ServiceDAO
{
	// Pre-Auth transaction info
	@GsonExclusionDeserializer
	private String	preAuthAmount;
	@GsonExclusionDeserializer
	private String	preAuthSalesDescription;
	@GsonExclusionDeserializer
	private String	preAuthTransactionDate;
	@GsonExclusionDeserializer
	private String	preAuthTransactionTime;
	
	public String getPreAuthAmount()
	{
		return preAuthAmount;
	}
	
	public String getPreAuthSalesDescription()
	{
		return preAuthSalesDescription;
	}
	
	/**
	 * Returned exactly as stored; this stays null until set or filled from a reply.
	 */
	public String getPreAuthTransactionDate()
	{
		return preAuthTransactionDate;
	}
	
	public String getPreAuthTransactionTime()
	{
		return preAuthTransactionTime;
	}
	
	public void setPreAuthAmount(String preAuthAmount)
	{
		this.preAuthAmount = preAuthAmount;
	}
	
	public void setPreAuthSalesDescription(String preAuthSalesDescription)
	{
		this.preAuthSalesDescription = preAuthSalesDescription;
	}
	
	public void setPreAuthTransactionDate(String preAuthTransactionDate)
	{
		this.preAuthTransactionDate = preAuthTransactionDate;
	}
	
	public void setPreAuthTransactionTime(String preAuthTransactionTime)
	{
		this.preAuthTransactionTime = preAuthTransactionTime;
	}
}

/*
 * Holds one account's ID and name, with copy() to make an independent duplicate.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class MCCSAccountDAO 
{
	@GsonExclusionDeserializer
	private String		accountID;
	
	@GsonExclusionDeserializer
	private String		accountName;
	
	/**
	 * Builds a new instance and copies both fields directly. String is immutable, so the copy
	 * shares nothing mutable with the source, and null fields stay null.
	 */
	public MCCSAccountDAO copy(){
		MCCSAccountDAO c = new MCCSAccountDAO();
		
		c.accountID = accountID;
		c.accountName = accountName;
		
		return c;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	
}

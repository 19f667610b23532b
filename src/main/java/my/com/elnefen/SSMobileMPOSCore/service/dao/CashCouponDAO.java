package my.com.elnefen.SSMobileMPOSCore.service.dao;

/**
 * @class CashCouponDAO
 * 
 * @brief DAO to store Coupon related information.
 * 
 */

public class CashCouponDAO {

	// Defining the required fields that will be used by the mPOS Core

	private String amount;
	/**
	 * All values are plain Strings with no parsing or validation, so the amount and phone are
	 * stored exactly as given.
	 */
	private String currencyCode;
	private String partnerCode;
	private String phone;
	/**
	 * The field name, not a serialized-name override, decides how this value is named when
	 * serialized.
	 */
	private String terminalAccountId; 
	
	/**
	 * @brief Returns the Amount Value.
	 * @return Return the Amount Value.
	 */
	
	public String getAmount() {
		return amount;
	}
	
	/**
	 * @brief Returns Currency Code.
	 * @return Return the Currency Code.
	 */
	
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	/**
	 * @brief Returns the Partner Code.
	 * @return Return the Partner Code.
	 */
	
	public String getPartnerCode() {
		return partnerCode;
	}
	
	/**
	 * @brief Returns customer Phone number.
	 * @return Return customer Phone number.
	 */
	
	public String getPhone() {
		return phone;
	}
	
	/**
	 * @brief Returns associated Terminal Account ID.
	 * @return Return associated Terminal Account ID.
	 */
	
	public String getTerminalAccountId() {
		return terminalAccountId;
	}
	
	/**
	 * @brief Sets the Amount.
	 * 
	 * @param amount is the Amount Value to be set to the DAO.
	 */
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	/**
	 * @brief Sets Currency Code.
	 * 
	 * @param currencyCode is the Currency Code to be set to the DAO.
	 */
	
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	
	/**
	 * @brief Sets Partner Code.
	 * 
	 * @param partnerCode is the Partner Code to be set to the DAO.
	 */
	
	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	
	/**
	 * @brief Sets customer Phone number.
	 * 
	 * @param phone is the phone number.
	 */
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * @brief Sets the Terminal Account ID.
	 * 
	 * @param terminalAccountId  is the Terminal Account ID number to be set to the DAO.
	 */
	
	public void setTerminalAccountId(String terminalAccountId) {
		this.terminalAccountId = terminalAccountId;
	}
	
	
}

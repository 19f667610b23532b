package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * @class CouponReleaseDAO
 * 
 * @brief DAO to store Coupon related information.
 * 
 */

public class CouponReleaseDAO {

	/**
	 * The fields carry different exclusion annotations. couponCode and transactionId have neither
	 * annotation.
	 */
	@GsonExclusionDeserializer
	private String amount;
	/**
	 * Only couponCode and transactionId have no exclusion annotation here.
	 */
	private String couponCode;
	@GsonExclusionDeserializer
	private String couponType;
	@GsonExclusionDeserializer
	private String couponValue;
	@GsonExclusionDeserializer
	private String netAmount;
	/**
	 * partnerCode and terminalAccountId carry the serializer exclusion annotation, while amount,
	 * couponType, couponValue and netAmount carry the deserializer one.
	 */
	@GsonExclusionSerializer
	private String partnerCode;
	@GsonExclusionSerializer
	private String terminalAccountId;
	private String transactionId;
	
	/**
	 * @brief Returns the Amount Value.
	 * @return Return the Amount Value.
	 */
	
	public String getAmount() {
		return amount;
	}
	
	/**
	 * @brief Returns Coupon Code.
	 * @return Return the Coupon Code.
	 */
	
	public String getCouponCode() {
		return couponCode;
	}
	
	/**
	 * @brief Returns the Coupon Type.
	 * @return Return the Coupon Type.
	 */

	public String getCouponType() {
		return couponType;
	}
	
	/**
	 * @brief Returns Coupon Value.
	 * @return Return the Coupon Value.
	 */

	public String getCouponValue() {
		return couponValue;
	}
	
	/**
	 * @brief Returns Net Amount after deducting Coupon Value.
	 * @return Return the Net Amount.
	 */

	public String getNetAmount() {
		// Net amount is kept as a String. Nothing here computes it from amount and couponValue.
		return netAmount;
	}
	
	/**
	 * @brief Returns the Partner Code.
	 * @return Return the Partner Code.
	 */
	
	public String getPartnerCode() {
		return partnerCode;
	}
	
	/**
	 * @brief Returns associated Terminal Account ID.
	 * @return Return associated Terminal Account ID.
	 */
	
	public String getTerminalAccountId() {
		return terminalAccountId;
	}
	
	/**
	 * @brief Returns the associated Transaction Identifier.
	 * @return The associated Transaction Identifier is returned.
	 */

	public String getTransactionId() 
	{
		return 
				this.transactionId;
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
	 * @brief Sets Coupon Code.
	 * 
	 * @param couponCode is the Coupon Code to be set to the DAO.
	 */
	
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	
	/**
	 * @brief Sets Coupon Type.
	 * 
	 * @param couponType is the Coupon Type to be set to the DAO.
	 */
	
	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}
	
	/**
	 * @brief Sets Coupon Value.
	 * 
	 * @param couponValue is the Coupon Value to be set.
	 */
	
	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}
	
	/**
	 * @brief Sets Net Amount.
	 * 
	 * @param netAmount  is the Net Amount.
	 */
	
	public void setNetAmount(String netAmount) {
		this.netAmount = netAmount;
	}
	
	/**
	 * @brief Sets the Partner Code.
	 * 
	 * @param partnerCode  is the Partner Code number to be set to the DAO.
	 */

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	
	/**
	 * @brief Sets the Terminal Account ID.
	 * 
	 * @param terminalAccountId  is the Terminal Account ID number to be set.
	 */

	public void setTerminalAccountId(String terminalAccountId) {
		this.terminalAccountId = terminalAccountId;
	}
	
	/**
	 * @brief Sets the Transaction Identifier.
	 * 
	 * @param transactionId is the Transaction Identifier to be set.
	 */

	public void setTransactionId(String transactionId) 
	{
		this.transactionId = 
				transactionId;
	}

}

package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * @class CouponUpdateDAO
 * 
 * @brief DAO to store Coupon related information.
 * 
 */

public class CouponUpdateDAO {

	/**
	 * Most fields carry the serializer exclusion annotation. couponCode and transactionId carry
	 * neither annotation. couponLink, couponType, couponUserId, sendCoupon, sendSms, smsAppId and
	 * smsAppPassword carry the deserializer one.
	 */
	@GsonExclusionSerializer
	private String amount;
	@GsonExclusionSerializer
	private String answer;
	@GsonExclusionSerializer
	private String appLabel;
	@GsonExclusionSerializer
	private String approvalCode;
	@GsonExclusionSerializer
	private String cardType;
	private String couponCode;
	@GsonExclusionDeserializer
	private String couponLink;
	@GsonExclusionDeserializer
	private String couponType;
	@GsonExclusionDeserializer
	private String couponUserId;
	@GsonExclusionSerializer
	private String currencyCode;
	@GsonExclusionSerializer
	private String email;
	/**
	 * This is a Boolean object rather than a primitive, so it may be null when never set. Unboxing
	 * the result of getIssuance() would then throw a NullPointerException.
	 */
	@GsonExclusionSerializer
	private Boolean isIssuance;
	@GsonExclusionSerializer
	private String mposTransactionId;
	@GsonExclusionSerializer
	private String partnerCode;
	@GsonExclusionSerializer
	private String phone;
	@GsonExclusionSerializer
	private String questionCode;
	/**
	 * sendCoupon and sendSms are Boolean objects. Callers must handle null before using them as
	 * conditions.
	 */
	@GsonExclusionDeserializer
	private Boolean sendCoupon;
	@GsonExclusionDeserializer
	private Boolean sendSms;
	@GsonExclusionDeserializer
	private String smsAppId;
	/**
	 * The SMS credentials are held as plain Strings with the deserializer exclusion annotation.
	 */
	@GsonExclusionDeserializer
	private String smsAppPassword;
	@GsonExclusionSerializer
	private String terminalAccountId;
	/**
	 * transactionId is distinct from mposTransactionId. Both are kept, and neither is derived from
	 * the other.
	 */
	private String transactionId;
	
	/**
	 * @brief Returns the Amount Value.
	 * @return Return the Amount Value.
	 */
	
	public String getAmount() {
		return amount;
	}
	
	/**
	 * @brief Returns Answer Value in Coupon.
	 * @return Return the Answer Value in Coupon.
	 */
	
	public String getAnswer() {
		return answer;
	}
	
	/**
	 * @brief Returns the Application Label.
	 * @return Return the Application Label.
	 */

	public String getAppLabel() {
		return appLabel;
	}
	
	/**
	 * @brief Returns Approval code.
	 * @return Return Approval code.
	 */

	public String getApprovalCode() {
		return approvalCode;
	}
	
	/**
	 * @brief Returns Card Type.
	 * @return Return the Card Type.
	 */

	public String getCardType() {
		return cardType;
	}
	
	/**
	 * @brief Returns Coupon Code.
	 * @return Return the Coupon Code.
	 */
	
	public String getCouponCode() {
		return couponCode;
	}
	
	/**
	 * @brief Returns Coupon Link.
	 * @return Return the Coupon Link.
	 */
	
	public String getCouponLink() {
		return couponLink;
	}
	
	/**
	 * @brief Returns Coupon Type.
	 * @return Return Coupon Type.
	 */
	
	public String getCouponType() {
		return couponType;
	}
	
	/**
	 * @brief Returns the Coupon User ID.
	 * @return Return Coupon User ID.
	 */

	public String getCouponUserId() {
		return couponUserId;
	}
	
	/**
	 * @brief Returns Currency Code. 
	 * @return Return the Currency Code. 
	 */
	
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	/**
	 * @brief Returns email address.
	 * @return Return email address.
	 */

	public String getEmail() {
		return email;
	}
	
	/**
	 * @brief if this is Issuance or not.
	 * @return if this is Issuance or not.
	 */

	public Boolean getIssuance() {
		return isIssuance;
	}
	
	/**
	 * @brief Returns associated mPOS Transaction Identifier.
	 * @return The associated mPOS Transaction Identifier.
	 */
	
	public String getMposTransactionId() {
		return mposTransactionId;
	}
	
	/**
	 * @brief Returns Partner code number.
	 * @return Partner code number is returned.
	 */

	public String getPartnerCode() {
		return partnerCode;
	}
	
	/**
	 * @brief Returns customer phone number.
	 * @return Returns customer phone number.
	 */
	
	public String getPhone() {
		return phone;
	}
	
	/**
	 * @brief Returns question Code.
	 * @return Returns question Code.
	 */
	
	public String getQuestionCode() {
		return questionCode;
	}
	
	/**
	 * @brief Returns true if coupon to sent.
	 * @return Returns true if coupon to sent.
	 */

	public Boolean getSendCoupon() {
		return sendCoupon;
	}
	
	/**
	 * @brief Returns sent sms message or to be sent.
	 * @return Returns sent sms message or to be sent.
	 */
	
	public Boolean getSendSms() {
		return sendSms;
	}
	
	/**
	 * @brief Returns SMS application ID.
	 * @return Returns SMS application ID.
	 */

	public String getSmsAppId() {
		return smsAppId;
	}
	
	/**
	 * @brief Returns SMS application Password.
	 * @return Returns SMS application Password.
	 */
	
	public String getSmsAppPassword() {
		return smsAppPassword;
	}
	
	/**
	 * @brief Returns Terminal Account ID.
	 * @return Returns Terminal Account ID.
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
	 * @brief Sets Answer in Coupon.
	 * 
	 * @param answer is the Answer in Coupon to be set to the DAO.
	 */
	
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	/**
	 * @brief Sets the Application Label.
	 * 
	 * @param appLabel is the Application Label to be set.
	 */
	
	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}
	
	/**
	 * @brief Sets the Approval Code.
	 * 
	 * @param approvalCode is the Approval Code to be set.
	 */

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}
	
	/**
	 * @brief Sets the Card Type.
	 * 
	 * @param cardType  is the Card Type to be set.
	 */

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
	/**
	 * @brief Sets the Coupon Code.
	 * 
	 * @param couponCode is the Coupon Code to be set.
	 */
	
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	
	/**
	 * @brief Sets the Coupon Link.
	 * 
	 * @param couponLink is the Coupon Link to be set.
	 */
	
	public void setCouponLink(String couponLink) {
		this.couponLink = couponLink;
	}
	
	/**
	 * @brief Sets the Coupon Type.
	 * 
	 * @param couponType is the Coupon Type to be set.
	 */
	
	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}
	
	/**
	 * @brief Sets the Coupon User ID. 
	 * 
	 * @param couponUserId is the Coupon User ID to be set.
	 */
	
	public void setCouponUserId(String couponUserId) {
		this.couponUserId = couponUserId;
	}
	
	/**
	 * @brief Sets the Currency Code. 
	 * 
	 * @param currencyCode is the Currency Code to be set.
	 */
	
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	
	/**
	 * @brief Sets the E-mail address.
	 * 
	 * @param email is the email address to be set.
	 */
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * @brief is the Coupon Issuance.
	 * 
	 * @param isIssuance is the Coupon Issuance to be set.
	 */
	
	public void setIssuance(Boolean isIssuance) {
		this.isIssuance = isIssuance;
	}
	
	/**
	 * @brief Sets the mPOS Transaction ID.
	 * 
	 * @param mposTransactionId is the mPOS Transaction ID to be set.
	 */
	
	public void setMposTransactionId(String mposTransactionId) {
		this.mposTransactionId = mposTransactionId;
	}
	
	/**
	 * @brief Sets the Partner Code.
	 * 
	 * @param partnerCode is the Partner Code to be set.
	 */

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	
	/**
	 * @brief Sets the Phone number.
	 * 
	 * @param phone is the Phone number to be set.
	 */

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * @brief Sets the Question Code.
	 * 
	 * @param questionCode is the Question Code to be set.
	 */
	
	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}
	
	/**
	 * @brief if sent a coupon.
	 * 
	 * @param sendCoupon is sent coupon to be set.
	 */
	
	public void setSendCoupon(Boolean sendCoupon) {
		this.sendCoupon = sendCoupon;
	}
	
	/**
	 * @brief is a sms had been sent.
	 * 
	 * @param sendSms is sent sms to be set.
	 */
	
	public void setSendSms(Boolean sendSms) {
		this.sendSms = sendSms;
	}
	
	/**
	 * @brief Sets the SMS application ID.
	 * 
	 * @param smsAppId is the SMS application ID to be set.
	 */
	
	public void setSmsAppId(String smsAppId) {
		this.smsAppId = smsAppId;
	}
	
	/**
	 * @brief Sets the SMS application password.
	 * 
	 * @param smsAppPassword is the SMS application password to be set.
	 */
	public void setSmsAppPassword(String smsAppPassword) {
		this.smsAppPassword = smsAppPassword;
	}
	
	/**
	 * @brief Sets the Terminal Account ID.
	 * 
	 * @param terminalAccountId is the Terminal Account ID to be set.
	 */
	
	public void setTerminalAccountId(String terminalAccountId) {
		this.terminalAccountId = terminalAccountId;
	}
	
	/**
	 * @brief Sets the Transaction ID.
	 * 
	 * @param transactionId is the Transaction ID to be set.
	 */
	
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	
}

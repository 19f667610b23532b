/*
 * Builds the full payment request on top of CorePaymentDAO: amounts, terminal and merchant IDs,
 * location, card-verification types, reader details, transaction identifiers, Epp and
 * recurring-payment data, and Spoc values. Only the constructor holds logic. It runs the inherited
 * setup, captures reader details from the ReaderHandler singleton when the reader reports a model,
 * and snapshots the payment mode from CoreApplicationVO. The rest are one-field accessors with no
 * validation, so amounts stay strings, and lists and nested DAOs are shared by reference.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * When serialized with Gson, a class hierarchy may not declare two fields with the same serialized
 * name. New fields here must not reuse a name already declared in CorePaymentDAO.
 */
public class PaymentDAO extends CorePaymentDAO{
	
	
	@GsonExclusionSerializer
	private String								TID;

	@GsonExclusionSerializer
	private String								MID;	
	
	/**
	 * longitude, latitude and altitude are stored as given strings. No format or range check is
	 * made.
	 */
	@GsonExclusionSerializer
	private String								longitude;

	@GsonExclusionSerializer
	private String								latitude;
	
	@GsonExclusionSerializer
	private String								altitude;
	
	@GsonExclusionSerializer
	private String								SKU;	
	
	/**
	 * contactlessCVMType has no exclusion annotation, unlike cvmType. The two are independent
	 * fields.
	 */
	private String								contactlessCVMType;	
	
	@GsonExclusionSerializer
	private String								itemDesc;		
	
	@GsonExclusionSerializer
	private String								groupID;	

	@GsonExclusionSerializer
	private String								cvmType;
		
	@GsonExclusionSerializer
	private String								currencyCode;
	
	@GsonExclusionSerializer
	private String 								originalTransactionId;
	
	@GsonExclusionSerializer
	private String								readerModel;
	
	@GsonExclusionSerializer
	private String								readerManufacturer;
	
	@GsonExclusionSerializer
	private String								readerFirmwareVersion;
	
	private String								referenceNo;

	/**
	 * amount, amountCashOut, amountPurchase, amountSurcharge, amountTip and finalAmount are
	 * separate strings. Nothing here sums them or keeps finalAmount in step with the parts.
	 */
	@GsonExclusionSerializer
	private String								amount;
	
	@GsonExclusionSerializer
	private String								amountCashOut;

	@GsonExclusionSerializer
	private String								adminUserID;	
	
	@GsonExclusionSerializer
	private String								cashierId;	
	
	@GsonExclusionSerializer
	private String								finalAmount;
	
	@GsonExclusionSerializer
	private String								amountPurchase;
	
	@GsonExclusionSerializer
	private String								marketingCode;

	@GsonExclusionSerializer
	private String								amountSurcharge;
	
	@GsonExclusionSerializer
	private String								amountTip;
	
	@GsonExclusionSerializer
	private String								couponTransactionID;
	
	/**
	 * isPreAuth and isRewardPointBalanceInquiry carry no annotation, while isUnionPay is marked
	 * GsonExclusionSerializer. All three default to false.
	 */
	private boolean								isPreAuth;
	
	private boolean								isRewardPointBalanceInquiry;
	
	@GsonExclusionSerializer
	private boolean								isUnionPay;
	
	/**
	 * Primitive int, so it reads 0 until set. The code here gives it no unit.
	 */
	@GsonExclusionSerializer
	private int									paymentUserInputTimeout;
	
	@GsonExclusionSerializer
    private String 								countryCode;
	
	@GsonExclusionSerializer
	private String 								installmentInfo;


	private String								transactionID;
	
	private String								strSignature;
	
	@GsonExclusionSerializer
	private String								transactionToken;
	
	private String 								paymentModeId;

	/**
	 * The field is named approval, but its accessors are getAppResult and setAppResult. Under
	 * Gson's default naming the JSON key is "approval".
	 */
	@GsonExclusionDeserializer
	private ApplicationResultDAO				approval;
	
	@GsonExclusionDeserializer 
	private RewardPointTransactionDAO 			rewardPointTransaction;
	
	/**
	 * Two tier sources exist: eppPackage holds its own eppTierList, and this class holds another.
	 * No code here links or syncs them.
	 */
	private EppPackageDAO 						eppPackage;
	
	private List<EppTierDAO> 					eppTierList;

	@GsonExclusionDeserializer
	private String								transactionUTCDate;
	
	/* Spoc integration related */
	@GsonExclusionSerializer
	private String 								spocDeviceId;
	
	@GsonExclusionSerializer
	private String 								spocCotsVersion;
	
	/**
	 * A boxed Long, so it is null until set, unlike the primitive fields. Unboxing it into a long
	 * while null throws NullPointerException.
	 */
	@GsonExclusionSerializer
	private Long 								spocSessionId;
	
	@GsonExclusionSerializer
	private String 								spocInstanceId;
	
	@GsonExclusionSerializer
	private String 								spocToken;
	
	@GsonExclusionSerializer
	private String 								spocTokenSignature;  
	
	@GsonExclusionSerializer
	private String 								spocAttestServiceVersion; 
	
	@GsonExclusionSerializer
	private String 								spocScrpAppVersion;
	
	@GsonExclusionSerializer
	private String 								spocScrpFirmwareVersion;
	
	@GsonExclusionSerializer
	private RecurringPaymentDAO 				recurringPaymentDAO;
	
	/**
	 * The super. prefix binds setInitData and initializeHeader to the inherited implementations,
	 * so a subclass of PaymentDAO that overrides them does not have its override run here. The
	 * payment mode is read once at construction, and later changes in CoreApplicationVO reach this
	 * object only through setPaymentModeId.
	 */
	public PaymentDAO() {
		super();
		
		super.setInitData();
		super.initializeHeader();
		
		//only when the reader reports a model
		if (ReaderHandler.getInstance().getDeviceModel() != null
				&& !ReaderHandler.getInstance().getDeviceModel().isEmpty()) {
			setReaderData();
		}
		
		//payment method
		paymentModeId = CoreApplicationVO.getInstance().getPaymentModeID();
	}

	public String getAdminUserID() {
		return adminUserID;
	}
	
	public String getAltitude() {
		return altitude;
	}	

	public String getAmount() {
		return amount;
	}
		
	public String getAmountCashOut() {
		return amountCashOut;
	}

	public String getAmountPurchase() {
		return amountPurchase;
	}	
	
	public String getAmountSurcharge() {
		return amountSurcharge;
	}
	
	public String getAmountTip() {
		return amountTip;
	}

	/**
	 * Returns the approval field.
	 */
	public ApplicationResultDAO getAppResult() {
		return approval;
	}

	public String getCashierId() {
		return cashierId;
	}
	
	public String getContactlessCVMType() {
		return contactlessCVMType;
	}	

	public String getCountryCode() {
		return countryCode;
	}
	
	public String getCouponTransactionID() {
		return couponTransactionID;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}	
	
	public String getCvmType() {
		return cvmType;
	}	

	public EppPackageDAO getEppPackage() {
		return eppPackage;
	}

	public List<EppTierDAO> getEppTierList() {
		return eppTierList;
	}

	public String getFinalAmount() {
		return finalAmount;
	}

	public String getGroupID() {
		return groupID;
	}
	
	public String getInstallmentInfo() {
		return installmentInfo;
	}
	
	public String getItemDesc() {
		return itemDesc;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMarketingCode() {
		return marketingCode;
	}

	public String getMID() {
		return MID;
	}
	
	public String getOriginalTransactionId() {
		return originalTransactionId;
	}
	
	public String getPaymentModeId() {
		return paymentModeId;
	}

	public int getPaymentUserInputTimeout() {
		return paymentUserInputTimeout;
	}

	public RecurringPaymentDAO getRecurringPaymentDAO() {
		return recurringPaymentDAO;
	}
	
	public String getReferenceNo() {
		return referenceNo;
	}
	
	public RewardPointTransactionDAO getRewardPointTransaction() {
		return rewardPointTransaction;
	}

	public String getSKU() {
		return SKU;
	}
	
	public String getSpocAttestServiceVersion() {
		return spocAttestServiceVersion;
	}	

	public String getSpocCotsVersion() {
		return spocCotsVersion;
	}	
	
	public String getSpocDeviceId() {
		return spocDeviceId;
	}	
	
	public String getSpocInstanceId() {
		return spocInstanceId;
	}	

	public String getSpocScrpAppVersion() {
		return spocScrpAppVersion;
	}
	
	public String getSpocScrpFirmwareVersion() {
		return spocScrpFirmwareVersion;
	}
	
	public Long getSpocSessionId() {
		return spocSessionId;
	}
	
	public String getSpocToken() {
		return spocToken;
	}
	
	public String getSpocTokenSignature() {
		return spocTokenSignature;
	}

	public String getStrSignature() {
		return strSignature;
	}

	public String getTID() {
		return TID;
	}

	public String getTransactionID() {
		return transactionID;
	}
	
	public String getTransactionToken() {
		return transactionToken;
	}
	
	public String getTransactionUTCDate() {
		return transactionUTCDate;
	}
	
	public boolean isPreAuth() {
		return isPreAuth;
	}

	public boolean isRewardPointBalanceInquiry() {
		return isRewardPointBalanceInquiry;
	}

	public boolean isUnionPay() {
		return isUnionPay;
	}

	public void setAdminUserID(String adminUserID) {
		this.adminUserID = adminUserID;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmountCashOut(String amountCashOut) {
		this.amountCashOut = amountCashOut;
	}

	public void setAmountPurchase(String amountPurchase) {
		this.amountPurchase = amountPurchase;
	}

	public void setAmountSurcharge(String amountSurcharge) {
		this.amountSurcharge = amountSurcharge;
	}

	public void setAmountTip(String amountTip) {
		this.amountTip = amountTip;
	}

	/**
	 * Replaces the approval field. Passing null clears it.
	 */
	public void setAppResult(ApplicationResultDAO approval) {
		this.approval = approval;
	}

	public void setCashierId(String cashierId) {
		this.cashierId = cashierId;
	}

	public void setContactlessCVMType(String register) {
		this.contactlessCVMType = register;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCouponTransactionID(String couponTransactionID) {
		this.couponTransactionID = couponTransactionID;
	}
	
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	
	public void setCvmType(String cvmType) {
		this.cvmType = cvmType;
	}

	public void setEppPackage(EppPackageDAO eppPackage) {
		this.eppPackage = eppPackage;
	}

	public void setEppTierList(List<EppTierDAO> eppTierList) {
		this.eppTierList = eppTierList;
	}

	public void setFinalAmount(String finalAmount) {
		this.finalAmount = finalAmount;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	
	public void setInstallmentInfo(String installmentInfo) {
		this.installmentInfo = installmentInfo;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMarketingCode(String marketingCode) {
		this.marketingCode = marketingCode;
	}
	
	public void setMID(String mID) {
		MID = mID;
	}
	
	public void setOriginalTransactionId(String originalTransactionId) {
		this.originalTransactionId = originalTransactionId;
	}
	
	/**
	 * Overwrites the value the constructor took from CoreApplicationVO.
	 */
	public void setPaymentModeId(String paymentModeId) {
		this.paymentModeId = paymentModeId;
	}

	public void setPaymentUserInputTimeout(int paymentUserInputTimeout) {
		this.paymentUserInputTimeout = paymentUserInputTimeout;
	}
	
	public void setPreAuth(boolean isPreAuth) {
		this.isPreAuth = isPreAuth;
	}
	
	/**
	 * Reads firmware version, manufacturer and model from ReaderHandler on every call and
	 * overwrites all three, null results included. Calling it after a reader connects refreshes
	 * values the constructor skipped.
	 */
	public void setReaderData() {
		//reader data
		this.readerFirmwareVersion = ReaderHandler.getInstance().getFirmwareVersion();
		this.readerManufacturer =  ReaderHandler.getInstance().getDeviceManufacturer();
		this.readerModel =  ReaderHandler.getInstance().getDeviceModel();
	}
	
	public void setRecurringPaymentDAO(RecurringPaymentDAO recurringPaymentDAO) {
		this.recurringPaymentDAO = recurringPaymentDAO;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}
	
	public void setRewardPointBalanceInquiry(boolean isRewardPointBalanceInquiry) {
		this.isRewardPointBalanceInquiry = isRewardPointBalanceInquiry;
	}

	public void setRewardPointTransaction(RewardPointTransactionDAO rewardPointTransaction) {
		this.rewardPointTransaction = rewardPointTransaction;
	}

	public void setSKU(String sKU) {
		SKU = sKU;
	}
	
	public void setSpocAttestServiceVersion(String spocAttestServiceVersion) {
		this.spocAttestServiceVersion = spocAttestServiceVersion;
	}

	public void setSpocCotsVersion(String spocCotsVersion) {
		this.spocCotsVersion = spocCotsVersion;
	}
	
	public void setSpocDeviceId(String spocDeviceId) {
		this.spocDeviceId = spocDeviceId;
	}
	
	public void setSpocInstanceId(String spocInstanceId) {
		this.spocInstanceId = spocInstanceId;
	}

	public void setSpocScrpAppVersion(String spocScrpAppVersion) {
		this.spocScrpAppVersion = spocScrpAppVersion;
	}
	
	public void setSpocScrpFirmwareVersion(String spocScrpFirmwareVersion) {
		this.spocScrpFirmwareVersion = spocScrpFirmwareVersion;
	}
	
	/**
	 * Accepts null, which restores the unset state.
	 */
	public void setSpocSessionId(Long spocSessionId) {
		this.spocSessionId = spocSessionId;
	}
	
	public void setSpocToken(String spocToken) {
		this.spocToken = spocToken;
	}
	
	public void setSpocTokenSignature(String spocTokenSign) {
		this.spocTokenSignature = spocTokenSign;
	}
	
	public void setStrSignature(String strSignature) {
		this.strSignature = strSignature;
	}
	
	/**
	 * Sets only this TID, not CorePaymentDAO's selectedTID.
	 */
	public void setTID(String tID) {
		TID = tID;
	}
	
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
	
	public void setTransactionToken(String transactionToken) {
		this.transactionToken = transactionToken;
	}

	/**
	 * Stored as the given string. No parsing or time-zone conversion happens here.
	 */
	public void setTransactionUTCDate(String transactionUTCDate) {
		this.transactionUTCDate = transactionUTCDate;
	}

	/**
	 * Nothing here clears or recomputes this flag when other card fields change.
	 */
	public void setUnionPay(boolean isUnionPay) {
		this.isUnionPay = isUnionPay;
	}
	
}

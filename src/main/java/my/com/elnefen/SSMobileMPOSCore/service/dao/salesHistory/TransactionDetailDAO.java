/*
 * Holds the details of one transaction as a flat set of fields with plain getters and setters. No
 * method computes, validates or converts anything, so each getter returns exactly what its setter
 * last stored, or the Java default (null, false or 0) if nothing was set. Most fields carry
 * GsonExclusionDeserializer; receiptUrl, amount, amountSurcharge and amountTip do not, and
 * referenceNo is transient instead. Nested objects such as the original transaction, refund list,
 * pre-auth info, EPP data, terminal application and reward point transaction are held by
 * reference, and TransactionStatusDAO embeds an instance of this class.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppPackageDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.preAuth.PreAuthSalesInfoDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * Extends ServiceDAO and declares no constructor, so a new instance starts with every field at its
 * Java default until something assigns it.
 */
public class TransactionDetailDAO extends ServiceDAO {

	/**
	 * Identifiers and dates are all kept as String and never parsed here, so their format is
	 * whatever the producer stored and callers should not assume one.
	 */
	@GsonExclusionDeserializer private String transactionID;
	@GsonExclusionDeserializer private String SKU;
	@GsonExclusionDeserializer private String transactionDate;
	@GsonExclusionDeserializer private String transactionUTCDate;
	@GsonExclusionDeserializer private String transactionTimezoneDSTString;
	@GsonExclusionDeserializer private String transactionLocalDate;
	/**
	 * Held as a String rather than a long, so a caller needing a number must parse it and handle
	 * null when it was never set.
	 */
	@GsonExclusionDeserializer private String transactionDateTimeMilis;
	
	/**
	 * A plain int, so an unset status reads as 0 and cannot be told apart from a status explicitly
	 * set to 0.
	 */
	@GsonExclusionDeserializer private int transactionStatus; 
	/**
	 * These flags default to false, so an object whose flags were never assigned reports refund
	 * and void as not allowed and the transaction as unsuccessful.
	 */
	@GsonExclusionDeserializer private boolean isRefundAllowed;
	@GsonExclusionDeserializer private boolean isVoidAllowed;
	@GsonExclusionDeserializer private boolean isTransactionSuccessful;
	@GsonExclusionDeserializer private String transactionStatusInfo;
	/**
	 * Kept apart from transactionID and never synchronised with it; its accessors are getTxID and
	 * setTxID, whose capitalisation differs from the field name.
	 */
	@GsonExclusionDeserializer private String txid;
	/**
	 * One of three separate reference fields (referenceNumber, referenceNo, referenceId) that this
	 * class never links; setting one leaves the others unchanged.
	 */
	@GsonExclusionDeserializer private String referenceNumber;
	/**
	 * Exposed through getOriginalTransactionDetail and setOriginalTransactionDetail, so the
	 * JavaBeans property name differs from this field name, and code that maps by field name and
	 * code that maps by property name use different keys.
	 */
	@GsonExclusionDeserializer private OriginalTransactionDetailDAO originalTransaction;
	/**
	 * The class makes no copy of this list and does not replace null with an empty list, so
	 * callers must handle null.
	 */
	@GsonExclusionDeserializer private List<RefundTransactionDetailDAO> refundTransactionList;
	private String receiptUrl;
	
	@GsonExclusionDeserializer private String tid;
	@GsonExclusionDeserializer private String hostRefNo;
	
	@GsonExclusionDeserializer private String batchNo;
	@GsonExclusionDeserializer private String invoiceNumber;
	/**
	 * The bizcard invoice number and due date are independent of invoiceNumber; nothing here fills
	 * one from the other.
	 */
	@GsonExclusionDeserializer private String bizcardPaymentDueDate;
	@GsonExclusionDeserializer private String bizcardInvoiceNumber;
	@GsonExclusionDeserializer private String traceNo;
	
	/**
	 * The field is named isSendReceipt while the accessor pair isSendReceipt/setSendReceipt
	 * describes a property named sendReceipt; the same split applies to every boolean field in
	 * this class.
	 */
	@GsonExclusionDeserializer private boolean isSendReceipt;
	@GsonExclusionDeserializer private String receiptNumber;
	
	/**
	 * Amounts are Strings with no arithmetic or rounding in this class; any total such as amount
	 * plus tip or surcharge is left to callers.
	 */
	private String amount;
	private String amountSurcharge;
	private String amountTip;
	@GsonExclusionDeserializer private String amountCashOut;
	@GsonExclusionDeserializer private String amountCashOutFee;
	/**
	 * Stored separately from amount and never derived from it, so the two can differ.
	 */
	@GsonExclusionDeserializer private String amountAuthorized;
	
	@GsonExclusionDeserializer private String merchantCategoryCode;
	
	@GsonExclusionDeserializer private String mid;
	/**
	 * No check ties isRefund to refundSourceTxId or refundTransactionList; each is set on its own.
	 */
	@GsonExclusionDeserializer private boolean isRefund;
	/**
	 * Not linked to preAuthSalesInfo; the flag can be true while that object is null, or the
	 * reverse.
	 */
	@GsonExclusionDeserializer private boolean isPreAuth;
	@GsonExclusionDeserializer private boolean isRewardPointTrx;
	@GsonExclusionDeserializer private String refundSourceTxId;
	
	@GsonExclusionDeserializer private PreAuthSalesInfoDAO preAuthSalesInfo;
	
	/**
	 * Java's built-in serialization skips this field because it is transient. It is also distinct
	 * from referenceNumber here and from the referenceNo field of TransactionStatusDAO.
	 */
	private transient String referenceNo;
	
	@GsonExclusionDeserializer private String cardHolderName;
	/**
	 * maskedPAN and customMaskedPAN are two independent values; neither is derived from the other
	 * in this class.
	 */
	@GsonExclusionDeserializer private String maskedPAN;
	@GsonExclusionDeserializer private String customMaskedPAN;
	@GsonExclusionDeserializer private String cardExpiry;
	@GsonExclusionDeserializer private String cardType;
	@GsonExclusionDeserializer private String itemDescription;
	@GsonExclusionDeserializer private String itemImage;
	
	/**
	 * This flag is not tied to eppPackage, eppTierList, frequency or duration, which are set
	 * independently and may be null whatever its value.
	 */
	@GsonExclusionDeserializer private boolean isEPP;
	@GsonExclusionDeserializer private String frequency;
	@GsonExclusionDeserializer private String duration;
	/**
	 * A String that nothing in this class compares with amount or the refund list, so no refund
	 * limit is enforced here.
	 */
	@GsonExclusionDeserializer private String maxRefundAllowed;
	@GsonExclusionDeserializer private String marketingCode;
	@GsonExclusionDeserializer private String voidRefID;
	@GsonExclusionDeserializer private String transactionTime;
	
	@GsonExclusionDeserializer private EppPackageDAO eppPackage;
	@GsonExclusionDeserializer private List<EppTierDAO> eppTierList;
	@GsonExclusionDeserializer private String installmentInfo;
	
	/**
	 * RREFNo and AIDICC start with capitals, so their setters take parameters rREFNo and aIDICC
	 * and assign the field without a this prefix.
	 */
	@GsonExclusionDeserializer private String RREFNo;
	@GsonExclusionDeserializer private String acquirerID;
	@GsonExclusionDeserializer private String AIDICC;
	@GsonExclusionDeserializer private String applicationLabel;
	@GsonExclusionDeserializer private String referenceId;
	@GsonExclusionDeserializer private String posEntryType;
	@GsonExclusionDeserializer private String terminalVerificationResults;
	@GsonExclusionDeserializer private String authResponseCode;
	@GsonExclusionDeserializer private String approvalCode;
	@GsonExclusionDeserializer private String transactionCert;
	
	/**
	 * Held by reference; the setter stores the given object as is.
	 */
	@GsonExclusionDeserializer private AppTerminalDAO application;
	
	/**
	 * qrId and qrOriId, like rppId and rppOriId below, are separate values with no link between
	 * them in this class.
	 */
	@GsonExclusionDeserializer private String qrId;
	@GsonExclusionDeserializer private String qrOriId;
	@GsonExclusionDeserializer private String paymentModeId;
	
	//S: For reward point
	@GsonExclusionDeserializer private String rppId;
	@GsonExclusionDeserializer private String rppOriId;	
	/**
	 * Independent of isRewardPointTrx; the flag and this object are set by separate calls.
	 */
	@GsonExclusionDeserializer private RewardPointTransactionDAO rewardPointTransaction;

	public String getAIDICC() {
		return AIDICC;
	}

	public String getAcquirerID() {
		return acquirerID;
	}

	public String getAmount() {
		return amount;
	}

	public String getAmountAuthorized() {
		return amountAuthorized;
	}

	public String getAmountCashOut() {
		return amountCashOut;
	}

	public String getAmountCashOutFee() {
		return amountCashOutFee;
	}

	public String getAmountSurcharge() {
		return amountSurcharge;
	}

	public String getAmountTip() {
		return amountTip;
	}

	/**
	 * Returns the stored object itself, so changes a caller makes to it show through this
	 * instance.
	 */
	public AppTerminalDAO getApplication() {
		return application;
	}

	public String getApplicationLabel() {
		return applicationLabel;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public String getAuthResponseCode() {
		return authResponseCode;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public String getBizcardInvoiceNumber() {
		return bizcardInvoiceNumber;
	}

	public String getBizcardPaymentDueDate() {
		return bizcardPaymentDueDate;
	}

	public String getCardExpiry() {
		return cardExpiry;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCustomMaskedPAN() {
		return customMaskedPAN;
	}

	public String getDuration() {
		return duration;
	}

	public EppPackageDAO getEppPackage() {
		return eppPackage;
	}

	/**
	 * Returns the stored list itself rather than a copy, so callers that add or remove tiers
	 * change this object's list.
	 */
	public List<EppTierDAO> getEppTierList() {
		return eppTierList;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getHostRefNo() {
		return hostRefNo;
	}

	public String getInstallmentInfo() {
		return installmentInfo;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public String getItemImage() {
		return itemImage;
	}

	public String getMarketingCode() {
		return marketingCode;
	}

	public String getMaskedPAN() {
		return maskedPAN;
	}

	public String getMaxRefundAllowed() {
		return maxRefundAllowed;
	}

	public String getMerchantCategoryCode() {
		return merchantCategoryCode;
	}

	public String getMid() {
		return mid;
	}

	/**
	 * Reads the field originalTransaction even though the method name says
	 * OriginalTransactionDetail.
	 */
	public OriginalTransactionDetailDAO getOriginalTransactionDetail() {
		return originalTransaction;
	}

	public String getPaymentModeId() {
		return paymentModeId;
	}

	public String getPosEntryType() {
		return posEntryType;
	}

	public PreAuthSalesInfoDAO getPreAuthSalesInfo() {
		return preAuthSalesInfo;
	}

	public String getQrId() {
		return qrId;
	}

	public String getQrOriId() {
		return qrOriId;
	}

	public String getRREFNo() {
		return RREFNo;
	}

	public String getReceiptNumber() {
		return receiptNumber;
	}

	public String getReceiptUrl() {
		return receiptUrl;
	}

	public String getReferenceId() {
		return referenceId;
	}


	/**
	 * Returns the transient referenceNo, which is set only through setReferenceNo and is separate
	 * from getReferenceNumber and getReferenceId.
	 */
	public String getReferenceNo() {
		return referenceNo;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public String getRefundSourceTxId() {
		return refundSourceTxId;
	}

	/**
	 * Returns the live list or null; callers iterating it should check for null first.
	 */
	public List<RefundTransactionDetailDAO> getRefundTransactionList() {
		return refundTransactionList;
	}

	public RewardPointTransactionDAO getRewardPointTransaction() {
		return rewardPointTransaction;
	}

	public String getRppId() {
		return rppId;
	}

	public String getRppOriId() {
		return rppOriId;
	}

	public String getSKU() {
		return SKU;
	}

	public String getTerminalVerificationResults() {
		return terminalVerificationResults;
	}

	public String getTid() {
		return tid;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getTransactionCert() {
		return transactionCert;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public String getTransactionDateTimeMilis() {
		return transactionDateTimeMilis;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public String getTransactionLocalDate() {
		return transactionLocalDate;
	}

	/**
	 * Returns 0 when no status has been assigned.
	 */
	public int getTransactionStatus() {
		return transactionStatus;
	}

	public String getTransactionStatusInfo() {
		return transactionStatusInfo;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public String getTransactionTimezoneDSTString() {
		return transactionTimezoneDSTString;
	}

	public String getTransactionUTCDate() {
		return transactionUTCDate;
	}

	/**
	 * Reads the field txid; the getter's capitalisation differs from the field name.
	 */
	public String getTxID() {
		return txid;
	}

	public String getVoidRefID() {
		return voidRefID;
	}

	/**
	 * Uses the is prefix on a field that already begins with is, so the JavaBeans property is
	 * named EPP.
	 */
	public boolean isEPP() {
		return isEPP;
	}

	public boolean isPreAuth() {
		return isPreAuth;
	}

	public boolean isRefund() {
		return isRefund;
	}

	public boolean isRefundAllowed() {
		return isRefundAllowed;
	}

	public boolean isRewardPointTrx() {
		return isRewardPointTrx;
	}

	public boolean isSendReceipt() {
		return isSendReceipt;
	}

	public boolean isTransactionSuccessful() {
		return isTransactionSuccessful;
	}

	public boolean isVoidAllowed() {
		return isVoidAllowed;
	}

	/**
	 * No this prefix is needed because the parameter aIDICC differs in case from the field AIDICC.
	 * If the parameter were renamed to AIDICC, this line would assign the parameter to itself and
	 * leave the field unchanged.
	 */
	public void setAIDICC(String aIDICC) {
		AIDICC = aIDICC;
	}

	public void setAcquirerID(String acquirerID) {
		this.acquirerID = acquirerID;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmountAuthorized(String amountAuthorized) {
		this.amountAuthorized = amountAuthorized;
	}

	public void setAmountCashOut(String amountCashOut) {
		this.amountCashOut = amountCashOut;
	}

	public void setAmountCashOutFee(String amountCashOutFee) {
		this.amountCashOutFee = amountCashOutFee;
	}

	public void setAmountSurcharge(String amountSurcharge) {
		this.amountSurcharge = amountSurcharge;
	}

	public void setAmountTip(String amountTip) {
		this.amountTip = amountTip;
	}

	public void setApplication(AppTerminalDAO application) {
		this.application = application;
	}

	public void setApplicationLabel(String applicationLabel) {
		this.applicationLabel = applicationLabel;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	public void setAuthResponseCode(String authResponseCode) {
		this.authResponseCode = authResponseCode;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setBizcardInvoiceNumber(String bizcardInvoiceNumber) {
		this.bizcardInvoiceNumber = bizcardInvoiceNumber;
	}

	public void setBizcardPaymentDueDate(String bizcardPaymentDueDate) {
		this.bizcardPaymentDueDate = bizcardPaymentDueDate;
	}

	public void setCardExpiry(String cardExpiry) {
		this.cardExpiry = cardExpiry;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCustomMaskedPAN(String customMaskedPAN) {
		this.customMaskedPAN = customMaskedPAN;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Pairs with isEPP(); the setter name drops the is from the field name isEPP.
	 */
	public void setEPP(boolean isEPP) {
		this.isEPP = isEPP;
	}

	public void setEppPackage(EppPackageDAO eppPackage) {
		this.eppPackage = eppPackage;
	}

	public void setEppTierList(List<EppTierDAO> eppTierList) {
		this.eppTierList = eppTierList;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setHostRefNo(String hostRefNo) {
		this.hostRefNo = hostRefNo;
	}

	public void setInstallmentInfo(String installmentInfo) {
		this.installmentInfo = installmentInfo;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public void setItemImage(String itemImage) {
		this.itemImage = itemImage;
	}

	public void setMarketingCode(String marketingCode) {
		this.marketingCode = marketingCode;
	}

	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}

	public void setMaxRefundAllowed(String maxRefundAllowed) {
		this.maxRefundAllowed = maxRefundAllowed;
	}

	public void setMerchantCategoryCode(String merchantCategoryCode) {
		this.merchantCategoryCode = merchantCategoryCode;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * Writes the field originalTransaction; the parameter already carries that name, which is why
	 * the this prefix is needed.
	 */
	public void setOriginalTransactionDetail(OriginalTransactionDetailDAO originalTransaction) {
		this.originalTransaction = originalTransaction;
	}

	public void setPaymentModeId(String paymentModeId) {
		this.paymentModeId = paymentModeId;
	}

	public void setPosEntryType(String posEntryType) {
		this.posEntryType = posEntryType;
	}

	public void setPreAuth(boolean isPreAuth) {
		this.isPreAuth = isPreAuth;
	}

	public void setPreAuthSalesInfo(PreAuthSalesInfoDAO preAuthSalesInfo) {
		this.preAuthSalesInfo = preAuthSalesInfo;
	}

	public void setQrId(String qrId) {
		this.qrId = qrId;
	}

	public void setQrOriId(String qrOriId) {
		this.qrOriId = qrOriId;
	}

	/**
	 * Works like setAIDICC: the parameter rREFNo differs in case from the field RREFNo, so the
	 * unprefixed assignment reaches the field.
	 */
	public void setRREFNo(String rREFNo) {
		RREFNo = rREFNo;
	}

	public void setReceiptNumber(String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public void setReceiptUrl(String receiptUrl) {
		this.receiptUrl = receiptUrl;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public void setRefund(boolean isRefund) {
		this.isRefund = isRefund;
	}

	public void setRefundAllowed(boolean isRefundAllowed) {
		this.isRefundAllowed = isRefundAllowed;
	}

	public void setRefundSourceTxId(String refundSourceTxId) {
		this.refundSourceTxId = refundSourceTxId;
	}

	/**
	 * Keeps the caller's list object, so later changes the caller makes to that list also show
	 * here.
	 */
	public void setRefundTransactionList(List<RefundTransactionDetailDAO> refundTransactionList) {
		this.refundTransactionList = refundTransactionList;
	}

	public void setRewardPointTransaction(RewardPointTransactionDAO rewardPointTransaction) {
		this.rewardPointTransaction = rewardPointTransaction;
	}

	public void setRewardPointTrx(boolean isRewardPointTrx) {
		this.isRewardPointTrx = isRewardPointTrx;
	}

	public void setRppId(String rppId) {
		this.rppId = rppId;
	}

	public void setRppOriId(String rppOriId) {
		this.rppOriId = rppOriId;
	}

	/**
	 * The parameter sKU differs in case from the field SKU, so the unprefixed name on the left is
	 * the field.
	 */
	public void setSKU(String sKU) {
		SKU = sKU;
	}

	public void setSendReceipt(boolean isSendReceipt) {
		this.isSendReceipt = isSendReceipt;
	}

	public void setTerminalVerificationResults(String terminalVerificationResults) {
		this.terminalVerificationResults = terminalVerificationResults;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setTransactionCert(String transactionCert) {
		this.transactionCert = transactionCert;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setTransactionDateTimeMilis(String transactionDateTimeMilis) {
		this.transactionDateTimeMilis = transactionDateTimeMilis;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public void setTransactionLocalDate(String transactionLocalDate) {
		this.transactionLocalDate = transactionLocalDate;
	}

	/**
	 * Accepts any int without a range check.
	 */
	public void setTransactionStatus(int transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public void setTransactionStatusInfo(String transactionStatusInfo) {
		this.transactionStatusInfo = transactionStatusInfo;
	}

	/**
	 * Changes only this flag; transactionStatus and transactionStatusInfo are left as they were.
	 */
	public void setTransactionSuccessful(boolean isTransactionSuccessful) {
		this.isTransactionSuccessful = isTransactionSuccessful;
	}

	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}

	public void setTransactionTimezoneDSTString(String transactionTimezoneDSTString) {
		this.transactionTimezoneDSTString = transactionTimezoneDSTString;
	}

	public void setTransactionUTCDate(String transactionUTCDate) {
		this.transactionUTCDate = transactionUTCDate;
	}

	/**
	 * Writes the field txid; nothing here copies it into transactionID.
	 */
	public void setTxID(String txid) {
		this.txid = txid;
	}

	public void setVoidAllowed(boolean isVoidAllowed) {
		this.isVoidAllowed = isVoidAllowed;
	}

	public void setVoidRefID(String voidRefID) {
		this.voidRefID = voidRefID;
	}
}

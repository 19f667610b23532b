/*
 * Holds the card-payment state that payment requests share: the reader's application lists, the
 * APDU command and response lists with their crypto forms, PIN verification data, the two key
 * serial numbers, and the merchant, Epp and account choices made for a transaction. It is a plain
 * bean on top of ServiceDAO. Every accessor reads or writes one field with no checks, copies or
 * defaults, so lists are shared with callers by reference. Each field carries
 * GsonExclusionSerializer, GsonExclusionDeserializer or no annotation, and that mark, not any code
 * here, sets how the field takes part in JSON handling. PaymentDAO adds the per-transaction
 * amounts, location and reader details.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu.APDUCryptoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu.APDUDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu.APDURequestDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * Under Gson's default naming the field names below are the JSON keys, including upper-case ones
 * such as APDURSList and KSN. Renaming a field therefore changes the wire format even when its
 * getter and setter names stay the same.
 */
public class CorePaymentDAO extends ServiceDAO{
	
	@GsonExclusionDeserializer
	private List<ApplicationIDDAO>				applicationIDList;

	@GsonExclusionDeserializer
	private List<AppTerminalDAO>				applicationList;
	
	private String								type;
	
	/** The extension of apduDAO. DAO that needed to be submited with server.*/
	@GsonExclusionSerializer
	private List<APDUDAO> 						APDURSList;
	
	/**
	 * APDURQList, APDURQ and APDURQCryptoString are independent fields. Setting one neither fills
	 * nor clears the others, so callers must keep them consistent themselves.
	 */
	@GsonExclusionDeserializer 
	private List<APDUDAO>						APDURQList;
	
	@GsonExclusionDeserializer 
	private APDURequestDAO						APDURQ;
	
	@GsonExclusionDeserializer 
	private String								APDURQCryptoString;
	
	/**
	 * Unlike the other APDU fields, APDUCryptoList carries no exclusion annotation.
	 */
	private List<APDUCryptoDAO> 				APDUCryptoList;

	/**
	 * Primitive flags such as isFallback, isRefund, isRewardPointTrx, isBypassPin and isQuickChip
	 * default to false, so a flag that was never set reads the same as one set to false.
	 */
	@GsonExclusionSerializer
	private boolean 							isFallback;

	@GsonExclusionDeserializer
	private String								requestStatus;
	
	private String								transactionRequestID;	
	
	@GsonExclusionDeserializer
	private PinVerificationDAO					pinVerification;
	
	@GsonExclusionSerializer
	private String								pinVerificationResponse;		
	
	/**
	 * selectedMID and selectedTID are separate from PaymentDAO's MID and TID fields, and nothing
	 * copies values between the two pairs.
	 */
	@GsonExclusionSerializer
	private String								selectedMID;
	
	@GsonExclusionSerializer
	private String								selectedTID;
	
	@GsonExclusionSerializer
	private String								selectedEppTierPlanCode;

	@GsonExclusionSerializer
	private String								selectedEppTierTerm;
	
	@GsonExclusionSerializer
	private boolean								isRefund;
	
	@GsonExclusionSerializer
	private boolean								isRewardPointTrx;

	@GsonExclusionDeserializer
	private List<MCCSAccountDAO>				MCCSAccountList;
	
	@GsonExclusionSerializer
	private String								selectedAccount;
	
	@GsonExclusionSerializer
	private boolean 							isBypassPin;
	
	/**
	 * KSN and pinKSN are kept apart, and setting one leaves the other unchanged.
	 */
	@GsonExclusionSerializer
	private String 								KSN;
	
	@GsonExclusionSerializer
	private String 								pinKSN;
	
	@GsonExclusionSerializer
	private boolean	 							isQuickChip;
	
	public List<ApplicationIDDAO> getApplicationIDList() {
		return applicationIDList;
	}
	
	public List<AppTerminalDAO> getApplicationList() {
		return applicationList;
	}
	 
	public List<APDUCryptoDAO> getAPDUCryptoList() {
		return APDUCryptoList;
	}
	
	public APDURequestDAO getAPDURQ() {
		return APDURQ;
	}
	
	public String getAPDURQCryptoString() {
		return APDURQCryptoString;
	}

	public List<APDUDAO> getAPDURQList() {
		return APDURQList;
	}

	public List<APDUDAO> getAPDURSList() {
		return APDURSList;
	}
	
	public String getKSN() {
		return KSN;
	}

	public List<MCCSAccountDAO> getMCCSAccountList() {
		return MCCSAccountList;
	}

	public String getPinKSN() {
		return pinKSN;
	}
	
	public PinVerificationDAO getPinVerification() {
		return pinVerification;
	}
	

	public String getPinVerificationResponse() {
		return pinVerificationResponse;
	}

	public String getRequestStatus() {
		return requestStatus;
	}
	
	public String getSelectedAccount() {
		return selectedAccount;
	}
	
	public String getSelectedEppTierPlanCode() {
		return selectedEppTierPlanCode;
	}
	
	public String getSelectedEppTierTerm() {
		return selectedEppTierTerm;
	}
	
	public String getSelectedMID() {
		return selectedMID;
	}
	
	public String getSelectedTID() {
		return selectedTID;
	}
	
	public String getTransactionRequestID() {
		return transactionRequestID;
	}
	
	public String getType() {
		return type;
	}	
	
	/**
	 * The boolean accessors drop one "is" from the field name (isBypassPin() and setBypassPin()
	 * for field isBypassPin), while the JSON key follows the field name.
	 */
	public boolean isBypassPin() {
		return isBypassPin;
	}
	
	public boolean isFallback() {
		return isFallback;
	}
	
	public boolean isQuickChip() {
		return isQuickChip;
	}
	
	public boolean isRefund() {
		return isRefund;
	}
	
	public boolean isRewardPointTrx() {
		return isRewardPointTrx;
	}

	public void setAPDUCryptoList(List<APDUCryptoDAO> APDUCryptoList) {
		this.APDUCryptoList = APDUCryptoList;
	}
	
	public void setAPDURQ(APDURequestDAO apduRQ) {
		APDURQ = apduRQ;
	}
	
	public void setAPDURQCryptoString(String aPDURQCryptoString) {
		APDURQCryptoString = aPDURQCryptoString;
	}

	public void setAPDURQList(List<APDUDAO> aPDURQList) {		
		APDURQList = aPDURQList;
	}
	
	public void setAPDURSList(List<APDUDAO> APDURSList) {		
		this.APDURSList = APDURSList;
	}

	public void setApplicationIDList(List<ApplicationIDDAO> applicationIDList) {
		this.applicationIDList = applicationIDList;
	}
	
	public void setApplicationList(List<AppTerminalDAO> applicationList) {
		this.applicationList = applicationList;
	}
	
	public void setBypassPin(boolean isBypassPin) {
		this.isBypassPin = isBypassPin;
	}

	public void setFallback(boolean isFallback) {
		this.isFallback = isFallback;
	}
	
	public void setKSN(String kSN) {
		KSN = kSN;
	}	
	
	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setMCCSAccountList(List<MCCSAccountDAO> mCCSAccountList) {
		MCCSAccountList = mCCSAccountList;
	}
	
	public void setPinKSN(String pinKSN) {
		this.pinKSN = pinKSN;
	}

	public void setPinVerification(PinVerificationDAO pinVerification) {
		this.pinVerification = pinVerification;
	}	

	public void setPinVerificationResponse(String pinVerificationResponse) {
		this.pinVerificationResponse = pinVerificationResponse;
	}
	
	public void setQuickChip(boolean isQuickChip) {
		this.isQuickChip = isQuickChip;
	}

	public void setRefund(boolean isRefund) {
		this.isRefund = isRefund;
	}

	public void setRequestStatus(String requestStatus) {
		this.requestStatus = requestStatus;
	}

	public void setRewardPointTrx(boolean isRewardPointTrx) {
		this.isRewardPointTrx = isRewardPointTrx;
	}
	
	public void setSelectedAccount(String selectedAccount) {
		this.selectedAccount = selectedAccount;
	}

	public void setSelectedEppTierPlanCode(String selectedEppTierPlanCode) {
		this.selectedEppTierPlanCode = selectedEppTierPlanCode;
	}
	
	public void setSelectedEppTierTerm(String selectedEppTierTerm) {
		this.selectedEppTierTerm = selectedEppTierTerm;
	}

	public void setSelectedMID(String selectedMID) {
		this.selectedMID = selectedMID;
	}
	
	public void setSelectedTID(String selectedTID) {
		this.selectedTID = selectedTID;
	}

	public void setTransactionRequestID(String transactionRequestID) {
		this.transactionRequestID = transactionRequestID;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
}

package my.com.elnefen.ssmpossdk.transaction;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

import my.com.elnefen.ssmpossdk.attestation.RecoverableAction;

/**
 * Mutable bean that carries everything reported for one transaction: card data, host references,
 * QR data and any recovery suggestion. Nothing is validated, and every field stays null until it
 * is set.
 */
public class MPOSTransactionOutcome {
    private String transactionTime;
    private String transactionDate;
    private String amountAuthorized;
    private String merchantCategoryCode;
    private String acquirerID;
    private String transactionReference;
    private String transactionDateTime;
    private String terminalVerificationResults;
    private String applicationCryptogram;
    private String cardNo;
    private String cardExpiry;
    private String aid;
    private String invoiceNo;
    private String approvalCode;
    private String traceNo;
    private String batchNo;
    private String referenceNo;
    private String statusMessage;
    private String cardHolderName;
    private String statusCode;
    private String terminalIdentifier;
    private String merchantIdentifier;
    /**
     * This is null until it is set, which is not the same as CardType.Unknown.
     */
    private CardType cardType;
    private String posEntryType;
    private String applicationLabel;
    private String transactionID;
    private String receiptUrl;
    private String contactlessCVMType;
    private String transactionCert;
    private String transactionStatusInfo;
    private String qrID;
    private String qrData;
    private String rrefNo;
    /**
     * Only used by QR transactions, together with qrID and qrData.
     */
    private Bitmap qrCode;

    /**
     * The map and the list below are stored and returned by reference, so a change made by a
     * caller is seen by every holder of this outcome.
     */
    private HashMap<String, String> customField;
    /**
     * This may be null even when the transaction failed; check it before reading the action.
     */
    private RecoverableAction recoverableAction;
    private List<CardType> supportedCardSchemes;


    public String getAcquirerID() {
        return acquirerID;
    }

    public String getAid() {
        return aid;
    }

    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public String getApplicationCryptogram() {
        return applicationCryptogram;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public CardType getCardType() {
        return cardType;
    }

    public String getContactlessCVMType() {
        return contactlessCVMType;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public HashMap<String, String> getCustomField() {
        return customField;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public String getMerchantIdentifier() {
        return merchantIdentifier;
    }

    public String getPosEntryType() {
        return posEntryType;
    }


    public Bitmap getQrCode() {
        return qrCode;
    }


    public String getQrData() {
        return qrData;
    }

    public String getQrID() {
        return qrID;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    /**
     * Returns null unless a RecoverableAction was set.
     */
    public RecoverableAction getRecoverableAction() {
        return recoverableAction;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getRrefNo() {
        return rrefNo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<CardType> getSupportedCardSchemes() {
        return supportedCardSchemes;
    }

    public String getTerminalIdentifier() {
        return terminalIdentifier;
    }

    public String getTerminalVerificationResults() {
        return terminalVerificationResults;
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

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getTransactionStatusInfo() {
        return transactionStatusInfo;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    /**
     * @param acquirerID the acquirerID to set
     */
    public void setAcquirerID(String acquirerID) {
        this.acquirerID = acquirerID;
    }

    /**
     * @param aid the aid to set
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * @param amountAuthorized the amountAuthorized to set
     */
    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    /**
     * @param applicationCryptogram the applicationCryptogram to set
     */
    public void setApplicationCryptogram(String applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }

    /**
     * @param applicationLabel the applicationLabel to set
     */
    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    /**
     * @param approvalCode the approvalCode to set
     */
    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    /**
     * @param batchNo the batchNo to set
     */
    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * @param cardExpiry the cardExpiry to set
     */
    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    /**
     * @param cardHolderName the cardHolderName to set
     */
    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * @param cardNo the cardNo to set
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * @param cardType the cardType to set
     */
    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * @param contactlessCVMType the contactlessCVMType to set
     */
    public void setContactlessCVMType(String contactlessCVMType) {
        this.contactlessCVMType = contactlessCVMType;
    }

    /**
     * @param customField the customField to set
     */
    public void setCustomField(HashMap<String, String> customField) {
        // The map is stored without a copy, so later changes made by the caller show through this
        // outcome.
        this.customField = customField;
    }

    /**
     * @param invoiceNo the invoiceNo to set
     */
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * @param merchantCategoryCode the merchantCategoryCode to set
     */
    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    /**
     * @param merchantIdentifier the merchantIdentifier to set
     */
    public void setMerchantIdentifier(String merchantIdentifier) {
        this.merchantIdentifier = merchantIdentifier;
    }

    /**
     * @param posEntryType the posEntryType to set
     */
    public void setPosEntryType(String posEntryType) {
        this.posEntryType = posEntryType;
    }

    /**
     * @param qrCode the qrCode to set
     */
    public void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * @param qrData the qrData to set
     */
    public void setQrData(String qrData) {
        this.qrData = qrData;
    }

    /**
     * @param qrID the qrID to set
     */
    public void setQrID(String qrID) {
        this.qrID = qrID;
    }

    /**
     * @param receiptUrl the receiptUrl to set
     */
    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    /**
     * @param recoverableAction the recoverableAction to set
     */
    public void setRecoverableAction(RecoverableAction recoverableAction) {
        this.recoverableAction = recoverableAction;
    }

    /**
     * @param referenceNo the referenceNo to set
     */
    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    /**
     * @param rrefNo the rrefNo to set
     */
    public void setRrefNo(String rrefNo) {
        this.rrefNo = rrefNo;
    }

    /**
     * @param statusCode the statusCode to set
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @param statusMessage the statusMessage to set
     */
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setSupportedCardSchemes(List<CardType> supportedCardSchemes) {
        // The list is stored without a copy, the same as customField.
        this.supportedCardSchemes = supportedCardSchemes;
    }

    /**
     * @param terminalIdentifier the terminalIdentifier to set
     */
    public void setTerminalIdentifier(String terminalIdentifier) {
        this.terminalIdentifier = terminalIdentifier;
    }

    /**
     * @param terminalVerificationResults the terminalVerificationResults to set
     */
    public void setTerminalVerificationResults(String terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    /**
     * @param traceNo the traceNo to set
     */
    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    /**
     * @param transactionCert the transactionCert to set
     */
    public void setTransactionCert(String transactionCert) {
        this.transactionCert = transactionCert;
    }

    /**
     * @param transactionDate the transactionDate to set
     */
    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * @param transactionDateTime the transactionDateTime to set
     */
    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    /**
     * @param transactionID the transactionID to set
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * @param transactionReference the transactionReference to set
     */
    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    /**
     * @param transactionStatusInfo the transactionStatusInfo to set
     */
    public void setTransactionStatusInfo(String transactionStatusInfo) {
        this.transactionStatusInfo = transactionStatusInfo;
    }

    /**
     * @param transactionTime the transactionTime to set
     */
    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }
}

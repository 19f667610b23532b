/*
 * Carries one transaction row as a mutable bean. It holds amounts, card and application details,
 * masked card numbers, identifiers and several date forms, plus refund and void permission flags,
 * with each field paired with one getter and one setter. Every field except receiptUrl carries the
 * @GsonExclusionDeserializer annotation from the util engine parser, so whatever handling that
 * annotation drives applies to all of this data but the receipt link. No parsing, range checking
 * or defaulting happens here beyond Java's own defaults.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class TransactionDAO {
    @GsonExclusionDeserializer
    private String amountAuthorized;
    @GsonExclusionDeserializer
    private String amountTip;
    @GsonExclusionDeserializer
    private String applicationLabel;
    /**
     * The setter stores the given AppTerminalDAO and the getter returns that same object, so edits
     * made through either handle are visible through the other.
     */
    @GsonExclusionDeserializer
    private AppTerminalDAO applicationTerminal;
    @GsonExclusionDeserializer
    private String approvalCode;
    @GsonExclusionDeserializer
    private String batchNo;
    /**
     * cardType, transactionRequestID and transactionStatus are raw ints with no mapping in this
     * class; an unset value reads 0, which cannot be told apart from an explicit 0.
     */
    @GsonExclusionDeserializer
    private int cardType;
    @GsonExclusionDeserializer
    private String customMaskedPAN;
    /**
     * The accessors are isEPP() and setEPP(boolean), and bean introspection keeps a name whose
     * first two letters are uppercase unchanged, so the property is seen as EPP.
     */
    @GsonExclusionDeserializer
    private boolean isEPP;
    @GsonExclusionDeserializer
    private String invoiceNumber;
    /**
     * The refund, refund-allowed and void-allowed flags are independent and all default to false;
     * nothing stops isRefund and isRefundAllowed from both being true.
     */
    @GsonExclusionDeserializer
    private boolean isRefund;
    @GsonExclusionDeserializer
    private boolean isRefundAllowed;
    @GsonExclusionDeserializer
    private boolean isVoidAllowed;
    @GsonExclusionDeserializer
    private String maskedPAN;
    @GsonExclusionDeserializer
    private String paymentModeId;
    @GsonExclusionDeserializer
    private String qrId;
    /**
     * receiptUrl is the only field without the annotation, so it stays outside whatever that
     * annotation controls, while still having an ordinary getter and setter.
     */
    private String receiptUrl;
    @GsonExclusionDeserializer
    private String rppId;
    @GsonExclusionDeserializer
    private String traceNo;
    /**
     * The transaction date, local date, UTC date, millisecond string and DST string are kept side
     * by side, and the class never derives one from another, so callers must set each form they
     * need.
     */
    @GsonExclusionDeserializer
    private String transactionDate;
    /**
     * Although it names a millisecond value, this field is a String rather than a long; it is
     * stored and returned unchanged, so any numeric use needs parsing by the caller.
     */
    @GsonExclusionDeserializer
    private String transactionDateTimeMilis;
    @GsonExclusionDeserializer
    private String transactionID;
    @GsonExclusionDeserializer
    private String transactionLocalDate;
    @GsonExclusionDeserializer
    private int transactionRequestID;
    @GsonExclusionDeserializer
    private int transactionStatus;
    @GsonExclusionDeserializer
    private String transactionUTCDate;
    @GsonExclusionDeserializer
    private String transactionTimezoneDSTString;


    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public String getAmountTip() {
        return amountTip;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public AppTerminalDAO getApplicationTerminal() {
        return applicationTerminal;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCustomMaskedPAN() {
        return customMaskedPAN;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public String getPaymentModeId() {
        return paymentModeId;
    }

    public String getQrId() {
        return qrId;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public String getRppId() {
        return rppId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionLocalDate() {
        return transactionLocalDate;
    }

    public int getTransactionRequestID() {
        return transactionRequestID;
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionUTCDate() {
        return transactionUTCDate;
    }

    public String getTransactionDateTimeMilis() {
        return transactionDateTimeMilis;
    }

    public String getTransactionTimezoneDSTString() {
        return transactionTimezoneDSTString;
    }

    /**
     * Flag getters reuse the field name as the method name while their setters drop the is prefix,
     * for example isVoidAllowed() pairs with setVoidAllowed(boolean).
     */
    public boolean isEPP() {
        return isEPP;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public boolean isRefundAllowed() {
        return isRefundAllowed;
    }

    public boolean isVoidAllowed() {
        return isVoidAllowed;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public void setAmountTip(String amountTip) {
        this.amountTip = amountTip;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public void setApplicationTerminal(AppTerminalDAO applicationTerminal) {
        this.applicationTerminal = applicationTerminal;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCustomMaskedPAN(String customMaskedPAN) {
        this.customMaskedPAN = customMaskedPAN;
    }

    /**
     * The parameter drops the is prefix, so it does not shadow isEPP and the assignment needs no
     * this qualifier.
     */
    public void setEPP(boolean EPP) {
        isEPP = EPP;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    public void setRefundAllowed(boolean refundAllowed) {
        isRefundAllowed = refundAllowed;
    }

    public void setRppId(String rppId) {
        this.rppId = rppId;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionLocalDate(String transactionLocalDate) {
        this.transactionLocalDate = transactionLocalDate;
    }

    public void setTransactionRequestID(int transactionRequestID) {
        this.transactionRequestID = transactionRequestID;
    }

    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionUTCDate(String transactionUTCDate) {
        this.transactionUTCDate = transactionUTCDate;
    }

    public void setTransactionDateTimeMilis(String transactionDateTimeMilis) {
        this.transactionDateTimeMilis = transactionDateTimeMilis;
    }

    public void setTransactionTimezoneDSTString(String transactionTimezoneDSTString) {
        this.transactionTimezoneDSTString = transactionTimezoneDSTString;
    }

    /**
     * Writes isVoidAllowed directly with no check against transactionStatus or isRefund; the flag
     * is whatever the caller last passed.
     */
    public void setVoidAllowed(boolean voidAllowed) {
        isVoidAllowed = voidAllowed;
    }
}

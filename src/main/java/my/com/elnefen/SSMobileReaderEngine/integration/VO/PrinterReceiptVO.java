/*
 * Collects the values a receipt may show: transaction details, terminal and merchant data, card
 * and cryptogram fields, labels, images, instalment and cash-out amounts, and an optional
 * settlement summary. Most string fields start as "-", so a getter yields a dash rather than null
 * for anything never set. authResponseCode, brn, contactNo and counterNo start null, and
 * cashOutAmount and cashOutFee start empty. The bitmaps, the settlement object and isQR also start
 * null. Setters store values unchanged, so passing null replaces a dash with null and readers must
 * handle both.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

import android.graphics.Bitmap;

public class PrinterReceiptVO
{
    /**
     * Receipt date and time are separate strings; nothing here formats them or derives one from
     * the other.
     */
    private String receiptDate = "-";
    private String transactionType = "-";
    private String authorizedAmount = "-";
    /**
     * Unlike its neighbours this field has no initializer, so getAuthResponseCode returns null
     * until set.
     */
    private String authResponseCode;
    private String cardholderName = "-";
    /**
     * Stored exactly as given; this class applies no masking of its own.
     */
    private String maskedPAN = "-";
    private String approvalCode = "-";
    private String tid = "-";
    private String mid = "-";
    private String description = "-";
    private String applicationLabel = "-";
    private String paymentEntryType = "-";
    /**
     * Batch, invoice, trace, receipt and reference numbers are all strings, so leading zeros
     * survive and no arithmetic is done on them here.
     */
    private String batchNumber = "-";
    private String invoiceNumber = "-";
    private String rref = "-";
    private String tc = "-";
    private String tvr = "-";
    private String tsi = "-";
    private String aid = "-";
    private String panSequenceNumber = "-";
    private String appVersion = "-";
    private String transactionID = "-";
    private String cvmType = "-";
    private String stan = "-";
    private String receiptTime = "-";
    /**
     * Starts null, so callers must check before using the logo bitmap.
     */
    private Bitmap imgLogo = null;
    private String traceNo = "-";
    private String shopName = "-";
    private String referenceNumber = "-";
    private String shopAddress = "-";
    private String applicationCryptogram = "-";
    private String cardType = "-";
    private String currency = "-";
    private String disclaimerLabel = "-";
    private String receiptCopyLabel = "-";
    private String cvmLabel = "-";
    private String receiptNumber = "-";
    /**
     * The signature bitmap also starts null; a receipt without one returns null here.
     */
    private Bitmap imgSignature = null;

    /**
     * Null unless a settlement summary is attached with setPrinterSettlementVO.
     */
    private PrinterSettlementVO printerSettlementVO = null;
    /**
     * A boxed Boolean that starts null; unboxing getIsQR into a boolean before setIsQR runs throws
     * NullPointerException.
     */
    private Boolean       isQR;
    /**
     * A second bitmap separate from imgLogo; each starts null and is set on its own.
     */
    private Bitmap shopLogo;

    /**
     * Instalment fields start at "-" like the other text fields.
     */
    private String tenure = "-";
    private String monthlyAmount = "-";
    private String finalAmount = "-";
    /**
     * The cash-out fields start as empty strings, not "-", so a test for the dash placeholder does
     * not detect them as unset.
     */
    private String cashOutAmount = "";
    private String cashOutFee = "";
    /**
     * These three fields have no initializer and start null.
     */
    private String brn;
    private String contactNo;
    private String counterNo;

    public String getAid() {
        return aid;
    }

    public String getAppVersion() {
        return appVersion;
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

    public String getAuthResponseCode() {
        return authResponseCode;
    }

    /**
     * Returns the amount string as stored, in whatever format the caller used.
     */
    public String getAuthorizedAmount() {
        return authorizedAmount;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getBrn() {
        return brn;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getCashOutAmount() {
        return cashOutAmount;
    }

    public String getCashOutFee() {
        return cashOutFee;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getCounterNo() {
        return counterNo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCvmLabel() {
        return cvmLabel;
    }

    public String getCvmType() {
        return cvmType;
    }

    public String getDescription() {
        return description;
    }

    public String getDisclaimerLabel() {
        return disclaimerLabel;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public Bitmap getImgLogo() {
        return imgLogo;
    }

    public Bitmap getImgSignature() {
        return imgSignature;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Returns null until setIsQR runs with a value.
     */
    public Boolean getIsQR() {
        return isQR;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public String getMid() {
        return mid;
    }

    public String getMonthlyAmount() {
        return monthlyAmount;
    }

    public String getPanSequenceNumber() {
        return panSequenceNumber;
    }

    public String getPaymentEntryType() {
        return paymentEntryType;
    }

    public PrinterSettlementVO getPrinterSettlementVO() {
        return printerSettlementVO;
    }

    public String getReceiptCopyLabel() {
        return receiptCopyLabel;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getRref() {
        return rref;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public Bitmap getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStan() {
        return stan;
    }

    public String getTc() {
        return tc;
    }

    public String getTenure() {
        return tenure;
    }

    public String getTid() {
        return tid;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTsi() {
        return tsi;
    }

    public String getTvr() {
        return tvr;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplicationCryptogram(String applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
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

    /**
     * Takes the amount as a string; no currency or decimal handling happens here.
     */
    public void setAuthorizedAmount(String authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setBrn(String brn) {
        this.brn = brn;
    }

    /**
     * cardType here is a free string, separate from the CardType enum used by
     * PaymentReaderKernelVO.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    /**
     * Passing null replaces the empty-string default with null.
     */
    public void setCashOutAmount(String cashOutAmount) {
        this.cashOutAmount = cashOutAmount;
    }

    public void setCashOutFee(String cashOutFee) {
        this.cashOutFee = cashOutFee;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setCounterNo(String counterNo) {
        this.counterNo = counterNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCvmLabel(String cvmLabel) {
        this.cvmLabel = cvmLabel;
    }

    public void setCvmType(String cvmType) {
        this.cvmType = cvmType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisclaimerLabel(String disclaimerLabel) {
        this.disclaimerLabel = disclaimerLabel;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    /**
     * Keeps the Bitmap reference; later changes to that bitmap show in this receipt.
     */
    public void setImgLogo(Bitmap imgLogo) {
        this.imgLogo = imgLogo;
    }

    /**
     * Same reference rule as setImgLogo: the signature bitmap is not copied.
     */
    public void setImgSignature(Bitmap imgSignature) {
        this.imgSignature = imgSignature;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Accepts null, which returns the flag to its unset state.
     */
    public void setIsQR(Boolean QR) {
        isQR = QR;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMonthlyAmount(String monthlyAmount) {
        this.monthlyAmount = monthlyAmount;
    }

    public void setPanSequenceNumber(String panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
    }

    public void setPaymentEntryType(String paymentEntryType) {
        this.paymentEntryType = paymentEntryType;
    }

    /**
     * Links a settlement summary; the object is shared, not copied, so later changes to it show
     * here.
     */
    public void setPrinterSettlementVO(PrinterSettlementVO printerSettlementVO) {
        this.printerSettlementVO = printerSettlementVO;
    }

    public void setReceiptCopyLabel(String receiptCopyLabel) {
        this.receiptCopyLabel = receiptCopyLabel;
    }

    /**
     * Like every setter here it stores its argument unchecked, including null or an empty string.
     */
    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setRref(String rref) {
        this.rref = rref;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    /**
     * Sets only shopLogo; imgLogo keeps its own value.
     */
    public void setShopLogo(Bitmap shopLogo) {
        this.shopLogo = shopLogo;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    /**
     * Replaces the "-" default; passing null leaves the getter returning null.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * tsi, tvr and tc are opaque strings here; the class neither parses nor checks them.
     */
    public void setTsi(String tsi) {
        this.tsi = tsi;
    }

    public void setTvr(String tvr) {
        this.tvr = tvr;
    }

}

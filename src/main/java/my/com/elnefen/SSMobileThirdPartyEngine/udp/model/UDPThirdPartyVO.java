/*
 * Mutable, serializable bag of transaction data in which almost every value is held as a String,
 * including amounts, counts, dates and card data. Only the sender port is an int and the BLE flag
 * a boolean. Each field has one getter and one setter that read or overwrite it with no checking,
 * parsing or conversion, so a null or malformed value is kept exactly as given. One object can
 * carry fields named for sales, refunds, voids, settlement, tax and the ecc prefix at the same
 * time; the class itself never decides which of them apply to a given transaction.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.udp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping fields changes it, and instances serialized before such a change can no longer be
 * read back.
 */
public class UDPThirdPartyVO implements Serializable{

    /**
     * There is no constructor that fills fields, so a new instance returns null from every String
     * getter until the matching setter is called.
     */
    private String actionCode;
    private String aid;
    /**
     * Amounts are Strings, so any code doing arithmetic must parse them and handle null or
     * non-numeric text; the format, such as decimal places or padding, is not fixed by this class.
     */
    private String amount;
    private String amountAuthorized;
    private String applicationLabel;
    private String approvalCode;
    private String balanceAmount;
    private String batchNo;
    private String binList;
    private String campaignType;
    private String cardEntryType;
    private String cardHolderName;
    /**
     * Card number, holder name, expiry date and encrypted PAN are ordinary non-transient fields,
     * so they are written into any serialized form of this object and returned by their getters
     * exactly as stored.
     */
    private String cardNo;
    private String cardType;
    private String couponCode;
    private String cvmType;
    private String description;
    private String developerID;
    private String eReceiptRequestID;
    private String eccAreaCode;
    /**
     * All ecc-prefixed values, including balances, amounts and the auto-reload transaction count,
     * are Strings here, whereas EasyCardSettlementVO keeps its counts as int, so moving a count
     * between the two needs parsing and a choice for null or non-numeric input.
     */
    private String eccAutoReloadAmount;
    private String eccBankCode;
    private String eccCardBalance;
    private String eccCardExpiryDate;

    private String eccCpuDeviceID;

    private String eccMerchantCode;
    private String eccPreviousCardBalance;
    private String eccSettlementStatus;
    private String eccTotalAutoReloadAmount;
    private String eccTotalAutoReloadTrxCount;
    private String eccTotalNetAmount;
    private String email;
    private String encryptedPan;
    private String entType;
    private String expiryDate;
    private String invoiceNo;
    /**
     * Stored in the field mid but exposed through getMID and setMID, so code that matches by field
     * name and code that matches by accessor name see different spellings.
     */
    private String mid;
    private String merchantTaxID;
    private String merchantUniqueValue;
    private String networkSelection;
    private String originalTransactionID;
    private String paymentType;
    private String phoneNumber;
    private String privateField;
    private String productType;
    private String qrType;

    /**
     * rRefNo and referenceNo are separate fields with separate accessors; setting one never
     * changes the other.
     */
    private String rRefNo;
    private String referenceNo;
    /**
     * Refund, sales and total counts are Strings like the amounts, so a count such as "3" has to
     * be parsed before it can be compared or summed.
     */
    private String refundTransactionAmount;
    private String refundTransactionCount;
    private String responseCode;
    private String salesTransactionAmount;
    private String salesTransactionCount;
    /**
     * The sender address is a String and the port an int; a port that was never set reads as 0,
     * and no range check against 0 to 65535 happens in this class.
     */
    private String senderIP;
    private int senderPort;
    /**
     * Stored in the field tid but exposed through getTID and setTID.
     */
    private String tid;
    private String taxAllowanceAmount;
    private String totalTransactionAmount;
    private String totalTransactionCount;
    private String traceNo;
    private String transactionCert;
    private String transactionDate;
    private String transactionID;
    private String transactionStatus;
    private String transactionTime;
    private String tsi;
    private String tvr;
    private String voidRefID;
    private String voidType;
    /**
     * Accessors for this field keep the lowercase v, getvATAmount and setvATAmount, so callers
     * must use that exact spelling.
     */
    private String vATAmount;

    /**
     * The explicit false matches the Java default for boolean, so the flag stays off until
     * setBLEIntegration(true) is called.
     */
    private boolean bleIntegration = false;


    public String getActionCode() {
        return actionCode;
    }
    public String getAid() {
        return aid;
    }
    public String getAmount() {
        return amount;
    }
    public String getAmountAuthorized() {
        return amountAuthorized;
    }
    public String getApplicationLabel() {
        return applicationLabel;
    }
    public String getApprovalCode() {
        return approvalCode;
    }
    public String getBalanceAmount() {
        return balanceAmount;
    }
    public String getBatchNo() {
        return batchNo;
    }
    public String getBinList() {
        return binList;
    }
    public String getCampaignType() {
        return campaignType;
    }
    public String getCardEntryType() {
        return cardEntryType;
    }
    public String getCardHolderName() {
        return cardHolderName;
    }
    public String getCardNo() {
        return cardNo;
    }
    public String getCardType() {
        return cardType;
    }
    public String getCouponCode() {
        return couponCode;
    }
    public String getCvmType() {
        return cvmType;
    }
    public String getDescription() {
        return description;
    }
    public String getDeveloperID() {
        return developerID;
    }
    /**
     * Reads the field eReceiptRequestID through an accessor spelled with a capital E.
     */
    public String getEReceiptRequestID() {
        return eReceiptRequestID;
    }
    public String getEccAreaCode() {
        return eccAreaCode;
    }
    public String getEccAutoReloadAmount() {
        return eccAutoReloadAmount;
    }
    public String getEccBankCode() {
        return eccBankCode;
    }
    public String getEccCardBalance() {
        return eccCardBalance;
    }
    public String getEccCardExpiryDate() {
        return eccCardExpiryDate;
    }
    public String getEccCpuDeviceID() {
        return eccCpuDeviceID;
    }
    public String getEccMerchantCode() {
        return eccMerchantCode;
    }
    public String getEccPreviousCardBalance() {
        return eccPreviousCardBalance;
    }
    public String getEccSettlementStatus() {
        return eccSettlementStatus;
    }
    public String getEccTotalAutoReloadAmount() {
        return eccTotalAutoReloadAmount;
    }
    public String getEccTotalAutoReloadTrxCount() {
        return eccTotalAutoReloadTrxCount;
    }
    public String getEccTotalNetAmount() {
        return eccTotalNetAmount;
    }
    public String getEmail() {
        return email;
    }
    public String getEncryptedPan() {
        return encryptedPan;
    }
    public String getEntType() {
        return entType;
    }
    public String getExpiryDate() {
        return expiryDate;
    }
    public String getInvoiceNo() {
        return invoiceNo;
    }
    /**
     * Returns mid; null until setMID has been called.
     */
    public String getMID() {
        return mid;
    }
    public String getMerchantTaxID() {
        return merchantTaxID;
    }
    public String getMerchantUniqueValue() {
        return merchantUniqueValue;
    }
    public String getNetworkSelection() {
        return networkSelection;
    }
    public String getOriginalTransactionID() {
        return originalTransactionID;
    }
    public String getPaymentType() {
        return paymentType;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getPrivateField() {
        return privateField;
    }
    public String getProductType() {
        return productType;
    }
    public String getQrType() {
        return qrType;
    }
    /**
     * Returns rRefNo through an accessor spelled with a capital R.
     */
    public String getRRefNo() {
        return rRefNo;
    }
    public String getReferenceNo() {
        return referenceNo;
    }
    public String getRefundTransactionAmount() {
        return refundTransactionAmount;
    }
    public String getRefundTransactionCount() {
        return refundTransactionCount;
    }
    public String getResponseCode() {
        return responseCode;
    }
    public String getSalesTransactionAmount() {
        return salesTransactionAmount;
    }
    public String getSalesTransactionCount() {
        return salesTransactionCount;
    }
    public String getSenderIP() {
        return senderIP;
    }
    /**
     * Returns 0 when setSenderPort was never called, since int fields default to zero.
     */
    public int getSenderPort() {
        return senderPort;
    }
    /**
     * Returns tid; null until setTID has been called.
     */
    public String getTID() {
        return tid;
    }
    public String getTaxAllowanceAmount() {
        return taxAllowanceAmount;
    }
    public String getTotalTransactionAmount() {
        return totalTransactionAmount;
    }
    public String getTotalTransactionCount() {
        return totalTransactionCount;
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
    public String getTransactionID() {
        return transactionID;
    }
    public String getTransactionStatus() {
        return transactionStatus;
    }
    public String getTransactionTime() {
        return transactionTime;
    }
    public String getTsi() {
        return tsi;
    }
    public String getTvr() {
        return tvr;
    }
    public String getVoidRefID() {
        return voidRefID;
    }
    public String getVoidType() {
        return voidType;
    }
    /**
     * Lowercase v in the accessor name mirrors the field name vATAmount.
     */
    public String getvATAmount() {
        return vATAmount;
    }
    /**
     * Boolean getter uses the is prefix and uppercase BLE, while the field is bleIntegration.
     */
    public boolean isBLEIntegration() {
        return bleIntegration;
    }
    /**
     * Every setter replaces the stored value outright; there is no merging, trimming or null
     * check, so setActionCode(null) leaves actionCode null.
     */
    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }
    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }
    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }
    /**
     * Parameter bLEIntegration is written into the field bleIntegration; callers see it only
     * through isBLEIntegration.
     */
    public void setBLEIntegration(boolean bLEIntegration) {
        this.bleIntegration = bLEIntegration;
    }
    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }
    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }
    public void setBinList(String binList) {
        this.binList = binList;
    }
    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }
    public void setCardEntryType(String cardEntryType) {
        this.cardEntryType = cardEntryType;
    }
    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }
    /**
     * Card number is stored exactly as passed; no masking or formatting is applied here.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
    public void setCvmType(String cvmType) {
        this.cvmType = cvmType;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setDeveloperID(String developerID) {
        this.developerID = developerID;
    }
    public void setEReceiptRequestID(String eReceiptRequestID) {
        this.eReceiptRequestID = eReceiptRequestID;
    }
    public void setEccAreaCode(String eccAreaCode) {
        this.eccAreaCode = eccAreaCode;
    }
    public void setEccAutoReloadAmount(String eccAutoReloadAmount) {
        this.eccAutoReloadAmount = eccAutoReloadAmount;
    }
    public void setEccBankCode(String eccBankCode) {
        this.eccBankCode = eccBankCode;
    }
    public void setEccCardBalance(String eccCardBalance) {
        this.eccCardBalance = eccCardBalance;
    }
    public void setEccCardExpiryDate(String eccCardExpiryDate) {
        this.eccCardExpiryDate = eccCardExpiryDate;
    }
    public void setEccCpuDeviceID(String eccCpuDeviceID) {
        this.eccCpuDeviceID = eccCpuDeviceID;
    }
    public void setEccMerchantCode(String eccMerchantCode) {
        this.eccMerchantCode = eccMerchantCode;
    }
    public void setEccPreviousCardBalance(String eccPreviousCardBalance) {
        this.eccPreviousCardBalance = eccPreviousCardBalance;
    }
    public void setEccSettlementStatus(String eccSettlementStatus) {
        this.eccSettlementStatus = eccSettlementStatus;
    }
    public void setEccTotalAutoReloadAmount(String eccTotalAutoReloadAmount) {
        this.eccTotalAutoReloadAmount = eccTotalAutoReloadAmount;
    }
    public void setEccTotalAutoReloadTrxCount(String eccTotalAutoReloadTrxCount) {
        this.eccTotalAutoReloadTrxCount = eccTotalAutoReloadTrxCount;
    }
    public void setEccTotalNetAmount(String eccTotalNetAmount) {
        this.eccTotalNetAmount = eccTotalNetAmount;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * Stores the given text unchanged; no encryption or decryption takes place in this class.
     */
    public void setEncryptedPan(String encryptedPan) {
        this.encryptedPan = encryptedPan;
    }
    public void setEntType(String entType) {
        this.entType = entType;
    }
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
    /**
     * Parameter mID is written into the field mid.
     */
    public void setMID(String mID) {
        this.mid = mID;
    }
    public void setMerchantTaxID(String merchantTaxID) {
        this.merchantTaxID = merchantTaxID;
    }
    public void setMerchantUniqueValue(String merchantUniqueValue) {
        this.merchantUniqueValue = merchantUniqueValue;
    }
    public void setNetworkSelection(String networkSelection) {
        this.networkSelection = networkSelection;
    }
    public void setOriginalTransactionID(String originalTransactionID) {
        this.originalTransactionID = originalTransactionID;
    }
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setPrivateField(String privateField) {
        this.privateField = privateField;
    }
    public void setProductType(String productType) {
        this.productType = productType;
    }
    public void setQrType(String qrType) {
        this.qrType = qrType;
    }
    /**
     * Writes rRefNo only; referenceNo keeps its own value.
     */
    public void setRRefNo(String rRefNo) {
        this.rRefNo = rRefNo;
    }
    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }
    public void setRefundTransactionAmount(String refundTransactionAmount) {
        this.refundTransactionAmount = refundTransactionAmount;
    }
    /**
     * Takes the count as a String, so "0", "" and null remain distinct stored values.
     */
    public void setRefundTransactionCount(String refundTransactionCount) {
        this.refundTransactionCount = refundTransactionCount;
    }
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
    public void setSalesTransactionAmount(String salesTransactionAmount) {
        this.salesTransactionAmount = salesTransactionAmount;
    }
    public void setSalesTransactionCount(String salesTransactionCount) {
        this.salesTransactionCount = salesTransactionCount;
    }
    public void setSenderIP(String senderIP) {
        this.senderIP = senderIP;
    }
    /**
     * Any int is accepted, including negative values and values above 65535.
     */
    public void setSenderPort(int senderPort) {
        this.senderPort = senderPort;
    }
    /**
     * Parameter tID is written into the field tid.
     */
    public void setTID(String tID) {
        this.tid = tID;
    }
    public void setTaxAllowanceAmount(String taxAllowanceAmount) {
        this.taxAllowanceAmount = taxAllowanceAmount;
    }
    public void setTotalTransactionAmount(String totalTransactionAmount) {
        this.totalTransactionAmount = totalTransactionAmount;
    }
    public void setTotalTransactionCount(String totalTransactionCount) {
        this.totalTransactionCount = totalTransactionCount;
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
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }
    public void setTsi(String tsi) {
        this.tsi = tsi;
    }
    public void setTvr(String tvr) {
        this.tvr = tvr;
    }
    public void setVoidRefID(String voidRefID) {
        this.voidRefID = voidRefID;
    }
    public void setVoidType(String voidType) {
        this.voidType = voidType;
    }
    /**
     * Stores the VAT amount string unchanged under the lowercase-v accessor pair.
     */
    public void setvATAmount(String vATAmount) {
        this.vATAmount = vATAmount;
    }
}

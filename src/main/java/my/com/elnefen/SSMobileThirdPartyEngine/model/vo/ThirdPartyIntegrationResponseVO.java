package my.com.elnefen.SSMobileThirdPartyEngine.model.vo;

import java.util.LinkedHashMap;
import java.util.List;

import my.com.elnefen.SSMobileThirdPartyEngine.ThirdPartyIntegrationHandler;
import my.com.elnefen.SSMobileThirdPartyEngine.shared.ThirdPartyEnum;

/**
 * <p>
 * This class is used to provide 3rd party application response.
 * <p>
 */
public class ThirdPartyIntegrationResponseVO {
    //	Response list
    private String statusCode;
    /**
     * Every field below starts as null, 0 or unset. The response fills only the fields that apply
     * to the action.
     */
    private String statusMessage;

    private String transactionID;
    private String approvalCode;
    private String amount;
    private String cardNo;
    private String cardHolderName;
    private String traceNo;
    private String cardType;
    private String transactionUniqueID;
    private String transactionReaderSN;
    private String merchantData;

    private String transactionRequestID;
    private String transactionDetailID;
    private String applicationLabel;

    private String currency;
    private String errorType;
    /**
     * This has no default, unlike the request object, so it stays null until it is set.
     */
    private ThirdPartyEnum.ActionType actionType;

    private String thirdPartyUrl;
    private String thirdPartyAppIntentName;

    private String encryptedPan;
    private String expiryDate;
    private String balanceAmount;
    private long timeout;
    private String referenceNo;
    private String refundReferenceNo;

    private String qrID;
    private String qrOriID;
    private String rppID;
    private String rppOriID;
    private ThirdPartyRecurringPaymentVO thirdPartyRecurringPaymentVO;
    private ThirdPartyEppPackageVO thirdPartyEppPackageVO;
    @Deprecated
    private String uuid;

    private ThirdPartyEnum.QRType qrType;
    private ThirdPartyEnum.NFCType nfcType;
    private LinkedHashMap<String, String> customField;
    /**
     * Set explicitly to null. The description list is only present when it is assigned.
     */
    private List<ThirdPartyDescriptionVO> itemDescriptionArray = null;
    private ThirdPartyEnum.IntegrationType integrationType;

    /**
     * Adds an item description through the integration handler.
     * @param aDescription the item description to add
     */
    public void addItemDescription(ThirdPartyDescriptionVO aDescription) {
        // This adds to the shared handler's request description, not to this response's
        // itemDescriptionArray.
        ThirdPartyIntegrationHandler
                .getInstance().thirdPartyIntegrationRequestAddDescription(aDescription);
    }

    /**
     * getActionType.
     *
     * @return the actionType
     */
    public ThirdPartyEnum.ActionType getActionType() {
        return actionType;
    }

    /**
     * setActionType
     *
     * @param aActionType the actionType to set
     */
    public void setActionType(ThirdPartyEnum.ActionType aActionType) {
        this.actionType = aActionType;
    }

    /**
     * getAmount.
     *
     * @return the amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * setAmount
     *
     * @param aAmount the amount to set
     */
    public void setAmount(String aAmount) {
        this.amount = aAmount;
    }

    /**
     * getApplicationLabel
     *
     * @return the applicationLabel
     */
    public String getApplicationLabel() {
        return applicationLabel;
    }

    /**
     * setApplicationLabel.
     *
     * @param aApplicationLabel the applicationLabel to set
     */
    public void setApplicationLabel(String aApplicationLabel) {
        this.applicationLabel = aApplicationLabel;
    }

    /**
     * getApprovalCode
     *
     * @return the approvalCode
     */
    public String getApprovalCode() {
        return approvalCode;
    }

    /**
     * setApprovalCode
     *
     * @param aApprovalCode the approvalCode to set
     */
    public void setApprovalCode(String aApprovalCode) {
        this.approvalCode = aApprovalCode;
    }

    /**
     * getBalanceAmount
     *
     * @return the balanceAmount
     */
    public String getBalanceAmount() {
        return balanceAmount;
    }

    /**
     * setBalanceAmount
     *
     * @param aBalanceAmount the balanceAmount to set
     */
    public void setBalanceAmount(String aBalanceAmount) {
        this.balanceAmount = aBalanceAmount;
    }

    /**
     * getCardHolderName
     *
     * @return the cardHolderName
     */
    public String getCardHolderName() {
        return cardHolderName;
    }

    /**
     * setCardHolderName
     *
     * @param aCardHolderName the cardHolderName to set
     */
    public void setCardHolderName(String aCardHolderName) {
        this.cardHolderName = aCardHolderName;
    }

    /**
     * getCardNo
     *
     * @return the cardNo
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * setCardNo
     *
     * @param aCardNo the cardNo to set
     */
    public void setCardNo(String aCardNo) {
        this.cardNo = aCardNo;
    }

    /**
     * getCardType
     *
     * @return the cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * setCardType
     *
     * @param aCardType the cardType to set
     */
    public void setCardType(String aCardType) {
        this.cardType = aCardType;
    }

    /**
     * getCurrency
     *
     * @return the currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * setCurrency
     *
     * @param aCurrency the currency to set
     */
    public void setCurrency(String aCurrency) {
        this.currency = aCurrency;
    }

    /**
     * getEncryptedPan
     *
     * @return the encryptedPan
     */
    public String getEncryptedPan() {
        return encryptedPan;
    }

    /**
     * setEncryptedPan
     *
     * @param aEncryptedPan the encryptedPan to set
     */
    public void setEncryptedPan(String aEncryptedPan) {
        this.encryptedPan = aEncryptedPan;
    }

    /**
     * getErrorType
     *
     * @return the errorType
     */
    public String getErrorType() {
        return errorType;
    }

    /**
     * setErrorType
     *
     * @param aErrorType the errorType to set
     */
    public void setErrorType(String aErrorType) {
        this.errorType = aErrorType;
    }

    /**
     * getExpiryDate
     *
     * @return the expiryDate
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * setExpiryDate
     *
     * @param aExpiryDate the expiryDate to set
     */
    public void setExpiryDate(String aExpiryDate) {
        this.expiryDate = aExpiryDate;
    }

    /**
     * getIntegrationType
     *
     * @return the integrationType
     */
    public ThirdPartyEnum.IntegrationType getIntegrationType() {
        return integrationType;
    }

    /**
     * setIntegrationType
     *
     * @param anIntegrationType the integrationType to set
     */
    public void setIntegrationType(ThirdPartyEnum.IntegrationType anIntegrationType) {
        this.integrationType = anIntegrationType;
    }

    /**
     * getMerchantData
     *
     * @return the merchantData
     */
    public String getMerchantData() {
        return merchantData;
    }

    /**
     * setMerchantData
     *
     * @param aMerchantData the merchantData to set
     */
    public void setMerchantData(String aMerchantData) {
        this.merchantData = aMerchantData;
    }

    /**
     * Get the value of nfcType.
     *
     * @return the nfcType
     */
    public ThirdPartyEnum.NFCType getNFCType()
    {
        return nfcType;
    }

    /*
     * Set the value of nfcType.
     *
     * @param type
     *            value to be set to nfcType
     */
    public void setNFCType(ThirdPartyEnum.NFCType type)
    {
        nfcType = type;
    }

    /**
     * getQRType
     *
     * @return the qrType
     */
    public ThirdPartyEnum.QRType getQRType() {
        return qrType;
    }

    /**
     * setQRType
     *
     * @param aQRType the qrType to set
     */
    public void setQRType(ThirdPartyEnum.QRType aQRType) {
        this.qrType = aQRType;
    }

    /**
     * getQrID
     *
     * @return the qrID
     */
    public String getQrID() {
        return qrID;
    }

    /**
     * setQrID
     *
     * @param aQrID the qrID to set
     */
    public void setQrID(String aQrID) {
        this.qrID = aQrID;
    }

    /**
     * getQrOriID
     *
     * @return the qrOriID
     */
    public String getQrOriID() {
        return qrOriID;
    }

    /**
     * setQrOriID
     *
     * @param aQrOriID the qrOriID to set
     */
    public void setQrOriID(String aQrOriID) {
        this.qrOriID = aQrOriID;
    }

    /**
     * getReferenceNo
     *
     * @return the referenceNo
     */
    public String getReferenceNo() {
        return referenceNo;
    }

    /**
     * setReferenceNo
     *
     * @param aReferenceNo the referenceNo to set
     */
    public void setReferenceNo(String aReferenceNo) {
        this.referenceNo = aReferenceNo;
    }

    /**
     * getRefundReferenceNo
     *
     * @return the refundReferenceNo
     */
    public String getRefundReferenceNo() {
        return refundReferenceNo;
    }

    /**
     * setRefundReferenceNo.
     *
     * @param aRefundReferenceNo the refundReferenceNo to set
     */
    public void setRefundReferenceNo(String aRefundReferenceNo) {
        this.refundReferenceNo = aRefundReferenceNo;
    }

    /**
     * getRppID
     *
     * @return the rppID
     */
    public String getRppID() {
        return rppID;
    }

    /**
     * setRppID
     *
     * @param aRppID the rppID to set
     */
    public void setRppID(String aRppID) {
        this.rppID = aRppID;
    }

    /**
     * getRppOriID
     *
     * @return the rppOriID
     */
    public String getRppOriID() {
        return rppOriID;
    }

    /**
     * setRppOriID
     *
     * @param aRppOriID the rppOriID to set
     */
    public void setRppOriID(String aRppOriID) {
        this.rppOriID = aRppOriID;
    }

    /**
     * getStatusCode
     *
     * @return the statusCode
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * setStatusCode
     *
     * @param aStatusCode the statusCode to set
     */
    public void setStatusCode(String aStatusCode) {
        this.statusCode = aStatusCode;
    }

    /**
     * getStatusMessage
     *
     * @return the statusMessage
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Retrieve the value of timeout.
     *
     * @return the timeout
     */
    public long getTimeout() {
        // This is 0 when no timeout was set.
        return timeout;
    }

    /**
     * setTimeout.
     *
     * @param longVal
     *            value to be set to timeout
     */
    public void setTimeout(long longVal) {
        timeout = longVal;
    }

    /**
     * setStatusMessage
     *
     * @param aStatusMessage the statusMessage to set
     */
    public void setStatusMessage(String aStatusMessage) {
        this.statusMessage = aStatusMessage;
    }

    /**
     * getThirdPartyAppIntentName
     *
     * @return the thirdPartyAppIntentName
     */
    public String getThirdPartyAppIntentName() {
        return thirdPartyAppIntentName;
    }

    /**
     * setThirdPartyAppIntentName
     *
     * @param aThirdPartyAppIntentName the thirdPartyAppIntentName to set
     */
    public void setThirdPartyAppIntentName(String aThirdPartyAppIntentName) {
        this.thirdPartyAppIntentName = aThirdPartyAppIntentName;
    }

    /**
     * setThirdPartyEppPackageVO
     *
     * @param aVO value to be set to thirdPartyEppPackageVO
     */
    public void setThirdPartyEppPackageVO(ThirdPartyEppPackageVO aVO) {
        thirdPartyEppPackageVO = aVO;
    }

    /**
     * getThirdPartyEppPackageVO.
     *
     * @return the thirdPartyEppPackageVO
     */
    public ThirdPartyEppPackageVO getThirdPartyEppPackageVO() {
        // This is null unless a package was assigned.
        return thirdPartyEppPackageVO;
    }

    /**
     * setThirdPartyRecurringPaymentVO
     *
     * @param aVO value to be set to thirdPartyRecurringPaymentVO
     */
    public void setThirdPartyRecurringPaymentVO(ThirdPartyRecurringPaymentVO aVO) {
        thirdPartyRecurringPaymentVO = aVO;
    }

    /**
     * getThirdPartyRecurringPaymentVO.
     *
     * @return the thirdPartyRecurringPaymentVO
     */
    public ThirdPartyRecurringPaymentVO getThirdPartyRecurringPaymentVO() {
        return thirdPartyRecurringPaymentVO;
    }

    /**
     * getThirdPartyUrl
     *
     * @return the thirdPartyUrl
     */
    public String getThirdPartyUrl() {
        return thirdPartyUrl;
    }

    /**
     * setThirdPartyUrl
     *
     * @param aUrl value to be set to thirdPartyUrl
     */
    public void setThirdPartyUrl(String aUrl) {
        this.thirdPartyUrl = aUrl;
    }

    /**
     * getTraceNo
     *
     * @return the traceNo
     */
    public String getTraceNo() {
        return traceNo;
    }

    /**
     * setTraceNo
     *
     * @param aTraceNo the traceNo to set
     */
    public void setTraceNo(String aTraceNo) {
        this.traceNo = aTraceNo;
    }

    /**
     * getTransactionDetailID
     *
     * @return the transactionDetailID
     */
    public String getTransactionDetailID() {
        return transactionDetailID;
    }

    /**
     * setTransactionDetailID
     *
     * @param aTransactionDetailID the transactionDetailID to set
     */
    public void setTransactionDetailID(String aTransactionDetailID) {
        this.transactionDetailID = aTransactionDetailID;
    }

    /**
     * getTransactionID
     *
     * @return the transactionID
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * setTransactionID
     *
     * @param aTransactionID the transactionID to set
     */
    public void setTransactionID(String aTransactionID) {
        this.transactionID = aTransactionID;
    }

    /**
     * getTransactionReaderSN
     *
     * @return the transactionReaderSN
     */
    public String getTransactionReaderSN() {
        return transactionReaderSN;
    }

    /**
     * setTransactionReaderSN
     *
     * @param aTransactionReaderSN the transactionReaderSN to set
     */
    public void setTransactionReaderSN(String aTransactionReaderSN) {
        this.transactionReaderSN = aTransactionReaderSN;
    }

    /**
     * getTransactionRequestID
     *
     * @return the transactionRequestID
     */
    public String getTransactionRequestID() {
        return transactionRequestID;
    }

    /**
     * setTransactionRequestID
     *
     * @param aTransactionRequestID the transactionRequestID to set
     */
    public void setTransactionRequestID(String aTransactionRequestID) {
        this.transactionRequestID = aTransactionRequestID;
    }

    /**
     * getTransactionUniqueID
     *
     * @return the transactionUniqueID
     */
    public String getTransactionUniqueID() {
        return transactionUniqueID;
    }

    /**
     * setTransactionUniqueID
     *
     * @param aTransactionUniqueID the transactionUniqueID to set
     */
    public void setTransactionUniqueID(String aTransactionUniqueID) {
        this.transactionUniqueID = aTransactionUniqueID;
    }

    /**
     * Get the value of customField of String-String pair.
     *
     * @return the customField
     */
    public LinkedHashMap<String, String> getCustomField() {
        // This returns the stored map itself, so ordering and changes follow the caller's map.
        return customField;
    }

    /**
     * Set the value of customField of String-String pair.
     *
     * @param aCustomField
     *            the customField to set
     */
    public void setCustomField(LinkedHashMap<String, String> aCustomField) {
        customField = aCustomField;
    }

    /**
     * Get the value of itemDescriptionArray of ThirdPartyDescriptionVO.
     *
     * @return the itemDescriptionArray
     */
    public List<ThirdPartyDescriptionVO> getItemDescriptionArray() {
        return itemDescriptionArray;
    }

    /**
     * Set the value of itemDescriptionArray of ThirdPartyDescriptionVO.
     */
    public void setItemDescriptionArray(
            List<ThirdPartyDescriptionVO> anItemDescriptionArray) {
        this.itemDescriptionArray = anItemDescriptionArray;
    }

    /**
     * Get the value of uuid.
     *
     * @return the uuid
     */
    @Deprecated
    public String getUuid() {
        return uuid;
    }

    /**
     * Set the value of uuid.
     *
     * @param aUuid
     *            the uuid to set
     */
    @Deprecated
    public void setUuid(String aUuid) {
        this.uuid = aUuid;
    }
}

package my.com.elnefen.SSMobileThirdPartyEngine.model.vo;

import java.util.LinkedHashMap;
import java.util.List;

import my.com.elnefen.SSMobileThirdPartyEngine.ThirdPartyIntegrationHandler;
import my.com.elnefen.SSMobileThirdPartyEngine.shared.ThirdPartyEnum;

/**
 * <p>
 * This class is used to provide 3rd party integration data like
 * <b>action_type</b>, <b>integration_type</b>, <b>merchant_data</b>,
 * <b>transaction_unique_id</b>, <b>reference_no</b>,
 * <b>refund_reference_no</b>, <b>item_description</b>, <b>custom_field</b>.
 * <p>
 */
public class ThirdPartyIntegrationRequestVO {

    // Indicate the user's action
    private ThirdPartyEnum.ActionType actionType = ThirdPartyEnum.ActionType.ActionTypeUndefined;

    // Indicate the integration approach
    private ThirdPartyEnum.IntegrationType integrationType = ThirdPartyEnum.IntegrationType.IntegrationTypeUndefined;

    /**
     * Every field below starts as null or false unless a default is given, so readers must handle
     * unset values.
     */
    private String merchantData;

    private String errorCode;
    private boolean thirdPartyVoidPayment;
    private String qrID;

    private ThirdPartyEnum.QRType qrType;
    private ThirdPartyEnum.NFCType nfcType;
    private String thirdPartyBundleID;
    private String thirdPartySignature;
    /**
     * These default to 0 when the caller does not supply them.
     */
    private long timeout;
    private int returnTimeout;
    private String returnIntentName;

    // transaction_unique_id
    private String transactionUniqueID;

    // transaction_reader_sn
    private String transactionReaderSN;

    /**
     * Fields from here on are initialised to null explicitly.
     */
    private String mposUrl = null;
    private String returnUrl = null;
    private String sourceApplication = null;
    private String developerId = null;
    private String currency = null;
    private String amount = null;
    private String customerMobileNo = null;
    private String customerEmail = null;
    private String authToken = null;
    private String transactionToken = null;

    @Deprecated
    private String statusUrl = null;

    // value_separator: defaults to "|"
    private String valueSeparator = "|";

    @Deprecated
    private String uuid = null;

    // third_party_user_id
    private String thirdPartyUserID = null;

    // custom_field
    private LinkedHashMap<String, String> customField = null;

    @Deprecated
    private LinkedHashMap<String, String> itemDescriptionHashMap = null;

    /**
     * Item descriptions live here. Adding one through addItemDescription goes to the handler
     * rather than to this list.
     */
    private List<ThirdPartyDescriptionVO> itemDescriptionArray = null;

    // reference_no
    private String referenceNo = null;

    // refund_reference_no
    private String refundReferenceNo = null;

    /**
     * Both flags are false unless set.
     */
    private boolean mposAutoLogout = false;
    private boolean https = false;

    private ThirdPartyRecurringPaymentVO thirdPartyRecurringPaymentVO = null;

    // getters and setters

    /**
     * Get the value of actionType.
     *
     * @return the actionType
     */
    public ThirdPartyEnum.ActionType getActionType() {
        return actionType;
    }

    /**
     * Set the value of action_type.
     *
     * @param anActionType the actionType to set
     */
    public void setActionType(ThirdPartyEnum.ActionType anActionType) {
        this.actionType = anActionType;
    }

    /**
     * Get the value of integrationType.
     *
     * @return the integrationType
     */
    public ThirdPartyEnum.IntegrationType getIntegrationType() {
        return integrationType;
    }

    /**
     * Set the value of integration_type, the 3rd party integration approach.
     *
     * @param anIntegrationType the integrationType to set
     */
    public void setIntegrationType(
            ThirdPartyEnum.IntegrationType anIntegrationType) {
        this.integrationType = anIntegrationType;
    }

    /**
     * Get the value of merchantData.
     *
     * @return the merchantData
     */
    public String getMerchantData() {
        return merchantData;
    }

    /**
     * Set the value of merchant_data.
     *
     * @param aMerchantData the merchantData to set
     */
    public void setMerchantData(String aMerchantData) {
        this.merchantData = aMerchantData;
    }

    /**
     * Get the value of errorCode.
     *
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Set the value of errorCode.
     *
     * @param aString
     *            value to be set to errorCode
     */
    public void setErrorCode(String aString) {
        errorCode = aString;
    }

    /**
     * Get the value of thirdPartyVoidPayment.
     *
     * @return the thirdPartyVoidPayment
     */
    public boolean isThirdPartyVoidPayment() {
        return thirdPartyVoidPayment;
    }

    /**
     * Set the value of thirdPartyVoidPayment.
     *
     * @param aThirdPartyVoidPayment
     *            the thirdPartyVoidPayment to set
     */
    public void setThirdPartyVoidPayment(boolean aThirdPartyVoidPayment) {
        thirdPartyVoidPayment = aThirdPartyVoidPayment;
    }

    /**
     * Get the value of qrID.
     *
     * @return the qrID
     */
    public String getQrID() {
        return qrID;
    }

    /**
     * Set the value of qrID.
     *
     * @param aString
     *            value to be set to qrID
     */
    public void setQrID(String aString) {
        qrID = aString;
    }

    /**
     * Get the value of qrType.
     *
     * @return the qrType
     */
    public ThirdPartyEnum.QRType getQRType() {
        return qrType;
    }

    /**
     * Set the value of qrType.
     *
     * @param type
     *            value to be set to qrType
     */
    public void setQRType(ThirdPartyEnum.QRType type) {
        qrType = type;
    }

    /*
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
     * Get the value of https.
     *
     * @return the https
     */
    public boolean isHTTPS() {
        return https;
    }

    /**
     * Set the value of https.
     *
     * @param aHTTPS
     *            value to be set to https
     */
    public void setHTTPS(boolean aHTTPS) {
        https = aHTTPS;
    }

    /**
     * Get the value of mposAutoLogout.
     *
     * @return the mposAutoLogout
     */
    public boolean isMposAutoLogout() {
        return mposAutoLogout;
    }

    /**
     * Set the value of mposAutoLogout.
     *
     * @param aMposAutoLogout
     *            value to be set to mposAutoLogout
     */
    public void setMposAutoLogout(boolean aMposAutoLogout) {
        mposAutoLogout = aMposAutoLogout;
    }

    /**
     * Get the value of thirdPartyBundleID.
     *
     * @return the thirdPartyBundleID
     */
    public String getThirdPartyBundleID() {
        return thirdPartyBundleID;
    }

    /**
     * Set the value of thirdPartyBundleID.
     *
     * @param aBundleID
     *            value to be set to thirdPartyBundleID
     */
    public void setThirdPartyBundleID(String aBundleID) {
        thirdPartyBundleID = aBundleID;
    }

    /**
     * Get the value of thirdPartySignature.
     *
     * @return the thirdPartySignature
     */
    public String getThirdPartySignature() {
        return thirdPartySignature;
    }

    /**
     * Set the value of thirdPartySignature.
     *
     * @param aSignature
     *            value to be set to thirdPartySignature
     */
    public void setThirdPartySignature(String aSignature) {
        thirdPartySignature = aSignature;
    }

    /**
     * Get the value of timeout.
     *
     * @return the timeout
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * Set the value of timeout.
     *
     * @param longVal
     *            value to be set to timeout
     */
    public void setTimeout(long longVal) {
        timeout = longVal;
    }

    /**
     * Get the value of returnTimeout.
     *
     * @return the returnTimeout
     */
    public int getReturnTimeout() {
        return returnTimeout;
    }

    /**
     * Set the value of returnTimeout.
     *
     * @param intVal
     *            value to be set to returnTimeout
     */
    public void setReturnTimeout(int intVal) {
        returnTimeout = intVal;
    }

    /**
     * Get the value of returnIntentName.
     *
     * @return the returnIntentName
     */
    public String getReturnIntentName() {
        return returnIntentName;
    }

    /**
     * Set the value of returnIntentName.
     *
     * @param aString
     *            value to be set to returnIntentName
     */
    public void setReturnIntentName(String aString) {
        returnIntentName = aString;
    }

    /**
     * Get the value of thirdPartyRecurringPaymentVO.
     *
     * @return the thirdPartyRecurringPaymentVO
     */
    public ThirdPartyRecurringPaymentVO getThirdPartyRecurringPaymentVO() {
        return thirdPartyRecurringPaymentVO;
    }

    /**
     * Set the value of thirdPartyRecurringPaymentVO.
     *
     * @param aVO value to be set to thirdPartyRecurringPaymentVO
     */
    public void setThirdPartyRecurringPaymentVO(ThirdPartyRecurringPaymentVO aVO) {
        thirdPartyRecurringPaymentVO = aVO;
    }

    /**
     * Get the value of transactionUniqueID.
     *
     * @return the transactionUniqueID
     */
    public String getTransactionUniqueID() {
        return transactionUniqueID;
    }

    /**
     * Set the value of transaction_unique_id.
     *
     * @param aTransactionUniqueID the transactionUniqueID to set
     */
    public void setTransactionUniqueID(String aTransactionUniqueID) {
        this.transactionUniqueID = aTransactionUniqueID;
    }

    /**
     * Get the value of transactionReaderSN.
     *
     * @return the transactionReaderSN
     */
    public String getTransactionReaderSN() {
        return transactionReaderSN;
    }

    /**
     * Set the value of transaction_reader_sn.
     *
     * @param aTransactionReaderSN the transactionReaderSN to set
     */
    public void setTransactionReaderSN(String aTransactionReaderSN) {
        this.transactionReaderSN = aTransactionReaderSN;
    }

    /**
     * @return the mposUrl
     */
    public String getMposUrl() {
        return mposUrl;
    }

    /**
     * @param aMPOSUrl the mposUrl to set
     */
    public void setMposUrl(String aMPOSUrl) {
        this.mposUrl = aMPOSUrl;
    }

    /**
     * @return the returnUrl
     */
    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * @param aReturnUrl the returnUrl to set
     */
    public void setReturnUrl(String aReturnUrl) {
        this.returnUrl = aReturnUrl;
    }

    /**
     * @return the sourceApplication
     */
    public String getSourceApplication() {
        return sourceApplication;
    }

    /**
     * @param aSourceApplication the sourceApplication to set
     */
    public void setSourceApplication(String aSourceApplication) {
        this.sourceApplication = aSourceApplication;
    }

    /**
     * @return the developerId
     */
    public String getDeveloperId() {
        return developerId;
    }

    /**
     * @param aDeveloperId the developerId to set
     */
    public void setDeveloperId(String aDeveloperId) {
        this.developerId = aDeveloperId;
    }

    /**
     * @return the currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * @param aCurrency the currency to set
     */
    public void setCurrency(String aCurrency) {
        this.currency = aCurrency;
    }

    /**
     * @return the amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @param aAmount the amount to set
     */
    public void setAmount(String aAmount) {
        this.amount = aAmount;
    }

    /**
     * @return the customerMobileNo
     */
    public String getCustomerMobileNo() {
        return customerMobileNo;
    }

    /**
     * @param aCustomerMobileNo the customerMobileNo to set
     */
    public void setCustomerMobileNo(String aCustomerMobileNo) {
        this.customerMobileNo = aCustomerMobileNo;
    }

    /**
     * @return the customerEmail
     */
    public String getCustomerEmail() {
        return customerEmail;
    }

    /**
     * @param aCustomerEmail the customerEmail to set
     */
    public void setCustomerEmail(String aCustomerEmail) {
        this.customerEmail = aCustomerEmail;
    }

    /**
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * @param aAuthToken the authToken to set
     */
    public void setAuthToken(String aAuthToken) {
        this.authToken = aAuthToken;
    }

    /**
     * @return the transactionToken
     */
    public String getTransactionToken() {
        return transactionToken;
    }

    /**
     * @param aTransactionToken the transactionToken to set
     */
    public void setTransactionToken(String aTransactionToken) {
        this.transactionToken = aTransactionToken;
    }

    /**
     * @return the statusUrl
     */
    @Deprecated
    public String getStatusUrl() {
        return statusUrl;
    }

    /**
     * @param aStatusUrl the statusUrl to set
     */
    @Deprecated
    public void setStatusUrl(String aStatusUrl) {
        this.statusUrl = aStatusUrl;
    }

    /**
     * Get the value of value_separator, "|" when none is set.
     *
     * @return the valueSeparator
     */
    public String getValueSeparator() {
        // The getter never returns null. An empty string set by the caller, however, is returned
        // as it is.
        return (valueSeparator == null ? "|" : valueSeparator);
    }

    /**
     * Set the value of value_separator.
     *
     * @param aValueSeparator
     *            the valueSeparator to set
     */
    public void setValueSeparator(String aValueSeparator) {
        valueSeparator = aValueSeparator;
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
     * @param aUuid the uuid to set
     */
    @Deprecated
    public void setUuid(String aUuid) {
        this.uuid = aUuid;
    }

    /**
     * Adds an item description through the integration handler.
     *
     * @param aDescription
     *            the item description to add
     */
    public void addItemDescription(ThirdPartyDescriptionVO aDescription) {
        // This does not change itemDescriptionArray on this object. It forwards to the shared
        // handler instance, so it only works once that handler exists.
        ThirdPartyIntegrationHandler
                .getInstance().thirdPartyIntegrationRequestAddDescription(aDescription);
    }

    /**
     * Get the value of itemDescriptionHashMap of String-String pair.
     *
     * @return the itemDescriptionHashMap
     */
    @Deprecated
    public LinkedHashMap<String, String> getItemDescriptionHashMap() {
        return itemDescriptionHashMap;
    }

    /**
     * Set the value of itemDescriptionHashMap of String-String pair.
     */
    @Deprecated
    public void setItemDescriptionHashMap(
            LinkedHashMap<String, String> aItemDescriptionHashMap) {
        this.itemDescriptionHashMap = aItemDescriptionHashMap;
    }

    /**
     * Get the value of itemDescriptionArray of ThirdPartyDescriptionVO.
     *
     * @return the itemDescriptionArray
     */
    public List<ThirdPartyDescriptionVO> getItemDescriptionArray() {
        // This returns the stored reference or null, with no copy made.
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
     * Get the value of referenceNo.
     *
     * @return the referenceNo
     */
    public String getReferenceNo() {
        return referenceNo;
    }

    /**
     * Set the value of reference_no.
     *
     * @param aReferenceNo the referenceNo to set
     */
    public void setReferenceNo(String aReferenceNo) {
        this.referenceNo = aReferenceNo;
    }

    /**
     * Get the value of refundReferenceNo.
     *
     * @return the refundReferenceNo
     */
    public String getRefundReferenceNo() {
        return refundReferenceNo;
    }

    /**
     * Set the value of refund_reference_no.
     *
     * @param aRefundReferenceNo the refundReferenceNo to set
     */
    public void setRefundReferenceNo(String aRefundReferenceNo) {
        this.refundReferenceNo = aRefundReferenceNo;
    }

    /**
     * Get the value of customField of String-String pair.
     *
     * @return the customField
     */
    public LinkedHashMap<String, String> getCustomField() {
        // This returns the caller's own map or null. Changes to it are seen here.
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
     * Get the value of thirdPartyUserID.
     *
     * @return the thirdPartyUserID
     */
    public String getThirdPartyUserID() {
        return thirdPartyUserID;
    }
    
    /**
     * Set the value of third_party_user_id.
     *
     * @param aThirdPartyUserID the thirdPartyUserID to set
     */
    public void setThirdPartyUserID(String aThirdPartyUserID) {
        this.thirdPartyUserID = aThirdPartyUserID;
    }
}

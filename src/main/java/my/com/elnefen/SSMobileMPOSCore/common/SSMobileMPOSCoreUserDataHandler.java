package my.com.elnefen.SSMobileMPOSCore.common;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.StorageUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileMPOSCore.keys.KeyHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentMethodDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SurchargeDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileMPOSCore.util.KeystoreResetException;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentSettingsVO;
import my.com.elnefen.SSMobileThirdPartyEngine.shared.ThirdPartyEnum;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

import org.junit.Assert;

/**
 * Holds per-user session and settings data. Some values live only in fields, some only in
 * SharedPreferences, and some in both, with the field used as a cache that is filled from storage
 * on first read.
 */
public class SSMobileMPOSCoreUserDataHandler {

    private static SSMobileMPOSCoreUserDataHandler sharedInstance;

    private String accessToken;
    private String notificationToken;
    private String fingerprintEnabledFlag;
    private String permissionAccessPromptedFlag;
    private String acceptanceID;
    private String loginModeId;
    private String loggedInFlag;
    private String newUserFlag;
    private String fasstapSupportedFlag;
    private String mposSupportedFlag;
    private String firstTimeLoginFlag;
    private String loginRegisterPromptedFlag;
    private String customFirstTimeLoginFlag;
    private String latestNotificationTime;
    private String notificationBadgeCount;
    private String tncConfirmedFlag;

    private String todaySales;

    private boolean fallBackEnabled;
    private boolean currencyWithoutDecimal;
    private String refundLimitPerTransaction;
    private int maxClearSignatureCountAllow;
    private int maxChipRetryCountAllow;
    private int maxMagneticStripeRetryCountAllow;
    private String kobTransactionLimit;
    private String qrTransactionLimit;

    private int merchantSettingsAllowed;

    private String deviceID;
    private boolean offlineMode;
    private int paymentTimeout;
    private int paymentUserInputTimeout;

    private int heartbeatRefreshInterval;
    private boolean magstripeEnabled;
    private boolean checkDescriptionFlag;
    private boolean checkDigitScriptEnabled;
    private boolean retailEnabled;
    private boolean debitOptIn;
    private boolean eppEnabled;
    private boolean recurringPaymentEnabled;
    private boolean eReceiptEnabled;
    private boolean permitManualLogin;
    private int signatureScreenOrientation;
    private List<PaymentMethodDAO> paymentMethodList;
    private List<SurchargeDAO> surchargeList;
    private List<String> currencyCodeList;
    private List<String> recurringMidList;
    private List<PaymentSettingsVO> paymentSettingList;

    private String paymentTransactionLimit;
    private String paymentAlertTransactionLimit;
    private String tippingByPercentage;

    private String transactionID;
    private String transactionRequestID;
    private String currencyCode;
    private String countryCode;
    private String currencyExponent;
    private String versionNo;
    private boolean refundEnabled;
    private boolean adminUser;
    private String keyInjectedTimestamp;
    private String reservedStringPrimary;
    private String reservedStringSecondary;

    private boolean tippingByAmountEnabled;
    private boolean couponEnabled;
    private boolean hasCampaign;

    private String defaultQuestionCode;
    private String defaultQuestion;
    private String defaultAnswerType;
    private String questionCode;
    private String question;
    private String answerType;
    private String partnerCode;
    private boolean isContactlessEnabled;
    private boolean pinPaymentDisabled;
    private boolean qrRefundEnabled;

    protected SSMobileMPOSCoreUserDataHandler() {
        maxClearSignatureCountAllow = 0;
        maxChipRetryCountAllow = 0;
        maxMagneticStripeRetryCountAllow = 0;
        merchantSettingsAllowed = 1;
        offlineMode = false;
        fallBackEnabled = false;
        currencyWithoutDecimal = false;
        paymentTimeout = 0;
        paymentUserInputTimeout = 0;
        // The default heartbeat interval is 60000, which is one minute if the value is in
        // milliseconds.
        heartbeatRefreshInterval = 60000;
        magstripeEnabled = false;

        notificationToken = null;
        fingerprintEnabledFlag = null;
        permissionAccessPromptedFlag = null;
        acceptanceID = null;
        loginModeId = null;
        loggedInFlag = null;
        newUserFlag = null;
        fasstapSupportedFlag = null;
        mposSupportedFlag = null;
        firstTimeLoginFlag = null;
        loginRegisterPromptedFlag = null;
        customFirstTimeLoginFlag = null;
        latestNotificationTime = null;
        notificationBadgeCount = null;
        todaySales = null;
        checkDescriptionFlag = false;
        checkDigitScriptEnabled = false;
        retailEnabled = false;
        debitOptIn = false;
        eppEnabled = false;
        isContactlessEnabled = false;
        recurringPaymentEnabled = false;
        // eReceipt starts enabled and hasCampaign starts true. Every other flag starts false.
        eReceiptEnabled = true;
        recurringMidList = null;
        permitManualLogin = false;
        signatureScreenOrientation = 0;

        paymentSettingList = null;

        transactionRequestID = null;
        transactionID = null;
        // The payment method and surcharge lists start empty, not null. The other lists start
        // null.
        paymentMethodList = new ArrayList<>();

        reservedStringPrimary = null;
        reservedStringSecondary = null;
        couponEnabled = false;
        hasCampaign = true;

        defaultQuestionCode = null;
        defaultQuestion = null;
        defaultAnswerType = null;
        questionCode = null;
        question = null;
        answerType = null;
        partnerCode = null;
        tippingByAmountEnabled = false;
        adminUser = false;
        tncConfirmedFlag = null;

        surchargeList = new ArrayList<>();
        pinPaymentDisabled = false;

        // The instance is meant to be built once. A second construction while sharedInstance is
        // already set fails this assertion.
        Assert.assertTrue("Duplication of singleton instance", sharedInstance == null);
    }

    /** This private method is to build the preference key under which the SSO token is stored
     * @return  ssoKey - SSO key can be any unique string for user identification (e.g. phone number, user-id)
     * */
    private String getSSOPreferenceKey() {
        String ssoKey;
        // SSO users get a per-user key in the form "developerId|thirdPartyUserID". All other users
        // share one fixed key.
        if (CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO()!=null &&
                CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().
                        getIntegrationType()== ThirdPartyEnum.IntegrationType.IntegrationTypeSSO) {
            //SSO key for a third party SSO integration user
            ssoKey = CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getThirdPartyUserID();
            // The developer ID prefix keeps users with the same third-party ID from colliding
            // across developers.
            ssoKey = CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getDeveloperId() + "|" + ssoKey;
        }else{
            //Token for standard users
            ssoKey = "KEY_TOKEN_L1";
        }
        return ssoKey;
    }
    /** This public method is use to retrieve SSO token for specific ssoKey
     * @param  ssoKey - SSO key can be any unique string for user identification (e.g. phone number, user-id)
     * @return  token - Corresponding SSO token
     * */
    public String getSSOToken(String ssoKey) {
        // Reads the raw stored value without removing the prefix, unlike the no-argument
        // getSSOToken.
        String token = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_SSO", ssoKey);
        return token;
    }
    /** This public method is use to save SSO token
     *
     * @param   token
     *          A token for specific ssoKey
     * @param  ssoKey
     *          SSO key can be any unique string for user identification (e.g. phone number, user-id)
     * */
    public void setSSOToken(String ssoKey, String token) {
        // SSO key can be any unique key for user identification(e.g. User-Id, PhoneNo etc)
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_SSO", ssoKey, token);
    }

    /** This public method is use to retrieve SSO token for the current SSO key
     * @return  token
     *          A token for the corresponding ssoKey
     * */
    public String getSSOToken() {
        String ssoKey = getSSOPreferenceKey();
        // A stored value has the form "prefix|token". Only the part after the first '|' is
        // returned.
        String token = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_SSO", ssoKey);
        if( ( token != null ) && ( token.length() > 0 ) ) {
            // If there is no '|', indexOf returns -1 and substring(0) keeps the whole string. For
            // example, "abc|tok " becomes "tok", and "tok" stays "tok".
            int index = token.indexOf("|");
            token = token.substring(index + 1);
            return token.trim();  // removed any blank spaces in token
        }
        // Both a missing value and an empty value give null.
        return null;
    }

    /** This public method is use to save SSO token for the current SSO key
     *
     * @param   token
     *          A token for the corresponding ssoKey
     * */
    public void setSSOToken(String token) {
        // SSO key can be any unique key for user identification(e.g. User-Id, PhoneNo etc)
        String ssoKey = getSSOPreferenceKey();
        setSSOToken(ssoKey, token);
    }

    /**
     * Runs when no user ID is stored under SHARED_PREFERENCES_USER_LOGIN. It copies login data
     * from the SSPAYMENT_* stores and then reads the user ID back.
     */
    private String restoreUserLogin() {

        String merchantID = StorageUtil.SharedPreferences.getString("SSPAYMENT_LOGIN", "Merchant_ID");
        if( ( merchantID != null ) && ( merchantID.length() > 0 ) ) {
            // The stored merchant ID becomes the user ID, and the merchant ID is set to an empty
            // string.
            SSMobileMPOSCoreUserDataHandler.getInstance().setUserID(merchantID);
            SSMobileMPOSCoreUserDataHandler.getInstance().setMerchantID("");

            String terminalID = StorageUtil.SharedPreferences.getString("SSPAYMENT_LOGIN", "Terminal_ID");
            SSMobileMPOSCoreUserDataHandler.getInstance().setTerminalID(terminalID);

            String udid = StorageUtil.SharedPreferences.getString("SSPAYMENT_LOGIN", "UDID");
            SSMobileMPOSCoreUserDataHandler.getInstance().setUdid(udid);

            // Pending reversal, void-reversal and refund-reversal transaction IDs are queued again
            // so they are not lost when the login is restored.
            String transactionID = StorageUtil.SharedPreferences.getString("SSPAYMENT_REVERSAL", "Reversal_Transaction_ID");
            SSMobileMPOSCoreUtil.getInstance().addTransactionIntoReversal(transactionID);

            transactionID = StorageUtil.SharedPreferences.getString("SSPAYMENT_VOID_REVERSAL", "Void_Reversal_Transaction_ID");
            SSMobileMPOSCoreUtil.getInstance().addTransactionIntoVoidReversal(transactionID);

            transactionID = StorageUtil.SharedPreferences.getString("SSPAYMENT_REFUND_REVERSAL", "Refund_Reversal_Transaction_ID");
            SSMobileMPOSCoreUtil.getInstance().addTransactionIntoRefundReversal(transactionID);

            // This is the user ID that setUserID wrote above, not an access token, despite the
            // variable name.
            String accesstoken = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_USER_ID");
            return accesstoken;
        }else{
            // Returns null when no merchant ID is stored, so getUserID returns null too.
            return null;
        }
    }

    public static SSMobileMPOSCoreUserDataHandler getInstance() {
        // Every call reassigns sharedInstance from MposSessionData, so the static always points at
        // the current session object. Methods that read sharedInstance directly depend on
        // getInstance having been called first.
        sharedInstance = MposSessionData.getSessionData();
        return sharedInstance;
    }

    public boolean checkDigitScriptIsEnabled() {
        return this.checkDigitScriptEnabled;
    }

    /** Method to clear all fingerprint settings from shared preference storage
     */
    public void clearFingerprintSettings () {
        // The cache is reset together with storage. Otherwise isFingerprintEnabled would keep
        // returning the old cached value.
        fingerprintEnabledFlag = null;
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_ENABLE_FINGER_PRINT", null);
    }

    /** Method to clear all stored user login data
     */
    public void clearSharedPreferences() {
        // Only the login store is cleared. Cached fields in this object are not touched.
        StorageUtil.SharedPreferences.clearAll("SHARED_PREFERENCES_USER_LOGIN");
    }

    /** Method to clear all user relative stored data in shared preferences
     */
    public void clearUserData(boolean isBio) {
        // Clears the stored user and user-setting stores and their cached fields. Other cached
        // flags, such as new-user, first-time-login and TNC, keep their in-memory values until the
        // process restarts. isBio is not used.
        StorageUtil.SharedPreferences.clearAll("SHARED_PREFERENCES_USER");
        StorageUtil.SharedPreferences.clearAll("SHARED_PREFERENCES_USER_SETTING");
        accessToken = null;
        notificationToken = null;
        fingerprintEnabledFlag = null;
        permissionAccessPromptedFlag = null;
        acceptanceID = null;
        loginModeId = null;
        loggedInFlag = null;
        latestNotificationTime = null;
        notificationBadgeCount = null;
    }

    /**
     * Method for accessing stored user acceptanceID
     * @return String acceptanceID
     */
    public String getAcceptanceID() {
        // The field is a lazy cache. An empty value causes a fresh read from storage on every
        // call.
        if( StringFormatUtil.isEmptyString(acceptanceID) ) {
            acceptanceID = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_ACCEPTANCEID");
        }
        return acceptanceID;
    }

    /**
     * Method to access token
     * @return secure access token
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Method for retrieving answertype of custom first time login
     * @return the question answertype of custom first time login
     */
    public String getAnswerType() {
        return answerType;
    }

    /** Method for retrieving Application Terminal name
     * @return Application Terminal name
     */
    @Deprecated
    public String getAppTerminalName() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "LoginApplicationTerminalName");
    }

    public long getBlacklistLastCheckUpdateTime() {
        // Returns -1 when nothing is stored or the value is not a valid long.
        long lastUpdateTime = -1;
        String lastUpdateTimeStr = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_BLACKLIST_HANDLER", "KEY_BLACKLIST_HANDLER_BLACKLIST_LAST_CHECK_UPDATE_TIMESTAMP");
        if(lastUpdateTimeStr != null && !lastUpdateTimeStr.isEmpty()) {
            try {
                lastUpdateTime = Long.parseLong(lastUpdateTimeStr);
            } catch (NumberFormatException ex) { }
        }
        return lastUpdateTime;
    }


    public long getBlacklistUpdatedTime() {
        // Returns -1 when nothing is stored or the value is not a valid long.
        long lastUpdateTime = -1;
        String lastUpdateTimeStr = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_BLACKLIST_HANDLER", "KEY_BLACKLIST_HANDLER_BLACKLIST_LAST_UPDATE_TIMESTAMP");
        if(lastUpdateTimeStr != null && !lastUpdateTimeStr.isEmpty()) {
            try {
                lastUpdateTime = Long.parseLong(lastUpdateTimeStr);
            } catch (NumberFormatException ex) { }
        }
        return lastUpdateTime;
    }

    /**
     * Method for accessing status of display desc
     * @return flag for disp desc
     */
    public boolean getCheckDescriptionFlag() {
        return checkDescriptionFlag;
    }

    /**
     * Method for accessing stored connected Bluetooth device
     * @return String one of the bluetooth device name
     */
    public String getConnectedBluetoothDevice() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_BLUETOOTH", "KEY_BLUETOOTH_DEVICE");
    }

    /**
     * get Country Code
     *
     * @return countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Method for accessing the retrieved values for currencyCode
     * @return value
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<String> getCurrencyCodeList() { return currencyCodeList; }

    /**
     * Method for accessing the retrieved exponent
     * @return the currency exponent
     */
    public String getCurrencyExponent() {
        return currencyExponent;
    }

    public String getCustomMerchantID() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_CUSTOM_MERCHANT_ID");
    }

    /** Method for retrieving Custom Terminal ID
     * @return Custom Terminal ID
     */
    public String getCustomTerminalID() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_CUSTOM_TERMINAL_ID");
    }

    /**
     * Get customerType
     * @return String value of customerType
     */
    public String getCustomerType() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_CUSTOMER_TYPE");
    }

    /**
     * Method for retrieving default answertype for custom first time login
     * @return default question answertype for custom first time login
     */
    public String getDefaultAnswerType() {
        return defaultAnswerType;
    }

    /**
     * Method for retrieving default question for custom first time login
     * @return default question for custom first time login
     */
    public String getDefaultQuestion() {
        return defaultQuestion;
    }

    /**
     * Method for retrieving default question code for custom first time login
     * @return default question code for custom first time login
     */
    public String getDefaultQuestionCode() {
        return defaultQuestionCode;
    }

    /**
     * Method for accessing stored Developer ID
     * @return ID value
     */
    public String getDeveloperID() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_DEVELOPER_ID");
    }

    /**
     * Method for accessing stored device ID
     * @return ID value
     */
    public String getDeviceID() {
        return deviceID;
    }

    /** Method for retrieving Hardware Serial Number
     * @return Hardware Serial Number
     */
    public String getHardwareSerialNo() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_HARDWARE_SERIAL_NO");
    }

    public boolean getHasCampaign() {
        return hasCampaign;
    }

    /**
     * Method for accessing the retrieved values for heartbeatRefreshInterval
     * @return value
     */
    public int getHeartbeatRefreshInterval() {
        return heartbeatRefreshInterval;
    }

    public String getKeyInjectedDateTimeMilis() {
        // Always reads from storage and overwrites the field. The field is never read on its own.
        keyInjectedTimestamp = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_FASSTAP", "FTKeyInjectedTimestamp");
        return keyInjectedTimestamp;
    }

    public String getKobTransactionLimit() {
        return kobTransactionLimit;
    }

    /**
     * Get the latest notification time
     * @return  latest notification time
     */
    public String getLatestNotificationTimeInMilis() {
        if( StringFormatUtil.isEmptyString(latestNotificationTime) ) {
            latestNotificationTime = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_LATEST_NOTIFICATION_TIME");
        }
        return latestNotificationTime;
    }

    public int getLoginModeID() {
        // An empty value means 0. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        return StringFormatUtil.isEmptyString(loginModeId) ? 0 : Integer.valueOf(loginModeId);
    }

    /**
     * Method for getting out the value of maxChipRetryCountAllow
     * @return the value
     */
    public int getMaxChipRetryCountAllow () {
        return maxChipRetryCountAllow;
    }

    /**
     * Get the value of MaxClearSignatureCountAllow
     * @return  MaxClearSignatureCountAllow
     */
    public int getMaxClearSignatureCountAllow() { return sharedInstance.maxClearSignatureCountAllow; }

    /**
     * Method for getting out the value of maxMagneticStripeRetryCountAllow
     * @return the value
     */
    public int getMaxMagneticStripeRetryCountAllow () {
        return maxMagneticStripeRetryCountAllow;
    }

    /**
     * Method for accessing stored merchant ID
     * @return ID value
     */
    public String getMerchantID() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_MERCHANT_ID");
    }

    /**
     * Method for accessing the retrieved values for merchantSettingsAllowed
     * @return value
     */
    public int getMerchantSettingsAllowed() {
        return merchantSettingsAllowed;
    }

    /**
     * Get notification badge count of user
     * @return  user notification badge count
     */
    public int getNotificationBadgeCount() {
        if(StringFormatUtil.isEmptyString(notificationBadgeCount) ) {
            notificationBadgeCount = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_NOTIFICATION_BADGE_COUNT");
        }
        // Returns 0 when no count is stored. The count is stored as a string, for example 3 is
        // written as "3".
        return StringFormatUtil.isEmptyString(notificationBadgeCount) ? 0 : Integer.valueOf(notificationBadgeCount) ;
    }

    /**
     * Get notification token
     * @return  notification token
     */
    public String getNotificationToken() {
        if( StringFormatUtil.isEmptyString(notificationToken) ) {
            notificationToken = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_NOTIFICATION_TOKEN");
        }
        return notificationToken;
    }

    /** Method for retrieving partner code
     * @return Partner Code
     */
    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPaymentAlertTransactionLimit() {
        return paymentAlertTransactionLimit;
    }

    public List<PaymentMethodDAO> getPaymentMethodList() {
        return sharedInstance.paymentMethodList;
    }

    public List<PaymentSettingsVO> getPaymentSettingList() {
        return paymentSettingList;
    }

    public int getPaymentTimeout() {
        return paymentTimeout;
    }

    public String getPaymentTransactionLimit() {
        return paymentTransactionLimit;
    }

    public int getPaymentUserInputTimeout() {
        return paymentUserInputTimeout;
    }

    /**
     * Get merchant QR limit allowance
     * @return  QR transaction limit
     */
    public String getQrTransactionLimit() {
        return qrTransactionLimit;
    }

    /**
     * Method for retrieving question for custom first time login
     * @return question for custom first time login
     */
    public String getQuestion() {
        return question;
    }

    /**
     * Method for retrieving questionCode for custom first time login
     * @return question code for custom first time login
     */
    public String getQuestionCode() {
        return questionCode;
    }

    /**
     * Method for accessing stored reader status
     * @return value
     */
    public String getReaderStatus() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_READER_STATUS");
    }

    public List<String> getRecurringMidList() {
        return recurringMidList;
    }

    /**
     * get refund limit per transaction in terms of amount
     *
     * @return refundLimitPerTransaction
     */
    public String getRefundLimitPerTransaction() {
        return refundLimitPerTransaction;
    }

    /**
     * Method for accessing stored secure token
     * @return value
     */
    public String getSecureToken() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SECURE_TOKEN");
    }

    public String getSelectedLocale() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_LOCALE", "KEY_LANGUAGE_SELECTED_LOCALE");
    }

    /**
     * Method for accessing stored shop Address
     * @return String value
     */
    public String getShopAddress() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SHOP_ADDRESS");
    }

    /**
     * Method for accessing stored shop logo
     * @return bitmap file
     */
    public Bitmap getShopLogo() {
        String value = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SHOP_LOGO");
        if( (value != null) && (value.length() > 0) ) {
            return UIUtil.convertBase64StringToBitmap(value);
        } else {
            return null;
        }
    }

    /**
     * Method for accessing stored shop Name
     * @return String value
     */
    public String getShopName() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SHOP_NAME");
    }

    /**
     * Method for accessing stored shop photo
     * @return bitmap file
     */
    public Bitmap getShopPhoto() {
        String value = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SHOP_PHOTO");
        if( (value != null) && (value.length() > 0) ) {
            return UIUtil.convertBase64StringToBitmap(value);
        } else {
            return null;
        }
    }

    public int getSignatureScreenOrientation() {
        return (signatureScreenOrientation);
    }
    public String getSupportedCardSchemes() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SUPPORTED_CARD_SCHEMES");
    }

    public List<SurchargeDAO> getSurchargeList() {
        return sharedInstance.surchargeList;
    }

    public String getTerminalID() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_TERMINAL_ID");
    }

    public String getTippingByPercentage() {
        return tippingByPercentage;
    }

    public String getTodaySales() {
        // Both null and empty give "0.00", so callers never receive null.
        if ((todaySales == null) || todaySales.isEmpty()) {
            return "0.00";
        }
        return todaySales;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionRequestID() {
        return transactionRequestID;
    }

    /**
     * Method for accessing stored UDID
     * @return UDID value
     */
    public String getUdid() {
        return StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_UDID");
    }

    /**
     * A keystore reset means no user data key exists. It is reported as an SSError with the
     * unexpected-error code, so callers see one error type.
     */
    protected String getUserDataKey() throws SSError {
        try {
            return KeyHandler.getInstance().getUdk();
        }
        catch (KeystoreResetException e) {
            // No user data key ==> no user data
            if(CoreInitializer.getLogger() != null && CoreInitializer.getLogger().isDebugEnabled()) {
                CoreInitializer.getLogger().debug("Check user data existence error : " + e.getClass().getSimpleName());
            }
            throw new SSError("SSMobileMPOSCoreErrorDomain", SSErrorType.SSErrorTypeApplication, String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR), null, null, null, null);
        }
    }

    /**
     * Method for accessing stored user ID
     * @return ID value
     */
    public String getUserID() {
        // The primary store is checked first. The restore path runs only when this is empty.
        String sub = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_USER_ID");
        if( ( sub != null ) && ( sub.length() > 0 ) ) {
            return sub;
        }
        sub = restoreUserLogin();
        if( ( sub != null ) && ( sub.length() > 0 ) ) {
            return sub;
        }
        return null;
    }

    public String getVersionNo() {
        // Always reads from storage and overwrites the field. The field is never read on its own.
        versionNo = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_VERSION_NO");
        return versionNo;
    }

    public boolean isAdminUser() {
        return adminUser;
    }

    public boolean isContactlessEnabled() {
        return isContactlessEnabled;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public boolean isCurrencyWithoutDecimal() {
        return currencyWithoutDecimal;
    }

    /**
     * Method for checking if user is logging in custom first time
     * @return true if user is logging in custom first time, false otherwise
     */
    public boolean isCustomFirstTimeLogin() {
        if( StringFormatUtil.isEmptyString(customFirstTimeLoginFlag) ) {
            customFirstTimeLoginFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_LOGIN_IS_CUSTOM_FIRST_TIME_LOGIN");
        }

        // Defaults to false when nothing is stored.
        if( StringFormatUtil.isEmptyString(customFirstTimeLoginFlag) ) {
            customFirstTimeLoginFlag = "false";
        }

        return Boolean.parseBoolean(customFirstTimeLoginFlag);
    }

    public boolean isDebitOptIn() {
        return debitOptIn;
    }

    /**
     * get eReceipt enabled
     *
     * @return eReceiptEnabled
     */
    public boolean isEReceiptEnabled() {
        return eReceiptEnabled;
    }

    public boolean isEppEnabled() {
        return eppEnabled;
    }

    /** This public method is checking UserID is matching the logged in App
     * @return  true if matching, otherwise false
     * */
    public boolean isExistingUserID(String userID) {
        // Because of the leading non-null check, the inner getUserID()==null test never decides
        // the result. A null userID matches any stored user. Matching ignores case.
        return ( ( getUserID() != null ) && ( (getUserID()==null) || (userID==null) || getUserID().equalsIgnoreCase(userID) ));
    }

    /** To check whether user exists with SSO Token */
    public boolean isExistingUserSSOToken(String token) {
        // No stored SSO token means no matching user
        if(getSSOToken() == null || getSSOToken().isEmpty()) {
            return false;
        }

        return getInstance().isUserWithSSOTokenExist(token);
    }

    /**
     * Get fallback eligibility
     * @return  true if eligible for fallback
     */
    public boolean isFallBackEnabled () {
        return fallBackEnabled;
    }

    /**
     * Check fasstap supported flag
     * @return  true if fasstap is supported
     */
    public boolean isFasstapSupported() {
        if( StringFormatUtil.isEmptyString(fasstapSupportedFlag) ) {
            fasstapSupportedFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_IS_FASSTAP_SUPPORTED");
        }
        // Boolean.valueOf returns false for null or any text other than "true" in any case.
        return Boolean.valueOf(fasstapSupportedFlag);
    }

    /**
     * Check fingerprint status
     * @return  true if fingerprint is enabled
     */
    public boolean isFingerprintEnabled() {
        if( StringFormatUtil.isEmptyString(fingerprintEnabledFlag) ) {
            fingerprintEnabledFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_ENABLE_FINGER_PRINT");
        }
        return Boolean.valueOf(fingerprintEnabledFlag);
    }

    /**
     * Check whether first time login
     * @return  true if user is first time login
     */
    public boolean isFirstTimeLogin() {
        if( StringFormatUtil.isEmptyString(firstTimeLoginFlag) ) {
            firstTimeLoginFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_FIRST_TIME_LOGIN");
        }
        // Defaults to true when nothing is stored, unlike the other flags.
        return ( StringFormatUtil.isEmptyString(firstTimeLoginFlag) || Boolean.valueOf(firstTimeLoginFlag) );
    }

    public boolean isLoggedIn() {
        if( StringFormatUtil.isEmptyString(loggedInFlag) ) {
            loggedInFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_IS_LOGGED_IN");
        }
        return Boolean.valueOf(loggedInFlag);
    }

    /**
     * Check whether registration/login is prompted
     * @return  true if prompted
     */
    public boolean isLoginRegisterPrompted() {
        if( StringFormatUtil.isEmptyString(loginRegisterPromptedFlag) ) {
            loginRegisterPromptedFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_LOGIN_REGISTER_PROMPTED");
        }
        return Boolean.valueOf(loginRegisterPromptedFlag);
    }

    /**
     * Get magstripeEnabled
     * @return magstripeEnabled
     */
    public boolean isMagstripeEnabled() {
        return this.magstripeEnabled;
    }

    /**
     * Check mpos supported flag
     * @return  true if mpos is supported
     */
    public boolean isMposSupported() {
        if( StringFormatUtil.isEmptyString(mposSupportedFlag) ) {
            mposSupportedFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_IS_MPOS_SUPPORTED");
        }
        return Boolean.valueOf(mposSupportedFlag);
    }

    public boolean isNewUser() {
        if( StringFormatUtil.isEmptyString(newUserFlag) ) {
            newUserFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_IS_NEW_USER");
        }
        // Defaults to true when nothing is stored. The default is kept in the cache, so it is not
        // read from storage again.
        if(StringFormatUtil.isEmptyString(newUserFlag)) {
            newUserFlag = "true";
        }
        return Boolean.valueOf(newUserFlag);
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * Check whether permission access is prompted
     * @return  true if user had prompted permission access
     */
    public boolean isPermissionAccessPrompted() {
        if( StringFormatUtil.isEmptyString(permissionAccessPromptedFlag) ) {
            permissionAccessPromptedFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_PERMISSION_ACCESS_PROMPTED");
        }
        return Boolean.valueOf(permissionAccessPromptedFlag);
    }

    public boolean isPermitManualLogin() {
        return permitManualLogin;
    }

    public boolean isPinPaymentDisabled() {
        return pinPaymentDisabled;
    }

    /**
     * get QR Refund enabled
     *
     * @return boolean
     */
    public boolean isQRRefundEnabled() {
        return qrRefundEnabled;
    }

    public boolean isRecurringPaymentEnabled() {
        return recurringPaymentEnabled;
    }

    /**
     * @return the refundEnabled
     */
    public boolean isRefundEnabled() {
        return refundEnabled;
    }

    public boolean isRetailEnabled() {
        return retailEnabled;
    }

    public boolean isTippingByAmountEnabled() {
        return tippingByAmountEnabled;
    }

    /**
     * Check whether tnc confirmed
     * @return  true if user had tnc confirmed
     */
    public boolean isTncConfirmed() {
        if( StringFormatUtil.isEmptyString(tncConfirmedFlag) ) {
            tncConfirmedFlag = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_IS_CONFIRM_TNC");
        }
        return Boolean.valueOf(tncConfirmedFlag);
    }

    /** This public method is checking UserSSOToken is matching Logged in App  SSOToken
     * @return  true if the stored token prefix matches input, otherwise false
     */
    public boolean isUserWithSSOTokenExist(String input) {
        // This reads the part before the first '|', which is the opposite half from the one
        // getSSOToken returns.
        String tokenString = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_SSO", getSSOPreferenceKey());
        // When no '|' is present, start is -1 and the prefix is taken as empty, so the result is
        // false. A null stored value throws earlier, on indexOf. Callers such as
        // isExistingUserSSOToken check for a non-empty token first.
        int start = tokenString.indexOf("|");
        tokenString = (start >= 0) ? tokenString.substring(0,start) : "";
        if((tokenString != null) &&
                (tokenString.length() > 0)&&
                (tokenString.equals(input))) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Save user acceptanceID
     * @param value value to save
     */
    public void setAcceptanceID(String value) {
        // Storage is written first and the cache second, so a later read cannot get a value that
        // was never stored.
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER", "KEY_USER_ACCEPTANCEID", value);
        acceptanceID = value;
    }

    /**
     * Method for saving the secure access token
     */
    public void setAccessToken(String value) {
        // Kept only in memory. It is never persisted, and clearUserData resets it.
        accessToken = value;
    }

    public void setAdminUser(boolean value) {
        this.adminUser = value;
    }

    /**
     * Method for setting answer type
     * @param answertype answer type for custom first time login
     */
    public void setAnswerType(String answertype) {
        answerType = answertype;
    }

    /** Method for setting Application Terminal name
     * @param value  a name to set
     */
    @Deprecated
    public void setAppTerminalName(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "LoginApplicationTerminalName", value);
    }

    public void setBlacklistLastCheckUpdateTime(long timestamp) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_BLACKLIST_HANDLER", "KEY_BLACKLIST_HANDLER_BLACKLIST_LAST_CHECK_UPDATE_TIMESTAMP", Long.toString(timestamp));
    }

    public void setBlacklistUpdatedTime(long timestamp) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_BLACKLIST_HANDLER", "KEY_BLACKLIST_HANDLER_BLACKLIST_LAST_UPDATE_TIMESTAMP", Long.toString(timestamp));
    }

    public void setCheckDescriptionFlag(boolean value) {
        this.checkDescriptionFlag = value;
    }
    public void setCheckDigitScriptIsEnabled(boolean value) {
        this.checkDigitScriptEnabled = value;
    }
    public void setCheckDigitScriptVersion(String version) {
        AndroidUtilAPI.setCheckDigitScriptVersion(version);
    }

    /**
     * Method for saving the connected Bluetooth device name
     */
    public void setConnectedBluetoothDevice(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_BLUETOOTH", "KEY_BLUETOOTH_DEVICE", value);
    }

    public void setContactlessEnabled(boolean contactlessEnabled) {
        this.isContactlessEnabled = contactlessEnabled;
    }

    /**
     * set Country Code
     *
     * @param countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCouponEnabled(boolean value) {
        this.couponEnabled = value;
    }

    /**
     * Method for saving the retrieved values for currencyCode
     */
    public void setCurrencyCode(String value) {
        currencyCode = value;
    }

    public void setCurrencyCodeList(List<String> currencyCodeList) { this.currencyCodeList = currencyCodeList; }

    /**
     * Method for saving the retrieved exponent
     */
    public void setCurrencyExponent(String value) {
        currencyExponent = value;
    }

    public void setCurrencyWithoutDecimal(boolean currencyWithoutDecimal) {
        this.currencyWithoutDecimal = currencyWithoutDecimal;
    }

    /** Method to enable / disable custom first time login
     * @param flag true corresponds to custom first time login
     */
    public void setCustomFirstTimeLogin(boolean flag) {
        customFirstTimeLoginFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_LOGIN_IS_CUSTOM_FIRST_TIME_LOGIN", customFirstTimeLoginFlag);
    }

    /**
     * Method for saving custom merchant ID
     * @param value value to save
     */
    public void setCustomMerchantID(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_CUSTOM_MERCHANT_ID", value);
    }

    /**
     * Method for saving the Custom Terminal ID
     * @param	value 	Value of Custom Terminal ID to save
     */
    public void setCustomTerminalID(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_CUSTOM_TERMINAL_ID", value);
    }

    /**
     * Set customerType
     * @param value value of customerType
     */
    public void setCustomerType(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_CUSTOMER_TYPE", value);
    }

    public void setDebitOptIn(boolean debitOptIn) {
        this.debitOptIn = debitOptIn;
        // The reader API is updated along with the field so that both stay in sync. ReaderHandler
        // must already be set up.
        ReaderHandler.getLocalReaderApi().setDebitOptIn(debitOptIn);
    }

    /**
     * Method for setting default answer type
     * @param defaultAnswerType default answer type for custom first time login
     */
    public void setDefaultAnswerType(String defaultAnswerType) {
        this.defaultAnswerType = defaultAnswerType;
    }

    /**
     * Method for setting default question for custom first time login
     * @param defaultQuestion default question for custom first time login
     */
    public void setDefaultQuestion(String defaultQuestion) {
        this.defaultQuestion = defaultQuestion;
    }

    /**
     * Method for setting default question code
     * @param defaultQuestionCode default question code for custom first time login
     */
    public void setDefaultQuestionCode(String defaultQuestionCode) {
        this.defaultQuestionCode = defaultQuestionCode;
    }

    /**
     * Method for saving the retrieved values for developer ID
     * @param	value 	Value of developer ID to save
     */
    public void setDeveloperID(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_DEVELOPER_ID", value);
    }

    /**
     * Method for saving the retrieved values for device ID
     * @param	value 	Value of device ID
     */
    public void setDeviceID(String value) {
        deviceID = value;
    }

    public void setEReceiptEnabled (boolean eReceiptEnabled) {
        this.eReceiptEnabled = eReceiptEnabled;
    }

    public void setEppEnabled(boolean value) {
        eppEnabled = value;
    }

    /**
     * Enable / disable fallback status
     * @param flag true for enable fallback
     */
    public void setFallBackEnabled (boolean flag) {
        fallBackEnabled = flag;
    }

    /**
     * Enable / disable fasstap flag
     * @param flag true for fasstap supported
     */
    public void setFasstapSupported(boolean flag) {
        fasstapSupportedFlag = String.valueOf(flag);
        // The flag is stored before the reader handler is reset, so the reset sees the new support
        // mode.
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_IS_FASSTAP_SUPPORTED", fasstapSupportedFlag);
        //init readerhandler with captured flag
        ReaderHandler.getInstance().resetReaderHandler(flag);
    }

    /** Method to enable / disable fingerprint
     * @param flag true corresponds to enable fingerprint
     */
    public void setFingerprintEnabled(boolean flag) {
        fingerprintEnabledFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_ENABLE_FINGER_PRINT", fingerprintEnabledFlag);
    }

    /** Method to enable / disable first time login
     * @param flag true corresponds to first time login
     */
    public void setFirstTimeLogin(boolean flag) {
        firstTimeLoginFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_FIRST_TIME_LOGIN", firstTimeLoginFlag);
    }

    /**
     * Method for saving Hardware Serial Number
     * @param	value 	Value of Hardware Serial Number to save
     */
    public void setHardwareSerialNo(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_HARDWARE_SERIAL_NO", value);
    }

    public void setHasCampaign(boolean value) {
        this.hasCampaign = value;
    }

    /**
     * Method for saving the retrieved values for heartbeatRefreshInterval
     * @param	value 	Value of heartbeatRefreshInterval
     */
    public void setHeartbeatRefreshInterval(int value) {
        heartbeatRefreshInterval = value;
    }

    /** Method to set if it is first time login after registration.
     * @param flag true corresponds to new user
     */
    public void setIsNewUser(boolean flag) {
        newUserFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER", "KEY_USER_IS_NEW_USER", newUserFlag);
    }

    public void setKeyInjectedDateTimeMilis(String value) {
        keyInjectedTimestamp = value;
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_FASSTAP", "FTKeyInjectedTimestamp", value);
    }

    public void setKobTransactionLimit(String value) {
        kobTransactionLimit = value;
    }

    /**
     * Set the latest notification time
     * @param triggerTime  latest notification time
     */
    public void setLatestNotificationTimeInMilis(String triggerTime) {
        latestNotificationTime = triggerTime;
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER", "KEY_USER_LATEST_NOTIFICATION_TIME", triggerTime);
    }

    public void setLoggedIn(boolean flag) {
        loggedInFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER", "KEY_USER_IS_LOGGED_IN", loggedInFlag);
    }

    public void setLoginModeID(int value) {
        // Stored only in memory. It is lost on restart, and getLoginModeID then returns 0.
        loginModeId = String.valueOf(value);
    }

    /** Method to enable / disable login / register prompted
     * @param flag true corresponds to prompted
     */
    public void setLoginRegisterPrompted(boolean flag) {
        loginRegisterPromptedFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER", "KEY_USER_LOGIN_REGISTER_PROMPTED",loginRegisterPromptedFlag);
    }

    /**
     * Set magstripeEnabled
     * @param magstripeEnabled indicate if magstripe type is enabled
     */
    public void setMagstripeEnabled(boolean magstripeEnabled) {
        this.magstripeEnabled = magstripeEnabled;
    }

    /**
     * Method for setting value of maxChipRetryCountAllow
     * @param maxChipRetryCountAllow total value of allowable chip retry count for the request
     */
    public void setMaxChipRetryCountAllow (int maxChipRetryCountAllow) {
        this.maxChipRetryCountAllow = maxChipRetryCountAllow;
    }
    public void setMaxClearSignatureCountAllow(int value) {
        // Writes through sharedInstance rather than this, so it depends on getInstance having run.
        sharedInstance.maxClearSignatureCountAllow = value;
    }
    /**
     * Method for setting value of maxMagneticStripeRetryCountAllow
     * @param maxMagneticStripeRetryCountAllow total value of allowable magnetic stripe retry count for the request
     */
    public void setMaxMagneticStripeRetryCountAllow (int maxMagneticStripeRetryCountAllow) {
        this.maxMagneticStripeRetryCountAllow = maxMagneticStripeRetryCountAllow;
    }

    /**
     * Method for saving the retrieved values for merchant ID
     * @param	value 	Value of Merchant ID to save
     */
    public void setMerchantID(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_MERCHANT_ID" , value);
    }

    /**
     * Method for saving the retrieved values for merchantSettingsAllowed
     * @param	value 	Value of merchantSettingsAllowed
     */
    public void setMerchantSettingsAllowed(int value) {
        merchantSettingsAllowed = value;
    }
    /** Method to enable / disable mpos
     * @param flag true corresponds to enable mpos
     */
    public void setMposSupported(boolean flag) {
        mposSupportedFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_IS_MPOS_SUPPORTED", mposSupportedFlag);
    }

    /**
     * Set notification badge count of user
     * @param notificationBadgeCount  notification badge count in user profile
     */
    public void setNotificationBadgeCount(int notificationBadgeCount) {
        this.notificationBadgeCount = String.valueOf(notificationBadgeCount);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_NOTIFICATION_BADGE_COUNT", this.notificationBadgeCount);
    }
    /**
     * Save notification token
     * @param token notification token
     */
    public void setNotificationToken(String token) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER", "KEY_USER_NOTIFICATION_TOKEN", token);
        notificationToken = token;
    }

    public void setOfflineMode(boolean value) {
        offlineMode = value;
    }

    /** Method for saving partner code
     * @param value  Value of Partner Code to save
     */
    public void setPartnerCode(String value) {
        this.partnerCode = value;
    }
    public void setPaymentAlertTransactionLimit(String paymentAlertTransactionLimit) {
        this.paymentAlertTransactionLimit = paymentAlertTransactionLimit;
    }

    public void setPaymentMethodList(List<PaymentMethodDAO> paymentMethodList) {
        // Stores the caller's list reference, not a copy. Passing null replaces the empty default.
        sharedInstance.paymentMethodList = paymentMethodList;
    }

    public void setPaymentSettingList(List<PaymentSettingsVO> paymentSettingsList) {
        this.paymentSettingList = paymentSettingsList;
        // The reader receives the same list reference as this object.
        ReaderHandler.getLocalReaderApi().setPaymentSettingsVO(paymentSettingsList);
    }

    public void setPaymentTimeout(int paymentTimeout) {
        this.paymentTimeout = paymentTimeout;
        // The reader API receives the same timeout so that both stay in sync.
        ReaderHandler.getLocalReaderApi().setPaymentTimeout(paymentTimeout);
    }

    public void setPaymentTransactionLimit(String paymentTransactionLimit) {
        this.paymentTransactionLimit = paymentTransactionLimit;
    }

    public void setPaymentUserInputTimeout(int paymentUserInputTimeout) {
        this.paymentUserInputTimeout = paymentUserInputTimeout;
        // The reader API receives the same timeout so that both stay in sync.
        ReaderHandler.getLocalReaderApi().setPaymentUserInputTimeout(this.paymentUserInputTimeout);
    }

    /** Method to enable / disable permission access prompted
     * @param flag true corresponds to prompted
     */
    public void setPermissionAccessPrompted(boolean flag) {
        permissionAccessPromptedFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_PERMISSION_ACCESS_PROMPTED", permissionAccessPromptedFlag);
    }

    public void setPermitManualLogin(boolean permitManualLogin) {
        this.permitManualLogin = permitManualLogin;
    }

    public void setPinPaymentDisabled(boolean pinPaymentDisabled) {
        this.pinPaymentDisabled = pinPaymentDisabled;
        // The reader API receives the same flag so that both stay in sync.
        ReaderHandler.getLocalReaderApi().setPinPaymentDisabled(this.pinPaymentDisabled);
    }

    /**
     * set QR Refund enabled
     *
     * @param qrRefundEnabled
     */
    public void setQRRefundEnabled(boolean qrRefundEnabled) {
        this.qrRefundEnabled = qrRefundEnabled;
    }

    //Merchant based transaction amount limit
    public void setQrTransactionLimit(String qrTransactionLimit) {
        this.qrTransactionLimit = qrTransactionLimit;
    }

    /**
     * Method for setting question for custom first time login
     * @param question question for custom first time login
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Method for setting question code for custom first time login
     * @param questionCode question code for custom first time login
     */
    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    /**
     * Method for saving the reader status
     */
    public void setReaderStatus(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_READER_STATUS", value);
    }

    public void setRecurringMidList(List<String> recurringMidList) {
        this.recurringMidList = recurringMidList;
    }

    public void setRecurringPaymentEnabled(boolean recurringPaymentEnabled) {
        this.recurringPaymentEnabled = recurringPaymentEnabled;
    }

    /**
     * @param refundEnabled the refundEnabled to set
     */
    public void setRefundEnabled(boolean refundEnabled) {
        this.refundEnabled = refundEnabled;
    }
    public void setRefundLimitPerTransaction(String refundLimitPerTransaction) {
        this.refundLimitPerTransaction = refundLimitPerTransaction;
    }

    public void setRetailEnabled(boolean retailEnabled) {
        this.retailEnabled = retailEnabled;
    }

    /**
     * Method for saving the secure token
     * @param value secure token
     */
    public void setSecureToken(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SECURE_TOKEN", value);
    }

    /**
     * Method for setting selected locale
     * @param value ex: en
     */
    public void setSelectedLocale (String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_LOCALE", "KEY_LANGUAGE_SELECTED_LOCALE", value);
    }

    /**
     * Set Shop Address
     * @param value value to save
     */
    public void setShopAddress(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SHOP_ADDRESS", value);
    }

    /**
     * Set Shop Logo
     * @param value value to save
     */
    public void setShopLogo(Bitmap value) {
        // A null bitmap stores null. The stored value is Base64 text, which getShopLogo decodes.
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SHOP_LOGO", (value != null ? UIUtil.convertBitmapToBase64String(value) : null) );
    }

    /**
     * Set Shop Name
     * @param value value to save
     */
    public void setShopName(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SHOP_NAME", value);
    }

    /**
     * Set Shop Photo
     * @param value value to save
     */
    public void setShopPhoto(Bitmap value) {
        // A null bitmap stores null. The stored value is Base64 text, which getShopPhoto decodes.
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SHOP_PHOTO", (value != null ? UIUtil.convertBitmapToBase64String(value) : null) );
    }

    public void setShowTutorial(String page, boolean flag) {
        // The page string is used directly as the preference key, so it has to stay stable between
        // calls.
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER", page, String.valueOf(flag));
    }

    public void setSignatureScreenOrientation(int signatureScreenOrientation) {
        this.signatureScreenOrientation = signatureScreenOrientation;
    }
    public void setSupportedCardSchemes(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_SUPPORTED_CARD_SCHEMES", value);
    }


    /**
     * Method for saving the retrieved surcharge list
     * @param	surchargeList 	list of surcharges
     */
    public void setSurchargeList(List<SurchargeDAO> surchargeList) {
        // Writes through sharedInstance rather than this, so it depends on getInstance having run.
        sharedInstance.surchargeList = surchargeList;
    }
    /**
     * Method for saving the retrieved values for terminal ID
     * @param	value 	Value of Terminal ID to save
     */
    public void setTerminalID(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_TERMINAL_ID", value);
    }

    public void setTippingByAmountEnabled(boolean tippingByAmountEnabled) {
        this.tippingByAmountEnabled = tippingByAmountEnabled;
    }
    public void setTippingByPercentage(String tippingByPercentage) {
        this.tippingByPercentage = tippingByPercentage;
    }

    /** Method to enable / disable tnc confirmed
     * @param flag true corresponds to confirmed
     */
    public void setTncConfirmed(boolean flag) {
        tncConfirmedFlag = String.valueOf(flag);
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_SETTING", "KEY_USER_SETTINGS_IS_CONFIRM_TNC", tncConfirmedFlag);
    }

    public void setTodaySales(String todaySales) { this.todaySales = todaySales; }
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionRequestID(String transactionRequestID) {
        this.transactionRequestID = transactionRequestID;
    }

    /**
     * Method for saving the retrieved values for UDID
     * @param	value 	Value of UDID to save
     */
    public void setUdid(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_UDID" , value);
    }

    /**
     * Method for saving the retrieved values for UserID
     * @param	value 	Value of User ID to save
     */
    public void setUserID(String value) {
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_USER_ID" , value);
    }

    /**
     * Method for saving the retrieved values for version
     * @param	value 	Value of SDK Version to save
     */
    public void setVersionNo(String value) {
        versionNo = value;
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_VERSION_NO", value);
    }

    public boolean shouldShowTutorial(String page) {
        String show = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", page);
        if(CoreInitializer.getLogger().isDebugEnabled()) {
            CoreInitializer.getLogger().debug("shouldShowTutorial: %s %s", page, show);
        }
        // A page with no stored value shows its tutorial. getLogger must be non-null here, because
        // this call, unlike getUserDataKey, does not check it.
        return StringFormatUtil.isEmptyString(show) || Boolean.parseBoolean(show);
    }

    /**
     * update to latest  acceptance id passed
     * @param value it contains current acceptance id
     * @throws SSError
     */
    public void updateToLatestAcceptanceId(String value)  throws SSError{
        // Forwards to the current session object, which may be a different instance from this one.
        MposSessionData.getSessionData().updateToLatestAcceptanceId(value);
    }
}

/*
 * Holds a flat, mutable set of fields named for login, activation and terminal setup: identifiers,
 * PINs and hashes, flags, and lists of applications, parameters, payment settings and other
 * configuration. It builds on ServiceDAO. Each setter stores its argument as given and each getter
 * returns that same reference, so the object does no validation and needs no call order. Fields
 * carry one of two Gson exclusion annotations from the parser package, or neither. The only
 * computed results are isFasstapSupported and isMposSupported, which read Boolean flags out of
 * supportedDeviceList.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.GroupAppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ParameterDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentMethodDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentSettingsDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QuickAmountDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SurchargeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.UserSessionCreatedDataDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * There is no constructor, so every field starts at its Java default: null for objects, false for
 * booleans, 0 for ints. A fresh instance therefore reports both device flags as false.
 */
public class LoginModelDAO extends ServiceDAO {

    //region [ SET METHOD ]

    //data
    private String acceptanceId;
    private String activationCode;
    private String adminUserID;
    private String adminUserPIN;
    /**
     * GsonExclusionSerializer sits only on isAuthenticationRequired, loginBiometricHash and
     * userPIN. GsonExclusionDeserializer sits on isFirstTimeLogin, isNormalActivation, MID, TID,
     * userRoleTypeId, supportedDeviceList and userSessionCreatedData. Moving a field between these
     * groups, or dropping its annotation, changes how that parser handles it.
     */
    @GsonExclusionSerializer
    private boolean isAuthenticationRequired;
    private boolean isConfirmLogin;
    private boolean isConfirmTnc;
    @GsonExclusionDeserializer
    private boolean isFirstTimeLogin;
    @GsonExclusionDeserializer
    private boolean isNormalActivation;
    @GsonExclusionSerializer
    private String loginBiometricHash;
    /**
     * Plain int with no range check. Until setLoginMode is called it holds 0.
     */
    private int loginMode;
    /**
     * The capitalised field is paired with setMd5Hash and getMD5Hash. Code that finds accessors by
     * name must use those exact spellings.
     */
    private String MD5Hash;
    @GsonExclusionDeserializer
    private String MID;
    private String newPIN;
    @GsonExclusionDeserializer
    private String TID;
    private String readerVersion;
    @GsonExclusionSerializer
    private String userPIN;
    @GsonExclusionDeserializer
    private int userRoleTypeId;
    @GsonExclusionDeserializer
    private Map<String, Boolean> supportedDeviceList;

    private String countryCode;
    private UserProfileDAO userProfile;

    /**
     * The list fields start as null, not as empty lists. A getter called before its setter returns
     * null, so callers must check for null before iterating.
     */
    private List<AppTerminalDAO> applicationList = null;
    private List<GroupAppTerminalDAO> groupApplicationList = null;
    private List<ParameterDAO> parameterList = null;
    /**
     * Uses the same element type, AppTerminalDAO, as applicationList, but it is filled and read
     * through its own setter and getter.
     */
    private List<AppTerminalDAO> keyCheckValueList = null;
    private List<String> serialNoList = null;
    private List<String> currencyCodeList = null;
    private List<String> featureList = null;
    private List<PaymentSettingsDAO> paymentSettingsList = null;
    private List<ParameterDAO> supportedServiceList = null;
    private List<QuickAmountDAO> quickAmountList = null;
    private List<String> recurringMidList = null;
    private String notificationToken = null;

    private List<PaymentMethodDAO> paymentMethodList = null;
    private String mobileNo = null;
    private String email = null;
    /**
     * Unlike the other collections this is a single String. Any splitting into separate schemes
     * happens outside this class.
     */
    private String supportedCardSchemes = null;
    private List<SurchargeDAO> surchargeSettingList = null;


    @GsonExclusionDeserializer
    private UserSessionCreatedDataDAO userSessionCreatedData;


    public void setAcceptanceId(String acceptanceId) {
        this.acceptanceId = acceptanceId;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setAdminUserID(String adminUserID) {
        this.adminUserID = adminUserID;
    }

    public void setAdminUserPIN(String adminUserPIN) {
        this.adminUserPIN = adminUserPIN;
    }

    /**
     * Setters keep the caller's list reference without copying it. Later changes to that list by
     * the caller show up through this object, and passing null clears the field.
     */
    public void setApplicationList(List<AppTerminalDAO> applicationList) {
        this.applicationList = applicationList;
    }

    public void setAuthenticationRequired(boolean isAuthenticationRequired) {
        this.isAuthenticationRequired = isAuthenticationRequired;
    }

    public void setConfirmLogin(boolean isConfirmLogin) {
        this.isConfirmLogin = isConfirmLogin;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCodeList(List<String> currencyCodeList) {
        this.currencyCodeList = currencyCodeList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeatureList(List<String> featureList) {
        this.featureList = featureList;
    }

    public void setFirstTimeLogin(boolean isFirstTimeLogin) {
        this.isFirstTimeLogin = isFirstTimeLogin;
    }

    public void setGroupApplicationList(List<GroupAppTerminalDAO> groupApplicationList) {
        this.groupApplicationList = groupApplicationList;
    }

    /**
     * This flag uses the prefix set/getIsConfirmTnc, while isConfirmLogin uses
     * setConfirmLogin/isConfirmLogin. Callers must match each flag's own naming.
     */
    public void setIsConfirmTnc(boolean isConfirmTnc) {
        this.isConfirmTnc = isConfirmTnc;
    }

    public void setKeyCheckValueList(List<AppTerminalDAO> keyCheckValueList) {
        this.keyCheckValueList = keyCheckValueList;
    }

    public void setLoginBiometricHash(String loginBiometricHash) {
        this.loginBiometricHash = loginBiometricHash;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public void setMd5Hash(String md5Hash) {
        MD5Hash = md5Hash;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNewPIN(String newPIN) {
        this.newPIN = newPIN;
    }

    public void setNormalActivation(boolean normalActivation) {
        isNormalActivation = normalActivation;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public void setParameterList(List<ParameterDAO> parameterList) {
        this.parameterList = parameterList;
    }

    public void setPaymentMethodList(List<PaymentMethodDAO> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }

    public void setPaymentSettingsList(List<PaymentSettingsDAO> paymentSettingsList) {
        this.paymentSettingsList = paymentSettingsList;
    }

    public void setQuickAmountList(List<QuickAmountDAO> quickAmountList) {
        this.quickAmountList = quickAmountList;
    }

    public void setReaderVersion(String readerVersion) {
        this.readerVersion = readerVersion;
    }

    public void setRecurringMidList(List<String> recurringMidList) {
        this.recurringMidList = recurringMidList;
    }

    /**
     * The parameter name snList differs from the field name, but the value is stored as
     * serialNoList all the same.
     */
    public void setSerialNoList(List<String> snList) {
        this.serialNoList = snList;
    }

    public void setSupportedCardSchemes(String supportedCardSchemes) {
        this.supportedCardSchemes = supportedCardSchemes;
    }

    /**
     * Passing null, or a map that lacks a flag key, makes the matching capability check return
     * false rather than throw.
     */
    public void setSupportedDeviceList(Map<String, Boolean> supportedDeviceList) {
        this.supportedDeviceList = supportedDeviceList;
    }

    public void setSupportedServiceList(List<ParameterDAO> supportedServiceList) {
        this.supportedServiceList = supportedServiceList;
    }

    public void setSurchargeSettingList(List<SurchargeDAO> surchargeSettingList) {
        this.surchargeSettingList = surchargeSettingList;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public void setUserPIN(String userPIN) {
        this.userPIN = userPIN;
    }

    public void setUserSessionCreatedData(UserSessionCreatedDataDAO userSessionCreatedData) {
        this.userSessionCreatedData = userSessionCreatedData;
    }

    //endregion

    //region [ GET METHOD ]

    public String getAcceptanceId() {
        return acceptanceId;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getAdminUserID() {
        return adminUserID;
    }

    public String getAdminUserPIN() {
        return adminUserPIN;
    }

    /**
     * Returns the stored reference itself, so mutating the returned list changes this object's
     * state.
     */
    public List<AppTerminalDAO> getApplicationList() {
        return applicationList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<String> getCurrencyCodeList() {
        return currencyCodeList;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    public List<GroupAppTerminalDAO> getGroupApplicationList() {
        return groupApplicationList;
    }

    /**
     * Paired with setIsConfirmTnc. There is no isConfirmTnc() accessor.
     */
    public boolean getIsConfirmTnc() {
        return isConfirmTnc;
    }

    public List<AppTerminalDAO> getKeyCheckValueList() {
        return keyCheckValueList;
    }

    public String getLoginBiometricHash() {
        return loginBiometricHash;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public String getMD5Hash() {
        return MD5Hash;
    }

    public String getMID() {
        return MID;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getNewPIN() {
        return newPIN;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public List<ParameterDAO> getParameterList() {
        return parameterList;
    }

    public List<PaymentMethodDAO> getPaymentMethodList() {
        return paymentMethodList;
    }

    public List<PaymentSettingsDAO> getPaymentSettingsList() {
        return paymentSettingsList;
    }

    public List<QuickAmountDAO> getQuickAmountList() {
        return quickAmountList;
    }

    public String getReaderVersion() {
        return readerVersion;
    }

    public List<String> getRecurringMidList() {
        return recurringMidList;
    }

    public List<String> getSerialNoList() {
        return serialNoList;
    }

    public String getSupportedCardSchemes() {
        return supportedCardSchemes;
    }

    public Map<String, Boolean> getSupportedDeviceList() {
        return supportedDeviceList;
    }

    public List<ParameterDAO> getSupportedServiceList() {
        return supportedServiceList;
    }

    public List<SurchargeDAO> getSurchargeSettingList() {
        return surchargeSettingList;
    }

    public String getTID() {
        return TID;
    }

    public String getUserPIN() {
        return userPIN;
    }

    public UserSessionCreatedDataDAO getUserSessionCreatedData() {
        return userSessionCreatedData;
    }

    /**
     * The getter is named for the field without its is prefix doubled. setAuthenticationRequired
     * is its setter.
     */
    public boolean isAuthenticationRequired() {
        return isAuthenticationRequired;
    }

    public boolean isConfirmLogin() {
        return isConfirmLogin;
    }

    /**
     * Each of the three conditions guards the next. A null map short-circuits before any lookup. A
     * missing key gives null, and unboxing that null would throw NullPointerException, so it is
     * tested first. Worked cases: map null gives false; {"isMposSupported": true} gives false
     * here; {"isFasstapSupported": false} gives false; {"isFasstapSupported": true} gives true.
     */
    public boolean isFasstapSupported() {
        return (supportedDeviceList != null) && (supportedDeviceList.get("isFasstapSupported") != null) && supportedDeviceList.get("isFasstapSupported");
    }

    public boolean isFirstTimeLogin() {
        return isFirstTimeLogin;
    }

    /**
     * Same three-step guard as isFasstapSupported, on the key "isMposSupported". The two flags are
     * independent, so a map {"isFasstapSupported": true, "isMposSupported": true} makes both
     * checks true.
     */
    public boolean isMposSupported() {
        return (supportedDeviceList != null) && (supportedDeviceList.get("isMposSupported") != null) && supportedDeviceList.get("isMposSupported");
    }

    public boolean isNormalActivation() {
        return isNormalActivation;
    }

    //endregion
}

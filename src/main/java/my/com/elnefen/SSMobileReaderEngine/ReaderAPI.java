/*
 * Holds the settings a card reader session works from, joining a ReaderConfigVO fixed at
 * construction with per-transaction values that callers set and read back. Getters for
 * configuration such as currency codes, crypto provider, loggers, executor, simulation and kernel
 * flags forward straight to that config object. Amount, card type, refund and quick-chip flags,
 * timeouts, selected MID, user ID and Bluetooth device name live in fields here. setReaderList is
 * the one setter that writes into the config object instead of a field. Fields not yet set keep
 * Java defaults: null for references, false for booleans and 0 for ints.
 */
package my.com.elnefen.SSMobileReaderEngine;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandlerProvider;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentSettingsVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.BaseReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PINEncryptMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PINISOFormat;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoProviderType;

public final class ReaderAPI {
    /**
     * Set once by the constructor, which rejects null, and never reassigned, so every forwarding
     * getter below can dereference it without a check.
     */
    private ReaderConfigVO readerConfig;
    private Context currentContext;
    private String selectedMID;
    /**
     * Kept per instance and separate from the currency settings read from readerConfig; false
     * until setIsCurrencyWithoutDecimal is called.
     */
    private boolean isCurrencyWithoutDecimal;

    private boolean permissionRecordAudioEnabled;
    private boolean permissionWriteExtStorageEnabled;
    private boolean pinPaymentDisabled;

    private boolean quickChip;
    private boolean refund;
    /**
     * Holds the same list object given to setPaymentSettingsVO, with no copy made, so later edits
     * the caller makes to that list are visible through getPaymentSettingsVO.
     */
    private List<PaymentSettingsVO> paymentSettingsVO;
    /**
     * Both timeouts are plain ints stored exactly as passed, with no range check, and read 0 until
     * their setters run.
     */
    private int paymentTimeout;
    private int paymentUserInputTimeout;
    /**
     * Amount and offline card limit are kept as text exactly as given; nothing here parses or
     * validates them.
     */
    private String amount;
    /**
     * Typed as Object, so code calling getStoredPaymentServiceDataVO must cast the result to use
     * anything beyond Object's own methods.
     */
    private Object storedPaymentServiceDataVO;
    private boolean debitOptIn;
    private String offlineCardLimit;

    private CardType cardType;

    private String userID;

    private String connectedBluetoothDevice;

    // Default reader IO type keyed by reader type name
    private HashMap<String,String> defaultReaderIOTypes;
    private boolean unusedFlag;

    /**
     * Constructor of Reader API that configure Reader Configuration Model (ReaderConfigVO) to ReaderAPI
     * @param readerConfig Reader Configuration Model
     */
    public ReaderAPI(final ReaderConfigVO readerConfig) {
        // Failing here keeps readerConfig non-null for the lifetime of the instance, which all
        // configuration getters rely on.
        if(readerConfig == null) {
            throw new IllegalArgumentException();
        }
        this.readerConfig = readerConfig;

    }


    /**
     * Executor service to be used by Reader SDK
     * @return Executor Service
     */
    public ExecutorService executors() {
        // Returns whatever executor the config holds; this class neither creates nor shuts it
        // down.
        return this.readerConfig.getExecutorService();
    }

    public String getAmount() {
        return amount;
    }

    /**
     * App Context that is using Reader API
     * @return App Context
     */
    public Context getAppContext() {
        return this.readerConfig.getAppContext();
    }

    public CardType getCardType() {
        return cardType;
    }

    public String getConnectedBluetoothDevice() {
        return connectedBluetoothDevice;
    }

    public CryptoProviderType getCryptoProvider() {
        return this.readerConfig.getCryptoProvider();
    }

    public String getCurrency() {
        return this.readerConfig.getCurrency();
    }

    /**
     * Get Current Context (Activity) using ReaderAPI
     * @return Activity using ReaderAPI
     */
    public Context getCurrentContext() {
        return currentContext;
    }

    /**
     * Maps a handler type to its default IO type through the map given to setDefaultReaderIOTypes,
     * keyed by the handler's reader type name.
     */
    public ReaderIOType getDefaultReaderIOType(final ReaderHandlerType readerHandlerType) {
        if(this.defaultReaderIOTypes != null) {
            // readerHandlerType must be non-null, since its name is read before the lookup; a name
            // with no entry in the map passes null on to ReaderIOType.fromValue.
            String readerIOType = this.defaultReaderIOTypes.get(readerHandlerType.getReaderTypeName());
            return ReaderIOType.fromValue(readerIOType);
        }
        // Reached when setDefaultReaderIOTypes was never called or was given null.
        return null;
    }

    public String getDrawableBtnOkColor() {
        return this.readerConfig.getDrawableBtnOkColor();
    }

    public boolean getIsAPDUCryptOn() {
        return this.readerConfig.getIsAPDUCryptOn();
    }

    public boolean getIsCurrencyWithoutDecimal() {
        return this.isCurrencyWithoutDecimal;
    }

    /**
     * Autoboxes the primitive field, so the result is never null and is false until setDebitOptIn
     * runs; the permission and PIN getters below box the same way.
     */
    public Boolean getIsDebitOptIn() {
        return debitOptIn;
    }

    public boolean getIsDebug() {
        return this.readerConfig.getIsDebug();
    }

    public boolean getIsMagstripeEnabled() {
        return this.readerConfig.getIsMagstripeEnabled();
    }

    public boolean getIsOfflineDukptOn() {
        return this.readerConfig.getIsOfflineDukptOn();
    }

    public Boolean getIsPermissionRecordAudioEnabled() {
        return permissionRecordAudioEnabled;
    }

    public Boolean getIsPermissionWriteExtStorageEnabled() {
        return permissionWriteExtStorageEnabled;
    }

    public Boolean getIsPinPaymentDisabled() {
        return pinPaymentDisabled;
    }

    public boolean getIsReaderAnalyst() {
        return this.readerConfig.getIsReaderAnalyst();
    }

    public boolean getIsSimulate() {
        return this.readerConfig.getIsSimulate();
    }

    public Logger getLogger() {
        return this.readerConfig.getLogger();
    }

    public String getOfflineCardLimit() {
        return this.offlineCardLimit;
    }

    public Boolean getOnBoardEMVKernelCustomPINEnabled() {
        return this.readerConfig.getOnBoardEMVKernelCustomPINEnabled();
    }

    public Boolean getOnBoardEMVKernelPINVerificationEnabled() {
        return this.readerConfig.getOnBoardEMVKernelPINVerificationEnabled();
    }

    public Boolean getOnBoardKernelContactProcessingEnabled() {
        return this.readerConfig.getOnBoardKernelContactProcessingEnabled();
    }

    public PINEncryptMethod getPINEncryptMethod() {
        return this.readerConfig.getPINEncryptMethod();
    }

    public PINISOFormat getPINISOFormat() {
        return this.readerConfig.getPINISOFormat();
    }

    public List<PaymentSettingsVO> getPaymentSettingsVO() {
        return paymentSettingsVO;
    }

    public int getPaymentTimeout() {
        return paymentTimeout;
    }

    public int getPaymentUserInputTimeout() {
        return this.paymentUserInputTimeout;
    }

    public Logger getPerformanceLogger() {
        return this.readerConfig.getPerformanceLogger();
    }

    public int getPlaceHolderCount() {
        return this.readerConfig.getPlaceHolderCount();
    }

    public ReaderHandlerType[] getReaderList() {
        return this.readerConfig.getReaderList();
    }

    public ReaderOnBoardKernelType getReaderOnBoardKernelType() {
        return this.readerConfig.getReaderOnBoardKernelType();
    }

    public String getSelectedMID() {
        return selectedMID;
    }

    public Object getStoredPaymentServiceDataVO() {
        return storedPaymentServiceDataVO;
    }

    public String getTerminalCountryCode() {
        return this.readerConfig.getTerminalCountryCode();
    }

    public String getTransactionCurrencyCode() {
        return this.readerConfig.getTransactionCurrencyCode();
    }

    public String getTransactionCurrencyExp() {
        return this.readerConfig.getTransactionCurrencyExp();
    }

    public String getUserID() {
        // Requires setUserID with a non-null value first, or toLowerCase throws
        // NullPointerException; lower-casing uses the default locale, and the stored value keeps
        // its original case.
        return userID.toLowerCase();
    }

    public void init(@Nullable final ReaderHandlerProvider... readerProviders) {
        // Passes the providers on to the shared BaseReaderHandler instance, the same call
        // PrinterAPI.init makes; calling with no arguments passes an empty array, while an
        // explicit null passes a null array.
        BaseReaderHandler.getInstance5().setReaderProviders(readerProviders);
    }

    public boolean isCurrencyDisplayBack() {
        return this.readerConfig.isCurrencyDisplayBack();
    }

    public boolean isFallbackMode() {
        return this.readerConfig.isFallbackMode();
    }

    public boolean isQuickChip() {
        return quickChip;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * Only stores the name; nothing here checks that a device with this name is connected.
     */
    public void setConnectedBluetoothDevice(String name) {
        this.connectedBluetoothDevice = name;
    }

    /**
     * This function is to set Current Context that is using ReaderAPI
     * @param currentContext Context that is using ReaderAPI
     */
    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }

    public void setDebitOptIn(boolean isDebitOptIn) {
        this.debitOptIn = isDebitOptIn;
    }

    public void setDefaultReaderIOTypes(HashMap<String, String> defaultReaderIOTypes) {
        // Keeps the caller's map object, so later changes to it affect getDefaultReaderIOType;
        // keys are reader type names and values are the strings passed to ReaderIOType.fromValue.
        this.defaultReaderIOTypes = defaultReaderIOTypes;
    }

    public void setIsCurrencyWithoutDecimal(boolean isCurrencyWithoutDecimal) {
        this.isCurrencyWithoutDecimal = isCurrencyWithoutDecimal;
    }

    public void setIsPermissionRecordAudioEnabled(boolean isPermissionRecordAudioEnabled) {
        this.permissionRecordAudioEnabled = isPermissionRecordAudioEnabled;
    }

    public void setIsPermissionWriteExtStorageEnabled(boolean isPermissionWriteExtStorageEnabled) {
        this.permissionWriteExtStorageEnabled = isPermissionWriteExtStorageEnabled;
    }

    public void setOfflineCardLimit(String offlineCardLimit) {
        this.offlineCardLimit = offlineCardLimit;
    }

    public void setPaymentSettingsVO(List<PaymentSettingsVO> settingsVO) {
        this.paymentSettingsVO = settingsVO;
    }

    public void setPaymentTimeout(int paymentTimeout) {
        this.paymentTimeout = paymentTimeout;
    }

    public void setPaymentUserInputTimeout(final int timeout) {
        this.paymentUserInputTimeout = timeout;
    }

    public void setPinPaymentDisabled(boolean isPinPaymentDisabled) {
        this.pinPaymentDisabled = isPinPaymentDisabled;
    }

    public void setQuickChip(boolean quickChip) {
        this.quickChip = quickChip;
    }

    public void setReaderList(final ReaderHandlerType[] readerList) {
        // Writes through to the shared readerConfig rather than a field here, so the new list is
        // what getReaderList returns and is also seen by any other holder of that config object.
        this.readerConfig.setReaderList(readerList);
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public void setSelectedMID(String selectedMID) {
        this.selectedMID = selectedMID;
    }

    public void setStoredPaymentServiceDataVO(Object storedPaymentServiceDataVO) {
        this.storedPaymentServiceDataVO = storedPaymentServiceDataVO;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean useISOCurrency() {
        return this.readerConfig.useISOCurrency();
    }
}

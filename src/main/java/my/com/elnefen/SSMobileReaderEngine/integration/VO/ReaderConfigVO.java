/*
 * Holds the settings a card reader engine is configured with. These cover which reader handlers to
 * use, the on-board kernel type, crypto provider, PIN encryption and ISO format, APDU and DUKPT
 * switches, currency and country codes, the Android context, loggers and a shared thread pool.
 * Callers fill an instance through the setters and later read it through the getters. The only
 * logic is lazy creation of the executor and null handling in the Boolean-typed setters. Anything
 * never set keeps the Java default: false for flags, zero for the count, null for references.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import my.com.elnefen.SSMobileReaderEngine.integration.type.PINEncryptMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PINISOFormat;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoProviderType;

/**
 * Mutable bean with only the implicit no-argument constructor, so every setting starts at its
 * default until a setter runs.
 */
public class ReaderConfigVO
{
    private ReaderHandlerType[] readerList;
    private ReaderOnBoardKernelType readerOnBoardKernelType;
    private CryptoProviderType cryptoProvider;

    private Context appContext;
    private Logger logger;
    private Logger performanceLogger;
    /**
     * Holds either a pool passed to setExecutorService or one built lazily by getExecutorService.
     * Being volatile is what makes the double-checked locking below correct.
     */
    private volatile ExecutorService executorService;

    private boolean isAPDUCryptOn;
    private boolean isOfflineDukptOn;
    private boolean isReaderAnalyst;
    private boolean isDebug;
    private boolean isSimulate;
    private boolean onBoardEMVKernelPINVerificationEnabled;
    private boolean onBoardEMVKernelCustomPINEnabled;
    private boolean onBoardKernelContactProcessingEnabled;
    private boolean onBoardKernelContactlessProcessingEnabled;
    private boolean isMagstripeEnabled;
    private boolean executorServiceStarted;
    private boolean fallbackMode;
    private boolean useISOCurrency;
    private PINEncryptMethod pinEncryptMethod;
    private PINISOFormat pinISOFormat;
    private String terminalCountryCode;
    private String transactionCurrencyCode;
    private String transactionCurrencyExp;
    private String currency;
    private String drawableBtnOkColor;
    /**
     * Plain count with no range check in its setter; it stays zero unless set.
     */
    private int placeHolderCount;

    private boolean currencyDisplayBack;

    public Context getAppContext()
    {
        return appContext;
    }

    public CryptoProviderType getCryptoProvider()
    {
        return cryptoProvider;
    }

    public String getCurrency()
    {
        return currency;
    }

    public String getDrawableBtnOkColor()
    {
        return drawableBtnOkColor;
    }

    /*
     * Initialize only if needed
     */
    public ExecutorService getExecutorService()
    {
        // Double-checked locking on this. The field is volatile, so the unsynchronized first
        // read sees either null or a fully built pool.
        if (executorService == null)
        {
            synchronized (this) {
                // Rechecked under the lock so that two threads that both saw null do not each
                // create a pool; only the first one in builds it.
                if (executorService == null) {
                    // A cached pool creates threads on demand and reuses idle ones. No method in
                    // this class shuts it down.
                    executorService = Executors.newCachedThreadPool();
                }
            }
        }

        // Returns the same pool on every call until setExecutorService replaces it.
        return executorService;
    }


    public boolean getIsAPDUCryptOn() { return isAPDUCryptOn; }

    public boolean getIsDebug() { return isDebug; }

    public boolean getIsMagstripeEnabled() { return isMagstripeEnabled; }

    public boolean getIsOfflineDukptOn() { return isOfflineDukptOn; }

    public boolean getIsReaderAnalyst() { return isReaderAnalyst; }

    public boolean getIsSimulate() { return isSimulate; }

    public Logger getLogger()
    {
        return logger;
    }

    public boolean getOnBoardEMVKernelCustomPINEnabled()
    {
        return onBoardEMVKernelCustomPINEnabled;
    }

    public boolean getOnBoardEMVKernelPINVerificationEnabled()
    {
        return onBoardEMVKernelPINVerificationEnabled;
    }

    /**
     * Autoboxes the primitive field, so unlike the other flag getters this returns a Boolean
     * object, but it is never null.
     */
    public Boolean getOnBoardKernelContactProcessingEnabled()
    {
        return onBoardKernelContactProcessingEnabled;
    }

    public boolean getOnBoardKernelContactlessProcessingEnabled()
    {
        return onBoardKernelContactlessProcessingEnabled;
    }

    public PINEncryptMethod getPINEncryptMethod()
    {
        return pinEncryptMethod;
    }

    public PINISOFormat getPINISOFormat()
    {
        return pinISOFormat;
    }

    public Logger getPerformanceLogger()
    {
        return performanceLogger;
    }

    public int getPlaceHolderCount() { return placeHolderCount; }

    /**
     * Returns the stored array reference itself, so changes a caller makes to its elements are
     * seen by every later reader of this config.
     */
    public ReaderHandlerType[] getReaderList()
    {
        return readerList;
    }

    public ReaderOnBoardKernelType getReaderOnBoardKernelType()
    {
        return readerOnBoardKernelType;
    }

    public String getTerminalCountryCode()
    {
        return terminalCountryCode;
    }

    public String getTransactionCurrencyCode()
    {
        return transactionCurrencyCode;
    }

    public String getTransactionCurrencyExp()
    {
        return transactionCurrencyExp;
    }

    /**
     * False unless setCurrencyDisplayBack has been called with true.
     */
    public boolean isCurrencyDisplayBack() { return currencyDisplayBack; }

    public boolean isFallbackMode()
    {
        return fallbackMode;
    }

    public void setAppContext(Context appContext)
    {
        this.appContext = appContext;
    }

    public void setCryptoProvider(CryptoProviderType cryptoProvider) {this.cryptoProvider = cryptoProvider;}

    public void setCurrency(String currency) {this.currency = currency;}

    public void setCurrencyDisplayBack(boolean currencyDisplayBack) {
        this.currencyDisplayBack = currencyDisplayBack;
    }

    public void setDrawableBtnOkColor(String drawableBtnOkColor) {this.drawableBtnOkColor = drawableBtnOkColor;}

    /**
     * Passing a pool before the first getExecutorService call stops the lazy one from being built.
     * Passing null makes the next getExecutorService call build a new cached pool.
     */
    public void setExecutorService(ExecutorService executorService) {this.executorService = executorService;}

    public void setFallbackMode(boolean fallbackMode)
    {
        this.fallbackMode = fallbackMode;
    }

    public void setIsAPDUCryptOn(boolean isAPDUCryptOn) { this.isAPDUCryptOn = isAPDUCryptOn; }

    public void setIsDebug(boolean isDebug) { this.isDebug = isDebug; }

    public void setIsMagstripeEnabled(boolean isMagstripeEnabled) { this.isMagstripeEnabled = isMagstripeEnabled; }

    public void setIsOfflineDukptOn(boolean isOfflineDukptOn) { this.isOfflineDukptOn = isOfflineDukptOn; }

    public void setIsReaderAnalyst(boolean isReaderAnalyst) { this.isReaderAnalyst = isReaderAnalyst; }

    public void setIsSimulate(boolean isSimulate) { this.isSimulate = isSimulate; }

    public void setLogger(Logger logger)
    {
        this.logger = logger;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws a
     * NullPointerException here rather than being ignored as in the contactless setter.
     */
    public void setOnBoardEMVKernelCustomPINEnabled(Boolean onBoardEMVKernelCustomPINEnabled)
    {
        this.onBoardEMVKernelCustomPINEnabled = onBoardEMVKernelCustomPINEnabled;
    }

    /**
     * Same unboxing as the custom-PIN setter: a null argument throws NullPointerException instead
     * of leaving the value unchanged.
     */
    public void setOnBoardKernelContactProcessingEnabled(Boolean onBoardKernelContactProcessingEnabled)
    {
        this.onBoardKernelContactProcessingEnabled = onBoardKernelContactProcessingEnabled;
    }

    public void setOnBoardKernelContactlessProcessingEnabled(Boolean onBoardKernelContactlessProcessingEnabled)
    {
        // a null value leaves the current setting unchanged
        if (onBoardKernelContactlessProcessingEnabled != null)
        {
            this.onBoardKernelContactlessProcessingEnabled = onBoardKernelContactlessProcessingEnabled;
        }
    }

    /**
     * Also unboxes its Boolean argument, so null throws NullPointerException. It pairs with
     * getOnBoardEMVKernelPINVerificationEnabled despite the lowercase letter in its name.
     */
    public void setonBoardEMVKernelPINVerificationEnabled(Boolean onBoardEMVKernelPINVerificationEnabled)
    {
        this.onBoardEMVKernelPINVerificationEnabled = onBoardEMVKernelPINVerificationEnabled;
    }

    public void setPINEncryptMethod(PINEncryptMethod pinEncryptMethod)
    {
        this.pinEncryptMethod = pinEncryptMethod;
    }

    public void setPINISOFormat(PINISOFormat pinISOFormat)
    {
        this.pinISOFormat = pinISOFormat;
    }

    public void setPerformanceLogger(Logger performanceLogger)
    {
        this.performanceLogger = performanceLogger;
    }

    public void setPlaceHolderCount(int placeHolderCount)
    {
        this.placeHolderCount = placeHolderCount;
    }

    /**
     * Stores the caller's array without copying, so later edits to that array change this
     * configuration too.
     */
    public void setReaderList(ReaderHandlerType[] readerList)
    {
        this.readerList = readerList;
    }

    public void setReaderOnBoardKernelType(ReaderOnBoardKernelType readerOnBoardKernelType)
    {
        this.readerOnBoardKernelType = readerOnBoardKernelType;
    }

    public void setTerminalCountryCode(String terminalCountryCode)
    {
        this.terminalCountryCode = terminalCountryCode;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode)
    {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    public void setTransactionCurrencyExp(String transactionCurrencyExp)
    {
        this.transactionCurrencyExp = transactionCurrencyExp;
    }

    /**
     * The matching getter is useISOCurrency(), which has no get or is prefix.
     */
    public void setUseISOCurrency(boolean useISOCurrency) { this.useISOCurrency = useISOCurrency; }

    /**
     * Reads the flag stored by setUseISOCurrency; false by default.
     */
    public boolean useISOCurrency()
    {
        return useISOCurrency;
    }

}

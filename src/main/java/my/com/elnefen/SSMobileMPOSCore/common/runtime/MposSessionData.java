/*
 * Keeps session values in one lazily created singleton: identity ids, tokens, nonce, session
 * strings and the ids of transactions awaiting reversal or completion. Each value has an in-memory
 * cache backed by a SharedPreferences entry. Getters load the cache on first use, and savers write
 * both the cache and storage. Session, token and nonce entries are encrypted with the user data
 * key, while the transaction ids and TokenL2 are stored without it. The reset methods wipe the
 * session store and can reload the caches first so restoreSessionValues writes them back. The two
 * identity methods check data stored under the device key to decide whether to wipe and rebuild
 * user data.
 */
package my.com.elnefen.SSMobileMPOSCore.common.runtime;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.StorageUtil;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.keys.KeyHandler;
import my.com.elnefen.SSMobileMPOSCore.util.KeystoreResetException;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

import org.junit.Assert;

/**
 * Extends the user data handler so that merchant, terminal and user ids gain in-memory caches
 * while their storage stays in the superclass.
 */
public class MposSessionData extends SSMobileMPOSCoreUserDataHandler {
    /**
     * Written only inside the synchronized getter below.
     */
    private static MposSessionData instance = null;

    /**
     * Each cache starts null, meaning not loaded yet; sessionCache only records the last value
     * read by getSession.
     */
    private String nonceCache = null;
    private String refundReversalTrxIdCache = null;
    private String reversalTrxIdCache = null;
    private String salesCompletionReversalTrxIdCache = null;
    private String merchantIdCache = null;
    private String terminalIdCache = null;
    private String tcTrxIdCache = null;
    private String tokenCache = null;
    private String tokenL2Cache = null;
    private String userIdCache = null;
    private String voidRefundReversalTrxIdCache = null;
    private String voidReversalTrxIdCache = null;
    private String sessionCache = null;

    private MposSessionData() {
        // The constructor is private and reached only from getSessionData, so this check throws an
        // AssertionError only if a second construction gets past that guard.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Lazy and synchronized, so only one instance is constructed even when threads race on the
     * first call.
     */
    static public synchronized MposSessionData getSessionData() {
        if (instance == null) {
            instance = new MposSessionData();
        }

        return instance;
    }

    /**
     * Null or empty input returns null; anything else is AES-encrypted with the runtime key
     * CoreInitializer sets from RUNTIME_KEY, with key and data both hex-encoded.
     */
    static public String encrypt(String inputStringForEncryption) {
        if ((inputStringForEncryption != null) && (inputStringForEncryption.length() != 0)) {
            return CryptoUtil.AES.encrypt(inputStringForEncryption, CryptoUtil.AES.getRuntimeKeyDefault(), CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);
        }

        return null;
    }

    /**
     * Mirror of encrypt using the same key and encoding, so only text encrypted under the same
     * runtime key decodes; null or empty input gives null.
     */
    static public String decrypt(String inputStringForDecryption) {
        if ((inputStringForDecryption != null) && (inputStringForDecryption.length() != 0)) {
            return CryptoUtil.AES.decrypt(inputStringForDecryption, CryptoUtil.AES.getRuntimeKeyDefault(), CryptoUtil.EncodingMode.EncodingModeHexKeyHexData);
        }

        return null;
    }

    @Override
    public void clearSharedPreferences() {
        // The superclass clears stored data first; then the three identity caches are dropped so
        // the next getter reads storage again instead of returning stale ids.
        super.clearSharedPreferences();

        // Clear our non-persistent caches as well.
        merchantIdCache  = null;
        terminalIdCache  = null;
        userIdCache  = null;
    }

    @Override
    public String getMerchantID() {
        // A null from storage is not cached, so until an id is stored, every call goes back to the
        // superclass.
        if (merchantIdCache == null) {
            merchantIdCache = super.getMerchantID();
        }

        return merchantIdCache;
    }

    @Override
    public String getTerminalID() {
        if (terminalIdCache == null) {
            terminalIdCache = super.getTerminalID();
        }

        return terminalIdCache;
    }

    /**
     * Only delegates; the returned key encrypts the session, nonce and token entries below, and
     * its SSError is passed on by those methods.
     */
    @Override
    protected String getUserDataKey() throws SSError {
        return super.getUserDataKey();
    }

    @Override
    public String getUserID() {
        if (userIdCache == null) {
            userIdCache = super.getUserID();
        }

        return userIdCache;
    }

    public String getSession(String sessionKey) throws SSError {
        // Cache data in memory
        String sessionKeyToUse  = "KEY_SESSION_HANDLING_SESSION";
        // A non-empty sessionKey scopes the entry, for example "abc" gives
        // "KEY_SESSION_HANDLING_SESSION|abc"; null or empty uses the base key, the same rule
        // saveSession applies.
        if (!StringFormatUtil.isEmptyString(sessionKey)) {
            sessionKeyToUse = String.format("%s|%s", sessionKeyToUse, sessionKey);
        }
        // Storage is read on every call; sessionCache is overwritten here but never consulted
        // first.
        sessionCache  = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_SESSION_HANDLING", sessionKeyToUse, getUserDataKey());

        return sessionCache;
    }

    /**
     * The nonce and token getters test for emptiness rather than null, so a cached empty string
     * triggers a fresh read, while the transaction-id getters keep an empty string cached.
     */
    public String getNonce() throws SSError {
        // Cache data in memory
        if (StringFormatUtil.isEmptyString(nonceCache)) {
            nonceCache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_SESSION_HANDLING", "KEY_SESSION_HANDLING_NONCE", getUserDataKey());
        }

        return nonceCache;
    }

    public String getRefundReversalTrxId() {
        // Cache data in memory
        if (refundReversalTrxIdCache == null) {
            // Transaction ids are stored without the user data key, each in its own preference
            // file and key.
            refundReversalTrxIdCache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_REFUND_REVERSAL", "KEY_REFUND_REVERSAL_TRX_ID");
        }

        return refundReversalTrxIdCache;
    }

    public String getSalesCompletionReversalTrxId() {
        // Cache data in memory
        if (salesCompletionReversalTrxIdCache == null) {
            salesCompletionReversalTrxIdCache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_SALES_COMPLETION_REVERSAL", "KEY_SALES_COMPLETION_REVERSAL_TRX_ID");
        }

        return salesCompletionReversalTrxIdCache;
    }

    public String getReversalTrxId() {
        // Cache data in memory
        if (reversalTrxIdCache == null) {
            reversalTrxIdCache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_REVERSAL", "KEY_SALES_REVERSAL_TRX_ID");
        }

        return reversalTrxIdCache;
    }

    public String getTcTrxId() {
        // Cache data in memory
        if (tcTrxIdCache == null) {
            tcTrxIdCache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_TC", "KEY_TC_TRX_ID");
        }

        return tcTrxIdCache;
    }

    public String getToken() throws SSError {
        // Cache data in memory
        if (StringFormatUtil.isEmptyString(tokenCache)) {
            tokenCache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_SESSION_HANDLING", "KEY_SESSION_HANDLING_TOKEN", getUserDataKey());
        }

        return tokenCache;
    }

    public String getTokenL2() {
        // Cache data in memory
        if (tokenL2Cache == null) {
            // TokenL2 lives in its own preference file, so clearing the session-handling file
            // leaves it in storage.
            tokenL2Cache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_TOKEN_L2", "KEY_TOKEN_L2");
        }

        return tokenL2Cache;
    }

    public String getVoidRefundReversalTrxId() {
        // Cache data in memory
        if (voidRefundReversalTrxIdCache == null) {
            voidRefundReversalTrxIdCache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_VOID_REFUND_REVERSAL", "KEY_VOID_REFUND_REVERSAL_TRX_ID");
        }

        return voidRefundReversalTrxIdCache;
    }

    public void saveSession(String session, String sessionKey) throws SSError {
        // Store data into secured preferences
        String sessionKeyToUse  = "KEY_SESSION_HANDLING_SESSION";
        if (!StringFormatUtil.isEmptyString(sessionKey)) {
            sessionKeyToUse = String.format("%s|%s", sessionKeyToUse, sessionKey);
        }
        // The session value is not cached, so getSession always reads back exactly what was
        // written here.
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_SESSION_HANDLING", sessionKeyToUse, session, getUserDataKey());
    }

    public void clearSession() {
        // Clears user data with the flag off, then drops the token, nonce and TokenL2 caches and
        // wipes the session-handling file without a reload, so restoreSessionValues would
        // afterwards write nulls.
        clearUserData(false);
        resetSession(false);
    }

    /**
     * The cache is set before the key is fetched, so if getUserDataKey throws, the cache holds the
     * new nonce while storage keeps the old one; saveToken behaves the same way.
     */
    public void saveNonce(String nonce) throws SSError {
        // Cache data in memory
        nonceCache = nonce;
        // Store data into secured preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_SESSION_HANDLING", "KEY_SESSION_HANDLING_NONCE", nonce, getUserDataKey());
    }

    public void saveRefundReversalTrxId(String trxId) {
        // Cache data in memory
        refundReversalTrxIdCache = trxId;
        // Store data into preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_REFUND_REVERSAL", "KEY_REFUND_REVERSAL_TRX_ID", trxId);
    }

    public void saveSalesCompletionReversalTrxId(String trxId) {
        // Cache data in memory
        salesCompletionReversalTrxIdCache = trxId;
        // Store data into preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_SALES_COMPLETION_REVERSAL", "KEY_SALES_COMPLETION_REVERSAL_TRX_ID", trxId);
    }

    public void saveReversalTrxId(String trxId) {
        // Cache data in memory
        reversalTrxIdCache = trxId;
        // Store data into preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_REVERSAL", "KEY_SALES_REVERSAL_TRX_ID", trxId);
    }

    public void saveTcTrxId(String trxId) {
        // Cache data in memory
        tcTrxIdCache = trxId;
        // Store data into preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_TC", "KEY_TC_TRX_ID", trxId);
    }

    public void saveToken(String token) throws SSError {
        // Cache data in memory
        tokenCache = token;
        // Store data into secured preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_SESSION_HANDLING", "KEY_SESSION_HANDLING_TOKEN", token, getUserDataKey());
    }

    public void saveTokenL2(String tokenL2) {
        // Cache data in memory
        tokenL2Cache = tokenL2;
        // Store data into preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_TOKEN_L2", "KEY_TOKEN_L2", tokenL2);
    }

    public void saveVoidRefundReversalTrxId(String trxId) {
        // Cache data in memory
        voidRefundReversalTrxIdCache = trxId;
        // Store data into preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_VOID_REFUND_REVERSAL", "KEY_VOID_REFUND_REVERSAL_TRX_ID", trxId);
    }

    @Override
    public void setMerchantID(String merchantID) {
        // The cache is set before the superclass persists, so getMerchantID returns the new id at
        // once; the terminal and user setters follow the same order.
        merchantIdCache = merchantID;

        super.setMerchantID(merchantID);
    }

    @Override
    public void setTerminalID(String terminalID) {
        terminalIdCache = terminalID;

        super.setTerminalID(terminalID);
    }

    @Override
    public void setUserID(String userID) {
        userIdCache = userID;

        super.setUserID(userID);
    }

    public void saveVoidReversalTrxId(String trxId) {
        // Cache data in memory
        voidReversalTrxIdCache = trxId;
        // Store data into preferences
        StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_VOID_REVERSAL", "KEY_VOID_REVERSAL_TRX_ID", trxId);
    }

    public String getVoidReversalTrxId() {
        // Cache data in memory
        if (voidReversalTrxIdCache == null) {
            voidReversalTrxIdCache = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_VOID_REVERSAL", "KEY_VOID_REVERSAL_TRX_ID");
        }

        return voidReversalTrxIdCache;
    }

    /**
     * The caches are nulled first so that the optional reload below reads storage rather than
     * returning the old cached values.
     */
    public void resetSession(boolean includeUserData) {
        tokenCache = null;
        nonceCache = null;
        tokenL2Cache = null;

        // When includeUserData is true, nonce, token and TokenL2 are read back into the caches
        // before the wipe so restoreSessionValues can write them again; getNonce and getToken
        // share one try, so a key failure in getNonce skips the token reload.
        if (includeUserData) {
            // Reload the caches from preferences before they are cleared
            try {
                //noinspection unused
                getNonce();
                //noinspection unused
                getToken();
            } catch (SSError error) {
                // Ignored; the store is still cleared below.
            }
            //noinspection unused
            getTokenL2();
        }

        // Only the session-handling file is cleared; TokenL2 and the transaction ids stay in their
        // own files.
        StorageUtil.SharedPreferences.clearAll("SHARED_PREFERENCES_SESSION_HANDLING");
    }

    public void restoreSessionValues() {
        // Writes whatever the caches hold, null included; token and nonce sit in separate try
        // blocks, so a key failure on one still lets the other be written.
        saveTokenL2(tokenL2Cache);
        try {
            saveToken(tokenCache);
        } catch (SSError error) {
            // Ignored.
        }
        try {
            saveNonce(nonceCache);
        } catch (SSError error) {
            // Ignored.
        }
    }

    /**
     * A udid that is stored and readable under the device key means nothing is reset. Otherwise
     * the udid comes from the user data handler, the session and all keys are reset, and the udid
     * and token are written back. A KeystoreResetException while reading keeps the reset on, with
     * a null udid and token.
     */
    public void refreshDeviceIdentity() throws SSError {
        String udid = null;
        String notificationToken = null;
        boolean resetData = true;
        try {
            // The udid and notification token are read with the device key returned here; an empty
            // key leaves both null.
            String udk = KeyHandler.getInstance().getUdk();
            if (!StringFormatUtil.isEmptyString(udk)) {
                udid = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_UDID", udk);
                notificationToken = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_NOTIFICATION_TOKEN", udk);
            }

            if (StringFormatUtil.isEmptyString(udid)) {
                udid = SSMobileMPOSCoreUserDataHandler.getInstance().getUdid();
            } else {
                resetData = false;
            }

        } catch (KeystoreResetException keystoreResetException) {
            // Ignored.
        }

        // The udid and token were captured in locals before resetAllKeys and are written back only
        // after it.
        if (resetData) {
            try {
                getSessionData().clearSession();
                KeyHandler.getInstance().resetAllKeys();
                SSMobileMPOSCoreUserDataHandler.getInstance().setUdid(udid);
                SSMobileMPOSCoreUserDataHandler.getInstance().setNotificationToken(notificationToken);
            } catch (KeystoreResetException e) {
                // Ignored.
            }
        }
    }

    /**
     * No latest acceptance id but a stored udid means the old id is saved and nothing is reset. A
     * latest id equal to the old one ignoring case, for example "AB12" and "ab12", changes
     * nothing. Any other case, including an empty device key, resets user data.
     */
    @Override
    public void updateToLatestAcceptanceId(String oldAcceptanceId) throws SSError {
        String notificationToken = null;
        String newUdid = null;

        boolean resetData = true;

        try {
            String udk = KeyHandler.getInstance().getUdk();
            if (!StringFormatUtil.isEmptyString(udk)) {
                String latestAcceptanceId = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_ACCEPTANCEID", udk);
                newUdid = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN", "KEY_USER_LOGIN_UDID", udk);
                notificationToken = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_NOTIFICATION_TOKEN", udk);

                if (StringFormatUtil.isEmptyString(latestAcceptanceId) && !StringFormatUtil.isEmptyString(newUdid)) {
                    setAcceptanceID(oldAcceptanceId);
                    resetData = false;
                } else if (!StringFormatUtil.isEmptyString(latestAcceptanceId) && oldAcceptanceId.equalsIgnoreCase(latestAcceptanceId)) {
                    resetData = false;
                }
            }

        } catch (KeystoreResetException keystoreResetException) {
            // Ignored.
        }

        // Update the information if necessary.
        if (resetData) {
            try {
                // Passing true to resetSession reloads the token, nonce and TokenL2 into the
                // caches before the wipe, and restoreSessionValues writes them back at the end.
                clearUserData(true);
                resetSession(true);

                // A udid read before the reset is reused; only when none was found is a new one
                // generated, and this happens before the keys are reset.
                if (StringFormatUtil.isEmptyString(newUdid)) {
                    newUdid = KeyHandler.getInstance().generateUdid();
                }

                KeyHandler.getInstance().resetAllKeys();

                // The acceptance id, udid and notification token are written after resetAllKeys,
                // using the values captured before it.
                setAcceptanceID(oldAcceptanceId);
                setUdid(newUdid);
                setNotificationToken(notificationToken);

                restoreSessionValues();
            } catch (KeystoreResetException ignored) {
            }
        }
    }

}

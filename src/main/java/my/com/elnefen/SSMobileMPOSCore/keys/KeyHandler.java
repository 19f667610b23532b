package my.com.elnefen.SSMobileMPOSCore.keys;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.StorageUtil;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreConstant;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.util.KeystoreResetException;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

import org.junit.Assert;

public class KeyHandler {
    private String udk = null;
    private  String derivedKeySeed = null;
    private static volatile KeyHandler instance = null;


    /**
     * Method to SHA-256 encoded string for unique device ID
     * @return hex-encoded SHA-256 hash, or null on error
     */

    public String computeDeviceId()  {
        //Computing Uniquie deviceID by udid+acceptanceID+token  concatenated and encoded by sha-256
        try {
            return HexUtil.encodeToString(HashUtil.sha256(StringCodecUtil.encodeUTF8(
                    MposSessionData.getSessionData().getUdid()+ "|" +
                            MposSessionData.getSessionData().getAcceptanceID() + "|" +
                            MposSessionData.getSessionData().getToken()
            )));
        } catch (SSError ssError) {
            return null;
        }
    }


    /**
     * Method to generate UDID using random strings generated from CryptoUtil class, Computing timestamp and device model
     * @return Encoded UDID string
     */

    public String generateUdid() {
        //computing generated randoms
        CoreInitializer.getLogger().debug( "generate UDID =====\n");
        //secure 40-character hex string
        String random1 = HexUtil.encodeToString(CryptoUtil.generateRandomBytes(20));
        //current timestamp in milis
        String mobileTimestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        //encode devicemodel
        String deviceModel = HexUtil.fromString(AndroidDeviceUtil.getDeviceModel());
        //secure 40-character hex string
        String random2 = HexUtil.encodeToString(CryptoUtil.generateRandomBytes(20));

        CoreInitializer.getLogger().debug("random1: " + random1 + "\n" + "mobileTimestamp:" + mobileTimestamp + "\n" + "devicemodel:" + deviceModel + "\n" + "random2:" + random2);

        //computing UDID
        String udid = HashUtil.sha256(HashUtil.sha256(random1 + mobileTimestamp + deviceModel) + random2);

        CoreInitializer.getLogger().debug("generated UDID :: "+udid);

        return udid;
    }

    /**
     * Method to hash the Acceptance ID concatenated with the request payload
     * @param payload Encoded payload string
     * @return hex-encoded SHA-256 hash
     */
    public String computeAcceptanceHash(String payload) {
        return HexUtil.encodeToString(HashUtil.sha256(StringCodecUtil.encodeUTF8(MposSessionData.getSessionData().getAcceptanceID() + "|" + payload)));
    }

    /**
     * Method to hash the derived seed concatenated with the trimmed payload
     * @param payload concated request payload string
     * @return hex-encoded SHA-256 hash
     */
    public String computeSeededHash(String payload){

        //Getting derived seed to compute the hashing.
        String seed = loadDerivedKeySeed();

        String str = seed + "|" + (payload == null ? "" : payload.trim());

        return HexUtil.encodeToString(HashUtil.sha256(StringCodecUtil.encodeUTF8(str)));
    }
    /**
     * Simple Constructor
     */
    public KeyHandler(){
        /* Setting up instance to singleton, prior checking singleton instance duplication.
         */
        Assert.assertTrue("Duplication of singleton instance", instance == null);

    }

    /**
     * Method to get KeyHandler class singleton instance.
     *
     * @return KeyHandler singleton instance
     */
    public static KeyHandler getInstance() {
        if (instance == null) {
            synchronized (KeyHandler.class) {
                if (instance == null) {
                    instance = new KeyHandler();
                }

            }
        }
        return instance;
    }


    /**
     * Method to derive the key seed by XORing two hex strings, cached after the first call
     * @return derived key seed
     */


    private String loadDerivedKeySeed() {
        //Derive the seed only if not yet cached
        if (StringFormatUtil.isEmptyString(derivedKeySeed)) {
            String part1Base64 = "6e58695748323175327065576c415441506870337a59576944374a5150782f707376314a566d696a69376b3d";
            String part2Base64 = "07090a3c1e4607335f1f3411293800132407205e1c76051810060c343c2976464706651c272f3b2f0d521c00";
            derivedKeySeed = KeyDerivation.xorHexStrings(part1Base64, part2Base64);
        }
        return derivedKeySeed;
    }

    /**
     * Method to load the UDK from shared preferences and decrypt it with the keystore private key
     * @return hex-encoded UDK, or null on failure
     * @throws KeystoreResetException
     */


    public String getUdk() throws KeystoreResetException {
        try {
            //Load UDK from storage if not yet cached
            if (StringFormatUtil.isEmptyString(udk)) {
                udk = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER", "KEY_USER_UDK",
                       HexUtil.encodeToString(KeyDerivation.deriveKey("",
                                "80bf0c789e64da331ee5878753a26d6f45be1b0a54d3c85db38d847525",
                                "c86eca49b65ace3ac71dfd06d24a48e2d3f9d1871465d1e99648f6ad23")));
            }
            if (!StringFormatUtil.isEmptyString(udk)) {
                //Checking Keystore
                if (!StorageUtil.Keystore.isValid()) {
                    if (StorageUtil.Keystore.create(CoreInitializer.getContext())) {
                        throw new KeystoreResetException();
                    }
                }
                //using RSA key private key for decryption
                PrivateKey rsaPrivateKey = StorageUtil.Keystore.getPrivateKey();
                if (rsaPrivateKey != null) {
                    return HexUtil.encodeToString(CryptoUtil.RSA.decrypt(rsaPrivateKey, Base64.decode(udk)));
                }
            }
        } catch (KeystoreResetException e) {
            throw e;
        } catch (Exception e) {
            if (CoreInitializer.getLogger() != null && CoreInitializer.getLogger().isErrorEnabled()) {
                CoreInitializer.getLogger().debug("Error on getting udk! " + e.getMessage());
            }
        }
        //if the UDK can't be loaded, return null
        return null;
    }

    /**
     * Method to reset all keys including UDK keys
     * @throws KeystoreResetException
     * @throws SSError
     */

    public void resetAllKeys() throws KeystoreResetException, SSError {
        CoreInitializer.getLogger().debug("CoreKeyHandler - resetAllKeys - start");
        //setting uDK as null;
        udk = null;
        try {
            //computing  secured random of AES keys by using CryptoUtil & HexUtil class of AES key
            String aesKey = HexUtil.encodeToString(CryptoUtil.AES.generateKey(CryptoUtil.SecureUtil.sharedSecureRandom()));
            //computing hashed strings for shared preferences secret using key derivation class
            String sharedPreferencesSecret = HexUtil.encodeToString(KeyDerivation.deriveKey("", "80bf0c789e64da331ee5878753a26d6f45be1b0a54d3c85db38d847525", "c86eca49b65ace3ac71dfd06d24a48e2d3f9d1871465d1e99648f6ad23"));
            //removing existing keystore
            if (StorageUtil.Keystore.isValid()) {
                StorageUtil.Keystore.remove();
            }
            //Keystore for RSA key generation by using public key for encryption
            StorageUtil.Keystore.create(CoreInitializer.getContext());
            PublicKey rsaPublicKey = StorageUtil.Keystore.getPublicKey();
            if (rsaPublicKey != null) {
                udk = Base64.encodeToString(CryptoUtil.RSA.encrypt(rsaPublicKey, HexUtil.decode(aesKey)));
            }
            // Setting UDK in shared preferences
            StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER", "KEY_USER_UDK", udk, sharedPreferencesSecret);
        } catch (Exception e) {
            if (CoreInitializer.getLogger() != null && CoreInitializer.getLogger().isErrorEnabled()) {
                CoreInitializer.getLogger().debug( "Error on getting udk! " + e.getMessage());
            }
            throw new SSError("SSMobileMPOSCoreErrorDomain", SSErrorType.SSErrorTypeApplication, String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR), null, null, null, null);
        }
        CoreInitializer.getLogger().debug("CoreKeyHandler - resetAllKeys - end");
    }
}

package my.com.elnefen.ssmpossdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationProviderType;
import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationServiceHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerFactory;
import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerType;
import my.com.elnefen.SSMobileMPOSCore.SSMobileMPOSCore;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.configuration.ConfigurationTarget;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;
import my.com.elnefen.ssfasstapwrapper.FasstapSdkConfiguration;
import my.com.elnefen.ssfasstapwrapper.FasstapSdkWrapper;
import my.com.elnefen.ssfasstapwrapper.WrapperSDKInfo;
import my.com.elnefen.ssmpossdk.internal.common.SSMPOSConfiguration;
import my.com.elnefen.ssmpossdk.internal.transaction.SSMPOSTransactionHandler;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction;

import sspog.SSPOGService;

/**
 * <h1>SSMPOSSDK</h1>
 * <p>
 * This is the main SDK class for this library.
 *
 */
@SuppressWarnings("unused")
public class SSMPOSSDK {

    public static Logger logger;
    public static SSMPOSConfiguration mposConfiguration;
    private static boolean init;
    private static SSMPOSSDK mInstance;
    private final HashMap<String, String> extras;
    private String cotsId;
    private MPOSTransaction transaction;
    private WeakReference<Context> currentActiveContext = null;
    private SSMPOSSDKConfiguration mposSDKConfiguration;
    private String sdkVersion;

    private SSMPOSSDK() {
        extras = new HashMap<>();
    }

    /**
     * Helper method to request the required permissions for you.
     *
     * @param fromActivity      reference to your activity
     * @param rqLocationRequest request code to identify the current request to get a callback to onRequestPermissionsResult()
     * @return true if you already got permission. false otherwise.
     */
    public static boolean requestPermissionIfRequired(Activity fromActivity, int rqLocationRequest) {
        boolean enabled = FasstapSdkWrapper.requestPermissionIfRequired(fromActivity, rqLocationRequest);

        return enabled;
    }

    /**
     * Helper method to request the required permissions for you.
     *
     * @param fromFragment      reference to your fragment
     * @param rqLocationRequest request code to identify the current request to get a callback to onRequestPermissionsResult()
     * @return true if you already got permission. false otherwise.
     */
    public static boolean requestPermissionIfRequired(Fragment fromFragment, int rqLocationRequest) {
        boolean enabled = FasstapSdkWrapper.requestPermissionIfRequiredForFragment(fromFragment, rqLocationRequest);

        return enabled;
    }

    /**
     * Callback for background attestation; it always returns null and takes no action on any
     * result.
     */
    private static Void onAttestResult(Integer result, List<?> actions) {
        // The attestation result is ignored
        return null;
    }

    /**
     * Each field uses the value from the caller's configuration if set, otherwise the default from
     * the loaded core configuration. mposConfiguration must already be assigned before this runs,
     * or it throws a NullPointerException. Read and connection timeouts fall back to fixed values
     * of 15000 and 5000, and attestation is on unless set otherwise.
     */
    private static FasstapSdkConfiguration buildFasstapConfiguration(FasstapSdkConfiguration fasstapSdkConfiguration) {

        // The key loading host from the core configuration is used only when it is non-empty; an
        // empty string becomes null, so the field counts as unset.
        return new FasstapSdkConfiguration.Builder()
                .setAttestationHost(fasstapSdkConfiguration.getAttestationHost() != null ? fasstapSdkConfiguration.getAttestationHost() : mposConfiguration.getFT_ATTESTATION_URL())
                .setAttestationHostCertPinning(fasstapSdkConfiguration.getAttestationHostCertPinning() != null ? fasstapSdkConfiguration.getAttestationHostCertPinning() : mposConfiguration.getFT_ATTESTATION_CERTIFICATE_PINNING_SHA256())
                .setAttestationHostReadTimeout(fasstapSdkConfiguration.getAttestationHostReadTimeout() != null ? fasstapSdkConfiguration.getAttestationHostReadTimeout() : 15000L)
                .setAttestationConnectionTimeout(fasstapSdkConfiguration.getAttestationConnectionTimeout() != null ? fasstapSdkConfiguration.getAttestationConnectionTimeout() : 5000L)
                .setAttestationRefreshInterval(fasstapSdkConfiguration.getAttestationRefreshInterval() != null ? fasstapSdkConfiguration.getAttestationRefreshInterval() : mposConfiguration.getFT_ATTESTATION_REFRESH_INTERVAL())
                .setAttestationStrictHttp(fasstapSdkConfiguration.getAttestationStrictHttp() != null ? fasstapSdkConfiguration.getAttestationStrictHttp() : mposConfiguration.getFT_ATTESTATION_STRICT_HTTPS())
                .setEnableAttestation(fasstapSdkConfiguration.getEnableAttestation() != null ? fasstapSdkConfiguration.getEnableAttestation() : true)
                .setLibGooglePlayProjNum(fasstapSdkConfiguration.getGooglePlayProjNum() != null ? fasstapSdkConfiguration.getGooglePlayProjNum() : mposConfiguration.getFT_GOOGLE_PLAY_PROJ_NUM())
                .setLibAccessKey(fasstapSdkConfiguration.getLibAccessKey() != null ? fasstapSdkConfiguration.getLibAccessKey() : mposConfiguration.getFT_ATTESTATION_ACCESS_KEY())
                .setLibSecretKey(fasstapSdkConfiguration.getLibSecretKey() != null ? fasstapSdkConfiguration.getLibSecretKey() : mposConfiguration.getFT_ATTESTATION_SECRET_KEY())
                .setKeyLoadingHost(fasstapSdkConfiguration.getKeyLoadingHost() != null ? fasstapSdkConfiguration.getKeyLoadingHost() : (mposConfiguration.getFT_KEYLOADING_URL() != null && !mposConfiguration.getFT_KEYLOADING_URL().isEmpty()) ? mposConfiguration.getFT_KEYLOADING_URL() : null)
                .setKeyLoadingHostCertPinning(fasstapSdkConfiguration.getKeyLoadingHostCertPinning() != null ? fasstapSdkConfiguration.getKeyLoadingHostCertPinning() : mposConfiguration.getFT_KEYLOADING_CERTIFICATE_PINNING_SHA256())
                .setKeyLoadingCACert(fasstapSdkConfiguration.getKeyLoadingCACert() != null ? fasstapSdkConfiguration.getKeyLoadingCACert() : mposConfiguration.getFT_KEYLOADING_PAYMENT_CA_CERT())
                .setAttestationKeepAliveDuration(fasstapSdkConfiguration.getKeepAliveDuration() != null ? fasstapSdkConfiguration.getKeepAliveDuration() : mposConfiguration.getFT_ATTESTATION_KEEP_ALIVE_DURATION())
                .setSecureRandom(fasstapSdkConfiguration.getSecureRandom())
                .setClientID(fasstapSdkConfiguration.getClientID() != null ? fasstapSdkConfiguration.getClientID() : mposConfiguration.getHSM_CLIENT_ID())
                .build();
    }

    /**
     * Needs mInstance to be set already; init calls this only after creating the instance.
     */
    private static void createTransactionHandler(Context context) {
        mInstance.transaction = new SSMPOSTransactionHandler(context);
    }

    private static void attestInBackground(Context context) {
        // Sends the shared extras map, including the SDK version and user id, with the request;
        // the result is dropped by onAttestResult.
        SSPOGService.getInstance().attest(context, mInstance.getExtras(), SSMPOSSDK::onAttestResult, true);
    }

    /**
     * Get the current active context
     *
     * @return current active context
     */
    public static Context getCurrentActiveContext() {
        // Throws if init has never run, because mInstance is null. Returns null once the context
        // has been garbage collected, because only a weak reference is kept.
        return mInstance.currentActiveContext.get();
    }

    /**
     * Singleton Pattern to get global handle to this.
     *
     * @return This instance.
     */
    public static SSMPOSSDK getInstance() {
        // init is set true only at the end of a first successful init, so calls made during or
        // before that first init throw.
        if (init) {
            return mInstance;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Helper method to check if the required permissions are granted or not.
     *
     * @param grantResults int array of result code received from the OS.
     * @return true if permission has been granted. false otherwise.
     */
    public static boolean hasGrantPermission(@NonNull int[] grantResults) {
        boolean enabled = FasstapSdkWrapper.hasGrantedPermission(grantResults);

        return enabled;
    }

    /**
     * Helper method to check if the required permissions are granted or not.
     *
     * @param context reference to activity or anything that is derived with context.
     * @return true if permission has been granted. false otherwise.
     */
    public static boolean hasRequiredPermission(@NonNull Context context) {
        boolean enabled = FasstapSdkWrapper.hasRequiredPermission(context);

        return enabled;
    }

    /**
     * This method will initialise this SDK.
     *
     * @param context              reference to your current activity.
     * @param sdkConfiguration     SDK Configuration.
     * @return SDK Instance
     */
    public static SSMPOSSDK init(@NonNull Context context, @NonNull SSMPOSSDKConfiguration sdkConfiguration) {

        // Even with the NonNull annotations, a null context, null configuration or null
        // environment leads to IllegalArgumentException.
        if ((context != null) && (sdkConfiguration != null) && (sdkConfiguration.environment != null)) {

            // A repeat init only reloads the core configuration and replaces the SDK
            // configuration. The context, FasstapSDK, reader and transaction handler from the
            // first init are kept.
            if (SSMPOSSDK.init) {
                SSMobileMPOSCore.init(context, ConfigurationTarget.valueOf(sdkConfiguration.environment.getValue()),
                        (sdkConfiguration.configFileName != null && !StringFormatUtil.isEmptyString(sdkConfiguration.configFileName)) ? sdkConfiguration.configFileName : "");
                mposConfiguration = new SSMPOSConfiguration(SSMobileMPOSCore.getConfiguration());
                mInstance.mposSDKConfiguration = sdkConfiguration;
                return mInstance;
            }
            //create new
            mInstance = new SSMPOSSDK();
            mInstance.mposSDKConfiguration = sdkConfiguration;

            mInstance.extras.put("ssmobile-mpos-sdk", "3.5.0.25");
            mInstance.extras.put("user_id", mInstance.getSSMPOSSDKConfiguration().uniqueID);

            // Must come before any getCurrentActiveContext call below, because those read this
            // weak reference.
            setCurrentActiveContext(context);
            SSMobileMPOSCore.init(
                    context,
                    ConfigurationTarget.valueOf(sdkConfiguration.environment.getValue()),
                    (sdkConfiguration.configFileName != null && !StringFormatUtil.isEmptyString(sdkConfiguration.configFileName)) ? sdkConfiguration.configFileName : ""
            );
            // Must be assigned before buildFasstapConfiguration and getLocationServiceHandler,
            // since both read it.
            mposConfiguration = new SSMPOSConfiguration(SSMobileMPOSCore.getConfiguration());

            logger = AndroidLoggerFactory.getLogger("SSMPOSSDK", AndroidLoggerType.NormalLogger);

            // Always true here, so the else branch, with attestation off and no encryption model,
            // is never taken.
            if (isSDKVersionCardAPIsAllowed()) {
                final Context appContext = context.getApplicationContext();
                FasstapSdkWrapper.initializeWithEncryptionModel(getCurrentActiveContext(),
                        buildFasstapConfiguration(sdkConfiguration.fasstapSDKConfiguration),
                        new SSFasstapSDK.EncryptionModel() {
                            @Override
                            public Object[] cipherOperation(boolean encrypt, byte[] data, boolean hexResponse) {
                                // All encrypt and decrypt requests from the FasstapSDK go to the
                                // POG service, using the application context of the context passed to init.
                                return SSPOGService.getInstance().cryptoOperation(appContext, encrypt, data, hexResponse);
                            }
                        });
            } else {
                FasstapSdkConfiguration fasstapSdkConfiguration = new FasstapSdkConfiguration.Builder()
                        .setEnableAttestation(false)
                        .setSecureRandom(CryptoUtil.SecureUtil.sharedSecureRandom())
                        .setLibAccessKey(sdkConfiguration.fasstapSDKConfiguration.getLibAccessKey())
                        .setLibSecretKey(sdkConfiguration.fasstapSDKConfiguration.getLibSecretKey())
                        .build();
                FasstapSdkWrapper.initialize(getCurrentActiveContext(), fasstapSdkConfiguration);
            }

            SSMobileMPOSCoreUserDataHandler.getInstance().setUdid(AndroidDeviceUtil.getDeviceUDID(getCurrentActiveContext()));

            // The reader API can only be set up after the FasstapSdkWrapper is initialised,
            // because its provider comes from that instance.
            ReaderHandler.getLocalReaderApi().init(FasstapSdkWrapper.getInstance().getReaderHandlerProvider());
            WrapperSDKInfo wrapperSDKInfo = FasstapSdkWrapper.getInstance().getSdkInfo(getCurrentActiveContext());
            mInstance.sdkVersion = "3.5.0.25";
            mInstance.cotsId = wrapperSDKInfo.getCotsId();
            SSMobileMPOSCoreUserDataHandler.getInstance().setDeviceID(wrapperSDKInfo.getCotsId());
            // The init timestamp is saved as the key injection time before the reset below, so the
            // value is taken before it is cleared.
            SSMobileMPOSCoreUserDataHandler.getInstance().setKeyInjectedDateTimeMilis(wrapperSDKInfo.getSdkInitTimeStamp());

            wrapperSDKInfo.resetSdkInitTimeStamp();

            //Create transaction handler
            createTransactionHandler(context);

            //Start location updates
            mInstance.getLocationServiceHandler().startLocationUpdates(false);

            // Set last, so getInstance keeps throwing until every step above has succeeded.
            SSMPOSSDK.init = true;

            return mInstance;

        } else {
            throw new IllegalArgumentException("Parameters must not be null");
        }
    }

    /**
     * Helper method to check if the SDK is operating in a different process rather than this current process
     *
     * @return true if yes. False otherwise.
     */
    public static boolean isRunningOnRemoteProcess(Context context) {
        return FasstapSdkWrapper.isRunningOnRemoteProcess(context);
    }

    /**
     * Indicate if this version supports the new Card API Implementation.
     * @return true if this is a card API version. False otherwise.
     */
    public static boolean isSDKVersionCardAPIsAllowed() {
        return true;
    }

    /**
     * Triggers attestation on a background thread if the service has permission.
     *
     * @param context reference to activity or anything that is derived with context.
     */
    public static void performAttestation(@NonNull Context context) {
        // Runs only when the POG service has permission; otherwise nothing happens and no error is
        // reported.
        if (isSDKVersionCardAPIsAllowed()) {
            if (SSPOGService.hasPermission(context)) {
                SharedHandler.runBgThread(() -> attestInBackground(context));
            }
        }
    }

    /**
     * Throws before the first init creates mInstance. Only a weak reference is kept, so an
     * Activity passed here is not held in memory.
     */
    public static void setCurrentActiveContext(Context context) {
        mInstance.currentActiveContext = new WeakReference<>(context);
    }

    public String getCotsId() {
        return cotsId;
    }

    /**
     * Returns the live map, not a copy, so changes by the caller show up in later attestation
     * requests.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public LocationServiceHandler getLocationServiceHandler() {
        // When the flag is true, the simulated provider is used instead of the Google one.
        boolean isDefaultLocationProvider = mposConfiguration.getDEFAULT_LOCATION_SERVICE();
        return isDefaultLocationProvider ? LocationServiceHandler.getInstance(LocationProviderType.LocationProviderTypeSimulate) : LocationServiceHandler.getInstance(LocationProviderType.LocationProviderTypeGoogle);
    }

    public SSMPOSSDKConfiguration getSSMPOSSDKConfiguration() {
        return mposSDKConfiguration;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public MPOSTransaction getTransaction() {
        return transaction;
    }
}

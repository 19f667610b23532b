/*
 * Gives app code one entry point to SSFasstapSDK. Static methods initialize the SDK and pass
 * through its permission and process checks, while the singleton returned by initialization
 * exposes card-scheme, SDK-info, DUKPT, attestation and reader-handler access. initialize or
 * initializeWithEncryptionModel must run first. Each of them replaces the static instance,
 * initializes the SDK with the configuration's wrapped SDK object, wraps the SDK's attestation POG
 * and sets the flag that getInstance checks. Card schemes, SDK info and DUKPT support are read
 * from SSFasstapSDK.getInstance() on each call; the POG wrapper and configuration are stored at
 * initialization.
 */
package my.com.elnefen.ssfasstapwrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandlerProvider;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.IReader;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.ssfasstapsdk.FasstapSDKInfo;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;
import my.com.elnefen.ssfasstapwrapper.attestation.FasstapContactlessReader;
import my.com.elnefen.ssfasstapwrapper.attestation.AttestationPOGWrapper;

public final class FasstapSdkWrapper {

    /**
     * Replaced by every initialize call; getInstance returns whichever instance was created last.
     */
    private static FasstapSdkWrapper instance;
    /**
     * Set by either initializer; getInstance refuses to return the instance until it is true.
     */
    private static boolean initialized;
    private WrapperPOG pog;
    private FasstapSdkConfiguration configuration;

    /**
     * Built once per wrapper instance, pairing the NFC reader handler type with a new
     * FasstapContactlessReader, so each initialization produces a new reader object.
     */
    private final Pair<ReaderHandlerType, IReader> readerHandlerPair = Pair.create(ReaderHandlerType.ReaderHandlerTypeNFCReader, new FasstapContactlessReader());
    /**
     * Returns the same pair on every call, so consumers of the provider always get this wrapper's
     * single reader rather than a new one.
     */
    private final ReaderHandlerProvider readerHandlerProvider = () -> getReaderHandlerPair();

    private FasstapSdkWrapper() {}

    private Pair getReaderHandlerPair() {
        return readerHandlerPair;
    }

    /**
     * Throws IllegalStateException, with no message, until an initializer has completed.
     */
    public static FasstapSdkWrapper getInstance() {
        if(!isInitialized()) {
            throw new IllegalStateException();
        }
        return instance;
    }
    /**
     * @see SSFasstapSDK.EncryptionModel
     */
    public interface WrapperEncryptionModel extends SSFasstapSDK.EncryptionModel {}


    /**
     * @see SSFasstapSDK#hasGrantPermission(int[])
     */
    public static boolean hasGrantedPermission(@NonNull int[] permissions) {
        return SSFasstapSDK.hasGrantPermission(permissions);
    }

    /**
     * @see SSFasstapSDK#hasRequiredPermission(Context)
     */
    public static boolean hasRequiredPermission(@NonNull Context context) {
        return SSFasstapSDK.hasRequiredPermission(context);
    }

    /**
     * @see SSFasstapSDK#init(Context, FasstapSDKConfiguration)
     */
    public static FasstapSdkWrapper initialize(@NonNull Context context, @NonNull final FasstapSdkConfiguration config) {
        // @NonNull does not stop nulls at runtime, so this check rejects them with
        // IllegalArgumentException before any static state changes.
        if(null == context || null == config) {
            throw new IllegalArgumentException("All arguments cannot be null");
        }

        // The SDK is initialized before SSFasstapSDK.getInstance() is asked for its attestation
        // POG. initialized is set only after both calls return, so if either throws, the flag
        // keeps its previous value even though instance has already been replaced.
        instance = new FasstapSdkWrapper();
        SSFasstapSDK.init(context, config.sdkConfiguration);
        instance.pog = new AttestationPOGWrapper(SSFasstapSDK.getInstance().getAttestationPog());
        initialized = true;
        // getConfiguration later returns this same object.
        instance.configuration = config;
        return instance;
    }

    /**
     * @see SSFasstapSDK#init(Context, FasstapSDKConfiguration, SSFasstapSDK.EncryptionModel)
     */
    public static FasstapSdkWrapper initializeWithEncryptionModel(@NonNull Context context, @NonNull final FasstapSdkConfiguration config, @NonNull SSFasstapSDK.EncryptionModel encryptionModel) {
        // Same checks and steps as initialize, except that the encryption model must also be
        // non-null and is passed through to SSFasstapSDK.init.
        if(null == context || null == config || null == encryptionModel) {
            throw new IllegalArgumentException("All arguments cannot be null");
        }

        instance = new FasstapSdkWrapper();
        SSFasstapSDK.init(context, config.sdkConfiguration, encryptionModel);
        instance.pog = new AttestationPOGWrapper(SSFasstapSDK.getInstance().getAttestationPog());
        initialized = true;
        instance.configuration = config;
        return instance;
    }

    public static boolean isInitialized(){
        return initialized;
    }

    /**
     * @see SSFasstapSDK#isRunningOnRemoteProcess(Context)
     */
    public static boolean isRunningOnRemoteProcess(Context context) {
        return SSFasstapSDK.isRunningOnRemoteProcess(context);
    }

    /**
     * @see SSFasstapSDK#requestPermissionIfRequired(Activity, int)
     */
    public static boolean requestPermissionIfRequired(Activity activity, int requestCode) {
        return SSFasstapSDK.requestPermissionIfRequired(activity, requestCode);
    }

    /**
     * @see SSFasstapSDK#requestPermissionIfRequired(Fragment, int)
     */
    public static boolean requestPermissionIfRequiredForFragment(Fragment fragment, int requestCode) {
        return SSFasstapSDK.requestPermissionIfRequired(fragment, requestCode);
    }


    /**
     * @see SSFasstapSDK#getCardSchemeSupported()
     */
    public List<WrapperCardScheme> getSupportedCardSchemes(){
        // Tests each bit of the SDK's mask separately and appends the matching scheme, so the list
        // follows the order of these checks rather than bit order. Example: supportedCards = 7
        // (bits 0, 1, 2) gives [Visa, Master, Mccs]. A value of 0 gives an empty list, and bits
        // above bit 10 are ignored. The result is always a new list, never null.
        List<WrapperCardScheme> cardSchemes = new ArrayList<>();
        int supportedCards = SSFasstapSDK.getInstance().getCardSchemeSupported();

        if((supportedCards&0b00000000_00000000_00000000_00000010) == 0b00000000_00000000_00000000_00000010){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeVisa);
        }

        if((supportedCards&0b00000000_00000000_00000000_00000100) == 0b00000000_00000000_00000000_00000100){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeMaster);
        }

        if((supportedCards&0b00000000_00000000_00000000_00000001) == 0b00000000_00000000_00000000_00000001){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeMccs);
        }

        if((supportedCards&0b00000000_00000000_00000000_00001000) == 0b00000000_00000000_00000000_00001000){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeJcb);
        }

        if((supportedCards&0b00000000_00000000_00000000_00010000) == 0b00000000_00000000_00000000_00010000){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeAmex);
        }

        if((supportedCards&0b00000000_00000000_00000000_00100000) == 0b00000000_00000000_00000000_00100000){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeCup);
        }

        if((supportedCards&0b00000000_00000000_00000000_01000000) == 0b00000000_00000000_00000000_01000000){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeVccs);
        }

        if((supportedCards&0b00000000_00000000_00000000_10000000) == 0b00000000_00000000_00000000_10000000){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeDiscover);
        }

        if((supportedCards&0b00000000_00000000_00000001_00000000) == 0b00000000_00000000_00000001_00000000){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeMada);
        }

        if((supportedCards&0b00000000_00000000_00000010_00000000) == 0b00000000_00000000_00000010_00000000){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeJcbdc);
        }

        if((supportedCards&0b00000000_00000000_00000100_00000000) == 0b00000000_00000000_00000100_00000000){
            cardSchemes.add(WrapperCardScheme.WrapperCardSchemeEftpos);
        }

        return cardSchemes;
    }

    public FasstapSdkConfiguration getConfiguration(){
        return configuration;
    }

    /**
     * @see FasstapSDKInfo
     * @return Returns the SDK info wrapped as a WrapperSDKInfo, or null if the SDK provides none.
     */
    public WrapperSDKInfo getSdkInfo(@Nullable Context context) {
        // Passes context through as given, null included; when the SDK returns no info, the result
        // is null instead of a WrapperSDKInfo.
        FasstapSDKInfo fasstapSDKInfo = SSFasstapSDK.getInstance().getFasstapSDKInfo(context);
        if(null == fasstapSDKInfo) {
            return null;
        }
        // The result is a snapshot of version, cotsId, attestation info and kernel list taken at
        // this moment.
        return WrapperSDKInfo.fromSdkInfo(fasstapSDKInfo);
    }

    /**
     * @see SSFasstapSDK#isDukptSupported()
     */
    public boolean isDukptSupported() {
        return SSFasstapSDK.getInstance().isDukptSupported();
    }

    /**
     * @return Returns a reference to a valid POG instance.
     */
    public WrapperPOG getPog() {
        return instance.pog;
    }

    public ReaderHandlerProvider getReaderHandlerProvider() { return readerHandlerProvider; }

    /**
     * Each constant carries the same bit mask that getSupportedCardSchemes tests for it.
     */
    public enum WrapperCardScheme {
        WrapperCardSchemeVisa(0b00000000_00000000_00000000_00000010),
        WrapperCardSchemeMaster(0b00000000_00000000_00000000_00000100),
        WrapperCardSchemeMccs(0b00000000_00000000_00000000_00000001),
        WrapperCardSchemeJcb(0b00000000_00000000_00000000_00001000),
        WrapperCardSchemeAmex(0b00000000_00000000_00000000_00010000),
        WrapperCardSchemeCup(0b00000000_00000000_00000000_00100000),
        WrapperCardSchemeVccs(0b00000000_00000000_00000000_01000000),
        WrapperCardSchemeDiscover(0b00000000_00000000_00000000_10000000),
        WrapperCardSchemeMada(0b00000000_00000000_00000001_00000000),
        WrapperCardSchemeJcbdc(0b00000000_00000000_00000010_00000000),
        WrapperCardSchemeEftpos(0b00000000_00000000_00000100_00000000);

        private int code;
        WrapperCardScheme(int code){
            this.code = code;
        }
    }
}

/*
 * Wraps the SDK's configuration object behind its own builder and a read-only view of it. The
 * nested Builder holds each setting in a plain field with no checks. build() then passes all
 * seventeen fields to the SDK builder in one chained call and stores the result in a new wrapper.
 * Each getter on the wrapper forwards to that stored SDK object, so values read back are whatever
 * the SDK object reports. Setters may be called in any order, and build() comes last; the
 * wrapper's constructor is private, so outside code gets an instance only through build().
 */
package my.com.elnefen.ssfasstapwrapper;

import java.security.SecureRandom;

import my.com.elnefen.ssfasstapsdk.FasstapSDKConfiguration;

public class FasstapSdkConfiguration {

    /**
     * Package-private and not final, so code in this package can read or replace it. build()
     * assigns it right after construction, and every getter except getSdkConfiguration
     * dereferences it, so it must be non-null before any of them is called.
     */
    FasstapSDKConfiguration sdkConfiguration;

    /**
     * Private so that instances come from Builder.build(), which fills sdkConfiguration before
     * handing the object out.
     */
    private FasstapSdkConfiguration() {}

    /**
     * @see FasstapSDKConfiguration#getAttestationConnectionTimeout()
     */
    public Long getAttestationConnectionTimeout() {
        // Returns the boxed Long as the SDK object gives it. The wrapper adds no default, so a
        // caller that unboxes to long relies on the SDK returning a non-null value.
        return sdkConfiguration.getAttestationConnectionTimeout();
    }

    /**
     * @see FasstapSDKConfiguration#getAttestationHost()
     */
    public String getAttestationHost() {
        return sdkConfiguration.getAttestationHost();
    }

    /**
     * @see FasstapSDKConfiguration#getAttestationHostCertPinning()
     */
    public String getAttestationHostCertPinning() {
        return sdkConfiguration.getAttestationHostCertPinning();
    }

    /**
     * @see FasstapSDKConfiguration#getAttestationHostReadTimeout()
     */
    public Long getAttestationHostReadTimeout() {
        return sdkConfiguration.getAttestationHostReadTimeout();
    }

    /**
     * @see FasstapSDKConfiguration#getAttestationRefreshInterval()
     */
    public Long getAttestationRefreshInterval() {
        return sdkConfiguration.getAttestationRefreshInterval();
    }

    /**
     * @see FasstapSDKConfiguration#getAttestationStrictHttp()
     */
    public Boolean getAttestationStrictHttp() {
        // Boxed Boolean with no default added here, so unboxing it in an if test depends on the
        // SDK value being non-null.
        return sdkConfiguration.getAttestationStrictHttp();
    }

    /**
     * @see FasstapSDKConfiguration#getClientID()
     */
    public String getClientID() {
        return sdkConfiguration.getClientID();
    }

    /**
     * @see FasstapSDKConfiguration#getEnableAttestation()
     */
    public Boolean getEnableAttestation() {
        return sdkConfiguration.getEnableAttestation();
    }

    public FasstapSDKConfiguration getSdkConfiguration() {
        // Returns the stored SDK instance itself, not a copy, for passing to SDK calls that take
        // the SDK's own configuration type; changes made through it are seen by every getter of
        // this wrapper.
        return sdkConfiguration;
    }

    /**
     * @see FasstapSDKConfiguration#getGooglePlayProjNum()
     */
    public String getGooglePlayProjNum() {
        return sdkConfiguration.getGooglePlayProjNum();
    }

    /**
     * @see FasstapSDKConfiguration#getKeepAliveDuration()
     */
    public Long getKeepAliveDuration() {
        return sdkConfiguration.getKeepAliveDuration();
    }

    /**
     * @see FasstapSDKConfiguration#getKeyLoadingCACert()
     */
    public String getKeyLoadingCACert() {
        return sdkConfiguration.getKeyLoadingCACert();
    }

    /**
     * @see FasstapSDKConfiguration#getKeyLoadingHost()
     */
    public String getKeyLoadingHost() {
        return sdkConfiguration.getKeyLoadingHost();
    }

    /**
     * @see FasstapSDKConfiguration#getKeyLoadingHostCertPinning()
     */
    public String getKeyLoadingHostCertPinning() {
        return sdkConfiguration.getKeyLoadingHostCertPinning();
    }

    /**
     * @see FasstapSDKConfiguration#getLibAccessKey()
     */
    public String getLibAccessKey() {
        return sdkConfiguration.getLibAccessKey();
    }

    /**
     * @see FasstapSDKConfiguration#getLibGoogleApiKey()
     */
    @Deprecated
    public String getLibGoogleApiKey() {
        // Kept as a pass-through even though deprecated, because build() still forwards the Google
        // API key to the SDK builder.
        return sdkConfiguration.getLibGoogleApiKey();
    }

    /**
     * @see FasstapSDKConfiguration#getLibSecretKey()
     */
    public String getLibSecretKey() {
        return sdkConfiguration.getLibSecretKey();
    }

    /**
     * @see FasstapSDKConfiguration#getSecureRandom
     */
    public SecureRandom getSecureRandom() {
        // The builder stores this through setSecureRandom, and build() hands it to the SDK as
        // setSharedSecureRandom, so this returns the instance the SDK holds under that shared
        // setting.
        return sdkConfiguration.getSecureRandom();
    }

    /**
     * Fields start null and stay null unless set, and build() passes nulls through unchanged,
     * leaving any defaulting or validation to the SDK builder. build() does not clear the fields,
     * so one Builder can be adjusted and built again. The fields are plain and unsynchronized, so
     * the Builder is meant to be filled and built on one thread.
     */
    public static class Builder {

        /**
         * @see FasstapSDKConfiguration#getLibAccessKey()
         */
        private String libAccessKey;
        /**
         * @see FasstapSDKConfiguration#getLibSecretKey()
         */
        private String libSecretKey;
        /**
         * @see FasstapSDKConfiguration#getLibGoogleApiKey()
         */
        private String libGoogleApiKey;
        /**
         * @see FasstapSDKConfiguration#getAttestationHost()
         */
        private String attestationHost;
        /**
         * @see FasstapSDKConfiguration#getAttestationRefreshInterval()
         */
        private Long attestationRefreshInterval;
        /**
         * @see FasstapSDKConfiguration#getAttestationHostReadTimeout()
         */
        private Long attestationHostReadTimeout;
        /**
         * @see FasstapSDKConfiguration#getAttestationConnectionTimeout()
         */
        private Long attestationConnectionTimeout;
        /**
         * @see FasstapSDKConfiguration#getAttestationStrictHttp()
         */
        private Boolean attestationStrictHttp;
        /**
         * @see FasstapSDKConfiguration#getEnableAttestation()
         */
        private Boolean enableAttestation;
        /**
         * @see FasstapSDKConfiguration#getAttestationHostCertPinning()
         */
        private String attestationHostCertPinning;
        /**
         * @see FasstapSDKConfiguration#getKeyLoadingHost()
         */
        private String keyLoadingHost;
        /**
         * @see FasstapSDKConfiguration#getKeyLoadingHostCertPinning()
         */
        private String keyLoadingHostCertPinning;
        /**
         * @see FasstapSDKConfiguration#getGooglePlayProjNum()
         */
        private String libGooglePlayProjNum;
        /**
         * @see FasstapSDKConfiguration#getKeyLoadingCACert()
         */
        private String keyLoadingCACert;
        /**
         * @see FasstapSDKConfiguration#getSecureRandom
         */
        private SecureRandom secureRandom;
        /**
         * @see FasstapSDKConfiguration#getKeepAliveDuration()
         */
        private Long attestationKeepAliveDuration;
        /**
         * @see FasstapSDKConfiguration#getClientID()
         */
        private String clientID;


        /**
         * Maps the wrapper's names onto the SDK builder's, which differ in places: keyLoadingHost
         * goes to setKeyloadingHost, secureRandom goes to setSharedSecureRandom, and the
         * keep-alive value is read back through getKeepAliveDuration. Example:
         * newBuilder().setAttestationHost(h).setClientID(c).build() sends h and c, and null for
         * the other fifteen settings. Any exception from the SDK build() propagates out before a
         * wrapper is created.
         */
        public FasstapSdkConfiguration build() {
            FasstapSDKConfiguration configuration = FasstapSDKConfiguration.Builder.create()
                    .setAttestationHost(attestationHost)
                    .setAttestationHostCertPinning(attestationHostCertPinning)
                    .setAttestationHostReadTimeout(attestationHostReadTimeout)
                    .setAttestationConnectionTimeout(attestationConnectionTimeout)
                    .setAttestationRefreshInterval(attestationRefreshInterval)
                    .setAttestationStrictHttp(attestationStrictHttp)
                    .setEnableAttestation(enableAttestation)
                    .setLibAccessKey(libAccessKey)
                    .setLibGoogleApiKey(libGoogleApiKey)
                    .setLibGooglePlayProjNum(libGooglePlayProjNum)
                    .setLibSecretKey(libSecretKey)
                    .setKeyloadingHost(keyLoadingHost)
                    .setKeyLoadingHostCertPinning(keyLoadingHostCertPinning)
                    .setKeyLoadingCACert(keyLoadingCACert)
                    .setAttestationKeepAliveDuration(attestationKeepAliveDuration)
                    .setSharedSecureRandom(secureRandom)
                    .setClientID(clientID)
                    .build();

            // The wrapper is made only after the SDK build succeeded, so no wrapper with a null
            // sdkConfiguration leaves this method.
            FasstapSdkConfiguration ret = new FasstapSdkConfiguration();
            ret.sdkConfiguration = configuration;
            return ret;
        }

        /**
         * Same as new Builder(). The class declares no constructor, so its implicit public one
         * also works; this factory only allows a fluent start.
         */
        public static Builder newBuilder(){
            return new Builder();
        }

        /**
         * @see FasstapSdkConfiguration#getAttestationConnectionTimeout()
         */
        public Builder setAttestationConnectionTimeout(Long attestationConnectionTimeout) {
            // Stores the value as given, null included, and replaces any earlier value, so the
            // last call wins. Nothing reaches the SDK until build().
            this.attestationConnectionTimeout = attestationConnectionTimeout;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getAttestationHost()
         */
        public Builder setAttestationHost(String attestationHost) {
            // The host string is not checked here; format and reachability are left to the SDK.
            this.attestationHost = attestationHost;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getAttestationHostCertPinning()
         */
        public Builder setAttestationHostCertPinning(String attestationHostCertPinning) {
            this.attestationHostCertPinning = attestationHostCertPinning;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getAttestationHostReadTimeout()
         */
        public Builder setAttestationHostReadTimeout(Long attestationHostReadTimeout) {
            this.attestationHostReadTimeout = attestationHostReadTimeout;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getKeepAliveDuration()
         */
        public Builder setAttestationKeepAliveDuration(Long attestationKeepAliveDuration) {
            // The name says attestation, but the value is read back through getKeepAliveDuration
            // on the built wrapper.
            this.attestationKeepAliveDuration = attestationKeepAliveDuration;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getAttestationRefreshInterval()
         */
        public Builder setAttestationRefreshInterval(Long attestationRefreshInterval) {
            this.attestationRefreshInterval = attestationRefreshInterval;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getAttestationStrictHttp()
         */
        public Builder setAttestationStrictHttp(Boolean attestationStrictHttp) {
            // Passing null here is the same as never calling it: build() forwards null either way.
            this.attestationStrictHttp = attestationStrictHttp;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getClientID()
         */
        public Builder setClientID(String clientID) {
            // Set it before build(), since a Builder that is built and then changed does not
            // affect the wrapper it already returned.
            this.clientID = clientID;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getEnableAttestation()
         */
        public Builder setEnableAttestation(Boolean enableAttestation) {
            this.enableAttestation = enableAttestation;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getKeyLoadingCACert()
         */
        public Builder setKeyLoadingCACert(String keyLoadingCACert) {
            // Stored as a String and forwarded unparsed; any decoding of the certificate happens
            // inside the SDK.
            this.keyLoadingCACert = keyLoadingCACert;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getKeyLoadingHostCertPinning()
         */
        public Builder setKeyLoadingHostCertPinning(String keyLoadingHostCertPinning) {
            this.keyLoadingHostCertPinning = keyLoadingHostCertPinning;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getKeyLoadingHost()
         */
        public Builder setKeyLoadingHost(String keyLoadingHost) {
            // Forwarded to the SDK builder's setKeyloadingHost, whose spelling differs from this
            // method's.
            this.keyLoadingHost = keyLoadingHost;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getLibAccessKey()
         */
        public Builder setLibAccessKey(String libAccessKey) {
            this.libAccessKey = libAccessKey;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getLibGoogleApiKey()
         */
        @Deprecated
        public Builder setLibGoogleApiKey(String libGoogleApiKey) {
            // Still forwarded by build() despite the deprecation, so a value set here reaches the
            // SDK configuration.
            this.libGoogleApiKey = libGoogleApiKey;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getGooglePlayProjNum()
         */
        public Builder setLibGooglePlayProjNum(String libGooglePlayProjNum) {
            // Stored in libGooglePlayProjNum and read back through getGooglePlayProjNum, which
            // drops the lib prefix.
            this.libGooglePlayProjNum = libGooglePlayProjNum;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getLibSecretKey()
         */
        public Builder setLibSecretKey(String libSecretKey) {
            this.libSecretKey = libSecretKey;
            return this;
        }

        /**
         * @see FasstapSdkConfiguration#getSecureRandom()
         */
        public Builder setSecureRandom(SecureRandom secureRandom){
            // Stored by reference and passed to the SDK as its shared SecureRandom, so the caller
            // should not hand the same instance to code that expects exclusive use.
            this.secureRandom = secureRandom;
            return this;
        }
    }
}

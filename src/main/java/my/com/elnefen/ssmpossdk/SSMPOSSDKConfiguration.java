/*
 * Collects SDK settings through a chained Builder and turns them into the configuration object
 * that SSMPOSSDK.init reads. Each setter only stores its value and returns the same builder, and
 * build checks nothing. build packs the attestation, key-loading and library-key settings into a
 * FasstapSdkConfiguration and copies the other fields straight across. Settings left null pass
 * through as null, and SSMPOSSDK.buildFasstapConfiguration later replaces most of them with values
 * from the core configuration.
 */
package my.com.elnefen.ssmpossdk;

import my.com.elnefen.ssfasstapwrapper.FasstapSdkConfiguration;

import sspog.OpenSSLRandom;

@SuppressWarnings("unused")
public class SSMPOSSDKConfiguration {

    /**
     * Required: init throws IllegalArgumentException when this is null, and its getValue string
     * goes to ConfigurationTarget.valueOf, so it must match a constant name there.
     */
    public Environment environment;
    /**
     * When null or empty, init passes "" to SSMobileMPOSCore.init instead.
     */
    public String configFileName;
    /**
     * init stores this under the "user_id" key of the SDK extras map, which is handed to the
     * attestation call.
     */
    public String uniqueID;
    public String developerID;
    public String mposHost;
    public String mposHostCertPinning;
    public Long mposConnectionTimeout;
    /**
     * Package-private, so only classes in this package read it; init passes it to
     * buildFasstapConfiguration, which calls its getters without a null check.
     */
    FasstapSdkConfiguration fasstapSDKConfiguration;

    /**
     * Private, so instances come only from Builder.build, which always sets
     * fasstapSDKConfiguration.
     */
    private SSMPOSSDKConfiguration() {
        //Default constructor
    }

    public static class Builder {
        private String libGoogleApiKey;
        /**
         * Starts as a fixed string rather than null, so it reaches FasstapSdkConfiguration
         * non-null unless set to null, and SSMPOSSDK's fallback to the core project number then
         * does not apply.
         */
        private String libGooglePlayProjNum = "GOOGLE_PLAY_PROJECT_NUMBER_PLACEHOLDER";
        private Environment environment;
        private String configFileName;
        private String uniqueID;
        private String developerID;
        private String mposHost;
        private String mposHostCertPinning;
        private Long mposConnectionTimeout;
        /**
         * Null means not set: SSMPOSSDK fills null host, pinning, refresh interval, strict-HTTPS
         * flag and keys from the core configuration, and null read and connection timeouts with
         * 15000 and 5000 ms.
         */
        private String attestationHost = null;
        private String attestationHostCertPinning = null;
        private Long attestationHostReadTimeout = null;
        private Long attestationConnectionTimeout = null;
        private Long attestationRefreshInterval = null;
        private Boolean isAttestationStrictHttp = null;
        private String keyloadingHost = null;
        private String keyLoadingHostCertificate = null;
        private String keyLoadingCACert = null;
        private String libAccessKey = null;
        private String libSecretKey = null;
        /**
         * build turns null into true, so attestation stays on unless setEnableAttestation(false)
         * is called.
         */
        private Boolean enableAttestation = null;

        public static Builder create() {
            return new Builder();
        }

        public SSMPOSSDKConfiguration build() {

            // A new FasstapSdkConfiguration is made on each call, so the builder can be reused and
            // each result reflects the setters called so far; the secure random always comes from
            // OpenSSLRandom and has no setter.
            FasstapSdkConfiguration fasstapSdkConfiguration = FasstapSdkConfiguration.Builder.newBuilder()
                    .setAttestationHost(attestationHost)
                    .setAttestationHostCertPinning(attestationHostCertPinning)
                    .setAttestationHostReadTimeout(attestationHostReadTimeout)
                    .setAttestationConnectionTimeout(attestationConnectionTimeout)
                    .setAttestationRefreshInterval(attestationRefreshInterval)
                    .setAttestationStrictHttp(isAttestationStrictHttp)
                    .setKeyLoadingHost(keyloadingHost)
                    .setKeyLoadingHostCertPinning(keyLoadingHostCertificate)
                    .setKeyLoadingCACert(keyLoadingCACert)
                    .setLibAccessKey(libAccessKey)
                    .setLibGoogleApiKey(libGoogleApiKey)
                    .setLibGooglePlayProjNum(libGooglePlayProjNum)
                    .setLibSecretKey(libSecretKey)
                    .setEnableAttestation(enableAttestation != null ? enableAttestation : true)
                    .setSecureRandom(OpenSSLRandom.getInstance())
                    .build();

            SSMPOSSDKConfiguration mposSdkConfiguration = new SSMPOSSDKConfiguration();
            mposSdkConfiguration.environment = environment;
            mposSdkConfiguration.configFileName = configFileName;
            mposSdkConfiguration.fasstapSDKConfiguration = fasstapSdkConfiguration;
            mposSdkConfiguration.uniqueID = uniqueID;
            mposSdkConfiguration.developerID = developerID;
            mposSdkConfiguration.mposHost = mposHost;
            mposSdkConfiguration.mposHostCertPinning = mposHostCertPinning;
            mposSdkConfiguration.mposConnectionTimeout = mposConnectionTimeout;

            return mposSdkConfiguration;
        }

        public Builder setAttestationConnectionTimeout(Long attestationConnectionTimeout) {
            this.attestationConnectionTimeout = attestationConnectionTimeout;
            return this;
        }

        public Builder setAttestationHost(String attestationHost) {
            this.attestationHost = attestationHost;
            return this;
        }

        public Builder setAttestationHostCertPinning(String attestationHostCertPinning) {
            this.attestationHostCertPinning = attestationHostCertPinning;
            return this;
        }

        public Builder setAttestationHostReadTimeout(Long attestationHostReadTimeout) {
            this.attestationHostReadTimeout = attestationHostReadTimeout;
            return this;
        }

        public Builder setAttestationRefreshInterval(Long attestationRefreshInterval) {
            this.attestationRefreshInterval = attestationRefreshInterval;
            return this;
        }

        /**
         * Stored as isAttestationStrictHttp and passed to setAttestationStrictHttp in build; if
         * left null, SSMPOSSDK uses the core strict-HTTPS flag.
         */
        public Builder setAttestationStrictHttp(Boolean attestationStrictHttp) {
            isAttestationStrictHttp = attestationStrictHttp;
            return this;
        }

        public Builder setConfigFileName(String configFileName) {
            this.configFileName = configFileName;
            return this;
        }

        public Builder setDeveloperID(String developerID) {
            this.developerID = developerID;
            return this;
        }

        public Builder setEnableAttestation(Boolean enableAttestation) {
            this.enableAttestation = enableAttestation;
            return this;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setKeyLoadingCACert(String keyLoadingCACert) {
            this.keyLoadingCACert = keyLoadingCACert;
            return this;
        }

        /**
         * build passes this to setKeyLoadingHostCertPinning, so it is the pinning value for the
         * key-loading host.
         */
        public Builder setKeyLoadingHostCertificate(String keyLoadingHostCertificate) {
            this.keyLoadingHostCertificate = keyLoadingHostCertificate;
            return this;
        }

        /**
         * If left null, SSMPOSSDK uses the core key-loading URL only when that URL is non-empty;
         * otherwise the host stays null.
         */
        public Builder setKeyloadingHost(String keyloadingHost) {
            this.keyloadingHost = keyloadingHost;
            return this;
        }

        public Builder setLibAccessKey(String libAccessKey) {
            this.libAccessKey = libAccessKey;
            return this;
        }

        @Deprecated()
        public Builder setLibGoogleApiKey(String libGoogleApiKey) {
            this.libGoogleApiKey = libGoogleApiKey;
            return this;
        }

        public Builder setLibGooglePlayProjNum(String libGooglePlayProjNum) {
            this.libGooglePlayProjNum = libGooglePlayProjNum;
            return this;
        }

        public Builder setLibSecretKey(String libSecretKey) {
            this.libSecretKey = libSecretKey;
            return this;
        }

        public Builder setMPOSConnectionTimeout(Long mposConnectionTimeout) {
            this.mposConnectionTimeout = mposConnectionTimeout;
            return this;
        }

        public Builder setMPOSHost(String mposHost) {
            this.mposHost = mposHost;
            return this;
        }

        public Builder setMPOSHostCertPinning(String mposHostCertPinning) {
            this.mposHostCertPinning = mposHostCertPinning;
            return this;
        }

        public Builder setUniqueID(String uniqueID) {
            this.uniqueID = uniqueID;
            return this;
        }
    }
}

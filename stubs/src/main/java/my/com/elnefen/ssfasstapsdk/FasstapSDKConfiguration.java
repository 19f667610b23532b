// Stand-in for the tap-on-phone library's configuration (my.com.elnefen.ssfasstapsdk.FasstapSDKConfiguration),
// which is not served. Written from the wrapper's calls: a builder that keeps the values and their getters.
package my.com.elnefen.ssfasstapsdk;

import java.security.SecureRandom;

public class FasstapSDKConfiguration {
    private String libAccessKey;
    private String libSecretKey;
    private String libGoogleApiKey;
    private String attestationHost;
    private Long attestationRefreshInterval;
    private Long attestationHostReadTimeout;
    private Long attestationConnectionTimeout;
    private Boolean attestationStrictHttp;
    private Boolean enableAttestation;
    private String attestationHostCertPinning;
    private String keyLoadingHost;
    private String keyLoadingHostCertPinning;
    private String googlePlayProjNum;
    private String keyLoadingCACert;
    private SecureRandom secureRandom;
    private Long keepAliveDuration;
    private String clientID;

    private FasstapSDKConfiguration() {}

    public String getLibAccessKey() { return libAccessKey; }
    public String getLibSecretKey() { return libSecretKey; }
    public String getLibGoogleApiKey() { return libGoogleApiKey; }
    public String getAttestationHost() { return attestationHost; }
    public Long getAttestationRefreshInterval() { return attestationRefreshInterval; }
    public Long getAttestationHostReadTimeout() { return attestationHostReadTimeout; }
    public Long getAttestationConnectionTimeout() { return attestationConnectionTimeout; }
    public Boolean getAttestationStrictHttp() { return attestationStrictHttp; }
    public Boolean getEnableAttestation() { return enableAttestation; }
    public String getAttestationHostCertPinning() { return attestationHostCertPinning; }
    public String getKeyLoadingHost() { return keyLoadingHost; }
    public String getKeyLoadingHostCertPinning() { return keyLoadingHostCertPinning; }
    public String getGooglePlayProjNum() { return googlePlayProjNum; }
    public String getKeyLoadingCACert() { return keyLoadingCACert; }
    public SecureRandom getSecureRandom() { return secureRandom; }
    public Long getKeepAliveDuration() { return keepAliveDuration; }
    public String getClientID() { return clientID; }

    public static class Builder {
        private final FasstapSDKConfiguration c = new FasstapSDKConfiguration();

        public static Builder create() { return new Builder(); }

        public Builder setAttestationHost(String v) { c.attestationHost = v; return this; }
        public Builder setAttestationHostCertPinning(String v) { c.attestationHostCertPinning = v; return this; }
        public Builder setAttestationHostReadTimeout(Long v) { c.attestationHostReadTimeout = v; return this; }
        public Builder setAttestationConnectionTimeout(Long v) { c.attestationConnectionTimeout = v; return this; }
        public Builder setAttestationRefreshInterval(Long v) { c.attestationRefreshInterval = v; return this; }
        public Builder setAttestationStrictHttp(Boolean v) { c.attestationStrictHttp = v; return this; }
        public Builder setEnableAttestation(Boolean v) { c.enableAttestation = v; return this; }
        public Builder setLibAccessKey(String v) { c.libAccessKey = v; return this; }
        public Builder setLibGoogleApiKey(String v) { c.libGoogleApiKey = v; return this; }
        public Builder setLibGooglePlayProjNum(String v) { c.googlePlayProjNum = v; return this; }
        public Builder setLibSecretKey(String v) { c.libSecretKey = v; return this; }
        public Builder setKeyloadingHost(String v) { c.keyLoadingHost = v; return this; }
        public Builder setKeyLoadingHostCertPinning(String v) { c.keyLoadingHostCertPinning = v; return this; }
        public Builder setKeyLoadingCACert(String v) { c.keyLoadingCACert = v; return this; }
        public Builder setAttestationKeepAliveDuration(Long v) { c.keepAliveDuration = v; return this; }
        public Builder setSharedSecureRandom(SecureRandom v) { c.secureRandom = v; return this; }
        public Builder setClientID(String v) { c.clientID = v; return this; }

        public FasstapSDKConfiguration build() { return c; }
    }
}

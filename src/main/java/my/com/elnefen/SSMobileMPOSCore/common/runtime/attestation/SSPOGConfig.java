/*
 * Supplies the sspog library with its settings through the SSPOGProperties interface, as one
 * shared instance built when the class is first loaded. The constructor copies most values once
 * from CoreInitializer.getCoreConfiguration(), so that configuration must already be available
 * before anything touches this class, and later changes to it are not seen here. getClientID and
 * getAppIcon are the exceptions and read CoreInitializer on every call. The other getters only
 * return the stored values, and the key-loading ones turn empty strings into null.
 */
package my.com.elnefen.SSMobileMPOSCore.common.runtime.attestation;

import android.graphics.drawable.Drawable;

import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;

import sspog.SSPOGProperties;

public class SSPOGConfig implements SSPOGProperties {

    /**
     * Created eagerly during class initialization, so an exception in the constructor surfaces as
     * an ExceptionInInitializerError on first access to SSPOGConfig.
     */
    private static final SSPOGConfig instance = new SSPOGConfig();

    /* Core */
    private final boolean logEnabled;
    private final boolean attestationEnabled;
    private final boolean foregroundServiceEnabled;

    /**
     * Both timeouts are fixed here rather than read from configuration, and getConnectTimeout and
     * getReadTimeout return them unchanged.
     */
    private final long connectTimeout = 5000;
    private final long readTimeout = 15000;
    private final boolean strictHttps;

    private final String certificatePinning;
    private final String host;
    private final String keyLoadingHost;
    private final String keyLoadingCertPinning;
    private final String keyLoadingCaCert;
    private final String accessKey;
    private final String secretKey;
    private final String googleApiKey;
    private final String playProjectNumber;
    private final long minRefreshInterval;
    private final long refreshInterval;
    private final long keepAliveDuration;

    private SSPOGConfig() {
        logEnabled = CoreInitializer.getCoreConfiguration().ENABLE_CORE_LOG();
        attestationEnabled = CoreInitializer.getCoreConfiguration().FT_ENABLE_ATTESTATION();
        foregroundServiceEnabled = CoreInitializer.getCoreConfiguration().FT_ENABLE_FOREGROUND_SERVICE();
        accessKey = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_ACCESS_KEY();
        secretKey = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_SECRET_KEY();
        googleApiKey = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_GOOGLE_API_KEY();
        playProjectNumber = CoreInitializer.getCoreConfiguration().FT_GOOGLE_PLAY_PROJ_NUM();
        minRefreshInterval = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_MIN_REFRESH_INTERVAL();
        refreshInterval = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_REFRESH_INTERVAL();
        strictHttps = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_STRICT_HTTPS();
        certificatePinning = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_CERTIFICATE_PINNING_SHA256();
        host = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_URL();
        keyLoadingHost = CoreInitializer.getCoreConfiguration().FT_KEYLOADING_URL();
        keyLoadingCertPinning = CoreInitializer.getCoreConfiguration().FT_KEYLOADING_CERTIFICATE_PINNING_SHA256();
        keyLoadingCaCert = CoreInitializer.getCoreConfiguration().FT_KEYLOADING_PAYMENT_CA_CERT();
        keepAliveDuration = CoreInitializer.getCoreConfiguration().FT_ATTESTATION_KEEP_ALIVE_DURATION();
    }


    public static SSPOGConfig getInstance(){
        return instance;
    }
    @Override
    public Boolean getStrictHttp() {
        return strictHttps;
    }

    @Override
    public String getCertificatePinning() {
        return certificatePinning;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getClientID() {
        // Read from the configuration on each call instead of being cached in the constructor,
        // unlike the other string settings.
        return CoreInitializer.getCoreConfiguration().HSM_CLIENT_ID();
    }

    @Override
    public Boolean isEnableAttestation() {
        return attestationEnabled;
    }

    @Override
    public Boolean isEnableSSPOGAppLifecycleService() {
        return foregroundServiceEnabled;
    }

    @Override
    public String getAccesskey() {
        return accessKey;
    }

    @Override
    public String getSecretkey() {
        return secretKey;
    }


    @Override
    public boolean isLogEnable() {
        return logEnabled;
    }

    @Override
    public long getRefreshInterval() {
        return refreshInterval;
    }

    @Override
    public long getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public long getReadTimeout() {
        return readTimeout;
    }

    @Override
    public String foregroundServiceTitle() {
        // Returns null for both the notification title and the content, so this class supplies no
        // text for them.
        return null;
    }

    @Override
    public String foregroundServiceContent() {
        return null;
    }

    @Override
    public String getKeyLoadingHost() {
        // An empty string and null are both reported as null, e.g. a configured value of "" comes
        // back as null, so callers need only a null check; the two getters below apply the same
        // rule.
        return keyLoadingHost != null && keyLoadingHost.length() != 0? keyLoadingHost : null;
    }

    @Override
    public String getKeyLoadingHostCertPinning() {
        return keyLoadingCertPinning != null && keyLoadingCertPinning.length() != 0? keyLoadingCertPinning : null;
    }

    @Override
    public String getKeyLoadingCACert() {
        return keyLoadingCaCert != null && keyLoadingCaCert.length() != 0? keyLoadingCaCert : null;
    }

    @Override
    public String getPlayProjectNumber() {
        return playProjectNumber;
    }

    @Override
    public long getKeepAliveDuration() {
        return keepAliveDuration;
    }

    @Override
    @Deprecated
    public String getGoogleApiKey() {
        return googleApiKey;
    }

    @Override
    public Drawable getAppIcon() {
        // Looks the icon up by the resource name icn_app_icon in the host app's package.
        // getIdentifier returns 0 when no such drawable exists, and getDrawable then throws
        // Resources.NotFoundException.
        return CoreInitializer.getContext().getResources().getDrawable(CoreInitializer.getContext().getResources().getIdentifier("icn_app_icon", "drawable", CoreInitializer.getContext().getPackageName()));
    }

}

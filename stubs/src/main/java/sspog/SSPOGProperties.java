// Stand-in for the attestation service library's settings type (sspog.SSPOGProperties), not served: what the
// host gives the service (hosts, pins, keys, timeouts, the foreground-service notification). The stand-in
// service reads none of it: it has no attestation or key-loading host.
package sspog;

import android.graphics.drawable.Drawable;

public interface SSPOGProperties {

    Boolean getStrictHttp();

    String getCertificatePinning();

    String getHost();

    String getClientID();

    Boolean isEnableAttestation();

    Boolean isEnableSSPOGAppLifecycleService();

    String getAccesskey();

    String getSecretkey();

    boolean isLogEnable();

    long getRefreshInterval();

    long getConnectTimeout();

    long getReadTimeout();

    String foregroundServiceTitle();

    String foregroundServiceContent();

    String getKeyLoadingHost();

    String getKeyLoadingHostCertPinning();

    String getKeyLoadingCACert();

    String getPlayProjectNumber();

    long getKeepAliveDuration();

    @Deprecated
    String getGoogleApiKey();

    Drawable getAppIcon();
}

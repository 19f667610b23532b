// Stand-in for the attestation service library's random source (sspog.OpenSSLRandom), which is not
// served. Written from its callers (CoreInitializer, SSMPOSSDKConfiguration): one shared
// SecureRandom of the platform.
package sspog;

import java.security.SecureRandom;

public final class OpenSSLRandom {
    private static final SecureRandom INSTANCE = new SecureRandom();

    private OpenSSLRandom() {}

    public static SecureRandom getInstance() {
        return INSTANCE;
    }
}

// Stand-in for the attestation service library's service (sspog.SSPOGService), not served. The device it
// stands for is a phone without a secure card reader or a key-loading host: it reports no reader info and
// the plain payment mode (no payload encryption).
package sspog;

public class SSPOGService {

    private static final SSPOGService INSTANCE = new SSPOGService();

    private SSPOGService() {
    }

    public static SSPOGService getInstance() {
        return INSTANCE;
    }

    /** The mode bytes; byte 3 = 0 means payment payloads travel unencrypted (no keys are loaded here). */
    public byte[] getMode() {
        return new byte[]{0, 0, 0};
    }

    /** The attached secure card reader's info: none here. */
    public SCRPInfo getScrpInfo() {
        return null;
    }
}

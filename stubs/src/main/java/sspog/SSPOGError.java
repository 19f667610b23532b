// Stand-in for the attestation service library's result codes (sspog.SSPOGError), not served: the codes
// its callers compare, each with its own number.
package sspog;

public enum SSPOGError {
    RST_OK(0),
    RST_NO_PERMISSION(1),
    RST_GOOGLE_PLAY_SERVICE_ERROR(2),
    RST_POG_NETWORK_ERROR(3),
    RST_POG_CERTIFICATE_NOT_FOUND(4),
    RST_POG_ATTEST_COTS_FAIL(5),
    RST_POG_DIFF_USER_ID(6),
    RST_POG_DIFF_SCRP_ID(7);

    private final int code;

    SSPOGError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

// Stand-in for the attestation service library's secure-card-reader-PIN info (sspog.SCRPInfo), not served.
// This stand-in device has no secure card reader, so no instance is ever given out (SSPOGService.getScrpInfo
// answers null); the members are those its callers read.
package sspog;

public class SCRPInfo {

    private Boolean tamper;
    private String versionName;
    private String firmwareVersion;

    public Boolean getTamper() {
        return tamper;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}

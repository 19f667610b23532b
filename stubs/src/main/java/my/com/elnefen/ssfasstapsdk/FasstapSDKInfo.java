// Stand-in for the tap-on-phone library's info (my.com.elnefen.ssfasstapsdk.FasstapSDKInfo), not served.
package my.com.elnefen.ssfasstapsdk;

import java.util.Collections;
import java.util.List;

import my.com.elnefen.ssfasstapsdk.pog.AttestationInstanceInfo;

public class FasstapSDKInfo {
    private final String sdkVersion;
    private final String cotsId;
    private final AttestationInstanceInfo attestationInstanceInfo;
    private final List<KernelInfo> kernelInfo;
    private String sdkInitTimeStamp;

    FasstapSDKInfo(String sdkVersion, String cotsId, AttestationInstanceInfo instanceInfo, List<KernelInfo> kernelInfo, String sdkInitTimeStamp) {
        this.sdkVersion = sdkVersion;
        this.cotsId = cotsId;
        this.attestationInstanceInfo = instanceInfo;
        this.kernelInfo = Collections.unmodifiableList(kernelInfo);
        this.sdkInitTimeStamp = sdkInitTimeStamp;
    }

    public String getSdkVersion() { return sdkVersion; }
    public String getCotsId() { return cotsId; }
    public AttestationInstanceInfo getAttestationInstanceInfo() { return attestationInstanceInfo; }
    public List<KernelInfo> getKernelInfo() { return kernelInfo; }
    public String getSdkInitTimeStamp() { return sdkInitTimeStamp; }
    public void resetSdkInitTimeStamp() { sdkInitTimeStamp = null; }
}

/*
 * Converts the SDK's FasstapSDKInfo into wrapper types. fromSdkInfo captures the version, cotsId,
 * attestation info and kernel list once, and the matching getters return those captured values.
 * The two init-timestamp methods are the exception: on every call they read or reset the live SDK
 * info through SSFasstapSDK.getInstance() instead of using the snapshot.
 */
package my.com.elnefen.ssfasstapwrapper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.ssfasstapsdk.FasstapSDKInfo;
import my.com.elnefen.ssfasstapsdk.KernelInfo;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;

public final class WrapperSDKInfo {
    private String sdkVersion;
    private String cotsId;
    private WrapperAttestationInstanceInfo attestationInstanceInfo;
    private List<WrapperKernelInfo> kernelInfos;

    public WrapperSDKInfo(String sdkVersion, String cotsId, WrapperAttestationInstanceInfo attestationInstanceInfo, List<WrapperKernelInfo> kernelInfos) {
        this.sdkVersion = sdkVersion;
        this.cotsId = cotsId;
        this.attestationInstanceInfo = attestationInstanceInfo;
        this.kernelInfos = kernelInfos;
    }

    /**
     * FasstapSdkWrapper.getSdkInfo calls this only after its own null check. Each SDK KernelInfo
     * is converted through WrapperKernelInfo.fromKernelInfo in list order; a null from
     * getKernelInfo would throw NullPointerException in the loop.
     */
    static WrapperSDKInfo fromSdkInfo(@NonNull FasstapSDKInfo sdkInfo) {
        if(null == sdkInfo) {
            return null;
        }
        String sdkVersion = sdkInfo.getSdkVersion();
        String cotsId = sdkInfo.getCotsId();
        WrapperAttestationInstanceInfo attestationInstanceInfo = WrapperAttestationInstanceInfo.fromSdkInfo(sdkInfo.getAttestationInstanceInfo());

        List<WrapperKernelInfo> kernelInfos = new ArrayList<>();
        for (KernelInfo kernelInfo : sdkInfo.getKernelInfo()) {
            WrapperKernelInfo wrapperKernelInfo = WrapperKernelInfo.fromKernelInfo(kernelInfo);
            kernelInfos.add(wrapperKernelInfo);
        }
        return new WrapperSDKInfo(sdkVersion, cotsId, attestationInstanceInfo, kernelInfos);
    }

    /**
     *  @see WrapperAttestationInstanceInfo
     */
    public WrapperAttestationInstanceInfo getAttestationInstanceInfo() {
        return attestationInstanceInfo;
    }

    /**
     *  @see FasstapSDKInfo#getCotsId()
     */
    public String getCotsId() {
        return cotsId;
    }

    /**
     *  @see FasstapSDKInfo#getSdkInitTimeStamp()
     */
    public String getSdkInitTimeStamp() {
        // Passes a null context and returns null when the SDK gives no info. Because it reads
        // live, the value can differ from the snapshot taken in fromSdkInfo, for example after
        // resetSdkInitTimeStamp.
        FasstapSDKInfo fasstapSDKInfo = SSFasstapSDK.getInstance().getFasstapSDKInfo(null);
        if(null == fasstapSDKInfo) {
            return null;
        }
        return fasstapSDKInfo.getSdkInitTimeStamp();
    }

    /**
     *  @see FasstapSDKInfo#getSdkVersion()
     */
    public String getSdkVersion() {
        return sdkVersion;
    }


    /**
     * Returns the stored list itself, not a copy.
     */
    public List<WrapperKernelInfo> getKernelInfos() {
        return kernelInfos;
    }

    /**
     *  @see FasstapSDKInfo#resetSdkInitTimeStamp()
     */
    public void resetSdkInitTimeStamp() {
        // Does nothing when the SDK returns no info.
        FasstapSDKInfo fasstapSDKInfo = SSFasstapSDK.getInstance().getFasstapSDKInfo(null);
        if(null == fasstapSDKInfo) {
           return;
        }
        fasstapSDKInfo.resetSdkInitTimeStamp();
    }

    @Override
    public String toString() {
        return "WrapperSDKInfo{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", cotsId='" + cotsId + '\'' +
                ", attestationInstanceInfo=" + attestationInstanceInfo +
                ", wrapperKernelInfo=" + kernelInfos +
                '}';
    }
}

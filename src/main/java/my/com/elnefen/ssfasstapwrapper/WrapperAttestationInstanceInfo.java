/*
 * Copies an SDK AttestationInstanceInfo into a plain holder with five values (device id, instance
 * id, session id, token and token signature), taken once in fromSdkInfo. The fields are set only
 * by the constructor and have no setters, so later changes on the SDK side are not reflected here.
 */
package my.com.elnefen.ssfasstapwrapper;

import androidx.annotation.NonNull;

import my.com.elnefen.ssfasstapsdk.pog.AttestationInstanceInfo;

public final class WrapperAttestationInstanceInfo {
    private String deviceId;
    private String instanceId;
    private Long sessionId;
    private String token;
    private String tokenSignature;

    public WrapperAttestationInstanceInfo(String deviceId, String instanceId, Long sessionId, String token, String tokenSignature) {
        this.deviceId = deviceId;
        this.instanceId = instanceId;
        this.sessionId = sessionId;
        this.token = token;
        this.tokenSignature = tokenSignature;
    }

    /**
     * Returns null for a null argument, so WrapperSDKInfo.fromSdkInfo gets a null attestation
     * entry when the SDK supplies none. Otherwise each SDK getter is read exactly once.
     */
    public static WrapperAttestationInstanceInfo fromSdkInfo(@NonNull AttestationInstanceInfo sdkInfo) {
        if(null == sdkInfo) {
            return null;
        }

        String deviceId = sdkInfo.getDeviceId();
        String instanceId = sdkInfo.getInstanceId();
        Long sessionId = sdkInfo.getSessionId();
        String token = sdkInfo.getToken();
        String tokenSignature = sdkInfo.getTokenSignature();
        return new WrapperAttestationInstanceInfo(deviceId,instanceId,sessionId,token,tokenSignature);
    }

    /**
     *  @see AttestationInstanceInfo#getDeviceId()
     */
    public String getDeviceId() {
        return deviceId;
    }
    /**
     *  @see AttestationInstanceInfo#getInstanceId()
     */
    public String getInstanceId() {
        return instanceId;
    }

    /**
     *  @see AttestationInstanceInfo#getSessionId()
     */
    public Long getSessionId() {
        return sessionId;
    }

    /**
     *  @see AttestationInstanceInfo#getToken()
     */
    public String getToken() {
        return token;
    }

    /**
     *  @see AttestationInstanceInfo#getTokenSignature()
     */
    public String getTokenSignature() {
        return tokenSignature;
    }

    @Override
    public String toString() {
        return "SSPOGInstanceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", instanceId='" + instanceId + '\'' +
                ", sessionId=" + sessionId +
                ", token=" + token +
                ", tokenSignature=" + tokenSignature +
                '}';
    }
}

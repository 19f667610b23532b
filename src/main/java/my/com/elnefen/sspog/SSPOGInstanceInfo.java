package my.com.elnefen.sspog;

/** The attestation service's ids of this app instance and its attestation token, sent with a payment. */
public class SSPOGInstanceInfo {

    private String deviceId;
    private String instanceId;
    private Long sessionId;
    private String token;
    private String tokenSignature;

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSignature() {
        return tokenSignature;
    }
}

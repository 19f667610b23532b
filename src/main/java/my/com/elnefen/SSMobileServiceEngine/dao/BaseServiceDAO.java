package my.com.elnefen.SSMobileServiceEngine.dao;

/**
 * Root of every service request and response: the service name, the session key or nonce that ties
 * a response to its request, the error block, and the device header fields that subclasses fill.
 */
public abstract class BaseServiceDAO {

    private String serviceName;
    private String sessionKey;
    private String nonce;
    private BaseServiceErrorDAO error;

    protected String udid;
    protected String language;
    protected String timeZone;
    protected String platform;
    protected String platformVersion;
    protected String versionNo;
    protected String device;
    protected String manufacturer;

    /** Fills the header fields of a request; subclasses that send a header override it. */
    protected void initializeHeader() {
    }

    /** Fills the platform and device fields of an init request; subclasses override it. */
    protected void setInitData() {
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public BaseServiceErrorDAO getError() {
        return error;
    }

    public void setError(BaseServiceErrorDAO error) {
        this.error = error;
    }
}

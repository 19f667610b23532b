/*
 * Base holder for an offline service call: the user ID, TID and MID values, its transaction IDs,
 * the service name, and the outcome as an SSError or a raw byte response. No logic runs here; each
 * getter returns what its setter last stored.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO.OfflineAuthentication;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

public class OfflineServiceVO {
    private String userID;
    private String transactionID;
    private String offlineTransactionID;
    private String tid;
    private String mid;
    private String serviceName;
    private SSError error;
    private byte[] response;

    public SSError getError() {
        return error;
    }

    public String getMID() {
        return mid;
    }

    public String getOfflineTransactionID() {
        return offlineTransactionID;
    }

    /**
     * Returns the stored array itself, so any change a caller makes to it is seen by every later
     * reader of this object.
     */
    public byte[] getResponse() {
        return response;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTID() {
        return tid;
    }

    /**
     * OfflineConfirmPaymentVO overrides this method and setTransactionID to use a field of its
     * own, so for those objects this field stays unset.
     */
    public String getTransactionID() {
        return transactionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setError(SSError error) {
        this.error = error;
    }

    public void setMID(String mid) {
        this.mid = mid;
    }

    public void setOfflineTransactionID(String offlineTransactionID) {
        this.offlineTransactionID = offlineTransactionID;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTID(String tid) {
        this.tid = tid;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

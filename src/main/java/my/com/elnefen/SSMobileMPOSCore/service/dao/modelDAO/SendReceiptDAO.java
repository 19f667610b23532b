/*
 * Holds the values of a receipt request on the ServiceDAO base: transaction ids, a mobile number
 * and email, a login link, SMS app id and password, and flags for declined, resend and PDPA
 * requests. Most fields carry GsonExclusionSerializer, while MD5Hash and custReceiptQR carry
 * GsonExclusionDeserializer instead. paymentModeId is filled from the CoreApplicationVO singleton
 * when the object is built, and isPaymentProcessReceipt is transient and carries no marker.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class SendReceiptDAO extends ServiceDAO {

    //region [ SET METHOD ]

    //data
    @GsonExclusionSerializer
    private boolean isDeclined;
    @GsonExclusionSerializer
    private boolean isReceiptPDPARequest;
    @GsonExclusionSerializer
    private boolean isResendReceipt;
    @GsonExclusionDeserializer
    private String MD5Hash;
    /**
     * Initialised during construction, after the ServiceDAO constructor and before any setter, by
     * asking CoreApplicationVO.getInstance() for its payment mode id. Later changes to that
     * singleton do not reach this object unless setPaymentModeId is called.
     */
    @GsonExclusionSerializer
    private String paymentModeId = CoreApplicationVO.getInstance().getPaymentModeID();
    @GsonExclusionSerializer
    private String transactionID;
    @GsonExclusionSerializer
    private String transactionRequestID;
    @GsonExclusionSerializer
    private String mobileNo;
    @GsonExclusionSerializer
    private String email;
    @GsonExclusionSerializer
    private String loginLink;
    @GsonExclusionSerializer
    private String smsAppId;
    @GsonExclusionSerializer
    private String smsAppPassword;
    @GsonExclusionDeserializer
    private String custReceiptQR;

    /**
     * Marked transient, so Java serialization skips it, as does Gson under its default settings;
     * it is read and written only through its own setter and getter.
     */
    private transient boolean isPaymentProcessReceipt;


    public void setCustReceiptQR(String custReceiptQR) {
        this.custReceiptQR = custReceiptQR;
    }

    /**
     * Like isReceiptPDPARequest and isResendReceipt, isDeclined is a primitive flag that starts
     * false and changes only through its setter.
     */
    public void setDeclined(boolean declined) {
        isDeclined = declined;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginLink(String loginLink) {
        this.loginLink = loginLink;
    }

    public void setMD5Hash(String MD5Hash) {
        this.MD5Hash = MD5Hash;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPaymentModeId(String paymentModeID) {
        this.paymentModeId = paymentModeID;
    }

    public void setPaymentProcessReceipt(boolean paymentProcessReceipt) {
        isPaymentProcessReceipt = paymentProcessReceipt;
    }

    public void setReceiptPDPARequest(boolean receiptPDPARequest) {
        isReceiptPDPARequest = receiptPDPARequest;
    }

    public void setResendReceipt(boolean resendReceipt) {
        isResendReceipt = resendReceipt;
    }

    public void setSmsAppId(String smsAppId) {
        this.smsAppId = smsAppId;
    }

    public void setSmsAppPassword(String smsAppPassword) {
        this.smsAppPassword = smsAppPassword;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionRequestID(String transactionRequestID) {
        this.transactionRequestID = transactionRequestID;
    }
    //endregion

    //region [ GET METHOD ]

    public String getCustReceiptQR() {
        return custReceiptQR;
    }

    public String getEmail() {
        return email;
    }

    public String getLoginLink() {
        return loginLink;
    }

    public String getMD5Hash() {
        return MD5Hash;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPaymentModeId() {
        return paymentModeId;
    }

    public String getSmsAppId() {
        return smsAppId;
    }

    public String getSmsAppPassword() {
        return smsAppPassword;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionRequestID() {
        return transactionRequestID;
    }

    public boolean isDeclined() {
        return isDeclined;
    }

    public boolean isPaymentProcessReceipt() {
        return isPaymentProcessReceipt;
    }

    public boolean isReceiptPDPARequest() {
        return isReceiptPDPARequest;
    }

    public boolean isResendReceipt() {
        return isResendReceipt;
    }

    //endregion
}

/*
 * Carries a QR refund exchange on the ServiceDAO base. Location, amount, currency, coupon, QR,
 * reference and trace fields are tagged GsonExclusionSerializer. approval, rppId,
 * transactionDetail and type are tagged GsonExclusionDeserializer. datetime, qrId, transactionID
 * and transactionRequestID have neither tag. No method combines fields, so amount and
 * currencyCode, or the coupon flag and its transaction id, are set and read independently.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class QRRefundDAO extends ServiceDAO {
    /**
     * altitude, latitude and longitude are plain strings; nothing here checks their format or that
     * all three are set together.
     */
    @GsonExclusionSerializer
    private String altitude;

    /**
     * Kept as a String next to currencyCode with no parsing, so "12.30" and "12.3" are stored as
     * two different values.
     */
    @GsonExclusionSerializer
    private String amount;

    /**
     * approval and transactionDetail are nested objects that stay null until set, and their
     * getters return the stored references.
     */
    @GsonExclusionDeserializer
    private ApplicationResultDAO approval;

    /**
     * Independent of isCouponTopUp: setting either one does not set or clear the other.
     */
    @GsonExclusionSerializer
    private String couponTransactionID;

    @GsonExclusionSerializer
    private String currencyCode;

    /**
     * Untagged, like qrId, transactionID and transactionRequestID. It is a plain string with no
     * date parsing.
     */
    private String datetime;

    /**
     * Primitive flags default to false. Their bean accessors drop the is prefix (isCouponTopUp(),
     * setCouponTopUp, isUnattended(), setUnattended), while the fields keep it, so anything
     * working from field names sees isCouponTopUp and isUnattended.
     */
    @GsonExclusionSerializer
    private boolean isCouponTopUp;

    @GsonExclusionSerializer
    private boolean isUnattended;

    @GsonExclusionSerializer
    private String latitude;

    @GsonExclusionSerializer
    private String longitude;

    /**
     * paymentModeId and qrType are not checked against PaymentModeDAO or QRTypeDAO data; any
     * string is accepted.
     */
    @GsonExclusionSerializer
    private String paymentModeId;

    private String qrId;

    @GsonExclusionSerializer
    private String qrType;

    @GsonExclusionSerializer
    private String referenceNo;

    @GsonExclusionDeserializer
    private String rppId;

    @GsonExclusionSerializer
    private String traceNo;

    @GsonExclusionDeserializer
    private TransactionDetailDAO transactionDetail;

    /**
     * transactionID, transactionRequestID and couponTransactionID are three separate strings, and
     * none is derived from another.
     */
    private String transactionID;

    private String transactionRequestID;

    @GsonExclusionDeserializer
    private String type;

    public String getAltitude() {
        return altitude;
    }

    public String getAmount() {
        return amount;
    }

    public ApplicationResultDAO getApproval() {
        return approval;
    }

    public String getCouponTransactionID() {
        return couponTransactionID;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPaymentModeId() {
        return paymentModeId;
    }

    public String getQrId() {
        return qrId;
    }

    public String getQrType() {
        return qrType;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getRppId() {
        return rppId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public TransactionDetailDAO getTransactionDetail() {
        return transactionDetail;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionRequestID() {
        return transactionRequestID;
    }

    public String getType() {
        return type;
    }

    public boolean isCouponTopUp() {
        return isCouponTopUp;
    }

    public boolean isUnattended() {
        return isUnattended;
    }

    /**
     * Setters store their arguments with no checks, so null and empty strings pass through
     * unchanged.
     */
    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApproval(ApplicationResultDAO approval) {
        this.approval = approval;
    }

    public void setCouponTopUp(boolean isCouponTopUp) {
        this.isCouponTopUp = isCouponTopUp;
    }

    public void setCouponTransactionID(String couponTransactionID) {
        this.couponTransactionID = couponTransactionID;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setRppId(String rppId) {
        this.rppId = rppId;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTransactionDetail(TransactionDetailDAO transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionRequestID(String transactionRequestID) {
        this.transactionRequestID = transactionRequestID;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The parameter is named unattended, so the plain assignment reaches the field without this.
     */
    public void setUnattended(boolean unattended) {
        isUnattended = unattended;
    }
}

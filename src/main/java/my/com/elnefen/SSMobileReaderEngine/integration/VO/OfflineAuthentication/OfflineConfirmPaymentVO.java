/*
 * Carries the extra values needed to confirm an offline payment, on top of the common offline
 * service fields it inherits: signature and item images, item text, a third-party reference,
 * location strings, a hash value, a refund flag and an approval code. The transaction ID is kept
 * in a field of its own, so the inherited getter and setter are redirected there while the
 * parent's other fields are used as they are.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO.OfflineAuthentication;

public class OfflineConfirmPaymentVO extends OfflineServiceVO {
    private String signatureImage;
    private String transactionRequestID;
    private String itemImage;
    private String itemDesc;
    private String thirdPartyReferenceID;
    private String latitude;
    private String longitude;
    private String altitude;
    private String md5Hash;
    /**
     * Primitive flag, so it reads false until setRefund is called, unlike the String fields, which
     * start as null.
     */
    private boolean refund;
    private String approvalCode;
    /**
     * Holds the transaction ID for this subclass in place of the parent's private field, which
     * stays null for these objects because both accessors are overridden.
     */
    private String transactionID2;

    public String getAltitude() {
        return altitude;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public String getSignatureImage() {
        return signatureImage;
    }

    public String getThirdPartyReferenceID() {
        return thirdPartyReferenceID;
    }

    /**
     * Returns transactionID2, so code holding this object as an OfflineServiceVO reads the value
     * passed to this class's setter, never the parent's field.
     */
    @Override
    public String getTransactionID() {
        return transactionID2;
    }

    public String getTransactionRequestID() {
        return transactionRequestID;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMd5Hash(String md5Hash) {
        this.md5Hash = md5Hash;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    public void setThirdPartyReferenceID(String thirdPartyReferenceID) {
        this.thirdPartyReferenceID = thirdPartyReferenceID;
    }

    @Override
    public void setTransactionID(String transactionID) {
        this.transactionID2 = transactionID;
    }

    public void setTransactionRequestID(String transactionRequestID) {
        this.transactionRequestID = transactionRequestID;
    }
}

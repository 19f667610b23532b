/*
 * Holds the inputs of one mPOS transaction: amount, merchant and terminal ids, reference, contact
 * details, QR wallet type, custom key/value data and two flags. Objects are made only through the
 * nested Builder, whose chained setters record values and whose build() copies them into a new
 * params object. Any value never set stays null, or false for the flags. After building, callers
 * read the values through getters, and the card-required-for-refund flag is the only one that can
 * still be changed.
 */
package my.com.elnefen.ssmpossdk.transaction;

import java.util.HashMap;

public class MPOSTransactionParams {

    private String amount;
    private String mid;
    private String tid;
    private String referenceNumber;
    private String signature;
    private String email;
    private String mobileNumber;
    private String privateField;
    private String mposTransactionID;
    private String batchNo;
    private boolean isCardRequiredForRefund;
    private HashMap<String, String> customField;
    private QRType qrType;
    private boolean refreshAttestToken;

    /**
     * Private so that instances come only from Builder.build().
     */
    private MPOSTransactionParams() { }

    public String getAmount() {
        return amount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public HashMap<String, String> getCustomField() {
        return customField;
    }

    public String getEmail() {
        return email;
    }

    public String getMPOSTransactionID() {
        return mposTransactionID;
    }

    public String getMid() {
        return mid;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPrivateField() {
        return privateField;
    }

    public QRType getQRType() {
        return qrType;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getSignature() {
        return signature;
    }

    public String getTid() {
        return tid;
    }

    /**
     * Reads the flag set by Builder.setRefreshAttestToken; unlike the other getters, its name has
     * no get or is prefix.
     */
    public boolean refreshAttestToken() { return refreshAttestToken; }

    public boolean isCardRequiredForRefund() {
        return isCardRequiredForRefund;
    }

    /**
     * The only setter on the built object; every other value is fixed once build() has run.
     */
    public void setCardRequiredForRefund(boolean cardRequiredForRefund) {
        isCardRequiredForRefund = cardRequiredForRefund;
    }

    /**
     * Gathers values before an immutable-looking params object exists; each setter returns this so
     * calls can be chained, for example create().setAmount(a).setMID(m).build().
     */
    public static class Builder {
        private String amount;
        private String mid;
        private String tid;
        private String referenceNumber;
        private String signature;
        private String email;
        private String mobileNumber;
        private String privateField;
        private String mposTransactionID;
        private String pin;
        private String tempPin;
        private String activationCode;
        private String batchNo;
        private boolean isCardRequiredForRefund;
        private HashMap<String, String> customField;
        private QRType qrType;
        private boolean refreshAttestToken;

        private Builder() { }

        /**
         * The only way to obtain a Builder, since its constructor is private.
         */
        public static Builder create() {
            return new Builder();
        }

        /**
         * Each call returns a fresh params object, so one Builder can produce several, and setter
         * calls made afterwards do not change objects already built.
         */
        public MPOSTransactionParams build() {
            MPOSTransactionParams params = new MPOSTransactionParams();

            params.amount = this.amount;
            params.mid = this.mid;
            params.tid = this.tid;
            params.referenceNumber = this.referenceNumber;
            params.signature = this.signature;
            params.email = this.email;
            params.mobileNumber = this.mobileNumber;
            params.privateField = this.privateField;
            params.mposTransactionID = this.mposTransactionID;
            params.batchNo = this.batchNo;
            params.isCardRequiredForRefund = this.isCardRequiredForRefund;
            // The map reference is shared, not copied, so later changes to the caller's HashMap
            // show up in every params object built from it.
            params.customField = this.customField;
            params.qrType = this.qrType;
            params.refreshAttestToken = this.refreshAttestToken;

            return params;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setBatchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        public Builder setCardRequiredForRefund(boolean cardRequiredForRefund) {
            isCardRequiredForRefund = cardRequiredForRefund;
            return this;
        }

        public Builder setCustomField(HashMap<String, String> customField) {
            this.customField = customField;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setMID(String mid) {
            this.mid = mid;
            return this;
        }

        /**
         * The value passed as mposTID is stored as mposTransactionID and read back through
         * getMPOSTransactionID().
         */
        public Builder setMPOSTransactionID(String mposTID) {
            this.mposTransactionID = mposTID;
            return this;
        }

        public Builder setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        public Builder setPrivateField(String privateField) {
            this.privateField = privateField;
            return this;
        }

        public Builder setQRType(QRType qrType) {
            this.qrType = qrType;
            return this;
        }

        public Builder setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
            return this;
        }

        public Builder setRefreshAttestToken(boolean refreshAttestToken) {
            this.refreshAttestToken = refreshAttestToken;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder setTID(String tid) {
            this.tid = tid;
            return this;
        }

    }
}

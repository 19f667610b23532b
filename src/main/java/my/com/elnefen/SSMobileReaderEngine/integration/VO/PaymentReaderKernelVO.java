/*
 * Holds the values for one payment run through a reader kernel: terminal and merchant IDs, amount,
 * user-input timeout, card type, encrypted PIN block, host data, tsi, an online approval flag and
 * two CVM settings. All fields are plain storage with no validation. References start null, ints
 * start at 0 and booleans start false until a setter runs.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;

public class PaymentReaderKernelVO {
    private int paymentUserInputTimeout;
    private String tid;
    private String mid;
    /**
     * The amount stays a string exactly as given; no parsing or formatting happens here.
     */
    private String amount;
    private boolean isUnionPay;
    private String encryptedPinBlock;
    private String trxOnlineHostData;
    private String tsi;
    private boolean trxOnlineApproved;
    /**
     * An int code starting at 0, set independently of the string contactlessCVMType.
     */
    private int onBoardKernelCvmType;
    /**
     * Starts null, so a switch on getCardType throws NullPointerException until setCardType runs.
     */
    private CardType cardType;
    private String contactlessCVMType;

    public String getAmount() {
        return amount;
    }

    public CardType getCardType() {
        return cardType;
    }

    public String getContactlessCVMType() {
        return contactlessCVMType;
    }

    public String getEncryptedPinBlock() {
        return encryptedPinBlock;
    }

    /**
     * Returns a Boolean boxed from the primitive field, so it is never null and reads false until
     * setIsUnionPay runs.
     */
    public Boolean getIsUnionPay() {
        return isUnionPay;
    }

    public String getMid() {
        return mid;
    }

    public int getOnBoardKernelCvmType() {
        return onBoardKernelCvmType;
    }

    public int getPaymentUserInputTimeout() {
        return paymentUserInputTimeout;
    }

    public String getTid() {
        return tid;
    }

    public String getTrxOnlineHostData() {
        return trxOnlineHostData;
    }

    public String getTsi() {
        return tsi;
    }

    /**
     * Starts false; only setTrxOnlineApproved changes it.
     */
    public boolean isTrxOnlineApproved() {
        return trxOnlineApproved;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void setContactlessCVMType(String contactlessCVMType) {
        this.contactlessCVMType = contactlessCVMType;
    }

    public void setEncryptedPinBlock(String encryptedPinBlock) {
        this.encryptedPinBlock = encryptedPinBlock;
    }

    public void setIsUnionPay(boolean unionPay) {
        isUnionPay = unionPay;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOnBoardKernelCvmType(int onBoardKernelCvmType) {
        this.onBoardKernelCvmType = onBoardKernelCvmType;
    }

    public void setPaymentUserInputTimeout(int paymentUserInputTimeout) {
        this.paymentUserInputTimeout = paymentUserInputTimeout;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTrxOnlineApproved(boolean trxOnlineApproved) {
        this.trxOnlineApproved = trxOnlineApproved;
    }

    public void setTrxOnlineHostData(String trxOnlineHostData) {
        this.trxOnlineHostData = trxOnlineHostData;
    }

    public void setTsi(String tsi) {
        this.tsi = tsi;
    }

}

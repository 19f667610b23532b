/*
 * Holds one line of a settlement-receipt breakdown: a transaction type, terminal and merchant ids,
 * and three groups of count, amount and redeemed-point values (base, void and grand), each read
 * and written by a plain accessor. Amounts and points are Strings and counts are ints, and nothing
 * here links the groups, so the grand values are whatever the caller sets rather than sums of the
 * others.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

public class SettlementReceiptDetailDAO {
    private String transactionType;
    private String tid;
    private String mid;
    /**
     * Counts default to 0 and the String amount and point fields to null, so a detail filled by
     * only some setters reports 0 counts beside null amounts.
     */
    private int transactionCount;
    private String amount;
    private String redeemedPoint;
    private int voidTransactionCount;
    private String voidAmount;
    private String voidRedeemedPoint;
    /**
     * The grand values are not computed: setting transactionCount to 2 and voidTransactionCount to
     * 1 leaves grandTransactionCount at 0 until setGrandTransactionCount is called.
     */
    private int grandTransactionCount;
    private String grandAmount;
    private String grandRedeemedPoint;

    public String getAmount() {
        return amount;
    }

    public String getGrandAmount() {
        return grandAmount;
    }

    public String getGrandRedeemedPoint() {
        return grandRedeemedPoint;
    }

    public int getGrandTransactionCount() {
        return grandTransactionCount;
    }

    public String getMid() {
        return mid;
    }

    public String getRedeemedPoint() {
        return redeemedPoint;
    }

    public String getTid() {
        return tid;
    }

    public int getTransactionCount() {
        return transactionCount;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getVoidAmount() {
        return voidAmount;
    }

    public String getVoidRedeemedPoint() {
        return voidRedeemedPoint;
    }

    public int getVoidTransactionCount() {
        return voidTransactionCount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGrandAmount(String grandAmount) {
        this.grandAmount = grandAmount;
    }

    public void setGrandRedeemedPoint(String grandRedeemedPoint) {
        this.grandRedeemedPoint = grandRedeemedPoint;
    }

    public void setGrandTransactionCount(int grandTransactionCount) {
        this.grandTransactionCount = grandTransactionCount;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setRedeemedPoint(String redeemedPoint) {
        this.redeemedPoint = redeemedPoint;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTransactionCount(int transactionCount) {
        this.transactionCount = transactionCount;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setVoidAmount(String voidAmount) {
        this.voidAmount = voidAmount;
    }

    public void setVoidRedeemedPoint(String voidRedeemedPoint) {
        this.voidRedeemedPoint = voidRedeemedPoint;
    }

    public void setVoidTransactionCount(int voidTransactionCount) {
        this.voidTransactionCount = voidTransactionCount;
    }
}

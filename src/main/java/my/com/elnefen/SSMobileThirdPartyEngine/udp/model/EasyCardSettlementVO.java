/*
 * Plain holder for settlement totals: grand, sales, refund and auto-reload pairs of an amount and
 * a count, plus a net amount. Amounts are Strings and counts are ints. Every getter returns
 * exactly what the matching setter last stored, with no parsing, rounding or arithmetic in
 * between.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.udp.model;

public class EasyCardSettlementVO {
    /**
     * Amount fields stay null until they are set, while count fields start at 0, so an object that
     * was never filled reports null amounts next to zero counts.
     */
    private String grandTotalTransactionAmount;
    private int grandTotalTransactionCount;
    private String totalAutoReloadTransactionAmount;
    private int totalAutoReloadTransactionCount;
    /**
     * The net amount and the grand totals are stored independently, because nothing here computes
     * them from the sales, refund or auto-reload values; they agree only if the caller sets them
     * consistently.
     */
    private String totalNetAmount;
    private String totalRefundTransactionAmount;
    private int totalRefundTransactionCount;
    private String totalSalesTransactionAmount;
    private int totalSalesTransactionCount;



    public String getGrandTotalTransactionAmount() {
        return grandTotalTransactionAmount;
    }

    public int getGrandTotalTransactionCount() {
        return grandTotalTransactionCount;
    }

    public String getTotalAutoReloadTransactionAmount() {
        return totalAutoReloadTransactionAmount;
    }

    public int getTotalAutoReloadTransactionCount() {
        return totalAutoReloadTransactionCount;
    }

    public String getTotalNetAmount() {
        return totalNetAmount;
    }

    public String getTotalRefundTransactionAmount() {
        return totalRefundTransactionAmount;
    }

    public int getTotalRefundTransactionCount() {
        return totalRefundTransactionCount;
    }

    public String getTotalSalesTransactionAmount() {
        return totalSalesTransactionAmount;
    }

    public int getTotalSalesTransactionCount() {
        return totalSalesTransactionCount;
    }

    /**
     * Setters overwrite the field with no validation; passing null clears an amount, and a second
     * call keeps only the last value.
     */
    public void setGrandTotalTransactionAmount(String grandTotalTransactionAmount) {
        this.grandTotalTransactionAmount = grandTotalTransactionAmount;
    }

    /**
     * Count setters accept any int, including zero and negative values, and store it unchanged.
     */
    public void setGrandTotalTransactionCount(int grandTotalTransactionCount) {
        this.grandTotalTransactionCount = grandTotalTransactionCount;
    }

    public void setTotalAutoReloadTransactionAmount(String totalAutoReloadTransactionAmount) {
        this.totalAutoReloadTransactionAmount = totalAutoReloadTransactionAmount;
    }

    public void setTotalAutoReloadTransactionCount(int totalAutoReloadTransactionCount) {
        this.totalAutoReloadTransactionCount = totalAutoReloadTransactionCount;
    }

    public void setTotalNetAmount(String totalNetAmount) {
        this.totalNetAmount = totalNetAmount;
    }

    public void setTotalRefundTransactionAmount(String totalRefundTransactionAmount) {
        this.totalRefundTransactionAmount = totalRefundTransactionAmount;
    }

    public void setTotalRefundTransactionCount(int totalRefundTransactionCount) {
        this.totalRefundTransactionCount = totalRefundTransactionCount;
    }

    public void setTotalSalesTransactionAmount(String totalSalesTransactionAmount) {
        this.totalSalesTransactionAmount = totalSalesTransactionAmount;
    }

    public void setTotalSalesTransactionCount(int totalSalesTransactionCount) {
        this.totalSalesTransactionCount = totalSalesTransactionCount;
    }




}

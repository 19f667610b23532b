/*
 * Holds the totals for a settlement printout as amount-and-count pairs: all transactions, voided,
 * QR, voided QR and pending QR. Amounts are strings and counts are ints. Nothing here sums or
 * cross-checks them, so the caller fills each pair on its own.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

public class PrinterSettlementVO
{
    /**
     * totalAmount has no initializer and starts null, while the other amounts start as "-";
     * noOfTransaction starts at 0 like every count.
     */
    private String totalAmount;
    private int    noOfTransaction;

    /**
     * Each remaining pair starts as "-" with a count of 0, so an unset pair reads as a dash beside
     * zero.
     */
    private String totalVoidedAmount = "-";
    private int    noOfVoidedTransaction = 0;

    private String totalQRAmount = "-";
    private int    noOfQRTransaction = 0;

    private String totalVoidedQRAmount = "-";
    private int    noOfVoidedQRTransaction = 0;

    private String totalPendingQRAmount = "-";
    private int    noOfPendingQRTransaction = 0;

    public int getNoOfPendingQRTransaction()
    {
        return noOfPendingQRTransaction;
    }

    public int getNoOfQRTransaction()
    {
        return noOfQRTransaction;
    }

    public int getNoOfTransaction()
    {
        return noOfTransaction;
    }

    public int getNoOfVoidedQRTransaction()
    {
        return noOfVoidedQRTransaction;
    }

    public int getNoOfVoidedTransaction()
    {
        return noOfVoidedTransaction;
    }

    public String getTotalAmount()
    {
        return totalAmount;
    }

    public String getTotalPendingQRAmount()
    {
        return totalPendingQRAmount;
    }

    public String getTotalQRAmount()
    {
        return totalQRAmount;
    }

    public String getTotalVoidedAmount()
    {
        return totalVoidedAmount;
    }

    public String getTotalVoidedQRAmount()
    {
        return totalVoidedQRAmount;
    }

    /**
     * Accepts any int, including negatives; no range check is made.
     */
    public void setNoOfPendingQRTransaction(int noOfPendingQRTransaction)
    {
        this.noOfPendingQRTransaction = noOfPendingQRTransaction;
    }

    public void setNoOfQRTransaction(int noOfQRTransaction)
    {
        this.noOfQRTransaction = noOfQRTransaction;
    }

    public void setNoOfTransaction(int noOfTransaction)
    {
        this.noOfTransaction = noOfTransaction;
    }

    public void setNoOfVoidedQRTransaction(int noOfVoidedQRTransaction)
    {
        this.noOfVoidedQRTransaction = noOfVoidedQRTransaction;
    }

    public void setNoOfVoidedTransaction(int noOfVoidedTransaction)
    {
        this.noOfVoidedTransaction = noOfVoidedTransaction;
    }

    /**
     * Stores the string as given; no formatting or matching against noOfTransaction happens here.
     */
    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public void setTotalPendingQRAmount(String totalPendingQRAmount)
    {
        this.totalPendingQRAmount = totalPendingQRAmount;
    }

    public void setTotalQRAmount(String totalQRAmount)
    {
        this.totalQRAmount = totalQRAmount;
    }

    /**
     * Voided totals are stored apart from totalAmount; setting one never adjusts the other.
     */
    public void setTotalVoidedAmount(String totalVoidedAmount)
    {
        this.totalVoidedAmount = totalVoidedAmount;
    }

    public void setTotalVoidedQRAmount(String totalVoidedQRAmount)
    {
        this.totalVoidedQRAmount = totalVoidedQRAmount;
    }

}

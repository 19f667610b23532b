/*
 * Holds one settlement-receipt request and its result as a mutable bean. It carries paging inputs,
 * terminal and merchant identity, receipt flags, QR and overall totals, and two nested lists, and
 * each accessor reads or writes exactly one field. Amounts are kept as String and counts as int,
 * so no arithmetic or formatting happens here and callers do any parsing. Nothing is validated or
 * defaulted beyond Java's own defaults: unset ints read 0, booleans false, and strings and lists
 * null, so callers must set what they later read.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;

public class SettlementReceiptDAO extends ServiceDAO {
    /**
     * Paging size and page index are stored as given with no range check, so 0 or negative values
     * pass straight through to whatever reads them.
     */
    private int itemsPerPage;
    private int pagingNo;
    private String merchantIdentifier;
    private String TID;
    private String receiptDate;
    private String receiptTime;
    /**
     * Each flag reads false until its setter is called, so a receipt built without setting them
     * behaves as non-resend, non-QR, non-UnionPay, non-empty and not requiring settlement.
     */
    private boolean isResendReceipt;
    private boolean isQr;
    private boolean isUnionPay;
    private boolean isEmptySettlementReceipt;
    private boolean isSettlementRequired;
    private String shopName;
    /**
     * Both lists are held by reference: the setters store the caller's list and the getters return
     * that same object, so later changes to the list show through, and a list never set reads null
     * rather than empty.
     */
    private List<TransactionDAO> transactionList;
    private List<SettlementReceiptDetailDAO> settlementDetailList;
    /**
     * Each QR total pairs a String amount with an int count in separate fields that the class
     * never cross-checks; for example a count of 3 beside an amount left null is accepted as is.
     */
    private String totalQRSaleAmount;
    private int totalQRSaleCount;
    private String totalQRVoidAmount;
    private int totalQRVoidCount;
    private String totalQRPendingAmount;
    private int totalQRPendingCount;
    /**
     * The overall and voided totals follow the same amount-and-count pairing and are not derived
     * from transactionList; setting three transactions does not change totalTransactionCount from
     * 0.
     */
    private String totalAmount;
    private int totalTransactionCount;
    private String totalVoidedAmount;
    private int totalVoidedTransactionCount;
    private boolean hasMore;
    private boolean isRefund;

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public String getMerchantIdentifier() {
        return merchantIdentifier;
    }

    public int getPagingNo() {
        return pagingNo;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public List<SettlementReceiptDetailDAO> getSettlementDetailList() {
        return settlementDetailList;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTID() {
        return TID;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalQRPendingAmount() {
        return totalQRPendingAmount;
    }

    public int getTotalQRPendingCount() {
        return totalQRPendingCount;
    }

    public String getTotalQRSaleAmount() {
        return totalQRSaleAmount;
    }

    public int getTotalQRSaleCount() {
        return totalQRSaleCount;
    }

    public String getTotalQRVoidAmount() {
        return totalQRVoidAmount;
    }

    public int getTotalQRVoidCount() {
        return totalQRVoidCount;
    }

    public int getTotalTransactionCount() {
        return totalTransactionCount;
    }

    public String getTotalVoidedAmount() {
        return totalVoidedAmount;
    }

    public int getTotalVoidedTransactionCount() {
        return totalVoidedTransactionCount;
    }

    public List<TransactionDAO> getTransactionList() {
        return transactionList;
    }

    public boolean isEmptySettlementReceipt() {
        return isEmptySettlementReceipt;
    }

    /**
     * The getter is named isHasMore, so bean-style introspection pairs it with setHasMore and sees
     * the property as hasMore.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Flag getters keep the field's is prefix as the method name while the setters drop it, so
     * isQr() pairs with setQr(boolean) and bean-style tools see the property as qr.
     */
    public boolean isQr() {
        return isQr;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public boolean isResendReceipt() {
        return isResendReceipt;
    }

    public boolean isSettlementRequired() {
        return isSettlementRequired;
    }

    public boolean isUnionPay() {
        return isUnionPay;
    }

    /**
     * The parameter name omits the is prefix, so it does not shadow the field and the assignment
     * needs no this qualifier.
     */
    public void setEmptySettlementReceipt(boolean emptySettlementReceipt) {
        isEmptySettlementReceipt = emptySettlementReceipt;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public void setMerchantIdentifier(String merchantIdentifier) {
        this.merchantIdentifier = merchantIdentifier;
    }

    public void setPagingNo(int pagingNo) {
        this.pagingNo = pagingNo;
    }

    public void setQr(boolean qr) {
        isQr = qr;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    public void setResendReceipt(boolean resendReceipt) {
        isResendReceipt = resendReceipt;
    }

    /**
     * Stores the detail list without copying; a caller that keeps and mutates it changes what
     * getSettlementDetailList later returns.
     */
    public void setSettlementDetailList(List<SettlementReceiptDetailDAO> settlementDetailList) {
        this.settlementDetailList = settlementDetailList;
    }

    public void setSettlementRequired(boolean settlementRequired) {
        isSettlementRequired = settlementRequired;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalQRPendingAmount(String totalQRPendingAmount) {
        this.totalQRPendingAmount = totalQRPendingAmount;
    }

    public void setTotalQRPendingCount(int totalQRPendingCount) {
        this.totalQRPendingCount = totalQRPendingCount;
    }

    public void setTotalQRSaleAmount(String totalQRSaleAmount) {
        this.totalQRSaleAmount = totalQRSaleAmount;
    }

    public void setTotalQRSaleCount(int totalQRSaleCount) {
        this.totalQRSaleCount = totalQRSaleCount;
    }

    public void setTotalQRVoidAmount(String totalQRVoidAmount) {
        this.totalQRVoidAmount = totalQRVoidAmount;
    }

    public void setTotalQRVoidCount(int totalQRVoidCount) {
        this.totalQRVoidCount = totalQRVoidCount;
    }

    public void setTotalTransactionCount(int totalTransactionCount) {
        this.totalTransactionCount = totalTransactionCount;
    }

    public void setTotalVoidedAmount(String totalVoidedAmount) {
        this.totalVoidedAmount = totalVoidedAmount;
    }

    public void setTotalVoidedTransactionCount(int totalVoidedTransactionCount) {
        this.totalVoidedTransactionCount = totalVoidedTransactionCount;
    }

    /**
     * Stores the transaction list without copying and accepts null, which getTransactionList then
     * returns unchanged.
     */
    public void setTransactionList(List<TransactionDAO> transactionList) {
        this.transactionList = transactionList;
    }

    public void setUnionPay(boolean unionPay) {
        isUnionPay = unionPay;
    }
}

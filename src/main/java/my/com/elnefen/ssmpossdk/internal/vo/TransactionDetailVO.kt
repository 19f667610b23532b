/*
 * Flattens a sales-history TransactionDetailDAO into a plain holder of mutable transaction, card
 * and terminal fields. The primary constructor copies the mapped getters in its init block. The
 * no-argument constructor passes null, so every field keeps its default: null, or 0 for the two
 * Int fields. Most fields copy a single getter directly, but rrefNo is chosen from three getters
 * and cardType is converted to an Int. A few fields, such as the bitmap and the display ID, are
 * never set in this file and are left for callers to fill.
 */
package my.com.elnefen.ssmpossdk.internal.vo

import android.graphics.Bitmap
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO

/**
 * The DAO may be null, in which case no field is copied.
 */
class TransactionDetailVO (transactionDetailDAO: TransactionDetailDAO?) {
    /**
     * Zero until copied from the DAO, which supplies it without a null fallback.
     */
    var transactionStatus = 0
    var transactionTime: String? = null
    var transactionDate: String? = null
    var transactionLocalDate: String? = null
    var transactionTimezoneDSTString: String? = null
    var transactionUTCDate: String? = null
    var transactionDateTimeMilis: String? = null
    var transactionID: String? = null
    var batchNo: String? = null
    var approvalCode: String? = null
    var cardType = 0
    var traceNo: String? = null
    var rrefNo: String? = null
    var transactionCert: String? = null
    var amountAuthorized: String? = null
    var applicationLabel: String? = null
    var maskedPAN: String? = null
    var customMaskedPAN: String? = null
    var cardHolderName: String? = null
    var itemImage: String? = null
    /**
     * Not filled by the init block, which copies only the itemImage string.
     */
    var itemImageDisplay: Bitmap? = null
    var itemDescription: String? = null
    var invoiceNumber: String? = null
    /**
     * referenceNo and referenceNumber come from different getters (getReferenceNo and
     * getReferenceNumber) and may hold different values; referenceNumber also serves as the second
     * choice for rrefNo.
     */
    var referenceNo: String? = null
    var referenceNumber: String? = null
    /**
     * Copied from getAIDICC.
     */
    var aid: String? = null
    var terminalVerificationResults: String? = null
    var transactionStatusInfo: String? = null
    var posEntryType: String? = null
    var acquirerID: String? = null
    var mid: String? = null
    var tid: String? = null
    var merchantCategoryCode: String? = null
    var cardExpiry: String? = null
    /**
     * Left null by the init block: the DAO's host reference is only used to pick rrefNo.
     */
    var hostRefNo: String? = null
    /**
     * Neither this field nor transactionDisplayID is set during construction.
     */
    var noMaskFormat: String? = null
    var transactionDisplayID: String? = null

    /**
     * Lets callers build an empty instance and set the fields one by one.
     */
    constructor() : this(null)

    init {
        // Without a DAO the whole block is skipped, so partial copies never happen.
        if(transactionDetailDAO != null) {
            this.transactionStatus = transactionDetailDAO.getTransactionStatus()
            this.transactionTime = transactionDetailDAO.getTransactionTime()
            this.transactionDate = transactionDetailDAO.getTransactionDate()
            this.transactionLocalDate = transactionDetailDAO.getTransactionLocalDate()
            this.transactionTimezoneDSTString = transactionDetailDAO.getTransactionTimezoneDSTString()
            this.transactionUTCDate = transactionDetailDAO.getTransactionUTCDate()
            this.transactionDateTimeMilis = transactionDetailDAO.getTransactionDateTimeMilis()
            this.transactionID = transactionDetailDAO.getTransactionID()
            this.batchNo = transactionDetailDAO.getBatchNo()
            this.approvalCode = transactionDetailDAO.getApprovalCode()
            // A null card type falls back to 0, the same as the field's default; any other value
            // goes through toInt().
            this.cardType = transactionDetailDAO.getCardType()?.toInt() ?: 0
            this.traceNo = transactionDetailDAO.getTraceNo()
            // Prefer the host reference, then the reference number, then the RREF number
            this.rrefNo = transactionDetailDAO.getHostRefNo() ?: (transactionDetailDAO.getReferenceNumber() ?: transactionDetailDAO.getRREFNo())
            this.transactionCert = transactionDetailDAO.getTransactionCert()
            this.amountAuthorized = transactionDetailDAO.getAmountAuthorized()
            this.applicationLabel = transactionDetailDAO.getApplicationLabel()
            this.maskedPAN = transactionDetailDAO.getMaskedPAN()
            this.customMaskedPAN = transactionDetailDAO.getCustomMaskedPAN()
            this.cardHolderName = transactionDetailDAO.getCardHolderName()
            this.itemImage = transactionDetailDAO.getItemImage()
            this.itemDescription = transactionDetailDAO.getItemDescription()
            this.invoiceNumber = transactionDetailDAO.getInvoiceNumber()
            this.referenceNo = transactionDetailDAO.getReferenceNo()
            this.referenceNumber = transactionDetailDAO.getReferenceNumber()
            this.aid = transactionDetailDAO.getAIDICC()
            this.terminalVerificationResults = transactionDetailDAO.getTerminalVerificationResults()
            this.transactionStatusInfo = transactionDetailDAO.getTransactionStatusInfo()
            this.posEntryType = transactionDetailDAO.getPosEntryType()
            this.acquirerID = transactionDetailDAO.getAcquirerID()
            this.mid = transactionDetailDAO.getMid()
            this.tid = transactionDetailDAO.getTid()
            this.merchantCategoryCode = transactionDetailDAO.getMerchantCategoryCode()
            this.cardExpiry = transactionDetailDAO.getCardExpiry()
        }
    }

}

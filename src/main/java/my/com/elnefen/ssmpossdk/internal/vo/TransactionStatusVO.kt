/*
 * Adds request, transaction and reference IDs, a UTC date and an optional TransactionDetailVO to
 * the inherited service fields.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class TransactionStatusVO: ServiceVO() {
    var transactionRequestID: String? = null
    var transactionUTCDate: String? = null
    var transactionID: String? = null
    var referenceNo: String? = null
    var transactionDetail: TransactionDetailVO? = null
}

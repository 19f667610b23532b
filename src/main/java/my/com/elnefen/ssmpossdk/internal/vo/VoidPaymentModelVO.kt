/*
 * Adds transaction identifiers, a payment mode, an amount, a refund flag defaulting to false and
 * an optional TransactionDetailVO to the inherited service fields.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class VoidPaymentModelVO: ServiceVO() {
    var transactionID: String? = null
    var referenceNo: String? = null
    var transactionUTCDate: String? = null
    var paymentModeId: String? = null
    var amount: String? = null
    var isRefund = false
    var transactionDetail: TransactionDetailVO? = null
}

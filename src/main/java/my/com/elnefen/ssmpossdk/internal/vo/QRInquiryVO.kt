/*
 * Carries a QR payment inquiry's fields, with nested transaction detail and approval result
 * objects, and every property starts null.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class QRInquiryVO : ServiceVO() {
    var amount: String? = null
    var currencyCode: String? = null
    var referenceNo: String? = null
    var traceNo: String? = null
    var paymentModeId: String? = null
    var transactionDetail: TransactionDetailVO? = null
    var approval: ApplicationResultVO? = null
    var type: String? = null
    var inquiryType: String? = null
    var transactionID: String? = null
    /**
     * A String here, whereas PaymentVO and QRStartVO hold this ID as an Int.
     */
    var transactionRequestID: String? = null
    var qrId: String? = null
    var datetime: String? = null
}

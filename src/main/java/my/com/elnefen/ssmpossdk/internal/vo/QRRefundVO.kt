/*
 * Holds a QR refund request with its amount, references, QR identity and type, device and
 * location, plus a nested transaction detail and approval result, and all properties start null.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class QRRefundVO : ServiceVO() {
    var amount: String? = null
    var currencyCode: String? = null
    var referenceNo: String? = null
    var paymentModeId: String? = null
    var transactionDetail: TransactionDetailVO? = null
    var approval: ApplicationResultVO? = null
    var type: String? = null
    var transactionID: String? = null
    var transactionRequestID: String? = null
    var qrId: String? = null
    var datetime: String? = null
    var qrType: String? = null
    var device: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var altitude: String? = null
}

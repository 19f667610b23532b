/*
 * Holds the inputs and identifiers for starting a QR payment, including its expiry and inquiry
 * timing.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class QRStartVO : ServiceVO() {
    var amount: String? = null
    var barcodeData: String? = null
    var datetime: String? = null
    var altitude: String? = null
    var itemDesc: String? = null
    /**
     * The timing fields stay 0 until set, and their units are not fixed here.
     */
    var qrExpireTime = 0
    var qrId: String? = null
    var qrInquiryTime = 0
    var qrInquiryInterval = 0
    var traceNo: String? = null
    var paymentModeId: String? = null
    var transactionRequestID = 0
    var latitude: String? = null
    var longitude: String? = null
}

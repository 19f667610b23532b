/*
 * Mutable payment request holder on top of ServiceVO, covering amount, currency, references,
 * refund link, device attestation values, location and signature.
 */
package my.com.elnefen.ssmpossdk.internal.vo

open class PaymentVO : ServiceVO() {
    var amount: String? = null
    var currencyCode: String? = null
    var countryCode: String? = null
    var referenceNo: String? = null
    var itemDesc: String? = null
    var type: String? = null
    var isRefund = false
    var originalTransactionID: String? = null
    /**
     * Defaults to 0 rather than null, unlike most fields here.
     */
    var transactionRequestID = 0
    var paymentModeID: String? = null
    var applicationResultVO: ApplicationResultVO? = null
    // SPOC parameters
    var spocDeviceId: String? = null
    var spocScrpFirmwareVersion: String? = null
    var spocScrpAppVersion: String? = null
    var spocAttestServiceVersion: String? = null
    var spocCotsVersion: String? = null
    var spocToken: String? = null
    var spocTokenSignature: String? = null
    var spocInstanceId: String? = null
    /**
     * Nullable Long, so an unset session stays distinct from a session of 0.
     */
    var spocSessionId: Long? = null
    var transactionToken: String? = null
    /**
     * Location values are kept as strings, so no numeric format is checked here.
     */
    var latitude: String? = null
    var longitude: String? = null
    var altitude: String? = null
    var strSignature: String? = null
    var transactionID: String? = null
    var contactlessCVMType: String? = null
}

/*
 * Adds transaction identifiers, a payment mode ID and two signature image strings to the inherited
 * service fields.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class UploadSignatureVO: ServiceVO() {
    var transactionRequestID: String? = null
    var transactionID: String? = null
    var paymentModeId: String? = null
    var signatureImage: String? = null
    var recurringSignatureImage: String? = null
}

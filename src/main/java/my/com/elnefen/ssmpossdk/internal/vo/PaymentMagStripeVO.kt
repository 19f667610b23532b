/*
 * Adds magnetic-stripe data and an invoice number to the payment fields inherited from PaymentVO.
 */
package my.com.elnefen.ssmpossdk.internal.vo

open class PaymentMagStripeVO : PaymentVO() {
    var magStripeData: String? = null
    var invoiceNumber: String? = null
}

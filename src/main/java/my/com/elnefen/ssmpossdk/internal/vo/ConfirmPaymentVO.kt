/*
 * ServiceVO subclass of nullable fields, all null by default: request ID, item and signature
 * images, receipt URL, a nested TransactionDetailVO and location strings.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class ConfirmPaymentVO : ServiceVO(){
        var transactionRequestID    : String? = null
        var itemImage : String? = null
        var itemDesc : String? = null
        var signatureImage : String? = null
       var receiptUrl : String? = null
        var transactionDetail: TransactionDetailVO? = null
        var longitude : String? = null
        var  latitude : String? = null
        var altitude : String? = null
}

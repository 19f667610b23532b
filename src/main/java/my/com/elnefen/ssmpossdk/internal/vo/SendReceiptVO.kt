/*
 * Describes a receipt delivery request by mobile number or email for one transaction, either built
 * empty and filled by callers or copied from a SendReceiptDAO.
 */
package my.com.elnefen.ssmpossdk.internal.vo

import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.SendReceiptDAO

class SendReceiptVO : ServiceVO {
    var mobileNo: String? = null
    var email: String? = null
    var transactionID: String? = null
    var transactionRequestID: String? = null
    var md5Hash: String? = null
    var custReceiptQR: String? = null
    var isDeclined = false
    var isResendReceipt = false
    var isPaymentProcessReceipt = false
    var isReceiptPDPARequest = false
    constructor() {}
    /**
     * Delegates to the empty constructor first, so the ServiceVO superclass is initialised before
     * the copy.
     */
    constructor(sendReceiptDAO: SendReceiptDAO) : this() {
        mobileNo = sendReceiptDAO.mobileNo
        email = sendReceiptDAO.email
        transactionID = sendReceiptDAO.transactionID
        transactionRequestID = sendReceiptDAO.transactionRequestID
        md5Hash = sendReceiptDAO.getMD5Hash()
        custReceiptQR = sendReceiptDAO.custReceiptQR
        isDeclined = sendReceiptDAO.isDeclined
        isResendReceipt = sendReceiptDAO.isResendReceipt
        // isPaymentProcessReceipt is not copied and stays false.
        isReceiptPDPARequest = sendReceiptDAO.isReceiptPDPARequest
    }
}

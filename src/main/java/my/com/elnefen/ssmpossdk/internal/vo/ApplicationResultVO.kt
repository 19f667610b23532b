/*
 * Mutable holder for one payment outcome. Every String field starts null, cardType starts at -1,
 * stan at 0 and isSignRequired at false. status is never null at creation because it starts as a
 * new StatusVO. The void payment flow builds a new instance and sets only receiptUrl, so readers
 * must expect defaults in every other field.
 */
package my.com.elnefen.ssmpossdk.internal.vo

import my.com.elnefen.SSMobileReaderEngine.integration.VO.StatusVO

class ApplicationResultVO {
    /**
     * Starts at -1 here, while the void flow's TransactionDetailVO defaults a missing card type to
     * 0.
     */
    var cardType   : Int = -1
    var pan        : String? = null
    var merchantIdentifier   : String? = null
    var terminalIdentifier   : String? = null
    var amount     : String? = null
    var cardHolderName  : String? = null
    var customPan : String? = null
    var invoiceNumber  : String? = null
    var transactionID : String? = null
    var status     : StatusVO = StatusVO()
    var transactionRequestID   : String? = null
    var receiptUrl : String? = null
    var referenceNo : String? = null
    var transactionStatusInfo : String? = null
    var batchNo     : String? = null
    var acquirerID   : String? = null
    var traceNo        : String? = null
    var merchantCategoryCode  : String? = null
    var transactionDate :  String? = null
    var transactionTime : String? = null
    var stan : Int = 0
    var tncUrl  : String? = null
    var authCode : String? = null
    var authResponseCode : String? = null
    var rrefNo : String? = null
    var amountAuthorized : String? = null
    var transactionCert  : String? = null
    var aidICC : String? = null
    var applicationCryptogram : String? = null
    var applicationLabel : String? = null
    var terminalVerificationResults : String? = null
    var transactionUTCDate : String? = null
    var isSignRequired : Boolean = false
}

/*
 * Keeps one process-wide ApplicationVO that carries a payment's amount, item, signature,
 * transaction ids, result and login data between SDK steps. getInstance creates it lazily while
 * holding a lock on the class. resetInstance discards the whole object, whereas
 * resetPaymentRelatedVO clears the per-transaction fields in place; both first reset
 * CoreFallBackHandler's fallback counters.
 */
package my.com.elnefen.ssmpossdk.internal.model

import java.util.HashMap

import my.com.elnefen.SSMobileMPOSCore.util.CoreFallBackHandler
import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyIntegrationRequestVO
import my.com.elnefen.ssmpossdk.internal.vo.ApplicationResultVO
import my.com.elnefen.ssmpossdk.internal.vo.LoginModelVO

class ApplicationVO private constructor() {

    var strAmount:String?=null
    var strItemDescription:String?=null
    var strItemImage:String?=null
    var customField:HashMap<String,String>?=null
    var strSignature:String?=null
    var transactionRequestID:String?=null
    var transactionID:String?=null
    var loginModelVO:LoginModelVO?=null
    var appResult:ApplicationResultVO?=null
    var isLoggedIn:Boolean = false
    var isNewPaymentFlow:Boolean = false
    var isRefund:Boolean=false
    var contactlessCVMType: String? = null
    var isTransactionDidConfirmPayment :Boolean = false
    var isThirdPartyActionSuccess :Boolean = false
    var thirdPartyIntegrationRequestVO: ThirdPartyIntegrationRequestVO? =null



    companion object {
        /**
         * Volatile makes each write of this reference, including the null set by resetInstance,
         * visible to other threads.
         */
        @Volatile private var instance:ApplicationVO?=null

        fun getInstance(): ApplicationVO {
            synchronized(ApplicationVO::class.java){
                if(instance==null){
                    instance = ApplicationVO()
                }
                return instance!!
            }
        }


        fun resetInstance(){
            CoreFallBackHandler.getInstance().resetFallBackCounters()
            // The next getInstance then builds an object with every field at its default, while
            // references taken earlier still point to the old one.
            instance =null
        }

        // Clears only the per-payment state; login and session data are kept.
        fun resetPaymentRelatedVO(){
            CoreFallBackHandler.getInstance().resetFallBackCounters()
            // The local copy allows a smart cast and keeps every assignment on one object.
            val vo = instance
            if (vo != null) {
                vo.strAmount=null
                vo.strItemDescription =null
                vo.strItemImage=null
                vo.strSignature=null
                vo.transactionRequestID =null
                vo.transactionID =null
                vo.appResult = null
                vo.isTransactionDidConfirmPayment=false
                // isNewPaymentFlow and the third-party fields also survive this reset.
                vo.customField=null
                vo.isRefund=false
                vo.contactlessCVMType=null
            }
        }


    }
}

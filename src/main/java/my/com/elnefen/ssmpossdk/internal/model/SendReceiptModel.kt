/*
 * Sends a receipt-delivery request for a transaction to the core service handler and returns the
 * reply as a SendReceiptVO. performSendReceipt stores the context, copies contact and transaction
 * fields into a SendReceiptDAO, posts it, and routes the outcome to the caller's listener through
 * the inherited dispatch methods. Its singleton access and init assertion work as in
 * QRPaymentModel.
 */
package my.com.elnefen.ssmpossdk.internal.model

import android.content.Context

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandler
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.SendReceiptDAO
import my.com.elnefen.SSMobileUtilEngine.exception.SSError
import my.com.elnefen.ssmpossdk.internal.vo.SendReceiptVO

import org.junit.Assert

/**
 * Description: SendReceiptModel (SDK Model to handle the service call for send receipt requests)
 *
 */
class SendReceiptModel
/**
 * The private constructor leaves getInstance as the only normal way to get an instance.
 */
private constructor() : SharedModel() {

    // Instance
    companion object {

        /**
         * Guarded by the class lock in getInstance, and still null while the first constructor
         * runs.
         */
        private var instance: SendReceiptModel? = null

        /**
         * getInstance of SendReceiptModel
         * @return SendReceiptModel
         */
        fun getInstance(): SendReceiptModel {
            // Locking on the class object keeps concurrent first calls from creating two
            // instances.
            synchronized(SendReceiptModel::class.java) {
                if (instance == null) {
                    instance = SendReceiptModel()
                }
                return instance!!
            }
        }
    }

    // Throws AssertionError if a second instance is constructed while one already exists.
    init {
        // Prevent form the reflection api. Enforce singleton
        Assert.assertTrue("Duplication of singleton instance", instance == null)
    }


    /**
     * performSendReceipt Invoke send receipt service, response will be notified in the listener callback.
     * @param context Context reference
     * @param sendReceiptVO SEND RECEIPT Model
     * @param listener Service callback Listener
     */
    fun performSendReceipt(context: Context,
                           sendReceiptVO: SendReceiptVO,
                           listener: SharedModelServiceListener) {

        // Save context reference
        setServiceContextRef(context)

        // Unlike the QR requests, this request gets no user ID, timestamp or isSDK flag; only
        // contact and transaction fields are copied from the caller's VO.
        val sendReceiptDAO = SendReceiptDAO().apply {
            mobileNo = sendReceiptVO.mobileNo
            email = sendReceiptVO.email
            transactionID = sendReceiptVO.transactionID
            transactionRequestID = sendReceiptVO.transactionRequestID
            isPaymentProcessReceipt = sendReceiptVO.isPaymentProcessReceipt

        }

        // Posted under the send-receipt service type; the core reports back through the listener
        // below, and each callback dispatches once.
        SSMobileMPOSCoreServiceHandler.performPOSTService(context,
                                                          SSMobileCoreEnumType.ServiceType.ServiceTypeSendReceipt,
                                                          sendReceiptDAO,
                                                          object : SSMobileMPOSCoreServiceHandlerListener {
                                                              override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                     error: SSError) {

                                                                  // The mapped error overwrites the shared
                                                                  // serviceError field before the caller's listener
                                                                  // hears of it.
                                                                  serviceError = mapServiceError(serviceType, error)
                                                                  serviceError!!.type

                                                                  // Dispatch Error
                                                                  dispatchError(serviceType, serviceError!!, listener)
                                                              }


                                                              override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                      responseObject: Any) {
                                                                  // The cast expects a SendReceiptDAO back; any other
                                                                  // response type throws ClassCastException before
                                                                  // dispatch.
                                                                  val sendReceiptRespModelDAO = responseObject as SendReceiptDAO

                                                                  // Convert from DAO to VO
                                                                  val sendReceiptVO = SendReceiptVO(sendReceiptRespModelDAO)

                                                                  // Dispatch Result
                                                                  dispatchResult(serviceType, sendReceiptVO, listener)
                                                              }
                                                          })
    }
}

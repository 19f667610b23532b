/*
 * Sends four QR payment requests to the core service handler and turns each reply into an SDK
 * value object: start, inquiry, pre-inquiry and refund. Each perform method follows one path. It
 * stores the caller's context through setServiceContextRef, copies fields from the caller's VO
 * into a fresh request DAO stamped with the current user ID and clock time, and posts that DAO
 * under its own service type. The response DAO is then mapped into a new VO. Failures and results
 * reach the caller's SharedModelServiceListener through the inherited dispatchError and
 * dispatchResult. Because the model is a single shared instance, the inherited serviceError field
 * holds whichever request failed last.
 */
package my.com.elnefen.ssmpossdk.internal.model

import android.content.Context

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandler
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener
import my.com.elnefen.SSMobileMPOSCore.service.dao.QRRefundDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRInquiryDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRStartDAO
import my.com.elnefen.SSMobileReaderEngine.integration.VO.StatusVO
import my.com.elnefen.SSMobileUtilEngine.exception.SSError
import my.com.elnefen.ssmpossdk.internal.vo.ApplicationResultVO
import my.com.elnefen.ssmpossdk.internal.vo.QRInquiryVO
import my.com.elnefen.ssmpossdk.internal.vo.QRRefundVO
import my.com.elnefen.ssmpossdk.internal.vo.QRStartVO
import my.com.elnefen.ssmpossdk.internal.vo.TransactionDetailVO

import org.junit.Assert

/**
 * Description: QRPaymentModel (SDK Model to handle the service calls for QR related requests)
 *
 */
class QRPaymentModel
/**
 * The private constructor leaves getInstance as the only normal way to obtain an instance, so
 * every caller shares one model and its inherited state.
 */
private constructor() : SharedModel() {

    // Instance
    companion object {

        /**
         * Holds the single instance. It is read and written only inside getInstance's synchronized
         * block, and it is still null while the first constructor runs, which the init check
         * relies on.
         */
        private var instance: QRPaymentModel? = null

        /**
         *
         * <p>Description: getInstance of QRPaymentModel</p>
         * @return QRPaymentModel
         */
        fun getInstance(): QRPaymentModel {
            // Locks on the class object so two threads making the first call cannot both see null
            // and build two instances; a second construction would also fail the init assertion.
            synchronized(QRPaymentModel::class.java) {
                // The instance is created lazily on the first call; later calls skip straight to
                // the return.
                if (instance == null) {
                    instance = QRPaymentModel()
                }
                // Non-null here because the branch above assigned it under the same lock.
                return instance!!
            }
        }
    }

    // Runs before getInstance assigns instance, so the first construction passes. Any later
    // construction, such as a reflective call to the private constructor, finds instance already
    // set, and the JUnit assertion throws AssertionError with the duplication message.
    init {
        // Prevent form the reflection api. Enforce singleton
        Assert.assertTrue("Duplication of singleton instance", instance == null)
    }


    /**
     *
     * performQRInquiry Invoke QR inquiry service, response will be notified in the listener callback. <br></br>
     * @param context Context reference
     * @param qrInquiryVO QR INQUIRY Model
     * @param listener     Service callback Listener
     */
    fun performQRInquiry(context: Context,
                         qrInquiryVO: QRInquiryVO,
                         listener: SharedModelServiceListener) {

        // Save context reference
        setServiceContextRef(context)

        val qrInquiryDAO = QRInquiryDAO()
        // The user ID is read from the core user data singleton when the request is built, so it
        // reflects the core's current user at call time rather than anything held in the VO.
        qrInquiryDAO.userID = SSMobileMPOSCoreUserDataHandler.getInstance().userID
        // Trace number, transaction ID, QR ID, currency, inquiry type, request ID and reference
        // number are passed through from the caller's VO unchanged.
        qrInquiryDAO.traceNo = qrInquiryVO.traceNo
        qrInquiryDAO.transactionID = qrInquiryVO.transactionID
        qrInquiryDAO.qrId = qrInquiryVO.qrId
        qrInquiryDAO.currencyCode = qrInquiryVO.currencyCode
        // The request timestamp is the device clock in milliseconds since the epoch, sent as
        // decimal text; any datetime already in the caller's VO is not used.
        qrInquiryDAO.datetime = System.currentTimeMillis().toString()
        qrInquiryDAO.inquiryType = qrInquiryVO.inquiryType
        qrInquiryDAO.transactionRequestID = qrInquiryVO.transactionRequestID
        qrInquiryDAO.referenceNo = qrInquiryVO.referenceNo
        // isSDK is set to true on all four request DAOs this model builds.
        qrInquiryDAO.isSDK = true

        // The core handler answers through this anonymous listener: coreServiceHandlerOnError for
        // failures and coreServiceHandlerOnResult for a parsed response. Each of the two callbacks
        // ends by dispatching once to the caller's listener.
        SSMobileMPOSCoreServiceHandler.performPOSTService(context,
                                                          SSMobileCoreEnumType.ServiceType.ServiceTypePaymentQRInquiry,
                                                          qrInquiryDAO,
                                                          object : SSMobileMPOSCoreServiceHandlerListener {
                                                              override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                     error: SSError) {

                                                                  // The mapped error is stored in the shared
                                                                  // serviceError field before dispatch, so it stays
                                                                  // readable on this singleton after the callback
                                                                  // returns, until another request on this model
                                                                  // fails.
                                                                  serviceError = mapServiceError(serviceType, error)
                                                                  serviceError!!.type

                                                                  // Dispatch Error
                                                                  dispatchError(serviceType, serviceError!!, listener)
                                                              }


                                                              override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                      responseObject: Any) {
                                                                  // The cast assumes the core returns a QRInquiryDAO
                                                                  // for this service type; any other object throws
                                                                  // ClassCastException here, before the caller's
                                                                  // listener is reached.
                                                                  val qrInquiryRespModelDAO = responseObject as QRInquiryDAO

                                                                  // Convert from DAO to VO
                                                                  val qrInquiryVO = QRInquiryVO()

                                                                  // A new VO is filled from the response alone. Fields
                                                                  // the caller sent, such as traceNo or currencyCode,
                                                                  // are not carried over unless the response repeats
                                                                  // them.
                                                                  qrInquiryVO.transactionID = qrInquiryRespModelDAO.transactionID
                                                                  qrInquiryVO.transactionRequestID = qrInquiryRespModelDAO.transactionRequestID
                                                                  qrInquiryVO.datetime = qrInquiryRespModelDAO.datetime
                                                                  qrInquiryVO.qrId = qrInquiryRespModelDAO.qrId
                                                                  qrInquiryVO.paymentModeId = qrInquiryRespModelDAO.paymentModeId
                                                                  // The transaction detail VO is built from the
                                                                  // response's transactionDetail on every successful
                                                                  // reply.
                                                                  qrInquiryVO.transactionDetail = TransactionDetailVO(qrInquiryRespModelDAO.transactionDetail)
                                                                  val approvalDAO = qrInquiryRespModelDAO.approval
                                                                  // The approval is mapped only when the response
                                                                  // carries one; otherwise the returned VO's approval
                                                                  // keeps its QRInquiryVO default.
                                                                  if (null != approvalDAO) {
                                                                      qrInquiryVO.approval = ApplicationResultVO()
                                                                      qrInquiryVO.approval?.apply {
                                                                          status = StatusVO()
                                                                          // A missing status code becomes 0, and a present one
                                                                          // is parsed from its text with toInt. For example,
                                                                          // "00" yields 0 and "51" yields 51.
                                                                          status.code = if (null != approvalDAO.status?.code) approvalDAO.status?.code?.toInt()!! else 0
                                                                          status.message = approvalDAO.status?.message

                                                                          // Unlike pre-inquiry, inquiry copies no referenceNo
                                                                          // from the approval, and the transactionID used here
                                                                          // is the approval's own value with no fallback.
                                                                          transactionID = approvalDAO.transactionID
                                                                          transactionRequestID = approvalDAO.transactionRequestID
                                                                          traceNo = approvalDAO.traceNo
                                                                          amountAuthorized = approvalDAO.amountAuthorized
                                                                          applicationLabel = approvalDAO.applicationLabel
                                                                          invoiceNumber = approvalDAO.invoiceNumber
                                                                          batchNo = approvalDAO.batchNumber
                                                                          isSignRequired = approvalDAO.isSignRequired

                                                                      }
                                                                  }

                                                                  // Dispatch Result
                                                                  dispatchResult(serviceType, qrInquiryVO, listener)
                                                              }
                                                          })
    }


    /**
     *
     * performQRPreInquiry Invoke QR pre-inquiry service, response will be notified in the listener callback. <br></br>
     * @param context Context reference
     * @param qrInquiryVO QR PRE INQUIRY Model
     * @param listener     Service callback Listener
     */
    fun performQRPreInquiry(context: Context,
                            qrInquiryVO: QRInquiryVO,
                            listener: SharedModelServiceListener) {

        // Save context reference
        setServiceContextRef(context)

        // The request is built field for field like performQRInquiry's. The two methods differ
        // only in the service type posted and in how the response is mapped back.
        val qrInquiryDAO = QRInquiryDAO()
        qrInquiryDAO.userID = SSMobileMPOSCoreUserDataHandler.getInstance().userID
        qrInquiryDAO.traceNo = qrInquiryVO.traceNo
        qrInquiryDAO.transactionID = qrInquiryVO.transactionID
        qrInquiryDAO.qrId = qrInquiryVO.qrId
        qrInquiryDAO.currencyCode = qrInquiryVO.currencyCode
        qrInquiryDAO.datetime = System.currentTimeMillis().toString()
        qrInquiryDAO.inquiryType = qrInquiryVO.inquiryType
        qrInquiryDAO.transactionRequestID = qrInquiryVO.transactionRequestID
        qrInquiryDAO.referenceNo = qrInquiryVO.referenceNo
        qrInquiryDAO.isSDK = true

        // This service type is the only thing distinguishing the posted request from
        // performQRInquiry's.
        SSMobileMPOSCoreServiceHandler.performPOSTService(context,
                                                          SSMobileCoreEnumType.ServiceType.ServiceTypePaymentQRPreInquiry,
                                                          qrInquiryDAO,
                                                          object : SSMobileMPOSCoreServiceHandlerListener {
                                                              override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                     error: SSError) {

                                                                  // Same error path as the other requests: the shared
                                                                  // serviceError is overwritten and the caller's
                                                                  // listener is notified.
                                                                  serviceError = mapServiceError(serviceType, error)
                                                                  serviceError!!.type

                                                                  // Dispatch Error
                                                                  dispatchError(serviceType, serviceError!!, listener)
                                                              }


                                                              override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                      responseObject: Any) {
                                                                  // Throws ClassCastException if the core returns
                                                                  // anything other than a QRInquiryDAO.
                                                                  val qrInquiryRespModelDAO = responseObject as QRInquiryDAO

                                                                  // Convert from DAO to VO
                                                                  val qrInquiryVO = QRInquiryVO().also {
                                                                      // Falls back to the request ID when the response has
                                                                      // no transaction ID. If transactionID is null and
                                                                      // transactionRequestID is "R1", the VO's
                                                                      // transactionID becomes "R1"; when both are present,
                                                                      // transactionID is kept.
                                                                      it.transactionID = if (null == qrInquiryRespModelDAO.transactionID) qrInquiryRespModelDAO.transactionRequestID else qrInquiryRespModelDAO.transactionID
                                                                      it.transactionRequestID = qrInquiryRespModelDAO.transactionRequestID
                                                                      it.datetime = qrInquiryRespModelDAO.datetime
                                                                      it.qrId = qrInquiryRespModelDAO.qrId
                                                                      it.paymentModeId = qrInquiryRespModelDAO.paymentModeId
                                                                      it.transactionDetail = TransactionDetailVO(qrInquiryRespModelDAO.transactionDetail)
                                                                      // The display ID takes the resolved ID from above,
                                                                      // so it equals the request ID whenever the fallback
                                                                      // applied; nothing is set if the detail VO is null.
                                                                      it.transactionDetail?.let { detail ->
                                                                          detail.transactionDisplayID = it.transactionID
                                                                      }

                                                                      val approvalDAO = qrInquiryRespModelDAO.approval
                                                                      if (null != approvalDAO) {
                                                                          it.approval = ApplicationResultVO()
                                                                          it.approval?.apply {
                                                                              status = StatusVO()
                                                                              // Same status rule as the inquiry: a null code gives
                                                                              // 0, otherwise the code text is parsed to an Int.
                                                                              status.code = if (null != approvalDAO.status?.code) approvalDAO.status?.code?.toInt()!! else 0
                                                                              status.message = approvalDAO.status?.message

                                                                              transactionRequestID = approvalDAO.transactionRequestID
                                                                              traceNo = approvalDAO.traceNo
                                                                              amountAuthorized = approvalDAO.amountAuthorized
                                                                              applicationLabel = approvalDAO.applicationLabel
                                                                              invoiceNumber = approvalDAO.invoiceNumber
                                                                              batchNo = approvalDAO.batchNumber
                                                                              isSignRequired = approvalDAO.isSignRequired
                                                                              // Pre-inquiry also carries the approval's
                                                                              // referenceNumber into referenceNo, which
                                                                              // performQRInquiry does not copy.
                                                                              referenceNo = approvalDAO.referenceNumber
                                                                              // The approval's transactionID is the raw approval
                                                                              // value, not the fallback-resolved ID used on the
                                                                              // outer VO.
                                                                              transactionID = approvalDAO.transactionID

                                                                          }
                                                                      }
                                                                  }


                                                                  // Dispatch Result
                                                                  dispatchResult(serviceType, qrInquiryVO, listener)
                                                              }
                                                          })
    }


    /**
     * performQRRefund Invoke QR refund service, response will be notified in the listener callback.
     * @param context Context reference
     * @param qrRefundVO QR REFUND Model
     * @param listener Service callback Listener
     */
    fun performQRRefund(context: Context,
                        qrRefundVO: QRRefundVO,
                        listener: SharedModelServiceListener) {

        // Save context reference
        setServiceContextRef(context)

        // The refund request takes amount, transaction ID, QR ID, currency, location and payment
        // mode from the caller's VO and adds the user ID from the core.
        val qrRefundReqModelDAO = QRRefundDAO().apply {
            userID = SSMobileMPOSCoreUserDataHandler.getInstance().userID
            amount = qrRefundVO.amount
            transactionID = qrRefundVO.transactionID
            qrId = qrRefundVO.qrId
            currencyCode = qrRefundVO.currencyCode
            datetime = System.currentTimeMillis().toString()
            latitude = qrRefundVO.latitude
            longitude = qrRefundVO.longitude
            altitude = qrRefundVO.altitude
            paymentModeId = qrRefundVO.paymentModeId
            // datetime and refundTrxID each read the clock separately, so they are equal or differ
            // by a few milliseconds; any refundTrxID in the caller's VO is not used.
            refundTrxID = System.currentTimeMillis().toString()
            this.isSDK = true
            // referenceNo is sent only while ApplicationVO holds a third-party integration
            // request; otherwise the DAO keeps its default and the caller's referenceNo is not
            // sent.
            if (null != ApplicationVO.getInstance().thirdPartyIntegrationRequestVO) {
                referenceNo = qrRefundVO.referenceNo
            }
        }

        // Start service for QR REFUND
        SSMobileMPOSCoreServiceHandler.performPOSTService(context,
                                                          SSMobileCoreEnumType.ServiceType.ServiceTypePaymentQRRefund,
                                                          qrRefundReqModelDAO,
                                                          object : SSMobileMPOSCoreServiceHandlerListener {
                                                              override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                     error: SSError) {

                                                                  // The mapped error replaces the shared serviceError
                                                                  // before the caller's listener is notified.
                                                                  serviceError = mapServiceError(serviceType, error)
                                                                  serviceError!!.type

                                                                  // Dispatch Error
                                                                  dispatchError(serviceType, serviceError!!, listener)
                                                              }


                                                              override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                      responseObject: Any) {
                                                                  // The cast expects the core to return a QRRefundDAO
                                                                  // for the refund service type; anything else throws
                                                                  // ClassCastException.
                                                                  val qrRefundRespModelDAO = responseObject as QRRefundDAO

                                                                  // Convert from DAO to VO
                                                                  val qrRefundVO = QRRefundVO().apply {
                                                                      transactionID = qrRefundRespModelDAO.transactionID
                                                                      transactionRequestID = qrRefundRespModelDAO.transactionRequestID
                                                                      datetime = qrRefundRespModelDAO.datetime
                                                                      qrId = qrRefundRespModelDAO.qrId
                                                                      // The detail VO is built from the response's
                                                                      // transactionDetail, whatever the approval contains.
                                                                      transactionDetail = TransactionDetailVO(qrRefundRespModelDAO.transactionDetail)
                                                                      // The response's refundTrxID is returned, so a
                                                                      // caller can match it against the clock-derived
                                                                      // value that was sent.
                                                                      refundTrxID = qrRefundRespModelDAO.refundTrxID

                                                                      val approvalDAO = qrRefundRespModelDAO.approval
                                                                      if (null != approvalDAO) {
                                                                          approval = ApplicationResultVO()
                                                                          approval?.apply {
                                                                              status = StatusVO()
                                                                              // A null status code gives 0, otherwise the code
                                                                              // text is parsed with toInt.
                                                                              status.code = if (null != approvalDAO.status?.code) approvalDAO.status?.code?.toInt()!! else 0
                                                                              status.message = approvalDAO.status?.message

                                                                              amountAuthorized = approvalDAO.amountAuthorized
                                                                              // Both amountAuthorized and amount are taken from
                                                                              // the approval, not from the request the caller
                                                                              // made.
                                                                              amount = approvalDAO.amount
                                                                              applicationLabel = approvalDAO.applicationLabel
                                                                              invoiceNumber = approvalDAO.invoiceNumber
                                                                              batchNo = approvalDAO.batchNumber
                                                                              // The approval's authCode is exposed as
                                                                              // authResponseCode on the result.
                                                                              authResponseCode = approvalDAO.authCode
                                                                              // The reference number comes from the response's QR
                                                                              // ID, not from the approval. A refund result's
                                                                              // approval.referenceNo therefore equals the outer
                                                                              // qrId.
                                                                              referenceNo = qrRefundRespModelDAO.qrId
                                                                          }
                                                                      }
                                                                  }

                                                                  // Dispatch Result
                                                                  dispatchResult(serviceType, qrRefundVO, listener)
                                                              }
                                                          })
    }


    /**
     * performQRStart Invoke QR start service, response will be notified in the listener callback.
     * @param context Context reference
     * @param qrStartVO QR START Model
     * @param listener Service callback Listener
     */
    fun performQRStart(context: Context,
                       qrStartVO: QRStartVO,
                       listener: SharedModelServiceListener) {

        // Save context reference
        setServiceContextRef(context)

        // The start request carries no transaction or trace IDs; it sends payment mode, amount,
        // description and location, and the response supplies the identifiers.
        val qrStartDAO = QRStartDAO().apply {
            userID = SSMobileMPOSCoreUserDataHandler.getInstance().userID
            paymentModeId = qrStartVO.paymentModeId
            amount = qrStartVO.amount
            itemDesc = qrStartVO.itemDesc
            latitude = qrStartVO.latitude
            longitude = qrStartVO.longitude
            altitude = qrStartVO.altitude
            datetime = System.currentTimeMillis().toString()
            this.isSDK = true
        }

        // Start service for QR START
        SSMobileMPOSCoreServiceHandler.performPOSTService(context,
                                                          SSMobileCoreEnumType.ServiceType.ServiceTypePaymentQRStart,
                                                          qrStartDAO,
                                                          object : SSMobileMPOSCoreServiceHandlerListener {
                                                              override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                     error: SSError) {

                                                                  // The failure is mapped and kept in the shared
                                                                  // serviceError before dispatch.
                                                                  serviceError = mapServiceError(serviceType, error)
                                                                  serviceError!!.type

                                                                  // Dispatch Error
                                                                  dispatchError(serviceType, serviceError!!, listener)
                                                              }


                                                              override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType,
                                                                                                      responseObject: Any) {
                                                                  // Throws ClassCastException if the core returns
                                                                  // anything other than a QRStartDAO for this service
                                                                  // type.
                                                                  val qrStartRespModelDAO = responseObject as QRStartDAO

                                                                  // Convert from DAO to VO
                                                                  val qrStartVO = QRStartVO().apply {
                                                                      // qrId, traceNo and transactionRequestID are the
                                                                      // same fields the inquiry and pre-inquiry requests
                                                                      // read from their QRInquiryVO.
                                                                      qrId = qrStartRespModelDAO.qrId
                                                                      barcodeData = qrStartRespModelDAO.barcodeData
                                                                      traceNo = qrStartRespModelDAO.traceNo
                                                                      qrExpireTime = qrStartRespModelDAO.qrExpireTime
                                                                      qrInquiryTime = qrStartRespModelDAO.qrInquiryTime
                                                                      // Expiry time, inquiry time and inquiry interval are
                                                                      // passed through unchanged; nothing in this model
                                                                      // schedules or repeats inquiries.
                                                                      qrInquiryInterval = qrStartRespModelDAO.qrInquiryInterval
                                                                      datetime = qrStartRespModelDAO.datetime
                                                                      transactionRequestID = qrStartRespModelDAO.transactionRequestID
                                                                  }

                                                                  // Dispatch Result
                                                                  dispatchResult(serviceType, qrStartVO, listener)
                                                              }
                                                          })

    }


}

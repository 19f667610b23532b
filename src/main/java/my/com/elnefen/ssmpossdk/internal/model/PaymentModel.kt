/*
 * Bridges the SDK's value objects and the core payment service handler. Each perform method copies
 * fields from an SDK VO into a core DAO, stores the caller's listener, and posts a request of one
 * ServiceType with this object as the callback. Core callbacks return through the
 * SSMobileMPOSCorePaymentServiceHandlerListener overrides, which forward reader prompts such as
 * PIN entry straight to the stored listener. On a result, the service type is recorded first;
 * mapResponseToVO then picks a branch by that type, builds a PaymentVO, ConfirmPaymentVO or
 * UploadSignatureVO, and also writes the result onto the shared ApplicationVO singleton. The
 * object is a process-wide singleton, so its listener and current service type are shared by all
 * calls, and a newer request replaces the listener that earlier in-flight requests report to;
 * status checks alone use their own one-off callback.
 */
package my.com.elnefen.ssmpossdk.internal.model

import android.content.Context

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.ServiceType
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCorePaymentServiceHandlerListener
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandler
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.UploadSignatureDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationIDDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ConfirmPaymentDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.MCCSAccountDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentMagStripeDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RefundDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionStatusDAO
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ApplicationTerminalVO
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO
import my.com.elnefen.SSMobileReaderEngine.integration.VO.StatusVO
import my.com.elnefen.SSMobileUtilEngine.exception.SSError
import my.com.elnefen.ssmpossdk.SSMPOSSDK
import my.com.elnefen.ssmpossdk.internal.vo.ApplicationResultVO
import my.com.elnefen.ssmpossdk.internal.vo.ConfirmPaymentVO
import my.com.elnefen.ssmpossdk.internal.vo.PaymentMagStripeVO
import my.com.elnefen.ssmpossdk.internal.vo.PaymentVO
import my.com.elnefen.ssmpossdk.internal.vo.TransactionDetailVO
import my.com.elnefen.ssmpossdk.internal.vo.TransactionStatusVO
import my.com.elnefen.ssmpossdk.internal.vo.UploadSignatureVO

import org.junit.Assert

/**
 * The private constructor means the only way to obtain an instance is getInstance, which keeps one
 * object acting as the core handler's callback for every payment request.
 */
class PaymentModel private constructor() : SharedModel(), SSMobileMPOSCorePaymentServiceHandlerListener {
    companion object {
        private var instance: PaymentModel? = null
        var applicationTerminal: ApplicationTerminalVO? = null

        /**
         * Lazily creates the single instance under a lock on the class object, so two threads
         * calling at once cannot both see null and build two objects.
         */
        fun getInstance(): PaymentModel {
            synchronized(PaymentModel::class.java) {
                if (instance == null) instance = PaymentModel()
                // Inside the companion, this.instance is the companion's own field; the non-null
                // assertion holds because the line above has just filled it when it was null.
                return this.instance!!
            }
        }
    }

    /**
     * Listener for the most recent request that passed one in; every core callback and result
     * routed through this object goes to whichever listener was stored last, and nothing is
     * delivered while it is still null.
     */
    private var listener: SharedModel.SharedPaymentModelServiceListener? = null
    /**
     * Service type of the last result received; mapResponseToVO reads it to decide how to cast and
     * convert the response, so it must be set before mapping.
     */
    private var currentServiceType: ServiceType? = ServiceType.ServiceTypeUnknown
    private var isRefund: Boolean = false

    /**
     * Assert.assertTrue throws an AssertionError if an instance already exists, so a second
     * construction (for example by reflection) fails at once instead of producing a second
     * callback target.
     */
    init {
        Assert.assertTrue("Duplication of singleton instance", instance == null)
    }

    /**
     * Converts a core response DAO into the SDK VO that matches currentServiceType and, for the
     * payment and refund branches, also publishes the converted result on ApplicationVO. A null
     * response returns null without touching ApplicationVO.
     */
    private fun mapResponseToVO(responseObject: Any?): Any? /*PaymentVO, ConfirmPaymentVO, UploadSignatureVO*/ {
        if (responseObject == null) {
            return null
        } else {
            // Branch selection depends on currentServiceType, not on the runtime class of
            // responseObject, so the caller must update the type before calling this method.
            when (this.currentServiceType) {
                ServiceType.ServiceTypePayment -> {
                    val paymentVO = PaymentVO()
                    // Hard cast: a response that is not a PaymentDAO for this service type throws
                    // ClassCastException rather than yielding an empty VO.
                    val paymentDao: PaymentDAO = responseObject as PaymentDAO

                    paymentVO.contactlessCVMType = paymentDao.contactlessCVMType
                    paymentVO.referenceNo = paymentDao.referenceNo
                    paymentVO.customField = paymentDao.customField
                    paymentVO.transactionID = paymentDao.transactionID

                    // ApplicationVO is a shared singleton, so the CVM type of the latest payment
                    // overwrites any earlier value and is visible to other code that reads it
                    // later.
                    val applicationVO: ApplicationVO = ApplicationVO.getInstance()
                    applicationVO.contactlessCVMType = paymentVO.contactlessCVMType

                    // When the DAO carries no appResult, applicationResultVO stays null and that
                    // null is still written to ApplicationVO below, clearing any previous result.
                    if (paymentDao.appResult != null) {
                        paymentVO.applicationResultVO = ApplicationResultVO()
                        paymentVO.applicationResultVO?.let { resultVO ->
                            resultVO.transactionRequestID = (paymentDao.appResult.transactionRequestID)
                            resultVO.transactionID = (paymentDao.appResult.transactionID)
                            // The STAN arrives as a string and is stored as an Int. For example,
                            // "000123" becomes 123, while an empty string or null becomes 0. A
                            // non-numeric string makes toInt throw NumberFormatException.
                            resultVO.stan = (paymentDao.appResult.stan?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0)
                            resultVO.pan = (paymentDao.appResult.pan)
                            resultVO.customPan = (paymentDao.appResult.customPan)
                            resultVO.cardHolderName = (paymentDao.appResult.cardHolderName)
                            resultVO.applicationLabel = (paymentDao.appResult.applicationLabel)
                            resultVO.amountAuthorized = (paymentDao.appResult.amountAuthorized)
                            resultVO.invoiceNumber = (paymentDao.appResult.invoiceNumber)
                            resultVO.authCode = (paymentDao.appResult.authCode)
                            resultVO.traceNo = (paymentDao.appResult.traceNo)
                            resultVO.aidICC = (paymentDao.appResult.aidICC)
                            resultVO.isSignRequired = (paymentDao.appResult.isSignRequired)
                            resultVO.cardType = (paymentDao.appResult.cardType)
                            resultVO.tncUrl = (paymentDao.appResult.tncUrl)
                            resultVO.acquirerID = (paymentDao.appResult.acquirerID)
                            // The reference number is taken from the top-level DAO here, whereas
                            // the refund and mag-stripe branches take it from
                            // appResult.referenceNumber.
                            resultVO.referenceNo = (paymentDao.referenceNo)
                            resultVO.aidICC = (paymentDao.appResult.aidICC)
                            resultVO.applicationCryptogram = (paymentDao.appResult.applicationCryptogram)
                            resultVO.terminalVerificationResults = (paymentDao.appResult.terminalVerificationResults)
                            resultVO.transactionStatusInfo = (paymentDao.appResult.transactionStatusInfo)
                            resultVO.transactionCert = (paymentDao.appResult.transactionCert)
                            resultVO.merchantIdentifier = (paymentDao.appResult.merchantIdentifier)
                            resultVO.terminalIdentifier = (paymentDao.appResult.terminalIdentifier)
                            // The UTC date comes from the outer DAO, not from appResult.
                            resultVO.transactionUTCDate = (paymentDao.transactionUTCDate)
                            // Takes the first non-null of hostRefNo, referenceNumber and rrefNo.
                            // For example, with hostRefNo null and referenceNumber "R1", the
                            // result is "R1". An empty hostRefNo is not null, so it still wins
                            // over the others.
                            resultVO.rrefNo = (paymentDao.appResult.hostRefNo ?: paymentDao.appResult.referenceNumber ?: paymentDao.appResult.rrefNo)
                            resultVO.merchantCategoryCode = (paymentDao.appResult.merchantCategoryCode)
                            resultVO.transactionDate = (paymentDao.appResult.receiptDate)
                            resultVO.transactionTime = (paymentDao.appResult.receiptTime)
                            resultVO.receiptUrl = (paymentDao.appResult.receiptUrl)
                        }

                        // The status object is built only when the response has one; otherwise
                        // resultVO.status keeps whatever ApplicationResultVO starts with.
                        if (paymentDao.appResult.status != null) {
                            paymentVO.applicationResultVO?.let { resultVO ->
                                resultVO.status = StatusVO()
                                // The status code is parsed like the STAN: "00" gives 0, "51"
                                // gives 51, and null or an empty string also give 0, so a missing
                                // code cannot be told apart from a zero code.
                                resultVO.status.code = (paymentDao.appResult.status.code?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0)
                                resultVO.status.message = (paymentDao.appResult.status.message)
                            }

                        }
                    }
                    // Publishes the converted result, or null when there was no appResult, as the
                    // current application result for the rest of the SDK.
                    val applicationVO2: ApplicationVO = ApplicationVO.getInstance()
                    applicationVO2.appResult = paymentVO.applicationResultVO

                    return paymentVO
                }

                // Both refund flavours share one conversion and differ only in where the
                // transaction request ID comes from (see below).
                ServiceType.ServiceTypeRefund, ServiceType.ServiceTypeRefundMagStripe -> {
                    val refundVO = PaymentVO()
                    // A safe cast is used here, unlike the payment branches: a response of another
                    // type leaves refundDao null, so an empty PaymentVO with a null result is
                    // returned and published.
                    val refundDao: RefundDAO? = responseObject as? RefundDAO
                    val refundResult: Any? = refundDao?.appResult

                    // The result object is built only when both the DAO and its appResult exist;
                    // otherwise applicationResultVO stays null.
                    if (refundDao != null && refundResult != null) {
                        refundVO.applicationResultVO = ApplicationResultVO()
                        refundVO.applicationResultVO?.let { resultVO ->
                            resultVO.stan = (refundDao.appResult.stan?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0)
                            resultVO.pan = (refundDao.appResult.pan)
                            resultVO.customPan = (refundDao.appResult.customPan)
                            resultVO.cardHolderName = (refundDao.appResult.cardHolderName)
                            resultVO.applicationLabel = (refundDao.appResult.applicationLabel)
                            resultVO.amountAuthorized = (refundDao.appResult.amountAuthorized)
                            resultVO.invoiceNumber = (refundDao.appResult.invoiceNumber)
                            resultVO.authCode = (refundDao.appResult.authCode)
                            resultVO.traceNo = (refundDao.appResult.traceNo)
                            resultVO.acquirerID = (refundDao.appResult.acquirerID)
                            // For refunds, the reference number comes from
                            // appResult.referenceNumber rather than from a top-level referenceNo.
                            resultVO.referenceNo = (refundDao.appResult.referenceNumber)
                            resultVO.aidICC = (refundDao.appResult.aidICC)
                            resultVO.applicationCryptogram = (refundDao.appResult.applicationCryptogram)
                            resultVO.terminalVerificationResults = (refundDao.appResult.terminalVerificationResults)
                            resultVO.transactionStatusInfo = (refundDao.appResult.transactionStatusInfo)
                            resultVO.merchantIdentifier = (refundDao.appResult.merchantIdentifier)
                            resultVO.terminalIdentifier = (refundDao.appResult.terminalIdentifier)
                            resultVO.transactionUTCDate = (refundDao.transactionUTCDate)

                            // A card refund takes the request ID from appResult. The mag-stripe
                            // refund takes it from the outer DAO. Both take the transaction ID
                            // from the outer DAO.
                            if (currentServiceType == ServiceType.ServiceTypeRefund) {
                                resultVO.transactionRequestID = (refundDao.appResult.transactionRequestID)
                                resultVO.transactionID = (refundDao.transactionID)
                                resultVO.aidICC = (refundDao.appResult.aidICC)
                            } else {
                                resultVO.transactionRequestID = (refundDao.transactionRequestID)
                                resultVO.transactionID = (refundDao.transactionID)
                            }
                        }
                        if (refundDao.appResult.status != null) {
                            refundVO.applicationResultVO?.let { resultVO ->
                                resultVO.status = StatusVO()
                                resultVO.status.code = (refundDao.appResult.status.code?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0)
                                resultVO.status.message = (refundDao.appResult.status.message)
                            }
                        }
                    }
                    // As with payments, the refund result, or null, replaces the shared
                    // application result.
                    ApplicationVO.getInstance().appResult = refundVO.applicationResultVO
                    return refundVO
                }

                // Reader-kernel and on-board contactless payments, both the V1 and V2 types,
                // return a PaymentDAO and are converted field for field the same way as
                // ServiceTypePayment.
                ServiceType.ServiceTypePaymentReaderKernel, ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoard,
                ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoardV2 -> {
                    val paymentVO = PaymentVO()
                    // Hard cast again: a response of any other class throws ClassCastException.
                    val paymentDao: PaymentDAO = responseObject as PaymentDAO

                    paymentVO.contactlessCVMType = paymentDao.contactlessCVMType
                    paymentVO.referenceNo = paymentDao.referenceNo
                    paymentVO.customField = paymentDao.customField
                    paymentVO.transactionID = paymentDao.transactionID

                    val applicationVO: ApplicationVO = ApplicationVO.getInstance()
                    applicationVO.contactlessCVMType = paymentVO.contactlessCVMType

                    if (paymentDao.appResult != null) {
                        paymentVO.applicationResultVO = ApplicationResultVO()
                        paymentVO.applicationResultVO?.let { resultVO ->
                            resultVO.transactionRequestID = (paymentDao.appResult.transactionRequestID)
                            resultVO.transactionID = (paymentDao.appResult.transactionID)
                            resultVO.stan = (paymentDao.appResult.stan?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0)
                            resultVO.pan = (paymentDao.appResult.pan)
                            resultVO.customPan = (paymentDao.appResult.customPan)
                            resultVO.cardHolderName = (paymentDao.appResult.cardHolderName)
                            resultVO.applicationLabel = (paymentDao.appResult.applicationLabel)
                            resultVO.amountAuthorized = (paymentDao.appResult.amountAuthorized)
                            resultVO.invoiceNumber = (paymentDao.appResult.invoiceNumber)
                            resultVO.authCode = (paymentDao.appResult.authCode)
                            resultVO.traceNo = (paymentDao.appResult.traceNo)
                            resultVO.aidICC = (paymentDao.appResult.aidICC)
                            resultVO.isSignRequired = (paymentDao.appResult.isSignRequired)
                            resultVO.cardType = (paymentDao.appResult.cardType)
                            resultVO.tncUrl = (paymentDao.appResult.tncUrl)
                            resultVO.acquirerID = (paymentDao.appResult.acquirerID)
                            resultVO.referenceNo = (paymentDao.referenceNo)
                            resultVO.aidICC = (paymentDao.appResult.aidICC)
                            resultVO.applicationCryptogram = (paymentDao.appResult.applicationCryptogram)
                            resultVO.terminalVerificationResults = (paymentDao.appResult.terminalVerificationResults)
                            resultVO.transactionStatusInfo = (paymentDao.appResult.transactionStatusInfo)
                            resultVO.transactionCert = (paymentDao.appResult.transactionCert)
                            resultVO.merchantIdentifier = (paymentDao.appResult.merchantIdentifier)
                            resultVO.terminalIdentifier = (paymentDao.appResult.terminalIdentifier)
                            resultVO.transactionUTCDate = (paymentDao.transactionUTCDate)
                            // Same reference fallback as the EMV payment branch: hostRefNo first,
                            // then referenceNumber, then rrefNo.
                            resultVO.rrefNo = (paymentDao.appResult.hostRefNo ?: paymentDao.appResult.referenceNumber ?: paymentDao.appResult.rrefNo)
                            resultVO.merchantCategoryCode = (paymentDao.appResult.merchantCategoryCode)
                            resultVO.transactionDate = (paymentDao.appResult.receiptDate)
                            resultVO.transactionTime = (paymentDao.appResult.receiptTime)
                            resultVO.receiptUrl = (paymentDao.appResult.receiptUrl)
                        }

                        if (paymentDao.appResult.status != null) {
                            paymentVO.applicationResultVO?.let { resultVO ->
                                resultVO.status = StatusVO()
                                resultVO.status.code = (paymentDao.appResult.status.code?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0 )
                                resultVO.status.message = (paymentDao.appResult.status.message)
                            }

                        }
                    }
                    // The on-board result, or null, is published to ApplicationVO just as in the
                    // EMV branch.
                    val applicationVO2: ApplicationVO = ApplicationVO.getInstance()
                    applicationVO2.appResult = paymentVO.applicationResultVO

                    return paymentVO
                }

                // Mag-stripe payments fill a smaller set of fields. STAN, rrefNo, tncUrl,
                // transaction certificate, merchant category code and receipt date and time are
                // not copied, so those stay at their defaults.
                ServiceType.ServiceTypePaymentMagStripe -> {
                    val paymentVO = PaymentVO()
                    val paymentDao: PaymentMagStripeDAO = responseObject as PaymentMagStripeDAO

                    if (paymentDao.appResult != null) {
                        paymentVO.applicationResultVO = ApplicationResultVO()
                        paymentVO.applicationResultVO?.let { resultVO ->
                            resultVO.transactionRequestID = (paymentDao.transactionRequestID)
                            resultVO.transactionID = (paymentDao.transactionID)
                            resultVO.pan = (paymentDao.appResult.pan)
                            resultVO.customPan = (paymentDao.appResult.customPan)
                            resultVO.cardHolderName = (paymentDao.appResult.cardHolderName)
                            resultVO.applicationLabel = (paymentDao.appResult.applicationLabel)
                            resultVO.amountAuthorized = (paymentDao.appResult.amountAuthorized)
                            resultVO.invoiceNumber = (paymentDao.appResult.invoiceNumber)
                            resultVO.authCode = (paymentDao.appResult.authCode)
                            resultVO.traceNo = (paymentDao.appResult.traceNo)
                            resultVO.isSignRequired = (paymentDao.appResult.isSignRequired)
                            resultVO.cardType = (paymentDao.appResult.cardType)
                            resultVO.acquirerID = (paymentDao.appResult.acquirerID)
                            // The reference number here is appResult.referenceNumber, not the
                            // outer referenceNo used by the EMV branch.
                            resultVO.referenceNo = (paymentDao.appResult.referenceNumber)
                            resultVO.aidICC = (paymentDao.appResult.aidICC)
                            resultVO.applicationCryptogram = (paymentDao.appResult.applicationCryptogram)
                            resultVO.terminalVerificationResults = (paymentDao.appResult.terminalVerificationResults)
                            resultVO.transactionStatusInfo = (paymentDao.appResult.transactionStatusInfo)
                            resultVO.merchantIdentifier = (paymentDao.appResult.merchantIdentifier)
                            resultVO.terminalIdentifier = (paymentDao.appResult.terminalIdentifier)
                            resultVO.transactionUTCDate = (paymentDao.transactionUTCDate)
                            resultVO.receiptUrl = (paymentDao.appResult.receiptUrl)
                        }

                        // The status is parsed the same way as in the other branches, with null or
                        // empty codes giving 0.
                        if (paymentDao.appResult.status != null) {
                            paymentVO.applicationResultVO?.let { resultVO ->
                                resultVO.status = StatusVO()
                                resultVO.status.code = (paymentDao.appResult.status.code?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0 )
                                resultVO.status.message = (paymentDao.appResult.status.message)
                            }

                        }
                    }
                    // The mag-stripe result, or null, becomes the shared application result.
                    val applicationVO2: ApplicationVO = ApplicationVO.getInstance()
                    applicationVO2.appResult = paymentVO.applicationResultVO

                    return paymentVO
                }

                // Confirmation maps only the transaction ID; the confirm branch does not write to
                // ApplicationVO.
                ServiceType.ServiceTypeConfirmPayment -> {
                    val confirmPaymentVO = ConfirmPaymentVO()
                    val confirmPaymentDao: ConfirmPaymentDAO = responseObject as ConfirmPaymentDAO

                    // A TransactionDetailVO is always attached, even when the DAO's
                    // transactionDetail is null, in which case its transactionID is simply null.
                    confirmPaymentVO.transactionDetail = TransactionDetailVO()
                    confirmPaymentVO.transactionDetail?.let { transactionDetailVO ->
                        transactionDetailVO.transactionID = confirmPaymentDao.transactionDetail?.transactionID
                    }

                    return confirmPaymentVO
                }

                // Signature upload returns only the transaction ID and leaves ApplicationVO
                // untouched.
                ServiceType.ServiceTypeUploadSignature -> {
                    val uploadSignatureVO = UploadSignatureVO()
                    val uploadSignatureDao: UploadSignatureDAO = responseObject as UploadSignatureDAO

                    uploadSignatureVO.transactionID = (uploadSignatureDao.transactionID)

                    return uploadSignatureVO
                }

                else -> {
                    // Any other service type yields a bare Any. For example, cancel, finalise,
                    // prepare-kernel and background fail-check results reach the listener as a
                    // placeholder object, not a typed VO.
                    return Any()
                }
            }
        }
    }

    override fun coreServiceHandlerDoMIDSelection(applicationList: List<AppTerminalDAO?>?) {
        TODO("Not yet implemented")
    }

    /**
     * Converts the reader's PIN prompt into a PinVerificationVO and passes it on. A null DAO still
     * produces a call, carrying an empty VO.
     */
    override fun coreServiceHandlerDoCVMPINVerification(pinVerificationDAO: PinVerificationDAO?) {
        val pinVerifyVO = PinVerificationVO()
        pinVerificationDAO?.let {
            pinVerifyVO.cardHolderName = (it.cardHolderName)
            pinVerifyVO.pan = (it.pan)
            pinVerifyVO.applicationLabel = (it.applicationLabel)
            pinVerifyVO.amountAuthorized = (it.amountAuthorized)
        }
        // With no listener stored, the prompt is dropped silently because of the safe call.
        listener?.sharedModelServiceDoCvmPinVerification(pinVerifyVO)
    }

    /**
     * Pure pass-throughs like this one relay a core event to the current listener with no data and
     * no state change.
     */
    override fun coreServiceHandlerDoEMVUpdateFinalProgress() {
        listener?.sharedModelServiceDoEMVUpdateFinalProgress()
    }

    override fun coreServiceHandlerDoMCCSAccountSelection(mccsAccountList: List<MCCSAccountDAO?>?) {
        TODO("Not yet implemented")
    }

    override fun coreServiceHandlerDoCVMTypeSelection() {
        TODO("Not yet implemented")
    }

    override fun coreServiceHandlerDoEMVAppSelection(applicationIDList: List<ApplicationIDDAO?>?) {
        TODO("Not yet implemented")
    }

    override fun coreServiceHandlerDoRewardPointSelection(rewardPointTransaction: RewardPointTransactionDAO?) {
        TODO("Not yet implemented")
    }

    /**
     * Relays the request to have the customer complete CVM on their device and present the card
     * again.
     */
    override fun coreServiceHandlerDoCustomerDeviceCVMAndRepresentCard() {
        listener?.sharedModelServiceDoCustomerDeviceCVMAndRepresentCard()
    }

    /**
     * Relays the host's demand for PIN verification to the current listener.
     */
    override fun coreServiceHandlerHostRequiredCVMPINVerification() {
        listener?.sharedModelServiceHostRequiredCvmPinVerification()
    }

    /**
     * Relays an offline approval to the current listener; no result VO is built for it.
     */
    override fun coreServiceHandlerOfflineApproved() {
        listener?.sharedModelServiceOfflineApproved()
    }

    /**
     * Like the CVM PIN prompt, but for PIN entry on the phone itself; it also copies panToken,
     * which the other PIN handler does not.
     */
    override fun coreServiceHandlerRequirePINFromCOTS(pinVerificationDAO: PinVerificationDAO?) {
        val onlinePinVerificationVO = PinVerificationVO()
        pinVerificationDAO?.let {
            onlinePinVerificationVO.cardHolderName = it.cardHolderName
            onlinePinVerificationVO.pan = it.pan
            onlinePinVerificationVO.applicationLabel = it.applicationLabel
            onlinePinVerificationVO.amountAuthorized = it.amountAuthorized
            onlinePinVerificationVO.panToken = it.panToken
        }
        listener?.sharedModelServiceRequirePINFromCOTS(onlinePinVerificationVO)
    }

    /**
     * Both serviceType and error must be non-null; the non-null assertions throw
     * NullPointerException otherwise, before any listener is told.
     */
    override fun coreServiceHandlerOnError(serviceType: ServiceType?, error: SSError?) {
        SSMPOSSDK.logger.verbose("PaymentModel", "coreServiceHandlerOnError---")
        // The mapped error is stored on the base model first, then read back for the listener, so
        // setServiceError must run before getServiceError here.
        setServiceError(mapServiceError(serviceType!!, error!!))
        listener?.sharedModelServiceOnError(serviceType, (getServiceError())!!)
    }

    /**
     * Entry point for every successful response to requests that passed this object as their
     * callback.
     */
    override fun coreServiceHandlerOnResult(serviceType: ServiceType?, responseObject: Any?) {
        SSMPOSSDK.logger.verbose("PaymentModel", "coreServiceHandlerOnResult---")
        // Must run before mapResponseToVO, which reads currentServiceType to pick its conversion
        // branch.
        currentServiceType = serviceType
        val responseVO = mapResponseToVO(responseObject)
        // A null responseObject maps to null, and the non-null assertion then throws instead of
        // calling the listener; a null serviceType throws as well.
        listener?.sharedModelServiceOnResult(serviceType!!, (responseVO)!!)
    }

    /**
     * Delegates disconnecting straight to the core handler. It neither touches the stored listener
     * nor sets a context.
     */
    fun disconnectPayment() {
        SSMobileMPOSCoreServiceHandler.disconnectPayment()
    }

    /**
     * The body is an empty Any, since cancelling needs no fields. Its result reaches the listener
     * through the else branch of mapResponseToVO.
     */
    fun performCancelPayment(context: Context, listener: SharedModel.SharedPaymentModelServiceListener) {
        super.setServiceContextRef(context = context)
        this.listener = listener;
        SSMobileMPOSCoreServiceHandler.performPOSTService(context, ServiceType.ServiceTypeCancelPayment, Any(), this)
    }

    /**
     * Unlike the other perform methods, this one neither replaces the shared listener nor updates
     * currentServiceType. It uses its own anonymous callback, so it can run alongside a payment
     * without redirecting that payment's events.
     */
    fun performCheckStatus(context: Context, transactionStatusVO: TransactionStatusVO, listener: SharedModel.SharedModelServiceListener) {
        super.setServiceContextRef(context)
        val transactionStatusDao = TransactionStatusDAO()
        transactionStatusDao.transactionID = transactionStatusVO.transactionID
        transactionStatusDao.transactionRequestID = transactionStatusVO.transactionRequestID
        transactionStatusDao.referenceNo = transactionStatusVO.referenceNo
        // Every request DAO built in this object is flagged as coming from the SDK before it is
        // posted.
        transactionStatusDao.isSDK = true

        // A non-empty transactionRequestID or transactionID selects the by-ID lookup. Only when
        // both are null or empty does it fall back to the general status service. For example, an
        // empty transactionRequestID with transactionID "T1" still uses the by-ID type.
        val serviceType = if (transactionStatusVO.transactionRequestID?.isNotEmpty() == true) {
            ServiceType.ServiceTypeGetTransactionStatusByID
        } else if (transactionStatusVO.transactionID?.isNotEmpty() == true) {
            ServiceType.ServiceTypeGetTransactionStatusByID
        } else {
            ServiceType.ServiceTypeGetTransactionStatus
        }

        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context,
            serviceType,
            transactionStatusDao,
            object : SSMobileMPOSCoreServiceHandlerListener {
                // Errors follow the same store-then-read pattern as coreServiceHandlerOnError, but
                // go to the listener passed to this call.
                override fun coreServiceHandlerOnError(serviceType: ServiceType, error: SSError) {
                    setServiceError(mapServiceError(serviceType, error))
                    listener.sharedModelServiceOnError(serviceType, (getServiceError())!!)
                }

                // Builds a fresh TransactionStatusVO from the response; nothing is written to
                // ApplicationVO.
                override fun coreServiceHandlerOnResult(serviceType: ServiceType, responseObject: Any) {
                    val transactionVO = TransactionStatusVO()
                    // The response is cast unchecked to TransactionStatusDAO; any other class
                    // throws ClassCastException.
                    val transactionStatusDao = responseObject as TransactionStatusDAO
                    val transactionDetailDao = transactionStatusDao.transactionDetail
                    val transactionDetailVO = TransactionDetailVO()

                    transactionVO.referenceNo = transactionStatusDao.referenceNo
                    transactionVO.transactionUTCDate = transactionStatusDao.transactionUTCDate

                    // Detail fields are copied only when the response has a detail object;
                    // otherwise transactionDetail on the result keeps its default.
                    if (transactionDetailDao != null) {
                        transactionDetailVO.amountAuthorized = transactionDetailDao.amountAuthorized
                        transactionDetailVO.batchNo = transactionDetailDao.batchNo
                        transactionDetailVO.approvalCode = transactionDetailDao.approvalCode
                        transactionDetailVO.applicationLabel = transactionDetailDao.applicationLabel
                        // The card type arrives as a string and is stored as an Int: "2" gives 2,
                        // while null or an empty string give 0.
                        transactionDetailVO.cardType = transactionDetailDao.cardType?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0
                        transactionDetailVO.maskedPAN = transactionDetailDao.maskedPAN
                        transactionDetailVO.customMaskedPAN = transactionDetailDao.customMaskedPAN
                        transactionDetailVO.transactionStatus = transactionDetailDao.transactionStatus
                        transactionDetailVO.invoiceNumber = transactionDetailDao.invoiceNumber
                        transactionDetailVO.transactionID = transactionDetailDao.transactionID
                        transactionDetailVO.cardHolderName = transactionDetailDao.cardHolderName
                        transactionDetailVO.referenceNo = transactionDetailDao.referenceNo
                        transactionDetailVO.referenceNumber = transactionDetailDao.referenceNumber
                        // Uses the same fallback order as payments, hostRefNo then referenceNumber
                        // then rrefNo, while referenceNumber is also kept separately on the line
                        // above.
                        transactionDetailVO.rrefNo = (transactionDetailDao.hostRefNo ?: transactionDetailDao.referenceNumber ?: transactionDetailDao.rrefNo)
                        // The DAO's aidicc field feeds the VO's aid field.
                        transactionDetailVO.aid = transactionDetailDao.aidicc
                        transactionDetailVO.terminalVerificationResults = transactionDetailDao.terminalVerificationResults
                        transactionDetailVO.transactionStatusInfo = transactionDetailDao.transactionStatusInfo
                        transactionDetailVO.transactionCert = transactionDetailDao.transactionCert
                        transactionDetailVO.posEntryType = transactionDetailDao.posEntryType
                        transactionDetailVO.acquirerID = transactionDetailDao.acquirerID
                        transactionDetailVO.mid = transactionDetailDao.mid
                        transactionDetailVO.tid = transactionDetailDao.tid
                        transactionDetailVO.transactionDate = transactionDetailDao.transactionDate
                        transactionDetailVO.transactionTime = transactionDetailDao.transactionTime
                        transactionDetailVO.traceNo = transactionDetailDao.traceNo
                        transactionDetailVO.merchantCategoryCode = transactionDetailDao.merchantCategoryCode

                        transactionVO.transactionDetail = transactionDetailVO
                    }

                    // The serviceType passed on is the one the core reports, which is one of the
                    // two lookup types chosen above.
                    listener.sharedModelServiceOnResult(serviceType, transactionVO)
                }
            }
        )
    }

    /**
     * The result arrives through coreServiceHandlerOnResult and is mapped by the confirm branch,
     * which returns only the transaction ID.
     */
    fun performConfirmPayment(context: Context, confirmPaymentVO: ConfirmPaymentVO, listener: SharedModel.SharedPaymentModelServiceListener) {
        super.setServiceContextRef(context)

        this.listener = listener
        val confirmPaymentDao = ConfirmPaymentDAO()
        confirmPaymentDao.transactionRequestID = confirmPaymentVO.transactionRequestID
        confirmPaymentDao.itemDesc = confirmPaymentVO.itemDesc
        confirmPaymentDao.itemImage = confirmPaymentVO.itemImage
        confirmPaymentDao.signatureImage = confirmPaymentVO.signatureImage
        confirmPaymentDao.latitude = confirmPaymentVO.latitude
        confirmPaymentDao.longitude = confirmPaymentVO.longitude
        confirmPaymentDao.altitude = confirmPaymentVO.altitude
        confirmPaymentDao.isSDK = true

        // This object is the callback, so the reply goes to the listener stored just above unless
        // a later request replaces it first.
        SSMobileMPOSCoreServiceHandler.performPOSTService(context, ServiceType.ServiceTypeConfirmPayment, confirmPaymentDao, this)
    }

    /**
     * Unlike performPaymentEMV, this always copies referenceNo and also copies customField and
     * originalTransactionId.
     */
    fun performContactlessPaymentEMVTriggeredOnBoard(context: Context, paymentVO: PaymentVO, listener: SharedModel.SharedPaymentModelServiceListener) {
        super.setServiceContextRef(context)

        this.listener = listener
        val paymentDao = PaymentDAO()
        paymentDao.amount = paymentVO.amount
        paymentDao.latitude = paymentVO.latitude
        paymentDao.longitude = paymentVO.longitude
        paymentDao.altitude = paymentVO.altitude
        paymentDao.itemDesc = paymentVO.itemDesc
        paymentDao.isRefund = paymentVO.isRefund
        paymentDao.paymentModeId = paymentVO.paymentModeID
        paymentDao.originalTransactionId = paymentVO.originalTransactionID
        paymentDao.referenceNo = paymentVO.referenceNo
        paymentDao.spocDeviceId = paymentVO.spocDeviceId
        paymentDao.spocInstanceId = paymentVO.spocInstanceId
        paymentDao.spocSessionId = paymentVO.spocSessionId
        paymentDao.spocToken = paymentVO.spocToken
        paymentDao.spocTokenSignature = paymentVO.spocTokenSignature
        paymentDao.spocAttestServiceVersion = paymentVO.spocAttestServiceVersion
        paymentDao.spocCotsVersion = paymentVO.spocCotsVersion
        paymentDao.customField = paymentVO.customField
        paymentDao.isSDK = true
        // The configuration flag picks V2 or V1 on-board contactless. Both types are handled by
        // the same mapResponseToVO branch, so callers receive the same PaymentVO shape either way.
        SSMobileMPOSCoreServiceHandler.performPOSTService(
            context,
            if(SSMPOSSDK.mposConfiguration.ENABLE_READER_ONBOARD_KERNEL_PAYMENT_V2)
                ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoardV2
            else
                ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoard,
            paymentDao,
            this
        )
    }

    /**
     * No listener is stored here, so any callback goes to whichever listener an earlier request
     * left in place, or nowhere if none was set.
     */
    fun performFailPaymentCheckInBackground(context: Context) {
        super.setServiceContextRef(context)

        // This uses the performPOSTService overload that takes an extra boolean argument, passed
        // as true, ahead of the callback.
        SSMobileMPOSCoreServiceHandler
            .performPOSTService(context, ServiceType.ServiceTypeFailPaymentCheckInBackground, Any(), true, this)
    }

    /**
     * Posts an empty body. The reply reaches the listener as the bare Any produced by the else
     * branch of mapResponseToVO.
     */
    fun performFinalisePayment(context: Context, listener: SharedModel.SharedPaymentModelServiceListener) {
        super.setServiceContextRef(context)
        this.listener = listener

        SSMobileMPOSCoreServiceHandler.performPOSTService(context, ServiceType.ServiceTypeFinalisePayment, Any(), this)
    }

    /**
     * The result is converted by the ServiceTypePayment branch, which also updates ApplicationVO's
     * CVM type and appResult.
     */
    fun performPaymentEMV(context: Context, paymentVO: PaymentVO, listener: SharedModel.SharedPaymentModelServiceListener) {
        super.setServiceContextRef(context)
        this.listener = listener

        val paymentDao = PaymentDAO()
        paymentDao.amount = paymentVO.amount
        paymentDao.latitude = paymentVO.latitude
        paymentDao.longitude = paymentVO.longitude
        paymentDao.altitude = paymentVO.altitude
        paymentDao.itemDesc = paymentVO.itemDesc
        paymentDao.isRefund = paymentVO.isRefund
        paymentDao.paymentModeId = paymentVO.paymentModeID
        paymentDao.isSDK = true

        // The caller's referenceNo is forwarded only when a third-party integration request is
        // present on ApplicationVO; otherwise the DAO keeps its default reference.
        if(ApplicationVO.getInstance().thirdPartyIntegrationRequestVO!=null)
            paymentDao.referenceNo = paymentVO.referenceNo
        paymentDao.spocDeviceId = paymentVO.spocDeviceId
        paymentDao.spocInstanceId = paymentVO.spocInstanceId
        paymentDao.spocSessionId = paymentVO.spocSessionId
        paymentDao.spocToken = paymentVO.spocToken
        paymentDao.spocTokenSignature = paymentVO.spocTokenSignature
        paymentDao.spocAttestServiceVersion = paymentVO.spocAttestServiceVersion
        paymentDao.spocCotsVersion = paymentVO.spocCotsVersion

        // The posted type matches the ServiceTypePayment branch of mapResponseToVO, which
        // hard-casts the reply to PaymentDAO.
        SSMobileMPOSCoreServiceHandler.performPOSTService(context, ServiceType.ServiceTypePayment, paymentDao, this)
    }

    /**
     * Card data comes in as raw mag-stripe data instead of from the EMV kernel. The reply is
     * mapped by the mag-stripe branch.
     */
    fun performPaymentMagStripe(context: Context, paymentMagStripeVO: PaymentMagStripeVO, listener: SharedModel.SharedPaymentModelServiceListener) {
        super.setServiceContextRef(context)
        this.listener = listener

        val paymentMagStripeDao = PaymentMagStripeDAO()
        // Inside apply, the bare names are properties of the new PaymentMagStripeDAO, and values
        // are read from the VO parameter.
        paymentMagStripeDao.apply {
            amount = paymentMagStripeVO.amount
            latitude = paymentMagStripeVO.latitude
            longitude = paymentMagStripeVO.longitude
            altitude = paymentMagStripeVO.altitude
            itemDesc = paymentMagStripeVO.itemDesc
            magstripeData = paymentMagStripeVO.magStripeData
            isRefund = paymentMagStripeVO.isRefund
            paymentModeId = paymentMagStripeVO.paymentModeID
            // Same rule as for EMV payments: the reference number is sent only under a third-party
            // integration request.
            if(ApplicationVO.getInstance().thirdPartyIntegrationRequestVO!=null)
                referenceNo = paymentMagStripeVO.referenceNo
            spocDeviceId = paymentMagStripeVO.spocDeviceId
            spocInstanceId = paymentMagStripeVO.spocInstanceId
            spocSessionId = paymentMagStripeVO.spocSessionId
            spocToken = paymentMagStripeVO.spocToken
            spocTokenSignature = paymentMagStripeVO.spocTokenSignature
            spocAttestServiceVersion = paymentMagStripeVO.spocAttestServiceVersion
            spocCotsVersion = paymentMagStripeVO.spocCotsVersion
            isSDK = true
        }

        // The reply is cast to PaymentMagStripeDAO in mapResponseToVO, so the core must answer
        // this type with that class.
        SSMobileMPOSCoreServiceHandler.performPOSTService(context, ServiceType.ServiceTypePaymentMagStripe, paymentMagStripeDao, this)
    }

    /**
     * Readies the EMV kernel before a card is read. Its result reaches the listener through the
     * else branch as a bare Any.
     */
    fun performPrepareEMVKernel(context: Context, listener: SharedModel.SharedPaymentModelServiceListener) {
        super.setServiceContextRef(context)
        this.listener = listener
        // An unfilled PaymentDAO is sent; none of its fields are set here.
        val paymentDao = PaymentDAO()

        SSMobileMPOSCoreServiceHandler.performPOSTService(context, ServiceType.ServiceTypePrepareEMVKernel, paymentDao, this)
    }

    /**
     * The reply is mapped to an UploadSignatureVO carrying just the transaction ID.
     */
    fun performUploadSignature(context: Context, uploadSignatureVO: UploadSignatureVO, listener: SharedModel.SharedPaymentModelServiceListener) {
        super.setServiceContextRef(context)

        this.listener = listener
        val uploadSignatureDao = UploadSignatureDAO()
        uploadSignatureDao.transactionID = uploadSignatureVO.transactionID
        uploadSignatureDao.paymentModeId = uploadSignatureVO.paymentModeId
        uploadSignatureDao.signatureImage = uploadSignatureVO.signatureImage
        uploadSignatureDao.recurringSignatureImage = uploadSignatureVO.recurringSignatureImage
        // recurringSignatureImage is sent alongside the main signature image, and both are copied
        // as given, including null.
        uploadSignatureDao.isSDK = true

        // This object is passed as the callback, so errors and results both flow through the
        // shared listener stored above.
        SSMobileMPOSCoreServiceHandler
            .performPOSTService(context, ServiceType.ServiceTypeUploadSignature, uploadSignatureDao, this)
    }
}

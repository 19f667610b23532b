/*
 * Turns service failures into user-facing messages and delivers service results and errors to
 * listeners on the UI thread. Subclasses pass each raw SSError through mapServiceError, which
 * picks localized text from the current active context's resources by error type, code and service
 * type, and may rewrite codes or record errors and update links in fields. Business errors from
 * on-board kernel flows go to processOnBoardErrorResponse instead. dispatchResult and
 * dispatchError clear the background flag and post the listener callback through SharedHandler.
 */
package my.com.elnefen.ssmpossdk.internal.model

import android.content.Context
import java.lang.ref.WeakReference
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.ServiceType
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreConstant
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil
import my.com.elnefen.SSMobileUtilEngine.exception.SSError
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType
import my.com.elnefen.ssmpossdk.R
import my.com.elnefen.ssmpossdk.SSMPOSSDK

open class SharedModel {

    /*-------------------------------
        Model Service Listener
      -------------------------------*/

    interface SharedModelServiceListener {
        /**
         * Both callbacks carry the ServiceType, so one listener can tell apart results from
         * several services handled by the same model.
         */
        fun sharedModelServiceOnResult(serviceType: ServiceType, responseObject: Any)
        fun sharedModelServiceOnError(serviceType: ServiceType, error: SSError)
    }

    /**
     * Adds payment-flow callbacks to the result and error ones, so a payment listener can also be
     * passed where a SharedModelServiceListener is expected.
     */
    interface SharedPaymentModelServiceListener: SharedModelServiceListener {
        fun sharedModelServiceRequirePINFromCOTS(pinVerificationVO: PinVerificationVO)
        fun sharedModelServiceDoCvmPinVerification(pinVerificationVO: PinVerificationVO)
        fun sharedModelServiceDoCustomerDeviceCVMAndRepresentCard()
        fun sharedModelServiceOfflineApproved()
        fun sharedModelServiceDoEMVUpdateFinalProgress()
        fun sharedModelServiceHostRequiredCvmPinVerification()
    }

    /*-------------------------------
        Private Methods
      -------------------------------*/

    private var serviceContextRef: WeakReference<Context>? = null
    /**
     * When true, isForegroundNonPayment returns false for every service type; both dispatch
     * methods reset it to false.
     */
    private var isBackgroundService = false
    /**
     * Holds the service type of the most recent mapServiceError call.
     */
    private var serviceType = ServiceType.ServiceTypeUnknown
    /**
     * Also reachable through getServiceError and setServiceError; mapServiceError clears it to
     * null on every call.
     */
    @JvmField protected var serviceError: SSError? = null
    /**
     * Holds the error for codes 14010, 14011, 14013 and 14015, whose message mapServiceError
     * leaves unchanged.
     */
    private var errorVOForThirdPartyApp: SSError? = null
    /**
     * Set from the incoming error's message just before that message is replaced with the
     * mandatory-update text.
     */
    private var versionUpdateURL: String? = null

    private fun deliverResult(listener: SharedModelServiceListener, serviceType: ServiceType, responseObject: Any) {
        listener.sharedModelServiceOnResult(serviceType, responseObject)
    }

    private fun deliverError(listener: SharedModelServiceListener, serviceType: ServiceType, error: SSError) {
        listener.sharedModelServiceOnError(serviceType, error)
    }

    /**
     * Returns true only for a non-background call whose type is outside the listed payment,
     * refund, kernel, confirm-payment and SSO-login types.
     */
    private fun isForegroundNonPayment(serviceType: ServiceType): Boolean {
        return if (isBackgroundService) {
            false
        } else when (serviceType) {
            ServiceType.ServiceTypePayment, ServiceType.ServiceTypePaymentMagStripe, ServiceType.ServiceTypeRefund, ServiceType.ServiceTypeRefundMagStripe, ServiceType.ServiceTypeSSOTokenLogin,
            ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoard, ServiceType.ServiceTypePrepareEMVKernel, ServiceType.ServiceTypePaymentReaderKernel, ServiceType.ServiceTypeConfirmPayment -> false
            else -> true
        }
    }

    /*-------------------------------
        Protected methods
      -------------------------------*/

    protected fun getServiceError(): SSError? {
        return serviceError
    }

    /**
     * Mutates and returns the same SSError instance. Application errors are matched by code in
     * order, and the first matching branch wins. Business errors only get new text for the two
     * unexpected-error codes. Any other error type is returned unchanged. If resources is null,
     * each getString yields null and the message is set to null.
     */
    protected fun mapServiceError(serviceType: ServiceType, error: SSError): SSError {
        this.serviceType = serviceType
        serviceError = null
        when (error.type) {
            SSErrorType.SSErrorTypeApplication -> {
                val errorCode = error.code
                if (errorCode == SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_NETWORK_UNAVAILABLE.toString()) {
                    error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_ERROR_NETWORK_NOT_AVAILABLE))
                } else if (errorCode == "1001") {
                    error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_ERROR_REQUEST_TIMEOUT))
                } else if (errorCode == SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_INVALID_APP_VERSION.toString()) {
                    versionUpdateURL = error.message
                    error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.ALERT_UPDATE_LATEST_VERSION_MANDATORY_MSG))
                } else if (errorCode == SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_SESSION_TIMEOUT.toString()) {
                    error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_ERROR_SESSION_TIMEOUT))
                } else if (errorCode == "14004") {
                    error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_ERROR_SESSION_TIMEOUT_L2))
                } else if (errorCode == "9013") {
                    // A login-token request gets only the invalid-token text, while any other
                    // service gets that text followed by the session-timeout text, joined by one
                    // space.
                    if (serviceType == ServiceType.ServiceTypeLoginToken) {
                        error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.ALERT_THIRD_PARTY_APP_INVALID_AUTH_TOKEN_MSG))
                    } else {
                        error.setMessage(String.format("%s %s", SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.ALERT_THIRD_PARTY_APP_INVALID_AUTH_TOKEN_MSG), SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_ERROR_SESSION_TIMEOUT)))
                    }
                } else if (errorCode == "14013") {
                    errorVOForThirdPartyApp = error
                } else if (errorCode == "14011" || errorCode == "14010" || errorCode == "14015") {
                    errorVOForThirdPartyApp = error
                } else if (errorCode != "20000") {
                    // The match is case-insensitive and by substring. The code and inner code are
                    // swapped so that the inner code becomes the visible code and the
                    // unrecoverable constant moves to innerCode. The logged-in flag is cleared.
                    if (error.code.contains(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_UNRECOVERABLE_ERROR.toString(), true)) {
                        ApplicationVO.getInstance().isLoggedIn = false
                        error.code = error.innerCode
                        error.innerCode = SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_UNRECOVERABLE_ERROR.toString()
                        if (!StringFormatUtil.isEmptyString(error.innerMessage)) {
                            error.setMessage(error.innerMessage)
                        }
                    } else if (isForegroundNonPayment(serviceType) && serviceType != ServiceType.ServiceTypeGetImage && serviceType != ServiceType.ServiceTypeGetResource) {
                        error.setMessage(null)
                    } else {
                        error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_CURRENTLY_NOT_AVAILABLE))
                    }

                    // Fills an empty message with the not-available text plus a code, preferring
                    // innerCode. Example: a foreground non-payment error with code "5000" and
                    // empty innerCode ends as "<not available text> (5000)". After the
                    // unrecoverable swap, the shown code is the unrecoverable constant now in
                    // innerCode.
                    if (StringFormatUtil.isEmptyString(error.message)) {
                        if (!StringFormatUtil.isEmptyString(error.innerCode)) {
                            error.setMessage(String.format("%s (%s)", SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_CURRENTLY_NOT_AVAILABLE), error.innerCode))
                        } else if (!StringFormatUtil.isEmptyString(error.code)) {
                            error.setMessage(String.format("%s (%s)", SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_CURRENTLY_NOT_AVAILABLE), error.code))
                        } else {
                            error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_CURRENTLY_NOT_AVAILABLE))
                        }
                    }
                }
            }
            SSErrorType.SSErrorTypeBusiness -> {
                // && binds tighter than ||, so kernel preparation and on-board contactless always
                // take this path. Plain payment takes it only when on-board contact processing is
                // enabled in the configuration.
                if (serviceType == ServiceType.ServiceTypePrepareEMVKernel || serviceType == ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoard || serviceType == ServiceType.ServiceTypePayment && SSMPOSSDK.mposConfiguration.READER_ONBOARD_KERNEL_CONTACT_PROCESSING_ENABLED) {
                    return processOnBoardErrorResponse(error)
                }

                val errorCode = error.code
                if (errorCode == SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR.toString() || errorCode == SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_SERVER_UNEXPECTED_ERROR.toString()) {
                    // Payment, kernel, mag-stripe and void flows get the bare not-available text.
                    // Every other service also shows the code in brackets.
                    if (serviceType == ServiceType.ServiceTypePayment
                        || serviceType == ServiceType.ServiceTypePaymentReaderKernel
                        || serviceType == ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoard
                        || serviceType == ServiceType.ServiceTypePrepareEMVKernel
                        || serviceType == ServiceType.ServiceTypePaymentMagStripe
                        || serviceType == ServiceType.ServiceTypeVoidPayment) {
                        error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_CURRENTLY_NOT_AVAILABLE))
                    } else {
                        error.setMessage(String.format("%s (%s)", SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_CURRENTLY_NOT_AVAILABLE), error.code))
                    }
                }
            }
            else -> {}
        }
        return error
    }

    protected fun setServiceContextRef(context: Context?) {
        // A weak reference, so this model does not keep the Context alive.
        serviceContextRef = WeakReference(context)
    }

    /**
     * Clears the background flag before posting, and the listener is called through
     * SharedHandler.runOnUiThread rather than on the calling thread.
     */
    protected fun dispatchResult(serviceType: ServiceType, responseObject: Any, listener: SharedModelServiceListener) {
        isBackgroundService = false
        SharedHandler.runOnUiThread { deliverResult(listener, serviceType, responseObject) }
    }

    protected fun dispatchError(serviceType: ServiceType, error: SSError, listener: SharedModelServiceListener) {
        isBackgroundService = false
        SharedHandler.runOnUiThread { deliverError(listener, serviceType, error) }
    }

    protected fun setServiceError(serviceError: SSError?) {
        this.serviceError = serviceError
    }

    /**
     * To process error response for both payment and prepare EMV Kernel
     * @param error ErrorVO
     * @return ErrorVO
     */
    fun processOnBoardErrorResponse(error: SSError): SSError {
        // The code must be a decimal integer string; otherwise toInt throws NumberFormatException
        // before any message is set.
        val errorCode = error.code.toInt()

        when (errorCode) {
            7004 -> error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_DECLINED_MSG))
            7005 -> error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_ERROR_PROCESSING_FAILED_MSG))
            7006 -> error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_NO_APP_SUPPORTED_MSG))
            7008 -> {
                // The code itself is rewritten to 9002 as well as getting the expired or
                // not-effective text.
                error.code = "9002"
                error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_CARD_EXPIRED_NOT_EFFECTIVE_MSG))
            }
            7020 -> error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.SERVICE_CURRENTLY_NOT_AVAILABLE))
            7021 -> error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_CARD_BLOCK_MSG))
            7028 -> error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_TRY_AGAIN_MSG))
            7041 -> error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_USE_ANOTHER_INTERFACE_MSG))
            7999 -> {
                // A numeric message is promoted to the error code before being replaced. Example:
                // message "51" with code 7999 yields code "51" and the generic failed text.
                if (error.message != null && error.message!!.isNotEmpty() && StringFormatUtil.checkNumericFormat(error.message)) {
                    error.code = error.message
                }
                error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_FAILED_MSG))
            }
            9001 -> {
                // Keeps a message that was already supplied, and falls back to the
                // card-not-accepted text only when it is null or empty.
                if (error.message == null || error.message!!.isEmpty()) {
                    error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_CARD_NOT_ACCEPTED_MSG))
                }
            }
            else -> error.setMessage(SSMPOSSDK.getCurrentActiveContext().resources?.getString(R.string.PAYMENT_TRANSACTION_FAILED_MSG))
        }
        return error
    }
}

package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import java.util.Timer;
import java.util.TimerTask;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreConstant;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.CoreServiceType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.ServerType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CashCouponServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponReleaseServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponUpdateServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponValidateServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.DiagnosticDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.KeepAliveDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.OTPDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QRRefundDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SendFormServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.GetSSOTokenModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LoginModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LogonServiceModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LogoutModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.NotificationModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.OrpaTokenValidateDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.RegistrationDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.ResetPINDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.SendReceiptDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.TodaySalesModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.UploadSignatureDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.VoidPaymentModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ConfirmPaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.QuickChipCompletionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.TCUploadDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.UploadFailTrxDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRInquiryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRStartDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementReceiptDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionStatusDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreFallBackHandler;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileThirdPartyEngine.shared.ThirdPartyEnum;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/**
 * Dispatches a ServiceRequest object to the handler of its service type.
 */

public final class ServiceDispatcher extends CoreServiceTask

{
	private boolean timerScheduled = false;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private boolean sessionReady = false;

	/**
	 * <p>
	 * This method is to process a service request by different service type.
	 * 
	 * @param request
	 *            The given ServiceRequest object.
	 * @return Object
	 *         <ul>
	 *         <li>Return an instance object</li>
	 *         </ul>
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	@Override
	protected Object processServiceInBackground(ServiceRequest request) throws SSError
	{
		// Initial the request
		this.request = request;

		// Log Service Name Type
		CoreInitializer.getLogger().debug("SERVICE TYPE ::" + request.getServiceType().toString());
		switch (request.getServiceType())
		{
		/***********************************************************
		 * Login Related Group
		 ***********************************************************/
		case CoreServiceTypeLogin: // Login service.

			return doLogin(request);

		case CoreServiceTypeLoginChangePIN: // Login service with change pin.

			return doLoginChangePIN(request);

		case CoreServiceTypeLoginConfirmActivation: // Login Confirm Activation.

			return doLoginConfirmActivation(request);

		case CoreServiceTypeLoginConfirmTnC: // Login Confirm TnC.

			return doLoginConfirmTnC(request);

		case CoreServiceTypeLoginConfirmSwitchPhone: // Login Confirm Switch Phone.

			return doLoginConfirmSwitchPhone(request);

		case CoreServiceTypeGetSSOToken: // Get SSO Token.

			return doGetSSOToken(request);

		case CoreServiceTypeGetPinlessSSOToken: // Get Pinless SSO Token.

			return doGetPinlessSSOToken(request);

		case CoreServiceTypeLoginLevel2: // Login service with level 2.

			return doLoginLevel2(request);

		case CoreServiceTypeLoginAdmin: // Login Admin.

			return doLoginAdmin(request);

		case CoreServiceTypeLoginConfirmActivationV2: // Login confirm activation with passcode.

			return doLoginConfirmActivationV2(request);

		case CoreServiceTypeLoginVerifyActivation: // Login Verify Activation.

			return doLoginVerifyActivation(request);

		case CoreServiceTypeRequestActivationCode: // Request activation code.

			return doRequestActivationCode(request);
			
		case CoreServiceTypeRegistration: // Registration service.

			return doRegistration(request);
			
		case CoreServiceTypeResetPIN: // Reset PIN service.

			return doResetPIN(request);
			
		case CoreServiceTypeSSOTokenLogin: // SSO token login service.

			return doSSOTokenLogin(request);

		case CoreServiceTypeLoginWithToken: // Login with token.

			return doLoginWithToken(request);

		case CoreServiceTypeLogout: // Logout service.

			return doLogout(request);
			
		case CoreServiceTypeOrpaTokenValidate:  // Orpa Token Validate Service
			
		    return doOrpaTokenValidate(request);

			/***********************************************************
			 * Payment Group
			 ***********************************************************/

		case CoreServiceTypePayment: // Payment service
		case CoreServiceTypeEMVPayment:
		{
			// Start Payment
			paymentHandler = EMVPaymentHandler.getInstance();

			if (paymentHandler != null)
				paymentHandler.onResult(request);

			return null;
		}
		case CoreServiceTypeMagStripeCashCoupon:
		case CoreServiceTypeMagStripePurchase:
		{
			paymentHandler = MagStripeTransactionController.getInstance();

			if (paymentHandler != null)
				paymentHandler.onResult(request);

			return null;
		}

		case CoreServiceTypePaymentReaderKernel:
		case CoreServiceTypeContactlessPaymentTriggeredOnBoard:
		case CoreServiceTypeContactlessPaymentTriggeredOnBoardV2:
		case CoreServiceTypePrepareEMVKernel:
		{
			CoreServiceType coreServiceType = request.getServiceType();

			coreServiceType = CoreServiceType.CoreServiceTypePrepareEMVKernel;

			// Start Payment with prepare EMV kernel
			paymentHandler = PaymentReaderKernelHandler.getInstance();

			if (paymentHandler != null)
				paymentHandler.onResult(request);

			return null;
		}

			/***********************************************************
			 * Display Related Group
			 ***********************************************************/
		case CoreServiceTypeGetNotificationList: // Notification list service.

			return doGetNotificationList(request);

		case CoreServiceTypeGetUnsentReceiptSalesHistory:
		case CoreServiceTypeGetSalesHistory: // Sales history service.

			return doGetSalesHistory(request);

		case CoreServiceTypeGetSalesHistoryDetail: // Sales history detail service.

			return doGetSalesHistoryDetail(request);

		case CoreServiceTypeGetSettlementHistory: // Settlement history service.

			return doGetSettlementHistory(request);

		case CoreServiceTypeGetSettlementDetail: // Settlement detail service.

			return doGetSettlementDetail(request);

		case CoreServiceTypeSendReceipt: // Send Receipt service.

			return doSendReceipt(request);

		case CoreServiceTypeGetTransactionStatusByID: // get Transaction Status by ID service.

			return doGetTransactionStatusByID(request);

		case CoreServiceTypeGetTransactionStatus: // get Transaction Status service.

			return doGetTransactionStatus(request);

		case CoreServiceTypeQuickChipCompletion: // Quick Chip Completion service.

			return doQuickChipCompletion(request);

		case CoreServiceTypeConfirmPayment: // Confirm Payment service.

			return doConfirmPayment(request);

		case CoreServiceTypeFinalisePayment:

			return doFinalisePayment(request);

		case CoreServiceTypeCancelPayment:

			return doCancelPayment(request);

		case CoreServiceTypeFailPaymentCheckInBackground:

			return doFailPaymentCheck(request);

		case CoreServiceTypeUploadSignature: // Upload Signature

			return doUploadSignature(request);

		case CoreServiceTypeTodaySales: // Today sales service

			return doTodaySales(request);

			/** QR services **/
		case CoreServiceTypeQRStart: // QR start service

			return doQRStart(request);

		case CoreServiceTypeQRInquiryWallet: // QR Inquiry - Wallet

		case CoreServiceTypeQRInquiryPayment: // QR Inquiry - Payment

			return doQRInquiry(request);

		case CoreServiceTypeConfirmVoid: // Confirm Void service.

			return doConfirmVoid(request);

		case CoreServiceTypeGetCreditSettlementInfo: // Get Credit Settlement Info (the latest info)

			return doGetCreditSettlementInfo(request);

		case CoreServiceTypeCreditSettlement: // Credit Settlement service.

			return doCreditSettlement(request);

		case CoreServiceTypeQRRefund: // QR refund service.

			return doQRRefund(request);

		case CoreServiceTypeGetImage:

		case CoreServiceTypeGetResource:

			return retryService(request, 2);

		case CoreServiceTypeGetLastSettlementReceipt:

		case CoreServiceTypeGetSummarySettlementReceipt:

			return doGetLastSettlementReceipt(request);

		case CoreServiceTypeLogon: // Logon service

			return doLogon(request);

		case CoreServiceTypeCouponValidate:

			return doCouponValidate(request);

		case CoreServiceTypeCouponRelease:

			return doCouponRelease(request);

		case CoreServiceTypeCouponUpdate:

			return doCouponUpdate(request);

		case CoreServiceTypeCashCoupon:

			return doCashCoupon(request);

		case CoreServiceTypeSendForm: // Send form service

			return doSendForm(request);

		case CoreServiceTypeHeartbeat: // Heartbeat

			return doHeartbeat(request);

		case CoreServiceTypeDiagnostic: // Diagnostic

			return doDiagnostic(request);

		case CoreServiceTypeRequestOTP: // Request OTP

			return doRequestOTP(request);

		case CoreServiceTypeValidateOTP: // Validate OTP

			return doValidateOTP(request);

		default:
			// --- Unsupported service type ---

			CoreInitializer.getLogger().error("prepareService ==== ServiceType not implemented!");

			SSError ssError;
			ssError = new SSError("SSMobileMPOSCore",
					SSErrorType.SSErrorTypeApplication,
					String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR),
					null, null, null, null);

			throw ssError;
		}
	}

	/**
	 * <p>
	 * This method is to upload the failed transactions and, on success, clear
	 * the reversal queue.
	 * 
	 * @param async
	 *            Whether the upload is processed asynchronously.
	 * @return SSError
	 *         <ul>
	 *         <li>null if the upload succeeded.</li>
	 *         <li>The validation error otherwise.</li>
	 *         </ul>
	 * @throws SSError
	 **/
	@Override
	protected SSError refreshServiceState(boolean async) throws SSError
	{
		SSError error = null;
		UploadFailTrxDAO data;
		Object processData;
		data = new UploadFailTrxDAO();
		data.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
		data.setSsoToken(SSMobileMPOSCoreUserDataHandler.getInstance().getAccessToken());
		data.setAsyncProcess(async);
		CoreServiceTask serviceTask = CoreServiceTask.getInstance();

		processData = serviceTask.processServiceRequest(CoreServiceType.CoreServiceTypeUploadFailedTransaction, data,
				request);

		// checking the correct return object
		if (!(processData instanceof UploadFailTrxDAO))
		{

			throw invalidResponseError("processUploadFailedTransaction");

		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((UploadFailTrxDAO) processData).getMD5Hash();

			// Validate MD5Hash
			error = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (error == null)
		{
			SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

			if (this.timerScheduled)
			{
				this.stopReversalTimer();
			}

		}
		else
		{
			if (CoreInitializer.getLogger().isDebugEnabled())
			{
				// Do not clear the reversal queue
				CoreInitializer.getLogger().debug("Error occurred during upload failed transaction service");
			}
		}

		return error;
	}

	/**
	 * <p>
	 * This method is to process a QR inquiry for wallet or payment service
	 * Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doQRInquiry(ServiceRequest serviceRequest) throws SSError
	{

		Object processData;

		QRInquiryDAO dao = (QRInquiryDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof QRInquiryDAO))
		{

			// Unexpected result. Throw a run time exception.
			throw invalidResponseError("doQRInquiry");

		}
		else
		{
			return processData;
		}

	}

	/**
	 * <p>
	 * This method is to process a QR refund service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doQRRefund(ServiceRequest serviceRequest) throws SSError
	{

		Object processData;

		QRRefundDAO dao = (QRRefundDAO) serviceRequest.getData();

		// Check Online/Offline for Refund Reversal
		SSError error = this.checkSessionError();

		if (error != null)
		{
			if (dao.getRefundReversalTrxID() != null && dao.getRefundReversalTrxID().length() > 0
					&& dao.getRefundReversalTrxID().equals(dao.getRefundTrxID()))
			{
				dao.setRefundReversalTrxID(null);
			}

		}

		SSMobileMPOSCoreUtil.getInstance().addTransactionIntoRefundReversal(dao.getRefundTrxID());

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof QRRefundDAO))
		{

			// Unexpected result. Throw a run time exception.
			throw invalidResponseError("doQRRefund");

		}
		else
		{
			SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

			return processData;
		}

	}

	/**
	 * <p>
	 * This method is to process a QR start service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doQRStart(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		QRStartDAO dao = (QRStartDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof QRStartDAO))
		{

			// Unexpected result. Throw a run time exception.
			throw invalidResponseError("doQRStart");

		}
		else
		{
			return processData;
		}

	}

	/**
	 * <p>
	 * This method is to process a quick chip completion service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doQuickChipCompletion(ServiceRequest serviceRequest) throws SSError
	{

		Object processData;

		QuickChipCompletionDAO dao = (QuickChipCompletionDAO) serviceRequest.getData();

		if (dao.isRefund())
		{
			// If this request is Refund, using Refund Reversal instead.
			SSMobileMPOSCoreUtil.getInstance().addTransactionIntoRefundReversal(dao.getTransactionID());
		}
		else
		{

			// Add Transaction into Reversal
			SSMobileMPOSCoreUtil.getInstance().addTransactionIntoReversal(dao.getTransactionID());
		}

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof QuickChipCompletionDAO))
		{

			// Unexpected result. Throw a run time exception.
			throw invalidResponseError("doQuickChipCompletion");

		}
		else
		{
			return processData;
		}

	}

	/**
	 * <p>
	 * This method is to process a registration service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doRegistration(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		RegistrationDAO dao = (RegistrationDAO) serviceRequest.getData();

		processServiceInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof RegistrationDAO)) // checking the correct
														// return object
		{
			// Unexpected result.
			throw invalidResponseError("doRegistration");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the Request Activation Code service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doRequestActivationCode(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doRequestActivationCode");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the Request OTP service Request
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doRequestOTP(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		OTPDAO dao = (OTPDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof OTPDAO)) // checking the correct return
												// object
		{
			throw invalidResponseError("doRequestOTP");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the Reset PIN service Request
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doResetPIN(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		ResetPINDAO dao = (ResetPINDAO) serviceRequest.getData();

		// Initialize a new session.
		processServiceInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof ResetPINDAO)) // checking the correct
													// return object
		{
			// Unexpected result.
			throw invalidResponseError("doResetPIN");
		}

		return processData;
	}

	/**
	 * <p>
	 * This method is to process the SSO Token Login Request
	 * 
	 * @param service
	 *            The notified ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doSSOTokenLogin(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		ServiceDAO dao = (LoginModelDAO) serviceRequest.getData();

		dao.setUserID(dao.getUserID());
		dao.setSsoToken(dao.getSsoToken());

		// Initialize a new session.
		processServiceInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			// Unexpected result.
			throw invalidResponseError("doSSOTokenLogin");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{
			throw ssError;
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to send form data service.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object contain the form data.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doSendForm(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SendFormServiceDAO dao = (SendFormServiceDAO) serviceRequest.getData();

		if (sessionReady)
		{
			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof SendFormServiceDAO)) // checking the
																// correct
																// return object
			{
				// Unexpected result.
				throw invalidResponseError("doSendForm");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}
		else
		{
			// Initialize a new session.
			processServiceCouponInit(serviceRequest.getData(), serviceRequest);

			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof SendFormServiceDAO)) // checking the
																// correct
																// return object
			{
				// Unexpected result.
				throw invalidResponseError("doSendForm");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to send receipt service.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doSendReceipt(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError error = null;

		SendReceiptDAO dao = (SendReceiptDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof SendReceiptDAO)) // checking the correct
														// return object
		{

			// Unexpected result. Throws a run time exception.
			throw invalidResponseError("doSendReceipt");
		}
		else
		{
			if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
			{
				// Do NOT validate MD5
			}
			else
			{
				String serverHash = ((SendReceiptDAO) processData).getMD5Hash();

				// Validate MD5Hash
				error = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
			}

			if (error != null)
			{
				throw error;
			}
			else
			{

				SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

				return processData;
			}
		}
	}

	/**
	 * <p>
	 * This method is to process the today sales service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doTodaySales(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		TodaySalesModelDAO dao = (TodaySalesModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof TodaySalesModelDAO)) // checking the
															// correct return
															// object
		{
			// Unexpected result. Throws a run time exception.
			throw invalidResponseError("doTodaySales");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the upload signature service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object that contain the signature
	 *            details.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doUploadSignature(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		UploadSignatureDAO dao = (UploadSignatureDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof UploadSignatureDAO)) // checking the
															// correct return
															// object
		{
			throw invalidResponseError("doUploadSignature");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the validate OTP service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doValidateOTP(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		OTPDAO dao = (OTPDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof OTPDAO)) // checking the correct return
												// object
		{
			throw invalidResponseError("doValidateOTP");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to retry the given number of times after the first
	 * attempt before throwing the last error.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @param triedTimes
	 *            The number of retries left.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object retryService(ServiceRequest serviceRequest, int triedTimes) throws SSError
	{
		Object processData = null;
		SSError ssError = null;

		try
		{
			processData = this.processServiceRequest(serviceRequest.getServiceType(), serviceRequest.getData(),
					serviceRequest);

			// Return response.
			return processData;
		}
		catch (SSError ssErr)
		{
			// Request failed.
			ssError = ssErr;

			// Retry while retries are left
			if (triedTimes > 0)
			{
				return retryService(serviceRequest, triedTimes - 1);
			}
		}

		throw ssError;
	}

	/**
	 * <p>
	 * This method will return an invalid request SSError object according to
	 * the method name.
	 * 
	 * @param methodName
	 *            The given method name of the request.
	 * @return SSError
	 * @see SSError
	 **/
	private SSError invalidRequestError(String methodName)
	{
		SSError ssError;

		ssError = new SSError("SSMobileMPOSCore", SSErrorType.SSErrorTypeApplication,
				String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR), null,
				CoreServiceTask.class + methodName + " error thrown: Invalid request object", null, null);

		return ssError;
	}

	private void storeSSOToken(GetSSOTokenModelDAO dao)
	{

		StringBuffer sb = new StringBuffer();

		sb.append(dao.getUserID());
		sb.append("|");
		sb.append(dao.getSsoToken());

		SSMobileMPOSCoreUserDataHandler.getInstance().setSSOToken(sb.toString());

		CoreInitializer.getLogger().debug("SSO Token stored");
	}

	/**
	 * <p>
	 * This method is to process the login confirm activation with pass code
	 * service Request
	 * 
	 * @param serviceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginConfirmActivationV2(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		// Initialize a new session.
		processServiceInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doVerifyActivationV2");
		}
		else
		{

			return processData;
		}
	}

	/**
	 * <p>
	 * This method will return an invalid response SSError object according to
	 * the method name.
	 * 
	 * @param methodName
	 *            The given method name of the response.
	 * @return SSError
	 * @see SSError
	 **/
	private SSError invalidResponseError(String methodName)
	{

		SSError ssError;

		ssError = new SSError("SSMobileMPOSCore", SSErrorType.SSErrorTypeApplication,
				String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR), null,
				CoreServiceTask.class + methodName + " error thrown: Invalid response object", null, null);
		return ssError;
	}

	/**
	 * <p>
	 * This method is to process a cancel payment service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doCancelPayment(ServiceRequest serviceRequest) throws SSError
	{

		// Stop all the timer
		SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();

		SSError error = null;

		error = this.checkSessionError();

		if (error != null)
		{
			throw error;
		}
		else
		{

			return serviceRequest.getData();
		}
	}

	/**
	 * <p>
	 * This method is to process the Cash coupon service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doCashCoupon(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		CashCouponServiceDAO dao = (CashCouponServiceDAO) serviceRequest.getData();

		if (sessionReady)
		{
			// Process normally
			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CashCouponServiceDAO)) // checking the
																// correct
																// return object
			{
				// Unexpected result.
				throw invalidResponseError("doCashCoupon");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}
		else
		{
			// Initialize a new session.
			processServiceCouponInit(serviceRequest.getData(), serviceRequest);

			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CashCouponServiceDAO)) // checking the
																// correct
																// return object
			{
				// Unexpected result.
				throw invalidResponseError("doCashCoupon");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the confirm payment service Request. After a
	 * valid response, the reversal from the response is recorded and then all
	 * reversals are removed.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doConfirmPayment(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SSError error = null;

		ConfirmPaymentDAO dao = (ConfirmPaymentDAO) serviceRequest.getData();

		/* Clear the Fall Back Counter */
		CoreFallBackHandler.getInstance().resetFallBackCounters();

		boolean refundStatus = dao.isRefund();

		if (refundStatus)
		{
			if (dao.getRefundReversalTrxID() != null && dao.getRefundReversalTrxID().length() > 0
					&& dao.getRefundReversalTrxID().equals(dao.getTransactionRequestID()))
			{
				dao.setRefundReversalTrxID(null);
			}

		}
		else
		{
			if (dao.getSalesReversalTrxID() != null && dao.getSalesReversalTrxID().length() > 0
					&& dao.getSalesReversalTrxID().equals(dao.getTransactionRequestID()))
			{
				dao.setSalesReversalTrxID(null);
			}
		}

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof ConfirmPaymentDAO)) // checking the correct
															// return object
		{
			// Unexpected result.
			throw invalidResponseError("doConfirmPayment");
		}
		else
		{
			if (!CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) // Check
																			// simulate
																			// mode
																			// or
																			// not
			{
				// Validate MD5
				String serverHash = ((ConfirmPaymentDAO) processData).getMD5Hash();

				// Validate MD5Hash
				error = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
			}

			if (error != null)
			{
				throw error;
			}
			else
			{

				// Add this Transaction into Reversal
				SSMobileMPOSCoreUtil mposCoreUtil = SSMobileMPOSCoreUtil.getInstance();

				if (refundStatus)
					mposCoreUtil.addTransactionIntoRefundReversal(((ConfirmPaymentDAO) processData)
							.getRefundReversalTrxID());
				else
					mposCoreUtil.addTransactionIntoReversal(((ConfirmPaymentDAO) processData).getSalesReversalTrxID());

				// Remove All Reversal
				SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

				CoreApplicationVO.getInstance().setTransactionDidConfirmPayment(true);

				return processData;
			}
		}
	}

	/**
	 * <p>
	 * This method is to process the void service Request.
	 * 
	 * 1. Add this Request to Reversal Queue before sending the request.
	 * 
	 * 2. Remove Reversal Request after get Response.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doConfirmVoid(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SSError error = null;

		VoidPaymentModelDAO dao = (VoidPaymentModelDAO) serviceRequest.getData();
		try
		{
			// Check Online/Offline for Void Reversal
			error = this.checkSessionError();

			if (error != null)
			{
				if (dao.getVoidReversalTrxID() != null && dao.getVoidReversalTrxID().length() > 0
						&& dao.getVoidReversalTrxID().equals(dao.getTransactionID()))
				{
					dao.setVoidReversalTrxID(null);
				}

				if (dao.getVoidRefundReversalTrxID() != null && dao.getVoidRefundReversalTrxID().length() > 0
						&& dao.getVoidRefundReversalTrxID().equals(dao.getTransactionID()))
				{
					dao.setVoidRefundReversalTrxID(null);
				}

				throw error;
			}

			// Void of a refund
			if (dao.getIsRefund())
			{
				SSMobileMPOSCoreUtil.getInstance().addTransactionIntoVoidRefundReversal(dao.getTransactionID());
			}
			else
			// Void of a normal sale
			{
				SSMobileMPOSCoreUtil.getInstance().addTransactionIntoVoidReversal(dao.getTransactionID());
			}

			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof VoidPaymentModelDAO)) // checking the
																// correct
																// return object
			{
				// Unexpected result.
				throw invalidResponseError("doConfirmVoid");
			}
			else if (!CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) // Check
																				// simulate
																				// mode
																				// or
																				// not
			{
				// Validate MD5
				String serverHash = ((VoidPaymentModelDAO) processData).getMD5Hash();

				// Validate MD5Hash
				error = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
			}

			if (error != null)
			{
				throw error;
			}

			else
			{

				SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

				return processData;
			}
		}
		catch (SSError ssError)
		{
			if (ssError.getCode().equals(String.valueOf(14017))
					|| ssError.getCode().equals(String.valueOf(8108)))
			{
				// Remove from Reversal
				SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();
			}
			throw ssError;
		}
	}

	/**
	 * <p>
	 * This method is to process the Coupon Release service Request.
	 * 
	 * @param ServiceRequest
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doCouponRelease(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		CouponReleaseServiceDAO dao = (CouponReleaseServiceDAO) serviceRequest.getData();

		if (sessionReady)
		{
			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CouponReleaseServiceDAO)) // checking
																	// the
																	// correct
																	// return
																	// object
			{
				// Unexpected result.
				throw invalidResponseError("doCouponRelease");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}

		else
		{
			// Initialize a new session.
			processServiceCouponInit(serviceRequest.getData(), serviceRequest);

			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CouponReleaseServiceDAO)) // checking
																	// the
																	// correct
																	// return
																	// object
			{
				// Unexpected result.
				throw invalidResponseError("doCouponRelease");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the coupon update service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doCouponUpdate(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		CouponUpdateServiceDAO dao = (CouponUpdateServiceDAO) serviceRequest.getData();

		if (sessionReady)
		{
			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CouponUpdateServiceDAO)) // checking
																	// the
																	// correct
																	// return
																	// object
			{
				// Unexpected result.
				throw invalidResponseError("doCouponUpdate");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}
		else
		{
			// Initialize a new session.
			processServiceCouponInit(serviceRequest.getData(), serviceRequest);

			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CouponUpdateServiceDAO)) // checking
																	// the
																	// correct
																	// return
																	// object
			{
				// Unexpected result.
				throw invalidResponseError("doCouponUpdate");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the coupon validate service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doCouponValidate(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		CouponValidateServiceDAO dao = (CouponValidateServiceDAO) serviceRequest.getData();

		if (sessionReady)
		{
			// Process Normally
			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CouponValidateServiceDAO)) // checking
																	// the
																	// correct
																	// return
																	// object
			{
				// Unexpected result.
				throw invalidResponseError("doCouponValidate");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}

		else
		{
			// Initialize a new session
			processServiceCouponInit(serviceRequest.getData(), serviceRequest);

			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CouponValidateServiceDAO)) // checking
																	// the
																	// correct
																	// return
																	// object
			{
				// Unexpected result.
				throw invalidResponseError("doCouponValidate");
			}

			// Session is ready
			sessionReady = true;

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the credit settlement service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doCreditSettlement(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SSError error = null;

		CreditSettlementDAO dao = (CreditSettlementDAO) serviceRequest.getData();

		error = getInstance().checkSessionError();

		if (error != null)
		{
			throw error;
		}
		else
		{
			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof CreditSettlementDAO)) // checking the
																// correct
																// return object
			{
				// Unexpected result.
				throw invalidResponseError("doCreditSettlement");
			}
			else
			{
				if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
				{
					// Do NOT validate MD5
				}
				else
				{
					String serverHash = ((CreditSettlementDAO) processData).getMD5Hash();

					// Validate MD5Hash
					error = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
				}

				if (error != null)
				{
					throw error;
				}
				else
				{
					// Remove from Reversal
					SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

					return processData;
				}
			}
		}
	}

	/**
	 * <p>
	 * This method is to process the diagnostic service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doDiagnostic(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		DiagnosticDAO dao = (DiagnosticDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof DiagnosticDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doDiagnostic");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the fail payment check service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doFailPaymentCheck(ServiceRequest serviceRequest) throws SSError
	{
		SSError error = null;

		error = this.checkSessionError();

		if (error != null)
		{
			throw error;
		}
		else
		{
			return serviceRequest.getData();
		}
	}

	/**
	 * <p>
	 * This method is to process the finalize payment service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doFinalisePayment(ServiceRequest serviceRequest) throws SSError
	{
		SSError error;

		// Add Last Transaction into TC Upload
		SSMobileMPOSCoreUtil.getInstance().addLastTransactionIntoTCUpload();

		// Process TC Upload
		error = processTCUploadAsync();

		if (error != null)
		{
			throw error;
		}
		else
		{
			return serviceRequest.getData();
		}
	}

	/**
	 * <p>
	 * This method is to process the TC Upload service Request. TC upload is
	 * send and forget, so errors are not passed on.
	 * 
	 * @return SSError
	 **/
	private SSError processTCUploadAsync()
	{
		Object processData;

		SSError error = null;

		String transactionID = MposSessionData.getSessionData().getTcTrxId();

		if (transactionID != null && transactionID.length() > 0)
		{
			TCUploadDAO data = new TCUploadDAO();
			data.setUserID(MposSessionData.getSessionData().getUserID().toLowerCase());
			data.setSsoToken(MposSessionData.getSessionData().getAccessToken());
			data.setTransactionRequestID(transactionID);
			try
			{

				processData = getInstance().processServiceRequest(CoreServiceType.CoreServiceTypeTCUpload,
						data, request);

				// checking the correct return object
				if (!(processData instanceof TCUploadDAO))
				{
					throw invalidResponseError("processTCUploadAsync");
				}

				// Remove from TC Upload List
				SSMobileMPOSCoreUtil.getInstance().removeTransactionFromTCUpload();

				SSError validationError = null;

				if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
				{
					// Do NOT validate MD5
				}
				else
				{
					String serverHash = ((TCUploadDAO) processData).getMD5Hash();

					// Validate MD5Hash
					validationError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
				}

				if (validationError == null)
				{
					SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

				}
				else
				{
					if (CoreInitializer.getLogger().isDebugEnabled())
					{
						CoreInitializer.getLogger().debug("Error occurred during upload transaction service");
						CoreInitializer.getLogger()
								.debug("Error! but don't do anything, TC is send and forget, resetting error...");
					}
				}
				return error;
			}
			catch (SSError serviceError)
			{

				CoreInitializer.getLogger().debug("Error captured! but don't do anything, TC is send and forget");
				return null;
			}
		}
		return null;
	}

	/**
	 * <p>
	 * This method is to get credit settlement info
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetCreditSettlementInfo(ServiceRequest serviceRequest) throws SSError
	{

		Object processData;

		CreditSettlementInfoDAO dao = (CreditSettlementInfoDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof CreditSettlementInfoDAO)) // checking the
																// correct
																// return object
		{
			// Unexpected result.
			throw invalidResponseError("doGetCreditSettlementInfo");
		}

		// Remove transaction from Reversal
		SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

		return processData;
	}

	/**
	 * <p>
	 * This method is to stop reversal timer
	 **/
	private void stopReversalTimer()
	{
		if (this.timer != null && this.timerTask != null)
		{
			this.timer.cancel();
			this.timer.purge();
			this.timer = null;
			this.timerTask = null;
		}

		this.timerScheduled = false;
	}

	/**
	 * <p>
	 * This method is to process the get last or summary settlement receipt
	 * service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetLastSettlementReceipt(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SettlementReceiptDAO dao = (SettlementReceiptDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof SettlementReceiptDAO)) // checking the
															// correct return
															// object
		{

			throw invalidResponseError("doGetLastSettlementReceipt");

		}
		else
		{
			// Session is ready
			sessionReady = true;

			return processData;
		}

	}

	/**
	 * <p>
	 * This method is to process the get notification list service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetNotificationList(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		NotificationModelDAO dao = (NotificationModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof NotificationModelDAO)) // checking the
															// correct return
															// object
		{
			throw invalidResponseError("doGetNotificationList");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process Get Pinless SSO Token service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetPinlessSSOToken(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		// Retrieve pinless SSO Token
		GetSSOTokenModelDAO dao = (GetSSOTokenModelDAO) serviceRequest.getData();
		boolean isSDK = dao.isSDK();

		boolean isSSO = false;
		if (CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO() != null
				&& CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getIntegrationType() == ThirdPartyEnum.IntegrationType.IntegrationTypeSSO)
		{
			isSSO = true;
		}

		// Backup developer id and user id
		String developerID = null;
		String partnerID = null;

		if (isSSO || isSDK)
		{
			developerID = dao.getDeveloperID();
			partnerID = dao.getUserID();
		}

		// Initialize a new session.
		processServiceInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof GetSSOTokenModelDAO)) // checking the
															// correct return
															// object
		{
			throw invalidResponseError("doGetPinlessSSOToken");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((GetSSOTokenModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{
			throw ssError;
		}
		else
		{
			if (isSSO)
			{
				((GetSSOTokenModelDAO) processData).setDeveloperID(developerID);
				((GetSSOTokenModelDAO) processData).setUserID(partnerID);
			}

			this.storeSSOToken(((GetSSOTokenModelDAO) processData));

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process Get SSO Token service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetSSOToken(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		// Retrieve SSO Token
		GetSSOTokenModelDAO dao = (GetSSOTokenModelDAO) serviceRequest.getData();
		boolean isSDK = dao.isSDK();

		boolean isSSO = false;

		if (dao.getDeveloperID() != null && dao.getDeveloperID().length() > 0
				&& CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO() != null
				&& CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getIntegrationType() == ThirdPartyEnum.IntegrationType.IntegrationTypeSSO)
		{
			isSSO = true;
		}

		// Backup developer id and user id
		String developerID = null;
		String partnerID = null;

		if (isSSO || isSDK)
		{
			developerID = dao.getDeveloperID();
			partnerID = dao.getUserID();

			processServiceInit(serviceRequest.getData(), serviceRequest);
		}

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof GetSSOTokenModelDAO)) // checking the
															// correct return
															// object
		{
			throw invalidResponseError("doGetSSOToken");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((GetSSOTokenModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{
			throw ssError;
		}
		else
		{
			if (isSSO)
			{
				((GetSSOTokenModelDAO) processData).setDeveloperID(developerID);

				((GetSSOTokenModelDAO) processData).setUserID(partnerID);
			}

			this.storeSSOToken(((GetSSOTokenModelDAO) processData));

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the listing sales history service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetSalesHistory(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SalesHistoryDAO dao = (SalesHistoryDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof SalesHistoryDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doGetSalesHistory");

		}

		// Remove transaction from Reversal
		SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

		return processData;
	}

	/**
	 * <p>
	 * This method is to process the listing view details sales history service
	 * Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetSalesHistoryDetail(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SalesHistoryDetailDAO dao = (SalesHistoryDetailDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof SalesHistoryDetailDAO)) // checking the
																// correct
																// return object
		{
			throw invalidResponseError("doGetSalesHistoryDetail");
		}

		SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

		return processData;
	}

	/**
	 * <p>
	 * This method is to process the listing settlement service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetSettlementHistory(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SettlementHistoryDAO dao = (SettlementHistoryDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof SettlementHistoryDAO)) // checking the
															// correct return
															// object
		{
			throw invalidResponseError("doGetSettlementHistory");
		}
		else
		{
			return processData;
		}

	}

	/**
	 * <p>
	 * This method is to process the login service Request
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLogin(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		// Register Login Service
		processServiceInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			// Unexpected result.
			throw invalidResponseError("doLogin");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{
			throw ssError;
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the settlement detail Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetSettlementDetail(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SettlementDetailDAO dao = (SettlementDetailDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof SettlementDetailDAO)) // checking the
															// correct return
															// object
		{
			throw invalidResponseError("doGetSettlementHistory");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process Login Admin Request
	 * 
	 * @param service
	 *            The notified ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginAdmin(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			// Unexpected result.
			throw invalidResponseError("doLoginAdmin");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{
			throw ssError;
		}
		else
		{
			// Store Token L2
			MposSessionData.getSessionData().saveTokenL2(((LoginModelDAO) processData).getTokenL2());

			// Remove Reversal
			SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the get transaction status service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetTransactionStatus(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SSError ssError = null;

		TransactionStatusDAO dao = (TransactionStatusDAO) serviceRequest.getData();

		ssError = this.checkSessionError();

		if (ssError != null)
			throw ssError;

		// Clear All Void Reversal
		SSMobileMPOSCoreUtil.getInstance().addTransactionIntoVoidRefundReversal("");
		SSMobileMPOSCoreUtil.getInstance().addTransactionIntoVoidReversal("");

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof TransactionStatusDAO)) // checking the
															// correct return
															// object
		{
			throw invalidResponseError("doGetTransactionStatus");
		}
		else
		{
			// Remove all reversal
			SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

			return processData;
		}

	}

	/**
	 * <p>
	 * This method is to process the login service change pin Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginChangePIN(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doLoginChangePIN");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{

			throw ssError;
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the get transaction status by ID service
	 * Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doGetTransactionStatusByID(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		SSError ssError = null;

		TransactionStatusDAO dao = (TransactionStatusDAO) serviceRequest.getData();

		ssError = this.checkSessionError();

		if (ssError != null)
		{
			throw ssError;
		}
		else
		{
			processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

			if (!(processData instanceof TransactionStatusDAO)) // checking the
																// correct
																// return object
			{
				throw invalidResponseError("doGetTransactionStatusByID");
			}
			else
			{
				SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

				return processData;
			}
		}
	}

	/**
	 * <p>
	 * This method is to process the login confirm activation service Request
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginConfirmActivation(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		CoreServiceType coreType;

		if (dao.isNormalActivation())
		{
			coreType = CoreServiceType.CoreServiceTypeLoginConfirmActivation;
		}
		else
		{
			coreType = CoreServiceType.CoreServiceTypeLoginConfirmAlternativeActivation;
		}

		processData = this.processServiceRequest(coreType, dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doLoginConfirmActivation");
		}

		SSError ssError = null;
		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{

			throw ssError;
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the heartbeat service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doHeartbeat(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		KeepAliveDAO dao = (KeepAliveDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof KeepAliveDAO)) // checking the correct
													// return object
		{
			throw invalidResponseError("doHeartbeat");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the login confirm switch phone service Request
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginConfirmSwitchPhone(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(CoreServiceType.CoreServiceTypeLoginConfirmSwitchPhone, dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{

			throw invalidResponseError("doLoginConfirmSwitchPhone");

		}

		SSError ssError = null;
		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{

			throw ssError;
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the login confirm TnC service Request
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginConfirmTnC(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(CoreServiceType.CoreServiceTypeLoginConfirmTnC, dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doLoginConfirmTnC");
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the login LEVEL 2 service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginLevel2(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();
		dao.setAcceptanceId(MposSessionData.getSessionData().getAcceptanceID());

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{

			throw invalidResponseError("doLoginLevel2");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{
			throw ssError;
		}
		else
		{
			// Store Token L2
			MposSessionData.getSessionData().saveTokenL2(((LoginModelDAO) processData).getTokenL2());

			// Remove Reversal
			SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the login verify activation service Request
	 * 
	 * @param service
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginVerifyActivation(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doLoginVerifyActivation");
		}

		SSError ssError = null;
		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{

			throw ssError;
		}
		else
		{

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the login with token service Request
	 * 
	 * @param service
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLoginWithToken(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		LoginModelDAO dao = (LoginModelDAO) serviceRequest.getData();

		// Initialize a new session.
		processServiceInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LoginModelDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doLoginWithToken");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LoginModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{
			throw ssError;
		}
		else
		{
			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the logon (coupon) service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLogon(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;

		// Session is not ready
		sessionReady = false;

		LogonServiceModelDAO dao = (LogonServiceModelDAO) serviceRequest.getData();

		MposSessionData.getSessionData().saveSession("", ServerType.SSServerTypeCoupon.name());

		// Initialize a new coupon session.
		processServiceCouponInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LogonServiceModelDAO)) // checking the
															// correct return
															// object
		{
			// Unexpected result.
			throw invalidResponseError("doLogon");
		}
		else
		{
			// Session is ready
			sessionReady = true;

			return processData;
		}
	}

	/**
	 * <p>
	 * This method is to process the logout service Request.
	 * 
	 * @param ServiceRequest
	 *            The given ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doLogout(ServiceRequest serviceRequest) throws SSError
	{
		Object processData;
		SSError ssError = null;

		LogoutModelDAO dao = (LogoutModelDAO) serviceRequest.getData();

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof LogoutModelDAO)) // checking the correct
														// return object
		{
			throw invalidResponseError("doLogout");
		}

		if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
		{
			// Do NOT validate MD5
		}
		else
		{
			String serverHash = ((LogoutModelDAO) processData).getMD5Hash();

			// Validate MD5Hash
			ssError = SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(processData, serverHash);
		}

		if (ssError != null)
		{

			throw ssError;
		}
		else
		{
			return processData;
		}
	}
	
	/**
	 * <p>
	 * This method is to process the Orpa token validate Request
	 * 
	 * @param service
	 *            The notified ServiceRequest object.
	 * @return Object
	 * @throws SSError
	 * @see ServiceRequest
	 **/
	private Object doOrpaTokenValidate(ServiceRequest serviceRequest) throws SSError {

		Object processData;

		OrpaTokenValidateDAO dao = (OrpaTokenValidateDAO) serviceRequest.getData();

		// Initialize a new session.
		processServiceInit(serviceRequest.getData(), serviceRequest);

		processData = this.processServiceRequest(serviceRequest.getServiceType(), dao, serviceRequest);

		if (!(processData instanceof OrpaTokenValidateDAO)) // checking the correct return object
		{
			throw invalidResponseError("doOrpaTokenValidate");
		}

		return processData;
	}

	
}

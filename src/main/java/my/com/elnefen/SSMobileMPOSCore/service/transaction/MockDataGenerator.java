package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import com.google.gson.Gson;
import java.util.HashMap;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.CoreServiceType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CashCouponServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponReleaseServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponUpdateServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponValidateServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.DiagnosticDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.KeepAliveDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.OTPDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QRRefundDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SendFormServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.model.InitModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.model.SuperksInitModelDAO;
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
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ConfirmPaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentMagStripeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.TCUploadDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.UploadFailTrxDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRInquiryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRStartDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementReceiptDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionStatusDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreFallBackHandler;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

import org.junit.Assert;

/**
 * Warnings are suppressed class-wide, so unused fields, unchecked casts and constant-condition
 * notices in this class are not reported.
 */
@SuppressWarnings({"unused", "unchecked", "ConstantConditions"})
public final class MockDataGenerator {

    private static MockDataGenerator instance;

    private final String invoiceNumberFormat;
    final boolean debugMode;
    final boolean flagJ;
    final boolean flagK;

    private int batchNumber = 0;
    private String sessionKey;

    private String userId;
    private String pin;
    private String merchantId;

    private CoreService.ServiceListener listener;

    private List<AppTerminalDAO> terminalList;

    private final Gson gson = GsonExtensionUtil.createExtendedGsonBuilderInverseExclusionStrategy();

    private int invoiceNumber;
    private CoreServiceType currentServiceType;
    private int traceNumber;
    private double amount;
    private int transactionCount;
    private double tipAmount;
    private double totalAmount;
    private int retryCount;

    private HashMap<String, TransactionDetailDAO> trxMap = new HashMap<>();
    private HashMap<String, ApplicationResultDAO> payMap = new HashMap<>();
    private HashMap<String, TransactionDetailDAO> salesQrMap = new HashMap<>();
    private HashMap<String, TransactionDetailDAO> salesNonQrMap = new HashMap<>();
    private TransactionDetailDAO trxVO;
    private PaymentMagStripeDAO magStripePayment;
    private ApplicationResultDAO appResult;
    private boolean contactless = false;
    private boolean isBizCardPayment = false;
    private PaymentReaderKernelDAO reader;
    private PaymentDAO payment;
    private boolean rewardPointSelection = false;
    private RewardPointTransactionDAO rewardPointTransaction;
    private String statusCode = "0";
    private boolean pinVerified;
    private boolean signatureUploaded;

    private HashMap<String, SettlementDetailDAO> settlementMap = new HashMap<>();
    private TCUploadDAO tcUpload;

    public MockDataGenerator() {
        invoiceNumberFormat = "%06d";
        pinVerified = false;
        signatureUploaded = false;
        debugMode = true;
        flagJ = true;
        flagK = true;
        // Fails through JUnit's Assert if a second instance is constructed while one already
        // exists, so callers must go through getInstance rather than calling this constructor
        // directly.
        Assert.assertNull("Duplication of singleton instance", instance);
    }

    // Double-checked lazy creation: the unsynchronized outer check avoids locking once the
    // instance exists, and the inner check stops two threads that both saw null from each building
    // one. The field is not volatile, so this relies on the constructor's effects being visible to
    // other threads without that guarantee.
    public static MockDataGenerator getInstance() {
        if (instance == null) {
            synchronized (MockDataGenerator.class) {
                if (instance == null) {
                    instance = new MockDataGenerator();
                }
            }
        }
        return instance;
    }

    public CoreService.ServiceListener getListener() {
        return listener;
    }

    public void setListener(CoreService.ServiceListener listener) {
        this.listener = listener;
    }

    // Only SuperksInitModelDAO or InitModelDAO parameters are accepted; any other type fails
    // immediately. A new session key is generated on every call, even when the request later
    // fails.
    public Object simulateInitService(Object serviceParam, boolean isRefresh, boolean coupon) throws SSError {
        if(!(serviceParam instanceof SuperksInitModelDAO) && !(serviceParam instanceof InitModelDAO)) {
            throw unexpectedRequestError("processServiceSimulateInitResponse");
        }

        CoreServiceType serviceType = coupon ? CoreServiceType.CoreServiceTypeCouponInit : CoreServiceType.CoreServiceTypeInit;

        //generate session key
        this.sessionKey = HashUtil.sha256(String.valueOf(System.currentTimeMillis()));

        // A refresh overrides the coupon init type, but the coupon flag still chooses the coupon
        // server and the request body type.
        if (isRefresh)
            serviceType = CoreServiceType.CoreServiceTypeRefreshInit;

        // get PK XML
        String pkXML = CoreInitializer.getServiceHandler().processSecurityServiceInitRequest();
        // Coupon URLs are built without a port, while main-server URLs join the IP and port with a
        // colon.
        String urlString = coupon ? (CoreInitializer.getCoreConfiguration().COUPON_SERVER_IP() + serviceType.getUrlPath()) : (CoreInitializer.getCoreConfiguration().SERVER_IP() + ":" + CoreInitializer.getCoreConfiguration().SERVER_PORT() + serviceType.getUrlPath());

        InitModelDAO initModelDAO = new InitModelDAO();
        SuperksInitModelDAO superksInitModelDAO = new SuperksInitModelDAO();
        final String requestJSONString;
        if (coupon) {
            superksInitModelDAO.setPkXML(pkXML);
            superksInitModelDAO.setSessionKey(sessionKey);
            requestJSONString = gson.toJson(superksInitModelDAO);
        } else {
            initModelDAO.setPkXML(pkXML);
            initModelDAO.setSessionKey(sessionKey);
            requestJSONString = gson.toJson(initModelDAO);
        }

        // If the simulation returns null, the request object built here, holding only the PK XML
        // and session key, is returned in its place.
        final Object responseVo = CoreInitializer.getServiceHandler().processServiceInitRequestSimulation(urlString, serviceParam, requestJSONString);
        if (responseVo != null) {
            return (responseVo);
        } else if (coupon) {
            return superksInitModelDAO;
        } else {
            return initModelDAO;
        }
    }

    // Maps each service type to a locally built mock response, serializes it and passes it to the
    // service handler's simulation, so no real build logic hits the network. serviceParam must be
    // a BaseServiceDAO, or the cast throws a ClassCastException.
    public Object simulateServiceRequest(CoreServiceType serviceType, Object serviceParam) throws SSError {
        String urlString;
        // coupon services go to the coupon server, all others to the main server
        if (serviceType != CoreServiceType.CoreServiceTypeCouponInit
                && serviceType != CoreServiceType.CoreServiceTypeCouponLogon
                && serviceType != CoreServiceType.CoreServiceTypeCouponValidate
                && serviceType != CoreServiceType.CoreServiceTypeCouponUpdate
                && serviceType != CoreServiceType.CoreServiceTypeCouponRelease
                && serviceType != CoreServiceType.CoreServiceTypeCashCoupon
                && serviceType != CoreServiceType.CoreServiceTypeSendForm) {
            urlString = CoreInitializer.getCoreConfiguration().SERVER_IP() + ":" + CoreInitializer.getCoreConfiguration().SERVER_PORT() + serviceType.getUrlPath();
        } else {
            urlString = CoreInitializer.getCoreConfiguration().COUPON_SERVER_IP() + serviceType.getUrlPath();
        }

        BaseServiceDAO requestDao = (BaseServiceDAO) serviceParam;
        // The service name is stamped on the request before dispatch, so the builders and the
        // response copy below see it.
        requestDao.setServiceName(serviceType.getServiceName());
        this.currentServiceType = serviceType;
        try {
            BaseServiceDAO responseDao;
            switch (serviceType) {
                case CoreServiceTypeLogin:
                    responseDao = (LoginModelDAO) buildLogin(requestDao);
                    break;
                case CoreServiceTypeLoginVerification:
                    responseDao = (LoginModelDAO) buildLoginVerification(requestDao);
                    break;
                case CoreServiceTypeLoginConfirmation:
                    responseDao = (LoginModelDAO) buildLoginConfirmation(requestDao);
                    break;
                case CoreServiceTypeFirstLogin:
                    responseDao = (LoginModelDAO) buildFirstLogin(requestDao);
                    break;
                case CoreServiceTypeLoginWithPin:
                    responseDao = (LoginModelDAO) buildLoginRequest(requestDao);
                    break;
                case CoreServiceTypeRelogin:
                    responseDao = (LoginModelDAO) buildRelogin(requestDao);
                    break;
                case CoreServiceTypeRegistration:
                    responseDao = (RegistrationDAO) buildRegistration(requestDao);
                    break;
                case CoreServiceTypeGetSSOToken:
                    responseDao = (GetSSOTokenModelDAO) buildGetSSOToken(requestDao);
                    break;
                case CoreServiceTypeRefreshSSOToken:
                    responseDao = (GetSSOTokenModelDAO) buildRefreshSSOToken(requestDao);
                    break;
                case CoreServiceTypeLoginMode:
                    responseDao = (LoginModelDAO) buildDelayedLoginRequest(requestDao);
                    break;
                case CoreServiceTypeLoginStatus:
                    responseDao = (LoginModelDAO) buildLoginStatus(requestDao);
                    break;
                case CoreServiceTypeChangePin:
                    responseDao = (LoginModelDAO) buildChangePin(requestDao);
                    break;
                case CoreServiceTypeCreatePin:
                    responseDao = (LoginModelDAO) buildCreatePin(requestDao);
                    break;
                case CoreServiceTypeResetPin:
                    // These few builders receive the raw serviceParam rather than requestDao; it
                    // is the same object, only typed as Object.
                    responseDao = (ResetPINDAO) buildResetPin(serviceParam);
                    break;
                case CoreServiceTypeVerifyPin:
                    responseDao = (LoginModelDAO) buildVerifyPin(requestDao);
                    break;
                case CoreServiceTypeUpdateProfile:
                    responseDao = (LoginModelDAO) buildUpdateProfile(requestDao);
                    break;
                case CoreServiceTypeNotification:
                    responseDao = (NotificationModelDAO) buildNotification(serviceParam);
                    break;
                case CoreServiceTypeSendReceipt:
                    responseDao = (SendReceiptDAO) buildSendReceiptRequest(serviceParam);
                    break;
                case CoreServiceTypeVoidPayment:
                    responseDao = (VoidPaymentModelDAO) buildVoidPayment(serviceParam);
                    break;
                case CoreServiceTypeSalesHistory:
                case CoreServiceTypeSalesHistoryV2:
                    responseDao = (SalesHistoryDAO) buildSalesHistory(serviceParam);
                    break;
                case CoreServiceTypeSalesHistoryDetail:
                    responseDao = (SalesHistoryDetailDAO) buildSalesHistoryDetail(serviceParam);
                    break;
                case CoreServiceTypeSettlementHistory:
                    responseDao = (SettlementHistoryDAO) buildSettlementHistory(serviceParam);
                    break;
                case CoreServiceTypeSettlementDetail:
                    responseDao = (SettlementDetailDAO) buildSettlementDetail(serviceParam);
                    break;
                case CoreServiceTypeCreditSettlementInfo:
                    responseDao = (CreditSettlementInfoDAO) buildCreditSettlementInfo(serviceParam);
                    break;
                case CoreServiceTypeCreditSettlement:
                    responseDao = (CreditSettlementDAO) buildCreditSettlement(serviceParam);
                    break;
                case CoreServiceTypeTransactionStatus:
                    responseDao = (TransactionStatusDAO) buildTransactionStatus(serviceParam);
                    break;
                case CoreServiceTypeTransactionStatusV2:
                    responseDao = (TransactionStatusDAO) buildTransactionStatusV2(serviceParam);
                    break;
                case CoreServiceTypeLogout:
                    responseDao = (LogoutModelDAO) buildLogout(requestDao);
                    break;
                case CoreServiceTypeOrpaTokenValidate:
                    responseDao = (OrpaTokenValidateDAO) buildOrpaTokenValidate(requestDao);
                    break;
                case CoreServiceTypeTCUpload:
                    responseDao = (TCUploadDAO) buildTCUpload(requestDao);
                    break;
                case CoreServiceTypeUploadFailedTransaction:
                    responseDao = (UploadFailTrxDAO) buildUploadFailedTransaction(requestDao);
                    break;
                case CoreServiceTypeEMVStartPayment:
                    responseDao = (PaymentDAO) buildEMVStartPayment(requestDao);
                    break;
                case CoreServiceTypeEMVContinuePayment:
                    responseDao = (PaymentDAO) buildEMVContinuePayment(requestDao);
                    break;
                case CoreServiceTypeEMVEndPayment:
                    responseDao = (PaymentDAO) buildEMVEndPayment(requestDao);
                    break;
                case CoreServiceTypePaymentMagStripe:
                case CoreServiceTypePaymentMagStripeFallback:
                case CoreServiceTypeCheckBalance:
                    responseDao = (PaymentMagStripeDAO) buildPaymentMagStripe(requestDao);
                    break;
                case CoreServiceTypePaymentMagStripeContinue:
                case CoreServiceTypeCheckBalanceContinue:
                    responseDao = (PaymentMagStripeDAO) buildPaymentMagStripeContinue(requestDao);
                    break;
                case CoreServiceTypePaymentReaderKernel:
                    responseDao = (PaymentReaderKernelDAO) buildPaymentReaderKernel(requestDao);
                    break;
                case CoreServiceTypePaymentReaderKernelHostCall:
                case CoreServiceTypePaymentReaderKernelHostCallContinue:
                case CoreServiceTypePaymentReaderKernelHostCallMidSelected:
                case CoreServiceTypePaymentReaderKernelHostCallRetry:
                    responseDao = (PaymentReaderKernelDAO) buildPaymentReaderKernelHostCall(requestDao);
                    break;
                case CoreServiceTypePaymentReaderKernelHostCallV2:
                    responseDao = (PaymentReaderKernelDAO) buildPaymentReaderKernelHostCallV2(requestDao);
                    break;
                case CoreServiceTypePaymentReaderKernelResult:
                    responseDao = (PaymentDAO) buildPaymentReaderKernelResult(requestDao);
                    break;
                case CoreServiceTypeConfirmPayment:
                    responseDao = (ConfirmPaymentDAO) buildConfirmPayment(requestDao);
                    break;
                case CoreServiceTypeUploadSignature:
                    responseDao = (UploadSignatureDAO) createUploadSignatureRequest(requestDao);
                    break;
                case CoreServiceTypeTodaySales:
                    responseDao = (TodaySalesModelDAO) buildTodaySales(requestDao);
                    break;
                case CoreServiceTypeQRStart:
                    responseDao = (QRStartDAO) buildQRStart(requestDao);
                    break;
                case CoreServiceTypeQRInquiry:
                case CoreServiceTypeQRStatusInquiry:
                    responseDao = (QRInquiryDAO) buildQRInquiry(requestDao);
                    break;
                case CoreServiceTypeQRRefund:
                    responseDao = (QRRefundDAO) buildQRRefund(requestDao);
                    break;
                case CoreServiceTypeSettlementReceipt:
                    responseDao = (SettlementReceiptDAO) buildSettlementReceipt(requestDao);
                    break;
                case CoreServiceTypeCouponLogon:
                    responseDao = (LogonServiceModelDAO) buildLogonService(requestDao);
                    break;
                case CoreServiceTypeCouponValidate:
                    responseDao = (CouponValidateServiceDAO) buildCouponValidate(requestDao);
                    break;
                case CoreServiceTypeCouponRelease:
                    responseDao = (CouponReleaseServiceDAO) buildCouponRelease(requestDao);
                    break;
                case CoreServiceTypeCouponUpdate:
                    responseDao = (CouponUpdateServiceDAO) buildCouponUpdate(requestDao);
                    break;
                case CoreServiceTypeCashCoupon:
                    responseDao = (CashCouponServiceDAO) buildCashCoupon(requestDao);
                    break;
                case CoreServiceTypeSendForm:
                    responseDao = (SendFormServiceDAO) buildSendForm(requestDao);
                    break;
                case CoreServiceTypeKeepAlive:
                    responseDao = (KeepAliveDAO) buildKeepAliveRequest(requestDao);
                    break;
                case CoreServiceTypeDiagnostic:
                    responseDao = (DiagnosticDAO) buildDiagnostic(requestDao);
                    break;
                case CoreServiceTypeRequestOTP:
                    responseDao = (OTPDAO) buildRequestOTP(requestDao);
                    break;
                case CoreServiceTypeVerifyOTP:
                    responseDao = (OTPDAO) buildVerifyOTP(requestDao);
                    break;
                // Unlisted service types produce a null response; gson then serializes null,
                // typically as the literal text "null", and that is still passed to the
                // simulation.
                default:
                    responseDao = null;
                    break;
            }
            if (responseDao != null) {
                // Every non-null response gets a fresh time-based session key, different from the
                // one set at init.
                responseDao.setSessionKey(HashUtil.sha256(String.valueOf(System.currentTimeMillis())));
                responseDao.setServiceName(requestDao.getServiceName());
            }
            String responseJSONString = gson.toJson(responseDao);
            return CoreInitializer.getServiceHandler().processServiceRequestSimulation(urlString, requestDao, true, responseJSONString);
        } catch (SSError e) {
            throw new SSError("SSMobileMPOSCore", SSErrorType.SSErrorTypeApplication, e.getCode(), null,
                    e.getMessage(), null, null);
        }
    }

    private Object buildLoginRequest(Object requestData) {
        LoginModelDAO requestUser = (LoginModelDAO) requestData;
        LoginModelDAO user = new LoginModelDAO();

        user.setUserID(requestUser.getUserID());
        user.setUserPIN(requestUser.getUserPIN());

        return user;
    }
    // Sleeps half a second to imitate network latency; an interrupt cuts the delay short and skips
    // setting the user ID and login mode, so an empty user is returned.
    private Object buildDelayedLoginRequest(Object requestData) {
        LoginModelDAO requestUser = (LoginModelDAO) requestData;
        LoginModelDAO user = new LoginModelDAO();
        try {
            Thread.sleep(500);
            user.setUserID(requestUser.getUserID());
            // Login mode 99 is the fixed value this mock always reports.
            user.setLoginMode(99);

        } catch (InterruptedException e) {
        }

        return user;
    }

    public void requestPinOrSignature(String isPinRequired) {
        // Only the exact string "0" selects the PIN path; any other value, including an empty
        // string, takes the signature path, and a null argument throws a NullPointerException on
        // equals.
        if (isPinRequired.equals("0")) {
            PinVerificationVO pinVerificationVo = new PinVerificationVO();
            pinVerificationVo.setPinVerificationHadError(false);
            pinVerificationVo.setPinVerificationTimeout(0);
            // The verification object is filled with fixed values: no error, zero timeout, a try
            // counter of 10 and verification type -2.
            pinVerificationVo.setPinVerificationTryCounter(10);
            pinVerificationVo.setPinVerificationType(-2);
            // This line dereferences appResult before the null check further down, so appResult
            // must already be set when the PIN path is taken or a NullPointerException is thrown
            // here.
            pinVerificationVo.setAmountAuthorized(this.appResult.getAmountAuthorized());
            // PIN verification starts on a background thread, so it may run before or after the
            // listener is notified below; nothing here orders the two.
            SharedHandler.runBgThread(() -> startPinVerification(pinVerificationVo));
            PinVerificationDAO pinVerificationDao = new PinVerificationDAO();

            if (appResult != null) {
                appResult.setSignRequired(false);

                pinVerificationDao.setPan(appResult.getPan());
                pinVerificationDao.setCardHolderName(appResult.getCardHolderName());
                pinVerificationDao.setApplicationLabel(appResult.getApplicationLabel());
                pinVerificationDao.setAmountAuthorized(appResult.getAmountAuthorized());
                pinVerificationDao.setAmountTip(appResult.getAmountTip());
            }

            // listener is not null-checked here or in the else branch, so setListener must have
            // been called before this method.
            listener.onPinVerificationRequired(pinVerificationDao);
        } else {
            if (appResult != null)
                appResult.setSignRequired(true);
            PaymentDAO payment = new PaymentDAO();
            payment.setAppResult(appResult);

            // The signature path reports the result straight away with signing marked as required,
            // without waiting for a signature to be submitted.
            listener.onPaymentResult(payment, null);
        }
    }

    // Two paths: with a stored appResult the result is simply reported to the listener; without
    // one, a BizCard magnetic-stripe app result is built and handed to the magnetic-stripe
    // controller. The signature bytes are not read on either path.
    public void submitSignature(byte[] signature, boolean isSignatureRequired) throws SSError {
        if (this.appResult != null) {
            this.appResult.setSignRequired(isSignatureRequired);
            PaymentDAO payment = new PaymentDAO();
            payment.setAppResult(appResult);
            if (this.listener != null) {
                this.listener.onPaymentResult(payment, null);
            }
        } else {
            // The payment timer is resumed before the magnetic-stripe app result is assembled and
            // processed.
            SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
            // Reuses the pending magnetic-stripe payment if one exists, so fields set earlier in
            // the flow are kept; the fields set below overwrite their earlier values.
            PaymentMagStripeDAO payment = magStripePayment != null ? magStripePayment : new PaymentMagStripeDAO();
            payment.setBizcardPayment(true);
            payment.setType("APP_RESULT");
            // getUserID() must not return null here, since toLowerCase is called on it directly.
            payment.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
            payment.setKSN(ReaderHandler.getInstance().getLastUpdatedMagstripeKsn());
            payment.setFallback(CoreFallBackHandler.getInstance().isFallBackToMagneticStripeAllowed());
            // magStripePayment may still be null at this point; buildApprovedResult receives it as
            // it is.
            payment.setAppResult(buildApprovedResult(magStripePayment, payment));

            // The magnetic-stripe controller may not exist, in which case the built payment is
            // dropped without being processed.
            if (MagStripeTransactionController.getInstance3() != null) {
                MagStripeTransactionController.getInstance3().processAppResult(payment);
            }

            // Both pending states are cleared after processing so the next call starts fresh; the
            // appResult branch above leaves them set.
            this.magStripePayment = null;
            this.appResult = null;
        }

    }
    // Returns an empty receipt response after a half-second delay; the request content is ignored.
    private Object buildSendReceiptRequest(Object requestData) {
        SendReceiptDAO result = new SendReceiptDAO();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        return result;
    }
    // Echoes the identifying fields from the request and always reports that no diagnostic is
    // needed.
    private Object buildKeepAliveRequest(Object requestData) {
        KeepAliveDAO requestTrx = (KeepAliveDAO) requestData;
        KeepAliveDAO result = new KeepAliveDAO();
        result.setServiceName(requestTrx.getServiceName());
        result.setUserID(requestTrx.getUserID());
        result.setDeveloperID(requestTrx.getDeveloperID());
        result.setIsDiagnosticNeeded(false);
        return result;
    }
}

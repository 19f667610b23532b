package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import com.google.gson.Gson;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.PaymentModeType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.QRType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreConstant;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.AppConstants;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.CoreServiceType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.MposIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CashCouponDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CashCouponServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ContactlessCVMLimitDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponReleaseDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponReleaseServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponUpdateDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponUpdateServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponValidateDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponValidateServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.DiagnosticDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.GroupAppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.KeepAliveDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.NotificationDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.OTPDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ParameterDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentMethodDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentModeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentSettingsDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QRRefundDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QRTypeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QuickAmountDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SendFormDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SendFormServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SurchargeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.model.InitModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.model.SuperksInitModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.GetSSOTokenModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LoginModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LogonModelDAO;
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
import my.com.elnefen.SSMobileMPOSCore.service.dao.others.StatusDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ConfirmPaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppPackageDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentMagStripeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.TCUploadDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.UploadFailTrxDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRInquiryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRStartDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.preAuth.PreAuthSalesInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CardInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.RefundTransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDetail;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementHistoryPaymentModeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementReceiptDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementReceiptDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionStatusDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreFallBackHandler;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.CreditCardHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;
import org.junit.Assert;
import sspog.SSPOGService;

@SuppressWarnings({"unused", "unchecked", "ConstantConditions"})
public final class MockDataGenerator {

    private static volatile MockDataGenerator instance;

    private final String invoiceNumberFormat;
    final boolean debugMode;
    final boolean flagJ;
    final boolean flagK;

    // Formatted as the batch number of magstripe, EMV-result and QR-refund records. Nothing in
    // this class assigns it after its initializer, so those batch numbers all read 000000.
    private int batchNumber = 0;
    // Set only by simulateInitService, as the SHA-256 of the current time in milliseconds. Many
    // builders copy it into their results, but sendServiceRequest replaces the key on any non-null
    // response, so the copied value does not reach the JSON from that path.
    private String sessionKey;

    private String userId;
    private String pin;
    private String merchantId;

    // Receives the PIN prompt and the payment results from requestPinOrSignature and
    // submitSignature. requestPinOrSignature calls it with no null check, so setPaymentListener
    // must run before the card flow reaches that method.
    private ContinuePaymentService.ContinuePaymentListener listener;

    // Rebuilt on every MID_SELECTION answer with three terminals and their installment tiers. The
    // response carries the newest list, and an earlier list is dropped each time a selection step
    // is built.
    private List<AppTerminalDAO> terminalList;

    // Serializes the filled init DAO and every simulated service response. The extended builder
    // with the inverse exclusion strategy decides which DAO fields appear in the JSON that the
    // service handler receives.
    private final Gson gson = GsonExtensionUtil.createExtendedGsonBuilderInverseExclusionStrategy();

    // Set by sendServiceRequest before any builder runs. Builders read it to tell apart the
    // balance-check, refund, reader-kernel-result and host-call-V2 runs. A builder reached by any
    // other route therefore sees the type of whatever request came last.
    private CoreServiceType currentServiceType;
    private int traceNumber;
    /** Amount of the running QR payment, as the request gave it. */
    private String qrAmount = "0";
    // Count of sales waiting for the next settlement. It goes up when a sale that is neither a
    // refund nor a pre-auth is filed, goes down when such a sale is voided, and
    // resetCreditSettlement sets it back to 0.
    private int transactionCount;
    private double tipAmount;
    // Sum of the authorized amount strings of the sales counted in transactionCount. Every report
    // divides it by 100, so two filed sales of 1250 and 750 make 2000 here and are shown as 20.0.
    private double totalAmount;
    private int retryCount;

    // The magstripe swipe being processed. processMagStripePayment stores it before it builds the
    // result, and buildMagStripePaymentResult and submitSignature read it. A continue call
    // therefore depends on the value left by the earlier swipe call.
    private PaymentMagStripeDAO magStripePayment;
    // The last application result handed out by the quick-chip and host-call paths.
    // requestPinOrSignature and submitSignature build their follow-up responses from it.
    // submitSignature takes its magstripe branch when this field is null, and
    // processMagStripePayment clears it for that reason.
    private ApplicationResultDAO appResult;
    // True once the reader has reported a contactless CVM type. The signature rule then follows
    // that type instead of the on-board kernel CVM type. resetPaymentState clears it, so it must
    // be set after any reset.
    private boolean contactless = false;
    private boolean isBizCardPayment = false;
    // The EMV request stored by startPayment. buildPaymentResult and createPaymentResponse read
    // its item description, reference number, installment package, recurring data and UnionPay
    // flag, then set this field back to null, so each stored request serves only one result.
    private PaymentDAO payment;
    // While this is true, the card builders answer with a REWARD_POINT_SELECTION step that carries
    // rewardPointTransaction and its original amount. The approval is given only after that step
    // has been answered.
    private boolean rewardPointSelection = false;
    private RewardPointTransactionDAO rewardPointTransaction;
    private String statusCode = "0";
    private boolean pinVerified;
    private boolean signatureUploaded;

    // Built again by every confirm-payment call and returned unchanged by the TC upload service.
    // It stays null until the first confirmation.
    private TCUploadDAO tcUpload;

    // Sets the invoice format and turns on every simulation flag. The assertion throws
    // AssertionError if a constructor call comes after getInstance has already stored an instance.
    // getInstance itself constructs only while the field is still null.
    public MockDataGenerator() {
        invoiceNumberFormat = "%06d";
        pinVerified = false;
        signatureUploaded = false;
        debugMode = true;
        simulateReader = true;
        simulateHost = true;
        appName = AppConstants.APP_NAME;
        flagJ = true;
        flagK = true;
        Assert.assertNull("Duplication of singleton instance", instance);
    }

    // Double-checked lazy creation: the unsynchronized outer check avoids locking once the
    // instance exists, and the inner check stops two threads that both saw null from each building
    // one. The field is volatile, so other threads see the constructor's effects.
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

    public ContinuePaymentService.ContinuePaymentListener getListener() {
        return listener;
    }

    public void setPaymentListener(ContinuePaymentService.ContinuePaymentListener listener) {
        this.listener = listener;
    }

    // Answers the init key exchange without a server. The request must be an InitModelDAO or a
    // SuperksInitModelDAO, and the coupon flag decides which of the two it is cast to, so
    // coupon=true with an InitModelDAO fails with ClassCastException. The reply uses the same DAO
    // type, with pkXML replaced by the session key encrypted for the client. If the service
    // handler returns a result, that result wins over the locally built DAO.
    public Object simulateInitService(Object serviceParam, boolean isRefresh, boolean coupon) throws SSError {
        if(!(serviceParam instanceof SuperksInitModelDAO) && !(serviceParam instanceof InitModelDAO)) {
            throw unexpectedRequestError("processServiceSimulateInitResponse");
        }

        // Plain init and coupon init use different service paths. A refresh overrides either
        // choice below but leaves the coupon server as the target.
        CoreServiceType serviceType = coupon ? CoreServiceType.CoreServiceTypeCouponInit : CoreServiceType.CoreServiceTypeInit;

        //generate session key
        this.sessionKey = HashUtil.sha256(String.valueOf(System.currentTimeMillis()));

        // A refresh keeps the new session key but switches to the refresh-init service path. For a
        // coupon init, that path is still appended to the coupon server address.
        if (isRefresh)
            serviceType = CoreServiceType.CoreServiceTypeRefreshInit;

        // answer the client's RSA public key (request pkXML) with the session key as server nonce, encrypted under it
        String clientKeyXML = coupon ? ((SuperksInitModelDAO) serviceParam).getPkXML() : ((InitModelDAO) serviceParam).getPkXML();
        // Takes the base64 Modulus and Exponent text from the client's RSA key XML. Both groups
        // are greedy, so the groups hold just the two values only when the string contains a
        // single Modulus/Exponent pair.
        Matcher keyParts = Pattern.compile("<Modulus>(.*)</Modulus><Exponent>(.*)</Exponent>").matcher(clientKeyXML);
        String pkXML;
        try {
            // The result of find is not checked. When the XML does not match, group throws
            // IllegalStateException, and the catch turns that into the invalid-request error.
            keyParts.find();
            // Both values are decoded as unsigned big-endian integers (signum 1). A modulus whose
            // first byte is 0x80 or higher therefore still comes out positive instead of being
            // read as negative.
            PublicKey clientKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                    new BigInteger(1, Base64.decode(keyParts.group(1))), new BigInteger(1, Base64.decode(keyParts.group(2)))));
            // The UTF-8 bytes of the session key are encrypted under the client's key and then
            // base64-encoded. The ciphertext, not the plain key, goes into pkXML. The plain key is
            // also set in the DAO below.
            pkXML = Base64.encodeToString(CryptoUtil.RSA.encrypt(clientKey, sessionKey.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalStateException e) {
            throw unexpectedRequestError("processServiceSimulateInitResponse");
        }
        // Coupon init goes to the coupon server address followed directly by the path, with no
        // port. Every other init uses the server IP, a colon, the configured port and then the
        // path.
        String urlString = coupon ? (CoreInitializer.getCoreConfiguration().COUPON_SERVER_IP() + serviceType.getServicePath()) : (CoreInitializer.getCoreConfiguration().SERVER_IP() + ":" + CoreInitializer.getCoreConfiguration().SERVER_PORT() + serviceType.getServicePath());

        // Both DAOs are created up front, but only the one chosen by coupon is filled and
        // serialized. That same one is returned when the service handler gives back null.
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

        // The handler receives the original request object together with the JSON of the filled
        // DAO. Any non-null result it returns is passed back to the caller as it is.
        final Object responseVo = CoreInitializer.getServiceHandler().processServiceInitRequestSimulation(urlString, serviceParam, requestJSONString);
        if (responseVo != null) {
            return (responseVo);
        } else if (coupon) {
            return superksInitModelDAO;
        } else {
            return initModelDAO;
        }
    }

    // Handles one simulated call. It picks the server URL, writes the service name onto the
    // request, builds the response with the matching builder, and returns whatever the service
    // handler makes of that response's JSON. serviceParam must be a BaseServiceDAO of the subtype
    // the chosen builder casts to. A mismatch raises ClassCastException, which is not wrapped.
    // Types with no case, and builders that return null, send the JSON text null.
    public Object sendServiceRequest(CoreServiceType serviceType, Object serviceParam) throws SSError {
        String urlString;
        // coupon services go to the coupon server, all others to the main server
        if (serviceType != CoreServiceType.CoreServiceTypeCouponInit
                && serviceType != CoreServiceType.CoreServiceTypeLogon
                && serviceType != CoreServiceType.CoreServiceTypeCouponValidate
                && serviceType != CoreServiceType.CoreServiceTypeCouponUpdate
                && serviceType != CoreServiceType.CoreServiceTypeCouponRelease
                && serviceType != CoreServiceType.CoreServiceTypeCashCoupon
                && serviceType != CoreServiceType.CoreServiceTypeSendForm) {
            urlString = CoreInitializer.getCoreConfiguration().SERVER_IP() + ":" + CoreInitializer.getCoreConfiguration().SERVER_PORT() + serviceType.getServicePath();
        } else {
            urlString = CoreInitializer.getCoreConfiguration().COUPON_SERVER_IP() + serviceType.getServicePath();
        }

        BaseServiceDAO requestDao = (BaseServiceDAO) serviceParam;
        // The service name is written onto the caller's own request object. The request therefore
        // keeps the name after this call, and builders that copy getServiceName from it see that
        // name.
        requestDao.setServiceName(serviceType.getServiceName());
        // Stored before dispatch because several builders branch on currentServiceType. If it were
        // set after the switch, those builders would still see the type of the previous request.
        this.currentServiceType = serviceType;
        try {
            BaseServiceDAO responseDao;
            // Each case only chooses the builder. The cast names the response type the caller can
            // expect, and a builder returning a different type would fail with ClassCastException
            // at that point.
            switch (serviceType) {
                case CoreServiceTypeLogin:
                    responseDao = (LoginModelDAO) toLoginModel(requestDao);
                    break;
                case CoreServiceTypeLoginVerifyActivation:
                    responseDao = (LoginModelDAO) toUserCredentialsModel(requestDao);
                    break;
                case CoreServiceTypeLoginConfirmActivation:
                    responseDao = (LoginModelDAO) toActivationModel(requestDao);
                    break;
                case CoreServiceTypeFirstLogin:
                    responseDao = (LoginModelDAO) toActivationModel(requestDao);
                    break;
                case CoreServiceTypeSSOTokenLogin:
                    responseDao = (LoginModelDAO) toLoginModel(requestDao);
                    break;
                case CoreServiceTypeLoginWithToken:
                    responseDao = (LoginModelDAO) mapLoginToService(requestDao);
                    break;
                case CoreServiceTypeRegistration:
                    responseDao = (RegistrationDAO) buildRegistration(requestDao);
                    break;
                case CoreServiceTypeGetSSOToken:
                    responseDao = (GetSSOTokenModelDAO) buildSsoTokenByUserPin(requestDao);
                    break;
                case CoreServiceTypeGetPinlessSSOToken:
                    responseDao = (GetSSOTokenModelDAO) buildSsoTokenByUserId(requestDao);
                    break;
                case CoreServiceTypeLoginMode:
                    responseDao = (LoginModelDAO) buildDelayedLoginRequest(requestDao);
                    break;
                case CoreServiceTypeLoginAdmin:
                    responseDao = (LoginModelDAO) toAdminLoginModel(requestDao);
                    break;
                case CoreServiceTypeLoginChangePIN:
                    responseDao = (LoginModelDAO) changePin(requestDao);
                    break;
                case CoreServiceTypeCreatePin:
                    responseDao = (LoginModelDAO) toChangePinModel(requestDao);
                    break;
                case CoreServiceTypeResetPIN:
                    responseDao = (ResetPINDAO) copyResetPinRequest(serviceParam);
                    break;
                case CoreServiceTypeLoginLevel2:
                    responseDao = (LoginModelDAO) toUserCredentialsModel(requestDao);
                    break;
                case CoreServiceTypeUpdateProfile:
                    responseDao = (LoginModelDAO) buildUserProfile(requestDao);
                    break;
                case CoreServiceTypeGetNotificationList:
                    responseDao = (NotificationModelDAO) buildNotificationList(serviceParam);
                    break;
                case CoreServiceTypeSendReceipt:
                    responseDao = (SendReceiptDAO) buildSendReceiptRequest(serviceParam);
                    break;
                case CoreServiceTypeConfirmVoid:
                    responseDao = (VoidPaymentModelDAO) voidPayment(serviceParam);
                    break;
                case CoreServiceTypeGetSalesHistory:
                case CoreServiceTypeGetUnsentReceiptSalesHistory:
                    responseDao = (SalesHistoryDAO) buildSalesHistory(serviceParam);
                    break;
                case CoreServiceTypeGetSalesHistoryDetail:
                    responseDao = (SalesHistoryDetailDAO) buildSalesHistoryDetail(serviceParam);
                    break;
                case CoreServiceTypeGetSettlementHistory:
                    responseDao = (SettlementHistoryDAO) buildSettlementHistory(serviceParam);
                    break;
                case CoreServiceTypeGetSettlementDetail:
                    responseDao = (SettlementDetailDAO) findSettlementDetail(serviceParam);
                    break;
                case CoreServiceTypeGetCreditSettlementInfo:
                    responseDao = (CreditSettlementInfoDAO) buildCreditSettlementInfo(serviceParam);
                    break;
                case CoreServiceTypeCreditSettlement:
                    responseDao = (CreditSettlementDAO) resetCreditSettlement(serviceParam);
                    break;
                case CoreServiceTypeGetTransactionStatus:
                    responseDao = (TransactionStatusDAO) mapTransactionStatusByReference(serviceParam);
                    break;
                case CoreServiceTypeGetTransactionStatusByID:
                    responseDao = (TransactionStatusDAO) mapTransactionStatusByRequestId(serviceParam);
                    break;
                case CoreServiceTypeLogout:
                    responseDao = (LogoutModelDAO) buildLogout(requestDao);
                    break;
                case CoreServiceTypeOrpaTokenValidate:
                    responseDao = (OrpaTokenValidateDAO) buildOrpaTokenValidate(requestDao);
                    break;
                case CoreServiceTypeTCUpload:
                    responseDao = (TCUploadDAO) getTcUpload(requestDao);
                    break;
                case CoreServiceTypeUploadFailedTransaction:
                    responseDao = (UploadFailTrxDAO) buildUploadFailTrx(requestDao);
                    break;
                case CoreServiceTypeEMVStartPayment:
                    responseDao = (PaymentDAO) startPayment(requestDao);
                    break;
                case CoreServiceTypeEMVContinuePayment:
                    responseDao = (PaymentDAO) buildPaymentResult(requestDao);
                    break;
                case CoreServiceTypeEMVEndPayment:
                    responseDao = (PaymentDAO) endPayment(requestDao);
                    break;
                // Sale, fallback sale and balance check all go through processMagStripePayment.
                // That method can reject any of them with an error before a result is built.
                case CoreServiceTypePaymentMagStripe:
                case CoreServiceTypePaymentMagStripeFallback:
                case CoreServiceTypeCheckBalance:
                    responseDao = (PaymentMagStripeDAO) processMagStripePayment(requestDao);
                    break;
                // Continue steps skip the swipe checks and build the result straight from the
                // magStripePayment stored by the earlier swipe.
                case CoreServiceTypePaymentMagStripeContinue:
                case CoreServiceTypeCheckBalanceContinue:
                    responseDao = (PaymentMagStripeDAO) buildMagStripePaymentResult(requestDao);
                    break;
                // Starts the reader's EMV process. startReaderKernelProcess returns null, so this
                // service answers with the JSON text null and without the stamped session key.
                case CoreServiceTypePaymentReaderKernel:
                    responseDao = (PaymentReaderKernelDAO) readerUpdate(requestDao);
                    break;
                // All host-call variants share createPaymentResponse. Only the V2 type turns on
                // its signature rule based on the CVM type.
                case CoreServiceTypePaymentReaderKernelHostCall:
                case CoreServiceTypePaymentReaderKernelHostCallContinue:
                case CoreServiceTypePaymentReaderKernelHostCallMidSelected:
                case CoreServiceTypePaymentReaderKernelHostCallRetry:
                case CoreServiceTypePaymentReaderKernelHostCallV2:
                    responseDao = (PaymentReaderKernelDAO) createPaymentResponse(requestDao);
                    break;
                // Shares buildPaymentResult with the EMV continue step. Because currentServiceType
                // already holds the kernel-result type, that builder takes the card data from the
                // reader singleton and applies the kernel's CVM signature rules.
                case CoreServiceTypePaymentReaderKernelResult:
                    responseDao = (PaymentDAO) buildPaymentResult(requestDao);
                    break;
                // Confirmation is where a transaction from buildPaymentResult or
                // approveMagStripePayment is filed and added to the totals. Transactions filed
                // earlier by createPaymentResponse are recognised there and not counted twice.
                case CoreServiceTypeConfirmPayment:
                    responseDao = (ConfirmPaymentDAO) buildConfirmPaymentRequest(requestDao);
                    break;
                case CoreServiceTypeUploadSignature:
                    responseDao = (UploadSignatureDAO) createUploadSignatureRequest(requestDao);
                    break;
                case CoreServiceTypeTodaySales:
                    responseDao = (TodaySalesModelDAO) buildTodaySales(requestDao);
                    break;
                // QR start, inquiry and refund share qrAmount, bankCode, accountId and deviceId. A
                // start must come before an inquiry for that inquiry to file and count the
                // payment.
                case CoreServiceTypeQRStart:
                    responseDao = (QRStartDAO) buildQrStart(requestDao);
                    break;
                case CoreServiceTypeQRInquiryPayment:
                case CoreServiceTypeQRInquiryWallet:
                    responseDao = (QRInquiryDAO) buildQrInquiry(requestDao);
                    break;
                case CoreServiceTypeQRRefund:
                    responseDao = (QRRefundDAO) buildQrRefund(requestDao);
                    break;
                case CoreServiceTypeGetLastSettlementReceipt:
                    responseDao = (SettlementReceiptDAO) buildSettlementReceipt(requestDao);
                    break;
                case CoreServiceTypeLogon:
                    responseDao = (LogonServiceModelDAO) buildLogonService(requestDao);
                    break;
                case CoreServiceTypeCouponValidate:
                    responseDao = (CouponValidateServiceDAO) buildCouponValidateService(requestDao);
                    break;
                case CoreServiceTypeCouponRelease:
                    responseDao = (CouponReleaseServiceDAO) buildCouponReleaseService(requestDao);
                    break;
                case CoreServiceTypeCouponUpdate:
                    responseDao = (CouponUpdateServiceDAO) buildCouponUpdateService(requestDao);
                    break;
                case CoreServiceTypeCashCoupon:
                    responseDao = (CashCouponServiceDAO) toCashCouponRequest(requestDao);
                    break;
                case CoreServiceTypeSendForm:
                    responseDao = (SendFormServiceDAO) buildSendFormRequest(requestDao);
                    break;
                case CoreServiceTypeHeartbeat:
                    responseDao = (KeepAliveDAO) buildKeepAliveRequest(requestDao);
                    break;
                case CoreServiceTypeDiagnostic:
                    responseDao = (DiagnosticDAO) buildDiagnostic(requestDao);
                    break;
                case CoreServiceTypeRequestOTP:
                    responseDao = (OTPDAO) buildOtpRequest(requestDao);
                    break;
                case CoreServiceTypeValidateOTP:
                    responseDao = (OTPDAO) validateOtp(requestDao);
                    break;
                // A type with no case answers with a null DAO. The stamping below is then skipped,
                // and the JSON text null is sent.
                default:
                    responseDao = null;
                    break;
            }
            // Whatever session key a builder set is replaced with a new SHA-256 of the current
            // time, and the service name is taken back from the request. The sessionKey field
            // itself is not changed.
            if (responseDao != null) {
                responseDao.setSessionKey(HashUtil.sha256(String.valueOf(System.currentTimeMillis())));
                responseDao.setServiceName(requestDao.getServiceName());
            }
            // Gson writes the text null for a null DAO, so the handler always receives a string.
            String responseJSONString = gson.toJson(responseDao);
            return CoreInitializer.getServiceHandler().processServiceRequestSimulation(urlString, requestDao, true, responseJSONString);
        } catch (SSError e) {
            // Errors from the handler are raised again as application errors under the core module
            // name. Only the code and the message of the original error are kept.
            throw new SSError("SSMobileMPOSCore", SSErrorType.SSErrorTypeApplication, e.getCode(), null,
                    e.getMessage(), null, null);
        }
    }

    // Copies only the user ID and PIN into a new LoginModelDAO. All other login fields stay unset.
    private Object buildLoginRequest(Object requestData) {
        LoginModelDAO requestUser = (LoginModelDAO) requestData;
        LoginModelDAO user = new LoginModelDAO();

        user.setUserID(requestUser.getUserID());
        user.setUserPIN(requestUser.getUserPIN());

        return user;
    }
    // Answers the login-mode query after a 500 ms pause, with login mode 99 for the same user.
    // Both copies happen after the sleep inside the try, so an interrupt returns a DAO with
    // neither the user ID nor the mode set.
    private Object buildDelayedLoginRequest(Object requestData) {
        LoginModelDAO requestUser = (LoginModelDAO) requestData;
        LoginModelDAO user = new LoginModelDAO();
        try {
            Thread.sleep(500);
            user.setUserID(requestUser.getUserID());
            user.setLoginMode(99);

        } catch (InterruptedException e) {
        }

        return user;
    }

    // Moves a card payment on after the host call, either to a PIN prompt or to a signature. The
    // value "0" takes the PIN path: it starts PIN entry on a background thread and, without
    // waiting, sends the listener a PinVerificationDAO built from appResult with signing turned
    // off. Any other value marks appResult as needing a signature and passes it to the listener's
    // payment-result callback, with null as the second argument.
    public void requestPinOrSignature(String isPinRequired) {
        if (isPinRequired.equals("0")) {
            PinVerificationVO pinVerificationVo = new PinVerificationVO();
            pinVerificationVo.setPinVerificationHadError(false);
            pinVerificationVo.setPinVerificationTimeout(0);
            // PIN entry uses timeout 0, ten tries and type -2. The magstripe PIN step in
            // buildPinVerificationPayment uses the same values.
            pinVerificationVo.setPinVerificationTryCounter(10);
            pinVerificationVo.setPinVerificationType(-2);
            // appResult is read here, before the null check below. This path therefore needs the
            // appResult left by a quick-chip or host-call step.
            pinVerificationVo.setAmountAuthorized(this.appResult.getAmountAuthorized());
            // verifyPin runs on a background thread. Its success callback calls submitSignature,
            // which later reports the payment result to the listener, after the PIN prompt sent
            // below.
            SharedHandler.runBgThread(() -> verifyPin(pinVerificationVo));
            PinVerificationDAO pinVerificationDao = new PinVerificationDAO();

            if (appResult != null) {
                appResult.setSignRequired(false);

                pinVerificationDao.setPan(appResult.getPan());
                pinVerificationDao.setCardHolderName(appResult.getCardHolderName());
                pinVerificationDao.setApplicationLabel(appResult.getApplicationLabel());
                pinVerificationDao.setAmountAuthorized(appResult.getAmountAuthorized());
                pinVerificationDao.setAmountTip(appResult.getAmountTip());
            }

            listener.onPinVerificationRequired(pinVerificationDao);
        } else {
            if (appResult != null)
                appResult.setSignRequired(true);
            PaymentDAO payment = new PaymentDAO();
            payment.setAppResult(appResult);

            listener.onPaymentResult(payment, null);
        }
    }

    // Finishes a payment after the PIN or signature step. If an appResult is pending, it records
    // whether a signature is required and reports that result to the listener. If none is pending,
    // it treats the call as the end of a magstripe PIN payment: it approves the stored swipe (or
    // an empty one), passes it to MagStripeTransactionController, and clears both payment fields.
    public void submitSignature(byte[] signature, boolean isSignatureRequired) throws SSError {
        if (this.appResult != null) {
            this.appResult.setSignRequired(isSignatureRequired);
            PaymentDAO payment = new PaymentDAO();
            payment.setAppResult(appResult);
            if (this.listener != null) {
                this.listener.onPaymentResult(payment, null);
            }
        } else {
            SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
            PaymentMagStripeDAO payment = magStripePayment != null ? magStripePayment : new PaymentMagStripeDAO();
            payment.setBizcardPayment(true);
            payment.setType("APP_RESULT");
            // The user ID is lower-cased without a null check, so a logged-in user must be
            // present.
            payment.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
            // The KSN of the last magstripe read and the fallback permission come from the reader
            // and fallback singletons, not from the request.
            payment.setKSN(ReaderHandler.getInstance().getLastUpdatedMagstripeKsn());
            payment.setFallback(CoreFallBackHandler.getInstance().isFallBackToMagneticStripeAllowed());
            // magStripePayment may still be null at this point, so the payment built above is
            // passed as the request instead.
            payment.setAppResult(approveMagStripePayment(payment, payment));

            // The controller is optional. When getInstance returns null, the approval is still
            // built and the state cleared, but nothing receives the result.
            if (MagStripeTransactionController.getInstance() != null) {
                MagStripeTransactionController.getInstance().handlePaymentResponse(payment);
            }

            // Clearing both fields ends the payment. Another call before a new payment takes this
            // branch again, with an empty swipe.
            this.magStripePayment = null;
            this.appResult = null;
        }

    }
    // Simulates sending a receipt. It waits 500 ms and returns an empty SendReceiptDAO, to which
    // sendServiceRequest then adds the session key and service name.
    private Object buildSendReceiptRequest(Object requestData) {
        SendReceiptDAO result = new SendReceiptDAO();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        return result;
    }
    // Echoes the heartbeat's service name and its user and developer IDs, and reports that no
    // diagnostic is needed.
    private Object buildKeepAliveRequest(Object requestData) {
        KeepAliveDAO requestTrx = (KeepAliveDAO) requestData;
        KeepAliveDAO result = new KeepAliveDAO();
        result.setServiceName(requestTrx.getServiceName());
        result.setUserID(requestTrx.getUserID());
        result.setDeveloperID(requestTrx.getDeveloperID());
        result.setIsDiagnosticNeeded(false);
        return result;
    }

    private CoreServiceType serviceType;
    // Shared sequence behind invoice numbers, trace numbers, QR transaction IDs and the six-digit
    // tail of card transaction IDs. Approvals, QR filings and quick-chip reservations advance it.
    // QR start only reads it. It starts at 0 in each process.
    private int invoiceCounter;
    // The transaction most recently produced by a magstripe, EMV, quick-chip or QR step.
    // buildConfirmPaymentRequest files it and adds it to the totals, and reads it without a null
    // check first.
    private TransactionDetailDAO currentTransaction;
    // All filed transactions, keyed by transaction ID. A put under an existing ID replaces the
    // earlier record. Sales history, status lookups, voids and settlement read it, and
    // resetCreditSettlement empties it.
    private HashMap<String,TransactionDetailDAO> transactionsById = new HashMap<String,TransactionDetailDAO>();
    // Set by buildQrStart and buildQrRefund. accountId keeps the request's payment mode ID and
    // bankCode the generated ten-character QR ID. buildQrInquiry writes both into the transaction
    // it files.
    private String accountId,bankCode;
    // Settlement records keyed by the settlement ID string. Entries are only ever added, so
    // settlement history lists every settlement made since the process started.
    private HashMap<String,SettlementDetailDAO> settlementsById = new HashMap<String,SettlementDetailDAO>();
    // The reader-kernel request of the running payment. startReaderKernelProcess and the host-call
    // builders set it. The result builders read its CVM types, item description, reference, EPP
    // package and UnionPay flag, then clear it.
    private PaymentReaderKernelDAO readerKernel;
    private boolean serviceStarted;
	private boolean serviceCompleted;
    // Holds the item description of the last QR start. buildQrInquiry copies it into the item
    // description of the QR payment it files.
    private String deviceId;
    // Set by buildQrStart and cleared by the first buildQrInquiry that files the payment. One QR
    // start therefore produces at most one filed and counted transaction.
    private boolean fallbackAllowed=false;
    final boolean simulateReader;
    final boolean simulateHost;
    
    // Refund count and summed refund amount for settlement. They rise whenever a refund with
    // status 106 is filed. resetCreditSettlement does not reset them, so each settlement record
    // also includes refunds from earlier batches.
    private int refundCount;
    private double pendingAmount;
    private final String appName;

	/**
	 * Derives the card type id from the PAN prefix and length, or from the
	 * application label when the PAN is masked.
	 */
	private int detectCardType(String cardNo, String applicationLabel) {
		// Unknown is returned whenever a branch below cannot settle the type, including a prefix
		// that matches but has the wrong length.
		int cardTypeId = CardType.CardTypeUnknown.getId();
		// Both substrings need at least two characters. A shorter cardNo throws
		// StringIndexOutOfBoundsException.
		String firstDigit = cardNo.substring(0, 1);
		String prefix = cardNo.substring(0, 2);
		CardType type;
		// A leading * marks a masked PAN, so the type comes from keywords in the lower-cased
		// label, checked in this order. A label containing both mccs and visa gives CardTypeMccs,
		// and a label with no known keyword gives unknown.
		if (firstDigit.equalsIgnoreCase("*")) {
			String label = applicationLabel.toLowerCase();
			if (label.contains("mccs")) {
				type = CardType.CardTypeMccs;
			} else if (!label.contains("visa")) {
				if (label.contains("master")) {
					type = CardType.CardTypeMaster;
				} else if (label.contains("american")) {
					type = CardType.CardTypeAmex;
				} else if (label.contains("jcb")) {
					type = CardType.CardTypeJcb;
				} else if (label.contains("unionpay")) {
					type = CardType.CardTypeUnionPay;
				} else if (label.contains("discover")) {
					type = CardType.CardTypeDiscover;
				} else if (label.contains("mada")) {
					type = CardType.CardTypeMada;
				} else {
					if (!label.contains("eftpos")) {
						return cardTypeId;
					}
					type = CardType.CardTypeEftpos;
				}
			} else {
				type = CardType.CardTypeVisa;
			}
		} else if (!firstDigit.equalsIgnoreCase("4")) {
			// An unmasked PAN that does not start with 4 must begin with two digit characters, or
			// Integer.valueOf throws NumberFormatException. Example: 5412 followed by twelve more
			// digits has prefix 54, which is in the range 51 to 55, and length 16, so it maps to
			// CardTypeMaster. The same prefix with 15 digits returns unknown.
			if (Integer.valueOf(prefix).intValue() >= 51 && Integer.valueOf(prefix).intValue() <= 55) {
				if (cardNo.length() != 16) {
					return cardTypeId;
				}
				type = CardType.CardTypeMaster;
			} else if (!prefix.equalsIgnoreCase("34") && !prefix.equalsIgnoreCase("37")) {
				if (prefix.equalsIgnoreCase("35")) {
					if (cardNo.length() != 16) {
						return cardTypeId;
					}
					type = CardType.CardTypeJcb;
				} else if (prefix.equalsIgnoreCase("62")) {
					if (cardNo.length() != 16) {
						return cardTypeId;
					}
					type = CardType.CardTypeUnionPay;
				} else if (prefix.equalsIgnoreCase("60")) {
					if (cardNo.length() != 16) {
						return cardTypeId;
					}
					type = CardType.CardTypeDiscover;
				} else if (applicationLabel.toLowerCase().contains("mada")) {
					type = CardType.CardTypeMada;
				} else {
					if (!applicationLabel.toLowerCase().contains("eftpos")) {
						return cardTypeId;
					}
					type = CardType.CardTypeEftpos;
				}
			} else {
				if (cardNo.length() != 15) {
					return cardTypeId;
				}
				type = CardType.CardTypeAmex;
			}
		} else {
			// A leading 4 gives CardTypeVisa with 13 or 16 digits. For example, 4 followed by 14
			// more digits (15 in all) returns unknown.
			if (cardNo.length() != 13 && cardNo.length() != 16) {
				return cardTypeId;
			}
			type = CardType.CardTypeVisa;
		}
		cardTypeId = type.getId();
		return cardTypeId;
	}

	// Fixed surcharge table sent at login. Each entry has a card type ID with either a fixed
	// amount or a percentage, both as strings. IDs 0, 1 and -1 use fixed amounts, 2 and 30 use
	// percentages, and 10 has neither.
	private List<SurchargeDAO> buildSurchargeList() {
		SurchargeDAO s1 = new SurchargeDAO();
		 s1.setCardType(0);
		 s1.setSurchargeAmount("2.0");
		 s1.setSurchargePercentage("0");

		 SurchargeDAO s2 = new SurchargeDAO();
		 s2.setCardType(1);
		 s2.setSurchargeAmount("4.0");
		 s2.setSurchargePercentage("0");

		 SurchargeDAO s3 = new SurchargeDAO();
		 s3.setCardType(2);
		 s3.setSurchargeAmount("0");
		 s3.setSurchargePercentage("2.5");

		 SurchargeDAO s4 = new SurchargeDAO();
		 s4.setCardType(30);
		 s4.setSurchargeAmount("0");
		 s4.setSurchargePercentage("4.0");

		 SurchargeDAO s5 = new SurchargeDAO();
		 s5.setCardType(-1);
		 s5.setSurchargeAmount("3.0");
		 s5.setSurchargePercentage("0");

		 SurchargeDAO s6 = new SurchargeDAO();
		 s6.setCardType(10);
		 s6.setSurchargeAmount(null);
		 s6.setSurchargePercentage(null);

		List<SurchargeDAO> surcharges = new ArrayList<SurchargeDAO>();
		 surcharges.add(s1);
		 surcharges.add(s2);
		 surcharges.add(s3);
		 surcharges.add(s4);
		 surcharges.add(s5);
		 surcharges.add(s6);
		
		return surcharges;
	}

	// Echoes the cash coupon request's amount, currency, partner, phone and terminal account.
	// getCashCouponDAO must be non-null. The reader type is always the ReaderHandlerTypeBluepad
	// value, whatever the request said.
	private Object toCashCouponRequest(Object requestObject) {
		CashCouponServiceDAO createCC = (CashCouponServiceDAO) requestObject;

		CashCouponServiceDAO target = new CashCouponServiceDAO();
		CashCouponDAO createCCModels = new CashCouponDAO();

		target.setServiceName(createCC.getServiceName());
		target.setReaderSerialNo(createCC.getReaderSerialNo());
		target.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
		target.setSessionKey(sessionKey);
		createCCModels.setAmount(createCC.getCashCouponDAO().getAmount());
		createCCModels.setCurrencyCode(createCC.getCashCouponDAO().getCurrencyCode());
		createCCModels.setPartnerCode(createCC.getCashCouponDAO().getPartnerCode());
		createCCModels.setPhone(createCC.getCashCouponDAO().getPhone());
		createCCModels.setTerminalAccountId(createCC.getCashCouponDAO().getTerminalAccountId());
		target.setCashCouponDAO(createCCModels);

		return target;
	}

	// Used for both normal and SSO-token login. The cast selects the LoginModelDAO overload of
	// buildLoginModel rather than the Object overload.
	private Object toLoginModel(Object requestObject) {
		return buildLoginModel((LoginModelDAO) requestObject);
	}
	
	// Builds the full simulated login response: the user's own ID, PIN and notification token,
	// plus fixed terminal, parameter, payment, surcharge, currency, device and contact data. Login
	// mode 20 and firstTimeLogin true are constants here, whatever the request carries.
	private LoginModelDAO buildLoginModel(LoginModelDAO requestObject) {
		LoginModelDAO target = new LoginModelDAO();
		
		target.setUserID(requestObject.getUserID());
		target.setUserPIN(requestObject.getUserPIN());
		target.setLoginMode(20);
		target.setApplicationList(buildAppTerminalList());
		target.setParameterList(buildDefaultParameters());
		target.setPaymentSettingsList(buildPaymentSettings());
		target.setQuickAmountList(buildQuickAmounts());
		target.setRecurringMidList(getProductCodeList());
		target.setSerialNoList(buildDeviceIds());
		target.setFeatureList(getPaymentOptionCodes());
		target.setNotificationToken(requestObject.getNotificationToken());
		target.setPaymentMethodList(buildPaymentMethods());
		target.setSupportedDeviceList(getFeatureSupportMap());
		target.setSupportedCardSchemes("");
		target.setTID("12345600");
		target.setMID("1000005452123525");
		target.setFirstTimeLogin(true);
		target.setSurchargeSettingList(buildSurchargeList());
		target.setCountryCode("458");
		target.setCurrencyCodeList(getCurrencyList());
		target.setMobileNo("0123456789");
		target.setEmail("merchant@mail.example");
		
		return target;
	}

	// Drops the previous payment's request objects and the contactless flag before a new payment
	// starts. appResult, currentTransaction, the counters and the totals are not touched.
	private void resetPaymentState() {
		payment = null;
		readerKernel = null;
		magStripePayment = null;
		contactless = false;
	}

	/**
	 * Approves a magstripe payment with simulated host data and records it as the current transaction.
	 */
	private ApplicationResultDAO approveMagStripePayment(PaymentMagStripeDAO request, PaymentMagStripeDAO response) {
		String magstripeData = request.getMagstripeData();
		// Without magstripe data no parse is tried, and the result uses the fixed sample card
		// below.
		CreditCardInfoVO cardInfo = magstripeData == null ? null : CreditCardHandler.getInstance().parseMagStripeData(magstripeData);
		ApplicationResultDAO result = new ApplicationResultDAO();
		result.setStatus(new StatusDAO());
		StatusDAO status = result.getStatus();
		// Status 100 is both the approval code sent back and the stored status of an ordinary
		// sale. Only the filed record switches to 106 or 122 below.
		int transactionStatus = 100;
		status.setCode(String.valueOf(100));
		result.getStatus().setMessage("Approved");
		result.setAmountAuthorized(request.getAmount());
		result.setAmountTip(request.getAmountTip());
		result.setAmountSurcharge(request.getAmountSurcharge());
		result.setAmountCashOut(request.getAmountCashOut());
		Locale locale = Locale.ENGLISH;
		// Invoice and trace numbers both come from invoiceCounter, zero-padded to six digits, so
		// counter 42 gives 000042 for each.
		result.setInvoiceNumber(String.format(locale, "%06d", Integer.valueOf(invoiceCounter)));
		// The random value is reduced modulo 999999, then 1 is added before the cast to int, so
		// the code lies between 000001 and 999999. A draw of 0.5 gives 2147483648 mod 999999 =
		// 485795, plus 1, so the code is 485796.
		result.setAuthCode(String.format(locale, "%06d",
				Integer.valueOf((int) (Math.random() * Math.pow(2.0, 32.0) % 999999.0 + 1.0))));
		result.setTraceNo(String.format(locale, "%06d", Integer.valueOf(invoiceCounter)));
		// Bizcard approvals, which are reached after the PIN step, need no signature. Every other
		// magstripe approval asks for one.
		result.setSignRequired(!request.isBizcardPayment());
		if (cardInfo != null) {
			result.setPan(StringFormatUtil.formatCardNo(cardInfo.getPrimaryAcctNo(), 0, 4, '*'));
			result.setCustomPan(StringFormatUtil.formatCardNo(cardInfo.getPrimaryAcctNo(), 6, 4, '*'));
			result.setCardHolderName(cardInfo.getCardHolderName());
			result.setApplicationLabel(cardInfo.getApplicationLabel());
			result.setCardType(Integer.valueOf(cardInfo.getCardType()));
			// A parse result without a label takes the label from the card type's name.
			if (result.getApplicationLabel() == null) {
				result.setApplicationLabel(CardType.fromId(result.getCardType()).getName());
			}
		} else {
			result.setPan("************6014");
			result.setCustomPan("492159******6014");
			result.setCardHolderName("Jordan Sample");
			result.setApplicationLabel("Visa");
			result.setCardType(0);
		}
		// A request flagged isUnionPay forces card type 7, even over the type found by parsing.
		if (request.isUnionPay()) {
			result.setCardType(7);
		}
		Object[] formatArgs = new Object[3];
		String dateStr = new SimpleDateFormat("ddMMyy", locale).format(new Date());
		formatArgs[0] = SSMobileMPOSCoreUserDataHandler.getInstance().getTerminalID();
		formatArgs[1] = dateStr;
		formatArgs[2] = invoiceCounter;
		// The transaction ID is the terminal ID, then the date as ddMMyy, then the six-digit
		// counter. Terminal 00000001 with counter 42 gives 00000001, six date digits and 000042.
		// The response's request ID and transaction ID both carry this value.
		response.setTransactionRequestID(String.format(locale, "%s%s%06d", formatArgs));
		response.setTransactionID(response.getTransactionRequestID());
		// A balance check is approved but not filed, so invoiceCounter stays the same and
		// currentTransaction keeps its previous value.
		if (currentServiceType != CoreServiceType.CoreServiceTypeCheckBalance) {
			TransactionDetailDAO transactionDetail = new TransactionDetailDAO();
			// The status decides how settlement treats the record later: 106 for the refund
			// service, 122 plus the pre-auth flag for a pre-auth, and 100 for anything else.
			if (currentServiceType == CoreServiceType.CoreServiceTypeRefund) {
				transactionStatus = 106;
				transactionDetail.setTransactionStatus(transactionStatus);
			} else if (request.isPreAuth()) {
				transactionDetail.setTransactionStatus(122);
				transactionDetail.setPreAuth(true);
			} else {
				transactionDetail.setTransactionStatus(transactionStatus);
			}
			transactionDetail.setAmountAuthorized(result.getAmountAuthorized());
			transactionDetail.setAmountTip(result.getAmountTip());
			transactionDetail.setAmountSurcharge(result.getAmountSurcharge());
			transactionDetail.setAmountCashOutFee(result.getAmountCashOutFee());
			transactionDetail.setAmountCashOut(result.getAmountCashOut());
			transactionDetail.setApplicationLabel(result.getApplicationLabel());
			transactionDetail.setMaskedPAN(result.getPan());
			transactionDetail.setCustomMaskedPAN(result.getCustomPan());
			transactionDetail.setCardType(String.valueOf(result.getCardType()));
			transactionDetail.setCardHolderName(result.getCardHolderName());
			transactionDetail.setTransactionDate(new SimpleDateFormat(CoreInitializer.getCoreConfiguration()
					.DATETIME_FORMAT(), locale).format(new Date()));
			transactionDetail.setTransactionTime(new SimpleDateFormat("hh:mm:ss a", locale).format(new Date()));
			transactionDetail.setTransactionDateTimeMilis(String.valueOf(System.currentTimeMillis()));
			transactionDetail.setTransactionID(response.getTransactionRequestID());
			transactionDetail.setInvoiceNumber(result.getInvoiceNumber());
			transactionDetail.setApprovalCode(result.getAuthCode());
			transactionDetail.setBatchNo(String.format(locale, "%06d", Integer.valueOf(batchNumber)));
			transactionDetail.setTraceNo(result.getTraceNo());
			// Every magstripe record is filed under the same fixed merchant and terminal pair,
			// whatever terminal made the payment.
			AppTerminalDAO application = new AppTerminalDAO();
			application.setMerchantID("0909000093");
			application.setTerminalID("00000001");
			transactionDetail.setApplication(application);
			// Bizcard records are labelled card type 6 and keep the request's due date and invoice
			// number for the detail view.
			if (request.isBizcardPayment()) {
				transactionDetail.setCardType("6");
				transactionDetail.setBizcardPaymentDueDate(request.getPaymentDueDate());
				transactionDetail.setBizcardInvoiceNumber(request.getInvoiceNumber());
			}
			if (response.getReferenceNo() != null && response.getReferenceNo().length() > 0) {
				transactionDetail.setReferenceNo(response.getReferenceNo());
			}
			// The transaction is held, not filed: buildConfirmPaymentRequest stores it later and
			// adds it to the totals. The counter moves on now, so the next approval gets a new
			// number even if this one is never confirmed.
			currentTransaction = transactionDetail;
			invoiceCounter++;
		}
		return result;
	}

    // Answers admin login with login mode 99 and the admin ID in the admin field. buildAdminLogon
    // instead puts the admin ID into the user ID field and uses mode 98.
    private Object toAdminLoginModel(Object requestObject) {
		LoginModelDAO  user = (LoginModelDAO)requestObject;
		LoginModelDAO target = new LoginModelDAO();
		
		target.setAdminUserID(user.getAdminUserID());
		target.setLoginMode(99);
		
		return target;
	}

	// Builds the invalid-request error but does not throw it; callers throw it. The message starts
	// with Class.toString, so for method name X it reads class
	// my.com.elnefen.SSMobileMPOSCore.service.transaction.CoreServiceTask, then X with no space,
	// then the reason text.
	private SSError unexpectedRequestError(String requestClassName) {
        String errorReason = " error thrown: Invalid request object";

        String errorMessage = String.valueOf(CoreServiceTask.class) + requestClassName + errorReason;

        return (new SSError("SSMobileMPOSCore", SSErrorType.SSErrorTypeApplication,
                String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR), null,
                errorMessage, null, null));
    }

    // Echoes user ID, current PIN, new PIN and activation code for create-PIN. toActivationModel
    // and changePin copy exactly the same four fields.
    private Object toChangePinModel(Object requestObject) {
	    	LoginModelDAO  user = ((LoginModelDAO)requestObject);
	    	LoginModelDAO target = new LoginModelDAO();
	    	
	    	target.setUserID(user.getUserID());
	    	target.setUserPIN(user.getUserPIN());
	    	target.setNewPIN(user.getNewPIN());
	    	target.setActivationCode(user.getActivationCode());
	    	
	    	return target;
	    }

	// Saves the user ID, a vertical bar and the token, so user u1 is stored as u1|<token>, through
	// the user data handler. The debug log line leaves both out.
	private void storeSsoToken(GetSSOTokenModelDAO ssoTokenModel) {
		String ssoToken = ssoTokenModel.getUserID() + "|" + ssoTokenModel.getSsoToken();
		SSMobileMPOSCoreUserDataHandler.getInstance().setSSOToken(ssoToken);
		CoreInitializer.getLogger().debug("SSO", "SSO token stored");
	}
    
    private Object toActivationModel(Object requestObject) {
		LoginModelDAO  user = ((LoginModelDAO)requestObject);
		LoginModelDAO target = new LoginModelDAO();
		
		target.setUserID(user.getUserID());
		target.setUserPIN(user.getUserPIN());
    	target.setNewPIN(user.getNewPIN());
    	target.setActivationCode(user.getActivationCode());
    	
    	return target;
	}

	/**
	 * Runs PIN entry on the reader and forwards the PIN block; failures and any SSError from
	 * submitSignature are ignored, so the flow only continues on success.
	 */
	private void verifyPin(PinVerificationVO pinVerificationVO) {
		ReaderHandler.getInstance().processDoPinVerification(pinVerificationVO, true,
				new ReaderHandler.ReaderHandlerPinVerificationEvent() {
					@Override
					public void pinVerificationDidFailedWithError(int errorCode) {
					}

					@Override
					public void pinVerificationDidReceivedResponse(byte[] pinBlock, boolean offlinePin) {
						try {
							// The PIN block goes in as the signature bytes and the offline-PIN
							// flag as isSignatureRequired. An offline PIN therefore sets
							// signRequired on the pending appResult.
							MockDataGenerator.this.submitSignature(pinBlock, offlinePin);
						} catch (SSError e) {
						}
					}
				});
	}
    
    // Echoes only the user ID and PIN. It serves both the activation check and level-2 login.
    private Object toUserCredentialsModel(Object requestObject) {	   
	    	LoginModelDAO  user = ((LoginModelDAO)requestObject);	    	
	    	LoginModelDAO target = new LoginModelDAO();
	    	
	    	target.setUserID(user.getUserID());
	    	target.setUserPIN(user.getUserPIN());
	    	
	    	return target;
	    }

	// Returns the TC advice from the last confirm-payment call, or null if no payment has been
	// confirmed yet.
	private Object getTcUpload(Object requestObject) {
		return tcUpload;
	}

    private Object emptyResponse() {
    	return "";
    }
	
	////////////////Core helper/////////////////////////////////////////////////////////////
	private Object buildConfirmPaymentRequest(Object requestObject) {
		ConfirmPaymentDAO request = (ConfirmPaymentDAO) requestObject;
		ConfirmPaymentDAO target = new ConfirmPaymentDAO();
		target.setUserID(request.getUserID());
		target.setUdid(request.getUdid());
		target.setServiceName(request.getServiceName());
		target.setReaderSerialNo(request.getReaderSerialNo());
		target.setReaderType(request.getReaderType());
		target.setSessionKey(sessionKey);
		// The MD5 is computed when only user, device ID, service, reader and session key are set.
		// The fields filled in afterwards are not part of it, and the TC advice reuses this hash.
		target.setMD5Hash(SSMobileMPOSCoreUtil.getInstance().generateMD5(target));
		target.setDevice(request.getDevice());
        target.setTransactionRequestID(request.getTransactionRequestID());
        target.setItemDesc(request.getItemDesc());
        target.setLongitude(request.getLongitude());
        target.setLatitude(request.getLatitude());
        target.setAltitude(request.getAltitude());
        target.setReceiptURL("https://receipts.example");
        target.setTransactionID(request.getTransactionRequestID());
        // Every confirmed transaction gets the same fixed receipt URL. It is copied onto
        // currentTransaction so that sales history and the detail view can show it.
        currentTransaction.setReceiptUrl(target.getReceiptURL());
        
        TransactionDetailDAO td = new TransactionDetailDAO();
        td.setTransactionID(request.getTransactionRequestID());
        target.setTransactionDetail(td);
        
        // For a void not already applied by the host call, the original record is looked up by the current transaction id: a pending
        // refund (106) becomes 107, anything else becomes voided (102), loses void permission and
        // is subtracted from the totals and count.
        if (currentTransaction != countedTransaction && Objects.equals(currentTransaction.getPaymentModeId(), SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment.getModeId())) {
        	// The lookup uses currentTransaction's ID, which equals the earlier transaction's ID
        	// when the void request carried that original ID. An ID that is not on file leaves all
        	// records and totals unchanged.
        	TransactionDetailDAO transactionDetail1 = transactionsById.get(currentTransaction.getTransactionID());
			//emulate void
        	if(transactionDetail1 != null) {
        		if (transactionDetail1.getTransactionStatus() == 106) {
        			transactionDetail1.setTransactionStatus(107);
				}
        		else {
        			transactionDetail1.setTransactionStatus(102);       
        			transactionDetail1.setVoidAllowed(false);
        			// Example: voiding a filed sale of 1250 takes 1250 from totalAmount and
        			// amount2 and 1 from transactionCount, so the reports drop by 12.5.
        			totalAmount -= Double.parseDouble(transactionDetail1.getAmountAuthorized());
    				transactionCount--;
    				amount2 -= Double.parseDouble(transactionDetail1.getAmountAuthorized());
        		}
       
        		transactionsById.put(currentTransaction.getTransactionID(), transactionDetail1);
        	}
        }
        // Non-void payments are stored under the request id; unless the host call already counted
        // them, refunds add to pendingAmount and refundCount, while ordinary sales add to totals
        // and count. Pre-auths are stored but not
        // counted toward settlement.
        if(currentTransaction != null && !Objects.equals(currentTransaction.getPaymentModeId(), SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment.getModeId())) { 
        currentTransaction.setItemDescription(StringCodecUtil.decodeEscapeHTML(target.getItemDesc()));
        transactionsById.put(target.getTransactionRequestID(), currentTransaction);
        if(currentTransaction != countedTransaction && currentTransaction.getTransactionStatus() == 106 ){
        	// Example: confirming a refund of 500 raises pendingAmount by 500 and refundCount by
        	// 1, while totalAmount and transactionCount stay the same.
        	pendingAmount += Double.parseDouble(currentTransaction.getAmountAuthorized());
        	refundCount++;
        }
        else {
        	if(!currentTransaction.isPreAuth() && currentTransaction != countedTransaction) {
        	totalAmount += Double.parseDouble(currentTransaction.getAmountAuthorized());
    		transactionCount++;
    		amount2 += Double.parseDouble(currentTransaction.getAmountAuthorized());
        	}
    		}
        }
     // TC upload request
		tcUpload = new TCUploadDAO();
		// The TC advice takes service name TC_ADVICE, this confirmation's hash and IDs, and the
		// session key field. The TC upload service returns it exactly as stored.
		tcUpload.setUserID(target.getUserID());
		tcUpload.setUdid(target.getUdid());
		tcUpload.setServiceName("TC_ADVICE");
		tcUpload.setReaderSerialNo(target.getReaderSerialNo());
		tcUpload.setReaderType(target.getReaderType());
		tcUpload.setSessionKey(this.sessionKey);
		tcUpload.setMD5Hash(target.getMD5Hash());
		tcUpload.setTransactionRequestID(target.getTransactionRequestID());
		
		// The confirmed flag is raised before the simulated pause, so it is set even if the pause
		// is interrupted.
		CoreApplicationVO.getInstance().setTransactionDidConfirmPayment(true);
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			
		}
		return target;
	}

    private final static int LOGIN_MODE_ADMIN_LOGON = 98;

    // Used as the settlement ID sequence. buildSettlementDetail uses the current value, and
    // resetCreditSettlement then increments it, so settlements get IDs 0, 1, 2 and so on.
    private int loginMode;
    // The sum behind today's sales. Every change to totalAmount from a filed sale or a void is
    // repeated here, including QR inquiries that file a payment.
    private double amount2;
    // The transaction that createPaymentResponse has already filed and counted.
    // buildConfirmPaymentRequest compares currentTransaction with it by reference and skips its
    // own void and counting steps when they are the same object, so a host-call payment is counted
    // once.
    private TransactionDetailDAO countedTransaction;

    // Echoes the user ID and attaches a fixed mobile number and email, whatever the profile update
    // asked for.
    private Object buildUserProfile(Object input) {
        LoginModelDAO dao = (LoginModelDAO) input;

        LoginModelDAO result = new LoginModelDAO();
        result.setUserID(dao.getUserID());
        result.setMobileNo("0123456789");
        result.setEmail("example@gmail.com");

        return result;
    }

    private Object buildLoginModel(Object input) {
        return buildLoginModel((LoginModelDAO)input);
    }

    private Object buildLogout(Object input) {
        LogoutModelDAO dao = new LogoutModelDAO();

        return dao;
    }

    private Object buildAdminLogon(Object input) {
        LoginModelDAO dao = (LoginModelDAO) input;

        LoginModelDAO result = new LoginModelDAO();
        result.setUserID(dao.getAdminUserID());
        result.setLoginMode(LOGIN_MODE_ADMIN_LOGON);

        return result;
    }

    // Answers logon with the caller's user, service and reader serial, the
    // ReaderHandlerTypeBluepad reader value, and the fixed campaign data from buildLogonModel.
    private Object buildLogonService(Object input) {
        LogonServiceModelDAO dao = (LogonServiceModelDAO) input;

        LogonServiceModelDAO result = new LogonServiceModelDAO();

        result.setUserID(dao.getUserID());
        result.setServiceName(dao.getServiceName());
        result.setReaderSerialNo(dao.getReaderSerialNo());
        result.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
        result.setSessionKey(sessionKey);
        result.setLogonModelDAO(buildLogonModel());

        return result;
    }

    // Echoes the diagnostic request's service name, user and developer IDs and diagnostic info
    // unchanged.
    private Object buildDiagnostic(Object input) {
        DiagnosticDAO dao = (DiagnosticDAO) input;
        DiagnosticDAO result = new DiagnosticDAO();

        result.setServiceName(dao.getServiceName());
        result.setUserID(dao.getUserID());
        result.setDeveloperID(dao.getDeveloperID());
        result.setDiagnosticInfo(dao.getDiagnosticInfo());

        return result;
    }

    // Fixed logon data: a terminal account, a login link, a default question and a current
    // question with boolean answers, and hasCampaign set to true.
    private LogonModelDAO buildLogonModel() {
        LogonModelDAO result = new LogonModelDAO();

        result.setTerminalAccountId("mus1");
        result.setLoginLink("http://links.example/login");
        result.setDefaultQuestionCode("BATMAN1");
        result.setDefaultQuestion("Are you satisfied with our service?");
        result.setDefaultAnswerType("BOOLEAN");
        result.setQuestionCode("FPQ00001");
        result.setQuestion("Are you satisfied with our service?");
        result.setAnswerType("BOOLEAN");
        result.setHasCampaign(true);

        return result;
    }

    // Today's total is amount2 divided by 100, so filed sales of 1250 and 750 report 20. The exact
    // text is left to StringFormatUtil.formatNumber.
    private Object buildTodaySales(Object input) {
        TodaySalesModelDAO dao = (TodaySalesModelDAO) input;
        TodaySalesModelDAO result = new TodaySalesModelDAO();

        // This uses amount2, which settlement does not reset, unlike totalAmount in the settlement
        // info. The two totals can differ after a settlement.
        result.setTotalAmount(StringFormatUtil.formatNumber(amount2/100, true));

        return result;
    }

    // Reports the pending settlement after a 2 s pause: totalAmount divided by 100 as a plain
    // double string, plus transactionCount. For example, 2000 and 2 become 20.0 and 2. Both
    // setters run after the sleep inside the try, so an interrupt returns an empty result.
    private Object buildCreditSettlementInfo(Object input) {
        CreditSettlementInfoDAO result = new CreditSettlementInfoDAO();

        try {
            Thread.sleep(2000);
            result.setTotalAmount(String.valueOf(totalAmount / 100));
            result.setTotalTransactionCount(transactionCount);
        } catch (InterruptedException ignored) {
        }

        return result;
    }

    // Codes 0 and 1, sent as the login feature list.
    private List<String> getPaymentOptionCodes() {
        List<String> paymentOptionCodeList = new ArrayList<String>();

        paymentOptionCodeList.add("0");
        paymentOptionCodeList.add("1");

        return paymentOptionCodeList;
    }

    // Fixed currency labels sent as the login currency list.
    private List<String> getCurrencyList() {
        List<String> currencyList = new ArrayList<String>();

        currencyList.add("RM");
        currencyList.add("Rp");
        currencyList.add("Fr");

        return currencyList;
    }

    // Three fixed merchant groups with three, three and two terminal applications. The first
    // group's entries have the same values as those of buildAppTerminalList but are separate
    // objects.
    private List<GroupAppTerminalDAO> buildGroupAppTerminalList(){
        List<AppTerminalDAO> appList = new ArrayList<>();
        AppTerminalDAO app1 = new AppTerminalDAO();
        app1.setMerchantID("100000370211211");
        app1.setTerminalID("12233002");
        app1.setApplicationName("VISA_MASTER");
        app1.setApplicationDescription("Visa Master 1");
        appList.add(app1);

        AppTerminalDAO app2 = new AppTerminalDAO();
        app2.setTerminalID("7826546255");
        app2.setMerchantID("0909000193");
        app2.setApplicationName("VISA_MASTER");
        app2.setApplicationDescription("Easy Payment Plan");
        appList.add(app2);

        AppTerminalDAO app3 = new AppTerminalDAO();
        app3.setTerminalID("7826546256");
        app3.setMerchantID("0909000194");
        app3.setApplicationName("VISA_MASTER");
        app3.setApplicationDescription("Visa Master 2");
        appList.add(app3);

        List<AppTerminalDAO> appList1 = new ArrayList<>();
        AppTerminalDAO app11 = new AppTerminalDAO();
        app11.setTerminalID("7826546257");
        app11.setMerchantID("0909000095");
        app11.setApplicationName("EPP");
        app11.setApplicationDescription("Easy Payment Plan 1");
        appList1.add(app11);

        AppTerminalDAO app12 = new AppTerminalDAO();
        app12.setTerminalID("7826546258");
        app12.setMerchantID("0909000096");
        app12.setApplicationName("VISA_MASTER");
        app12.setApplicationDescription("Visa Master 2");
        appList1.add(app12);

        AppTerminalDAO app13 = new AppTerminalDAO();
        app13.setTerminalID("7826546259");
        app13.setMerchantID("0909000097");
        app13.setApplicationName("VISA_MASTER");
        app13.setApplicationDescription("Visa Master 1");
        appList1.add(app13);

        List<AppTerminalDAO> appList2 = new ArrayList<>();
        AppTerminalDAO app111 = new AppTerminalDAO();
        app111.setTerminalID("7826546260");
        app111.setMerchantID("0909000098");
        app111.setApplicationName("JCB");
        app111.setApplicationDescription("JCB");
        appList2.add(app111);

        AppTerminalDAO app121 = new AppTerminalDAO();
        app121.setTerminalID("7826546261");
        app121.setMerchantID("0909000099");
        app121.setApplicationName("EPP");
        app121.setApplicationDescription("Easy Payment Plan");
        appList2.add(app121);

        List<GroupAppTerminalDAO>  groupAppTerminalDAOList= new ArrayList<>();
        GroupAppTerminalDAO g1 = new GroupAppTerminalDAO();
        g1.setGroupName("Merchant Group 1");
        g1.setGroupID("1234567894");
        g1.setApplicationList(appList);
        groupAppTerminalDAOList.add(g1);

        GroupAppTerminalDAO g2 = new GroupAppTerminalDAO();
        g2.setGroupName("Merchant Group 2");
        g2.setGroupID("1234567891");
        g2.setApplicationList(appList1);
        groupAppTerminalDAOList.add(g2);

        GroupAppTerminalDAO g3 = new GroupAppTerminalDAO();
        g3.setGroupName("Merchant Group 3");
        g3.setGroupID("1234567892");
        g3.setApplicationList(appList2);
        groupAppTerminalDAOList.add(g3);

        return groupAppTerminalDAOList;
    }

    // The terminal applications sent at login: three entries sharing one application name, each
    // with its own merchant and terminal IDs.
    private List<AppTerminalDAO> buildAppTerminalList(){
        List<AppTerminalDAO> appList = new ArrayList<>();
        AppTerminalDAO app1 = new AppTerminalDAO();
        app1.setMerchantID("100000370211211");
        app1.setTerminalID("12233002");
        app1.setApplicationName("VISA_MASTER");
        app1.setApplicationDescription("Visa Master 1");
        appList.add(app1);

        AppTerminalDAO app2 = new AppTerminalDAO();
        app2.setTerminalID("7826546255");
        app2.setMerchantID("0909000193");
        app2.setApplicationName("VISA_MASTER");
        app2.setApplicationDescription("Easy Payment Plan");
        appList.add(app2);

        AppTerminalDAO app3 = new AppTerminalDAO();
        app3.setTerminalID("7826546256");
        app3.setMerchantID("0909000194");
        app3.setApplicationName("VISA_MASTER");
        app3.setApplicationDescription("Visa Master 2");
        appList.add(app3);

        return appList;
    }

    // Accepts only the fixed OTP literal in the check below; any other value adds error 1234 with
    // a failure message. getOtp must be non-null, because equals is called on it.
    private Object validateOtp(Object input) {
        OTPDAO dao = (OTPDAO) input;
        BaseServiceDAO resultDAO;
        resultDAO = new OTPDAO();
        resultDAO.setSessionKey(this.sessionKey);
        if(!dao.getOtp().equals("123456")){
            resultDAO.setError(new BaseServiceErrorDAO());
            resultDAO.getError().setCode("1234");
            resultDAO.getError().setMessage("OTP Validation failed.");
        }
        return resultDAO;
    }

    // Fills the token and the ATC with fixed values.
    private Object buildOrpaTokenValidate(Object input) {
        OrpaTokenValidateDAO dao = new OrpaTokenValidateDAO();
        dao.setCpcOrpaToken("ABCD1234");
        dao.setAtc("0001");

        return dao;
    }

    // Copies the service name and reader serial, sets the ReaderHandlerTypeBluepad value, and
    // attaches the fixed release result from buildCouponReleaseDAO.
    private Object buildCouponReleaseService(Object input) {
        CouponReleaseServiceDAO dao = (CouponReleaseServiceDAO) input;

        CouponReleaseServiceDAO result = new CouponReleaseServiceDAO();

        result.setServiceName(dao.getServiceName());
        result.setReaderSerialNo(dao.getReaderSerialNo());
        result.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
        result.setSessionKey(sessionKey);

        result.setCouponReleaseDAO(buildCouponReleaseDAO());

        return result;
    }

    // A fixed release result: amount 1800, net amount 5000, and a PERCENTAGE coupon with value
    // 2000. None of these is derived from another value or from the request.
    private CouponReleaseDAO buildCouponReleaseDAO() {
        CouponReleaseDAO result = new CouponReleaseDAO();

        result.setCouponCode("9b6cf43b-c7e8-4e13-98bc-c97723ee80bb");
        result.setTransactionId("A0020183091758471510");
        result.setAmount("1800");
        result.setNetAmount("5000");
        result.setCouponType("PERCENTAGE");
        result.setCouponValue("2000");
        return result;
    }

    private Object buildCouponUpdateService(Object input) {
        CouponUpdateServiceDAO dao = (CouponUpdateServiceDAO) input;

        CouponUpdateServiceDAO result = new CouponUpdateServiceDAO();

        result.setServiceName(dao.getServiceName());
        result.setReaderSerialNo(dao.getReaderSerialNo());
        result.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
        result.setSessionKey(sessionKey);

        result.setCouponUpdateDAO(buildCouponUpdateDAO());

        return result;
    }

    // Unlike release and update, the coupon part here is computed from the request's amount and
    // promo code by buildCouponValidateDAO.
    private Object buildCouponValidateService(Object input) {
        CouponValidateServiceDAO dao = (CouponValidateServiceDAO) input;

        CouponValidateServiceDAO result = new CouponValidateServiceDAO();

        result.setServiceName(dao.getServiceName());
        result.setReaderSerialNo(dao.getReaderSerialNo());
        result.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
        result.setSessionKey(sessionKey);

        result.setCouponValidateDAO(buildCouponValidateDAO(dao));

        return result;
    }

    // Picks a random coupon type and prices it against the request amount. That amount must be an
    // integer string, and getCouponValidateDAO must be non-null. All arithmetic below uses whole
    // integers.
    private CouponValidateDAO buildCouponValidateDAO(Object input) {
        CouponValidateServiceDAO dao = (CouponValidateServiceDAO) input;

        String couponType;
        Long couponValue;
        String netAmount;
        String discountAmount;

        CouponValidateDAO result = new CouponValidateDAO();

        // SecureRandom picks the type, so two validations of the same amount can return different
        // coupons.
        SecureRandom random = new SecureRandom();
        int payAmount =  Integer.parseInt(dao.getCouponValidateDAO().getAmount());
        // Small amounts never get a fixed-amount coupon
        if(payAmount < 400){
            String[] couponTypes = {"PERCENTAGE", "FREE_ITEM"};
            int couponTypeIndex = random.nextInt(couponTypes.length);
            couponType = couponTypes[couponTypeIndex];
        } else {
            String[] couponTypes = {"AMOUNT", "PERCENTAGE", "FREE_ITEM"};
            int couponTypeIndex = random.nextInt(couponTypes.length);
            couponType = couponTypes[couponTypeIndex];
        }

        result.setTransactionId("A0020183030946090452");
        result.setMaxDiscountAmount("5000");
        result.setMinDiscountAmount("10");
        result.setPromoCode(dao.getCouponValidateDAO().getCouponCode());
        result.setCouponCode("9b6cf43b-c7e8-4e13-98bc-c97723ee80bb");
        result.setCouponType(couponType);
        result.setAmount(dao.getCouponValidateDAO().getAmount());

        switch (couponType) {
            // A fixed discount of 500, with the net amount floored at zero. Amount 1200 gives net
            // 700, while 450 gives net 0, and the discount still reports 500.
            case "AMOUNT":
                long amount = Long.parseLong(dao.getCouponValidateDAO().getAmount());
                result.setCouponValue("500");
                couponValue = Long.parseLong(String.valueOf(result.getCouponValue()));
                netAmount = String.valueOf((amount >= couponValue) ? amount - couponValue : 0L);
                discountAmount = String.valueOf(couponValue);

                result.setNetAmount(netAmount);
                result.setDiscountAmount(discountAmount);
                result.setRoundingAdjustment("1");
                break;
            // The value 5000 becomes 50 after the first integer division. Then 50 times the
            // amount, divided by 100, is half the amount rounded down: 1000 gives discount 500 and
            // net 500, and 999 gives discount 499 and net 500.
            case "PERCENTAGE":
                result.setCouponValue("5000");
                long amount1 = Long.parseLong(dao.getCouponValidateDAO().getAmount());
                long value = (Integer.parseInt(result.getCouponValue()) / 100) * amount1/100;
                long d = amount1 - value;
                netAmount = String.valueOf(d);
                discountAmount = String.valueOf(value);

                result.setNetAmount(netAmount);
                result.setDiscountAmount(discountAmount);
                result.setRoundingAdjustment("1");
                break;
            // No discount: the net amount equals the request amount, and the description names the
            // free item.
            case "FREE_ITEM":
                result.setDescription("Coffee Cup");
                result.setNetAmount(String.valueOf(dao.getCouponValidateDAO().getAmount()));
                result.setDiscountAmount("0");
                result.setRoundingAdjustment("0");
                break;
            default:
                break;
        }

        result.setQuestionCode("FPQ00001");
        result.setQuestion("How would you rate our service?");
        result.setAnswerType("RATING");

        // Double-brace initialization creates an anonymous ArrayList subclass that holds payment
        // options 00 and 01.
        List<String> paymentOptionList = new ArrayList<String>() {
            {
                add("00");
                add("01");
            }
        };

        result.setPaymentOptions(paymentOptionList);

        return result;
    }

    // A fixed update result with sendCoupon set to true and fixed coupon, user, link and SMS
    // fields.
    private CouponUpdateDAO buildCouponUpdateDAO() {
        CouponUpdateDAO result = new CouponUpdateDAO();

        result.setTransactionId("A0020183091758471510");
        result.setCouponCode("7957deb9-87ef-4668-ad5a-55c1a5a82a8b");
        result.setCouponUserId("7047bbe7-3048-4ad0-be83-f86cbd182fd9");
        result.setCouponType("PERCENTAGE");
        result.setCouponLink("links.example/coupon");
        result.setSendCoupon(true);
        result.setSmsAppId("<SMS_APP_ID>");
        result.setSmsAppPassword("<SMS_APP_PASSWORD>");

        return result;
    }

    // Begins an EMV payment. It clears what is left of the previous payment and stores this
    // request in payment, where buildPaymentResult reads the item description, reference, EPP and
    // recurring data. The response only echoes the session key and a status text.
    private Object startPayment(Object input) {
        resetPaymentState();

        PaymentDAO dao = (PaymentDAO) input;

        PaymentDAO result = new PaymentDAO();
        result.setSessionKey(sessionKey);
        result.setRequestStatus("Payment Transaction Started");
        this.payment = dao;

        return result;
    }

    // Ends an EMV payment with a status text and changes no state.
    private Object endPayment(Object input) {

        PaymentDAO result =  new PaymentDAO();
                result.setSessionKey(sessionKey);
                result.setRequestStatus("Payment Transaction Ended");

        return result;
    }

    // Echoes the failed-transaction upload. The hash is computed before the four reversal IDs are
    // set, so they are not part of it.
    private Object buildUploadFailTrx(Object input) {
        UploadFailTrxDAO inputDAO = (UploadFailTrxDAO) input;

        UploadFailTrxDAO result = new UploadFailTrxDAO();

        result.setUserID(inputDAO.getUserID());
        result.setUdid(inputDAO.getUdid());
        result.setServiceName(inputDAO.getServiceName());
        result.setReaderSerialNo(inputDAO.getReaderSerialNo());
        result.setReaderType(inputDAO.getReaderType());
        result.setSessionKey(this.sessionKey);
        result.setMD5Hash(SSMobileMPOSCoreUtil.getInstance().generateMD5(result));
        result.setSalesReversalTrxID(inputDAO.getSalesReversalTrxID());
        result.setVoidReversalTrxID(inputDAO.getVoidReversalTrxID());
        result.setRefundReversalTrxID(inputDAO.getRefundReversalTrxID());
        result.setSalesCompletionReversalTrxID(inputDAO.getSalesCompletionReversalTrxID());

        return result;
    }

    private Object encodedSample() {
        return "dmFyIHggPSAxMDA7eD14KjI7";
    }

    private Object changePin(Object input) {
        LoginModelDAO dao = (LoginModelDAO) input;

        LoginModelDAO result = new LoginModelDAO();
        result.setUserID(dao.getUserID());
        result.setUserPIN(dao.getUserPIN());
        result.setNewPIN(dao.getNewPIN());
        result.setActivationCode(dao.getActivationCode());

        return result;
    }

    // Settles the batch. It copies the totals and filed transactions into a new settlement record,
    // advances the settlement ID, pauses for 500 ms, then empties transactionsById and sets
    // totalAmount and transactionCount to zero. The record must be made before the clearing, or it
    // would be empty. The clearing sits after the try, so it also runs when the pause is
    // interrupted.
    private Object resetCreditSettlement(Object input) {
        CreditSettlementDAO dao = new CreditSettlementDAO();

        buildSettlementDetail();
        loginMode++;

        try {
            Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }
        transactionsById.clear();
        totalAmount = 0;
        transactionCount = 0;
        return dao;
    }

    // Voids a filed transaction by its ID. The response carries only the fixed text MD5Hash.
    private Object voidPayment(Object input) {
        VoidPaymentModelDAO dao = (VoidPaymentModelDAO) input;

        VoidPaymentModelDAO result = new VoidPaymentModelDAO();

        try {
            TransactionDetailDAO transactionDetailDAO = transactionsById.get(dao.getTransactionID());
            // Unknown transaction IDs are accepted without changing any totals
            if (transactionDetailDAO != null) {
                // A transaction already in status 106 moves to 107 and keeps its totals and void
                // flag. Any other status becomes 102, is marked not voidable, and is taken out of
                // totalAmount, amount2 and the count.
                if (transactionDetailDAO.getTransactionStatus() == 106) {
                    transactionDetailDAO.setTransactionStatus(107);
                } else {
                    transactionDetailDAO.setTransactionStatus(102);
                    transactionDetailDAO.setVoidAllowed(false);
                    // The authorized amount is subtracted from totalAmount and amount2, which are
                    // divided by 100 when reported. This keeps the totals consistent only if it is
                    // stored in the same minor units that were added.
                    totalAmount -= Double.parseDouble(transactionDetailDAO.getAmountAuthorized());
                    transactionCount--;
                    amount2 -= Double.parseDouble(transactionDetailDAO.getAmountAuthorized());
                }
                transactionsById.put(dao.getTransactionID(), transactionDetailDAO);
            }

            // The pause and the hash come after the status change. An interrupt therefore leaves
            // the void applied but returns a response without a hash.
            Thread.sleep(500);
            result.setMD5Hash("MD5Hash");
        } catch (InterruptedException ignored) {
        }

        return result;
    }

    private double currentAmount;

    // Quick-chip results keyed by transaction ID. buildPaymentResult reuses a stored result, with
    // its invoice, auth and trace numbers, when the final request names that ID. Entries are only
    // ever added.
    private HashMap<String, ApplicationResultDAO> applicationResultHashMap = new HashMap<>();
    private ApplicationResultDAO currentApplicationResult;
    private String bankIdentifierCode;


    // Returns five fixed notifications for any page request, echoing the paging fields and
    // reporting no further pages. A 500 ms pause comes before each of the last four, about 2 s in
    // all. The list is filled only after the fifth one is built, so an interrupt at any pause
    // returns an empty list.
    private Object buildNotificationList(Object request) {

        NotificationDAO notificationDAO1 = null;
        NotificationDAO notificationDAO2 = null;
        NotificationDAO notificationDAO3 = null;
        NotificationDAO notificationDAO4 = null;
        NotificationDAO notificationDAO5 = null;

        NotificationModelDAO responseModel = null;

        NotificationModelDAO notificationModelDAO = (NotificationModelDAO)request;

        responseModel = new NotificationModelDAO();
        responseModel.setItemsPerPage(notificationModelDAO.getItemsPerPage());
        responseModel.setPagingNo(notificationModelDAO.getPagingNo());

        responseModel.setHasMore(false);

        responseModel.setNotificationList(new ArrayList<>());

        try
        {
            notificationDAO1 = new NotificationDAO();
            notificationDAO1.setNotificationTypeId(SSMobileCoreEnumType.NotificationType.NotificationTypeUpdates.getId());
            notificationDAO1.setNotificationDateTimeMilis(String.valueOf(System.currentTimeMillis()));
            notificationDAO1.setNotificationTitle("Demopay MPOS App is updated!");
            notificationDAO1.setNotificationMessage("Lorem ipsum dolor sit amet, nisl duis adipisci eum ea, sonet iracundia sea ea. Ne vim urbanitas accommodare. Pro tempor persius discere at. ");

            Map <String, String> dataMap1 = new HashMap<>();
            dataMap1.put("MSG_TYPE", "Push_Notification");
            notificationDAO1.setData(dataMap1);

            Thread.sleep(500);
            notificationDAO2 = new NotificationDAO();
            notificationDAO2.setNotificationTypeId(SSMobileCoreEnumType.NotificationType.NotificationTypeAccountActions.getId());
            notificationDAO2.setNotificationDateTimeMilis(String.valueOf(System.currentTimeMillis()));
            notificationDAO2.setNotificationTitle("Welcome to Demopay MPOS App!");
            notificationDAO2.setNotificationMessage(
                    "To help us explain how lifecycles work, we’ve defined a series of scenarios according to the components that…  If you’re an Android developer you probably remember, with no small amount of nostalgia, the first time you…");


            Map <String, String> dataMap2 = new HashMap<>();
            dataMap2.put("MSG_TYPE", "Push_Notification");
            notificationDAO2.setData(dataMap2);

            Thread.sleep(500);
            notificationDAO3 = new NotificationDAO();
            notificationDAO3.setNotificationTypeId(SSMobileCoreEnumType.NotificationType.NotificationTypeTransaction.getId());

            // The current time is only a fallback. The parsed fixed time replaces it, and if
            // parsing fails the current time stays.
            notificationDAO3.setNotificationDateTimeMilis(String.valueOf(System.currentTimeMillis()));
            SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
            try {
                Date date = format.parse( "Mon Apr 22 16:08:28 GMT+05:30 2019" );
                notificationDAO3.setNotificationDateTimeMilis(String.valueOf(date.getTime()));
            } catch (ParseException pe) {
                // Invalid date was entered
            }


            notificationDAO3.setNotificationTitle("Your account is now activated!");
            notificationDAO3.setNotificationMessage("Welcome to Demopay MPOS App! Now you’re all set to start receiving payment, and get updated with our latest offers. promotions and important notifications from Demopay.");


            Map <String, String> dataMap3 = new HashMap<>();
            dataMap3.put("MSG_TYPE", "Push_Notification");
            notificationDAO3.setData(dataMap3);


            Thread.sleep(500);
            notificationDAO4 = new NotificationDAO();
            notificationDAO4.setNotificationTypeId(SSMobileCoreEnumType.NotificationType.NotificationTypeTransaction.getId());

            notificationDAO4.setNotificationDateTimeMilis(String.valueOf(System.currentTimeMillis()));
            SimpleDateFormat format4 = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
            try {
                Date date4 = format4.parse( "Fri Apr 26 10:38:28 GMT+05:30 2019" );
                notificationDAO4.setNotificationDateTimeMilis(String.valueOf(date4.getTime()));
            } catch (ParseException pe) {
                // Invalid date was entered
            }

            notificationDAO4.setNotificationTitle("QR Payment");
            notificationDAO4.setNotificationMessage("Transaction No: ****1234 \nFailed to receive RM 12.00.");

            Map <String, String> dataMap4 = new HashMap<>();
            // The last two notifications share one QR ID and differ only in their status value and
            // message text.
            dataMap4.put("status", "251");
            dataMap4.put("MSG_TYPE", "QR_PAYMENT");
            dataMap4.put("qrId", "0000000000001561961184786");
            notificationDAO4.setData(dataMap4);

            Thread.sleep(500);
            notificationDAO5 = new NotificationDAO();
            notificationDAO5.setNotificationTypeId(SSMobileCoreEnumType.NotificationType.NotificationTypeTransaction.getId());
            notificationDAO5.setNotificationDateTimeMilis(String.valueOf(System.currentTimeMillis()));
            SimpleDateFormat format5 = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
            try {
                Date date5 = format5.parse( "Fri Apr 26 10:38:28 GMT+05:30 2019" );
                notificationDAO5.setNotificationDateTimeMilis(String.valueOf(date5.getTime()));
            } catch (ParseException pe) {
                // Invalid date was entered
            }



            notificationDAO5.setNotificationTitle("QR Payment");
            notificationDAO5.setNotificationMessage("Transaction No: ****1234 \nYou have received a payment of RM 12.00.");


            Map <String, String> dataMap5 = new HashMap<>();
            dataMap5.put("status", "100");
            dataMap5.put("MSG_TYPE", "QR_PAYMENT");
            dataMap5.put("qrId", "0000000000001561961184786");
            notificationDAO5.setData(dataMap5);


            responseModel.getNotificationList().add(notificationDAO1);
            responseModel.getNotificationList().add(notificationDAO2);
            responseModel.getNotificationList().add(notificationDAO3);
            responseModel.getNotificationList().add(notificationDAO4);
            responseModel.getNotificationList().add(notificationDAO5);
        }
        catch (InterruptedException interruptedException)
        {
        }

        return responseModel;
    }

    // Builds the host answer for EMV continue and reader-kernel result requests. It fills an
    // application result from a card read and applies the amount, transaction ID and signature
    // rules. It then builds a TransactionDetailDAO that becomes currentTransaction, which the
    // confirm step files. At the end it advances invoiceCounter and clears payment, readerKernel
    // and magStripePayment.
    private Object buildPaymentResult(Object request) {

        currentApplicationResult = null;
        PaymentDAO paymentDAO = (PaymentDAO) request;

        PaymentDAO paymentResult = new PaymentDAO();

        paymentResult.setSessionKey(sessionKey);

        //Check QR transactionID
        paymentResult.setType("APP_RESULT");
        // The echoed ID is overwritten near the end by the result's transaction request ID.
        if(paymentDAO.getTransactionID() != null) {
            paymentResult.setTransactionID(paymentDAO.getTransactionID());
        }

        //Check EPP to show Multi MID
        if(!paymentDAO.isRewardPointBalanceInquiry() && SSMobileCoreEnumType.PaymentModeType.fromModeId(paymentDAO.getPaymentModeId()) ==
                SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardInstallmentPayment && paymentDAO.getSelectedEppTierPlanCode() == null) {

            // The selection step still carries the approval result built below, so the caller
            // receives both the terminal list and an app result.
            paymentResult.setType("MID_SELECTION");

            terminalList = new ArrayList<>();
            // Terminal i gets merchant ID 090900009 followed by i+3, and tiers with plan code
            // BLN_11 followed by j and i, and term (i+j+1)*3. Terminal 0 gets BLN_1100 for 3 and
            // BLN_1110 for 6; terminal 2 gets BLN_1102 for 9 and BLN_1112 for 12.
            for(int i = 0; i < 3; i++) {

                AppTerminalDAO appTerminalDAO = new AppTerminalDAO();
                ArrayList<EppTierDAO> eppTierDAOS = new ArrayList<>();
                for(int j = 0; j < 2; j++) {
                    EppTierDAO eppTierDAO = new EppTierDAO();
                    eppTierDAO.setPlanCode("BLN_11"+j+i);
                    eppTierDAO.setTerm((j+i+1)*3);

                    eppTierDAOS.add(eppTierDAO);
                }

                appTerminalDAO.setEppTierList(eppTierDAOS);
                appTerminalDAO.setMerchantID("090900009"+(i+3));
                appTerminalDAO.setTerminalID("00000001");
                appTerminalDAO.setApplicationName("VISA_MASTER_"+i);
                appTerminalDAO.setApplicationDescription("Visa Master "+i);

                terminalList.add(appTerminalDAO);
            }

            paymentResult.setApplicationList(terminalList);
        }

        ApplicationResultDAO applicationResultDAO = new ApplicationResultDAO();

        // A result stored by the quick-chip step under this transaction ID is reused, so its
        // invoice, auth and trace numbers survive. Its status is replaced just below.
        if(applicationResultHashMap.get(paymentDAO.getTransactionID()) != null) {
            applicationResultDAO = applicationResultHashMap.get(paymentDAO.getTransactionID());
        }

        applicationResultDAO.setStatus(new StatusDAO());

        // Card info comes from the reader kernel result or from a card read
        CreditCardInfoVO creditCardInfoVO ;

        // Card data comes from the reader singleton only when this run is a reader kernel result.
        // Every other service type reads the card for the request amount.
        if(currentServiceType != CoreServiceType.CoreServiceTypePaymentReaderKernelResult) {
            // readCard receives the request amount. If either source gives a null or empty PAN,
            // the fixed sample card below is used.
            creditCardInfoVO = CreditCardHandler.getInstance().readCard(paymentDAO.getAmount());
        } else {
            creditCardInfoVO = ReaderHandler.getInstance().getCreditCardInfoVO();
        }

        boolean isDummyCard = creditCardInfoVO == null || creditCardInfoVO.getPrimaryAcctNo() == null || creditCardInfoVO.getPrimaryAcctNo().length() <= 0;


        // Refunds get status 106 with the message Refunded, and everything else gets 100 Approved.
        // The stored record's status follows the same split, plus 122 for pre-auth.
        if(paymentDAO.isRefund()) {
            applicationResultDAO.getStatus().setCode(String.valueOf(106));
            applicationResultDAO.getStatus().setMessage("Refunded");
        } else {
            applicationResultDAO.getStatus().setCode(String.valueOf(100));
            applicationResultDAO.getStatus().setMessage("Approved");
        }

        if(!isDummyCard) {

            applicationResultDAO.setPan(StringFormatUtil.formatCardNo(creditCardInfoVO.getPrimaryAcctNo(), 0, 4, '*'));
            applicationResultDAO.setCustomPan(StringFormatUtil.formatCardNo(creditCardInfoVO.getPrimaryAcctNo(), 4, 4, '*'));

            applicationResultDAO.setCardHolderName(creditCardInfoVO.getCardHolderName());
            applicationResultDAO.setApplicationLabel(creditCardInfoVO.getApplicationLabel());
            applicationResultDAO.setAidICC(creditCardInfoVO.getAidICC());

            // A card type supplied by the reader is parsed as an integer. Otherwise it is derived
            // from the PAN and label by detectCardType.
            if(creditCardInfoVO.getCardType() != null) {
                applicationResultDAO.setCardType(Integer.parseInt(creditCardInfoVO.getCardType()));
            } else {
                applicationResultDAO.setCardType(detectCardType(creditCardInfoVO.getPrimaryAcctNo(), creditCardInfoVO.getApplicationLabel()));
            }




            //Detect MCCS cards by their application label
            if(applicationResultDAO.getApplicationLabel().toLowerCase().contains("mccs")) {
                applicationResultDAO.setApplicationLabel(CardType.CardTypeMccs.getName());
                applicationResultDAO.setCardType(CardType.CardTypeMccs.getId());
            }
        } else {
            applicationResultDAO.setPan("************6014");
            applicationResultDAO.setCustomPan("492159******6014");
            applicationResultDAO.setCardHolderName("Alex Sample");
            applicationResultDAO.setApplicationLabel("Visa");
            applicationResultDAO.setAidICC("A0000000031010");
            applicationResultDAO.setCardType(0);
        }

        //Amount authorized
        applicationResultDAO.setAmountAuthorized(paymentDAO.getAmount());
        // For quick chip, a final amount, when present, replaces the request amount as the
        // authorized amount.
        if(paymentDAO.isQuickChip() && paymentDAO.getFinalAmount() != null) {
            applicationResultDAO.setAmountAuthorized(paymentDAO.getFinalAmount());
        }
        applicationResultDAO.setAmountTip(paymentDAO.getAmountTip());
        applicationResultDAO.setAmountCashOut(paymentDAO.getAmountCashOut());
        applicationResultDAO.setAmountSurcharge(paymentDAO.getAmountSurcharge());

        // Set current date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", Locale.ENGLISH);
        String strCurrentDate = simpleDateFormat.format(new Date());

        String transactionId = "";

        //Reuse the original transaction ID when one is given
        if(paymentDAO.getOriginalTransactionId() != null && paymentDAO.getOriginalTransactionId().length() > 0) {
            transactionId = paymentDAO.getOriginalTransactionId();
            applicationResultDAO.setTransactionRequestID(transactionId);
        } else if(paymentDAO.getTransactionID() == null) {

            // With no original and no request transaction ID, a new ID is made from terminal ID,
            // ddMMyy date and six-digit counter, and invoice, auth code, trace and reference are
            // filled. A request that carries its own ID keeps it and leaves those numbers as they
            // are in the result.
            if(applicationResultHashMap.get(paymentDAO.getTransactionID()) == null) {
                applicationResultDAO.setInvoiceNumber(String.format(Locale.ENGLISH, "%06d", invoiceCounter));
                applicationResultDAO.setAuthCode(String.format(Locale.ENGLISH, "%06d", (int) (((Math.random() * Math.pow(2, 32)) % 999999) + 1)));
                applicationResultDAO.setTraceNo(String.format(Locale.ENGLISH, "%06d", invoiceCounter));
                applicationResultDAO.setReferenceNumber(paymentDAO.getReferenceNo());
                transactionId = String.format(Locale.ENGLISH, "%s%s%06d", SSMobileMPOSCoreUserDataHandler.getInstance().getTerminalID(), strCurrentDate, invoiceCounter);
            }
            else {
                transactionId = String.format(Locale.ENGLISH, "%s%s%06d", SSMobileMPOSCoreUserDataHandler.getInstance().getTerminalID(), strCurrentDate, invoiceCounter);
            }
            applicationResultDAO.setTransactionRequestID(transactionId);
        } else {
            transactionId = paymentDAO.getTransactionID();
            applicationResultDAO.setTransactionRequestID(transactionId);
        }


        //Signature requirement follows the kernel CVM type
        if(currentServiceType == CoreServiceType.CoreServiceTypePaymentReaderKernelResult && readerKernel != null) {
            applicationResultDAO.setSignRequired(false); //Sign required
            // Contactless: CVM type 01 needs a signature. Contact: on-board CVM type 0 or 3 needs
            // one. All other service types, or a missing readerKernel, need no signature.
            if(contactless) {
                if (readerKernel.getContactlessCVMType().equalsIgnoreCase("01")) {
                    applicationResultDAO.setSignRequired(true);
                }
            } else if(readerKernel.getOnBoardKernelCvmType() == 0 || readerKernel.getOnBoardKernelCvmType() == 3) {
                applicationResultDAO.setSignRequired(true);
            }

        } else {
            applicationResultDAO.setSignRequired(false); //Sign required
        }

        //For Union Pay
        if(payment != null && payment.isUnionPay()) {
            // The stored payment's flag is checked first, then the kernel's. Either one replaces
            // any card type found above with CardTypeUnionPay.
            applicationResultDAO.setCardType(CardType.CardTypeUnionPay.getId());
        } else if(readerKernel != null && readerKernel.isUnionPay()) {
            applicationResultDAO.setCardType(CardType.CardTypeUnionPay.getId());
        }


        // Balance inquiries add a fixed available-points figure and still carry the approval
        // result.
        if(paymentDAO.isRewardPointBalanceInquiry()) {

            paymentResult.setRewardPointBalanceInquiry(true);
            paymentResult.setRewardPointTransaction(new RewardPointTransactionDAO());
            paymentResult.getRewardPointTransaction().setAvailablePoints("9,000,000");

        }

        paymentResult.setAppResult(applicationResultDAO);

        paymentResult.setTransactionID(applicationResultDAO.getTransactionRequestID());

        currentApplicationResult = applicationResultDAO;

        //Transaction Detail
        TransactionDetailDAO selectedTransactionDetailDAO = new TransactionDetailDAO();
        if(paymentDAO.isRefund()) {
            selectedTransactionDetailDAO.setTransactionStatus(106);

        } else if(paymentDAO.isPreAuth()) {
            selectedTransactionDetailDAO.setTransactionStatus(122);
            selectedTransactionDetailDAO.setPreAuth(true);
        } else {
            selectedTransactionDetailDAO.setTransactionStatus(100);
        }

        selectedTransactionDetailDAO.setAmountAuthorized(applicationResultDAO.getAmountAuthorized());
        selectedTransactionDetailDAO.setAmountTip(applicationResultDAO.getAmountTip());

        selectedTransactionDetailDAO.setAmountSurcharge(applicationResultDAO.getAmountSurcharge());
        selectedTransactionDetailDAO.setAmountCashOutFee(applicationResultDAO.getAmountCashOutFee());
        selectedTransactionDetailDAO.setAmountCashOut(applicationResultDAO.getAmountCashOut());

        selectedTransactionDetailDAO.setApplicationLabel(applicationResultDAO.getApplicationLabel());
        selectedTransactionDetailDAO.setCardType(String.valueOf(applicationResultDAO.getCardType()));
        selectedTransactionDetailDAO.setMaskedPAN(applicationResultDAO.getPan());
        selectedTransactionDetailDAO.setCustomMaskedPAN(applicationResultDAO.getCustomPan());
        selectedTransactionDetailDAO.setCardHolderName(applicationResultDAO.getCardHolderName());
        // Item description and reference come from whichever request is stored, the EMV payment
        // before the reader kernel.
        if(payment != null) {
            selectedTransactionDetailDAO.setItemDescription(payment.getItemDesc());
            if(payment.getReferenceNo() != null && payment.getReferenceNo().length() > 0) {
                selectedTransactionDetailDAO.setReferenceNo(payment.getReferenceNo());
            }
        } else if(readerKernel != null) {
            selectedTransactionDetailDAO.setItemDescription(readerKernel.getItemDesc());
            if(readerKernel.getReferenceNo() != null && readerKernel.getReferenceNo().length() > 0) {
                selectedTransactionDetailDAO.setReferenceNo(readerKernel.getReferenceNo());
            }
        }

        SimpleDateFormat simpleDateFormatForDate = new SimpleDateFormat(CoreInitializer.getCoreConfiguration().DATETIME_FORMAT(), Locale.ENGLISH);
        String strCurrentForDate = simpleDateFormatForDate.format(new Date());

        selectedTransactionDetailDAO.setTransactionDate(strCurrentForDate);
        SimpleDateFormat simpleDateFormatForTime = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);
        String strCurrentForTime = simpleDateFormatForTime.format(new Date());

        selectedTransactionDetailDAO.setTransactionTime(strCurrentForTime);

        selectedTransactionDetailDAO.setTransactionDateTimeMilis(String.valueOf(System.currentTimeMillis()));

        selectedTransactionDetailDAO.setTransactionID(applicationResultDAO.getTransactionRequestID());

        selectedTransactionDetailDAO.setInvoiceNumber(applicationResultDAO.getInvoiceNumber());
        selectedTransactionDetailDAO.setApprovalCode(applicationResultDAO.getAuthCode());

        selectedTransactionDetailDAO.setBatchNo(String.format(Locale.ENGLISH, "%06d", batchNumber));

        selectedTransactionDetailDAO.setTraceNo(applicationResultDAO.getTraceNo());

        // The EPP package, the kernel's before the payment's, gets fixed final and first-tier
        // amounts written into it. This changes the stored request's own package object, and its
        // tier list needs at least one entry.
        if(payment != null && payment.getEppPackage() != null || readerKernel != null && readerKernel.getEppPackage() != null) {
            EppPackageDAO eppPackage = readerKernel != null && readerKernel.getEppPackage() != null ? readerKernel.getEppPackage() : payment.getEppPackage();
            eppPackage.setFinalPaymentAmount("111.13");
            eppPackage.getEppTierList().get(0).setInstallAmount("111.11");
            selectedTransactionDetailDAO.setEppPackage(eppPackage);
            selectedTransactionDetailDAO.setEPP(true);
            paymentResult.setEppPackage(eppPackage);
        }

        // Recurring payments are filed under the recurring MID, with the frequency in referenceId
        // and a duration that defaults to 0. getRecurringPaymentDAO must be non-null in this mode.
        if(payment != null && SSMobileCoreEnumType.PaymentModeType.fromModeId(payment.getPaymentModeId()) == SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardRecurringPayment) {
            AppTerminalDAO appTerminalDAO = new AppTerminalDAO();
            appTerminalDAO.setMerchantID(payment.getRecurringPaymentDAO().getRecurringMid());
            selectedTransactionDetailDAO.setApplication(appTerminalDAO);
            selectedTransactionDetailDAO.setReferenceId(payment.getRecurringPaymentDAO().getFrequency());
            selectedTransactionDetailDAO.setDuration( payment.getRecurringPaymentDAO().getDuration() != null && payment.getRecurringPaymentDAO().getDuration().length() > 0 ? payment.getRecurringPaymentDAO().getDuration() : "0");
        }

        // Any other record is filed under the fixed default merchant and terminal pair.
        if(selectedTransactionDetailDAO.getApplication() == null) {
            AppTerminalDAO appTerminalDAO = new AppTerminalDAO();
            appTerminalDAO.setMerchantID("0909000093");
            appTerminalDAO.setTerminalID("00000001");
            selectedTransactionDetailDAO.setApplication(appTerminalDAO);
        }

        // The payment mode comes from CoreApplicationVO, not from the request. The confirm step's
        // void check therefore follows the mode the app currently holds.
        selectedTransactionDetailDAO.setPaymentModeId(CoreApplicationVO.getInstance().getPaymentModeID());

        // The request's reference replaces the one copied from payment or readerKernel above, even
        // when it is null; in that case the trace number is used instead.
        selectedTransactionDetailDAO.setReferenceNo(paymentDAO.getReferenceNo());

        if(selectedTransactionDetailDAO.getReferenceNo() == null) {
            selectedTransactionDetailDAO.setReferenceNo(applicationResultDAO.getTraceNo());
        }

        // Held for buildConfirmPaymentRequest, which files it and counts it. Nothing is added to
        // the totals here.
        currentTransaction = selectedTransactionDetailDAO;

        invoiceCounter++;
        payment = null;
        readerKernel = null;
        magStripePayment = null;

        return paymentResult;
    }
    private TransactionDetailDAO transactionDetail;
    private boolean processing = false;
    private boolean cancelled;

    // Returns the fixed login parameter list, each code paired with a value string. The order
    // follows the code groups listed below, not numeric order, so 126 comes before 125 and 185
    // sits among the 130s.
    private List<ParameterDAO> buildDefaultParameters()
    {
        List<ParameterDAO> listParameters = new ArrayList<ParameterDAO>();
        ParameterDAO paramDao;

        // 101
        paramDao = new ParameterDAO();
        paramDao.setParamCode("101");
        paramDao.setParamValue("60000");
        listParameters.add(paramDao);

        // 120
        paramDao = new ParameterDAO();
        paramDao.setParamCode("120");
        paramDao.setParamValue("MPOS ABC");
        listParameters.add(paramDao);

        // 121
        paramDao = new ParameterDAO();
        paramDao.setParamCode("121");
        paramDao.setParamValue("0909000093");
        listParameters.add(paramDao);

        // 122, 123, 124, 126, 125, 127, 128, 129, 130, 131, 132, 133, 134, 185, 136,
        // 137, 138, 139, 140, 141, 142, 143, 144
        // 152, 179, 191, 193
        // 145, 151, 153, 183, 184, 194, 196, 197, 198, 199, 200

        paramDao = new ParameterDAO();
        paramDao.setParamCode("122");
        paramDao.setParamValue("3");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("123");
        paramDao.setParamValue("3");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("124");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("126");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("125");
        paramDao.setParamValue("1.0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("127");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("128");
        paramDao.setParamValue("7826546255");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("129");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("130");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("131");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("132");
        paramDao.setParamValue("70000");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("133");
        paramDao.setParamValue("30000");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("134");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("185");
        paramDao.setParamValue("60000");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("136");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("137");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("138");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("139");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("140");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("141");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("142");
        paramDao.setParamValue("200000");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("143");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("144");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("152");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("179");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("191");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("193");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("145");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("151");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("153");
        paramDao.setParamValue("9999999");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("183");
        paramDao.setParamValue("9999999");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("184");
        paramDao.setParamValue("9999999");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("194");
        paramDao.setParamValue("5000000");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("196");
        paramDao.setParamValue("1");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("197");
        paramDao.setParamValue("1,2,3,4,5");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("198");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("199");
        paramDao.setParamValue("20000");
        listParameters.add(paramDao);

        paramDao = new ParameterDAO();
        paramDao.setParamCode("200");
        paramDao.setParamValue("0");
        listParameters.add(paramDao);

        return listParameters;
    }

    // Answers a bizcard or balance-check swipe with a CVM_PIN_VERIFICATION step instead of an
    // approval. The PIN prompt carries the request amount and tip, a fixed sample card, and
    // transaction request ID 123. The approval comes later from submitSignature.
    private Object buildPinVerificationPayment(Object requestObject)
    {
        PaymentMagStripeDAO	payment;
        PaymentMagStripeDAO paymentResult;
        PinVerificationDAO pinVerification;

        payment			= (PaymentMagStripeDAO)requestObject;
        paymentResult	= new PaymentMagStripeDAO();

        paymentResult.setType("CVM_PIN_VERIFICATION");
        paymentResult.setTransactionRequestID("123");

        pinVerification = new PinVerificationDAO();
        pinVerification.setAmountAuthorized(payment.getAmount());
        pinVerification.setAmountTip(payment.getAmountTip());
        pinVerification.setPinVerificationHadError(false);
        pinVerification.setPinVerificationTimeout(0);
        pinVerification.setPinVerificationTryCounter(10);
        pinVerification.setPinVerificationType(-2);

        pinVerification.setPan("492159******6014");
        pinVerification.setCardHolderName("Jane Sample");
        pinVerification.setApplicationLabel("Visa");

        paymentResult.setPinVerification(pinVerification);

        return paymentResult;
    }

    // Pinless SSO: issues the fixed token for the request's user ID and saves it through
    // storeSsoToken before returning. buildSsoTokenByUserPin does the same and also echoes the
    // PIN.
    private Object buildSsoTokenByUserId(Object requestObject)
    {
        GetSSOTokenModelDAO     ssoTokenRequest;
        GetSSOTokenModelDAO     ssoTokenResult;

        ssoTokenRequest = (GetSSOTokenModelDAO)requestObject;
        ssoTokenResult  = new GetSSOTokenModelDAO();
        ssoTokenResult.setUserID(ssoTokenRequest.getUserID());
        ssoTokenResult.setSsoToken("ABCDE12345");

        this.storeSsoToken(ssoTokenResult);

        return ssoTokenResult;
    }

    // Checks a magstripe swipe and, if it is accepted, builds the result. It clears appResult so
    // that a later submitSignature takes the magstripe branch. Two checks return only an error: a
    // bizcard payment or balance check on a reader without Bluetooth support (9001), and a chip
    // card swiped while fallback is enabled but the request is not a fallback (8103).
    private Object processMagStripePayment(Object requestObject)
    {
        PaymentMagStripeDAO				magStripePayment;
        BaseServiceDAO                  response;

        this.appResult = null;
        magStripePayment   = (PaymentMagStripeDAO)requestObject;
        response           = new PaymentMagStripeDAO();

        // A parse result of null skips the chip-card check below, and the swipe is then accepted.
        CreditCardInfoVO cardInfo = CreditCardHandler.getInstance().parseMagStripeData(magStripePayment.getMagstripeData());
        if (((magStripePayment.isBizcardPayment()) || (this.currentServiceType == CoreServiceType.CoreServiceTypeCheckBalance)) &&
            (!ReaderHandler.getInstance().isReaderSupportFeature(EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeBluetooth)))) {
            response.setError(new BaseServiceErrorDAO());
            response.getError().setCode("9001");
            response.getError().setMessage("Reader does not support PIN.");
        }
        else if (cardInfo != null) {
            // Service codes starting with 2 or 6 mark a chip card, which must go through EMV
            String serviceCode = (String) cardInfo.getDictTrack2().get("SERVICE_CODE");
            // Balance checks, bizcard payments and declared fallbacks skip this check. The service
            // code must be present and non-empty. A service code starting with 2 is rejected with
            // 8103 when the swipe is not a fallback.
            if ((this.currentServiceType != CoreServiceType.CoreServiceTypeCheckBalance) && (!magStripePayment.isBizcardPayment())
                    && (MposSessionData.getSessionData().isFallBackEnabled()) && (!magStripePayment.isFallback())
                    && ((serviceCode.charAt(0) == '2') || (serviceCode.charAt(0) == '6'))) {
                response.setError(new BaseServiceErrorDAO());
                response.getError().setCode("8103");
                response.getError().setMessage("Magstripe not permitted.\nPlease perform EMV transaction.");
            }
        }

        if (response.getError() != null) {
            return response;
        }
        else {
            // Must be stored before building the result, because buildMagStripePaymentResult reads this
            // field for the reference number, the reward-point original amount and the approved
            // result.
            this.magStripePayment = magStripePayment;
            return this.buildMagStripePaymentResult(magStripePayment);
        }
    }

    // Builds the login payment methods: a card method with one-time, refund and cash-out modes,
    // plus void only when the identifier is NTTD, and a QR method with one mode listing every
    // QRType. The QR mode gets a value and a type list but no mode ID.
    private List<PaymentMethodDAO> buildPaymentMethods()
    {
        List<PaymentMethodDAO> listPaymentMethods;
        PaymentMethodDAO paymentMethod;
        List<PaymentModeDAO> listPaymentModes;
        PaymentModeDAO paymentMode;
        List<QRTypeDAO> listQRTypes;
        QRTypeDAO qrType;

        listPaymentModes = new ArrayList<PaymentModeDAO>();

        // Card One-Time Payment
        paymentMode = new PaymentModeDAO();
        paymentMode.setPaymentModeId(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardOneTimePayment.getModeId());
        paymentMode.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardOneTimePayment.getModeValue());
        listPaymentModes.add(paymentMode);

        // Card Refund Payment
        paymentMode = new PaymentModeDAO();
        paymentMode.setPaymentModeId(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardRefundPayment.getModeId());
        paymentMode.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardRefundPayment.getModeValue());
        listPaymentModes.add(paymentMode);

        // Cash Out
        paymentMode = new PaymentModeDAO();
        paymentMode.setPaymentModeId(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardCashOut.getModeId());
        paymentMode.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardCashOut.getModeValue());
        listPaymentModes.add(paymentMode);



        // NTTD Payment Mode
        if (MposIdentifierType.MPOSIdentifierNTTD.getIdentifier() == CoreInitializer.getCoreConfiguration().APPLICATION_IDENTIFIER())
        {
            // Void Payment
            paymentMode = new PaymentModeDAO();
            paymentMode.setPaymentModeId(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment.getModeId());
            paymentMode.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment.getModeValue());
            listPaymentModes.add(paymentMode);
        }


        listQRTypes = new ArrayList<QRTypeDAO>();
        // One QRTypeDAO is made for each QRType constant, so adding a constant adds an entry here.
        for (QRType qrTypeValue : QRType.values()) {
            qrType = new QRTypeDAO();
            qrType.setPaymentModeId(qrTypeValue.getPaymentModeId());
            qrType.setQrType(qrTypeValue.getQRType());
            listQRTypes.add(qrType);
        }

        paymentMode = new PaymentModeDAO();
        paymentMode.setQrTypeList(listQRTypes);
        paymentMode.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeQROneTimePayment.getModeValue());
        List<PaymentModeDAO> listQRPayment = new ArrayList<PaymentModeDAO>();
        listQRPayment.add(paymentMode);

        paymentMethod = new PaymentMethodDAO();
        paymentMethod.setPaymentMethodValue(SSMobileCoreEnumType.PaymentMethodType.PaymentMethodTypeCardPayment.getTypeName());
        paymentMethod.setPaymentModeList(listPaymentModes);
        
        PaymentMethodDAO qrPaymentMethod = new PaymentMethodDAO();
        qrPaymentMethod.setPaymentMethodValue(SSMobileCoreEnumType.PaymentMethodType.PaymentMethodTypeQRPayment.getTypeName());
        qrPaymentMethod.setPaymentModeList(listQRPayment);
        
        listPaymentMethods = new ArrayList<PaymentMethodDAO>();
        listPaymentMethods.add(paymentMethod);
        listPaymentMethods.add(qrPaymentMethod);

        return listPaymentMethods;
    }

    // Chooses the next magstripe step: a PIN prompt for bizcard and balance check, a points
    // balance, a MID selection for installments without a plan, a reward-point choice, or an
    // approval. The reference number, the reward original amount and the approval come from
    // this.magStripePayment, not from the request. On a continue call, the stored swipe therefore
    // supplies them.
    private Object buildMagStripePaymentResult(Object requestObject)
    {
        PaymentMagStripeDAO        paymentRequest;
        PaymentMagStripeDAO        paymentResult;
        PaymentModeType 	        paymentModeType;

        paymentRequest  = (PaymentMagStripeDAO)requestObject;
        paymentResult   = new PaymentMagStripeDAO();

        if ((paymentRequest.isBizcardPayment()) || (this.currentServiceType == CoreServiceType.CoreServiceTypeCheckBalance)) {
            paymentResult = (PaymentMagStripeDAO)this.buildPinVerificationPayment(paymentRequest);
        }
        else if (paymentRequest.isRewardPointBalanceInquiry())
        {
            paymentResult.setRewardPointBalanceInquiry(true);
            paymentResult.setRewardPointTransaction(new RewardPointTransactionDAO());
            paymentResult.getRewardPointTransaction().setAvailablePoints("9,000,000");
            paymentResult.setType("APP_RESULT");
        }
        else
        {
            paymentModeType = PaymentModeType.fromModeId(paymentRequest.getPaymentModeId());
            if ((paymentModeType == PaymentModeType.PaymentModeTypeCardInstallmentPayment) && (paymentRequest.getSelectedEppTierPlanCode() == null))
            {
                paymentResult.setType("MID_SELECTION");
                this.terminalList = new ArrayList<AppTerminalDAO>();

                for (int i = 0; i < 3; i++)
                {
                    AppTerminalDAO appTerminal = new AppTerminalDAO();
                    ArrayList<EppTierDAO> listTier = new ArrayList<EppTierDAO>();
                    String planCode;
                    int term;

                    for (int j = 0; j < 2; j++)
                    {
                        EppTierDAO eppTier = new EppTierDAO();
                        planCode = "BLN_11" + j + i;
                        term = (i + j + 1) * 3;
                        eppTier.setPlanCode(planCode);
                        eppTier.setTerm(term);
                        listTier.add(eppTier);
                    }
                    appTerminal.setEppTierList(listTier);
                    appTerminal.setMerchantID("090900009" + (i + 3));
                    appTerminal.setTerminalID("00000001");
                    appTerminal.setApplicationName("VISA_MASTER_" + i);
                    appTerminal.setApplicationDescription("Visa Master " + i);

                    this.terminalList.add(appTerminal);
                }
                paymentResult.setApplicationList(this.terminalList);
            }
            else if ((this.rewardPointSelection) && ((paymentRequest.getType() == null) || ((paymentRequest.getType() != null) && (!paymentRequest.getType().equals("REWARD_POINT_SELECTION")))))
            {
                // Reached only while rewardPointSelection is true and the request is not already
                // the REWARD_POINT_SELECTION reply. The second pass therefore goes on to
                // APP_RESULT.
                paymentResult.setType("REWARD_POINT_SELECTION");
                this.rewardPointTransaction.setOriginalAmount(this.magStripePayment.getAmount());
                paymentResult.setRewardPointTransaction(this.rewardPointTransaction);
            }
            else
            {
                paymentResult.setType("APP_RESULT");
            }
        }

        paymentResult.setUserID(paymentRequest.getUserID());
        paymentResult.setUdid(paymentRequest.getUdid());
        paymentResult.setServiceName(paymentRequest.getServiceName());
        paymentResult.setReaderSerialNo(paymentRequest.getReaderSerialNo());
        // The reader type comes from the connected reader, unlike the coupon and logon builders,
        // which report the ReaderHandlerTypeBluepad value.
        paymentResult.setReaderType(ReaderHandler.getInstance().getReaderType().getReaderTypeValue());
        paymentResult.setSessionKey(this.sessionKey);
        paymentResult.setReferenceNo(this.magStripePayment.getReferenceNo());

        // Only an approval step, typed APP_RESULT or untyped, gets an app result.
        // approveMagStripePayment also writes the transaction IDs onto paymentResult and holds the
        // transaction for confirmation.
        if ((paymentResult.getType() == null) || (paymentResult.getType().length() == 0) || (paymentResult.getType().equals("APP_RESULT")))
        {
            paymentResult.setAppResult(this.approveMagStripePayment(this.magStripePayment, paymentResult));
        }

        return paymentResult;
    }

    private Object buildSsoTokenByUserPin(Object requestObject)
    {
        GetSSOTokenModelDAO ssoTokenRequest;
        GetSSOTokenModelDAO ssoTokenResult;

        ssoTokenRequest = (GetSSOTokenModelDAO)requestObject;
        ssoTokenResult = new GetSSOTokenModelDAO();
        ssoTokenResult.setUserID(ssoTokenRequest.getUserID());
        ssoTokenResult.setUserPIN(ssoTokenRequest.getUserPIN());
        ssoTokenResult.setSsoToken("ABCDE12345");

        this.storeSsoToken(ssoTokenResult);

        return ssoTokenResult;
    }

    // Starts an EMV read on the reader with the kernel request's amount, MID, TID, input timeout
    // and UnionPay flag. Before that, it clears the previous payment and stores the request as
    // readerKernel. It returns null, so the service reply is the JSON text null.
    private Object startReaderKernelProcess(Object requestObject)
    {
        PaymentReaderKernelDAO readerKernel;

        this.resetPaymentState();

        readerKernel = (PaymentReaderKernelDAO)requestObject;
        this.readerKernel = readerKernel;

        PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setAmount(readerKernel.getAmount());
        paymentReaderKernelVO.setMid(readerKernel.getMID());
        paymentReaderKernelVO.setTid(readerKernel.getTID());
        paymentReaderKernelVO.setPaymentUserInputTimeout(readerKernel.getPaymentUserInputTimeout());
        paymentReaderKernelVO.setIsUnionPay(readerKernel.isUnionPay());
        ReaderHandler.getInstance().btStartReaderKernelEMVProcess(paymentReaderKernelVO);

        return null;
    }

    // --- Configuration ---
    private static final String DEFAULT_TERMINAL_ID = "00000001";
    private static final String DEFAULT_MID = "090900009";
    // The hex auth response returned by the host-call builders. On an NFC reader it goes through
    // the SDK's cryptoOperation, unless the SSPOG mode byte turns that step off.
    private static final String SIMULATED_EMV_RESPONSE = "00008A00023030008900000091000000710000";
    // QR and non-QR partitions that categorizeTransactions fills from transactionsById. Entries
    // are added or replaced, never removed.
    private HashMap<String, TransactionDetailDAO> qrTransactions = new HashMap<>();
    private HashMap<String, TransactionDetailDAO> nonQrTransactions = new HashMap<>();

    /*******************************************************************************
     * Builds contactless (NFC) CVM limit configuration for all card types.
     */
    private List<PaymentSettingsDAO> buildPaymentSettings() {
        ContactlessCVMLimitDAO visa = new ContactlessCVMLimitDAO();
        ContactlessCVMLimitDAO master = new ContactlessCVMLimitDAO();
        ContactlessCVMLimitDAO jcb = new ContactlessCVMLimitDAO();
        ContactlessCVMLimitDAO mccs = new ContactlessCVMLimitDAO();
        ContactlessCVMLimitDAO amex = new ContactlessCVMLimitDAO();
        ContactlessCVMLimitDAO unionPay = new ContactlessCVMLimitDAO();

        visa.setCardType(CardType.CardTypeVisa.getId());
        master.setCardType(CardType.CardTypeMaster.getId());
        jcb.setCardType(CardType.CardTypeJcb.getId());
        mccs.setCardType(CardType.CardTypeMccs.getId());
        amex.setCardType(CardType.CardTypeAmex.getId());
        unionPay.setCardType(CardType.CardTypeUnionPay.getId());

        // Use higher limit for Taiwan kernel configuration
        int cvmRequiredLimit = (CoreInitializer.getCoreConfiguration().READER_ONBOARD_KERNEL_CONFIGURATION()
                == ReaderOnBoardKernelType.ConfigurationTaiwanK.ordinal())
                ? 300000
                : 25000;

        visa.setContactlessCvmRequiredLimit(cvmRequiredLimit);
        master.setContactlessCvmRequiredLimit(cvmRequiredLimit);
        jcb.setContactlessCvmRequiredLimit(cvmRequiredLimit);
        mccs.setContactlessCvmRequiredLimit(cvmRequiredLimit);
        amex.setContactlessCvmRequiredLimit(cvmRequiredLimit);
        unionPay.setContactlessCvmRequiredLimit(cvmRequiredLimit);

        List<ContactlessCVMLimitDAO> cvmLimits = new ArrayList<>();
        cvmLimits.add(visa);
        cvmLimits.add(master);
        cvmLimits.add(jcb);
        cvmLimits.add(mccs);
        cvmLimits.add(amex);
        cvmLimits.add(unionPay);

        // Payment settings for Bluepad reader
        PaymentSettingsDAO blupadSettings = new PaymentSettingsDAO();
        blupadSettings.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
        // Each reader gets its own list, but both lists hold the same six limit objects. Changing
        // one object's limit changes it for both readers.
        blupadSettings.setContactlessCVMLimitDAOList(new ArrayList<>(cvmLimits));

        // Payment settings for NFC reader
        PaymentSettingsDAO nfcSettings = new PaymentSettingsDAO();
        nfcSettings.setReaderType(ReaderHandlerType.ReaderHandlerTypeNFCReader.getReaderTypeValue());
        nfcSettings.setContactlessCVMLimitDAOList(new ArrayList<>(cvmLimits));

        List<PaymentSettingsDAO> paymentSettings = new ArrayList<>();
        paymentSettings.add(blupadSettings);
        paymentSettings.add(nfcSettings);

        return paymentSettings;
    }

    /*******************************************************************************
     * Processes a payment request and returns the simulated response.
     * Handles different payment flows: simple auth, EPP, reward points, quick chip.
     */
    private Object buildPaymentResponse(Object mapper) {
        PaymentReaderKernelDAO requestData = (PaymentReaderKernelDAO) mapper;
        PaymentReaderKernelDAO response = new PaymentReaderKernelDAO();

        // Update the CVM type of the pending payment, or start a new one
        if (readerKernel != null) {
            readerKernel.setOnBoardKernelCvmType(requestData.getOnBoardKernelCvmType());
        } else {
            resetPaymentState();
            this.readerKernel = requestData;
        }

        // An installment without a plan gets MID_SELECTION unless the HLB identifier is
        // configured. Reward points and quick chip are checked next, and the plain auth response
        // is the last choice.
        PaymentModeType paymentModeType = PaymentModeType.fromModeId(requestData.getPaymentModeId());

        // Determine response type based on payment state
        if (paymentModeType == PaymentModeType.PaymentModeTypeCardInstallmentPayment
                && requestData.getSelectedEppTierPlanCode() == null
                && CoreInitializer.getCoreConfiguration().APPLICATION_IDENTIFIER() != MPOSIdentifierType.MposIdentifierType.MPOSIdentifierHLB.getIdentifier()) {

            // EPP Multi-MID selection required
            response.setType("MID_SELECTION");
            terminalList = new ArrayList<>();

            for (int i = 0; i < 3; i++) {
                AppTerminalDAO terminal = new AppTerminalDAO();
                ArrayList<EppTierDAO> planCodeList = new ArrayList<>();

                for (int j = 0; j < 2; j++) {
                    EppTierDAO eppTier = new EppTierDAO();
                    eppTier.setPlanCode("BLN_11" + j + i);
                    eppTier.setTerm((i + j + 1) * 3);
                    planCodeList.add(eppTier);
                }

                terminal.setEppTierList(planCodeList);
                terminal.setMerchantID(DEFAULT_MID + (i + 3));
                terminal.setTerminalID(DEFAULT_TERMINAL_ID);
                terminal.setApplicationName("VISA_MASTER_" + i);
                terminal.setApplicationDescription("Visa Master " + i);
                terminalList.add(terminal);
            }

            response.setApplicationList(terminalList);

        } else if (rewardPointSelection && (requestData.getType() == null
                || requestData.getType() != null && !requestData.getType().equals("REWARD_POINT_SELECTION"))) {

            // Reward point redemption flow
            response.setType("REWARD_POINT_SELECTION");
            rewardPointTransaction.setOriginalAmount(this.readerKernel.getAmount());
            response.setRewardPointTransaction(rewardPointTransaction);

        } else if (requestData.isQuickChip() && requestData.getFinalAmount() == null) {

            // Quick Chip flow
            response.setType("QUICK_CHIP");

            // Quick chip without a final amount answers QUICK_CHIP and files a bare record (ID,
            // mode, reference, item description) straight away. The result is stored by
            // transaction ID so that buildPaymentResult can reuse it when the final amount
            // arrives.
            ApplicationResultDAO resultData = new ApplicationResultDAO();
            StatusDAO status = new StatusDAO();
            resultData.setStatus(status);

            String currentDateStr = new SimpleDateFormat("ddMMyy", Locale.ENGLISH).format(new Date());

            resultData.setInvoiceNumber(String.format(Locale.ENGLISH, "%06d", invoiceCounter));
            resultData.setAuthCode(String.format(Locale.ENGLISH, "%06d", (int) (1 + (Math.random() * (Math.pow(2, 32)) % 999999))));
            resultData.setTraceNo(String.format(Locale.ENGLISH, "%06d", invoiceCounter));
            resultData.setReferenceNumber(requestData.getReferenceNo());
            resultData.setTransactionRequestID(String.format(Locale.ENGLISH, "%s%s%06d",
                    SSMobileMPOSCoreUserDataHandler.getInstance().getTerminalID(), currentDateStr, invoiceCounter));

            TransactionDetailDAO transactionDetail = new TransactionDetailDAO();
            transactionDetail.setTransactionID(resultData.getTransactionRequestID());
            transactionDetail.setPaymentModeId(CoreApplicationVO.getInstance().getPaymentModeID());
            transactionDetail.setReferenceNo(requestData.getReferenceNo());

            this.appResult = resultData;
            this.currentTransaction = transactionDetail;
            // The counter advances here, so the transaction ID above is reserved before the final
            // amount is known.
            invoiceCounter++;

            currentTransaction.setItemDescription(StringCodecUtil.decodeEscapeHTML(requestData.getItemDesc()));
            transactionsById.put(currentTransaction.getTransactionID(), currentTransaction);
            applicationResultHashMap.put(currentTransaction.getTransactionID(), resultData);

        } else {

            // Standard authorization response
            response.setType(null);
            response.setApplicationList(null);
            response.setRefund(requestData.isRefund());

            if (ReaderHandler.getInstance().getReaderType() == ReaderHandlerType.ReaderHandlerTypeNFCReader) {
                // NFC reader: encrypt the response unless the SSPOG mode disables it
                byte[] payment = SSPOGService.getInstance().getMode();
                // The mode needs at least three bytes. A zero third byte sends the hex response as
                // it is; any other value, or a short or null mode, sends it encrypted.
                if (payment != null && payment.length >= 3 && payment[2] == 0x00) {
                    response.setEncryptedAuthResponse(SIMULATED_EMV_RESPONSE);
                } else {
                    SSFasstapSDK sdk = SSFasstapSDK.getInstance();
                    byte[] emvTlv = sdk.getTransaction().cryptoOperation(
                            CoreInitializer.getContext(),
                            true,
                            HexUtil.decode(SIMULATED_EMV_RESPONSE)
                    );
                    response.setEncryptedAuthResponse(HexUtil.encodeToString(emvTlv));
                }
            } else {
                response.setEncryptedAuthResponse(SIMULATED_EMV_RESPONSE);
            }
        }

        response.setSessionKey(this.sessionKey);
        response.setReferenceNo(requestData.getReferenceNo());

        return response;
    }

    /*******************************************************************************
     * Builds sales history response with mock transactions.
     * Supports searching and filtering by status.
     */
    private Object buildSalesHistory(Object mapper) {
        SalesHistoryDAO salesDTO = (SalesHistoryDAO) mapper;
        SalesHistoryDAO success = new SalesHistoryDAO();
        List<TransactionDAO> transactionDAOList = new ArrayList<>();

        // Search is all or nothing. A null search string or abc123, in any case, lists every
        // matching record, and any other string lists none.
        String searchStr = salesDTO.getSearchString();

        try {
            // QR history rebuilds the QR partition from transactionsById and lists that partition.
            // The search and pre-auth filters do not apply to it.
            if (salesDTO.isQr()) {
                // QR transactions
                categorizeTransactions();

                if (salesDTO.isQr()) {
                    // Return QR-specific transactions
                    for (TransactionDetailDAO transactionDetail : qrTransactions.values()) {
                        TransactionDAO transactionDAO = new TransactionDAO();
                        transactionDAO.setTransactionStatus(transactionDetail.getTransactionStatus());
                        transactionDAO.setAmountAuthorized(SSMobileMPOSCoreUtil.getDisplayAmount(transactionDetail.getAmountAuthorized()));
                        transactionDAO.setApplicationLabel(transactionDetail.getApplicationLabel());
                        transactionDAO.setCardType(Integer.parseInt(transactionDetail.getCardType() == null ? "0" : transactionDetail.getCardType()));
                        transactionDAO.setMaskedPAN(transactionDetail.getMaskedPAN());
                        transactionDAO.setCustomMaskedPAN(transactionDetail.getCustomMaskedPAN());
                        transactionDAO.setTransactionDate(transactionDetail.getTransactionDate());
                        transactionDAO.setTransactionDateTimeMilis(transactionDetail.getTransactionDateTimeMilis());
                        transactionDAO.setTransactionID(transactionDetail.getTransactionID());
                        transactionDAO.setInvoiceNumber(transactionDetail.getInvoiceNumber());
                        transactionDAO.setApprovalCode(transactionDetail.getApprovalCode());
                        transactionDAO.setApplicationTerminal(transactionDetail.getApplication());
                        transactionDAO.setEPP(transactionDetail.isEPP() || transactionDetail.getEppPackage() != null);
                        transactionDAO.setTraceNo(transactionDetail.getTraceNo());
                        transactionDAO.setPaymentModeId(transactionDetail.getPaymentModeId());
                        // Void is offered on every listed record whatever its status. The detail
                        // view withholds it for voided records.
                        transactionDAO.setVoidAllowed(true);
                        transactionDAO.setQrId(transactionDetail.getQrId());
                        transactionDAOList.add(transactionDAO);
                    }
                } else {
                    // Return non-QR transactions
                    for (TransactionDetailDAO transactionDetail : nonQrTransactions.values()) {
                        TransactionDAO transactionDAO = new TransactionDAO();
                        transactionDAO.setTransactionStatus(transactionDetail.getTransactionStatus());
                        transactionDAO.setAmountAuthorized(SSMobileMPOSCoreUtil.getDisplayAmount(transactionDetail.getAmountAuthorized()));
                        transactionDAO.setApplicationLabel(transactionDetail.getApplicationLabel());
                        transactionDAO.setCardType(Integer.parseInt(transactionDetail.getCardType() == null ? "0" : transactionDetail.getCardType()));
                        transactionDAO.setMaskedPAN(transactionDetail.getMaskedPAN());
                        transactionDAO.setCustomMaskedPAN(transactionDetail.getCustomMaskedPAN());
                        transactionDAO.setTransactionDate(transactionDetail.getTransactionDate());
                        transactionDAO.setTransactionDateTimeMilis(transactionDetail.getTransactionDateTimeMilis());
                        transactionDAO.setTransactionID(transactionDetail.getTransactionID());
                        transactionDAO.setInvoiceNumber(transactionDetail.getInvoiceNumber());
                        transactionDAO.setApprovalCode(transactionDetail.getApprovalCode());
                        transactionDAO.setApplicationTerminal(transactionDetail.getApplication());
                        transactionDAO.setEPP(transactionDetail.isEPP() || transactionDetail.getEppPackage() != null);
                        transactionDAO.setTraceNo(transactionDetail.getTraceNo());
                        transactionDAO.setPaymentModeId(transactionDetail.getPaymentModeId());
                        transactionDAO.setVoidAllowed(true);
                        transactionDAO.setQrId(transactionDetail.getQrId());
                        transactionDAOList.add(transactionDAO);
                    }
                }
            } else {
                // Regular transactions
                for (TransactionDetailDAO transactionDetail : transactionsById.values()) {
                    // Apply search filter if specified
                    if (searchStr == null || searchStr.equalsIgnoreCase("abc123")) {

                        // Apply pre-auth filter
                        boolean isPreAuthStatus = transactionDetail.getTransactionStatus() == 122;
                        // Pre-auth history lists only status 122 records, and normal history lists
                        // all others. A voided sale (102) therefore still appears in normal
                        // history.
                        boolean shouldInclude = (salesDTO.isPreAuth() && isPreAuthStatus)
                                || (!salesDTO.isPreAuth() && !isPreAuthStatus);

                        if (shouldInclude) {
                            TransactionDAO transactionDAO = new TransactionDAO();
                            transactionDAO.setTransactionStatus(transactionDetail.getTransactionStatus());
                            transactionDAO.setAmountAuthorized(SSMobileMPOSCoreUtil.getDisplayAmount(transactionDetail.getAmountAuthorized()));
                            transactionDAO.setApplicationLabel(transactionDetail.getApplicationLabel());
                            transactionDAO.setCardType(Integer.parseInt(transactionDetail.getCardType() == null ? "0" : transactionDetail.getCardType()));
                            transactionDAO.setMaskedPAN(transactionDetail.getMaskedPAN());
                            transactionDAO.setCustomMaskedPAN(transactionDetail.getCustomMaskedPAN());
                            transactionDAO.setTransactionDate(transactionDetail.getTransactionDate());
                            transactionDAO.setTransactionDateTimeMilis(transactionDetail.getTransactionDateTimeMilis());
                            transactionDAO.setTransactionID(transactionDetail.getTransactionID());
                            transactionDAO.setInvoiceNumber(transactionDetail.getInvoiceNumber());
                            transactionDAO.setApprovalCode(transactionDetail.getApprovalCode());
                            transactionDAO.setApplicationTerminal(transactionDetail.getApplication());
                            transactionDAO.setEPP(transactionDetail.isEPP() || transactionDetail.getEppPackage() != null);
                            transactionDAO.setTraceNo(transactionDetail.getTraceNo());
                            transactionDAO.setPaymentModeId(transactionDetail.getPaymentModeId());
                            transactionDAO.setVoidAllowed(true);
                            // Records filed under the refund payment mode cannot be refunded
                            // again.
                            transactionDAO.setRefundAllowed(!Objects.equals(transactionDetail.getPaymentModeId(), PaymentModeType.PaymentModeTypeCardRefundPayment.getModeId()));
                            transactionDAO.setQrId(transactionDetail.getQrId());
                            transactionDAO.setReceiptUrl(transactionDetail.getReceiptUrl());
                            transactionDAOList.add(transactionDAO);
                        }
                    }
                }
            }

            success.setTransactionList(transactionDAOList);
            success.setBatchNo(String.format(Locale.ENGLISH, "%06d", batchNumber));
            success.setHasMore(false);
            success.setCanVoid(true);
            success.setCanRefund(true);
            success.setCanSettle(true);
            // The count covers every filed record, including voids, refunds and pre-auths. The
            // amount is only the settlement total of counted sales, divided by 100.
            success.setTotalTransactionCount(transactionsById.size());
            success.setTotalAmount(StringFormatUtil.formatNumber(totalAmount / 100, true));

            // Simulate network delay
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // Ignore interruption
        }

        return success;
    }
    private String their;
    // Formatted as the batch number of records filed by createPaymentResponse. Nothing in this
    // class changes it, so that batch reads 000000.
    private int our = 0;

    // Starts the reader kernel process, then records a contactless CVM type if the request has
    // one. The order matters: startReaderKernelProcess resets contactless to false, so a flag set
    // before it would be lost.
    private Object readerUpdate(Object request) {
        PaymentReaderKernelDAO kernelRequest = (PaymentReaderKernelDAO)request;
        Object result = this.startReaderKernelProcess(request);
        if (kernelRequest.getContactlessCVMType() != null) {
            this.contactless = true;
            this.readerKernel.setContactlessCVMType(kernelRequest.getContactlessCVMType());
        }

        return result;
    }

    // Simulates the host call of a reader-kernel payment. Unlike buildPaymentResult, it files the
    // transaction and adds it to the totals straight away. It builds the auth response or a
    // selection step, then an approval from the reader's card data. It applies any void to the
    // original record and marks the transaction as counted so that confirmation skips it. Finally
    // it advances invoiceCounter and clears the payment fields.
    private Object createPaymentResponse(Object request) {
        PaymentReaderKernelDAO kernelRequest = (PaymentReaderKernelDAO)request;
        PaymentReaderKernelDAO response = new PaymentReaderKernelDAO();
        response.setTrxOnlineHostData(kernelRequest.getTrxOnlineHostData());
        response.setEncryptedPinBlock(kernelRequest.getEncryptedPinBlock());
        response.setOnBoardKernelCvmType(kernelRequest.getOnBoardKernelCvmType());
        response.setContactlessCVMType(kernelRequest.getContactlessCVMType());
        // An existing readerKernel keeps its amount, item description and flags and takes only the
        // new on-board CVM type. Without one, the host-call request itself becomes the kernel.
        if (this.readerKernel != null) {
            this.readerKernel.setOnBoardKernelCvmType(kernelRequest.getOnBoardKernelCvmType());
        } else {
            this.resetPaymentState();
            this.readerKernel = kernelRequest;
        }

        // Skips MID selection when the mode is not installment, when a plan is chosen, or when the
        // HLB identifier is configured.
        if (SSMobileCoreEnumType.PaymentModeType.fromModeId(kernelRequest.getPaymentModeId()) != SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardInstallmentPayment || kernelRequest.getSelectedEppTierPlanCode() != null || CoreInitializer.getCoreConfiguration().APPLICATION_IDENTIFIER() == MPOSIdentifierType.MposIdentifierType.MPOSIdentifierHLB.getIdentifier()) {
            if (this.rewardPointSelection && (kernelRequest.getType() == null || kernelRequest.getType() != null && !kernelRequest.getType().equals("REWARD_POINT_SELECTION"))) {
                response.setType("REWARD_POINT_SELECTION");
                this.rewardPointTransaction.setOriginalAmount(this.readerKernel.getAmount());
                response.setRewardPointTransaction(this.rewardPointTransaction);
            } else {
                response.setType((String)null);
                response.setApplicationList((List)null);
                response.setRefund(kernelRequest.isRefund());
                if (ReaderHandler.getInstance().getReaderType() == ReaderHandlerType.ReaderHandlerTypeNFCReader) {
                    byte[] mode = SSPOGService.getInstance().getMode();
                    // The same plain-or-encrypted choice as in buildPaymentResponse, driven by the
                    // third byte of the SSPOG mode.
                    if (mode != null && mode.length >= 3 && mode[2] == 0) {
                        response.setEncryptedAuthResponse("00008A00023030008900000091000000710000");
                    } else {
                        response.setEncryptedAuthResponse(HexUtil.encodeToString(SSFasstapSDK.getInstance().getTransaction().cryptoOperation(CoreInitializer.getContext(), true, HexUtil.decode("00008A00023030008900000091000000710000"))));
                    }
                } else {
                    response.setEncryptedAuthResponse("00008A00023030008900000091000000710000");
                }
            }
        } else {
            // Simulated merchant selection: three terminals with two installment tiers each
            response.setType("MID_SELECTION");
            this.terminalList = new ArrayList();

            for(int index = 0; index < 3; ++index) {
                AppTerminalDAO terminal = new AppTerminalDAO();
                ArrayList<EppTierDAO> tierList = new ArrayList();

                for(int tierIndex = 0; tierIndex < 2; ++tierIndex) {
                    EppTierDAO tier = new EppTierDAO();
                    tier.setPlanCode("BLN_11" + tierIndex + index);
                    tier.setTerm((index + tierIndex + 1) * 3);
                    tierList.add(tier);
                }

                terminal.setEppTierList(tierList);
                terminal.setMerchantID("090900009" + (index + 3));
                terminal.setTerminalID("00000001");
                terminal.setApplicationName("VISA_MASTER_" + index);
                terminal.setApplicationDescription("Visa Master " + index);
                this.terminalList.add(terminal);
            }

            response.setApplicationList(this.terminalList);
        }

        response.setSessionKey(this.sessionKey);
        response.setReferenceNo(kernelRequest.getReferenceNo());
        // A contactless CVM type also marks the payment as contactless for the signature rule
        // below.
        if (kernelRequest.getContactlessCVMType() != null) {
            this.contactless = true;
            PaymentReaderKernelDAO currentKernel = this.readerKernel;
            currentKernel.setContactlessCVMType(kernelRequest.getContactlessCVMType());
        }

        this.appResult = null;
        // From here on the same request is read as a PaymentDAO for its refund, amount, ID and
        // flag fields.
        PaymentDAO paymentRequest = (PaymentDAO)request;
        response.setSessionKey(this.sessionKey);
        // This check ignores the application identifier. An installment without a plan is
        // therefore typed MID_SELECTION here, even where the first check produced an auth
        // response, and that auth response stays set.
        if (!paymentRequest.isRewardPointBalanceInquiry() && SSMobileCoreEnumType.PaymentModeType.fromModeId(paymentRequest.getPaymentModeId()) == SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardInstallmentPayment && paymentRequest.getSelectedEppTierPlanCode() == null) {
            response.setType("MID_SELECTION");
            this.terminalList = new ArrayList();

            for(int index = 0; index < 3; ++index) {
                AppTerminalDAO terminal = new AppTerminalDAO();
                ArrayList<EppTierDAO> tierList = new ArrayList();

                for(int tierIndex = 0; tierIndex < 2; ++tierIndex) {
                    EppTierDAO tier = new EppTierDAO();
                    tier.setPlanCode("BLN_11" + tierIndex + index);
                    tier.setTerm((index + tierIndex + 1) * 3);
                    tierList.add(tier);
                }

                terminal.setEppTierList(tierList);
                terminal.setMerchantID("090900009" + (index + 3));
                terminal.setTerminalID("00000001");
                terminal.setApplicationName("VISA_MASTER_" + index);
                terminal.setApplicationDescription("Visa Master " + index);
                this.terminalList.add(terminal);
            }

            response.setApplicationList(this.terminalList);
        }

        ApplicationResultDAO result = new ApplicationResultDAO();
        StatusDAO status = new StatusDAO();
        result.setStatus(status);
        // Card data comes from the reader singleton only. Without a PAN, the fixed sample card is
        // used.
        CreditCardInfoVO cardInfo = ReaderHandler.getInstance().getCreditCardInfoVO();
        boolean hasCardInfo = cardInfo != null && cardInfo.getPrimaryAcctNo() != null && cardInfo.getPrimaryAcctNo().length() > 0;

        if (paymentRequest.isRefund()) {
            result.getStatus().setCode(String.valueOf(106));
            result.getStatus().setMessage("Refunded");
        } else {
            result.getStatus().setCode(String.valueOf(100));
            result.getStatus().setMessage("Approved");
        }

        if (hasCardInfo) {
            result.setPan(StringFormatUtil.formatCardNo(cardInfo.getPrimaryAcctNo(), 0, 4, '*'));
            result.setCustomPan(StringFormatUtil.formatCardNo(cardInfo.getPrimaryAcctNo(), 4, 4, '*'));
            result.setCardHolderName(cardInfo.getCardHolderName());
            result.setApplicationLabel(cardInfo.getApplicationLabel());
            result.setAidICC(cardInfo.getAidICC());
            result.setCardType(cardInfo.getCardType() != null ? Integer.parseInt(cardInfo.getCardType()) : this.detectCardType(cardInfo.getPrimaryAcctNo(), cardInfo.getApplicationLabel()));
            if (result.getApplicationLabel().toLowerCase().contains("mccs")) {
                String mccsName = CardType.CardTypeMccs.getName();
                result.setApplicationLabel(mccsName);
                result.setCardType(CardType.CardTypeMccs.getId());
            }
        } else {
            // No card read: fill in a fixed sample card
            result.setPan("************6014");
            result.setCustomPan("492159******6014");
            result.setCardHolderName("Chris Demo");
            result.setApplicationLabel("Visa");
            result.setAidICC("A0000000031010");
            result.setCardType(0);
        }

        result.setAmountAuthorized(paymentRequest.getAmount());
        result.setAmountTip(paymentRequest.getAmountTip());
        result.setAmountCashOut(paymentRequest.getAmountCashOut());
        result.setAmountSurcharge(paymentRequest.getAmountSurcharge());
        result.setInvoiceNumber(String.format(Locale.ENGLISH, "%06d", this.invoiceCounter));
        result.setAuthCode(String.format(Locale.ENGLISH, "%06d", (int)(Math.random() * Math.pow(2.0D, 32.0D) % (double)999999 + (double)1)));
        result.setTraceNo(String.format(Locale.ENGLISH, "%06d", this.invoiceCounter));
        result.setReferenceNumber(paymentRequest.getReferenceNo());
        new SimpleDateFormat("ddMMyy", Locale.ENGLISH).format(new Date());
        // An original transaction ID is reused for both IDs, which lets the void check below find
        // the earlier record. Otherwise the request's transaction ID is used, and it may be null
        // because no new ID is made here.
        if (paymentRequest.getOriginalTransactionId() != null && paymentRequest.getOriginalTransactionId().length() > 0) {
            result.setTransactionRequestID(paymentRequest.getOriginalTransactionId());
            result.setTransactionID(paymentRequest.getOriginalTransactionId());
        } else {
            result.setTransactionRequestID(paymentRequest.getTransactionID());
            result.setTransactionID(paymentRequest.getTransactionID());
        }

        MPOSIdentifierType.CoreServiceType coreServiceTypev2 = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallV2;

        boolean signRequired;
        // Only the V2 host call applies the CVM rule. Contactless type 01, or on-board type 0 or 3
        // for a contact read, requires a signature.
        if (this.currentServiceType == coreServiceTypev2) {
            if (this.readerKernel != null) {
                result.setSignRequired(false);
                signRequired = this.contactless ? this.readerKernel.getContactlessCVMType().equalsIgnoreCase("01") : this.readerKernel.getOnBoardKernelCvmType() == 0 || this.readerKernel.getOnBoardKernelCvmType() == 3;
                result.setSignRequired(signRequired);
            } else {
                signRequired = false;
                result.setSignRequired(signRequired);
            }
        } else {
            signRequired = false;
            result.setSignRequired(signRequired);
        }

        if (this.payment != null && this.payment.isUnionPay()) {
            result.setCardType(CardType.CardTypeUnionPay.getId());
        } else if (this.readerKernel != null && this.readerKernel.isUnionPay()) {
            result.setCardType(CardType.CardTypeUnionPay.getId());
        }

        if (paymentRequest.isRewardPointBalanceInquiry()) {
            response.setRewardPointBalanceInquiry(true);
            response.setRewardPointTransaction(new RewardPointTransactionDAO());
            response.getRewardPointTransaction().setAvailablePoints("9,000,000");
        }

        response.setAppResult(result);
        response.setTransactionID(result.getTransactionRequestID());
        this.appResult = result;
        TransactionDetailDAO transactionDetail = new TransactionDetailDAO();
        if (paymentRequest.isRefund()) {
            transactionDetail.setTransactionStatus(106);
        } else if (paymentRequest.isPreAuth()) {
            transactionDetail.setTransactionStatus(122);
            transactionDetail.setPreAuth(true);
        } else {
            transactionDetail.setTransactionStatus(100);
        }

        transactionDetail.setAmountAuthorized(result.getAmountAuthorized());
        transactionDetail.setAmountTip(result.getAmountTip());
        transactionDetail.setAmountSurcharge(result.getAmountSurcharge());
        transactionDetail.setAmountCashOutFee(result.getAmountCashOutFee());
        transactionDetail.setAmountCashOut(result.getAmountCashOut());
        transactionDetail.setApplicationLabel(result.getApplicationLabel());
        transactionDetail.setCardType(String.valueOf(result.getCardType()));
        transactionDetail.setMaskedPAN(result.getPan());
        transactionDetail.setCustomMaskedPAN(result.getCustomPan());
        transactionDetail.setCardHolderName(result.getCardHolderName());
        String referenceNo;
        if (this.payment != null) {
            transactionDetail.setItemDescription(this.payment.getItemDesc());
            if (this.payment.getReferenceNo() != null && this.payment.getReferenceNo().length() > 0) {
                referenceNo = this.payment.getReferenceNo();
                transactionDetail.setReferenceNo(referenceNo);
            }
        } else if (this.readerKernel != null) {
            transactionDetail.setItemDescription(this.readerKernel.getItemDesc());
            if (this.readerKernel.getReferenceNo() != null && this.readerKernel.getReferenceNo().length() > 0) {
                referenceNo = this.readerKernel.getReferenceNo();
                transactionDetail.setReferenceNo(referenceNo);
            }
        }

        transactionDetail.setTransactionDate((new SimpleDateFormat(CoreInitializer.getCoreConfiguration().DATETIME_FORMAT(), Locale.ENGLISH)).format(new Date()));
        transactionDetail.setTransactionTime((new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH)).format(new Date()));
        transactionDetail.setTransactionDateTimeMilis(String.valueOf(System.currentTimeMillis()));
        transactionDetail.setTransactionID(result.getTransactionRequestID());
        transactionDetail.setInvoiceNumber(result.getInvoiceNumber());
        transactionDetail.setApprovalCode(result.getAuthCode());
        transactionDetail.setBatchNo(String.format(Locale.ENGLISH, "%06d", this.our));
        transactionDetail.setTraceNo(result.getTraceNo());
        if (this.payment != null && this.payment.getEppPackage() != null || this.readerKernel != null && this.readerKernel.getEppPackage() != null) {
            EppPackageDAO eppPackage;
            if (this.readerKernel != null && this.readerKernel.getEppPackage() != null) {
                eppPackage = this.readerKernel.getEppPackage();
            } else {
                eppPackage = this.payment.getEppPackage();
            }

            eppPackage.setFinalPaymentAmount("111.13");
            EppTierDAO firstTier = (EppTierDAO)eppPackage.getEppTierList().get(0);
            firstTier.setInstallAmount("111.11");
            transactionDetail.setEppPackage(eppPackage);
            transactionDetail.setEPP(true);
            response.setEppPackage(eppPackage);
        }

        if (this.payment != null && SSMobileCoreEnumType.PaymentModeType.fromModeId(this.payment.getPaymentModeId()) == SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardRecurringPayment) {
            AppTerminalDAO recurringTerminal = new AppTerminalDAO();
            recurringTerminal.setMerchantID(this.payment.getRecurringPaymentDAO().getRecurringMid());
            transactionDetail.setApplication(recurringTerminal);
            transactionDetail.setReferenceId(this.payment.getRecurringPaymentDAO().getFrequency());
            transactionDetail.setDuration(this.payment.getRecurringPaymentDAO().getDuration() != null && this.payment.getRecurringPaymentDAO().getDuration().length() > 0 ? this.payment.getRecurringPaymentDAO().getDuration() : "0");
        }

        if (transactionDetail.getApplication() == null) {
            AppTerminalDAO defaultTerminal = new AppTerminalDAO();
            defaultTerminal.setMerchantID("0909000093");
            defaultTerminal.setTerminalID("00000001");
            transactionDetail.setApplication(defaultTerminal);
        }

        transactionDetail.setPaymentModeId(CoreApplicationVO.getInstance().getPaymentModeID());
        transactionDetail.setReferenceNo(paymentRequest.getReferenceNo());
        this.currentTransaction = transactionDetail;
        SSMobileCoreEnumType.PaymentModeType voidModeType = SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment;
        // A void updates the stored original transaction and reverses its totals
        if (Objects.equals(this.currentTransaction.getPaymentModeId(), voidModeType.getModeId())) {
            TransactionDetailDAO originalTransaction = (TransactionDetailDAO)this.transactionsById.get(this.currentTransaction.getTransactionID());
            if (originalTransaction != null) {
                if (originalTransaction.getTransactionStatus() == 106) {
                    originalTransaction.setTransactionStatus(107);
                } else {
                    originalTransaction.setTransactionStatus(102);
                    originalTransaction.setVoidAllowed(false);
                    this.totalAmount -= Double.parseDouble(originalTransaction.getAmountAuthorized());
                    --this.transactionCount;
                    this.amount2 -= Double.parseDouble(originalTransaction.getAmountAuthorized());
                }

                this.transactionsById.put(this.currentTransaction.getTransactionID(), originalTransaction);
            }
        }

        // Records other than voids are filed under the result's transaction request ID and counted
        // now. Refunds go into pendingAmount and refundCount, and sales that are not pre-auths go
        // into totalAmount, amount2 and transactionCount.
        if (this.currentTransaction != null && !Objects.equals(this.currentTransaction.getPaymentModeId(), voidModeType.getModeId())) {
            this.currentTransaction.setItemDescription(StringCodecUtil.decodeEscapeHTML(kernelRequest.getItemDesc()));
            this.transactionsById.put(result.getTransactionRequestID(), this.currentTransaction);
            if (this.currentTransaction.getTransactionStatus() == 106) {
                this.pendingAmount = this.pendingAmount + Double.parseDouble(this.currentTransaction.getAmountAuthorized());
                ++this.refundCount;
            } else if (!this.currentTransaction.isPreAuth()) {
                this.totalAmount += Double.parseDouble(this.currentTransaction.getAmountAuthorized());
                ++this.transactionCount;
                this.amount2 += Double.parseDouble(this.currentTransaction.getAmountAuthorized());
            }
        }

        // Marks this object as already counted, so buildConfirmPaymentRequest neither counts nor
        // voids it again.
        this.countedTransaction = this.currentTransaction;
        ++this.invoiceCounter;
        this.payment = null;
        this.readerKernel = null;
        this.magStripePayment = null;
        return response;
    }


    // Copies each filed record into qrTransactions or nonQrTransactions, according to the payment
    // method its mode ID maps to. The partitions are added to and overwritten but not cleared.
    // Records removed from transactionsById therefore stay in them.
    private void categorizeTransactions() {
        Iterator<TransactionDetailDAO> iterator = this.transactionsById.values().iterator();

        while(iterator.hasNext()) {
            TransactionDetailDAO transaction = iterator.next();
            SSMobileCoreEnumType.PaymentMethodType methodType = SSMobileCoreEnumType.PaymentMethodType.fromPaymentModeId(transaction.getPaymentModeId());
            if (methodType == SSMobileCoreEnumType.PaymentMethodType.PaymentMethodTypeQRPayment) {
                this.qrTransactions.put(transaction.getTransactionID(), transaction);
            } else {
                this.nonQrTransactions.put(transaction.getTransactionID(), transaction);
            }
        }

    }

    // Returns a detailed copy of one filed transaction. The copy has reformatted dates, a fixed
    // cash-out fee of 50, auth response 00, two fixed refund entries, and pre-auth info when
    // present. An unknown ID makes requireNonNull throw NullPointerException, which the
    // InterruptedException catch does not handle.
    private Object buildSalesHistoryDetail(Object arg0) {
        SalesHistoryDetailDAO request = (SalesHistoryDetailDAO) arg0;
        SalesHistoryDetailDAO response = new SalesHistoryDetailDAO();

        try {
            TransactionDetailDAO source =
                    this.transactionsById.get(request.getTransactionID());
            TransactionDetailDAO target = new TransactionDetailDAO();

            Objects.requireNonNull(source);
            target.setTransactionStatus(source.getTransactionStatus());
            target.setAmountAuthorized(source.getAmountAuthorized());
            target.setAmountTip(source.getAmountTip());
            target.setAmountCashOutFee("50");
            target.setAmountCashOut(source.getAmountCashOut());
            target.setAmountSurcharge(source.getAmountSurcharge());
            target.setApplicationLabel(source.getApplicationLabel());
            target.setCardType(source.getCardType());
            target.setMaskedPAN(source.getMaskedPAN());
            target.setCustomMaskedPAN(source.getCustomMaskedPAN());
            target.setPaymentModeId(source.getPaymentModeId());
            // Void is offered unless the record is already voided (102). Refunded and pre-auth
            // records stay voidable.
            target.setVoidAllowed(source.getTransactionStatus() != 102);
            target.setAuthResponseCode("00");

            target.setQrId(source.getQrId());
            target.setReceiptUrl(source.getReceiptUrl());

            // The stored date is parsed with the pattern dd/MM/yyyy HH:mm:ss and shown as the
            // weekday name, a comma and dd/MM/yyyy in US English. If the configured
            // DATETIME_FORMAT produced some other shape, parsing fails and the date stays unset.
            SimpleDateFormat baseDateTimeFormat =
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            SimpleDateFormat transDateFormat =
                    new SimpleDateFormat("EEEE, dd/MM/yyyy", Locale.US);
            try {
                Date parsedDate =
                        baseDateTimeFormat.parse(source
                                .getTransactionDate());
                String formattedDate = transDateFormat.format(parsedDate);
                target.setTransactionDate(formattedDate);
            } catch (ParseException e) {

            }
            target.setTransactionTime(source.getTransactionTime());
            target.setTransactionID(source.getTransactionID());
            target.setTransactionDateTimeMilis(source
                    .getTransactionDateTimeMilis());
            target.setBatchNo(source.getBatchNo());
            target.setInvoiceNumber(source.getInvoiceNumber());
            target.setApprovalCode(source.getApprovalCode());
            target.setTraceNo(source.getTraceNo());
            target.setReferenceNo(source.getReferenceNo());
            target.setTransactionCert(source.getTransactionCert());
            target.setCardHolderName(source.getCardHolderName());
            target.setItemImage(null);
            target.setBizcardInvoiceNumber(source
                    .getBizcardInvoiceNumber());
            target.setBizcardPaymentDueDate(source
                    .getBizcardPaymentDueDate());
            target.setItemDescription(source.getItemDescription());
            target.setApplication(source.getApplication());
            if (SSMobileCoreEnumType.PaymentModeType.fromModeId(source
                    .getPaymentModeId()) == SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardRecurringPayment) {
                target.setReferenceId(source.getReferenceId());
                target.setFrequency(source.getFrequency());
                target.setDuration(source.getDuration());
            }
            if (source.getEppPackage() != null) {
                EppPackageDAO sourceEppPackage = source.getEppPackage();
                // The stored package object itself gets the fixed amounts, just as in
                // buildPaymentResult.
                sourceEppPackage.setFinalPaymentAmount("111.13");
                ((EppTierDAO) sourceEppPackage.getEppTierList().get(0))
                        .setInstallAmount("111.11");

                target.setEppPackage(sourceEppPackage);
                target.setEPP(true);
            }
            // This replaces the true set in the package branch, so the flag follows the stored
            // record's own EPP value.
            target.setEPP(source.isEPP());

            List<RefundTransactionDetailDAO> refundTransactionList =
                    new ArrayList<>();
            // Two fixed refund entries, of 0.88 and 3.50, are attached to every detail, with the
            // card fields of the looked-up record.
            RefundTransactionDetailDAO item1 =
                    new RefundTransactionDetailDAO();
            item1.setBatchNo("111111");
            item1.setTransactionStatus(100);
            item1.setTransactionDate("Thursday, 23/05/2013");
            item1.setTransactionID("111111");
            item1.setAmountAuthorized("0.88");
            item1.setApplicationLabel(source.getApplicationLabel());
            item1.setMaskedPAN(source.getMaskedPAN());
            item1.setCardType(source.getCardType());
            item1.setApprovalCode("307308");
            item1.setInvoiceNumber("111111");
            refundTransactionList.add(item1);

            RefundTransactionDetailDAO item2 =
                    new RefundTransactionDetailDAO();
            item2.setBatchNo("111111");
            item2.setTransactionStatus(100);
            item2.setTransactionDate("Thursday, 23/05/2013");
            item2.setTransactionID("111111");
            item2.setAmountAuthorized("3.50");
            item2.setApplicationLabel(source.getApplicationLabel());
            item2.setMaskedPAN(source.getMaskedPAN());
            item2.setCardType(source.getCardType());
            item2.setApprovalCode("307308");
            item2.setInvoiceNumber("111111");
            refundTransactionList.add(item2);
            target.setRefundTransactionList(refundTransactionList);

            target.setPreAuth(source.isPreAuth());
            // Pre-auth info is copied only for a pre-auth record that has sales info. Its date
            // goes through the same reformatting and stays unset if parsing fails.
            if (source.isPreAuth() && source.getPreAuthSalesInfo() != null) {
                PreAuthSalesInfoDAO preAuthSalesInfo =
                        new PreAuthSalesInfoDAO();
                preAuthSalesInfo
                        .setPreAuthTransactionTime(source
                                .getPreAuthSalesInfo()
                                .getPreAuthTransactionTime());
                preAuthSalesInfo.setPreAuthAmount(source
                        .getPreAuthSalesInfo().getPreAuthAmount());
                preAuthSalesInfo.setPreAuthSalesDescription(source
                        .getPreAuthSalesInfo()
                        .getPreAuthSalesDescription());

                try {
                    Date parsedDate =
                            new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",
                                    Locale.US).parse(source
                                    .getPreAuthSalesInfo()
                                    .getPreAuthTransactionDate());
                    String formattedDate =
                            new SimpleDateFormat("EEEE, dd/MM/yyyy",
                                    Locale.US).format(parsedDate);
                    preAuthSalesInfo.setPreAuthTransactionDate(formattedDate);
                } catch (ParseException e) {

                }

                target.setPreAuthSalesInfo(preAuthSalesInfo);
                target.setPreAuth(true);
            }

            response.setCanVoid(true);
            response.setCanRefund(true);
            response.setTransactionID(source.getTransactionID());
            response.setTransactionDetail(target);
            // The pause comes last, so an interrupt still returns the filled response.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        return response;
    }

    // Reports a QR payment as approved. On the first inquiry after a QR start, it also files the
    // payment as a sale of qrAmount and adds it to the totals. inquiryApproved is set true on
    // entry, so the declined branch is not taken. The stored record uses the QR ID, payment mode
    // and item description kept by buildQrStart.
    private Object buildQrInquiry(Object arg0) {
        this.inquiryApproved = true;
        QRInquiryDAO request = (QRInquiryDAO) arg0;
        QRInquiryDAO response = new QRInquiryDAO();

        if (this.inquiryApproved) {
            response.setTraceNo(request.getTraceNo());
            response.setQrId(request.getQrId());
            response.setDatetime(request.getDatetime());
            response.setPaymentModeId(this.accountId);

            TransactionDetailDAO paymentTransaction =
                    new TransactionDetailDAO();
            paymentTransaction.setTransactionStatus(100);
            paymentTransaction.setAmountAuthorized(this.qrAmount);
            paymentTransaction.setQrId(bankCode);
            paymentTransaction.setPaymentModeId(this.accountId);
            paymentTransaction.setItemDescription(this.deviceId);
            paymentTransaction.setReferenceNo(request.getReferenceNo());

            AppTerminalDAO application = new AppTerminalDAO();
            application.setMerchantID("800010000000001");
            application.setTerminalID("00000001");

            paymentTransaction.setApplication(application);

            ApplicationResultDAO paymentResult = new ApplicationResultDAO();
            paymentResult.setAmountAuthorized(this.qrAmount);

            paymentTransaction.setTransactionDate(new SimpleDateFormat(
                    CoreInitializer.getCoreConfiguration().DATETIME_FORMAT(),
                    Locale.ENGLISH).format(new Date()));
            // The transaction ID is the counter padded to six digits, so counter 42 gives 000042.
            paymentResult.setTransactionRequestID(String.format(Locale.ENGLISH,
                    "%06d", this.invoiceCounter));

            StatusDAO status = new StatusDAO();
            status.setCode(String.valueOf(100));
            paymentResult.setStatus(status);

            paymentTransaction.setTransactionTime(new SimpleDateFormat(
                    "hh:mm:ss a", Locale.ENGLISH).format(new Date()));
            paymentTransaction.setTransactionDateTimeMilis(String
                    .valueOf(System.currentTimeMillis()));
            paymentTransaction.setTransactionID(paymentResult
                    .getTransactionRequestID());

            response.setTransactionID(paymentResult.getTransactionRequestID());
            this.currentTransaction = paymentTransaction;
            // Only the first inquiry after a start files and counts the payment. Later polls
            // report the same approval without adding it again, but the transaction ID they report
            // follows the counter, which has already moved on.
            if (this.fallbackAllowed) {
                this.transactionsById.put(paymentResult.getTransactionRequestID(),
                        paymentTransaction);

                this.totalAmount +=
                        Double.parseDouble(this.currentTransaction
                                .getAmountAuthorized());
                this.transactionCount++;

                this.amount2 +=
                        Double.parseDouble(this.currentTransaction
                                .getAmountAuthorized());

                this.invoiceCounter++;
                this.fallbackAllowed = false;
            }
            response.setApproval(paymentResult);

            TransactionDetailDAO transactionResult = new TransactionDetailDAO();
            // The detail sent to the app carries the display form of qrAmount, while the stored
            // record keeps the raw amount string.
            transactionResult.setAmountAuthorized(SSMobileMPOSCoreUtil.getDisplayAmount(this.qrAmount));
            transactionResult
                    .setTransactionID(paymentTransaction.getTransactionID());
            transactionResult.setItemDescription(paymentTransaction
                    .getItemDescription());
            transactionResult.setPaymentModeId(paymentTransaction
                    .getPaymentModeId());
            transactionResult.setTransactionDate(paymentTransaction
                    .getTransactionDate());
            transactionResult.setTransactionTime(paymentTransaction
                    .getTransactionTime());
            transactionResult.setQrId(paymentTransaction.getQrId());
            transactionResult.setTransactionStatus(paymentTransaction
                    .getTransactionStatus());
            response.setTransactionDetail(transactionResult);
        } else {
            response.setApproval(new ApplicationResultDAO());
            response.getApproval().setStatus(new StatusDAO());
            response.getApproval()
                    .getStatus()
                    .setCode(String.valueOf(102));
        }

        return response;
    }

    // Six quick amounts, 100 to 2500 as strings, all with the same description.
    private List<QuickAmountDAO> buildQuickAmounts() {
        List<QuickAmountDAO> list = new ArrayList<>();

        QuickAmountDAO ma1 = new QuickAmountDAO();
        ma1.setAmount("100");
        ma1.setDescription("Lorem ipsum dolor");
        list.add(ma1);

        QuickAmountDAO ma2 = new QuickAmountDAO();
        ma2.setAmount("500");
        ma2.setDescription("Lorem ipsum dolor");
        list.add(ma2);

        QuickAmountDAO ma3 = new QuickAmountDAO();
        ma3.setAmount("1000");
        ma3.setDescription("Lorem ipsum dolor");
        list.add(ma3);

        QuickAmountDAO ma4 = new QuickAmountDAO();
        ma4.setAmount("1500");
        ma4.setDescription("Lorem ipsum dolor");
        list.add(ma4);

        QuickAmountDAO ma5 = new QuickAmountDAO();
        ma5.setAmount("2000");
        ma5.setDescription("Lorem ipsum dolor");
        list.add(ma5);

        QuickAmountDAO ma6 = new QuickAmountDAO();
        ma6.setAmount("2500");
        ma6.setDescription("Lorem ipsum dolor");
        list.add(ma6);

        return list;
    }

    // Refunds a QR payment. It stores qrAmount, a new QR ID and the payment mode, files a status
    // 106 record under a six-digit counter ID, adds it to pendingAmount and refundCount, and
    // advances the counter. refundApproved is set on entry, so the declined branch is not taken.
    private Object buildQrRefund(Object arg0) {
        this.refundApproved = true;
        QRRefundDAO request = (QRRefundDAO) arg0;
        QRRefundDAO response = new QRRefundDAO();

        this.qrAmount = request.getAmount();
        String genqrid = UUID.randomUUID().toString();
        this.bankCode = genqrid.substring(0, 7) + genqrid.substring(9, 12);

        // The trace number and QR ID set here are replaced in the approved branch by the request's
        // own values. The stored record keeps the generated QR ID.
        response.setAmount(request.getAmount());
        response.setQrId(this.bankCode);
        response.setTraceNo(String.format(Locale.ENGLISH, "%06d",
                this.invoiceCounter));
        response.setDatetime(request.getDatetime());
        this.accountId = request.getPaymentModeId();

        if (this.refundApproved) {
            response.setTraceNo(request.getTraceNo());
            response.setTransactionID(String.format(Locale.ENGLISH, "%06d",
                    this.invoiceCounter));
            response.setQrId(request.getQrId());
            response.setDatetime(request.getDatetime());
            response.setTransactionRequestID(response.getTransactionID());
            response.setPaymentModeId(this.accountId);

            TransactionDetailDAO paymentTransaction =
                    new TransactionDetailDAO();
            paymentTransaction.setTransactionStatus(106);
            paymentTransaction.setAmountAuthorized(this.qrAmount);
            paymentTransaction.setQrId(bankCode);
            paymentTransaction.setTransactionDate(new SimpleDateFormat(
                    CoreInitializer.getCoreConfiguration().DATETIME_FORMAT(),
                    Locale.ENGLISH).format(new Date()));

            AppTerminalDAO application = new AppTerminalDAO();
            application.setMerchantID("0909000093");
            application.setTerminalID("00000001");

            paymentTransaction.setApplication(application);

            ApplicationResultDAO paymentResult = new ApplicationResultDAO();
            paymentResult.setAmountAuthorized(this.qrAmount);
            paymentResult.setAmount(this.qrAmount);
            paymentResult.setBatchNumber(String.format(Locale.ENGLISH, "%06d",
                    this.batchNumber));
            paymentResult
                    .setTransactionRequestID(response.getTransactionRequestID());

            paymentTransaction.setTransactionTime(new SimpleDateFormat(
                    "hh:mm:ss a", Locale.ENGLISH).format(new Date()));
            paymentTransaction.setTransactionDateTimeMilis(String
                    .valueOf(System.currentTimeMillis()));
            paymentTransaction.setTransactionID(paymentResult
                    .getTransactionRequestID());
            paymentTransaction.setPaymentModeId(this.accountId);

            this.currentTransaction = paymentTransaction;

            this.transactionsById.put(response.getTransactionRequestID(),
                    paymentTransaction);
            // Refunds go into pendingAmount, not into the sales totals, so a QR refund of 500
            // leaves totalAmount unchanged.
            this.pendingAmount +=
                    Double.parseDouble(this.currentTransaction
                            .getAmountAuthorized());
            this.refundCount++;

            StatusDAO status = new StatusDAO();
            status.setCode(String.valueOf(106));
            paymentResult.setStatus(status);
            response.setApproval(paymentResult);

            TransactionDetailDAO transactionResult = new TransactionDetailDAO();
            transactionResult
                    .setAmountAuthorized(SSMobileMPOSCoreUtil.getDisplayAmount(this.qrAmount));
            transactionResult.setAmount(transactionResult.getAmountAuthorized());
            transactionResult
                    .setTransactionID(paymentTransaction.getTransactionID());
            transactionResult.setTransactionDate(paymentTransaction
                    .getTransactionDate());
            transactionResult.setTransactionTime(paymentTransaction
                    .getTransactionTime());
            transactionResult.setPaymentModeId(paymentTransaction
                    .getPaymentModeId());
            transactionResult.setQrId(paymentTransaction.getQrId());
            transactionResult.setTransactionStatus(paymentTransaction
                    .getTransactionStatus());
            response.setTransactionDetail(transactionResult);
            this.invoiceCounter++;
        } else {
            response.setApproval(new ApplicationResultDAO());
            response.getApproval().setStatus(new StatusDAO());
            response.getApproval()
                    .getStatus()
                    .setCode(String.valueOf(102));
        }

        return response;
    }

    // Lists one summary per stored settlement, with its ID, MID, time and total, in HashMap
    // iteration order rather than by time. The paging fields are set before the pause and the list
    // after it, so an interrupt returns paging fields with no list.
    private Object buildSettlementHistory(Object arg0) {
        SettlementHistoryDAO request = (SettlementHistoryDAO) arg0;
        SettlementHistoryDAO response = new SettlementHistoryDAO();
        List<SettlementDAO> list = new ArrayList<>();

        for (SettlementDetailDAO settlementDetail : this.settlementsById
                .values()) {
            SettlementDAO settlement = new SettlementDAO();

            settlement.setSettlementID(settlementDetail.getSettlementID());
            settlement
                    .setMid(settlementDetail.getSettlementDetail().getMid());
            settlement.setSettlementDateTimeMilis(settlementDetail
                    .getSettlementDetail().getSettlementDateTimeMilis());
            settlement.setTotalAmount(settlementDetail.getSettlementDetail()
                    .getTotalAmount());

            list.add(settlement);
        }

        try {
            response.setItemsPerPage(request.getItemsPerPage());
            response.setPagingNo(request.getPagingNo());
            Thread.sleep(500);
            response.setHasMore(false);

            response.setSettlementList(new ArrayList<>());
            response.getSettlementList().addAll(list);
        } catch (InterruptedException e) {

        }

        return response;
    }

    // Starts a QR payment. It keeps the amount, payment mode and item description for the inquiry
    // and returns a random barcode value, a ten-character QR ID, the counter as trace number,
    // expiry 10 and inquiry interval 4. It also sets fallbackAllowed so the next inquiry files the
    // payment. The counter does not advance here.
    private Object buildQrStart(Object arg0) {
        QRStartDAO request = (QRStartDAO) arg0;

        this.qrAmount = request.getAmount();
        // QR id from the first seven and three later characters of a random UUID
        String genqrid = UUID.randomUUID().toString();
        // For a UUID beginning 1234abcd-ef56, the ID is 1234abc followed by ef5. The eighth
        // character and the hyphen are skipped.
        this.bankCode = genqrid.substring(0, 7) + genqrid.substring(9, 12);
        this.accountId = request.getPaymentModeId();
        this.deviceId = request.getItemDesc();

        QRStartDAO response = new QRStartDAO();
        response.setPaymentModeId(request.getPaymentModeId());
        response.setAmount(request.getAmount());
        response.setQrId(this.bankCode);
        // A random double below 2^32, turned into text by String.valueOf. Values of ten million or
        // more appear in scientific notation, such as 2.147483648E9.
        response.setBarcodeData(String.valueOf(Math.random()
                * Math.pow(2D, 32D)));
        response.setTraceNo(String.format(Locale.ENGLISH, "%06d",
                this.invoiceCounter));
        response.setQrExpireTime(10);
        response.setQrInquiryTime(4);

        this.fallbackAllowed = true;

        return response;
    }
    
    // Two fixed serial numbers sent as the login serial-number list.
    private List<String> buildDeviceIds() {
        List<String> list = new ArrayList<>();

        list.add("123456789012345");
        list.add("987654321098765");

        return list;
    }

   
    // Echoes the user and developer IDs and reports the user as not new.
    private Object buildRegistration(Object arg0) {
        RegistrationDAO request = (RegistrationDAO) arg0;
        RegistrationDAO response = new RegistrationDAO();
        response.setUserID(request.getUserID());
        response.setDeveloperID(request.getDeveloperID());
        response.setNewUser(false);
        return response;
    }
    // Looks up a stored settlement by ID. An unknown ID returns null, which sendServiceRequest
    // sends as the JSON text null.
    private Object findSettlementDetail(Object arg0) {
        SettlementDetailDAO settlement = (SettlementDetailDAO) arg0;
        return this.settlementsById
                .get(settlement.getSettlementID());
    }


	private boolean refundApproved;
	private boolean inquiryApproved;
    private boolean mockEnabled = false;

    // A fixed last-settlement receipt whose figures are unrelated to the filed transactions or the
    // settlement records. Only the shop name and the current time, given by Date.toString for both
    // date and time, come from live data.
    private Object buildSettlementReceipt(Object request) {
        SettlementReceiptDAO result = new SettlementReceiptDAO();
        result.setReceiptDate(new Date().toString());
        result.setReceiptTime(new Date().toString());
        result.setTotalAmount("180");
        result.setTotalTransactionCount(2);
        result.setTotalQRSaleAmount("12");
        result.setTotalQRSaleCount(2);

        result.setTotalVoidedAmount("180");
        result.setTotalVoidedTransactionCount(1);
        result.setTotalQRVoidAmount("2");
        result.setTotalQRVoidCount(1);

        result.setTotalQRPendingAmount("25");
        result.setTotalQRPendingCount(2);
        result.setShopName(SSMobileMPOSCoreUserDataHandler.getInstance().getShopName());
        List<SettlementReceiptDetailDAO> detailList = new ArrayList<SettlementReceiptDetailDAO>();
        SettlementReceiptDetailDAO detail = new SettlementReceiptDetailDAO();
        detail.setTransactionType("Visa");
        detail.setTransactionCount(1);
        detail.setAmount("1000");
        detail.setVoidTransactionCount(1);
        detail.setVoidAmount("1005");
        detailList.add(detail);
        detail = new SettlementReceiptDetailDAO();
        detail.setTransactionType("Master");
        detail.setTransactionCount(1);
        detail.setAmount("1010");
        detail.setVoidTransactionCount(1);
        detail.setVoidAmount("1015");
        detailList.add(detail);

        detail = new SettlementReceiptDetailDAO();
        detail.setTransactionType("MyDebit");
        detail.setTransactionCount(1);
        detail.setAmount("1020");
        detail.setVoidTransactionCount(1);
        detail.setVoidAmount("1025");
        detailList.add(detail);

        detail = new SettlementReceiptDetailDAO();
        detail.setTransactionType("IPP");
        detail.setTransactionCount(1);
        detail.setAmount("1030");
        detail.setVoidTransactionCount(1);
        detail.setVoidAmount("1035");
        detailList.add(detail);
        result.setSettlementDetailList(detailList);

        return result;
    }

    // Fixed codes sent as the recurring MID list at login.
    private List<String> getProductCodeList() {
        List<String> result = new ArrayList<String>();
        result.add("50005143");
        result.add("50002685");
        result.add("50006684");
        result.add("51004322");
        result.add("51004321");
        result.add("51058631");
        result.add("51058636");
        return result;
    }

    // Acknowledges an OTP request with an empty OTPDAO that carries the session key. No OTP is
    // generated.
    private Object buildOtpRequest(Object request) {
        OTPDAO otpRequest = (OTPDAO) request;

        BaseServiceDAO service = new OTPDAO();
        service.setSessionKey(sessionKey);
        return service;
    }

    // Scans every filed record for a matching reference number. With several matches, the last one
    // visited in HashMap order wins. A null request reference, or no match, returns error 5121.
    private Object mapTransactionStatusByReference(Object request) {
        TransactionStatusDAO service = (TransactionStatusDAO) request;
        TransactionStatusDAO transactionStatusDAO = new TransactionStatusDAO();
        transactionStatusDAO.setReferenceNo(service.getReferenceNo());
        transactionStatusDAO.setUserID(service.getUserID());
        transactionStatusDAO.setServiceName(service.getServiceName());
        transactionStatusDAO.setSessionKey(sessionKey);

        for (TransactionDetailDAO i : transactionsById.values()) {
            if (service.getReferenceNo() != null) {
                if (i.getReferenceNo() != null) {
                    if (i.getReferenceNo().equals(service.getReferenceNo())) {
                        transactionStatusDAO.setTransactionDetail(i);
                    }
                }
            }
        }
        // If no data assigned, return error
        if (transactionStatusDAO.getTransactionDetail() == null) {
            transactionStatusDAO.setError(new BaseServiceErrorDAO());
            transactionStatusDAO.getError().setCode("5121");
            transactionStatusDAO.getError().setMessage("Invalid reference number.");
        }
        return transactionStatusDAO;
    }

    // Echoes the email and user ID of the reset request.
    private Object copyResetPinRequest(Object request) {
        ResetPINDAO resetPINDAO = (ResetPINDAO) request;
        ResetPINDAO service = new ResetPINDAO();

        service.setEmail(resetPINDAO.getEmail());
        service.setUserID(resetPINDAO.getUserID());
        return service;
    }

    // Records the current batch as a settlement under the ID taken from loginMode. The totals are
    // divided by 100, and amounts are summed per card type and per payment mode over
    // transactionsById.
    private void buildSettlementDetail() {
        SettlementDetailDAO settlementDetail = new SettlementDetailDAO();
        settlementDetail.setSettlementID(String.valueOf(loginMode));
        SettlementDetail detail = new SettlementDetail();
        detail.setSettlementDateTimeMilis(String.valueOf(System.currentTimeMillis()));
        detail.setSettlementID(settlementDetail.getSettlementID());
        detail.setTotalAmount(String.valueOf(totalAmount / 100));
        detail.setNoOfTransaction(transactionCount);
        detail.setTotalRefundedAmount(String.valueOf(pendingAmount / 100));
        detail.setNoOfRefundedTransaction(refundCount);
        detail.setMid("100000000");

        List<CardInfoDAO> cardTypeList = new ArrayList<CardInfoDAO>();
        List<SettlementHistoryPaymentModeDAO> paymentTypeList = new ArrayList<SettlementHistoryPaymentModeDAO>();
        // keySet().toArray() is rebuilt on each pass to reach the i-th key. The map does not
        // change inside the loop, so the key order stays the same throughout.
        for (int i = 0; i < transactionsById.size(); i++) {
            TransactionDetailDAO transaction = transactionsById.get(transactionsById.keySet().toArray()[i]);
            // Example: records of 1250 and 750 with card type 0 and 500 with card type 1, all
            // status 100 in one mode, give card sums of 20.0 and 5.0 and a mode sum of 25.0.
            // Pre-auth (122) and voided-refund (107) records are not skipped, so they add to these
            // sums though not to totalAmount.
            Double amount = Double.parseDouble(transaction.getAmountAuthorized()) / 100;
            // Transactions with status 102 or 106 are left out of the totals
            if (transaction.getTransactionStatus() == 102 || transaction.getTransactionStatus() == 106) {
                continue;
            }
            // Records without a card type are left out of the card sums but still add to the
            // payment-mode sums.
            if (transaction.getCardType() != null) {
                CardInfoDAO cardInfo = null;
                if (cardTypeList.size() > 0) {
                    boolean isExist = false;
                    for (int j = 0; j < cardTypeList.size(); j++) {
                        if (Integer.valueOf(transaction.getCardType()).intValue() == cardTypeList.get(j).getCardType()) {
                            cardTypeList.get(j).setTotalAmount(String.valueOf(Double.valueOf(cardTypeList.get(j).getTotalAmount()) + amount));
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        cardInfo = new CardInfoDAO();
                        cardInfo.setCardType(Integer.valueOf(transaction.getCardType()));
                        cardInfo.setTotalAmount(cardInfo.getTotalAmount() == null ? "0" : cardInfo.getTotalAmount());

                        cardInfo.setTotalAmount(String.valueOf(Double.valueOf(cardInfo.getTotalAmount()) + amount));
                        cardTypeList.add(cardInfo);
                    }
                } else {
                    cardInfo = new CardInfoDAO();
                    cardInfo.setCardType(Integer.valueOf(transaction.getCardType()));
                    cardInfo.setTotalAmount(cardInfo.getTotalAmount() == null ? "0" : cardInfo.getTotalAmount());
                    cardInfo.setTotalAmount(String.valueOf(Double.valueOf(cardInfo.getTotalAmount()) + amount));
                    cardTypeList.add(cardInfo);
                }
            }
            SettlementHistoryPaymentModeDAO paymentType = null;
            if (paymentTypeList.size() > 0) {
                boolean isExist = false;
                for (int j = 0; j < paymentTypeList.size(); j++) {
                    if (Objects.equals(transaction.getPaymentModeId(), paymentTypeList.get(j).getPaymentModeId())) {
                        paymentTypeList.get(j).setTotalAmount(String.valueOf(Double.valueOf(paymentTypeList.get(j).getTotalAmount()) + amount));
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    paymentType = new SettlementHistoryPaymentModeDAO();
                    paymentType.setPaymentModeId(transaction.getPaymentModeId());
                    paymentType.setTotalAmount(String.valueOf(amount));
                    paymentTypeList.add(paymentType);
                }
            } else {
                paymentType = new SettlementHistoryPaymentModeDAO();
                paymentType.setPaymentModeId(transaction.getPaymentModeId());
                paymentType.setTotalAmount(String.valueOf(amount));
                paymentTypeList.add(paymentType);
            }
        }
        detail.setCardTypeList(cardTypeList);
        detail.setPaymentTypeList(paymentTypeList);

        settlementDetail.setSettlementDetail(detail);
        settlementsById.put(settlementDetail.getSettlementID(), settlementDetail);
    }

    // Token login reuses the full login response and adds the request's SSO token. The assignment
    // compiles because LoginModelDAO is a ServiceDAO.
    private Object mapLoginToService(Object request) {
        LoginModelDAO login = (LoginModelDAO) request;

        ServiceDAO service = buildLoginModel(login);

        service.setSsoToken(login.getSsoToken());

        return service;
    }

    private Object mapTransactionStatusByRequestId(Object request) {
        TransactionStatusDAO service = (TransactionStatusDAO) request;
        TransactionStatusDAO transactionStatusDAO = new TransactionStatusDAO();
        transactionStatusDAO.setReferenceNo(service.getReferenceNo());
        transactionStatusDAO.setUserID(service.getUserID());
        transactionStatusDAO.setServiceName(service.getServiceName());
        transactionStatusDAO.setSessionKey(sessionKey);
        transactionStatusDAO.setTransactionRequestID(service.getTransactionRequestID());

        // Matches the request's ID (the SDK sends an ID too long for a number as transaction ID,
        // others as transaction request ID) against each stored transaction ID; as above, the last
        // match visited wins.
        String requestedID = service.getTransactionRequestID() != null ? service.getTransactionRequestID() : service.getTransactionID();
        for (TransactionDetailDAO i : transactionsById.values()) {
            if (requestedID != null) {
                if (i.getTransactionID() != null) {
                    if (i.getTransactionID().equals (requestedID)) {
                        transactionStatusDAO.setTransactionDetail(i);
                    }
                }
            }
        }
        // If no data assigned, return error
        if (transactionStatusDAO.getTransactionDetail() == null) {
            transactionStatusDAO.setError(new BaseServiceErrorDAO());
            transactionStatusDAO.getError().setCode("5121");
            transactionStatusDAO.getError().setMessage("Invalid reference number.");
        }
        return transactionStatusDAO;
    }

    // Echoes the form's email, phone and business name. getSendFormDAO must be non-null. The
    // reader type is the ReaderHandlerTypeBluepad value.
    private Object buildSendFormRequest(Object request) {
        SendFormServiceDAO serviceDAO = (SendFormServiceDAO) request;
        SendFormServiceDAO service = new SendFormServiceDAO();
        SendFormDAO sendFormDAO = new SendFormDAO();

        service.setServiceName(serviceDAO.getServiceName());
        service.setReaderSerialNo(serviceDAO.getReaderSerialNo());
        service.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
        service.setSessionKey(sessionKey);

        sendFormDAO.setEmail(serviceDAO.getSendFormDAO().getEmail());
        sendFormDAO.setPhone(serviceDAO.getSendFormDAO().getPhone());
        sendFormDAO.setBusinessName(serviceDAO.getSendFormDAO().getBusinessName());
        service.setSendFormDAO(sendFormDAO);

        return service;
    }

    // Fixed device-support flags sent as the login supported-device list.
    private Map<String, Boolean> getFeatureSupportMap(){
        Map<String, Boolean> result = new HashMap<String, Boolean>();
        result.put("isFasstapSupported", true);
        result.put("isMposSupported", false);
        return result;
    }


    // Returns an empty UploadSignatureDAO. sendServiceRequest adds the session key and service
    // name before it is sent.
    public Object createUploadSignatureRequest(Object request) {
        return new UploadSignatureDAO();
    }
}

package my.com.elnefen.SSMobileMPOSCore.service.transaction;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.PaymentModeType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.QRType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.CoreServiceType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.MposIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ParameterDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentMethodDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentModeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QRTypeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.GetSSOTokenModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentMagStripeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileReaderEngine.integration.CreditCardHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;

/**
 * Produces canned service responses in place of the network, holding the per-session state
 * (service type, session key, last mag-stripe request, reward-point data) that later responses
 * read back.
 */
public final class MockDataGenerator {
    private CoreServiceType coreServiceType;
    private double amount;
    private String sessionKey;
    private TransactionDetailDAO transactionDetail;
    private ApplicationResultDAO appResult;
    private PaymentReaderKernelDAO paymentReaderKernel;
    private PaymentMagStripeDAO magStripePayment;
    private List<AppTerminalDAO> appTerminalList;
    private RewardPointTransactionDAO rewardPointTransaction;
    private HashMap<String, TransactionDetailDAO> transactionDetailMap = new HashMap<String, TransactionDetailDAO>();
    private HashMap<String, ApplicationResultDAO> appResultMap = new HashMap<String, ApplicationResultDAO>();
    private HashMap<String, TransactionDetailDAO> transactionDetailCache = new HashMap<String, TransactionDetailDAO>();
    private boolean rewardPointEnabled = false;
    private boolean processing = false;
    private boolean cancelled;

    /**
     * Builds a fresh list of default parameters on every call, so callers can modify it freely.
     * Codes and values are strings exactly as a parameter download would hold them. The list order
     * follows the code list written below.
     */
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

    /**
     * Answers a bizcard or balance-check swipe with a PIN-verification step instead of an
     * approval. The authorised amount and tip are copied from the request, and the card details
     * are fixed.
     */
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
        // The try counter and verification type are fixed values passed through to the PIN step.
        // Callers should not read them as derived from the card.
        pinVerification.setPinVerificationTryCounter(10);
        pinVerification.setPinVerificationType(-2);

        pinVerification.setPan("492159******6014");
        pinVerification.setCardHolderName("Jane Sample");
        pinVerification.setApplicationLabel("Visa");

        paymentResult.setPinVerification(pinVerification);

        return paymentResult;
    }

    /**
     * Echoes the user ID back with a fixed token and stores the token as a side effect. Callers
     * that need the session token must go through this method, not just read the return value.
     */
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

    /**
     * Checks a swiped card before answering. A PIN-based request on a reader without Bluetooth
     * support fails with 9001. A chip card swiped without fallback, while fallback is enabled,
     * fails with 8103. Otherwise this returns the normal payment result.
     */
    private Object processMagStripePayment(Object requestObject)
    {
        PaymentMagStripeDAO				magStripePayment;
        BaseServiceDAO                  response;

        // Drops any result from a previous payment so it cannot leak into this one.
        this.appResult = null;
        magStripePayment   = (PaymentMagStripeDAO)requestObject;
        response           = new PaymentMagStripeDAO();

        CreditCardInfoVO cardInfo = CreditCardHandler.getInstance().parseMagStripeData(magStripePayment.getMagstripeData());
        // PIN entry is needed for bizcard payments and balance checks, so these are refused up
        // front when the reader lacks the Bluetooth feature.
        if (((magStripePayment.isBizcardPayment()) || (this.coreServiceType == CoreServiceType.CoreServiceTypeCheckBalance)) &&
            (!ReaderHandler.getInstance().isReaderSupportFeature(EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeBluetooth)))) {
            response.setError(new BaseServiceErrorDAO());
            response.getError().setCode("9001");
            response.getError().setMessage("Reader does not support PIN.");
        }
        else if (cardInfo != null) {
            // Service codes starting with 2 or 6 mark a chip card, which must go through EMV
            String serviceCode = (String) cardInfo.getDictTrack2().get("SERVICE_CODE");
            // The chip rule does not apply to balance checks or bizcard payments, and it applies
            // only when fallback is enabled for the session and this request is not already a
            // fallback. In that case the cardholder must retry on the chip.
            if ((this.coreServiceType != CoreServiceType.CoreServiceTypeCheckBalance) && (!magStripePayment.isBizcardPayment())
                    && (MposSessionData.getSessionData().isFallBackEnabled()) && (!magStripePayment.isFallback())
                    && ((serviceCode.charAt(0) == '2') || (serviceCode.charAt(0) == '6'))) {
                response.setError(new BaseServiceErrorDAO());
                response.getError().setCode("8103");
                response.getError().setMessage("Magstripe not permitted.\nPlease perform EMV transaction.");
            }
        }

        // Any error set above is returned as is. The request is stored only when it passes.
        if (response.getError() != null) {
            return response;
        }
        else {
            // Must be stored before building the result, because buildPaymentResult2 reads this
            // field for the reference number, the reward-point original amount and the approved
            // result.
            this.magStripePayment = magStripePayment;
            return this.buildPaymentResult2(magStripePayment);
        }
    }

    /**
     * Returns two methods in a fixed order: card first, then QR. The card method always offers
     * one-time, refund and cash-out. It adds void only when the application identifier equals the
     * NTTD identifier.
     */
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
        if (MposIdentifierType.MPOSIdentifierNTTD.getIdentifier() == CoreInitializer.getInstance().APPLICATION_IDENTIFIER())
        {
            // Void Payment
            paymentMode = new PaymentModeDAO();
            paymentMode.setPaymentModeId(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment.getModeId());
            paymentMode.setPaymentModeValue(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment.getModeValue());
            listPaymentModes.add(paymentMode);
        }


        listQRTypes = new ArrayList<QRTypeDAO>();
        // One QR type entry is created per QRType constant, so adding a constant to the enum
        // changes this list without editing this code.
        for (QRType qrTypeValue : QRType.values()) {
            qrType = new QRTypeDAO();
            qrType.setPaymentModeId(qrTypeValue.getPaymentModeId());
            qrType.setQrType(qrTypeValue.getQRType());
            listQRTypes.add(qrType);
        }

        // The QR payment mode gets only a value and its QR types. No mode id is set on it.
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

    /**
     * Chooses the next step of the payment conversation from the request. Bizcard payments and
     * balance checks go to PIN verification. A reward-point inquiry gets a fixed balance. An
     * instalment without a chosen plan gets MID selection. An enabled reward point not yet
     * selected gets reward-point selection. Everything else gets the final APP_RESULT.
     */
    private Object buildPaymentResult2(Object requestObject)
    {
        PaymentMagStripeDAO        paymentRequest;
        PaymentMagStripeDAO        paymentResult;
        PaymentModeType 	        paymentModeType;

        paymentRequest  = (PaymentMagStripeDAO)requestObject;
        paymentResult   = new PaymentMagStripeDAO();

        // This test comes before the others, so a bizcard or balance-check request never reaches
        // the instalment or reward-point steps.
        if ((paymentRequest.isBizcardPayment()) || (this.coreServiceType == CoreServiceType.CoreServiceTypeCheckBalance)) {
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
            // Instalment requests without a plan code first get the list of terminals to pick
            // from. The caller is expected to resend with a plan code to reach the approved
            // result.
            if ((paymentModeType == PaymentModeType.PaymentModeTypeCardInstallmentPayment) && (paymentRequest.getSelectedEppTierPlanCode() == null))
            {
                paymentResult.setType("MID_SELECTION");
                this.appTerminalList = new ArrayList<AppTerminalDAO>();

                // Builds three terminals with two tiers each. Plan code is "BLN_11" + j + i and
                // term is (i + j + 1) * 3. For example, i = 1, j = 0 gives "BLN_1101" with a
                // 6-month term. Terms therefore run from 3 (i = 0, j = 0) to 12 (i = 2, j = 1).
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
                    // The last digit is i + 3, so i = 0 gives "0909000093", the same value
                    // returned for parameter 121.
                    appTerminal.setMerchantID("090900009" + (i + 3));
                    appTerminal.setTerminalID("00000001");
                    appTerminal.setApplicationName("VISA_MASTER_" + i);
                    appTerminal.setApplicationDescription("Visa Master " + i);

                    this.appTerminalList.add(appTerminal);
                }
                paymentResult.setApplicationList(this.appTerminalList);
            }
            else if ((this.rewardPointEnabled) && ((paymentRequest.getType() == null) || ((paymentRequest.getType() != null) && (!paymentRequest.getType().equals("REWARD_POINT_SELECTION")))))
            {
                paymentResult.setType("REWARD_POINT_SELECTION");
                // Relies on rewardPointTransaction and magStripePayment already being set on this
                // instance.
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
        paymentResult.setReaderType(ReaderHandler.getInstance().getReaderType().getReaderTypeValue());
        paymentResult.setSessionKey(this.sessionKey);
        // Taken from the stored request, not from paymentRequest, so it matches the request saved
        // in processMagStripePayment.
        paymentResult.setReferenceNo(this.magStripePayment.getReferenceNo());

        // An approved result is attached only when the flow is finished: type is null, empty or
        // APP_RESULT. Intermediate steps such as PIN verification, MID selection and reward-point
        // selection carry none.
        if ((paymentResult.getType() == null) || (paymentResult.getType().length() == 0) || (paymentResult.getType().equals("APP_RESULT")))
        {
            paymentResult.setAppResult(this.buildApprovedResult(this.magStripePayment, paymentResult));
        }

        return paymentResult;
    }

    /**
     * Same as the user-ID variant, but the PIN from the request is also copied into the result
     * before the token is stored.
     */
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

    /**
     * Starts the EMV kernel on the reader and returns null. The result of the card read does not
     * come back from this call.
     */
    private Object startReaderKernelProcess(Object requestObject)
    {
        PaymentReaderKernelDAO paymentReaderKernel;

        // Clears any pending payment first so a new kernel run cannot pick up state from an
        // earlier one.
        this.clearPendingPayment();

        paymentReaderKernel = (PaymentReaderKernelDAO)requestObject;
        // Kept so later mocked steps can read the amount, MID and TID of this run.
        this.paymentReaderKernel = paymentReaderKernel;

        PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setAmount(paymentReaderKernel.getAmount());
        paymentReaderKernelVO.setMid(paymentReaderKernel.getMID());
        paymentReaderKernelVO.setTid(paymentReaderKernel.getTID());
        paymentReaderKernelVO.setPaymentUserInputTimeout(paymentReaderKernel.getPaymentUserInputTimeout());
        paymentReaderKernelVO.setIsUnionPay(paymentReaderKernel.isUnionPay());
        ReaderHandler.getInstance().btStartReaderKernelEMVProcess(paymentReaderKernelVO);

        return null;
    }
}

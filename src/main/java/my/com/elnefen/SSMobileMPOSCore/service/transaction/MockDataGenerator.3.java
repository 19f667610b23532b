package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponReleaseDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponReleaseServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponUpdateDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponUpdateServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponValidateDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CouponValidateServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.DiagnosticDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.GroupAppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.OTPDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LoginModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LogonModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LogonServiceModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LogoutModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.OrpaTokenValidateDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.TodaySalesModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.VoidPaymentModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.UploadFailTrxDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;

// Mock-data builders: they create sample response objects for each service,
// and keep simple running totals of mock transactions.
public final class MockDataGenerator {

    /**
     * Admin logon responses carry this login mode. Other logons leave the mode unset.
     */
    private final static int LOGIN_MODE_ADMIN_LOGON = 98;

    private int loginMode;
    private PaymentDAO payment;
    private ContinuePaymentService.ContinuePaymentListener listener;
    private static MockDataGenerator instance;
    private String deviceId;
    private double amount;
    private double amount2;
    private HashMap<String,TransactionDetailDAO> transactionsById = new HashMap<>();
    private int transactionCount;
    private double pendingAmount;

    private String sessionKey;

    /**
     * Only the user ID is copied from the request. The mobile number and email are fixed sample
     * values.
     */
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

    /**
     * The admin user ID from the request becomes the user ID of the response.
     */
    private Object buildAdminLogon(Object input) {
        LoginModelDAO dao = (LoginModelDAO) input;

        LoginModelDAO result = new LoginModelDAO();
        result.setUserID(dao.getAdminUserID());
        result.setLoginMode(LOGIN_MODE_ADMIN_LOGON);

        return result;
    }

    /**
     * The reader type is always reported as Bluepad, whatever reader sent the request. The logon
     * model is a fresh fixed sample on every call.
     */
    private Object buildLogonService(Object input) {
        LogonServiceModelDAO dao = (LogonServiceModelDAO) input;

        LogonServiceModelDAO result = new LogonServiceModelDAO();

        result.setUserID(dao.getUserID());
        result.setServiceName(dao.getServiceName());
        result.setReaderSerialNo(dao.getReaderSerialNo());
        result.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
        // sessionKey may still be null here, since nothing shown in this class assigns it.
        result.setSessionKey(sessionKey);
        result.setLogonModelDAO(buildLogonModel());

        return result;
    }

    private Object buildDiagnostic(Object input) {
        DiagnosticDAO dao = (DiagnosticDAO) input;
        DiagnosticDAO result = new DiagnosticDAO();

        result.setServiceName(dao.getServiceName());
        result.setUserID(dao.getUserID());
        result.setDeveloperID(dao.getDeveloperID());
        result.setDiagnosticInfo(dao.getDiagnosticInfo());

        return result;
    }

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

    private Object buildTodaySales(Object input) {
        TodaySalesModelDAO dao = (TodaySalesModelDAO) input;
        TodaySalesModelDAO result = new TodaySalesModelDAO();

        // This uses amount2, which settlement does not reset, unlike amount in the settlement
        // info. The two totals can differ after a settlement.
        result.setTotalAmount(StringFormatUtil.formatNumber(amount2/100));

        return result;
    }

    private Object buildCreditSettlementInfo(Object input) {
        CreditSettlementInfoDAO result = new CreditSettlementInfoDAO();

        try {
            // The two-second pause runs on the calling thread. If it is interrupted, the totals
            // are never set and the result goes back empty.
            Thread.sleep(2000);
            // Totals are kept in minor units and divided by 100 for display, e.g. 250000 becomes
            // "2500.0" through String.valueOf.
            result.setTotalAmount(String.valueOf(amount / 100));
            result.setTotalTransactionCount(transactionCount);
        } catch (InterruptedException ignored) {
        }

        return result;
    }

    /**
     * This returns a new list on each call, so callers may modify it without affecting later
     * results.
     */
    private List<String> getPaymentOptionCodes() {
        List<String> paymentOptionCodeList = new ArrayList<String>();

        paymentOptionCodeList.add("0");
        paymentOptionCodeList.add("1");

        return paymentOptionCodeList;
    }

    private List<String> getCurrencyList() {
        List<String> currencyList = new ArrayList<String>();

        currencyList.add("RM");
        currencyList.add("Rp");
        currencyList.add("Fr");

        return currencyList;
    }

    /**
     * The first group repeats the three entries of buildAppTerminalList as separate objects. The
     * same terminal ID therefore appears in both shapes of the response.
     */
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

    /**
     * This builds new objects on every call. Changes to the returned entries do not carry over to
     * the next call.
     */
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

    private Object validateOtp(Object input) {
        OTPDAO dao = (OTPDAO) input;
        BaseServiceDAO resultDAO;
        resultDAO = new OTPDAO();
        resultDAO.setSessionKey(this.sessionKey);
        // The OTP is compared as a string, and only the one fixed value passes. A null OTP throws
        // NullPointerException instead of returning an error. The session key is set even on
        // failure.
        if(!dao.getOtp().equals("123456")){
            resultDAO.setError(new BaseServiceErrorDAO());
            resultDAO.getError().setCode("1234");
            resultDAO.getError().setMessage("OTP Validation failed.");
        }
        return resultDAO;
    }

    private Object buildOrpaTokenValidate(Object input) {
        OrpaTokenValidateDAO dao = new OrpaTokenValidateDAO();
        dao.setCpcOrpaToken("ABCD1234");
        dao.setAtc("0001");

        return dao;
    }

    /**
     * The release details are fixed sample values and do not depend on the coupon in the request.
     */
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

    /**
     * The parameter is typed Object but is cast to CouponValidateServiceDAO. Passing any other
     * type throws ClassCastException.
     */
    private CouponValidateDAO buildCouponValidateDAO(Object input) {
        CouponValidateServiceDAO dao = (CouponValidateServiceDAO) input;

        String couponType;
        Long couponValue;
        String netAmount;
        String discountAmount;

        CouponValidateDAO result = new CouponValidateDAO();

        // The coupon type is drawn at random on each call, so repeated validation of the same
        // request can return different types and amounts.
        SecureRandom random = new SecureRandom();
        // The amount is parsed as an int, so a non-numeric, empty or out-of-int-range amount
        // throws NumberFormatException before any result is built. The later branches parse the
        // same string again as a long.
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
            case "AMOUNT":
                long amount = Long.parseLong(dao.getCouponValidateDAO().getAmount());
                result.setCouponValue("500");
                couponValue = Long.parseLong(String.valueOf(result.getCouponValue()));
                // The net amount stops at 0 rather than going negative. With an amount of 300 and
                // the fixed value of 500, net is 0 and the discount still reports 500.
                netAmount = String.valueOf((amount >= couponValue) ? amount - couponValue : 0L);
                discountAmount = String.valueOf(couponValue);

                result.setNetAmount(netAmount);
                result.setDiscountAmount(discountAmount);
                result.setRoundingAdjustment("1");
                break;
            case "PERCENTAGE":
                result.setCouponValue("5000");
                long amount1 = Long.parseLong(dao.getCouponValidateDAO().getAmount());
                // Integer division happens before the multiply: 5000 / 100 = 50, then 50 * 2000 /
                // 100 = 1000 discount on an amount of 2000. A coupon value that is not a multiple
                // of 100 loses its remainder at the first division, and the last division rounds
                // the discount down.
                long value = (Integer.parseInt(result.getCouponValue()) / 100) * amount1/100;
                long d = amount1 - value;
                netAmount = String.valueOf(d);
                discountAmount = String.valueOf(value);

                result.setNetAmount(netAmount);
                result.setDiscountAmount(discountAmount);
                result.setRoundingAdjustment("1");
                break;
            case "FREE_ITEM":
                result.setDescription("Coffee Cup");
                // A free item leaves the amount unchanged and reports a zero discount and zero
                // rounding.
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

        // This anonymous subclass of ArrayList holds a reference to this generator instance.
        List<String> paymentOptionList = new ArrayList<String>() {
            {
                add("00");
                add("01");
            }
        };

        result.setPaymentOptions(paymentOptionList);

        return result;
    }

    /**
     * This is a fixed sample that ignores the request. The SMS credential fields are literal
     * placeholder strings.
     */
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

    private Object startPayment(Object input) {
        // Any earlier pending payment is cleared before the new request is kept. Only one payment
        // is held at a time.
        clearPendingPayment();

        PaymentDAO dao = (PaymentDAO) input;

        PaymentDAO result = new PaymentDAO();
        result.setSessionKey(sessionKey);
        result.setRequestStatus("Payment Transaction Started");
        // The request object itself is kept, not a copy, so later changes made by the caller are
        // seen through this field.
        this.payment = dao;

        return result;
    }

    /**
     * The held payment stays in place here. Only the next startPayment clears it.
     */
    private Object endPayment(Object input) {

        PaymentDAO result =  new PaymentDAO();
                result.setSessionKey(sessionKey);
                result.setRequestStatus("Payment Transaction Ended");

        return result;
    }

    private Object buildUploadFailTrx(Object input) {
        UploadFailTrxDAO inputDAO = (UploadFailTrxDAO) input;

        UploadFailTrxDAO result = new UploadFailTrxDAO();

        result.setUserID(inputDAO.getUserID());
        result.setUdid(inputDAO.getUdid());
        result.setServiceName(inputDAO.getServiceName());
        result.setReaderSerialNo(inputDAO.getReaderSerialNo());
        result.setReaderType(inputDAO.getReaderType());
        result.setSessionKey(this.sessionKey);
        // The hash is taken after the session key is set but before the reversal IDs are copied.
        // The reversal IDs are therefore not part of whatever generateMD5 reads from the object.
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

    /**
     * All PIN fields are echoed back exactly as sent. No check is made on the old PIN.
     */
    private Object changePin(Object input) {
        LoginModelDAO dao = (LoginModelDAO) input;

        LoginModelDAO result = new LoginModelDAO();
        result.setUserID(dao.getUserID());
        result.setUserPIN(dao.getUserPIN());
        result.setNewPIN(dao.getNewPIN());
        result.setActivationCode(dao.getActivationCode());

        return result;
    }

    private Object resetCreditSettlement(Object input) {
        CreditSettlementDAO dao = new CreditSettlementDAO();

        // The settlement detail is built before the totals are cleared, so it still sees the
        // transactions of the period being closed.
        buildSettlementDetail();
        // Each settlement reset advances loginMode by one, so its value depends on how many resets
        // have run.
        loginMode++;

        try {
            Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }
        // Clearing the map also makes later voids of earlier IDs fall into the unknown-ID path.
        // amount2 is not reset here, so the today-sales total keeps running across settlements.
        transactionsById.clear();
        amount = 0;
        transactionCount = 0;
        return dao;
    }

    /**
     * The result never carries an error, including for unknown transaction IDs.
     */
    private Object voidPayment(Object input) {
        VoidPaymentModelDAO dao = (VoidPaymentModelDAO) input;

        VoidPaymentModelDAO result = new VoidPaymentModelDAO();

        try {
            TransactionDetailDAO transactionDetailDAO = transactionsById.get(dao.getTransactionID());
            // Unknown transaction IDs are accepted without changing any totals
            if (transactionDetailDAO != null) {
                // A transaction already in status 106 moves to 107 and keeps its totals and void
                // flag. Any other status becomes 102, is marked not voidable, and is taken out of
                // amount, amount2 and the count.
                if (transactionDetailDAO.getTransactionStatus() == 106) {
                    transactionDetailDAO.setTransactionStatus(107);
                } else {
                    transactionDetailDAO.setTransactionStatus(102);
                    transactionDetailDAO.setVoidAllowed(false);
                    // The authorized amount is subtracted from amount and amount2, which are
                    // divided by 100 when reported. This keeps the totals consistent only if it is
                    // stored in the same minor units that were added.
                    amount -= Double.parseDouble(transactionDetailDAO.getAmountAuthorized());
                    transactionCount--;
                    amount2 -= Double.parseDouble(transactionDetailDAO.getAmountAuthorized());
                }
                // The map already holds this same object, so the put only rewrites the entry under
                // the same key.
                transactionsById.put(dao.getTransactionID(), transactionDetailDAO);
            }

            // The pause and the hash are skipped only if the sleep is interrupted. In that case
            // the status changes above have already been applied, but the result carries no hash.
            Thread.sleep(500);
            result.setMD5Hash("MD5Hash");
        } catch (InterruptedException ignored) {
        }

        return result;
    }
}

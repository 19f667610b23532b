package my.com.elnefen.SSMobileMPOSCore.service.transaction;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.CoreServiceType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.NotificationDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.NotificationModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.others.StatusDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppPackageDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentMagStripeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.CreditCardHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;

/**
 * Generates mock data for payment and notification flows.
 */
public final class MockDataGenerator {

    private PaymentReaderKernelDAO readerKernel;
    private PaymentMagStripeDAO magStripePayment;

    private PaymentDAO payment;

    private double currentAmount;
    private CoreServiceType mobileCoreServiceType;
    private String sessionKey;
    private int invoiceCounter;

    private HashMap<String, ApplicationResultDAO> applicationResultHashMap = new HashMap<>();

    private TransactionDetailDAO currentTransaction;
    private ApplicationResultDAO currentApplicationResult;
    private List<AppTerminalDAO> terminalList;
    private String bankIdentifierCode;
    private int batchNumber = 0;
    private boolean contactless = false;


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

            // The 500 ms pauses give each notification a distinct currentTimeMillis stamp. If the
            // thread is interrupted, the catch below returns the model with an empty list, because
            // nothing is added until every item is built.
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

            notificationDAO3.setNotificationDateTimeMilis(String.valueOf(System.currentTimeMillis()));
            // The parsed fixed time replaces the current-time stamp set just above. If parsing
            // throws, the current time from the previous line stays in place.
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


            // The list is filled in this order, updates first and QR payments last. hasMore stays
            // false, so paging values are echoed back but never advance.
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

    private Object buildPaymentResult(Object request) {

        // Cleared first so that a failure partway through never leaves the previous transaction's
        // result exposed as current.
        currentApplicationResult = null;
        PaymentDAO paymentDAO = (PaymentDAO) request;

        PaymentDAO paymentResult = new PaymentDAO();

        paymentResult.setSessionKey(sessionKey);

        //Check QR transactionID
        paymentResult.setType("APP_RESULT");
        if(paymentDAO.getTransactionID() != null) {
            paymentResult.setTransactionID(paymentDAO.getTransactionID());
        }

        //Check EPP to show Multi MID
        if(!paymentDAO.isRewardPointBalanceInquiry() && SSMobileCoreEnumType.PaymentModeType.fromModeId(paymentDAO.getPaymentModeId()) ==
                SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardInstallmentPayment && paymentDAO.getSelectedEppTierPlanCode() == null) {

            paymentResult.setType("MID_SELECTION");

            terminalList = new ArrayList<>();
            for(int i = 0; i < 3; i++) {

                AppTerminalDAO appTerminalDAO = new AppTerminalDAO();
                ArrayList<EppTierDAO> eppTierDAOS = new ArrayList<>();
                for(int j = 0; j < 2; j++) {
                    EppTierDAO eppTierDAO = new EppTierDAO();
                    // The plan code concatenates j and then i. For example, i=2 and j=1 give
                    // "BLN_1112", and the term is (1+2+1)*3 = 12. Across the loops the terms range
                    // from 3 to 12 months.
                    eppTierDAO.setPlanCode("BLN_11"+j+i);
                    eppTierDAO.setTerm((j+i+1)*3);

                    eppTierDAOS.add(eppTierDAO);
                }

                appTerminalDAO.setEppTierList(eppTierDAOS);
                // For example, i=0 gives "0909000093", which is the same merchant ID used as the
                // default application further down.
                appTerminalDAO.setMerchantID("090900009"+(i+3));
                appTerminalDAO.setTerminalID("00000001");
                appTerminalDAO.setApplicationName("VISA_MASTER_"+i);
                appTerminalDAO.setApplicationDescription("Visa Master "+i);

                terminalList.add(appTerminalDAO);
            }

            paymentResult.setApplicationList(terminalList);
        }

        ApplicationResultDAO applicationResultDAO = new ApplicationResultDAO();

        // A result stored under the same transaction ID is reused and updated in place. Its status
        // is always replaced on the next line, so an earlier status never carries over.
        if(applicationResultHashMap.get(paymentDAO.getTransactionID()) != null) {
            applicationResultDAO = applicationResultHashMap.get(paymentDAO.getTransactionID());
        }

        applicationResultDAO.setStatus(new StatusDAO());

        // Card info comes from the reader kernel result or from a card read
        CreditCardInfoVO creditCardInfoVO ;

        // Card data comes from the reader singleton only when this run is a reader kernel result.
        // Every other service type reads the card for the result amount.
        if(mobileCoreServiceType != CoreServiceType.CoreServiceTypePaymentReaderKernelResult) {
            creditCardInfoVO = CreditCardHandler.getInstance().readCard(paymentResult.getAmount());
        } else {
            creditCardInfoVO = ReaderHandler.getInstance().getCreditCardInfoVO();
        }

        // An absent card, or a card with a null or empty PAN, falls back to the fixed sample card
        // below.
        boolean isDummyCard = creditCardInfoVO == null || creditCardInfoVO.getPrimaryAcctNo() == null || creditCardInfoVO.getPrimaryAcctNo().length() <= 0;


        if(paymentDAO.isRefund()) {
            applicationResultDAO.getStatus().setCode(String.valueOf(106));
            applicationResultDAO.getStatus().setMessage("Refunded");
        } else {
            applicationResultDAO.getStatus().setCode(String.valueOf(100));
            applicationResultDAO.getStatus().setMessage("Approved");
        }

        if(!isDummyCard) {

            // The PAN is stored in two masked forms: pan and customPan. Both are copied later into
            // the transaction detail.
            applicationResultDAO.setPan(StringFormatUtil.formatCardNo(creditCardInfoVO.getPrimaryAcctNo(), 0, 4, '*'));
            applicationResultDAO.setCustomPan(StringFormatUtil.formatCardNo(creditCardInfoVO.getPrimaryAcctNo(), 4, 4, '*'));

            applicationResultDAO.setCardHolderName(creditCardInfoVO.getCardHolderName());
            applicationResultDAO.setApplicationLabel(creditCardInfoVO.getApplicationLabel());
            applicationResultDAO.setAidICC(creditCardInfoVO.getAidICC());

            if(creditCardInfoVO.getCardType() != null) {
                applicationResultDAO.setCardType(Integer.parseInt(creditCardInfoVO.getCardType()));
            } else {
                applicationResultDAO.setCardType(resolveCardTypeId(creditCardInfoVO.getPrimaryAcctNo(), creditCardInfoVO.getApplicationLabel()));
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
        // A quick chip payment that has a final amount authorizes that amount instead of the
        // requested amount.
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

            if(applicationResultHashMap.get(paymentDAO.getTransactionID()) == null) {
                applicationResultDAO.setInvoiceNumber(String.format(Locale.ENGLISH, "%06d", invoiceCounter));
                // The random value in [0, 2^32) is reduced mod 999999 and then 1 is added, which
                // gives 1..999999. Padding then makes six digits, so a raw remainder of 1234
                // becomes "001235".
                applicationResultDAO.setAuthCode(String.format(Locale.ENGLISH, "%06d", (int) (((Math.random() * Math.pow(2, 32)) % 999999) + 1)));
                applicationResultDAO.setTraceNo(String.format(Locale.ENGLISH, "%06d", invoiceCounter));
                applicationResultDAO.setReferenceNumber(paymentDAO.getReferenceNo());
                // The ID is the terminal ID, then the date as ddMMyy, then the counter padded to
                // six digits. A counter of 42 ends the ID with "000042".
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
        if(mobileCoreServiceType == CoreServiceType.CoreServiceTypePaymentReaderKernelResult && readerKernel != null) {
            // Signature defaults to off. A contactless read turns it on only for CVM type "01". A
            // contact read turns it on for on-board CVM type 0 or 3.
            applicationResultDAO.setSignRequired(false); //Sign required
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
            applicationResultDAO.setCardType(CardType.CardTypeUnionPay.getId());
        } else if(readerKernel != null && readerKernel.isUnionPay()) {
            applicationResultDAO.setCardType(CardType.CardTypeUnionPay.getId());
        }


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
        // Refund is checked before pre-auth. A request flagged as both is recorded with status 106
        // and is not marked as pre-auth.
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

        // The date pattern comes from the core configuration, while the time always uses a fixed
        // 12-hour pattern with AM/PM.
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

        // The batch number is zero-padded, so 0 becomes "000000".
        selectedTransactionDetailDAO.setBatchNo(String.format(Locale.ENGLISH, "%06d", batchNumber));

        selectedTransactionDetailDAO.setTraceNo(applicationResultDAO.getTraceNo());

        if(payment != null && payment.getEppPackage() != null || readerKernel != null && readerKernel.getEppPackage() != null) {
            // When both sources carry an instalment package, the kernel's package is used. Its
            // first tier is written to, so the tier list must not be empty.
            EppPackageDAO eppPackage = readerKernel != null && readerKernel.getEppPackage() != null ? readerKernel.getEppPackage() : payment.getEppPackage();
            eppPackage.setFinalPaymentAmount("111.13");
            eppPackage.getEppTierList().get(0).setInstallAmount("111.11");
            selectedTransactionDetailDAO.setEppPackage(eppPackage);
            selectedTransactionDetailDAO.setEPP(true);
            paymentResult.setEppPackage(eppPackage);
        }

        // For a recurring payment, the recurring MID becomes the application. An empty or null
        // duration is stored as "0".
        if(payment != null && SSMobileCoreEnumType.PaymentModeType.fromModeId(payment.getPaymentModeId()) == SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardRecurringPayment) {
            AppTerminalDAO appTerminalDAO = new AppTerminalDAO();
            appTerminalDAO.setMerchantID(payment.getRecurringPaymentDAO().getRecurringMid());
            selectedTransactionDetailDAO.setApplication(appTerminalDAO);
            selectedTransactionDetailDAO.setReferenceId(payment.getRecurringPaymentDAO().getFrequency());
            selectedTransactionDetailDAO.setDuration( payment.getRecurringPaymentDAO().getDuration() != null && payment.getRecurringPaymentDAO().getDuration().length() > 0 ? payment.getRecurringPaymentDAO().getDuration() : "0");
        }

        // Any transaction without an application gets a default merchant and terminal, so that
        // getApplication() is never null afterwards.
        if(selectedTransactionDetailDAO.getApplication() == null) {
            AppTerminalDAO appTerminalDAO = new AppTerminalDAO();
            appTerminalDAO.setMerchantID("0909000093");
            appTerminalDAO.setTerminalID("00000001");
            selectedTransactionDetailDAO.setApplication(appTerminalDAO);
        }

        selectedTransactionDetailDAO.setPaymentModeId(CoreApplicationVO.getInstance().getPaymentModeID());

        // The request's reference number replaces any reference copied from the payment or kernel
        // above. Only if it is null does the trace number fill in.
        selectedTransactionDetailDAO.setReferenceNo(paymentDAO.getReferenceNo());

        if(selectedTransactionDetailDAO.getReferenceNo() == null) {
            selectedTransactionDetailDAO.setReferenceNo(applicationResultDAO.getTraceNo());
        }

        currentTransaction = selectedTransactionDetailDAO;

        // The counter advances only after a result is fully built. The per-payment inputs are
        // cleared so that the next call cannot reuse this payment's card, instalment or recurring
        // data.
        invoiceCounter++;
        payment = null;
        readerKernel = null;
        magStripePayment = null;

        return paymentResult;
    }

}

package my.com.elnefen.SSMobileMPOSCore.service.transaction;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QRRefundDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QuickAmountDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.RegistrationDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.others.StatusDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppPackageDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentMagStripeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.TCUploadDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRInquiryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRStartDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.preAuth.PreAuthSalesInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.RefundTransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;

/**
 * Produces canned responses for the transaction services and keeps them consistent through shared
 * instance state. A QR start fixes the amount, QR id and payment mode, and a following inquiry or
 * refund reads them back. Transactions recorded here are what the sales-history lookup later finds
 * by id. Nothing is synchronized, so one instance assumes calls arrive one after another.
 */
public final class MockDataGenerator {

    /**
     * Next transaction/trace number, formatted as six zero-padded digits ("%06d"), e.g. 7 becomes
     * "000007". It advances only after a transaction is recorded, so a start and its inquiry share
     * the same number.
     */
    private int invoiceCounter;
    private int transactionCount;
    private double totalAmount;
    private int refundCount;
    private double pendingAmount;
    private double amount2;
    private int batchNumber = 0;
    /**
     * Every recorded sale or refund, keyed by its six-digit transaction id.
     * buildSalesHistoryDetail fails on any id missing here.
     */
    private HashMap<String, TransactionDetailDAO> transactionsById =
            new HashMap<>();
    private HashMap<String, SettlementDetailDAO> settlementsById =
            new HashMap<>();
    private String amount = "0";
    /**
     * Set by buildQrStart and cleared by the first buildQrInquiry that records the sale, so
     * polling the same QR repeatedly stores and counts it once only.
     */
    private boolean fallbackAllowed = false;

    /**
     * Builds the detail view of a stored transaction. An unknown id makes requireNonNull throw
     * NullPointerException, which is not caught here and reaches the caller.
     */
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
            // The cash-out fee is fixed here and not copied from the stored transaction.
            target.setAmountCashOutFee("50");
            target.setAmountCashOut(source.getAmountCashOut());
            target.setAmountSurcharge(source.getAmountSurcharge());
            target.setApplicationLabel(source.getApplicationLabel());
            target.setCardType(source.getCardType());
            target.setMaskedPAN(source.getMaskedPAN());
            target.setCustomMaskedPAN(source.getCustomMaskedPAN());
            target.setPaymentModeId(source.getPaymentModeId());
            // Status 102 is the only status that disables voiding.
            target.setVoidAllowed(source.getTransactionStatus() != 102);
            target.setAuthResponseCode("00");

            target.setQrId(source.getQrId());
            target.setReceiptUrl(source.getReceiptUrl());

            SimpleDateFormat baseDateTimeFormat =
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            SimpleDateFormat transDateFormat =
                    new SimpleDateFormat("EEEE, dd/MM/yyyy", Locale.US);
            // Turns the stored "dd/MM/yyyy HH:mm:ss" value into a weekday-first date, e.g.
            // "Monday, dd/MM/yyyy" with the time dropped. The parse only succeeds when the stored
            // date uses that exact pattern. Dates written with a different CoreConfiguration
            // DATETIME_FORMAT fail, and the transaction date is then left unset.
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
            // This changes the stored EppPackageDAO itself, so the overridden amounts persist for
            // later lookups. An empty tier list throws IndexOutOfBoundsException at get(0).
            if (source.getEppPackage() != null) {
                EppPackageDAO sourceEppPackage = source.getEppPackage();
                sourceEppPackage.setFinalPaymentAmount("111.13");
                ((EppTierDAO) sourceEppPackage.getEppTierList().get(0))
                        .setInstallAmount("111.11");

                target.setEppPackage(sourceEppPackage);
                target.setEPP(true);
            }
            target.setEPP(source.isEPP());

            // Two fixed refund rows are attached to every detail, whatever refunds were actually
            // recorded. Both rows reuse the card label, PAN and type from the source transaction.
            List<RefundTransactionDetailDAO> refundTransactionList =
                    new ArrayList<>();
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
            // The pre-auth block is copied field by field into a new object rather than shared.
            // Its date gets the same reformatting and the same fallback when parsing fails.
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
            // Simulated latency. If the thread is interrupted, the exception is swallowed and the
            // response is returned as filled so far, possibly without a transaction detail.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        return response;
    }

    /**
     * Answers a QR inquiry from the state left by buildQrStart: amount, QR id, payment mode and
     * item description. The request contributes only trace number, QR id, datetime and reference
     * number.
     */
    private Object buildQrInquiry(Object arg0) {
        // Set to true right before the check, so the approved branch is the one taken.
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
            paymentTransaction.setAmountAuthorized(this.amount);
            paymentTransaction.setQrId(bankCode);
            paymentTransaction.setPaymentModeId(this.accountId);
            paymentTransaction.setItemDescription(this.deviceId);
            paymentTransaction.setReferenceNo(request.getReferenceNo());

            AppTerminalDAO application = new AppTerminalDAO();
            application.setMerchantID("800010000000001");
            application.setTerminalID("00000001");

            paymentTransaction.setApplication(application);

            ApplicationResultDAO paymentResult = new ApplicationResultDAO();
            paymentResult.setAmountAuthorized(this.amount);

            paymentTransaction.setTransactionDate(new SimpleDateFormat(
                    CoreInitializer.getCoreConfiguration().DATETIME_FORMAT(),
                    Locale.ENGLISH).format(new Date()));
            // The transaction id is the current counter padded to six digits. It matches the trace
            // number handed out by the preceding buildQrStart.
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
            // The latest transaction is kept even when it is not recorded, for example on a
            // repeated inquiry.
            this.currentTransaction = paymentTransaction;
            // Records the sale, adds it to the totals and advances the counter, all at most once
            // per QR start. parseDouble throws when the amount is null or not numeric, and the
            // sale is then already in transactionsById but not yet counted.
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
            // The stored transaction keeps the raw amount; only this returned copy gets the
            // display format.
            transactionResult.setAmountAuthorized(SSMobileMPOSCoreUtil.getDisplayAmount(this.amount));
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

    /**
     * Six fixed quick-amount presets, in ascending order from 100 to 2500.
     */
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

    /**
     * Records a QR refund with status 106 and a batch number from batchNumber. Unlike an inquiry,
     * each call stores a new transaction and advances the counter, so repeated calls create
     * separate refunds.
     */
    private Object buildQrRefund(Object arg0) {
        this.refundApproved = true;
        QRRefundDAO request = (QRRefundDAO) arg0;
        QRRefundDAO response = new QRRefundDAO();

        this.amount = request.getAmount();
        String genqrid = UUID.randomUUID().toString();
        // Same QR id scheme as buildQrStart: 7 + 3 = 10 characters taken from a random UUID. The
        // id is overwritten below with the request's QR id, though the stored transaction keeps
        // this generated one.
        this.bankCode = genqrid.substring(0, 7) + genqrid.substring(9, 12);

        response.setAmount(request.getAmount());
        response.setQrId(this.bankCode);
        response.setTraceNo(String.format(Locale.ENGLISH, "%06d",
                this.invoiceCounter));
        response.setDatetime(request.getDatetime());
        this.accountId = request.getPaymentModeId();

        if (this.refundApproved) {
            // The request's trace number and QR id replace the values set just above.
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
            paymentTransaction.setAmountAuthorized(this.amount);
            paymentTransaction.setQrId(bankCode);
            paymentTransaction.setTransactionDate(new SimpleDateFormat(
                    CoreInitializer.getCoreConfiguration().DATETIME_FORMAT(),
                    Locale.ENGLISH).format(new Date()));

            AppTerminalDAO application = new AppTerminalDAO();
            application.setMerchantID("0909000093");
            application.setTerminalID("00000001");

            paymentTransaction.setApplication(application);

            ApplicationResultDAO paymentResult = new ApplicationResultDAO();
            paymentResult.setAmountAuthorized(this.amount);
            paymentResult.setAmount(this.amount);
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

            // Stored under the same six-digit id the response reports, so a later detail lookup
            // finds the refund.
            this.transactionsById.put(response.getTransactionRequestID(),
                    paymentTransaction);
            // Refunds count toward pendingAmount and refundCount, not toward totalAmount or
            // transactionCount.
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
                    .setAmountAuthorized(SSMobileMPOSCoreUtil.getDisplayAmount(this.amount));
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
            // Advanced last so every id in this response uses the same counter value.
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

    /**
     * Lists all recorded settlements in one page. Paging values are only echoed, and hasMore is
     * always false. Iteration order over the HashMap is not defined, so the list order can vary.
     */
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
            // The list is assembled before the sleep. If interrupted, the exception is swallowed
            // and the response may lack its paging fields and its list.
            Thread.sleep(500);
            response.setHasMore(false);

            response.setSettlementList(new ArrayList<>());
            response.getSettlementList().addAll(list);
        } catch (InterruptedException e) {

        }

        return response;
    }

    /**
     * Starts a QR payment. It stores the amount, payment mode and item description that the next
     * buildQrInquiry reports. It also sets fallbackAllowed so that inquiry records the sale once.
     */
    private Object buildQrStart(Object arg0) {
        QRStartDAO request = (QRStartDAO) arg0;

        this.amount = request.getAmount();
        // QR id from the first seven and three later characters of a random UUID
        String genqrid = UUID.randomUUID().toString();
        this.bankCode = genqrid.substring(0, 7) + genqrid.substring(9, 12);
        this.accountId = request.getPaymentModeId();
        this.deviceId = request.getItemDesc();

        QRStartDAO response = new QRStartDAO();
        response.setPaymentModeId(request.getPaymentModeId());
        response.setAmount(request.getAmount());
        response.setQrId(this.bankCode);
        // A random value in [0, 2^32) rendered with String.valueOf(double), so it can carry a
        // fraction or exponent notation.
        response.setBarcodeData(String.valueOf(Math.random()
                * Math.pow(2D, 32D)));
        // The trace number is the counter value the inquiry will use as the transaction id. The
        // counter itself is not advanced here.
        response.setTraceNo(String.format(Locale.ENGLISH, "%06d",
                this.invoiceCounter));
        response.setQrExpireTime(10);
        response.setQrInquiryTime(4);

        this.fallbackAllowed = true;

        return response;
    }
    
    private List<String> buildDeviceIds() {
        List<String> list = new ArrayList<>();

        list.add("123456789012345");
        list.add("987654321098765");

        return list;
    }

   
    /**
     * Echoes the user and developer ids and always reports an existing user.
     */
    private Object buildRegistration(Object arg0) {
        RegistrationDAO request = (RegistrationDAO) arg0;
        RegistrationDAO response = new RegistrationDAO();
        response.setUserID(request.getUserID());
        response.setDeveloperID(request.getDeveloperID());
        response.setNewUser(false);
        return response;
    }
    /**
     * Returns null when no settlement with that id has been recorded.
     */
    private Object findSettlementDetail(Object arg0) {
        SettlementDetailDAO settlement = (SettlementDetailDAO) arg0;
        return this.settlementsById
                .get(settlement.getSettlementID());
    }


	private boolean refundApproved;
	private String accountId;
	private String deviceId;
	private boolean inquiryApproved;
	private TransactionDetailDAO currentTransaction;
	private String bankCode;
	private TCUploadDAO tcUpload;
	private PaymentDAO payment;
	private PaymentReaderKernelDAO readerKernel;
	private PaymentMagStripeDAO magStripePayment;
}

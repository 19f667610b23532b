package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.PaymentModeType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ContactlessCVMLimitDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentSettingsDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.others.StatusDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;

import sspog.SSPOGService;

/**
 * Generates mock payment and sales history data.
 */
public final class MockDataGenerator {

    // --- Configuration ---
    private static final String DEFAULT_TERMINAL_ID = "00000001";
    private static final String DEFAULT_MID = "090900009";
    private static final String SIMULATED_EMV_RESPONSE = "00008A00023030008900000091000000710000";

    // --- Payment properties ---
    private double totalAmount;
    private int invoiceCounter;
    private double amount2;
    private String sessionKey;

    // --- Current transaction state ---
    private TransactionDetailDAO currentTransaction;
    private ApplicationResultDAO appResult;
    private PaymentDAO payment;
    private PaymentReaderKernelDAO readerKernel;
    private List<AppTerminalDAO> terminalList;
    private RewardPointTransactionDAO rewardPointTransaction;

    // --- Batch state ---
    private int batchNumber = 0;

    // --- Transaction storage ---
    private HashMap<String, TransactionDetailDAO> transactionsById = new HashMap<>();
    private HashMap<String, ApplicationResultDAO> appResultsById = new HashMap<>();
    private HashMap<String, TransactionDetailDAO> qrTransactions = new HashMap<>();
    private HashMap<String, TransactionDetailDAO> nonQrTransactions = new HashMap<>();

    // --- Feature flags ---
    private boolean rewardPointSelection = false;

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
        // Each reader gets its own list copy, so changing one reader's list does not change the
        // other; the limit objects inside are still shared between both.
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
        // The argument must be a PaymentReaderKernelDAO; anything else throws ClassCastException.
        PaymentReaderKernelDAO requestData = (PaymentReaderKernelDAO) mapper;
        PaymentReaderKernelDAO response = new PaymentReaderKernelDAO();

        // Update the CVM type of the pending payment, or start a new one
        if (readerKernel != null) {
            readerKernel.setOnBoardKernelCvmType(requestData.getOnBoardKernelCvmType());
        } else {
            // Pending state is cleared before a new payment request is adopted as the pending one.
            clearPendingPayment();
            this.readerKernel = requestData;
        }

        PaymentModeType paymentModeType = PaymentModeType.fromModeId(requestData.getPaymentModeId());

        // Determine response type based on payment state
        if (paymentModeType == PaymentModeType.PaymentModeTypeCardInstallmentPayment
                && requestData.getSelectedEppTierPlanCode() == null
                && CoreInitializer.getCoreConfiguration().APPLICATION_IDENTIFIER() != MPOSIdentifierType.MposIdentifierType.MPOSIdentifierHLB.getValue()) {

            // EPP Multi-MID selection required
            response.setType("MID_SELECTION");
            terminalList = new ArrayList<>();

            // Builds 3 terminals with 2 plan codes each. Plan code is "BLN_11" + j + i and term is
            // (i+j+1)*3, e.g. i=1, j=1 gives "BLN_1111" and 9; the merchant ID appends i+3 to
            // DEFAULT_MID, giving "0909000093" to "0909000095".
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
            // rewardPointTransaction is dereferenced here; this branch needs it set whenever
            // rewardPointSelection is true.
            rewardPointTransaction.setOriginalAmount(this.readerKernel.getAmount());
            response.setRewardPointTransaction(rewardPointTransaction);

        } else if (requestData.isQuickChip() && requestData.getFinalAmount() == null) {

            // Quick Chip flow
            response.setType("QUICK_CHIP");

            ApplicationResultDAO resultData = new ApplicationResultDAO();
            StatusDAO status = new StatusDAO();
            resultData.setStatus(status);

            String currentDateStr = new SimpleDateFormat("ddMMyy", Locale.ENGLISH).format(new Date());

            // Invoice and trace number are the same counter value, zero-padded to six digits.
            resultData.setInvoiceNumber(String.format(Locale.ENGLISH, "%06d", invoiceCounter));
            // Math.random() * 2^32 is reduced mod 999999 and 1 is added, so the code lies in
            // 1..999999, e.g. 0.5 * 2^32 = 2147483648, % 999999 = 148106, +1 = 148107, padded to
            // "148107".
            resultData.setAuthCode(String.format(Locale.ENGLISH, "%06d", (int) (1 + (Math.random() * (Math.pow(2, 32)) % 999999))));
            resultData.setTraceNo(String.format(Locale.ENGLISH, "%06d", invoiceCounter));
            resultData.setReferenceNumber(requestData.getReferenceNo());
            // The request ID is terminal ID + ddMMyy + six-digit counter, e.g. counter 7 on 5
            // March 2024 gives "<terminalID>050324000007"; the counter must not advance before
            // this is built.
            resultData.setTransactionRequestID(String.format(Locale.ENGLISH, "%s%s%06d",
                    SSMobileMPOSCoreUserDataHandler.getInstance().getTerminalID(), currentDateStr, invoiceCounter));

            TransactionDetailDAO transactionDetail = new TransactionDetailDAO();
            transactionDetail.setTransactionID(resultData.getTransactionRequestID());
            transactionDetail.setPaymentModeId(CoreApplicationVO.getInstance().getPaymentModeID());
            transactionDetail.setReferenceNo(requestData.getReferenceNo());

            this.appResult = resultData;
            this.currentTransaction = transactionDetail;
            // Advanced after its use, so invoice and trace numbers start at the counter's current
            // value, 0 by default, and a second request on the same day gets a new key instead of
            // overwriting the stored one.
            invoiceCounter++;

            currentTransaction.setItemDescription(StringCodecUtil.decodeEscapeHTML(requestData.getItemDesc()));
            transactionsById.put(currentTransaction.getTransactionID(), currentTransaction);
            appResultsById.put(currentTransaction.getTransactionID(), resultData);

        } else {

            // Standard authorization response
            response.setType(null);
            response.setApplicationList(null);
            response.setRefund(requestData.isRefund());

            if (ReaderHandler.getInstance().getReaderType() == ReaderHandlerType.ReaderHandlerTypeNFCReader) {
                // NFC reader: encrypt the response unless the SSPOG mode disables it
                byte[] payment = SSPOGService.getInstance().getMode();
                // A third mode byte of 0x00 sends the simulated EMV response as plain hex; a null
                // or shorter mode array falls through to the encrypted path.
                if (payment != null && payment.length >= 3 && payment[2] == 0x00) {
                    response.setEncryptedAuthResponse(SIMULATED_EMV_RESPONSE);
                } else {
                    SSFasstapSDK sdk = SSFasstapSDK.getInstance();
                    // The same hex constant is decoded to bytes, passed through the SDK crypto
                    // operation and re-encoded, so both branches start from identical content.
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

        // Session key and reference number are set on every response type, whichever branch ran.
        response.setSessionKey(this.sessionKey);
        response.setReferenceNo(requestData.getReferenceNo());

        return response;
    }

    /*******************************************************************************
     * Builds sales history response with mock transactions.
     * Supports searching and filtering by status.
     */
    private Object buildSalesHistory(Object mapper) {
        // The argument must be a SalesHistoryDAO; anything else throws ClassCastException.
        SalesHistoryDAO salesDTO = (SalesHistoryDAO) mapper;
        SalesHistoryDAO success = new SalesHistoryDAO();
        List<TransactionDAO> transactionDAOList = new ArrayList<>();

        String searchStr = salesDTO.getSearchString();

        try {
            if (salesDTO.isQr()) {
                // QR transactions
                categorizeTransactions();

                // This repeats the outer isQr() test, so inside this branch it is always true; the
                // non-QR loop below is never reached from here.
                if (salesDTO.isQr()) {
                    // Return QR-specific transactions
                    for (TransactionDetailDAO transactionDetail : qrTransactions.values()) {
                        TransactionDAO transactionDAO = new TransactionDAO();
                        transactionDAO.setTransactionStatus(transactionDetail.getTransactionStatus());
                        transactionDAO.setAmountAuthorized(SSMobileMPOSCoreUtil.getDisplayAmount(transactionDetail.getAmountAuthorized()));
                        transactionDAO.setApplicationLabel(transactionDetail.getApplicationLabel());
                        // A null card type maps to 0, but a non-numeric string still throws
                        // NumberFormatException and aborts the whole listing.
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
                            // getPaymentModeId() is dereferenced here, so a stored transaction
                            // with a null mode ID throws NullPointerException; only the regular
                            // listing calls this, the QR listing does not.
                            transactionDAO.setRefundAllowed(!transactionDetail.getPaymentModeId().equals(PaymentModeType.PaymentModeTypeCardRefundPayment.getModeId()));
                            transactionDAO.setQrId(transactionDetail.getQrId());
                            transactionDAO.setReceiptUrl(transactionDetail.getReceiptUrl());
                            transactionDAOList.add(transactionDAO);
                        }
                    }
                }
            }

            success.setTransactionList(transactionDAOList);
            // Batch number is zero-padded to six digits, e.g. 0 becomes "000000".
            success.setBatchNo(String.format(Locale.ENGLISH, "%06d", batchNumber));
            // The whole matching list is returned in one page, so there is never a further page to
            // fetch.
            success.setHasMore(false);
            success.setCanVoid(true);
            success.setCanRefund(true);
            success.setCanSettle(true);
            // Counts every stored transaction regardless of the search, QR or pre-auth filters, so
            // it can exceed the size of the returned list.
            success.setTotalTransactionCount(transactionsById.size());
            success.setTotalAmount(StringFormatUtil.formatNumber(totalAmount));

            // Simulate network delay
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // Ignore interruption
        }

        return success;
    }

}

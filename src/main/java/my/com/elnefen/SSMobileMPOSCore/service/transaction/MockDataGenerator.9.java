package my.com.elnefen.SSMobileMPOSCore.service.transaction;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.OTPDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SendFormDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SendFormServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LoginModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.ResetPINDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.UploadSignatureDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CardInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDetail;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementHistoryPaymentModeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementReceiptDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementReceiptDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionStatusDAO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;

public final class MockDataGenerator {
    private String deviceId;

    private int transactionCount;
    private double totalAmount;
    private int refundCount;
    private double pendingAmount;
    private double amount2;
    private String sessionKey;
    private PaymentDAO payment;
    private List<AppTerminalDAO> terminalList;
    private RewardPointTransactionDAO rewardPointTransaction;
    private int loginMode;
    private HashMap<String, TransactionDetailDAO> transactionsById = new HashMap<String, TransactionDetailDAO>();
    private boolean mockEnabled = false;

    private HashMap<String, SettlementDetailDAO> settlementsById = new HashMap<String, SettlementDetailDAO>();

    /**
     * Returns a fixed receipt: only the dates and shop name change between calls, and the other
     * numbers are not derived from stored transactions.
     */
    private Object buildSettlementReceipt(Object request) {
        SettlementReceiptDAO result = new SettlementReceiptDAO();
        result.setReceiptDate(new Date().toString());
        result.setReceiptTime(new Date().toString());
        result.setTotalAmount("180");
        result.setTotalTransactionCount(2);
        result.setTotalQRSaleAmount("12");
        result.setTotalQRSaleCount(2);

        // The voided total repeats the sale total of "180", and the per-card amounts below do not
        // add up to it; they are fixed values, not sums.
        result.setTotalVoidedAmount("180");
        result.setTotalVoidedTransactionCount(1);
        result.setTotalQRVoidAmount("2");
        result.setTotalQRVoidCount(1);

        result.setTotalQRPendingAmount("25");
        result.setTotalQRPendingCount(2);
        result.setShopName(SSMobileMPOSCoreUserDataHandler.getInstance().getShopName());
        // Four fixed card rows, each with one sale and one void, with amounts rising by 5 from
        // "1000".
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

    /**
     * The incoming request is cast but not read; the reply only carries the current session key.
     */
    private Object buildOtpRequest(Object request) {
        OTPDAO otpRequest = (OTPDAO) request;

        BaseServiceDAO service = new OTPDAO();
        service.setSessionKey(sessionKey);
        return service;
    }

    private Object mapTransactionStatusByReference(Object request) {
        TransactionStatusDAO service = (TransactionStatusDAO) request;
        TransactionStatusDAO transactionStatusDAO = new TransactionStatusDAO();
        transactionStatusDAO.setReferenceNo(service.getReferenceNo());
        transactionStatusDAO.setUserID(service.getUserID());
        transactionStatusDAO.setServiceName(service.getServiceName());
        transactionStatusDAO.setSessionKey(sessionKey);

        // Every stored transaction is scanned with no break, so when several share the reference
        // number the last one visited wins, and HashMap order decides which that is.
        for (TransactionDetailDAO i : transactionsById.values()) {
            // A null reference number in the request matches nothing, so the call ends in the 5121
            // error below.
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

    /**
     * Only the email and user ID are carried over into the new object.
     */
    private Object copyResetPinRequest(Object request) {
        ResetPINDAO resetPINDAO = (ResetPINDAO) request;
        ResetPINDAO service = new ResetPINDAO();

        service.setEmail(resetPINDAO.getEmail());
        service.setUserID(resetPINDAO.getUserID());
        return service;
    }

    private void buildSettlementDetail() {
        SettlementDetailDAO settlementDetail = new SettlementDetailDAO();
        // The settlement ID is taken from loginMode, so two builds under the same login mode share
        // an ID and the later one replaces the earlier entry in settlementsById.
        settlementDetail.setSettlementID(String.valueOf(loginMode));
        SettlementDetail detail = new SettlementDetail();
        detail.setSettlementDateTimeMilis(String.valueOf(System.currentTimeMillis()));
        detail.setSettlementID(settlementDetail.getSettlementID());
        // Header totals come from the running counters, not from the loop below, so they can
        // differ from the sum of the card and payment mode lists.
        detail.setTotalAmount(String.valueOf(totalAmount / 100));
        detail.setNoOfTransaction(transactionCount);
        detail.setTotalRefundedAmount(String.valueOf(pendingAmount / 100));
        detail.setNoOfRefundedTransaction(refundCount);
        detail.setMid("100000000");

        List<CardInfoDAO> cardTypeList = new ArrayList<CardInfoDAO>();
        List<SettlementHistoryPaymentModeDAO> paymentTypeList = new ArrayList<SettlementHistoryPaymentModeDAO>();
        // The key set is turned into an array on each pass to reach entry i, so this loop does one
        // full copy per transaction; order follows the HashMap, not insertion.
        for (int i = 0; i < transactionsById.size(); i++) {
            TransactionDetailDAO transaction = transactionsById.get(transactionsById.keySet().toArray()[i]);
            // Amounts are stored in minor units and divided by 100 here, so "1250" becomes 12.5 in
            // every card and payment mode total below.
            Double amount = Double.parseDouble(transaction.getAmountAuthorized()) / 100;
            // Transactions with status 102 or 106 are left out of the totals
            if (transaction.getTransactionStatus() == 102 || transaction.getTransactionStatus() == 106) {
                continue;
            }
            // Transactions with no card type still count towards the payment mode totals below;
            // only the card breakdown skips them.
            if (transaction.getCardType() != null) {
                CardInfoDAO cardInfo = null;
                if (cardTypeList.size() > 0) {
                    boolean isExist = false;
                    for (int j = 0; j < cardTypeList.size(); j++) {
                        // The card type string must parse as an integer, or Integer.valueOf throws
                        // NumberFormatException and the whole settlement build stops.
                        if (Integer.valueOf(transaction.getCardType()).intValue() == cardTypeList.get(j).getCardType()) {
                            // Totals are kept as strings and re-parsed on every add, so two Visa
                            // sales of 10.0 and 5.5 give "15.5" in one entry rather than two
                            // entries.
                            cardTypeList.get(j).setTotalAmount(String.valueOf(Double.valueOf(cardTypeList.get(j).getTotalAmount()) + amount));
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        cardInfo = new CardInfoDAO();
                        cardInfo.setCardType(Integer.valueOf(transaction.getCardType()));
                        // A new CardInfoDAO has no total yet, so it is seeded with "0" before the
                        // first amount is added; without it Double.valueOf would fail on null.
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
                    // getPaymentModeId is called on the transaction first, so a transaction with a
                    // null payment mode id throws here once the list has any entry.
                    if (transaction.getPaymentModeId().equals(paymentTypeList.get(j).getPaymentModeId())) {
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
        // Stored by settlement ID so later settlement lookups can find this entry.
        settlementsById.put(settlementDetail.getSettlementID(), settlementDetail);
    }

    private Object mapLoginToService(Object request) {
        LoginModelDAO login = (LoginModelDAO) request;

        // The SSO token is copied after the base model is built, so it overrides any token that
        // buildLoginModel set.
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

        // Matches the request's transaction request ID against each stored transaction ID; as
        // above, the last match visited wins.
        for (TransactionDetailDAO i : transactionsById.values()) {
            if (service.getTransactionRequestID() != null) {
                if (i.getTransactionID() != null) {
                    if (i.getTransactionID().equals (service.getTransactionRequestID())) {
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

    /**
     * The reader type is always set to the Bluepad value, whatever reader the request names.
     */
    private Object buildSendFormRequest(Object request) {
        SendFormServiceDAO serviceDAO = (SendFormServiceDAO) request;
        SendFormServiceDAO service = new SendFormServiceDAO();
        SendFormDAO sendFormDAO = new SendFormDAO();

        service.setServiceName(serviceDAO.getServiceName());
        service.setReaderSerialNo(serviceDAO.getReaderSerialNo());
        service.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
        service.setSessionKey(sessionKey);

        // getSendFormDAO must not be null on the request, or these three copies throw.
        sendFormDAO.setEmail(serviceDAO.getSendFormDAO().getEmail());
        sendFormDAO.setPhone(serviceDAO.getSendFormDAO().getPhone());
        sendFormDAO.setBusinessName(serviceDAO.getSendFormDAO().getBusinessName());
        service.setSendFormDAO(sendFormDAO);

        return service;
    }

    /**
     * Fixed flags: FasTap is reported as supported and mPOS as not.
     */
    private Map<String, Boolean> getFeatureSupportMap(){
        Map<String, Boolean> result = new HashMap<String, Boolean>();
        result.put("isFasstapSupported", true);
        result.put("isMposSupported", false);
        return result;
    }


    /**
     * The request is ignored and an empty upload signature object is returned.
     */
    public Object createUploadSignatureRequest(Object request) {
        return new UploadSignatureDAO();
    }
}

package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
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
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;

import sspog.SSPOGService;

/**
 * Builds canned payment responses and keeps in-memory totals and a transaction store keyed by
 * transaction ID, so the payment flow can run without a host. Instances are not synchronized, and
 * every field is shared between calls.
 */
public final class MockDataGenerator {
    private HashMap<String, TransactionDetailDAO> transactionsById = new HashMap();
    private HashMap<String, TransactionDetailDAO> qrTransactions = new HashMap();
    private HashMap<String, TransactionDetailDAO> nonQrTransactions = new HashMap();
    private MPOSIdentifierType.CoreServiceType serviceType;
    private boolean contactless = false;
    private List<AppTerminalDAO> terminalList;
    private boolean rewardPointSelection = false;
    private String sessionKey;
    private String their;
    private int invoiceCounter;
    private int transactionCount;
    private int refundCount;
    private double totalAmount;
    private double amount2;
    private double pendingAmount;
    private TransactionDetailDAO currentTransaction;
    private ApplicationResultDAO appResult;
    private PaymentDAO payment;
    private PaymentReaderKernelDAO readerKernel;
    private PaymentMagStripeDAO magStripePayment;
    private RewardPointTransactionDAO rewardPointTransaction;
    private int our = 0;

    private Object readerUpdate(Object request) {
        PaymentReaderKernelDAO kernelRequest = (PaymentReaderKernelDAO)request;
        if (kernelRequest.getContactlessCVMType() != null) {
            this.contactless = true;
            this.readerKernel.setContactlessCVMType(kernelRequest.getContactlessCVMType());
        }

        return this.handleReaderKernelRequest(request);
    }

    private Object createPaymentResponse(Object request) {
        PaymentReaderKernelDAO kernelRequest = (PaymentReaderKernelDAO)request;
        PaymentReaderKernelDAO response = new PaymentReaderKernelDAO();
        response.setTrxOnlineHostData(kernelRequest.getTrxOnlineHostData());
        response.setEncryptedPinBlock(kernelRequest.getEncryptedPinBlock());
        response.setOnBoardKernelCvmType(kernelRequest.getOnBoardKernelCvmType());
        response.setContactlessCVMType(kernelRequest.getContactlessCVMType());
        if (this.readerKernel != null) {
            this.readerKernel.setOnBoardKernelCvmType(kernelRequest.getOnBoardKernelCvmType());
        } else {
            this.clearPendingPayment();
            this.readerKernel = kernelRequest;
        }

        // The normal authorization path runs unless this is an installment payment with no tier
        // chosen yet, and the HLB identifier always takes it. Otherwise the caller gets a
        // MID_SELECTION list and has to resend with a plan code.
        if (SSMobileCoreEnumType.PaymentModeType.fromModeId(kernelRequest.getPaymentModeId()) != SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardInstallmentPayment || kernelRequest.getSelectedEppTierPlanCode() != null || CoreInitializer.getCoreConfiguration().APPLICATION_IDENTIFIER() == MPOSIdentifierType.MposIdentifierType.MPOSIdentifierHLB.getIdentifier()) {
            // Reward-point selection is offered once. A follow-up request whose type is already
            // REWARD_POINT_SELECTION falls through to the authorization response instead of
            // looping back to selection.
            if (this.rewardPointSelection && (kernelRequest.getType() == null || kernelRequest.getType() != null && !kernelRequest.getType().equals("REWARD_POINT_SELECTION"))) {
                response.setType("REWARD_POINT_SELECTION");
                // Needs readerKernel and rewardPointTransaction to be non-null here. readerKernel
                // is filled in above from the request when it was null.
                this.rewardPointTransaction.setOriginalAmount(this.readerKernel.getAmount());
                response.setRewardPointTransaction(this.rewardPointTransaction);
            } else {
                response.setType((String)null);
                response.setApplicationList((List)null);
                response.setRefund(kernelRequest.isRefund());
                if (ReaderHandler.getInstance().getReaderType() == ReaderHandlerType.ReaderHandlerTypeNFCReader) {
                    byte[] mode = SSPOGService.getInstance().getMode();
                    // The mode bytes must be at least three long, and a zero third byte returns
                    // the plain response hex. Any other mode sends the same hex through the SDK
                    // crypto operation and returns the result hex-encoded.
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

            // Three terminals with two tiers each. Plan codes join tierIndex then index, for
            // example tier 1 of terminal 2 gives "BLN_1112". Terms are (index+tierIndex+1)*3, so
            // the values run 3, 6, 6, 9, 9, 12.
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
                // Merchant IDs end in index+3, which gives "0909000093" to "0909000095". The first
                // one matches the default terminal assigned further down.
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
        if (kernelRequest.getContactlessCVMType() != null) {
            this.contactless = true;
            PaymentReaderKernelDAO currentKernel = this.readerKernel;
            currentKernel.setContactlessCVMType(kernelRequest.getContactlessCVMType());
        }

        this.appResult = null;
        // The same request object is cast to both PaymentReaderKernelDAO and PaymentDAO. Callers
        // must pass an object that satisfies both casts, or a ClassCastException is thrown here.
        PaymentDAO paymentRequest = (PaymentDAO)request;
        response.setSessionKey(this.sessionKey);
        // This repeats the MID_SELECTION list from above on the PaymentDAO view of the request.
        // When it matches, it replaces the list and type set earlier, so the last branch decides
        // what goes into the response.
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
            // A card type from the reader is parsed as an int, and a non-numeric string throws
            // NumberFormatException. Without one, the type is worked out from the PAN and the
            // label.
            result.setCardType(cardInfo.getCardType() != null ? Integer.parseInt(cardInfo.getCardType()) : this.resolveCardTypeId(cardInfo.getPrimaryAcctNo(), cardInfo.getApplicationLabel()));
            // If the card has no application label this throws a NullPointerException. Labels
            // containing "mccs" in any case are normalized to the MCCS card type.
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
        // Invoice and trace numbers both come from invoiceCounter, so they are always equal within
        // one response. The counter only advances at the end of createPaymentResponse, for example
        // 0 gives "000000" and the next call gives "000001".
        result.setInvoiceNumber(String.format(Locale.ENGLISH, "%06d", this.invoiceCounter));
        // Auth code is a random number reduced modulo 999999 and shifted by one, so it always
        // falls in 1..999999 and is padded to six digits. It is not unique; two transactions can
        // get the same code.
        result.setAuthCode(String.format(Locale.ENGLISH, "%06d", (int)(Math.random() * Math.pow(2.0D, 32.0D) % (double)999999 + (double)1)));
        result.setTraceNo(String.format(Locale.ENGLISH, "%06d", this.invoiceCounter));
        result.setReferenceNumber(paymentRequest.getReferenceNo());
        // The formatted date is discarded, so this statement has no effect on the result.
        new SimpleDateFormat("ddMMyy", Locale.ENGLISH).format(new Date());
        // A non-empty original transaction ID is used in preference to the request's own ID. Voids
        // depend on this, because it is how they look up the original in transactionsById.
        if (paymentRequest.getOriginalTransactionId() != null && paymentRequest.getOriginalTransactionId().length() > 0) {
            result.setTransactionRequestID(paymentRequest.getOriginalTransactionId());
            result.setTransactionID(paymentRequest.getOriginalTransactionId());
        } else {
            result.setTransactionRequestID(paymentRequest.getTransactionID());
            result.setTransactionID(paymentRequest.getTransactionID());
        }

        MPOSIdentifierType.CoreServiceType coreServiceTypev2 = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallV2;

        boolean signRequired;
        if (this.serviceType == coreServiceTypev2) {
            if (this.readerKernel != null) {
                result.setSignRequired(false);
                // Signature is only evaluated for the V2 host-call service. For contactless, CVM
                // type "01" requires a signature. For contact, onboard CVM types 0 and 3 require
                // one. When contactless is set, getContactlessCVMType must be non-null, and the
                // flag is never reset in this method.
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

        // UnionPay on either the payment or the kernel overrides any card type set earlier.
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
        // The kernel's EPP package is preferred over the payment's. The package's tier list must
        // hold at least one entry, because the first tier is changed in place.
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
            // An empty or null duration is stored as "0".
            transactionDetail.setDuration(this.payment.getRecurringPaymentDAO().getDuration() != null && this.payment.getRecurringPaymentDAO().getDuration().length() > 0 ? this.payment.getRecurringPaymentDAO().getDuration() : "0");
        }

        // Transactions without a recurring terminal get the fixed default terminal.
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
        if (this.currentTransaction.getPaymentModeId().equals(voidModeType.getModeId())) {
            // A void uses the original transaction's ID, so this finds the sale or refund it
            // targets. Voiding a refund (106) only marks it 107 and leaves the totals alone.
            // Voiding anything else marks it 102, blocks further voids and subtracts its amount
            // once.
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

                // The original is written back under the same key, so it is not duplicated. The
                // void itself is never stored.
                this.transactionsById.put(this.currentTransaction.getTransactionID(), originalTransaction);
            }
        }

        // Stored transactions are replaced when an ID repeats, yet the totals still add again.
        // Refunds add to pendingAmount and refundCount, pre-auths add to nothing, and sales add to
        // totalAmount, amount2 and transactionCount.
        if (this.currentTransaction != null && !this.currentTransaction.getPaymentModeId().equals(voidModeType.getModeId())) {
            // Item description is taken from the incoming request, decoded from HTML escapes, and
            // overwrites whatever was copied earlier.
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

        // Per-transaction state is cleared after each response, so the next request begins with no
        // readerKernel, and the null branch at the top takes the new request as its kernel.
        ++this.invoiceCounter;
        this.payment = null;
        this.readerKernel = null;
        this.magStripePayment = null;
        return response;
    }


    /**
     * Copies every stored transaction into the QR or non-QR map by payment method. The maps are
     * never cleared, so entries that later leave transactionsById stay in them.
     */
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


}

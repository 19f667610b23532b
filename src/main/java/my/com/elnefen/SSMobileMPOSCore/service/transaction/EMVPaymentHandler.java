/*
 * Runs one EMV card payment or refund as a chain of core service requests: onResult sets the
 * refund, balance-inquiry and pre-auth flags and calls startEMVPayment, which sends the start
 * request, clears reversal key values and then sends the first continue request through
 * initContinueEMV. Each later callback (cancel, CVM choice, terminal or plan, account, reward
 * point, PIN, application choice) builds a new request with the same three flags and sends it as a
 * continue request. Every continue response goes through handlePaymentResponse, and an APP_RESULT
 * response leads to endEMVPayment, which sends the end request and then finishPayment. All
 * requests are skipped while serviceActive is false, and an SSError from a request ends the
 * payment through finishPayment(null, error). The handler is a singleton, so its flags and stored
 * DAOs stay set from one transaction to the next until they are overwritten.
 */
package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationIDDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.CorePaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.MCCSAccountDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RefundDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.EMVTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * The same object serves as transaction callback and PIN listener, so every user answer during the
 * EMV flow comes back into this class.
 */
public class EMVPaymentHandler extends ContinuePaymentService implements ServiceCallbacks.TransactionCallback, ServiceCallbacks.PinActionListener {

    /**
     * Set by startEMVPayment only for payments and never cleared, so during a refund it may still
     * hold an earlier payment; in simulate mode it supplies the amount, reward-point transaction
     * and pre-auth flag.
     */
    private PaymentDAO paymentDAO = null;
    /**
     * Set by startEMVPayment only for refunds and never cleared; in simulate mode it supplies the
     * refund amount.
     */
    private RefundDAO refundDAO = null;

    /* ----------
     * Entry Point
     * --------- */

    @Override
    public void onCancel() {
        // A cancel is sent as a continue request that carries only the three flags and no
        // selection, and its response is handled like any other step.
        EMVTransactionDAO emvTransactionDAO = new EMVTransactionDAO();
        emvTransactionDAO.setRefund(refund);
        emvTransactionDAO.setRewardPointBalanceInquiry(rewardPointBalanceInquiry);
        emvTransactionDAO.setPreAuth(preAuth);
        // Each send in this class is guarded by serviceActive, which onResult sets to true; while
        // it is false the answer is dropped and finishPayment is not called.
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVContinuePayment, emvTransactionDAO, serviceContext);
                if (response instanceof EMVTransactionDAO) {
                    handlePaymentResponse((EMVTransactionDAO)response);
                } else {
                    throw newUnexpectedError("respondTransactionReqID");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }

    @Override
    public void onSelect(String cvmType) {
        // The chosen CVM type is passed through unchanged as the only answer in this continue
        // request.
        EMVTransactionDAO emvTransactionDAO = new EMVTransactionDAO();
        emvTransactionDAO.setCvmType(cvmType);
        emvTransactionDAO.setRefund(refund);
        emvTransactionDAO.setRewardPointBalanceInquiry(rewardPointBalanceInquiry);
        emvTransactionDAO.setPreAuth(preAuth);
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVContinuePayment, emvTransactionDAO, serviceContext);
                if (response instanceof EMVTransactionDAO) {
                    handlePaymentResponse((EMVTransactionDAO)response);
                } else {
                    throw newUnexpectedError("respondCVMTypeSelection");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }

    @Override
    public void onResult(CoreServiceTask.ServiceRequest serviceRequest) {
        super.onResult(serviceRequest);
        // When the service type is neither Payment nor Refund, the three flags keep their values
        // from the previous transaction on this singleton.
        coreServiceType = serviceRequest.getServiceType();
        if (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePayment) {
            refund = ((PaymentDAO)serviceRequest.getData()).isRefund();
            rewardPointBalanceInquiry = ((PaymentDAO)serviceRequest.getData()).isRewardPointBalanceInquiry();
            preAuth = ((PaymentDAO)serviceRequest.getData()).isPreAuth();
        } else if (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypeRefund){
            refund = true;
            rewardPointBalanceInquiry = false;
            preAuth = false;
        }
        // The session check is skipped only for reward-point balance inquiries.
        if(!rewardPointBalanceInquiry) {
            CoreServiceTask.getInstance().checkSessionError();
        }
        // This must be set before startEMVPayment, because startEMVPayment and every later step
        // send nothing while it is false.
        serviceActive = true;
        startEMVPayment((CorePaymentDAO)serviceRequest.getData());
    }

    @Override
    public void onTerminalSelected(AppTerminalDAO appTerminalDAO) {
        // Choosing only a terminal is the same as choosing a terminal with no EPP plan.
        onTerminalAndPlanSelected(appTerminalDAO, null);
    }

    @Override
    public void onTerminalAndPlanSelected(AppTerminalDAO appTerminalDAO, EppTierDAO eppTierDAO) {
        EMVTransactionDAO emvTransactionDAO = new EMVTransactionDAO();
        emvTransactionDAO.setSelectedMID(appTerminalDAO.getMerchantID());
        emvTransactionDAO.setSelectedTID(appTerminalDAO.getTerminalID());

        // The plan code and term are sent only when a plan was chosen; the term is sent as text,
        // so a term of 12 is sent as "12".
        if (eppTierDAO != null) {
            emvTransactionDAO.setSelectedEppTierPlanCode(eppTierDAO.getPlanCode());
            emvTransactionDAO.setSelectedEppTierTerm(String.valueOf(eppTierDAO.getTerm()));
        }
        emvTransactionDAO.setRefund(refund);
        emvTransactionDAO.setRewardPointBalanceInquiry(rewardPointBalanceInquiry);
        emvTransactionDAO.setPreAuth(preAuth);
        // In simulate mode the amount comes from the DAO stored by startEMVPayment for this
        // transaction. The reward-point transaction is sent only for payments.
        if(CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) {
            // startEMVPayment must already have stored the DAO that matches the refund flag,
            // because the value is read from refundDAO for refunds and from paymentDAO for
            // payments.
            emvTransactionDAO.setAmount(refund ? refundDAO.getAmount() : paymentDAO.getAmount());
            if (!refund) {
                emvTransactionDAO.setRewardPointTransaction(paymentDAO.getRewardPointTransaction());
            }
        }
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVContinuePayment, emvTransactionDAO, serviceContext);
                if (response instanceof EMVTransactionDAO) {
                    handlePaymentResponse((EMVTransactionDAO)response);
                } else {
                    throw newUnexpectedError("respondMIDSelection");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }

    @Override
    public void onMccsAccountSelected(MCCSAccountDAO mccsAccountDAO) {
        EMVTransactionDAO emvTransactionDAO = new EMVTransactionDAO();
        emvTransactionDAO.setSelectedAccount(mccsAccountDAO.getAccountID());
        emvTransactionDAO.setRefund(refund);
        emvTransactionDAO.setRewardPointBalanceInquiry(rewardPointBalanceInquiry);
        emvTransactionDAO.setPreAuth(preAuth);
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVContinuePayment, emvTransactionDAO, serviceContext);
                if (response instanceof EMVTransactionDAO) {
                    handlePaymentResponse((EMVTransactionDAO)response);
                } else {
                    throw newUnexpectedError("respondMCCSAccountSelection");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }

    @Override
    public void handlePaymentResponse(PaymentDAO paymentDAO) {
        super.handlePaymentResponse(paymentDAO);
        // Only an APP_RESULT response ends the EMV flow; the superclass call handles every other
        // response type.
        if ("APP_RESULT".equals(paymentDAO.getType())) {
            if (!CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) {
                // Outside simulate mode the result carries the transactionRequestID held by this
                // service before the end request is sent.
                paymentDAO.getAppResult().setTransactionRequestID(transactionRequestID);
            }
            // The cast assumes an APP_RESULT response is always an EMVTransactionDAO.
            endEMVPayment((EMVTransactionDAO)paymentDAO);
        }
    }

    @Override
    public void onRewardPointSelected(boolean isRewardPoint) {
        EMVTransactionDAO emvTransactionDAO = new EMVTransactionDAO();
        // The customer's choice is sent as a boolean in a continue request, alongside the three
        // flags.
        emvTransactionDAO.setRewardPointTrx(isRewardPoint);
        emvTransactionDAO.setRefund(refund);
        emvTransactionDAO.setRewardPointBalanceInquiry(rewardPointBalanceInquiry);
        emvTransactionDAO.setPreAuth(preAuth);

        if(CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) {
            // In simulate mode the selection is always sent as non-pre-auth, with an explicit type
            // and the transaction amount.
            emvTransactionDAO.setPreAuth(false);
            emvTransactionDAO.setType("REWARD_POINT_SELECTION");
            emvTransactionDAO.setAmount(refund ? refundDAO.getAmount() : paymentDAO.getAmount());
        }
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVContinuePayment, emvTransactionDAO, serviceContext);
                if (response instanceof EMVTransactionDAO) {
                    handlePaymentResponse((EMVTransactionDAO)response);
                } else {
                    throw newUnexpectedError("respondRewardPointSelection");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }

    @Override
    public void onPinEntered(byte[] pinData, boolean isBypass) {
        EMVTransactionDAO emvTransactionDAO = new EMVTransactionDAO();
        emvTransactionDAO.setRefund(refund);
        emvTransactionDAO.setBypassPin(isBypass);
        emvTransactionDAO.setRewardPointBalanceInquiry(rewardPointBalanceInquiry);
        emvTransactionDAO.setPreAuth(preAuth);
        // On bypass the PIN verification response is sent as null and pinData is not read;
        // otherwise the bytes are sent hex-encoded, so 8 bytes become a 16-character string.
        if (isBypass) {
            emvTransactionDAO.setPinVerificationResponse(null);
        } else {
            emvTransactionDAO.setPinVerificationResponse(HexUtil.encodeToString(pinData));
        }
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVContinuePayment, emvTransactionDAO, serviceContext);
                if (response instanceof EMVTransactionDAO) {
                    handlePaymentResponse((EMVTransactionDAO)response);
                } else {
                    throw newUnexpectedError("respondPINVerification");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }
    
    /* ----------
     * Methods
     * --------- */
    
    private EMVPaymentHandler() {
    }

    /**
     * Created on the first getInstance call and returned on every later call, so all of its fields
     * outlive a single transaction.
     */
    private static EMVPaymentHandler instance;
    public static EMVPaymentHandler getInstance() {
        if(instance == null) {
            instance = new EMVPaymentHandler();
        }
        return instance;
    }
    
    private void startEMVPayment(CorePaymentDAO corePaymentDAO) {
        if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
            SSMobileMPOSCoreUtil.getInstance().setStartPerformanceTimeNow();
        }
        // The KSN the reader last reported is attached to the start request.
        corePaymentDAO.setKSN(ReaderHandler.getInstance().getLastUpdatedKsn());
        corePaymentDAO.setRefund(refund);
        // The request data must be a RefundDAO when refund is true and a PaymentDAO otherwise, or
        // the cast fails with a ClassCastException.
        if (refund) {
            refundDAO = (RefundDAO)corePaymentDAO;
        } else {
            paymentDAO = (PaymentDAO)corePaymentDAO;
            // For payments the reader is also given the payment's MID before the start request is
            // sent.
            ReaderHandler.getLocalReaderApi().setSelectedMID(paymentDAO.getMID());
        }
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVStartPayment, corePaymentDAO, serviceContext);
                // The elapsed time is logged only when performance analysis and debug logging are
                // both enabled, and it is measured from the timer reset at the top of this method.
                if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS() && CoreInitializer.getLogger().isDebugEnabled()) {
                    CoreInitializer.getLogger().debug("[PerformanceTest] Start Payment EMV Elapsed Time (ms) : %.0f", SSMobileMPOSCoreUtil.getInstance().getLastPerformanceTimeMilis());
                }

                if (response instanceof CorePaymentDAO) {
                    // Only after a successful start are the stored reversal key values cleared and
                    // the first continue request sent.
                    SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();
                    initContinueEMV();
                } else {
                    throw newUnexpectedError("doStartEMV");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }

    /**
     * Sends the end request and, on success, passes the APP_RESULT DAO to finishPayment instead of
     * the end response.
     */
    private void endEMVPayment(EMVTransactionDAO emvTransactionDAO) {
        if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
            SSMobileMPOSCoreUtil.getInstance().setStartPerformanceTimeNow();
        }
        // The end request is a new DAO that carries only the refund flag.
        CorePaymentDAO corePaymentDAO = new CorePaymentDAO();
        corePaymentDAO.setRefund(refund);
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVEndPayment, corePaymentDAO, serviceContext);
                if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS() && CoreInitializer.getLogger().isDebugEnabled()) {
                    CoreInitializer.getLogger().debug("[PerformanceTest] End Payment EMV Elapsed Time (ms) : %.0f", SSMobileMPOSCoreUtil.getInstance().getLastPerformanceTimeMilis());
                }

                if (response instanceof CorePaymentDAO) {
                    finishPayment(emvTransactionDAO, null);
                } else {
                    throw newUnexpectedError("doEndEMV");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }

    /**
     * Sends the first continue request after a successful start, with amountOther and trxType set
     * to 0 and the amount taken from the stored DAO.
     */
    private void initContinueEMV() {
        if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
            SSMobileMPOSCoreUtil.getInstance().setStartPerformanceTimeNow();
            // Resets the performance counter together with the timer at the start of the continue
            // phase.
            performanceCounter = 1;
        }
        EMVTransactionDAO emvTransactionDAO = new EMVTransactionDAO();
        emvTransactionDAO.setAmountOther(0);
        emvTransactionDAO.setTrxType(0);
        emvTransactionDAO.setRefund(refund);
        emvTransactionDAO.setRewardPointBalanceInquiry(rewardPointBalanceInquiry);
        emvTransactionDAO.setPreAuth(preAuth);
        if(CoreInitializer.getCoreConfiguration().SIMULATE_MODE() && !refund) {
             // In simulate mode a payment's pre-auth flag is read from paymentDAO, which must not
             // be null at this point.
             emvTransactionDAO.setPreAuth(paymentDAO.isPreAuth());
        }
        // The amount is set only when the DAO that matches the refund flag is non-null; otherwise
        // the request goes out without an amount.
        if (refund) {
            if (refundDAO != null) {
                emvTransactionDAO.setAmount(refundDAO.getAmount());
            }
        } else {
            if (paymentDAO != null) {
                emvTransactionDAO.setAmount(paymentDAO.getAmount());
            }
        }
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVContinuePayment, emvTransactionDAO, serviceContext);
                if (response instanceof EMVTransactionDAO) {
                    handlePaymentResponse((EMVTransactionDAO)response);
                } else {
                    throw newUnexpectedError("doInitContinueEMV");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }

    @Override
    public void onError(String selectedAID) {
        ApplicationIDDAO appIdDAO = new ApplicationIDDAO();
        appIdDAO.setType("APPSELECTION");
        appIdDAO.setSelectedAID(selectedAID);
        appIdDAO.setRefund(refund);
        appIdDAO.setRewardPointBalanceInquiry(rewardPointBalanceInquiry);
        appIdDAO.setPreAuth(preAuth);
        if (serviceActive) {
            try {
                Object response = CoreServiceTask.getInstance().processServiceRequest(MPOSIdentifierType.CoreServiceType.CoreServiceTypeEMVContinuePayment, appIdDAO, serviceContext);
                // Here the response must be an ApplicationIDDAO instead of an EMVTransactionDAO,
                // and it is still passed through handlePaymentResponse.
                if (response instanceof ApplicationIDDAO) {
                    handlePaymentResponse((ApplicationIDDAO)response);
                } else {
                    throw newUnexpectedError("respondAppSelection");
                }
            } catch (SSError error) {
                finishPayment(null, error);
            }
        }
    }
}

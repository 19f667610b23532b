/*
 * Drives a magnetic-stripe payment, refund or balance check through one or more service round
 * trips. onResult takes the first request, records the mode (refund, balance check, quick chip,
 * reward-point inquiry) in shared fields, and hands off to startMagStripe for the first call or
 * continueMagStripe for each follow-up. Every reply goes through handleServiceResponse to
 * handlePaymentResponse. That method either finishes the payment or, for prompts, keeps PIN data
 * for the user callbacks. Each callback (onSelect, onTerminalAndPlanSelected, onPinEntered,
 * onRewardPointSelected) builds a new request tagged with the pending step, clears the pending
 * state and continues the exchange.
 */
package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentMagStripeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreFallBackHandler;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

public class MagStripeTransactionController extends ContinuePaymentService implements ServiceCallbacks.TransactionCallback {

    /**
     * Single shared instance created by getInstance; all payment state below lives in it, so only
     * one magnetic-stripe exchange is tracked at a time.
     */
    private static MagStripeTransactionController instance;

    /**
     * Terminal and EPP plan chosen in the combined MID-selection-and-PIN step, held until
     * onPinEntered sends them with the PIN; every other callback clears them.
     */
    private AppTerminalDAO terminal;
    private EppTierDAO eppTier;
    /**
     * PIN-verification data from the last prompt reply that needs PIN entry; when set, onSelect
     * with "0" and the combined MID step open PIN entry instead of replying at once.
     */
    private PinVerificationDAO pinVerification;

    /**
     * True after a CheckBalance request; continueMagStripe uses it to pick the check-balance
     * continuation instead of the payment one.
     */
    private boolean checkBalanceOnly;


    @Override
    public void onSelect(String cvmType)
    {
        // Ignored unless a CVM type choice is pending, so a late or repeated selection sends
        // nothing.
        if(actionRequired == MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeCVMTypeSelection) {
            // Choice "0" with stored PIN data opens PIN entry; the reply is then sent by
            // onPinEntered, which also tags it with cvm type "0".
            if(cvmType.equals("0")) {
                if(pinVerification != null) {
                    startPinVerification(pinVerification);
                    return;
                }
            }
            PaymentMagStripeDAO paymentMagStripeDAO = new PaymentMagStripeDAO();
            paymentMagStripeDAO.setTransactionRequestID(this.transactionRequestID);
            paymentMagStripeDAO.setCvmType(cvmType);
            paymentMagStripeDAO.setType("CVM_TYPE_SELECTION");

            // Pending state is cleared before continuing because continueMagStripe handles the
            // reply within the call and may store fresh PIN data that must survive.
            actionRequired = MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeNone;
            pinVerification = null;
            this.terminal = null;
            this.eppTier = null;
            continueMagStripe(paymentMagStripeDAO);
        }
    }

    @Override
    public void onResult(CoreServiceTask.ServiceRequest request) {
        // The base handler runs first; then the service type and reward-point inquiry flag from
        // this request set the mode for every later call.
        super.onResult(request);
        this.coreServiceType = request.getServiceType();

        SSError error = null;
        PaymentMagStripeDAO paymentMagStripeDAO = (PaymentMagStripeDAO)request.getData();
        this.rewardPointBalanceInquiry = paymentMagStripeDAO.isRewardPointBalanceInquiry();


        switch(coreServiceType) {
            case CoreServiceTypePaymentMagStripe:
            case CoreServiceTypeRefundMagStripe:
                // Payment and refund clear checkBalanceOnly left from an earlier balance check;
                // quick chip is kept as pendingResult and resent with each request.
                checkBalanceOnly = false;
                this.refund = coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypeRefundMagStripe;
                this.pendingResult = paymentMagStripeDAO.isQuickChip();
                if(!rewardPointBalanceInquiry) {
                    // Unless this is a reward-point inquiry, an error left by the service task
                    // aborts the request: its code and message are rewrapped in the core error
                    // domain and the payment finishes with that error and no data.
                    SSError ssError = CoreServiceTask.getInstance().getLastError();
                    if (ssError != null) {
                        error = new SSError("SSMobileMPOSCoreErrorDomain", SSErrorType.SSErrorTypeApplication, ssError.getCode(), null, ssError.getMessage(), null, null);
                    }
                }
                break;
            case CoreServiceTypeCheckBalance:
                this.refund = false;
                checkBalanceOnly = true;
                break;
        }
        if(error == null) {
            // Continuation types resume an exchange; any other type, including a fresh payment,
            // refund or balance check, starts one.
            if (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentMagStripeContinue ||
                    coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypeCheckBalanceContinue) {
                continueMagStripe(paymentMagStripeDAO);
            } else {
                startMagStripe(paymentMagStripeDAO);
            }
        } else {
            this.finishPayment(null, error);
        }
    }

    @Override
    public void onTerminalSelected(AppTerminalDAO terminal) {
        onTerminalAndPlanSelected(terminal, null);
    }

    @Override
    public void onTerminalAndPlanSelected(AppTerminalDAO terminal, EppTierDAO eppTier) {
        // In the combined step the choice is only stored and PIN entry starts; with no PIN data
        // received, nothing is sent here.
        if(actionRequired == MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeMIDSelectionAndCVMPinVerification) {
            this.terminal = terminal;
            this.eppTier = eppTier;
            if(pinVerification != null) {
                startPinVerification(pinVerification);
            }
        } else {
            // Otherwise the choice is sent at once; the type tag is set only when a MID selection
            // is pending, else left unset.
            PaymentMagStripeDAO paymentMagStripeDAO = new PaymentMagStripeDAO();
            paymentMagStripeDAO.setSelectedMID(terminal.getMerchantID());
            paymentMagStripeDAO.setSelectedTID(terminal.getTerminalID());
            paymentMagStripeDAO.setTransactionRequestID(this.transactionRequestID);
            if(actionRequired == MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeMIDSelection) {
                paymentMagStripeDAO.setType("MID_SELECTION");
            }
            if(eppTier != null) {
                paymentMagStripeDAO.setSelectedEppTierPlanCode(eppTier.getPlanCode());
                // The plan term goes as text, e.g. term 12 becomes "12".
                paymentMagStripeDAO.setSelectedEppTierTerm(String.valueOf(eppTier.getTerm()));
            }
            actionRequired = MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeNone;
            pinVerification = null;
            this.terminal = null;
            this.eppTier = null;
            continueMagStripe(paymentMagStripeDAO);
        }
    }

    @Override
    public void handlePaymentResponse(PaymentDAO paymentDAO) {
        super.handlePaymentResponse(paymentDAO);

        // A final result is registered for reversal before finishing. Payments, including
        // continued non-refund ones, go to the payment reversal list and become the user's current
        // transaction ID. Refunds go to the refund reversal list. Reward-point inquiries and
        // balance checks finish without either.
        if("APP_RESULT".equals(paymentDAO.getType())) {
            if((coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentMagStripe ||
                    (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentMagStripeContinue && !refund)) &&
                    !rewardPointBalanceInquiry) {
                SSMobileMPOSCoreUtil.getInstance().addTransactionIntoReversal(paymentDAO.getTransactionRequestID());
                SSMobileMPOSCoreUserDataHandler.getInstance().setTransactionRequestID(paymentDAO.getTransactionRequestID());
            } else if((coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypeRefundMagStripe ||
                    (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentMagStripeContinue && refund)) && !rewardPointBalanceInquiry){
                SSMobileMPOSCoreUtil.getInstance().addTransactionIntoRefundReversal(paymentDAO.getTransactionRequestID());
            }
            this.finishPayment(paymentDAO, null);
        } else if("MID_SELECTION_CVM_PIN_VERIFICATION".equals(paymentDAO.getType()) ||
                ("CVM_TYPE_SELECTION".equals(paymentDAO.getType()) && paymentDAO.getPinVerification() != null)) {
            // PIN prompts (the combined MID step, or CVM selection carrying PIN data) keep their
            // data for the next callback; other reply types end here without finishing the
            // payment.
            this.pinVerification = paymentDAO.getPinVerification();
            return;
        }

    }

    @Override
    public void onRewardPointSelected(boolean rewardPoint) {
        // A reward-point choice is always sent; the type tag is added only when that choice is
        // pending.
        PaymentMagStripeDAO paymentMagStripeDAO = new PaymentMagStripeDAO();
        paymentMagStripeDAO.setRewardPointTrx(rewardPoint);
        paymentMagStripeDAO.setTransactionRequestID(this.transactionRequestID);
        if(actionRequired == MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeRewardPointSelection) {
            paymentMagStripeDAO.setType("REWARD_POINT_SELECTION");
        }
        actionRequired = MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeNone;
        pinVerification = null;
        terminal = null;
        eppTier = null;
        continueMagStripe(paymentMagStripeDAO);
    }

    @Override
    public void onPinEntered(byte[] pinData, boolean bypassPin) {
        PaymentMagStripeDAO paymentMagStripeDAO = new PaymentMagStripeDAO();
        paymentMagStripeDAO.setTransactionRequestID(this.transactionRequestID);
        paymentMagStripeDAO.setBypassPin(bypassPin);
        // A bypassed PIN sends no PIN data; otherwise the PIN block goes as hex text, two
        // characters per byte.
        if(bypassPin) {
            paymentMagStripeDAO.setPinVerificationResponse(null);
        } else {
            paymentMagStripeDAO.setPinVerificationResponse(HexUtil.encodeToString(pinData));
        }
        // The type follows the pending step; in the combined step the terminal and plan stored by
        // onTerminalAndPlanSelected are added when present. With no matching step the request goes
        // without a type.
        if(actionRequired ==
                MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeMIDSelectionAndCVMPinVerification) {
            paymentMagStripeDAO.setType("MID_SELECTION_CVM_PIN_VERIFICATION");
            if(terminal != null) {
                paymentMagStripeDAO.setSelectedTID(terminal.getTerminalID());
                paymentMagStripeDAO.setSelectedMID(terminal.getMerchantID());
            }
            if(eppTier != null) {
                paymentMagStripeDAO.setSelectedEppTierPlanCode(eppTier.getPlanCode());
                paymentMagStripeDAO.setSelectedEppTierTerm(String.valueOf(eppTier.getTerm()));
            }
        } else if(actionRequired ==
                MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeCVMPinVerification) {
            paymentMagStripeDAO.setType("CVM_PIN_VERIFICATION");
        } else if(actionRequired ==
                MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeCVMTypeSelection) {
            paymentMagStripeDAO.setType("CVM_TYPE_SELECTION");
            paymentMagStripeDAO.setCvmType("0");
        }
        actionRequired = MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeNone;
        pinVerification = null;
        terminal = null;
        eppTier = null;
        continueMagStripe(paymentMagStripeDAO);

    }

    private MagStripeTransactionController() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MagStripeTransactionController getInstance() {
        if(instance == null) {
            instance = new MagStripeTransactionController();
        }
        return instance;
    }

    private void continueMagStripe(PaymentMagStripeDAO paymentMagStripeDAO) {
        // Every follow-up uses a continuation type chosen by checkBalanceOnly, replacing the type
        // set by onResult; follow-ups also carry the lower-cased user ID and access token, which
        // startMagStripe does not add.
        this.coreServiceType = (checkBalanceOnly)?
                MPOSIdentifierType.CoreServiceType.CoreServiceTypeCheckBalanceContinue :MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentMagStripeContinue;
        paymentMagStripeDAO.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
        paymentMagStripeDAO.setSsoToken(SSMobileMPOSCoreUserDataHandler.getInstance().getAccessToken());
        paymentMagStripeDAO.setKSN(ReaderHandler.getInstance().getLastUpdatedMagstripeKsn());
        paymentMagStripeDAO.setFallback(CoreFallBackHandler.getInstance().isFallBackToMagneticStripeAllowed());
        paymentMagStripeDAO.setRefund(refund);
        paymentMagStripeDAO.setQuickChip(pendingResult);
        paymentMagStripeDAO.setRewardPointBalanceInquiry(this.rewardPointBalanceInquiry);
        try {
            // The request runs within this call and its reply is handled before returning; any
            // SSError from it ends the payment with that error and no data.
            Object result = CoreServiceTask.getInstance().processServiceRequest(coreServiceType, paymentMagStripeDAO, serviceContext);
            if (result instanceof PaymentMagStripeDAO) {
                this.handleServiceResponse((PaymentMagStripeDAO) result);
            } else {
                throw newUnexpectedError("doContinueMagStripe");
            }
        } catch (SSError error) {
            finishPayment(null, error);
        }
    }

    private void startMagStripe(PaymentMagStripeDAO paymentMagStripeDAO) {
        // The first call keeps the service type set by onResult and adds only the reader KSN,
        // refund, quick chip and fallback flags.
        paymentMagStripeDAO.setKSN(ReaderHandler.getInstance().getLastUpdatedMagstripeKsn());
        paymentMagStripeDAO.setRefund(refund);
        paymentMagStripeDAO.setQuickChip(pendingResult);
        paymentMagStripeDAO.setFallback(CoreFallBackHandler.getInstance().isFallBackToMagneticStripeAllowed());
        try {
            Object result = CoreServiceTask.getInstance().processServiceRequest(coreServiceType, paymentMagStripeDAO, serviceContext);
            if(result instanceof PaymentMagStripeDAO) {
                this.handleServiceResponse((PaymentMagStripeDAO)result);
            } else {
                throw newUnexpectedError("doStartMagStripe");
            }
        } catch(SSError error) {
            this.finishPayment(null, error);
        }
    }

    private void handleServiceResponse(PaymentMagStripeDAO paymentMagStripeDAO) {
        // A typed reply is a prompt or APP_RESULT and goes to handlePaymentResponse; an untyped
        // reply finishes only first payment or refund calls that are not reward-point inquiries,
        // and is not acted on otherwise.
        if(paymentMagStripeDAO.getType() != null && paymentMagStripeDAO.getType().length() > 0) {
            handlePaymentResponse(paymentMagStripeDAO);

        } else if((coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentMagStripe ||
                coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypeRefundMagStripe) && !rewardPointBalanceInquiry) {
            // A response without a type is a final result: record it for reversal before finishing
            if (refund) {
                SSMobileMPOSCoreUtil.getInstance().addTransactionIntoRefundReversal(paymentMagStripeDAO.getTransactionRequestID());
            } else {
                SSMobileMPOSCoreUtil.getInstance().addTransactionIntoReversal(paymentMagStripeDAO.getTransactionRequestID());
                SSMobileMPOSCoreUserDataHandler.getInstance().setTransactionRequestID(paymentMagStripeDAO.getTransactionRequestID());
            }
            this.finishPayment(paymentMagStripeDAO, null);
        }
    }

}

/*
 * Extends the result-and-error listener with the callbacks a card payment calls for on its way:
 * lists to pick a terminal, card application or account from, a PIN verification or reward-point
 * record to act on, and signals with no data, such as the CVM type choice, the final EMV progress
 * update or an offline approval.
 */
package my.com.elnefen.SSMobileMPOSCore.service;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationIDDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.MCCSAccountDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;

/**
 * Listener of a payment request: besides the result it is asked for the choices and steps a card
 * payment needs on the way.
 */
public interface SSMobileMPOSCorePaymentServiceHandlerListener extends SSMobileMPOSCoreServiceHandlerListener {

    /**
     * Hands over the terminal list for the selection.
     */
    void coreServiceHandlerDoMIDSelection(List<AppTerminalDAO> terminals);

    void coreServiceHandlerDoCVMPINVerification(PinVerificationDAO pinVerification);

    void coreServiceHandlerDoEMVUpdateFinalProgress();

    void coreServiceHandlerDoMCCSAccountSelection(List<MCCSAccountDAO> accounts);

    void coreServiceHandlerDoCVMTypeSelection();

    /**
     * The card applications to choose from, as ApplicationIDDAO entries.
     */
    void coreServiceHandlerDoEMVAppSelection(List<ApplicationIDDAO> applicationIds);

    void coreServiceHandlerDoRewardPointSelection(RewardPointTransactionDAO rewardPoint);

    void coreServiceHandlerDoCustomerDeviceCVMAndRepresentCard();

    void coreServiceHandlerHostRequiredCVMPINVerification();

    void coreServiceHandlerOfflineApproved();

    void coreServiceHandlerRequirePINFromCOTS(PinVerificationDAO pinVerification);
}

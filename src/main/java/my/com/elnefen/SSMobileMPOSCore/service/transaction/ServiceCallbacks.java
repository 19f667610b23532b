/*
 * Groups the callback interfaces that carry service results and user choices back into a running
 * transaction; MagStripeTransactionController implements TransactionCallback.
 */
package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.MCCSAccountDAO;

public class ServiceCallbacks {

    /**
     * onResult starts or resumes a request; each other method returns the user's answer to one
     * prompt, such as a MID, plan, reward point or PIN choice.
     */
    public interface TransactionCallback {
        void onResult(CoreServiceTask.ServiceRequest request);
        void onTerminalSelected(AppTerminalDAO terminal);
        void onTerminalAndPlanSelected(AppTerminalDAO terminal, EppTierDAO eppTier);
        void onMccsAccountSelected(MCCSAccountDAO account);
        void onRewardPointSelected(boolean rewardPoint);
        void onPinData(byte[] encryptPinData);
        void onPinEntered(byte[] encryptPinData, boolean bypassPin);
        void onStatus(String status);
    }

    public interface PinActionListener {
        void onCancel();
        void onSelect(String field41KSN);
        void onError(String errorCode);
    }
}

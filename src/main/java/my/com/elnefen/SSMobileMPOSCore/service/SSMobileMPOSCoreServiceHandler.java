/*
 * Static entry points that the app calls to start core services and to answer prompts raised
 * during a card payment. Service requests go straight to the ServiceLauncher singleton, while
 * payment controls go to the payment handler held by CoreServiceTask. Every prompt response first
 * calls continuePaymentTimer on the caller's thread. It then delivers the answer on a background
 * thread through SharedHandler.runBgThread, so these methods return before the payment handler has
 * processed the answer.
 */
package my.com.elnefen.SSMobileMPOSCore.service;

import android.content.Context;

import androidx.annotation.NonNull;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.service.transaction.CoreServiceTask;
import my.com.elnefen.SSMobileMPOSCore.service.transaction.MockDataGenerator;
import my.com.elnefen.SSMobileMPOSCore.service.transaction.ServiceLauncher;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.MCCSAccountDAO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;

public final class SSMobileMPOSCoreServiceHandler {
    
    public static void performGETImageService(@NonNull Context context,
                                                 MPOSIdentifierType.ServiceInput serviceInput,
                                                 SSMobileCoreEnumType.ServiceType serviceType,
                                                 final boolean synchronousCall,
                                                 @NonNull SSMobileMPOSCoreServiceHandlerListener resultCallback) {
        // Unlike the POST variants, this one hands a ServiceInput to startServiceWithInput rather
        // than a request object.
        ServiceLauncher.getInstance().startServiceWithInput(context, serviceInput, serviceType, resultCallback, synchronousCall);
    }
    
    public static void performPOSTService(@NonNull Context context,
                                          SSMobileCoreEnumType.ServiceType serviceType,
                                                 @NonNull Object object,
                                                 @NonNull SSMobileMPOSCoreServiceHandlerListener resultCallback) {
        // Shorthand for the overload below, with synchronousCall fixed to false.
        ServiceLauncher.getInstance().startService(context, serviceType, object, resultCallback, false);
    }
    
    public static void performPOSTService(@NonNull Context context,
                                          SSMobileCoreEnumType.ServiceType serviceType,
                                                 @NonNull Object object,
                                                 final boolean synchronousCall,
                                                 @NonNull SSMobileMPOSCoreServiceHandlerListener resultCallback) {
        ServiceLauncher.getInstance().startService(context, serviceType, object, resultCallback, synchronousCall);
    }
    
    public static void disconnectAllServices() {
        // Resets the shared ServiceLauncher. disconnectPayment is the separate call that stops the
        // payment handler.
        ServiceLauncher.getInstance().reset();
    }

    public static void disconnectPayment() {
        CoreServiceTask.getInstance().getPaymentHandler().stopPayment();
    }

    public static void respondCVMPINEntered(final byte[] pinData) {
        // Called synchronously before the task is queued, so the timer is continued even while the
        // background task is still waiting to run. Each respond method below uses the same order.
        SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {

                // The array reference is handed over as is, so the caller must not clear or reuse
                // pinData until this task has run.
                CoreServiceTask.getInstance().getPaymentHandler().onPinData(pinData);
            }
        });
    }
    
    public static void respondToEMVServiceCVMTypeSelection(final String cvmType) {
        SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
        // The simulate-mode check is made inside the task, so it uses the configuration as it
        // stands when the task runs, not when this method was called.
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {

                 // In simulate mode the mock generator answers instead of the payment handler
                 if(CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) {
                    MockDataGenerator.getInstance().requestPinOrSignature(cvmType);
                } else {
                    CoreServiceTask.getInstance().getPaymentHandler().onSelect(cvmType);
                }
            }
        });
    }

    public static void respondToEMVServiceRewardPointSelection(final boolean isRewardPoint){
        SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {

                CoreServiceTask.getInstance().getPaymentHandler().onRewardPointSelected(isRewardPoint);
            }
        });
    }
    
    public static void respondToEMVServiceAppSelection(final String aid) {
        SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
        SharedHandler.runBgThread(new Runnable() { @Override public void run() {
            // The selected AID goes to the payment handler's onError method, which
            // EMVPaymentHandler implements as the application-selection step.
            CoreServiceTask.getInstance().getPaymentHandler().onError(aid);
        }});
    }
    
    public static void respondToEMVServiceMIDSelection(final AppTerminalDAO appTerminalDAO) {
        SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
       SharedHandler.runBgThread(new Runnable() { @Override public void run() {
            // Single-argument form for a plain MID/TID choice. EMVPaymentHandler forwards it with
            // a null tier, so no EPP tier plan code or term is sent.
            CoreServiceTask.getInstance().getPaymentHandler().onTerminalSelected(appTerminalDAO);
        }});
    }
    
    public static void respondToEMVServiceMIDSelection(final AppTerminalDAO appTerminalDAO, final EppTierDAO eppTierDAO) {
        SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
        SharedHandler.runBgThread(new Runnable() { @Override public void run() {
            // Used when an EPP tier is chosen together with the terminal, so the tier's plan code
            // and term travel with the MID and TID.
            CoreServiceTask.getInstance().getPaymentHandler().onTerminalAndPlanSelected(appTerminalDAO, eppTierDAO);
        }});
    }
    
    public static void respondToEMVServiceMCCSAccountSelection(final MCCSAccountDAO mccsAccountDAO) {
        SSMobileMPOSCoreUtil.getInstance().continuePaymentTimer();
        SharedHandler.runBgThread(new Runnable() { @Override public void run() {
            CoreServiceTask.getInstance().getPaymentHandler().onMccsAccountSelected(mccsAccountDAO);
        }});
    }
}

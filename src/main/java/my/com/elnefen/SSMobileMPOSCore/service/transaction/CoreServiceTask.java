/*
 * Runs MPOS core service requests on a background thread and routes payment-flow callbacks to the
 * caller's listener. startServiceInBackground checks the device and the network, wraps the call in
 * a ServiceRequest and hands it to prepareServiceInBackground. That method calls the subclass's
 * processServiceInBackground, or for resource and image fetches the mock generator or the service
 * handler directly, and stores the response or error back on the request. Standard services are
 * answered through returnResponseToListener, while payment services report through the
 * ContinuePaymentListener callbacks, which read the shared request field. Subclasses call
 * processServiceRequest, which runs a refresh init before the first call, attaches the session key
 * and tokens, and saves the returned session key. The backgroundRunning and backgroundDone flags
 * let a foreground request wait for a running background one.
 */
package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.CoreServiceType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.ServerType;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCorePaymentServiceHandlerListener;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CoreServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.model.InitModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.model.SuperksInitModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.SendReceiptDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationIDDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.CorePaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.MCCSAccountDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceErrorDAO;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;

/**
 * Abstract base for the service tasks handed out per ServiceTaskType by getServiceTask. The
 * constructor registers each new task as the payment listener of the payment controllers, so their
 * callbacks arrive in the methods below, which report to the listener held in the request field.
 */
public abstract class CoreServiceTask
implements ContinuePaymentService.ContinuePaymentListener {
    private final String logTag = "CoreServiceTask :: ";
    private Gson gson;
    /**
     * Set in the constructor to the EMV handler singleton; it is returned by getPaymentHandler and
     * stopped by disconnectAllServices.
     */
    protected ContinuePaymentService paymentHandler;
    private ExecutorService executor;
    /**
     * Cancelled with interruption in disconnectAllServices when it is non-null.
     */
    private Future<?> backgroundFuture;
    /**
     * Read by every payment callback and by processServiceRefreshInit for its SDK flag. The
     * constructor leaves it null, so it must be set before any of those run.
     */
    protected ServiceRequest request;
    /**
     * True only while a request started with isBackgroundService set is in flight; a foreground
     * start checks it to decide whether to wait.
     */
    private boolean backgroundRunning = false;
    /**
     * Set by disconnectAllServices and cleared by each startServiceInBackground. While it is set,
     * returnResponseToListener delivers nothing.
     */
    private boolean disconnected;
    /**
     * Volatile because stopBackgroundService loops on it in one thread while the background run
     * sets it in another.
     */
    private volatile boolean backgroundDone = false;
    /**
     * While true, the UI-thread payment callbacks are skipped and onPaymentResult replaces its
     * error, then clears this flag.
     */
    private boolean stopped = false;
    /**
     * False until an init, coupon init or refresh init succeeds; processServiceRequest runs a
     * refresh init while it is false.
     */
    private boolean initDone = false;
    /**
     * Cleared by each init and reloaded from MposSessionData for the target server before each
     * request; saveSessionKey compares the returned key against it.
     */
    private String sessionKey = null;
    /**
     * Reset to 0 on the UI thread each time a payment result is delivered.
     */
    private int errorCount;
    private String pendingToken;
    /**
     * Updated by every processServiceRequest call to the server type of the service being sent.
     */
    private ServerType currentServerType = ServerType.SSServerTypeDefault;
    /** The SSError that the latest request this task ran in the background ended with, else null. */
    private SSError lastError;
    /**
     * One task per ServiceTaskType, created on first use inside getServiceTask.
     */
    private static HashMap<ServiceTaskType, CoreServiceTask> serviceInstances = new HashMap<>();

    /**
     * Registration only happens for controllers whose instance exists at construction time. The
     * mock generator is always registered, so simulated payment callbacks reach this task too.
     */
    protected CoreServiceTask() {
        this.executor = Executors.newSingleThreadExecutor();
        this.gson = GsonExtensionUtil.createExtendedGsonBuilderInverseExclusionStrategy();
        this.request = null;
        this.errorCount = 0;
        this.pendingToken = null;
        this.paymentHandler = EMVPaymentHandler.getInstance();
        if (EMVPaymentHandler.getInstance() != null) {
            EMVPaymentHandler.getInstance().setPaymentListener(this);
        }
        if (MagStripeTransactionController.getInstance() != null) {
            MagStripeTransactionController.getInstance().setPaymentListener(this);
        }
        if (PaymentReaderKernelHandler.getInstance() != null) {
            PaymentReaderKernelHandler.getInstance().setPaymentListener(this);
        }
        MockDataGenerator.getInstance().setPaymentListener(this);
    }

    /**
     * Clears both background flags before calling the listener, so a later foreground start does
     * not wait on a request that never began. The listener is called synchronously on the caller's
     * thread.
     */
    private void notifyError(CoreServiceType serviceType, SSMobileMPOSCoreServiceHandlerListener listener, SSError error) {
        this.backgroundDone = true;
        this.backgroundRunning = false;
        listener.coreServiceHandlerOnError(serviceType.getServiceTypeId(), error);
    }

    /**
     * The request passed here is local to one start and is separate from the request field. The
     * same object carries the input data in and the response or error out.
     */
    private void prepareServiceInBackground(final ServiceRequest request) {
        CoreInitializer.getLogger().debug("CoreServiceTask :: prepareServiceInBackground - start");
        SharedHandler.runBgThread(new Runnable() {

            @Override
            public void run() {
                // The last error is that of the latest request: none until this one fails.
                CoreServiceTask.this.lastError = null;
                try  {
                    try {
                        Object response;
                        // Every service except resource and image fetches goes through the
                        // subclass. Resource and image fetches skip processServiceRequest, so they
                        // get no lazy init, no session key and no server error-code check.
                        if (request.getServiceType() != CoreServiceType.CoreServiceTypeGetResource && request.getServiceType() != CoreServiceType.CoreServiceTypeGetImage) {
                            response = CoreServiceTask.this.processServiceInBackground(request);
                        } else if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) {
                            response = MockDataGenerator.getInstance().sendServiceRequest(request.getServiceType(), request.getData());
                        } else {
                            String serviceEndpoint = CoreInitializer.getCoreConfiguration().SERVER_IP() + ":" + CoreInitializer.getCoreConfiguration().SERVER_PORT() + request.getServiceType().getServicePath();
                            // Images are requested by appending the request data to the endpoint
                            String requestUrl = request.getServiceType() == CoreServiceType.CoreServiceTypeGetImage ? serviceEndpoint + "/" + String.valueOf(request.getData()) : serviceEndpoint;
                            // Example: with SERVER_IP "host", SERVER_PORT "8443", a path "/img"
                            // and data "a.png", an image request goes to "host:8443/img/a.png",
                            // while a resource request goes to "host:8443/img" with the data as
                            // its payload.
                            response = CoreInitializer.getServiceHandler().processServiceRequest(requestUrl, request.getData(), false);
                        }
                        // The response replaces the input data. On an SSError this line is skipped
                        // and the input data stays, which keeps getData non-null for
                        // returnResponseToListener to report the error.
                        request.setData(response);
                    }
                    catch (SSError error) {
                        CoreInitializer.getLogger().debug("CoreServiceTask :: prepareServiceInBackground - error");
                        // Stored on the request so returnResponseToListener reports it, and on the
                        // task for getLastError.
                        request.setError(error);
                        CoreServiceTask.this.lastError = error;
                    }
                }
                finally {
                    CoreInitializer.getLogger().debug("CoreServiceTask :: prepareServiceInBackground - end");
                    // Runs even when an unchecked exception escapes, so a foreground caller
                    // looping in stopBackgroundService is always released.
                    CoreServiceTask.this.backgroundDone = true;
                    CoreServiceTask.this.backgroundRunning = false;
                    // Payment services are skipped here because their outcome is reported later
                    // through onPaymentResult and the other payment callbacks.
                    if (request.isStandardService()) {
                        CoreServiceTask.this.returnResponseToListener(request);
                    }
                }
            }
        });
    }

    /**
     * Reports the error when one is set and the result otherwise, but only while not disconnected
     * and while the request still holds data; the background flags are cleared in every case.
     */
    private void returnResponseToListener(ServiceRequest request) {
        if (!this.disconnected && request.getData() != null) {
            if (request.getError() != null) {
                CoreInitializer.getLogger().error("CoreServiceTask :: returnServiceResponseToListener - onError:: " + request.getError().getCode());
                if (request.getListener() != null) {
                    request.getListener().coreServiceHandlerOnError(request.serviceType.getServiceTypeId(), request.getError());
                }
            } else {
                CoreInitializer.getLogger().debug("CoreServiceTask :: returnServiceResponseToListener - onResult");
                // The today-sales flag is set only for a TODAY_TOTAL_SALES result and only when it
                // is not set yet; a logout request clears it again in processServiceRequest.
                if (!request.serviceType.getServiceName().equals("LOGOUT") && request.serviceType.getServiceName().equals("TODAY_TOTAL_SALES") && !CoreApplicationVO.getInstance().isTodaySalesCalled()) {
                    CoreApplicationVO.getInstance().setTodaySalesCalled(true);
                }
                if (request.getListener() != null) {
                    request.getListener().coreServiceHandlerOnResult(request.serviceType.getServiceTypeId(), request.getData());
                }
            }
            // After delivery the data of the four receipt-related service types is dropped from
            // the request, so the request no longer keeps the response.
            if (request.getServiceType() == CoreServiceType.CoreServiceTypeSendReceipt || request.getServiceType() == CoreServiceType.CoreServiceTypeSendReceiptCheckBalance || request.getServiceType() == CoreServiceType.CoreServiceTypePullCustomerReceiptQR || request.getServiceType() == CoreServiceType.CoreServiceTypeCheckReceiptInfo) {
                request.setData(null);
            }
        }
        // Cleared even when nothing was delivered, so a waiting foreground request is released
        // after a disconnect or a null result.
        this.backgroundDone = true;
        this.backgroundRunning = false;
    }

    /**
     * Blocks only when a background request is in flight; otherwise it returns at once.
     */
    private void waitIfBackgroundRunning() {
        if (this.backgroundRunning) {
            this.stopBackgroundService();
        }
    }

    /**
     * Loops without sleeping on the calling thread until the background run's finally block sets
     * backgroundDone, then clears backgroundRunning.
     */
    private void stopBackgroundService() {
        if (this.backgroundRunning) {
            CoreInitializer.getLogger().info("CoreServiceTask :: isBackgroundServiceThreadRunning ... WAIT ");
            while (true) {
                if (this.backgroundDone) {
                    CoreInitializer.getLogger().info("CoreServiceTask :: isBackgroundServiceThreadRunning ... END ");
                    break;
                }
            }
        }
        // Cleared even when no background run was active.
        this.backgroundRunning = false;
        CoreInitializer.getLogger().info("CoreServiceTask :: stopBackgroundService");
    }

    /**
     * Performs the init handshake. It gets key material from the security layer, sends it in an
     * InitModelDAO with the SDK flag from the request's data, which must be a CoreServiceDAO, and
     * passes any returned pkXML back to the security layer. initDone is set only when the response
     * carries no error.
     */
    protected final Object processServiceInit(Object inputData, ServiceRequest request) throws SSError {
        // The server identifier is set from the request's service type before the security call,
        // so the handshake is tied to that server.
        CoreInitializer.getServiceHandler().setServerIdentifier(request.getServiceType().getServerType().name());
        CoreInitializer.getLogger().info("CoreServiceTask :: processServiceInit - START");
        try {
            SSError error;
            CoreServiceType serviceType = CoreServiceType.CoreServiceTypeInit;
            String serviceEndpoint = CoreInitializer.getCoreConfiguration().SERVER_IP() + ":" + CoreInitializer.getCoreConfiguration().SERVER_PORT() + serviceType.getServicePath();
            String uPickModulus = CoreInitializer.getServiceHandler().processSecurityServiceInitRequest();
            // Dropping the cached key is safe for later requests because processServiceRequest
            // reloads it from MposSessionData for each server.
            this.sessionKey = null;
            InitModelDAO inputDAO = new InitModelDAO();
            inputDAO.setPkXML(uPickModulus);
            inputDAO.setSDK(((CoreServiceDAO) request.getData()).isSDK());
            Object outputDAO = new InitModelDAO();
            outputDAO = CoreInitializer.getCoreConfiguration().SIMULATE_MODE() ? MockDataGenerator.getInstance().simulateInitService(inputDAO, false, false) : CoreInitializer.getServiceHandler().processServiceInitRequest(serviceEndpoint, inputDAO);
            // The server key material is applied before the error check, so it is processed even
            // when the same response carries an error.
            if (!StringFormatUtil.isEmptyString(((InitModelDAO) outputDAO).getPkXML())) {
                CoreInitializer.getServiceHandler().processSecurityServiceInitResponse(((InitModelDAO) outputDAO).getPkXML());
            }
            if (((InitModelDAO) outputDAO).getError() != null) {
                // A response error becomes a business SSError with the server's code and message;
                // the catch below logs it and rethrows it.
                error = new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeBusiness, ((InitModelDAO) outputDAO).getError().getCode(), null, ((InitModelDAO) outputDAO).getError().getMessage(), null, null);
                throw error;
            }
            this.initDone = true;
            CoreInitializer.getLogger().info("CoreServiceTask :: processServiceInit - END");
            return outputDAO;
        }
        catch (SSError error) {
            CoreInitializer.getLogger().error("CoreServiceTask :: processServiceInit - ERROR :: " + error.getType().name() + " :: " + error.getCode());
            throw error;
        }
    }

    /**
     * Same handshake as processServiceInit against the coupon server: the endpoint is
     * COUPON_SERVER_IP plus the path with no port, the model is a SuperksInitModelDAO without an
     * SDK flag, and the simulator is told it is a coupon init. It shares initDone, so a successful
     * coupon init also stops processServiceRequest from running a refresh init.
     */
    protected final Object processServiceCouponInit(Object inputData, ServiceRequest request) throws SSError {
        CoreInitializer.getLogger().info("CoreServiceTask :: processServiceCouponInit - START");
        try {
            SSError error;
            CoreServiceType serviceType = CoreServiceType.CoreServiceTypeCouponInit;
            CoreInitializer.getServiceHandler().setServerIdentifier(ServerType.SSServerTypeCoupon.name());
            String serviceEndpoint = CoreInitializer.getCoreConfiguration().COUPON_SERVER_IP() + serviceType.getServicePath();
            String uPickModulus = CoreInitializer.getServiceHandler().processSecurityServiceInitRequest();
            this.sessionKey = null;
            SuperksInitModelDAO inputDAO = new SuperksInitModelDAO();
            inputDAO.setPkXML(uPickModulus);
            Object outputDAO = new SuperksInitModelDAO();
            outputDAO = CoreInitializer.getCoreConfiguration().SIMULATE_MODE() ? MockDataGenerator.getInstance().simulateInitService(inputDAO, false, true) : CoreInitializer.getServiceHandler().processServiceInitRequest(serviceEndpoint, inputDAO);
            if (!StringFormatUtil.isEmptyString(((SuperksInitModelDAO) outputDAO).getPkXML())) {
                CoreInitializer.getServiceHandler().processSecurityServiceInitResponse(((SuperksInitModelDAO) outputDAO).getPkXML());
            }
            if (((SuperksInitModelDAO) outputDAO).getError() != null) {
                error = new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeBusiness, ((SuperksInitModelDAO) outputDAO).getError().getCode(), null, ((SuperksInitModelDAO) outputDAO).getError().getMessage(), null, null);
                throw error;
            }
            this.initDone = true;
            CoreInitializer.getLogger().info("CoreServiceTask :: processServiceCouponInit - END");
            return outputDAO;
        } catch (SSError error) {
            CoreInitializer.getLogger().error("CoreServiceTask :: processServiceCouponInit - ERROR :: " + error.getType().name() + " :: " + error.getCode());
            throw error;
        }
    }

    /**
     * Stores the returned key under the server name only when it is non-empty and differs,
     * ignoring case, from the current key; otherwise null is stored for that server. Example:
     * current "ABC" and returned "abc" count as unchanged, so null is saved.
     */
    private void saveSessionKey(BaseServiceDAO response, String serviceName) throws SSError {
        String sessionKeyTemp = response.getSessionKey();
        if (sessionKeyTemp != null && sessionKeyTemp.length() != 0 && !sessionKeyTemp.equalsIgnoreCase(this.sessionKey)) {
            MposSessionData.getSessionData().saveSession(sessionKeyTemp, serviceName);
            return;
        }
        CoreInitializer.getLogger().info("CoreServiceTask :: ", "Server does not return sessionID");
        MposSessionData.getSessionData().saveSession(null, serviceName);
    }

    /**
     * Cleared at the start of each background run and set when that run throws an SSError. It
     * reflects the latest run of any service type, payment services included.
     */
    public SSError getLastError() {
        return this.lastError;
    }

    /**
     * Treats the session as timed out when none of the five reversal ids is stored, and then
     * returns null. Example: if only a void reversal id "X" is stored, refreshServiceState(false)
     * is called and its returned or thrown error is returned.
     */
    public SSError checkSessionError() {
        SSError sSError;
        try {
            String reversalTrxId = MposSessionData.getSessionData().getReversalTrxId();
            String voidReversalTrxId = MposSessionData.getSessionData().getVoidReversalTrxId();
            String refundReversalTrxId = MposSessionData.getSessionData().getRefundReversalTrxId();
            String voidRefundReversalTrxId = MposSessionData.getSessionData().getVoidRefundReversalTrxId();
            String salesCompletionReversalTrxId = MposSessionData.getSessionData().getSalesCompletionReversalTrxId();
            boolean isSessionTimeOut = true;
            if (reversalTrxId != null && reversalTrxId.length() > 0) {
                isSessionTimeOut = false;
            }
            if (voidReversalTrxId != null && voidReversalTrxId.length() > 0) {
                isSessionTimeOut = false;
            }
            if (refundReversalTrxId != null && refundReversalTrxId.length() > 0) {
                isSessionTimeOut = false;
            }
            if (voidRefundReversalTrxId != null && voidRefundReversalTrxId.length() > 0) {
                isSessionTimeOut = false;
            }
            if (salesCompletionReversalTrxId != null && salesCompletionReversalTrxId.length() > 0) {
                isSessionTimeOut = false;
            }
            // The service state is refreshed only while a reversal id is stored
            sSError = isSessionTimeOut ? null : this.refreshServiceState(false);
        }
        catch (SSError e) {
            sSError = e;
        }
        return sSError;
    }

    /**
     * Subclasses process every service except resource and image fetches here; the returned object
     * becomes the request's data and a thrown SSError becomes its error.
     */
    protected abstract Object processServiceInBackground(ServiceRequest request) throws SSError;

    /**
     * Called by checkSessionError with false whenever a reversal id is stored; both a returned and
     * a thrown SSError are passed back to its caller.
     */
    protected abstract SSError refreshServiceState(boolean forceRefresh) throws SSError;

    /**
     * Same handshake as processServiceInit on the refresh-init path, with the simulator told it is
     * a refresh. The SDK flag is read from the request field, not from a parameter, so that field
     * must hold CoreServiceDAO data when processServiceRequest triggers this.
     */
    protected final Object processServiceRefreshInit() throws SSError {
        CoreInitializer.getLogger().info("CoreServiceTask :: processServiceRefreshInit - START");
        try {
            SSError error;
            CoreServiceType serviceType = CoreServiceType.CoreServiceTypeRefreshInit;
            String serviceEndpoint = CoreInitializer.getCoreConfiguration().SERVER_IP() + ":" + CoreInitializer.getCoreConfiguration().SERVER_PORT() + serviceType.getServicePath();
            String uPickModulus = CoreInitializer.getServiceHandler().processSecurityServiceInitRequest();
            this.sessionKey = null;
            InitModelDAO inputDAO = new InitModelDAO();
            inputDAO.setPkXML(uPickModulus);
            inputDAO.setSDK(((CoreServiceDAO)this.request.getData()).isSDK());
            Object outputDAO = new InitModelDAO();
            outputDAO = CoreInitializer.getCoreConfiguration().SIMULATE_MODE() ? MockDataGenerator.getInstance().simulateInitService(inputDAO, true, false) : CoreInitializer.getServiceHandler().processServiceInitRequest(serviceEndpoint, inputDAO);
            if (!StringFormatUtil.isEmptyString(((InitModelDAO)outputDAO).getPkXML())) {
                CoreInitializer.getServiceHandler().processSecurityServiceInitResponse(((InitModelDAO)outputDAO).getPkXML());
            }
            if (((InitModelDAO)outputDAO).getError() != null) {
                // The code is compared as text, ignoring case, with "20037"; any other code is
                // thrown as a business SSError.
                if (!((InitModelDAO)outputDAO).getError().getCode().equalsIgnoreCase(String.valueOf(20037))) {
                    error = new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeBusiness, ((InitModelDAO)outputDAO).getError().getCode(), null, ((InitModelDAO)outputDAO).getError().getMessage(), null, null);
                    throw error;
                }
                // Error 20037: run the refresh init again
                this.processServiceRefreshInit();
            }
            this.initDone = true;
            CoreInitializer.getLogger().info("CoreServiceTask :: processServiceRefreshInit - END");
            // After a 20037 retry the object returned is this call's response, and initDone has
            // already been set by the nested call.
            return outputDAO;
        } catch (SSError error) {
            CoreInitializer.getLogger().error("CoreServiceTask :: processServiceRefreshInit - ERROR :: " + error.getType().name() + " :: " + error.getCode());
            throw error;
        }
    }

    public final ContinuePaymentService getPaymentHandler() {
        return this.paymentHandler;
    }

    /**
     * Shorthand for the online task.
     */
    public static CoreServiceTask getInstance() {
        return CoreServiceTask.getServiceTask(ServiceTaskType.CoreServiceTaskTypeOnline);
    }

    /**
     * Double-checked creation: the map is read once without the lock and again inside it. Only the
     * online type has a constructor here; for any other type null is stored and returned, and
     * every later call re-enters the lock.
     */
    public static CoreServiceTask getServiceTask(ServiceTaskType serviceTaskType) {
        CoreServiceTask serviceTask = serviceInstances.get(serviceTaskType);
        if (serviceTask == null) {
            synchronized (CoreServiceTask.class) {
                serviceTask = serviceInstances.get(serviceTaskType);
                if (serviceTask == null) {
                    switch (serviceTaskType) {
                        case CoreServiceTaskTypeOnline: {
                            serviceTask = new ServiceDispatcher();
                            break;
                        }
                        default:
                            break;
                    }
                    serviceInstances.put(serviceTaskType, serviceTask);
                }
            }
        }
        return serviceTask;
    }

    /**
     * Sends one service request and returns the server's response model. It runs a refresh init if
     * none has succeeded, fills in the endpoint, session key and tokens for the service's server,
     * sends the request or its simulation, saves the returned session key and turns a server error
     * into an SSError.
     */
    protected final Object processServiceRequest(CoreServiceType serviceType, Object inputData, ServiceRequest request) throws SSError {
        CoreInitializer.getServiceHandler().setServerIdentifier(request.getServiceType().getServerType().name());
        // Only the first call, or any call after failed inits, pays for the refresh init; once an
        // init succeeds initDone stays true for the life of the task.
        if (!this.initDone) {
            CoreInitializer.getLogger().debug("CoreServiceTask :: isInitServiceDone - FALSE");
            this.processServiceRefreshInit();
        }
        CoreInitializer.getLogger().info("CoreServiceTask :: processServiceRequest - START :: " + serviceType.name());
        this.currentServerType = serviceType.getServerType();
        Object outputDAO = null;
        BaseServiceDAO inputDAO = (BaseServiceDAO)inputData;
        String serviceEndpoint = null;
        // Requests to the default server use SERVER_IP:SERVER_PORT and carry the SSO token, which
        // requires the input to be a ServiceDAO. Requests to any other server use COUPON_SERVER_IP
        // with no port and no SSO token.
        if (this.currentServerType == ServerType.SSServerTypeDefault) {
            serviceEndpoint = CoreInitializer.getCoreConfiguration().SERVER_IP() + ":" + CoreInitializer.getCoreConfiguration().SERVER_PORT() + serviceType.getServicePath();
            this.sessionKey = MposSessionData.getSessionData().getSession(serviceType.getServerType().name());
            ((ServiceDAO)inputDAO).setSsoToken(SSMobileMPOSCoreUserDataHandler.getInstance().getSSOToken());
        } else {
            serviceEndpoint = CoreInitializer.getCoreConfiguration().COUPON_SERVER_IP() + serviceType.getServicePath();
            this.sessionKey = MposSessionData.getSessionData().getSession(serviceType.getServerType().name());
        }
        inputDAO.setServiceName(serviceType.getServiceName());
        // An empty or missing stored key is not sent, so the request goes out without a session
        // key.
        if (this.sessionKey != null && this.sessionKey.length() > 0) {
            inputDAO.setSessionKey(this.sessionKey);
        }
        // Clearing the flag lets the next TODAY_TOTAL_SALES result set it again in
        // returnResponseToListener.
        if (serviceType == CoreServiceType.CoreServiceTypeLogout) {
            CoreApplicationVO.getInstance().setTodaySalesCalled(false);
        }
        if (serviceType == CoreServiceType.CoreServiceTypeCheckKeyInjection || serviceType == CoreServiceType.CoreServiceTypeKeyInjection) {
            ((ServiceDAO)inputDAO).setKeyInjectedDateTimeMilis(SSMobileMPOSCoreUserDataHandler.getInstance().getKeyInjectedDateTimeMilis());
        }
        // The L2 token is attached only when it is non-empty and the service is a void, refund,
        // void refund, sales completion, completion confirm, completion void or reversal. It is
        // also attached for a receipt that is not a payment-process receipt and for a reader
        // kernel host call that is a refund; each of those two checks applies only to its own
        // service type.
        String tokenL2 = MposSessionData.getSessionData().getTokenL2();
        if ((serviceType == CoreServiceType.CoreServiceTypeVoid || serviceType == CoreServiceType.CoreServiceTypeRefund || serviceType == CoreServiceType.CoreServiceTypeVoidRefund || serviceType == CoreServiceType.CoreServiceTypePreAuthSalesCompletion || serviceType == CoreServiceType.CoreServiceTypeConfirmPreAuthSalesCompletion || serviceType == CoreServiceType.CoreServiceTypeVoidSalesCompletion || serviceType == CoreServiceType.CoreServiceTypeSendReceipt && !((SendReceiptDAO)inputDAO).isPaymentProcessReceipt() || serviceType == CoreServiceType.CoreServiceTypeTransactionReversal || (serviceType == CoreServiceType.CoreServiceTypePaymentReaderKernelHostCall || serviceType == CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallV2) && ((PaymentReaderKernelDAO)inputDAO).isRefund()) && tokenL2 != null && tokenL2.length() > 0) {
            ((ServiceDAO)inputDAO).setTokenL2(tokenL2);
        }
        // In simulate mode the mock generator answers; otherwise the handler is called with the
        // third argument true for every service except resource and image fetches.
        outputDAO = CoreInitializer.getCoreConfiguration().SIMULATE_MODE() ? MockDataGenerator.getInstance().sendServiceRequest(serviceType, inputDAO) : CoreInitializer.getServiceHandler().processServiceRequest(serviceEndpoint, inputDAO, serviceType != CoreServiceType.CoreServiceTypeGetResource && serviceType != CoreServiceType.CoreServiceTypeGetImage);
        // Resource and image responses are returned as they come, with no session key save and no
        // error-code check.
        if (serviceType != CoreServiceType.CoreServiceTypeGetResource && serviceType != CoreServiceType.CoreServiceTypeGetImage) {
            // A logout response leaves the stored session key for the server unchanged.
            if (serviceType != CoreServiceType.CoreServiceTypeLogout) {
                this.saveSessionKey((BaseServiceDAO)outputDAO, serviceType.getServerType().name());
            }
            BaseServiceErrorDAO outputError = ((BaseServiceDAO)outputDAO).getError();
            if (outputError != null) {
                // Code 20037 sends the same input again; the retry reloads the session key that
                // saveSessionKey has just stored, and its result or error is this call's result.
                if (!outputError.getCode().equalsIgnoreCase(String.valueOf(20037))) {
                    SSError sSError = new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeBusiness, outputError.getCode(), null, outputError.getMessage(), null, null);
                    throw sSError;
                }
                // Error 20037: send the request again
                return this.processServiceRequest(serviceType, inputData, request);
            }
        }
        CoreInitializer.getLogger().info("CoreServiceTask :: processServiceRequest - END");
        return outputDAO;
    }

    /**
     * Sets disconnected first, so a background request finishing during the teardown delivers
     * nothing. The teardown then stops the timers, the service, the payment and any future, and
     * closes HTTP. An SSError from any step skips the steps after it and is not reported.
     */
    public final void disconnectAllServices() {
        CoreInitializer.getLogger().debug("CoreServiceTask :: disconnectAllServices");
        try {
            this.disconnected = true;
            SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
            CoreInitializer.getServiceHandler().disconnectService();
            this.paymentHandler.stopPayment();
            if (this.backgroundFuture != null) {
                this.backgroundFuture.cancel(true);
            }
            CoreInitializer.getHttpHandler().disconnectHTTP();
        }
        catch (SSError error) {
            // Errors while disconnecting are ignored
        }
    }

    /**
     * The checks run in order: a root check when configured, where any exception reports error
     * code 9990 through notifyError; a network check unless in simulate mode; and for a foreground
     * request a wait for any running background request. Each failure is reported synchronously
     * and nothing is started.
     */
    public final void startServiceInBackground(@NonNull Context context, CoreServiceType serviceType, Object inputData, boolean isBackgroundService, SSMobileMPOSCoreServiceHandlerListener serviceListener) {
        CoreInitializer.getLogger().info("CoreServiceTask :: ======= startServiceInBackground =======");
        if (CoreInitializer.getCoreConfiguration().CHECK_DEVICE_MANDATORY()) {
            try {
                AndroidDeviceUtil.checkDeviceRooted(context);
            }
            catch (Exception ex) {
                CoreInitializer.getLogger().error("Error occured due to ROOTED device!");
                this.notifyError(serviceType, serviceListener, new SSError("SSMobileMPOSCore", SSErrorType.SSErrorTypeApplication, String.valueOf(9990), null, null, null, null));
                return;
            }
        }
        if (!CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) {
            SSError reachabilityError = AndroidDeviceUtil.checkNetworkReachability();
            if (reachabilityError != null) {
                this.notifyError(serviceType, serviceListener, reachabilityError);
                return;
            }
        }
        CoreInitializer.getLogger().debug("CoreServiceTask :: current isBackgroundService : %s", String.valueOf(isBackgroundService));
        if (!isBackgroundService) {
            this.waitIfBackgroundRunning();
        }
        // This request is separate from the request field, so the payment callbacks keep reporting
        // to the request a subclass stored there.
        ServiceRequest backgroundRequest = new ServiceRequest(serviceType, context, inputData, null, serviceListener);
        // Clearing the flag lets requests started after disconnectAllServices deliver results
        // again.
        this.disconnected = false;
        this.backgroundDone = false;
        // A foreground request leaves backgroundRunning false, so a later foreground start does
        // not wait for it.
        this.backgroundRunning = isBackgroundService;
        this.prepareServiceInBackground(backgroundRequest);
    }

    /**
     * Calls the offline-approved callback directly on the calling thread and ignores the stopped
     * flag. The listener must be a SSMobileMPOSCorePaymentServiceHandlerListener for the cast to
     * succeed.
     */
    @Override
    public void onTransactionStarted() {
        if (this.request.getListener() != null) {
            ((SSMobileMPOSCorePaymentServiceHandlerListener)this.request.getListener()).coreServiceHandlerOfflineApproved();
        }
    }

    /**
     * Restarts the payment timer and loads the reader kernel configuration named in the core
     * configuration. It then starts the reader kernel service as a foreground request, so a
     * running background request is waited for, reusing the stored request's context, data and
     * listener.
     */
    @Override
    public void onGoOnboardProcessing() {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentTimer();
        ReaderHandler.getInstance().performReaderKernelLoadConfiguration(ReaderOnBoardKernelType.fromId(CoreInitializer.getCoreConfiguration().READER_ONBOARD_KERNEL_CONFIGURATION()));
        this.startServiceInBackground(this.request.getContext(), CoreServiceType.CoreServiceTypePaymentReaderKernel, this.request.getData(), false, this.request.getListener());
    }

    /**
     * Like the other selection callbacks, it swaps the payment timer for the user-input timer
     * before asking the listener on the UI thread. It asks only when the task is not stopped.
     */
    @Override
    public void onCvmTypeSelectionRequired() {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentUserInputTimer();
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoCVMTypeSelection();
                    }
                }
            });
        }
    }

    /**
     * Stops all payment timers without starting a new one, then asks the listener on the UI thread
     * to have the customer complete verification and present the card again.
     */
    @Override
    public void onPaymentCompleted() {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoCustomerDeviceCVMAndRepresentCard();
                    }
                }
            });
        }
    }

    /**
     * Runs on the calling thread with no timer change and no stopped check.
     */
    @Override
    public void onOnlineCvmRequired() {
        if (this.request.getListener() != null) {
            ((SSMobileMPOSCorePaymentServiceHandlerListener)this.request.getListener()).coreServiceHandlerHostRequiredCVMPINVerification();
        }
    }

    /**
     * No timer is touched; only the UI progress callback is posted, and only when the task is not
     * stopped.
     */
    @Override
    public void onProcessingUpdated() {
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoEMVUpdateFinalProgress();
                    }
                }
            });
        }
    }

    /**
     * The terminal list is passed to the listener unchanged on the UI thread.
     */
    @Override
    public void onMidSelectionRequired(final List<AppTerminalDAO> terminals) {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentUserInputTimer();
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoMIDSelection(terminals);
                    }
                }
            });
        }
    }

    /**
     * The application id list is passed to the listener unchanged on the UI thread.
     */
    @Override
    public void onApplicationSelectionRequired(final List<ApplicationIDDAO> applicationIds) {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentUserInputTimer();
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoEMVAppSelection(applicationIds);
                    }
                }
            });
        }
    }

    /**
     * Both branches below pass the same value, so a null verification reaches the listener as
     * null.
     */
    @Override
    public void onPinVerificationUpdated(final PinVerificationDAO pinVerification) {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentUserInputTimer();
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        if (pinVerification != null) {
                            ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerRequirePINFromCOTS(pinVerification);
                        } else {
                            ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerRequirePINFromCOTS(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same shape as onPinVerificationUpdated but calls the CVM PIN verification callback; a null
     * verification is passed on as null.
     */
    @Override
    public void onPinVerificationRequired(final PinVerificationDAO pinVerification) {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentUserInputTimer();
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        if (pinVerification != null) {
                            ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoCVMPINVerification(pinVerification);
                        } else {
                            ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoCVMPINVerification(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * The reward point data is passed to the listener unchanged on the UI thread.
     */
    @Override
    public void onRewardPointSelectionRequired(final RewardPointTransactionDAO rewardPoint) {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentUserInputTimer();
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoRewardPointSelection(rewardPoint);
                    }
                }
            });
        }
    }

    /**
     * The account list is passed to the listener unchanged on the UI thread.
     */
    @Override
    public void onMccsAccountSelectionRequired(final List<MCCSAccountDAO> accounts) {
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentUserInputTimer();
        if (!this.stopped) {
            SharedHandler.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if (CoreServiceTask.this.request.getListener() != null) {
                        ((SSMobileMPOSCorePaymentServiceHandlerListener)CoreServiceTask.this.request.getListener()).coreServiceHandlerDoMCCSAccountSelection(accounts);
                    }
                }
            });
        }
    }

    /**
     * The payment service keeps the transaction request id itself; the listener has no callback
     * for it.
     */
    @Override
    public void onTransactionRequestIdReceived() {
    }

    /**
     * A payment result is delivered even when the task is stopped. In that case the error becomes
     * an unknown-type SSError and the flag is cleared, so the next payment starts unstopped.
     */
    @Override
    public void onPaymentResult(final CorePaymentDAO payment, SSError error) {
        if (this.stopped) {
            error = new SSError("SSMobileMPOSCoreErrorDomain", SSErrorType.SSErrorTypeUnknown, null, null, null, null, null);
            this.stopped = false;
        }
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        final SSError finalError = error;
        SharedHandler.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                CoreServiceTask.this.errorCount = 0;
                if (CoreServiceTask.this.request.getListener() != null) {
                    // A non-null payment wins: when both a payment and an error arrive, only the
                    // result is reported, and when both are null nothing is reported.
                    if (payment != null) {
                        CoreServiceTask.this.request.getListener().coreServiceHandlerOnResult(CoreServiceTask.this.request.getServiceType().getServiceTypeId(), payment);
                    } else if (finalError != null) {
                        CoreServiceTask.this.request.getListener().coreServiceHandlerOnError(CoreServiceTask.this.request.getServiceType().getServiceTypeId(), finalError);
                    }
                }
            }
        });
    }

    /**
     * Used as the key of the task map; getServiceTask only constructs a task for the online type.
     */
    public enum ServiceTaskType {
        CoreServiceTaskTypeOnline,
        CoreServiceTaskTypeOffline;

    }

    /**
     * Mutable holder for one service call: the data field holds the input until the background run
     * replaces it with the response, and the error field is set only on failure.
     */
    protected class ServiceRequest {
        private Context context;
        private CoreServiceType serviceType;
        private Object data;
        private SSError error;
        private SSMobileMPOSCoreServiceHandlerListener listener;

        public ServiceRequest(CoreServiceType serviceType, Context context, Object data, SSError error, SSMobileMPOSCoreServiceHandlerListener serviceListener) {
            this.serviceType = serviceType;
            this.context = context;
            this.data = data;
            this.error = error;
            this.listener = serviceListener;
        }

        public Context getContext() {
            return this.context;
        }

        public Object getData() {
            return this.data;
        }

        public SSError getError() {
            return this.error;
        }

        public SSMobileMPOSCoreServiceHandlerListener getListener() {
            return this.listener;
        }

        public CoreServiceType getServiceType() {
            return this.serviceType;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setError(SSError error) {
            this.error = error;
        }

        /**
         * Changing the type also changes which branch prepareServiceInBackground takes and whether
         * isStandardService lets the result reach the listener.
         */
        public void setServiceType(CoreServiceType serviceType) {
            this.serviceType = serviceType;
        }

        // Payment flow services report their results through the payment listener callbacks instead
        public boolean isStandardService() {
            // Eight service types are excluded, covering card, EMV, magnetic stripe, continued,
            // reader-kernel, both on-board contactless types and kernel preparation; every other
            // type is answered through returnResponseToListener.
            return this.serviceType != CoreServiceType.CoreServiceTypePayment && this.serviceType != CoreServiceType.CoreServiceTypeEMVPayment && this.serviceType != CoreServiceType.CoreServiceTypeMagStripePayment && this.serviceType != CoreServiceType.CoreServiceTypeContinuePayment && this.serviceType != CoreServiceType.CoreServiceTypePaymentReaderKernel && this.serviceType != CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard && this.serviceType != CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2 && this.serviceType != CoreServiceType.CoreServiceTypePrepareEMVKernel;
        }
    }

}

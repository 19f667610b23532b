/*
 * Runs card payments through the reader's on-board EMV kernel and the payment host as one
 * singleton that is both the reader's kernel delegate and the UI's transaction and PIN listener.
 * onResult turns an incoming PaymentDAO into a PaymentReaderKernelDAO kept in currentDao. It then
 * either goes straight to a host call (contactless triggered on board), does nothing (EMV kernel
 * preparation), hands the request to the mock generator (simulate mode), or sends a pre-check and
 * starts the reader kernel. Reader callbacks then feed back into doHostCall or processKernelResult
 * on a background thread, and UI callbacks build continuation requests from the saved
 * transactionRequestID and actionRequired. The inherited coreServiceType acts as shared state:
 * each step overwrites it, and later steps branch on whatever value the previous step left.
 */
package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import android.app.Activity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationIDDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.Kernel.KernelAppIDVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/**
 * The single instance registers itself with ReaderHandler when it is built, so every kernel event
 * from the reader arrives here. The UI also answers MID, plan, reward-point, CVM and PIN prompts
 * through the same object.
 */
public class PaymentReaderKernelHandler extends ContinuePaymentService implements ReaderHandler.ReaderHandlerKernelDelegate, ServiceCallbacks.TransactionCallback, ServiceCallbacks.PinActionListener {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static PaymentReaderKernelHandler instance;

    private PaymentReaderKernelDAO pendingKernelDao;
    /**
     * The request built by onResult. Later kernel callbacks copy amount, refund flag, reference
     * number and merchant data from it, so onResult must have run before the reader reports
     * anything.
     */
    private PaymentReaderKernelDAO currentDao;
    /**
     * The response of a host call made as HostCallV2. Later calls reuse its transaction ID and V2
     * finishes report it as the result. onResult clears it for each new payment.
     */
    private PaymentReaderKernelDAO kernelResultDao;

    /** Whether the payment started through the SDK; copied onto each kernel request. */
    private boolean sdk;

    @Override
    public void onRewardPointSelected(boolean trxForRewardPoint) {
        // Builds a continuation request that carries only identity, the reader's latest KSNs and
        // the saved transaction request ID, not the original payment data.
        PaymentReaderKernelDAO reqDao = new PaymentReaderKernelDAO();
        reqDao.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
        reqDao.setKSN(ReaderHandler.getInstance().getLastUpdatedKsn());
        reqDao.setPinKSN(ReaderHandler.getInstance().getLastUpdatedPINKsn());
        reqDao.setTransactionRequestID(transactionRequestID);
        // The saved ID is used once. Clearing it keeps a repeated callback from resending the same
        // continuation ID.
        transactionRequestID = null;
        reqDao.setRewardPointTrx(trxForRewardPoint);

        // The type is set only when the host asked for a reward-point choice. Otherwise it stays
        // null and doHostCall picks its service type from the remaining checks.
        if (actionRequired == MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeRewardPointSelection) {
            reqDao.setType("REWARD_POINT_SELECTION");
        }
        // Reset before the call, because the host's reply may set a new pending action through
        // continuePaymentWithPin.
        actionRequired = MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeNone;
        // Runs the host call on the caller's thread and returns only after the reply has been
        // handled.
        doHostCall(reqDao);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTerminalSelected(AppTerminalDAO selectedTerminal) {
        // With no plan, only the MID and TID of the chosen terminal go into the request.
        onTerminalAndPlanSelected(selectedTerminal, null);
    }

    @Override
    public void onTerminalAndPlanSelected(AppTerminalDAO selectedTerminal, EppTierDAO selectedPlan) {
        // Ignored unless the last host call ran as HostCall or HostCallV2. Those are the types
        // doHostCall leaves behind after a reply that carried an application list for MID
        // selection.
        if (this.coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCall ||
                this.coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallV2) {
            PaymentReaderKernelDAO reqDao = new PaymentReaderKernelDAO();
            reqDao.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
            reqDao.setKSN(ReaderHandler.getInstance().getLastUpdatedKsn());
            reqDao.setPinKSN(ReaderHandler.getInstance().getLastUpdatedPINKsn());
            reqDao.setTransactionRequestID(transactionRequestID);
            // Unlike the other continuation requests, this one also carries the SSO access token.
            reqDao.setSsoToken(SSMobileMPOSCoreUserDataHandler.getInstance().getAccessToken());
            transactionRequestID = null;
            if (actionRequired == MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeMIDSelection) {
                reqDao.setType("MID_SELECTION");
            }
            // With both MID and TID set and no MID_SELECTION type, doHostCall sends this as
            // HostCallMidSelected.
            if ( selectedTerminal != null ) {
                reqDao.setSelectedMID(selectedTerminal.getMerchantID());
                reqDao.setSelectedTID(selectedTerminal.getTerminalID());
            }

            if (selectedPlan != null) {
                reqDao.setSelectedEppTierPlanCode(selectedPlan.getPlanCode());
                // The numeric term is sent as text. For example, a term of 12 is sent as "12".
                reqDao.setSelectedEppTierTerm(String.valueOf(selectedPlan.getTerm()));
            }
            actionRequired = MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeNone;
            doHostCall(reqDao);
        }
    }

    @Override
    public void onSelect(String appName) {

        // Passes the chosen name to the reader as its CVM type selection answer.
        ReaderHandler.getInstance().processRespondCvmTypeSelection(appName);
    }

    @Override
    public void onError(String error) {
        // Passes the error string to the reader as its application-selection answer.
        ReaderHandler.getInstance().processRespondAppSelection(error);
    }

    @Override
    public void onPinData(byte[] encryptedPIN) {
        // Builds the continuation for a PIN typed on the device in response to a CVM PIN
        // verification request from the host.
        PaymentReaderKernelDAO reqDao = new PaymentReaderKernelDAO();
        reqDao.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
        reqDao.setKSN(ReaderHandler.getInstance().getLastUpdatedKsn());
        reqDao.setPinKSN(ReaderHandler.getInstance().getLastUpdatedPINKsn());
        reqDao.setTransactionRequestID(transactionRequestID);
        transactionRequestID = null;
        // Both CVM fields are fixed to 2 here, whatever the reader reported earlier.
        reqDao.setContactlessCVMType("2");
        reqDao.setOnBoardKernelCvmType(Integer.valueOf("2"));
        // An empty or null PIN sends a null block. doHostCall then sends CVM_PIN_VERIFICATION as
        // HostCallContinue instead of HostCallPINEntered.
        if (encryptedPIN != null && encryptedPIN.length > 0) {
            reqDao.setEncryptedPinBlock(HexUtil.encodeToString(encryptedPIN));
        } else {
            reqDao.setEncryptedPinBlock(null);
        }
        if (actionRequired == MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeCVMPinVerification) {
            reqDao.setType("CVM_PIN_VERIFICATION");
        }
        actionRequired = MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeNone;
        doHostCall(reqDao);
    }

    @Override
    public void onPinEntered(byte[] encryptedPIN, boolean isEncrypted) {
    }

    @Override
    public void onResult(CoreServiceTask.ServiceRequest serviceReq) {
        try {
            // The base class handles the request first, and coreServiceType is then replaced with
            // this request's type so the dispatch below and doHostCall branch on it.
            super.onResult(serviceReq);
            coreServiceType = serviceReq.getServiceType();
            // Clears both request objects so a later callback cannot read data left over from the
            // previous payment.
            currentDao = null;
            kernelResultDao = null;
            PaymentDAO tempDAO = (PaymentDAO) serviceReq.getData();
            // These flags are kept in fields because later steps read them from here instead of
            // from the DAO. readerKernelDidReceivedPaymentResult uses preAuth and pendingResult,
            // and doHostCall uses refund and rewardPointBalanceInquiry.
            refund = tempDAO.isRefund();
            rewardPointBalanceInquiry = tempDAO.isRewardPointBalanceInquiry();
            preAuth = tempDAO.isPreAuth();
            // The quick-chip flag becomes pendingResult. When it is set, the kernel result reuses
            // the saved transactionRequestID as its transaction ID.
            pendingResult = tempDAO.isQuickChip();
            sdk = tempDAO.isSDK();
            PaymentReaderKernelDAO dao = new PaymentReaderKernelDAO();
            dao.setUserID(tempDAO.getUserID());
            dao.setLatitude(tempDAO.getLatitude());
            dao.setLongitude(tempDAO.getLongitude());
            dao.setAltitude(tempDAO.getAltitude());
            dao.setItemDesc(tempDAO.getItemDesc());
            dao.setCashierId(tempDAO.getCashierId());
            dao.setCountryCode(tempDAO.getCountryCode());
            dao.setCurrencyCode(tempDAO.getCurrencyCode());
            dao.setCustomField(tempDAO.getCustomField());
            dao.setAmount(tempDAO.getAmount());
            dao.setTransactionToken(tempDAO.getTransactionToken());
            dao.setAuthToken(tempDAO.getAuthToken());
            dao.setTokenSession(tempDAO.isTokenSession());
            // The KSNs are taken from the reader at this moment, not from the request.
            dao.setKSN(ReaderHandler.getInstance().getLastUpdatedKsn());
            dao.setPinKSN(ReaderHandler.getInstance().getLastUpdatedPINKsn());
            dao.setUnionPay(tempDAO.isUnionPay());
            dao.setRefund(tempDAO.isRefund());
            dao.setReferenceNo(tempDAO.getReferenceNo());
            // The input timeout comes from the user data handler, not from the request, and is
            // passed to the reader in startReaderKernelEmv.
            dao.setPaymentUserInputTimeout(SSMobileMPOSCoreUserDataHandler.getInstance().getPaymentUserInputTimeout());
            dao.setRecurringPaymentDAO(tempDAO.getRecurringPaymentDAO());
            dao.setStrSignature(tempDAO.getStrSignature());
            dao.setInstallmentInfo(tempDAO.getInstallmentInfo());
            dao.setTID(tempDAO.getTID());
            dao.setMID(tempDAO.getMID());
            dao.setMarketingCode(tempDAO.getMarketingCode());
            dao.setSKU(tempDAO.getSKU());
            dao.setEppTierList(tempDAO.getEppTierList());
            dao.setGroupID(tempDAO.getGroupID());
            dao.setEppPackage(tempDAO.getEppPackage());
            dao.setPreAuth(tempDAO.isPreAuth());
            dao.setQuickChip(tempDAO.isQuickChip());
            dao.setSelectedEppTierTerm(tempDAO.getSelectedEppTierTerm());

            dao.setSpocDeviceId(tempDAO.getSpocDeviceId());
            dao.setSpocInstanceId(tempDAO.getSpocInstanceId());
            dao.setSpocSessionId(tempDAO.getSpocSessionId());
            dao.setSpocCotsVersion(tempDAO.getSpocCotsVersion());
            dao.setSpocScrpAppVersion(tempDAO.getSpocScrpAppVersion());
            dao.setSpocScrpFirmwareVersion(tempDAO.getSpocScrpFirmwareVersion());
            dao.setSpocAttestServiceVersion(tempDAO.getSpocAttestServiceVersion());
            dao.setSpocToken(tempDAO.getSpocToken());
            dao.setSpocTokenSignature(tempDAO.getSpocTokenSignature());

            dao.setCouponTransactionID(tempDAO.getCouponTransactionID());
            dao.setAmountTip(tempDAO.getAmountTip());
            dao.setAmountCashOut(tempDAO.getAmountCashOut());
            dao.setAmountPurchase(tempDAO.getAmountPurchase());
            dao.setAmountSurcharge(tempDAO.getAmountSurcharge());
            dao.setOriginalTransactionId(tempDAO.getOriginalTransactionId());

            dao.setAdminUserID(tempDAO.getAdminUserID());
            dao.setSDK(sdk);

            // Stored before dispatch, because the reader may call back while startReaderKernelEmv
            // is still running.
            currentDao = dao;

            // Both on-board-triggered types skip the pre-check and go straight to a host call with
            // the payment data the reader already holds.
            if (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard ||
                    coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2) {
                doEmvPreparation(dao);
            } else if (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePrepareEMVKernel) {
                // Nothing to start while the EMV kernel is only being prepared
            } else {
                // In simulate mode the mock generator gets the request, and no session check or
                // reader start happens.
                if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE() == true) {
                    MockDataGenerator.getInstance().sendServiceRequest(coreServiceType, dao);
                } else {
                    CoreServiceTask.getInstance().checkSessionError();
                    // Sends the pre-check to the host and, if that succeeds, starts the kernel on
                    // the reader.
                    startReaderKernelEmv(dao);
                }
            }
        } catch (SSError ssError) {
            finishPayment(null, ssError);
        }
    }

    private PaymentReaderKernelHandler() {
        // Building the instance is what wires the reader's kernel callbacks to this class, so
        // getInstance must be called before a reader payment starts.
        ReaderHandler.getInstance().setKernelDelegate(this);
    }

    public static PaymentReaderKernelHandler getInstance() {
        // Lazy creation with a plain null check.
        if (null == instance) {
            instance = new PaymentReaderKernelHandler();
        }
        return instance;
    }

    /**
     * Chooses the service type from the request in a fixed order. A CVM_PIN_VERIFICATION type with
     * a non-empty PIN block gives HostCallPINEntered. Any other non-empty type gives
     * HostCallContinue, and a request with both selected MID and TID gives HostCallMidSelected. If
     * the current type is ContactlessPaymentTriggeredOnBoardV2, the call becomes HostCallV2 with a
     * new transaction ID; anything else is a plain HostCall. The reply then decides whether to
     * answer the reader, ask for a PIN or ask for a MID.
     */
    private void doHostCall(PaymentReaderKernelDAO reqDao) {
        // The timer restarts here so the logged time covers only the host round trip.
        if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
            SSMobileMPOSCoreUtil.getInstance().setStartPerformanceTimeNow();
        }

        if ("CVM_PIN_VERIFICATION".equals(reqDao.getType()) &&
                reqDao.getEncryptedPinBlock() != null && reqDao.getEncryptedPinBlock().length() > 0) {
            coreServiceType = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallPINEntered;
        } else if (reqDao.getType() != null && reqDao.getType().length() > 0) {
            coreServiceType = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallContinue;
        } else if (reqDao.getSelectedMID() != null && reqDao.getSelectedTID() != null) {
            coreServiceType = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallMidSelected;
        } else if (this.coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2) {
            coreServiceType = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallV2;
            // The new ID is recorded before the request is sent: in the refund reversal list for
            // refunds, in neither list for reward-point balance inquiries, and in the sales
            // reversal list otherwise.
            transactionRequestID = buildTransactionId();
            reqDao.setTransactionID(transactionRequestID);
            if (refund) {
                SSMobileMPOSCoreUtil.getInstance().addTransactionIntoRefundReversal(transactionRequestID);
            } else if (rewardPointBalanceInquiry) {
                // Do nothing here
            } else {
                SSMobileMPOSCoreUtil.getInstance().addTransactionIntoReversal(transactionRequestID);
            }
        } else {
            coreServiceType = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCall;
        }
        // Once a V2 reply has been kept, every later call in the payment sends that reply's
        // transaction ID and overrides any ID set above. On the first V2 call the field is still
        // null, because onResult cleared it.
        if (kernelResultDao != null && kernelResultDao.getTransactionID() != null) {
            reqDao.setTransactionID(kernelResultDao.getTransactionID());
        }
        try {
            // Blocks until the host replies. A failure arrives as an SSError and is handled by the
            // catch below.
            Object object = CoreServiceTask.getInstance().processServiceRequest(coreServiceType, reqDao, serviceContext);

            if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
                if (CoreInitializer.getLogger().isDebugEnabled()) {
                    CoreInitializer.getLogger().debug("[PerformanceTest] OB Processing Service Host Call Elapsed Time (ms) : %.0f", SSMobileMPOSCoreUtil.getInstance().getLastPerformanceTimeMilis());
                }
                SSMobileMPOSCoreUtil.getInstance().setStartPerformanceTimeNow();
            }

            if (object instanceof PaymentReaderKernelDAO) {
                PaymentReaderKernelDAO paymentReaderKernelDAO = (PaymentReaderKernelDAO) object;
                // Only a V2 reply is kept, for reuse of its transaction ID and as the final
                // result.
                if (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallV2) {
                    kernelResultDao = paymentReaderKernelDAO;
                }
                // The host's transaction request ID is published to the user data handler on every
                // reply.
                SSMobileMPOSCoreUserDataHandler.getInstance().setTransactionRequestID(paymentReaderKernelDAO.getTransactionRequestID());
                // A non-empty encrypted auth response is the host's answer for the kernel. V2
                // calls already recorded their reversal before sending, so only other types record
                // it here; a refund goes into both lists.
                if (paymentReaderKernelDAO.getEncryptedAuthResponse() != null && paymentReaderKernelDAO.getEncryptedAuthResponse().length() > 0) {
                    if (coreServiceType != MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallV2) {
                        if (reqDao.isRefund()) {
                            SSMobileMPOSCoreUtil.getInstance().addTransactionIntoRefundReversal(paymentReaderKernelDAO.getTransactionRequestID());
                        }
                        SSMobileMPOSCoreUtil.getInstance().addTransactionIntoReversal(paymentReaderKernelDAO.getTransactionRequestID());
                    }
                    // With performance enhancement and pay interface "01", the V2 configuration
                    // clears every reversal entry and finishes with the kept V2 reply. Without
                    // that configuration the reader is told to mark the kernel approval.
                    if (ReaderHandler.getInstance().getPerformanceEnhancementSupported() &&
                            ReaderHandler.getInstance().getPayInterface().equals("01")) {
                        if (CoreInitializer.getCoreConfiguration().ENABLE_READER_ONBOARD_KERNEL_PAYMENT_V2()) {
                            SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();
                            finishPayment(kernelResultDao, null);
                        } else {
                            ReaderHandler.getInstance().emvReaderKernelProcessApproved();
                        }
                    } else {
                        // Otherwise the hex auth response is decoded to bytes and passed back to
                        // the reader.
                        ReaderHandler.getInstance().sendEncryptedOnlineHostAuthenticationResponse(HexUtil.decode(paymentReaderKernelDAO.getEncryptedAuthResponse()));
                    }
                } else if (paymentReaderKernelDAO.getType() != null && paymentReaderKernelDAO.getType().length() > 0) {
                    // A reply with a type asks for another step, such as a CVM PIN verification.
                    continuePaymentWithPin(paymentReaderKernelDAO);
                } else if (paymentReaderKernelDAO.getType() == null &&
                        paymentReaderKernelDAO.getApplicationList() != null &&
                        paymentReaderKernelDAO.getApplicationList().size() > 0) {
                    // Saved so that onTerminalAndPlanSelected can send it back with the chosen MID
                    // and TID.
                    transactionRequestID = paymentReaderKernelDAO.getTransactionRequestID();
                    if (listener != null) {
                        listener.onMidSelectionRequired(paymentReaderKernelDAO.getApplicationList());
                    }
                }
            } else {
                // Any non-DAO reply is turned into an error and ends the payment through the catch
                // below. A DAO reply that matches none of the three branches above leaves the
                // payment waiting for the next callback.
                throw newUnexpectedError("doHostCallOnBoardEMV");
            }
        } catch (SSError sse) {
            // After ending the payment, a reader with the on-board kernel feature is also told
            // that online host authentication failed.
            finishPayment(null, sse);
            if (ReaderHandler.getInstance().isReaderSupportFeature(EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeOnBoardKernel))) {
                ReaderHandler.getInstance().sendFailedOnlineHostAuthentication();
            }
        }
    }

    /**
     * Path for payments triggered on the reader, where the card data is already stored on the
     * reader. A session error, which is checked only outside simulate mode, is rewrapped as an
     * application error. The rewrap keeps the original code, message and inner code and message.
     */
    private void doEmvPreparation(PaymentReaderKernelDAO reqDao) {
        SSError error = null;
        if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE() == false) {
            SSError errorFromLogin = CoreServiceTask.getInstance().checkSessionError();
            if (errorFromLogin != null) {
                error = new SSError("SSMobileMPOSCoreErrorDomain",
                        SSErrorType.SSErrorTypeApplication, errorFromLogin.getCode(), null,
                        errorFromLogin.getMessage(), errorFromLogin.getInnerCode(),
                        errorFromLogin.getInnerMessage());
            }
        }
        if (error == null) {
            // Copy the payment data stored by the reader into the request
            PaymentReaderKernelVO sessionData = (PaymentReaderKernelVO) ReaderHandler.getLocalReaderApi().getStoredPaymentServiceDataVO();
            // A new init timestamp is set and all five reversal IDs are cleared, so the request
            // starts without reversal references.
            reqDao.setInitTimestamp();
            reqDao.setSalesReversalTrxID(null);
            reqDao.setVoidReversalTrxID(null);
            reqDao.setRefundReversalTrxID(null);
            reqDao.setVoidRefundReversalTrxID(null);
            reqDao.setSalesCompletionReversalTrxID(null);

            // If the reader has no stored data, the request goes to the host without online host
            // data, PIN block or CVM types.
            if (sessionData != null) {
                reqDao.setTrxOnlineHostData(sessionData.getTrxOnlineHostData());
                reqDao.setEncryptedPinBlock(sessionData.getEncryptedPinBlock());
                reqDao.setOnBoardKernelCvmType(sessionData.getOnBoardKernelCvmType());
                reqDao.setContactlessCVMType(sessionData.getContactlessCVMType());
            }
            doHostCall(reqDao);
        } else {
            finishPayment(null, error);
        }
    }

    /**
     * Calls the listener directly. readerKernelRequirePINFromCOTS runs it on the UI thread.
     */
    private void showPinVerification(PinVerificationDAO pinVerificationDAO) {
        listener.onPinVerificationUpdated(pinVerificationDAO);
    }

    /**
     * Sends the full request as the KernelPre pre-check. The reader is started only when the reply
     * is a PaymentReaderKernelDAO, and the reply's contents are not read. The reader gets only
     * amount, MID, TID, input timeout and the UnionPay flag.
     */
    private void startReaderKernelEmv(PaymentReaderKernelDAO reqDao) {
        if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
            SSMobileMPOSCoreUtil.getInstance().setStartPerformanceTimeNow();
        }

        // Leaves KernelPre as the current type. When the reader later asks for online
        // authentication, doHostCall therefore sends a plain HostCall.
        coreServiceType = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelPre;
        PaymentReaderKernelVO readerKernelVO = new PaymentReaderKernelVO();
        readerKernelVO.setAmount(reqDao.getAmount());
        readerKernelVO.setMid(reqDao.getMID());
        readerKernelVO.setTid(reqDao.getTID());
        readerKernelVO.setPaymentUserInputTimeout(reqDao.getPaymentUserInputTimeout());
        readerKernelVO.setIsUnionPay(reqDao.isUnionPay());
        try {
            Object object = CoreServiceTask.getInstance().processServiceRequest(coreServiceType, reqDao, serviceContext);
            if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
                if (CoreInitializer.getLogger().isDebugEnabled()) {
                    CoreInitializer.getLogger().debug("[PerformanceTest] OB Processing Service Pre Check Elapsed Time (ms) : %.0f", SSMobileMPOSCoreUtil.getInstance().getLastPerformanceTimeMilis());
                }
                SSMobileMPOSCoreUtil.getInstance().setStartPerformanceTimeNow();
            }
            if (object instanceof PaymentReaderKernelDAO) {
                // The reader now runs the card and reports back through the delegate methods
                // below.
                ReaderHandler.getInstance().btStartReaderKernelEMVProcess(readerKernelVO);
            } else {
                throw newUnexpectedError("doPreOnBoardEMV");
            }
        } catch (SSError ssError) {
            finishPayment(null, ssError);
        }
    }

    /**
     * Sends the kernel's final result as KernelResult and ends the payment with the host's reply.
     * It runs on the background thread started by readerKernelDidReceivedPaymentResult.
     */
    private void processKernelResult(PaymentReaderKernelDAO reqDao) {
        if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
            SSMobileMPOSCoreUtil.getInstance().setStartPerformanceTimeNow();
        }

        coreServiceType = MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelResult;
        // A refund uses the session's refund reversal ID as its request ID, a sale uses the sales
        // reversal ID. If the request's own reversal field holds the same ID, that field is
        // cleared so the ID is not sent twice.
        if (reqDao.isRefund()) {
            if (MposSessionData.getSessionData().getRefundReversalTrxId() != null && MposSessionData.getSessionData().getRefundReversalTrxId().length() > 0) {
                reqDao.setTransactionRequestID(MposSessionData.getSessionData().getRefundReversalTrxId());
                if (reqDao.getRefundReversalTrxID().equals(MposSessionData.getSessionData().getRefundReversalTrxId())) {
                    reqDao.setRefundReversalTrxID(null);
                }
            }
        } else {
            if (MposSessionData.getSessionData().getReversalTrxId() != null && MposSessionData.getSessionData().getReversalTrxId().length() > 0) {
                reqDao.setTransactionRequestID(MposSessionData.getSessionData().getReversalTrxId());
                if (reqDao.getSalesReversalTrxID().equals(MposSessionData.getSessionData().getReversalTrxId())) {
                    reqDao.setSalesReversalTrxID(null);
                }
            }
        }

        try {
            Object object = CoreServiceTask.getInstance().processServiceRequest(coreServiceType, reqDao, serviceContext);

            if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
                if (CoreInitializer.getLogger().isDebugEnabled()) {
                    CoreInitializer.getLogger().debug("[PerformanceTest] OB Processing Service Result Received Elapsed Time (ms) : %.0f", SSMobileMPOSCoreUtil.getInstance().getLastPerformanceTimeMilis());
                }
            }

            if (object instanceof PaymentReaderKernelDAO) {
                PaymentReaderKernelDAO paymentReaderKernelDAO = (PaymentReaderKernelDAO) object;

                // In simulate mode the top-level ID is taken from the app result first. In every
                // mode the top-level ID is then written into the app result, so both carry the
                // same ID when finishPayment reads them.
                if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE()) {
                    paymentReaderKernelDAO.setTransactionRequestID(paymentReaderKernelDAO.getAppResult().getTransactionRequestID());
                }
                paymentReaderKernelDAO.getAppResult().setTransactionRequestID(paymentReaderKernelDAO.getTransactionRequestID());
                finishPayment(paymentReaderKernelDAO, null);
            } else {
                throw newUnexpectedError("doResultOnBoardEMV");
            }
        } catch (SSError sse) {
            finishPayment(null, sse);
        }
    }

    private void continuePaymentWithPin(PaymentReaderKernelDAO pinDao) {
        // For a CVM PIN request, the ID and pending action are saved so that onPinData tags its
        // reply as CVM_PIN_VERIFICATION, and requestOnlineCvm prompts for the PIN. Every other
        // type is handled by the base class.
        if ("CVM_PIN_VERIFICATION".equals(pinDao.getType())) { //process CVM PIN Verification
            if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS() && CoreInitializer.getLogger().isDebugEnabled()) {
                // The counter is post-incremented, so the first logged command shows its value
                // before the increment.
                CoreInitializer.getLogger().debug("[PerformanceTest] Continue Payment EMV Cmd %i (PinVerification) Elapsed Time (ms) : %.0f", performanceCounter++, SSMobileMPOSCoreUtil.getInstance().getLastPerformanceTimeMilis());
            }
            transactionRequestID = pinDao.getTransactionRequestID();
            actionRequired = MPOSIdentifierType.ActionRequiredType.ActionRequiredTypeCVMPinVerification;
            requestOnlineCvm();
        } else {
            super.handlePaymentResponse(pinDao);
        }
    }

    private void notifyUiOfflineApproved() {
        // Tells the listener the transaction has started; readerKernelOfflineApproved calls it on
        // the UI thread.
        listener.onTransactionStarted();
    }

    /**
     * V2 path when the kernel did not approve online. A session error ends the payment with an
     * application error that keeps only its code and message. Otherwise a kernel result with a
     * status on pay interface "01" counts as the result, and anything else ends with business
     * error 7004.
     */
    private void handleKernelFailure() {
        SSError sse = CoreServiceTask.getInstance().checkSessionError();
        if (sse != null) {
            finishPayment(null, new SSError("SSMobileMPOSCoreErrorDomain", SSErrorType.SSErrorTypeApplication, sse.getCode(),
                    null, sse.getMessage(), null, null));
        } else {
            if (kernelResultDao.getAppResult().getStatus() != null && ReaderHandler.getInstance().getPayInterface().equals("01")) {
                finishPayment(kernelResultDao, null);
            } else {
                finishPayment(null, new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeBusiness, String.valueOf(7004), null, null, null, null));
            }
        }
    }

    //************************************************************************************************
    //ReaderHandlerKernelDelegate override
    //************************************************************************************************

    @Override
    public void readerKernelDidFailedWithError(String errorStringCode) {
        // Failures reported while paused are dropped. The codes in the list keep their number with
        // no message, and any other code becomes 7999 with the reader's string as the message. For
        // example, "7010" gives 7999 with message "7010", while "7004" stays 7004. A null or empty
        // string gives code 0.
        if (!paused) {
            int code = 0;
            String message = null;
            if (errorStringCode != null && errorStringCode.length() > 0) {
                code = Integer.valueOf(errorStringCode);
                switch (code) {
                    case 9001:
                    case 7006:
                    case 7008:
                    case 7020:
                    case 7024:
                    case 7005:
                    case 7004:
                    case 7021:
                    case 7028:
                    case 7041:
                        // Known codes are reported as they are
                        break;
                    default:
                        code = 7999;
                        message = errorStringCode;
                        break;
                }
            }
            finishPayment(null, new SSError("SSMobileMPOSCoreErrorDomain", SSErrorType.SSErrorTypeBusiness, String.valueOf(code), null, message, null, null));
        }
    }

    //************************************************************************************************
    //ReaderHandlerKernelDelegate override
    //************************************************************************************************
    @Override
    public void readerKernelDidReceivedPaymentResult(Object o) {
        // Builds the result request from the kernel's approval flag, TSI and CVM type, plus
        // amount, refund flag, reference number and original transaction ID from currentDao. If
        // the reader passes null, the request stays empty.
        if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
            if (CoreInitializer.getLogger().isDebugEnabled()) {
                CoreInitializer.getLogger().debug("[PerformanceTest] OB Kernel Process Host Response Elapsed Time (ms) : %.0f", SSMobileMPOSCoreUtil.getInstance().getLastPerformanceTimeMilis());
            }
        }
        final PaymentReaderKernelVO vo = (PaymentReaderKernelVO) o;
        final PaymentReaderKernelDAO kernelDao = new PaymentReaderKernelDAO();
        if (vo != null) {
            kernelDao.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
            kernelDao.setTrxOnlineApproved(vo.isTrxOnlineApproved());
            kernelDao.setTsi(vo.getTsi());
            kernelDao.setContactlessCVMType(vo.getContactlessCVMType());
            kernelDao.setAmount(currentDao.getAmount());
            kernelDao.setRefund(currentDao.isRefund());
            kernelDao.setPreAuth(preAuth);
            kernelDao.setReferenceNo(currentDao.getReferenceNo());
            kernelDao.setOriginalTransactionId(currentDao.getOriginalTransactionId());
            // For quick chip the saved transaction request ID becomes the transaction ID of the
            // result.
            if ( pendingResult ) {
                kernelDao.setTransactionID(transactionRequestID);
            }
        }

        Runnable r = null;

        // V2 host call: finish right away when the kernel approved online, otherwise check the failure
        if (coreServiceType == MPOSIdentifierType.CoreServiceType.CoreServiceTypePaymentReaderKernelHostCallV2 &&
                serviceContext.getServiceType() == MPOSIdentifierType.CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2) {
            // On the V2 path an online approval finishes at once on the reader's callback thread
            // with the kept V2 reply, after clearing every reversal entry. A decline goes to
            // handleKernelFailure in the background.
            if (kernelDao.isTrxOnlineApproved()) {
                SSMobileMPOSCoreUtil.getInstance().removeAllReversalKeyValues();
                finishPayment(kernelResultDao, null);
                return;
            } else {
                r = () -> handleKernelFailure();
            }
        } else {
            // Fall back to the non-V2 service type and reuse the transaction ID from the V2 host call
            if (serviceContext.getServiceType() == MPOSIdentifierType.CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2) {
                // When the context says V2 but the host call did not run as HostCallV2, the
                // context drops back to the non-V2 type and the result reuses the transaction ID
                // of the kept V2 reply.
                serviceContext.setServiceType(MPOSIdentifierType.CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard);
                kernelDao.setTransactionID(kernelResultDao.getTransactionID());
            }
            r = new Runnable() {
                @Override
                public void run() {
                    processKernelResult(kernelDao);
                }
            };
        }
        // Hands the chosen step to SharedHandler.runBgThread instead of running it inside the
        // reader callback.
        SharedHandler.runBgThread(r);
    }

    @Override
    public void readerKernelOfflineApproved() {
        // Restarts the timers so that only the user-input timer is running after an offline
        // approval.
        SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();
        SSMobileMPOSCoreUtil.getInstance().startPaymentUserInputTimer();
        // The listener is notified through the service context, which must be an Activity for this
        // cast and UI-thread call to work.
        if (listener != null) {
            ((Activity) serviceContext.getContext()).runOnUiThread(() -> notifyUiOfflineApproved());
        }
    }

    @Override
    public void readerKernelRequestOnlineHostAuthentication(Object o) {
        if (CoreInitializer.getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS()) {
            if (CoreInitializer.getLogger().isDebugEnabled()) {
                CoreInitializer.getLogger().debug("[PerformanceTest] OB Kernel Process Card Elapsed Time (ms) : %.0f", SSMobileMPOSCoreUtil.getInstance().getLastPerformanceTimeMilis());
            }
        }

        final PaymentReaderKernelVO vo = (PaymentReaderKernelVO) o;
        final PaymentReaderKernelDAO kernelDao = new PaymentReaderKernelDAO();
        if (vo != null) {
            kernelDao.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID().toLowerCase());
            kernelDao.setKSN(ReaderHandler.getInstance().getLastUpdatedKsn());
            kernelDao.setPinKSN(ReaderHandler.getInstance().getLastUpdatedPINKsn());
            kernelDao.setTrxOnlineHostData(vo.getTrxOnlineHostData());
            kernelDao.setEncryptedPinBlock(vo.getEncryptedPinBlock());
            kernelDao.setOnBoardKernelCvmType(vo.getOnBoardKernelCvmType());
            kernelDao.setContactlessCVMType(vo.getContactlessCVMType());
            kernelDao.setAmount(currentDao.getAmount());
            kernelDao.setLatitude(currentDao.getLatitude());
            kernelDao.setLongitude(currentDao.getLongitude());
            kernelDao.setAltitude(currentDao.getAltitude());
            kernelDao.setUnionPay(currentDao.isUnionPay());
            kernelDao.setReferenceNo(currentDao.getReferenceNo());
            kernelDao.setItemDesc(currentDao.getItemDesc());
            kernelDao.setCashierId(currentDao.getCashierId());
            kernelDao.setCountryCode(currentDao.getCountryCode());
            kernelDao.setCurrencyCode(currentDao.getCurrencyCode());
            kernelDao.setInstallmentInfo(currentDao.getInstallmentInfo());
            kernelDao.setTID(currentDao.getTID());
            kernelDao.setMID(currentDao.getMID());
            kernelDao.setMarketingCode(currentDao.getMarketingCode());
            kernelDao.setSKU(currentDao.getSKU());
            kernelDao.setEppTierList(currentDao.getEppTierList());
            kernelDao.setGroupID(currentDao.getGroupID());
            kernelDao.setEppPackage(currentDao.getEppPackage());
            kernelDao.setPreAuth(currentDao.isPreAuth());

            kernelDao.setSpocDeviceId(currentDao.getSpocDeviceId());
            kernelDao.setSpocInstanceId(currentDao.getSpocInstanceId());
            kernelDao.setSpocSessionId(currentDao.getSpocSessionId());
            kernelDao.setSpocCotsVersion(currentDao.getSpocCotsVersion());
            kernelDao.setSpocScrpAppVersion(currentDao.getSpocScrpAppVersion());
            kernelDao.setSpocScrpFirmwareVersion(currentDao.getSpocScrpFirmwareVersion());
            kernelDao.setSpocAttestServiceVersion(currentDao.getSpocAttestServiceVersion());
            kernelDao.setSpocToken(currentDao.getSpocToken());
            kernelDao.setSpocTokenSignature(currentDao.getSpocTokenSignature());

            kernelDao.setRecurringPaymentDAO(currentDao.getRecurringPaymentDAO());
        }

        // The host call runs through SharedHandler.runBgThread, and its reply is sent back to the
        // reader from there.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                doHostCall(kernelDao);
            }
        };
        SharedHandler.runBgThread(r);
    }

    @Override
    public void readerKernelRequireAppSelection(List<KernelAppIDVO> kernelApplicationList) {
        List<ApplicationIDDAO> appList1 = new ArrayList<>();
        if (kernelApplicationList != null && kernelApplicationList.size() > 0) {
            for (KernelAppIDVO vo: kernelApplicationList) {
                ApplicationIDDAO dao = new ApplicationIDDAO();
                dao.setType(vo.getType());
                dao.setPreferredName(vo.getPreferredName());
                dao.setApplicationLabel(vo.getApplicationLabel());
                dao.setAidICC(vo.getAidICC());
                dao.setStrDescription(vo.getStrDescription());
                appList1.add(dao);
            }
        }
        if (listener != null) {
            listener.onApplicationSelectionRequired(appList1);
        }
    }

    @Override
    public void readerKernelRequireCvmPinVerification(Object o) {
        // A null object reaches the listener as a null DAO. A missing authorised amount falls back
        // to the payment amount in currentDao.
        PinVerificationVO pinVerificationVO =  (PinVerificationVO) o;

        PinVerificationDAO pinDao = null;
        if (pinVerificationVO != null) {
            pinDao = new PinVerificationDAO();
            pinDao.setPan(pinVerificationVO.getPan());
            pinDao.setCardHolderName(pinVerificationVO.getCardHolderName());
            pinDao.setApplicationLabel(pinVerificationVO.getApplicationLabel());
            pinDao.setAmountAuthorized((pinVerificationVO.getAmountAuthorized() != null) ? pinVerificationVO.getAmountAuthorized() : currentDao.getAmount());
        }

        if (listener != null) {
            listener.onPinVerificationRequired(pinDao);
        }
    }

    @Override
    public void readerKernelRequireCvmSelection() {
        // The choice comes back through onSelect.
        if (listener != null) {
            listener.onCvmTypeSelectionRequired();
        }
    }

    @Override
    public void readerKernelRequirePINFromCOTS(Object o, byte[] payload) {
        if (o instanceof PinVerificationVO) {
            PinVerificationVO pinVerificationVO = (PinVerificationVO) o;

            PinVerificationDAO pinVerificationDAO = new PinVerificationDAO();

            pinVerificationDAO.setPan(pinVerificationVO.getPan());
            pinVerificationDAO.setCardHolderName(pinVerificationVO.getCardHolderName());
            pinVerificationDAO.setApplicationLabel(pinVerificationVO.getApplicationLabel());
            pinVerificationDAO.setAmountAuthorized(pinVerificationVO.getAmountAuthorized());

            pinVerificationDAO.setPanToken(pinVerificationVO.getPanToken());
            pinVerificationDAO.setWrongPIN(pinVerificationVO.isWrongPIN());

            if (listener != null) {
                ((Activity) serviceContext.getContext()).runOnUiThread(() -> showPinVerification(pinVerificationDAO));
            }
        }
    }

    @Override
    public void readerKernelRequirePerformCustomerDeviceCVMAndRePresentCard() {
        // When a listener is set, onPaymentCompleted is called through SharedHandler.runBgThread
        // with a 1000 ms delay, and nothing else is done for the request to re-present the card.
        if (listener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    listener.onPaymentCompleted();
                }
            };
            SharedHandler.runBgThread(r, 1000L);
        }
    }
}

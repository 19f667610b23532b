package my.com.elnefen.ssmpossdk.internal.transaction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import my.com.elnefen.SSMobileAndroidUtilEngine.barcodegenerator.QRCodeEncoder;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreConstant;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentMethodDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.PaymentModeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.QRTypeDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ContactlessCVMLimitVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentSettingsVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderTransactionParamVO;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.ReaderHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOthersCardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderWorkFlowState;
import my.com.elnefen.SSMobileReaderEngine.integration.type.TransactionType;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.ssfasstapwrapper.FasstapSdkWrapper;
import my.com.elnefen.ssmpossdk.R;
import my.com.elnefen.ssmpossdk.SSMPOSSDK;
import my.com.elnefen.ssmpossdk.attestation.RecoverableAction;
import my.com.elnefen.ssmpossdk.internal.activity.SignatureActivity;
import my.com.elnefen.common.util.SimpleActivityLifecycleCallback;
import my.com.elnefen.ssmpossdk.internal.model.ApplicationVO;
import my.com.elnefen.ssmpossdk.internal.model.LoginModel;
import my.com.elnefen.ssmpossdk.internal.model.PaymentModel;
import my.com.elnefen.ssmpossdk.internal.model.QRPaymentModel;
import my.com.elnefen.ssmpossdk.internal.model.SendReceiptModel;
import my.com.elnefen.ssmpossdk.internal.model.SharedModel;
import my.com.elnefen.ssmpossdk.internal.model.TransactionHistoryModel;
import my.com.elnefen.ssmpossdk.internal.vo.ApplicationResultVO;
import my.com.elnefen.ssmpossdk.internal.vo.ConfirmPaymentVO;
import my.com.elnefen.ssmpossdk.internal.vo.CreditSettlementVO;
import my.com.elnefen.ssmpossdk.internal.vo.ErrorVO;
import my.com.elnefen.ssmpossdk.internal.vo.GetSSOTokenModelVO;
import my.com.elnefen.ssmpossdk.internal.vo.LoginModelVO;
import my.com.elnefen.ssmpossdk.internal.vo.PaymentVO;
import my.com.elnefen.ssmpossdk.internal.vo.QRInquiryVO;
import my.com.elnefen.ssmpossdk.internal.vo.QRStartVO;
import my.com.elnefen.ssmpossdk.internal.vo.RegistrationVO;
import my.com.elnefen.ssmpossdk.internal.vo.SendReceiptVO;
import my.com.elnefen.ssmpossdk.internal.vo.TransactionDetailVO;
import my.com.elnefen.ssmpossdk.internal.vo.TransactionStatusVO;
import my.com.elnefen.ssmpossdk.internal.vo.UploadSignatureVO;
import my.com.elnefen.ssmpossdk.internal.vo.VoidPaymentModelVO;
import my.com.elnefen.ssmpossdk.transaction.CardType;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionParams;
import my.com.elnefen.ssmpossdk.transaction.QRType;
import my.com.elnefen.sspog.SSPOGInstanceInfo;

import org.jetbrains.annotations.NotNull;

import sspog.SSPOGError;
import sspog.SSPOGService;
import sspog.SSPOGSuggestedAction;

/**
 * Serves as the MPOSTransaction implementation, as the listener for payment-model service results
 * and as the reader delegate all at once. The requests of a card sale and the reader events they
 * cause therefore all come back to this one object. Extending the activity lifecycle callback lets
 * it follow whichever activity is resumed.
 */
public class SSMPOSTransactionHandler extends SimpleActivityLifecycleCallback implements MPOSTransaction, SharedModel.SharedPaymentModelServiceListener, ReaderHandlerDelegate {

    private static final String   LOG_TAG                     = "SSMPOSTransactionHandler: ";
    /**
     * Static, so all instances share it. The constructor sets it, and the first ON_START clears it
     * after binding the reader delegate. Later ON_START events pass false and skip that binding.
     */
    private static       boolean  init = false;
    /**
     * Delay between QR pre-inquiries, fixed at 3000 ms by the constructor. qrCheckStatusInterval
     * below is the 5000 ms delay between the later status inquiries.
     */
    private final long            qrInquiryInterval;
    private final long            qrCheckStatusInterval;
    private              boolean isForeground;
    /**
     * Receives results and UI events. Each entry point that takes a callback overwrites it, so
     * results reported after a later call go to that later caller's callback.
     */
    private              MPOSTransaction.TransactionEvents _callback;
    /**
     * Last parameters passed in. The 7054 restart, the on-board payment request, refund void,
     * void, settlement, status and receipt requests read it later.
     */
    private              MPOSTransactionParams _transactionParams;
    /**
     * Amount after applyCurrencyExponent. handleAttestForStart sets it, and the card-read restarts
     * and the payment request reuse it.
     */
    private              String   strAmount                   = "";
    /**
     * Set by handleError so that sharedModelServiceOnError drops any further service error.
     * Cleared each time a card read is started, which re-opens error handling for that read.
     */
    private              boolean  isPaymentUtilsError         = false;
    /**
     * True once the reader accepted waitForCard, and the value startTransaction returns.
     * checkLoggedIn, the aborts, the card timeout and the payment request clear it, and
     * cardReadyFailed acts only while it is true.
     */
    private              boolean  isStartedTransaction        = false;
    private              PaymentVO paymentVO;
    /**
     * Code and message chosen by handleError or taken from a failed payment status.
     */
    private final        ErrorVO   errorResult                = new ErrorVO();
    /**
     * Result of the latest payment response; handlePaymentResult reads its signature flag from
     * here.
     */
    private              ApplicationResultVO appResult = new ApplicationResultVO();
    /**
     * QR session returned by the QR start request. Its trace number, QR id and request ID feed
     * both kinds of inquiry. abortQRTransaction sets it to null, so a second abort skips the
     * server-side failure check.
     */
    private              QRStartVO _qrStartVO;
    /**
     * One-shot timers for the two QR polling phases. Each fire sends at most one request, and the
     * response handler starts the next timer.
     */
    private CountDownTimer qrTimer;
    private CountDownTimer checkStatusTimer;
    /**
     * Remaining pre-inquiries and status inquiries. startQRTransaction resets them to 10 and 7,
     * and the timers count them down to zero.
     */
    private int qrInquiryCount    = 10;
    private int qrCheckStatusCount = 7;
    /**
     * Latch that startTransaction waits on until the attestation callback has tried to start the
     * reader; each start replaces it.
     */
    AtomicReference<CountDownLatch> transactionCDL = new AtomicReference<>();
    /**
     * The Application or the latest resumed activity; onForeground checks which of the two it is.
     */
    private Context context;

    /**
     * Registers a process-level lifecycle observer, which reports app foreground and background
     * through onLifecycleEvent. It also registers activity lifecycle callbacks on the Application,
     * which let onActivityResumed rebind the reader delegate. A context that is not an Application
     * is resolved to its application context and cast to Application. Setting the static init flag
     * makes the next ON_START do the one-time delegate binding.
     */
    public SSMPOSTransactionHandler(Context context) {
        qrInquiryInterval = 3000;
        qrCheckStatusInterval = 5000;
        _qrStartVO = new QRStartVO();
        qrTimer = null;
        checkStatusTimer = null;
        this.context = context;
        init = true;
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (source, event) ->
                SSMPOSTransactionHandler.this.onLifecycleEvent(source, event));
        if (context instanceof Application)
            ((Application)context).registerActivityLifecycleCallbacks(this);
        else
            ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(this);

    }

    /**
     * Guards the card APIs by throwing IllegalArgumentException when SSMPOSSDK reports them as not
     * allowed. Each caller runs it as its first step, so a refused call changes no state.
     */
    private void ensureSdkVersionAllowed() {
        if (!SSMPOSSDK.isSDKVersionCardAPIsAllowed())
            throw new IllegalArgumentException("SDK version is not allowed, minimum Android SDK version required is 26.");
    }

    /**
     * Attestation callback for startTransaction. Any suggested action or a non-zero error code
     * counts as failure and goes to reportAttestFailure. Otherwise the amount is validated and
     * converted, the reader parameters are filled in and waitForCard is called. Its return value
     * becomes the result of startTransaction.
     */
    private Void handleAttestForStart(MPOSTransaction.TransactionEvents _callback, MPOSTransactionParams _transactionParams, Activity activity, Integer errorCode, List suggestedActions) {
        // Assigned before the failure check so that reportAttestFailure delivers to this caller's
        // callback rather than to an earlier one.
        this._callback = _callback;
        if (!(suggestedActions == null || suggestedActions.size() == 0) || errorCode != 0) {
            reportAttestFailure(errorCode, suggestedActions, true);
            transactionCDL.get().countDown();
        }
        else {
            this._transactionParams = _transactionParams;

            Objects.requireNonNull(activity);
            Objects.requireNonNull(_transactionParams);
            // Only plain digit strings pass: "1050" is accepted, while "10.50", "-5" or an empty
            // amount release the waiting thread and then throw IllegalArgumentException from this
            // callback.
            if(TextUtils.isEmpty(_transactionParams.getAmount()) || !_transactionParams.getAmount().matches("\\d+")) {
                transactionCDL.get().countDown();
                throw new IllegalArgumentException("Invalid amount");
            }
            strAmount = _transactionParams.getAmount();
            // For example, "25" becomes "2500" when SHOW_CURRENCY_WITHOUT_DECIMAL is on and
            // TRANSACTION_CURRENCY_EXP is "2"; any other setting leaves it as it is.
            strAmount = applyCurrencyExponent(strAmount);
            isPaymentUtilsError = false;
            startLocationTracking();
            ReaderHandler.getInstance().prepareReadCard();
            ReaderTransactionParamVO readerTransactionParamVO = new ReaderTransactionParamVO();
            readerTransactionParamVO.setAmount(strAmount);
            // Stored user-data values are parsed and re-padded. A currency code "36" becomes
            // "0036", an exponent "2" becomes "02", and the country code is padded to four digits
            // the same way. A non-numeric stored value makes Integer.parseInt throw.
            readerTransactionParamVO.setCurrencyCode(String.format(Locale.US, "%04d", Integer.parseInt(SSMobileMPOSCoreUserDataHandler.getInstance().getCurrencyCode())));
            readerTransactionParamVO.setCurrencyExponent(String.format(Locale.US, "%02d", Integer.parseInt(SSMobileMPOSCoreUserDataHandler.getInstance().getCurrencyExponent())));
            readerTransactionParamVO.setCountryCode(String.format(Locale.US, "%04d", Integer.parseInt(SSMobileMPOSCoreUserDataHandler.getInstance().getCountryCode())));
            // A refund that needs the card is sent to the reader as a refund transaction;
            // everything else is sent as a purchase.
            if (_transactionParams.isCardRequiredForRefund()) {
                readerTransactionParamVO.setTransactionType(TransactionType.TransactionTypeRefund.getValue());
            } else {
                readerTransactionParamVO.setTransactionType(TransactionType.TransactionTypePurchase.getValue());
            }
            isStartedTransaction = ReaderHandler.getInstance().waitForCard(activity, readerTransactionParamVO);
            // Releases the thread blocked in startTransaction; the failure paths above release it
            // as well.
            transactionCDL.get().countDown();
        }
        return null;
    }

    /**
     * Builds the caller's outcome entirely from the ApplicationVO singleton, which
     * sharedModelServiceOnResult filled from the latest payment response, then resets the
     * payment-related data. The transaction ID comes from the result itself. The transaction
     * reference is the separate ID stored on ApplicationVO, which the confirm-payment response
     * overwrites. Status codes 100, 106 and 127 are reported with result code 0; any other status
     * is reported as 7005 with the same filled outcome.
     */
    private void notifyTransactionOutcome() {
        MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
        outcome.setStatusCode(String.valueOf(Objects.requireNonNull(ApplicationVO.Companion.getInstance().getAppResult()).getStatus().getCode()));
        outcome.setStatusMessage(ApplicationVO.Companion.getInstance().getAppResult().getStatus().getMessage());
        outcome.setApprovalCode(ApplicationVO.Companion.getInstance().getAppResult().getAuthCode());
        outcome.setTransactionID(ApplicationVO.Companion.getInstance().getAppResult().getTransactionID());
        outcome.setTransactionReference(ApplicationVO.Companion.getInstance().getTransactionID());
        outcome.setReferenceNo(ApplicationVO.Companion.getInstance().getAppResult().getReferenceNo());
        outcome.setInvoiceNo(ApplicationVO.Companion.getInstance().getAppResult().getInvoiceNumber());
        outcome.setCardType(CardType.fromId(ApplicationVO.Companion.getInstance().getAppResult().getCardType()));
        // When a custom PAN is present it is used as the card number instead of the PAN field.
        if (ApplicationVO.Companion.getInstance().getAppResult().getCustomPan() != null) {
            outcome.setCardNo(ApplicationVO.Companion.getInstance().getAppResult().getCustomPan());
        } else {
            outcome.setCardNo(ApplicationVO.Companion.getInstance().getAppResult().getPan());
        }
        outcome.setCardHolderName(ApplicationVO.Companion.getInstance().getAppResult().getCardHolderName());
        outcome.setAcquirerID(ApplicationVO.Companion.getInstance().getAppResult().getAcquirerID());
        outcome.setAid(ApplicationVO.Companion.getInstance().getAppResult().getAidICC());
        outcome.setApplicationCryptogram(ApplicationVO.Companion.getInstance().getAppResult().getApplicationCryptogram());
        outcome.setTerminalVerificationResults(ApplicationVO.Companion.getInstance().getAppResult().getTerminalVerificationResults());
        outcome.setTransactionStatusInfo(ApplicationVO.Companion.getInstance().getAppResult().getTransactionStatusInfo());
        outcome.setTransactionCert(ApplicationVO.Companion.getInstance().getAppResult().getTransactionCert());
        outcome.setMerchantIdentifier(ApplicationVO.Companion.getInstance().getAppResult().getMerchantIdentifier());
        outcome.setTerminalIdentifier(ApplicationVO.Companion.getInstance().getAppResult().getTerminalIdentifier());
        outcome.setTransactionDate(ApplicationVO.Companion.getInstance().getAppResult().getTransactionDate());
        outcome.setTransactionTime(ApplicationVO.Companion.getInstance().getAppResult().getTransactionTime());
        outcome.setTransactionDateTime(ApplicationVO.Companion.getInstance().getAppResult().getTransactionUTCDate());
        outcome.setRrefNo(ApplicationVO.Companion.getInstance().getAppResult().getRrefNo());
        outcome.setContactlessCVMType(ApplicationVO.Companion.getInstance().getContactlessCVMType());
        outcome.setCustomField(ApplicationVO.Companion.getInstance().getCustomField());
        outcome.setApplicationLabel(ApplicationVO.Companion.getInstance().getAppResult().getApplicationLabel());
        outcome.setMerchantCategoryCode(ApplicationVO.Companion.getInstance().getAppResult().getMerchantCategoryCode());
        outcome.setReceiptUrl(ApplicationVO.Companion.getInstance().getAppResult().getReceiptUrl());
        outcome.setTraceNo(ApplicationVO.Companion.getInstance().getAppResult().getTraceNo());
        if (ApplicationVO.Companion.getInstance().getAppResult().getStatus().getCode() != 100 &&
                ApplicationVO.Companion.getInstance().getAppResult().getStatus().getCode() != 106 &&
                ApplicationVO.Companion.getInstance().getAppResult().getStatus().getCode() != 127) {
            _callback.onTransactionResult(7005, outcome);
        } else {
            _callback.onTransactionResult(0, outcome);
        }
        // Cleared only after the callback returns, so the callback can still read the singleton's
        // payment state.
        resetPaymentData();
    }

    /**
     * Turns a service error into a 7005 result with the error's code and message, unless
     * useRecovery sends it through session recovery first. Under recovery, an inner code equal to
     * the unrecoverable-error constant chooses the path. The session-timeout constant, 14012, 5010
     * or 5025 lead to a full SSO token fetch; any other outer code leads to a login with the
     * stored token. Otherwise outer codes -1004 and the two unexpected-error constants take the
     * full fetch. The prepared outcome travels along, so after re-login the caller gets this error
     * as 7005, unless re-attestation fails and its own failure is reported.
     */
    private void handleTransactionError(@NotNull SSError error, boolean useRecovery) {
        String errorMessage = error.getMessage();
        String errorCode = String.valueOf(error.getCode());
        MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
        outcome.setStatusCode(errorCode);
        outcome.setStatusMessage(errorMessage);
        if (useRecovery) {
            // The inner code must be a non-empty numeric string before it is parsed. An inner code
            // such as "abc" skips straight to the outer-code checks below, and so does a numeric
            // inner code that differs from the constant.
            if(error.getInnerCode() != null && error.getInnerCode().length() > 0 && StringFormatUtil.checkNumericFormat(error.getInnerCode())) {
                if (Integer.parseInt(error.getInnerCode()) == SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_UNRECOVERABLE_ERROR ) {
                    boolean reauthRequired;

                    if (Integer.parseInt(error.getCode()) == SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_SESSION_TIMEOUT
                            || Integer.parseInt(error.getCode()) == 14012
                            || Integer.parseInt(error.getCode()) == 5010
                            || Integer.parseInt(error.getCode()) == 5025) {
                        reauthRequired = true;
                    } else {
                        reauthRequired = false;
                    }

                    routeOutcome(reauthRequired, outcome);
                    return;
                }
            }

            if (errorCode.equals(String.valueOf(-1004)) || errorCode.equals(String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR))
                    || errorCode.equals(String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_SERVER_UNEXPECTED_ERROR))) {
                routeOutcome(true, outcome);
            } else if (_callback != null) {
                _callback.onTransactionResult(7005, outcome);
            }
        } else if (_callback != null) {
            _callback.onTransactionResult(7005, outcome);
        }
    }

    /**
     * reauth true starts at fetchSsoToken, which itself ends in performSsoTokenLogin; false logs
     * in straight away with the stored SSO token.
     */
    private void routeOutcome(boolean reauth, MPOSTransactionOutcome outcome) {
        if (reauth)
            fetchSsoToken(outcome);
        else
            performSsoTokenLogin(outcome);
    }

    /**
     * Logs in with the stored SSO token for the configured unique ID, with confirmLogin set. A
     * null outcome means refreshToken started the chain and the caller expects the login result
     * itself; a non-null outcome is an earlier error being replayed after recovery. On failure the
     * token, the login flags and the user data are wiped, so the next refreshToken sees no token
     * and fetches a new one.
     */
    private void performSsoTokenLogin(final MPOSTransactionOutcome outcome) {
        LoginModelVO loginModelVO = new LoginModelVO();
        loginModelVO.setUserID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);
        // getSsoToken has already turned an empty stored token into null.
        loginModelVO.setSsoToken(getSsoToken());
        loginModelVO.setConfirmLogin(true);
        LoginModel.Companion.getInstance().performRequestSSOTokenLogin(SSMPOSSDK.getCurrentActiveContext(), loginModelVO, new SharedModel.SharedModelServiceListener() {
            private void continueWithAttest(MPOSTransactionOutcome outcome) {
                attestAfterLogin(true, outcome);
            }

            @Override
            public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                SSMobileMPOSCoreUserDataHandler.getInstance().setSSOToken(null);
                SSMobileMPOSCoreUserDataHandler.getInstance().setLoggedIn(false);
                SSMobileMPOSCoreUserDataHandler.getInstance().clearUserData(false);
                ApplicationVO.Companion.getInstance().setLoggedIn(false);
                if (_callback == null) {
                    return;
                }
                if (outcome != null) {
                    _callback.onTransactionResult(7005, outcome);
                } else {
                    // useRecovery is false here, so this error goes straight to the caller as 7005
                    // and does not start another login round.
                    handleTransactionError(error, false);
                }
            }

            @Override
            public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                ApplicationVO.Companion.getInstance().setLoggedIn(true);
                SSMobileMPOSCoreUserDataHandler.getInstance().setLoggedIn(ApplicationVO.Companion.getInstance().isLoggedIn());

                // Where card APIs are allowed, the result is reported only after re-attestation,
                // by handleAttestForSign. Otherwise it is reported here at once: as 7005 with the
                // replayed outcome, or as 0 with no outcome.
                if (SSMPOSSDK.isSDKVersionCardAPIsAllowed()) {
                    SharedHandler.runBgThread(() -> {
                        continueWithAttest(outcome);
                    });
                    return;
                }
                if (outcome != null) {
                    _callback.onTransactionResult(7005, outcome);
                } else {
                    _callback.onTransactionResult(0, null);
                }
            }
        });
    }

    /**
     * Returns null for a missing and for an empty stored token alike, so callers need only a null
     * check.
     */
    private String getSsoToken() {
        String ssoToken = SSMobileMPOSCoreUserDataHandler.getInstance().getSSOToken();
        if (ssoToken == null || ssoToken.isEmpty()) {
            return null;
        }
        return ssoToken;
    }

    /**
     * Tears down a card transaction. It stops waiting for contact and contactless cards, sends the
     * reader the failed online host authentication signal, disconnects the payment session, and
     * clears the stored result and request ID. Callers run it on AsyncTask.THREAD_POOL_EXECUTOR,
     * so it may still be running when they report 7024.
     */
    private void cleanupTransaction() {
        ReaderHandler.getInstance().cancelWaitForContactAndContactlessCard(SSMPOSSDK.getCurrentActiveContext());
        ReaderHandler.getInstance().sendFailedOnlineHostAuthentication();
        PaymentModel.Companion.getInstance().disconnectPayment();
        ApplicationVO.Companion.getInstance().setAppResult(null);
        ApplicationVO.Companion.getInstance().setTransactionRequestID(null);
    }

    /**
     * Starts location updates with false passed. The latitude, longitude and altitude read later
     * from the same handler go into the payment, confirm and QR requests.
     */
    private void startLocationTracking() {
        SSMPOSSDK.getInstance().getLocationServiceHandler().startLocationUpdates(false);
    }

    /**
     * Accepts a signature requested earlier by UI event 70 and moves the pending sale on. It
     * relies on _callback and on the ApplicationVO state left by the earlier card flow.
     * checkLoggedIn runs first because it clears the stored signature, so the new signature has to
     * be saved after it. Returning true means only that the next step was started; the outcome
     * arrives later through the callback.
     */
    @WorkerThread
    @Override
    public boolean uploadSignature(@NonNull MPOSTransactionParams signatureParams) {
        ensureSdkVersionAllowed();
        if (!checkLoggedIn(null)) {
            return false;
        }
        ApplicationVO.Companion.getInstance().setStrSignature(signatureParams.getSignature());
        // UI event 73 is sent here only outside the pre-sign flow. In the pre-sign flow,
        // startContactlessEmvProcessOnBoard sends it when the payment request goes out.
        if (!SSMPOSSDK.mposConfiguration.getENABLE_PRE_SIGN_FLOW()) {
            _callback.onTransactionUIEvent(73);
        }

        // With the pre-sign flow enabled, the signature is followed by the on-board EMV payment
        // request, which carries it inside PaymentVO. Otherwise a new-flow or V2 payment uploads
        // the signature on its own, and the older flow sends it inside the confirm-payment
        // request.
        if (ApplicationVO.Companion.getInstance().isNewPaymentFlow() || SSMPOSSDK.mposConfiguration.getENABLE_READER_ONBOARD_KERNEL_PAYMENT_V2()) {
            if (SSMPOSSDK.mposConfiguration.getENABLE_PRE_SIGN_FLOW()) {
                startPreSignFlow();
            } else {
                uploadSignatureRequest();
            }
        } else {
            performConfirmPayment();
        }
        return true;
    }

    /**
     * Starts a card sale or a card refund. It blocks the calling thread until the attestation
     * callback has tried to start the reader, or until the payment user-input timeout (in seconds)
     * elapses. The login check, the settings reset and the latch swap all come before attest is
     * called, because the callback counts down whichever latch is current. Card events then arrive
     * on the reader delegate methods.
     */
    @Override
    public boolean startTransaction(@NonNull Activity activity, @NonNull MPOSTransactionParams mposTransactionParams, MPOSTransaction.TransactionEvents mposTransactionEvents) {
        ensureSdkVersionAllowed();
        SSMPOSSDK.setCurrentActiveContext(activity);
        // Immediately checks login status first..
        if (!checkLoggedIn(mposTransactionEvents)) {
            return false;
        }
        // false restores the stored contactless CVM limits, undoing any zeroed limits left by a
        // 5139 retry.
        updatePaymentSettings(false);
        CountDownLatch newCdl = new CountDownLatch(1);
        CountDownLatch oldCdl = transactionCDL.getAndSet(newCdl);
        // A thread still waiting from an earlier start is released here instead of running on to
        // its timeout.
        if (oldCdl != null) {
            oldCdl.countDown();
        }
        // A refused start returns before waitForCard runs, so it must not read the last sale's result.
        isStartedTransaction = false;
        SSPOGService.getInstance().attest(
                activity,
                SSMPOSSDK.getInstance().getExtras(),
                (errorCode, suggestedActions) -> {
                    return handleAttestForStart(
                            mposTransactionEvents, mposTransactionParams, activity, errorCode, suggestedActions);
                },
                mposTransactionParams.refreshAttestToken());
        try {
            // A timeout or an interruption is not reported as an error; the method returns
            // whatever isStartedTransaction holds at that moment, and UI event 71 goes out only
            // for a started read.
            transactionCDL.get().await(SSMobileMPOSCoreUserDataHandler.getInstance().getPaymentUserInputTimeout(), TimeUnit.SECONDS);
            if (isStartedTransaction) {
                _callback.onTransactionUIEvent(71);
            }
        } catch (InterruptedException ex) {
        }

        return isStartedTransaction;
    }

    /**
     * Copies every stored payment setting into new objects and gives the list to the local reader
     * API, so this method leaves the stored list unchanged. With ignoreContactlessCVM true, each
     * card type's contactless CVM required limit is sent as 0 (a stored 250 becomes 0); with false
     * the stored limit passes through.
     */
    private void updatePaymentSettings(boolean ignoreContactlessCVM) {
        List<PaymentSettingsVO> paymentSettingsVOList = new ArrayList<>();
        for (PaymentSettingsVO paymentSettingsVO : SSMobileMPOSCoreUserDataHandler.getInstance().getPaymentSettingList()) {
            PaymentSettingsVO settingsVO = new PaymentSettingsVO();
            settingsVO.setReaderType(paymentSettingsVO.getReaderType());
            List<ContactlessCVMLimitVO> contactlessCVMLimitVOList = new ArrayList<>();
            for (ContactlessCVMLimitVO limitVO : paymentSettingsVO.getContactlessCVMLimitList()) {
                ContactlessCVMLimitVO contactlessCVMLimitVO = new ContactlessCVMLimitVO();
                contactlessCVMLimitVO.setCardType(limitVO.getCardType());
                contactlessCVMLimitVO.setContactlessCvmRequiredLimit(ignoreContactlessCVM ? 0 : limitVO.getContactlessCvmRequiredLimit());
                contactlessCVMLimitVOList.add(contactlessCVMLimitVO);
            }
            settingsVO.setContactlessCVMLimitVOList(contactlessCVMLimitVOList);
            paymentSettingsVOList.add(settingsVO);
        }
        ReaderHandler.getLocalReaderApi().setPaymentSettingsVO(paymentSettingsVOList);
    }

    /**
     * Waits again for a contactless card with the current amount and no new attestation; it serves
     * the 7056 retry. Clearing isPaymentUtilsError first lets errors from this new read be handled
     * again. Sends UI event 25.
     */
    private void startCardReading() {
        isPaymentUtilsError = false;
        startLocationTracking();
        ReaderHandler.getInstance().prepareReadCard();
        ReaderHandler.getInstance().waitForContactlessCard(SSMPOSSDK.getCurrentActiveContext(), strAmount);
        _callback.onTransactionUIEvent(25);
    }

    // Re-attests with zero contactless CVM limits, then waits for the card again
    private void restartCardReadingWithAttest() {
        updatePaymentSettings(true);
        SSPOGService.getInstance().attest(SSMPOSSDK.getCurrentActiveContext(), SSMPOSSDK.getInstance().getExtras(),
                (errorCode, suggestedActions) -> {
                    return handleAttestForCardReading(errorCode, suggestedActions);
                }, false);
    }

    /**
     * Attestation callback for the 5139 retry. Failure is judged as in handleAttestForStart: any
     * suggested action or non-zero code is reported, and no card read starts. On success it
     * repeats the steps of startCardReading but sends UI event 71 instead of 25.
     */
    private Void handleAttestForCardReading(Integer errorCode, List suggestedActions) {
        if (!(suggestedActions == null || suggestedActions.size() == 0) || errorCode != 0) {
            reportAttestFailure(errorCode, suggestedActions, true);
        } else {
            isPaymentUtilsError = false;
            startLocationTracking();
            ReaderHandler.getInstance().prepareReadCard();
            ReaderHandler.getInstance().waitForContactlessCard(SSMPOSSDK.getCurrentActiveContext(), strAmount);
            _callback.onTransactionUIEvent(71);
        }
        return null;
    }

    /**
     * Marks the reader workflow as authorising, then starts the EMV process on a new plain thread.
     * startEmvProcess posts the actual payment request back to the UI thread.
     */
    private void startPreSignFlow() {
        ReaderHandler.getInstance().setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateAuthorising);
        new Thread(this::startEmvProcess).start();
    }

    /**
     * Starts the core payment timer and, on the UI thread, sends the on-board payment request only
     * if the reader is still connected; with no reader connected nothing is reported from here.
     */
    private void startEmvProcess() {
        SSMobileMPOSCoreUtil.getInstance().startPaymentTimer();
        SSMPOSSDK.logger.verbose(LOG_TAG + "startEMVProcess---");
        SharedHandler.runOnUiThread(()->{
            if (ReaderHandler.getInstance().isReaderConnected()) {
                startContactlessEmvProcessOnBoard();
            }
        });
    }

    /**
     * Restart for error 7054: sends UI event 80, then runs startTransaction again with the saved
     * parameters and callback. This happens on a background thread because startTransaction blocks
     * on its latch until attestation completes.
     */
    private void startTransactionDelayed() {
        _callback.onTransactionUIEvent(80);
        SharedHandler.runBgThread(() -> {
            startTransactionFromUi();
        });
    }

    /**
     * The current active context must be an Activity, or the cast throws ClassCastException. The
     * boolean result is discarded, so a refused restart shows up only through callbacks.
     */
    private void startTransactionFromUi() {
        startTransaction(
            (Activity) SSMPOSSDK.getCurrentActiveContext(),
            _transactionParams,
            _callback);
    }


    /**
     * Final step of the older payment flow. It sends the stored request ID, the item description
     * and image, the signature and the current location. Its ServiceTypeConfirmPayment result
     * requests finalisation and reports the outcome.
     */
    private void performConfirmPayment() {
        ConfirmPaymentVO confirmPaymentVO = new ConfirmPaymentVO();
        confirmPaymentVO.setTransactionRequestID(ApplicationVO.Companion.getInstance().getTransactionRequestID());
        confirmPaymentVO.setItemDesc(ApplicationVO.Companion.getInstance().getStrItemDescription());
        confirmPaymentVO.setItemImage(ApplicationVO.Companion.getInstance().getStrItemImage());
        confirmPaymentVO.setSignatureImage(ApplicationVO.Companion.getInstance().getStrSignature());
        confirmPaymentVO.setLatitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getLatitude());
        confirmPaymentVO.setLongitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getLongitude());
        confirmPaymentVO.setAltitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getAltitude());
        PaymentModel.Companion.getInstance().performConfirmPayment(SSMPOSSDK.getCurrentActiveContext(), confirmPaymentVO, this);
    }

    @Override
    public void sharedModelServiceRequirePINFromCOTS(@NonNull PinVerificationVO pinVerificationVO) {
    }

    private void resetPaymentData() {
        ApplicationVO.Companion.resetPaymentRelatedVO();
    }

    /**
     * Prefers the pipe-separated scheme list from the login response: a value such as "A|B" splits
     * into two entries, each mapped by CardType.fromId. Without that list it maps the schemes
     * reported by FasstapSdkWrapper one by one. The Discover scheme adds both Diners and Discover,
     * and schemes not listed below are skipped. An empty result makes handleAttestForSign report 0
     * with no outcome.
     */
    private List<CardType> getSupportedCardTypes() {
        List<CardType> cardTypes = new ArrayList<>();
        if (ApplicationVO.Companion.getInstance().getLoginModelVO().getSupportedCardSchemes() != null) {
            String supportedCardSchemes = ApplicationVO.Companion.getInstance().getLoginModelVO().getSupportedCardSchemes();
            String[] cardSchemeArray = supportedCardSchemes.split("\\|");
            for (String scheme : cardSchemeArray) {
                cardTypes.add(CardType.fromId(scheme));
            }
        } else {
            for (FasstapSdkWrapper.WrapperCardScheme scheme: FasstapSdkWrapper.getInstance().getSupportedCardSchemes()) {
                if (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeMccs) {
                    cardTypes.add(CardType.Mccs);
                }
                else if (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeVisa) {
                    cardTypes.add(CardType.Visa);
                }
                else if  (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeMaster) {
                    cardTypes.add(CardType.Mastercard);
                }
                else if  (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeJcb) {
                    cardTypes.add(CardType.JCB);
                }
                else if  (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeAmex) {
                    cardTypes.add(CardType.AMEX);
                }
                else if  (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeCup) {
                    cardTypes.add(CardType.UnionPay);
                }
                else if  (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeVccs) {
                    cardTypes.add(CardType.Vccs);
                }
                else if  (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeDiscover) {
                    cardTypes.add(CardType.Diners);
                    cardTypes.add(CardType.Discover);
                }
                else if  (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeMada) {
                    cardTypes.add(CardType.Mada);
                }
                else if  (scheme == FasstapSdkWrapper.WrapperCardScheme.WrapperCardSchemeEftpos) {
                    cardTypes.add(CardType.Eftpos);
                }
            }
        }
        return cardTypes;
    }

    /**
     * Builds a 7005 outcome for a failed attestation. With no suggested actions, the attestation
     * error code and a generic message are used. Otherwise only the first action counts: it
     * supplies the status code and the message, and the generic message replaces a blank one. A
     * RecoverableAction is attached only when that action carries a non-empty intent. Nothing is
     * sent when notifyEvt is false or no callback is set.
     */
    private void reportAttestFailure(int errorCode, List<SSPOGSuggestedAction> actions, boolean notifyEvt) {
        if (actions == null || actions.isEmpty()){
            MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
            outcome.setStatusCode(String.valueOf(errorCode));
            outcome.setStatusMessage(SSMPOSSDK.getCurrentActiveContext().getResources().getString(R.string.ATTESTATION_FAILED_MSG));
            if (notifyEvt && _callback != null) {
                _callback.onTransactionResult(7005, outcome);
            }
        }
        else if (!TextUtils.isEmpty(actions.get(0).getIntent())) {
            MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
            outcome.setStatusCode(String.valueOf(actions.get(0).getErrorCode()));
            outcome.setStatusMessage(actions.get(0).getMessage());
            if (outcome.getStatusMessage() == null || outcome.getStatusMessage().isEmpty()) {
                outcome.setStatusMessage(SSMPOSSDK.getCurrentActiveContext().getResources().getString(R.string.ATTESTATION_FAILED_MSG));
            }
            outcome.setRecoverableAction(new RecoverableAction(actions.get(0)));
            if (notifyEvt && _callback != null) {
                _callback.onTransactionResult(7005, outcome);
            }
        } else {
            MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
            outcome.setStatusCode(String.valueOf(actions.get(0).getErrorCode()));
            outcome.setStatusMessage(actions.get(0).getMessage());
            if (outcome.getStatusMessage() == null || outcome.getStatusMessage().isEmpty()) {
                outcome.setStatusMessage(SSMPOSSDK.getCurrentActiveContext().getResources().getString(R.string.ATTESTATION_FAILED_MSG));
            }
            if (notifyEvt && _callback != null) {
                _callback.onTransactionResult(7005, outcome);
            }
        }
    }

    /**
     * Requests a new SSO token for the configured unique and developer IDs, flagged as an SDK
     * request. On success the user ID and the logged-in flag are stored and performSsoTokenLogin
     * follows with the same outcome. On failure the token and login flag are cleared, and the
     * caller gets either the replayed outcome or this error as 7005.
     */
    private void fetchSsoToken(final MPOSTransactionOutcome outcome) {
        GetSSOTokenModelVO getSSOTokenModelVO = new GetSSOTokenModelVO();
        getSSOTokenModelVO.setSDK(true);
        getSSOTokenModelVO.setUserID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);
        getSSOTokenModelVO.setDeveloperID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().developerID);
        LoginModel.Companion.getInstance().performGetSSOToken(SSMPOSSDK.getCurrentActiveContext(), getSSOTokenModelVO, new SharedModel.SharedModelServiceListener() {
            @Override
            public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                SSMobileMPOSCoreUserDataHandler.getInstance().setSSOToken(null);
                SSMobileMPOSCoreUserDataHandler.getInstance().setLoggedIn(false);
                if (_callback == null) {
                    return;
                }
                if (outcome != null) {
                    _callback.onTransactionResult(7005, outcome);
                } else {
                    handleTransactionError(error, false);
                }
            }

            @Override
            public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                SSMobileMPOSCoreUserDataHandler.getInstance().setUserID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);
                SSMobileMPOSCoreUserDataHandler.getInstance().setLoggedIn(true);
                performSsoTokenLogin(outcome);
            }
        });
    }

    /**
     * Shared precondition of most entry points. Besides checking login, it clears
     * isStartedTransaction and the stored signature on every call, even when the user is not
     * logged in. A missing login is reported as 7005 with status 9984 only when a callback is
     * passed; uploadSignature passes null and just gets false.
     */
    private boolean checkLoggedIn(MPOSTransaction.TransactionEvents mposTransactionEvents) {
        isStartedTransaction = false;
        ApplicationVO.Companion.getInstance().setStrSignature(null);
        if (!ApplicationVO.Companion.getInstance().isLoggedIn() && mposTransactionEvents != null) {
            MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
            outcome.setStatusCode(String.valueOf(9984));
            outcome.setStatusMessage(SSMPOSSDK.getCurrentActiveContext().getString(R.string.SDK_MISSING_PARAMETERS_MSG));
            mposTransactionEvents.onTransactionResult(7005, outcome);
        }
        return ApplicationVO.Companion.getInstance().isLoggedIn();
    }

    /**
     * Receives results of the requests made with this handler as listener: the card payment
     * requests, confirm payment, signature upload and cancel payment. A payment result is stored
     * in ApplicationVO and routed by status: 100, 106 and 127 go on to handlePaymentResult, and
     * any other status is reported at once. A payment response without an application result is
     * ignored and produces no callback.
     */
    @Override
    public void sharedModelServiceOnResult(@NotNull SSMobileCoreEnumType.ServiceType serviceType, @NotNull Object dataVO) {
        switch (serviceType) {
            case ServiceTypePayment:
            case ServiceTypePaymentReaderKernel:
            case ServiceTypeContactlessPaymentTriggeredOnBoard:
            case ServiceTypeContactlessPaymentTriggeredOnBoardV2:
                if (((PaymentVO) dataVO).getApplicationResultVO() != null) {
                    appResult = ((PaymentVO) dataVO).getApplicationResultVO();
                    paymentVO.setApplicationResultVO(appResult);
                    ApplicationVO.Companion.getInstance().setCustomField(((PaymentVO) dataVO).getCustomField());
                    ApplicationVO.Companion.getInstance().setAppResult(appResult);
                    ApplicationVO.Companion.getInstance().setTransactionID(appResult.getTransactionID());
                    ApplicationVO.Companion.getInstance().setTransactionRequestID(appResult.getTransactionRequestID());
                    // Only the V2 on-board service type turns on the new payment flow. That flag
                    // later makes handlePaymentResult and uploadSignature skip the confirm-payment
                    // step.
                    ApplicationVO.Companion.getInstance().setNewPaymentFlow(serviceType == SSMobileCoreEnumType.ServiceType.ServiceTypeContactlessPaymentTriggeredOnBoardV2);


                    if (appResult.getStatus().getCode() == 100 || appResult.getStatus().getCode() == 106 ||
                            appResult.getStatus().getCode() == 127) {
                        handlePaymentResult();
                    } else {
                        errorResult.setCode(appResult.getStatus().getCode());
                        errorResult.setMessage(appResult.getStatus().getMessage());

                        notifyTransactionOutcome();
                    }
                }
                break;

            // Older flow: the confirm response supplies the transaction ID that becomes the
            // outcome's transaction reference. Finalisation is requested, and the outcome is
            // reported right after that request is issued.
            case ServiceTypeConfirmPayment:
                ApplicationVO.Companion.getInstance().setTransactionID(((ConfirmPaymentVO) dataVO).getTransactionDetail().getTransactionID());
                finalisePayment();
                notifyTransactionOutcome();
                break;
            case ServiceTypeUploadSignature:
                notifyTransactionOutcome();
                break;
            // A cancel result only clears the stored result and request ID; no callback is sent.
            case ServiceTypeCancelPayment:
                ApplicationVO.Companion.getInstance().setAppResult(null);
                ApplicationVO.Companion.getInstance().setTransactionRequestID(null);
                break;
            default:
                break;
        }
    }

    /**
     * Decides the step after an approved payment. If the result asks for a signature, UI event 70
     * is sent and SignatureActivity opens when the signature screen is enabled; the flow then
     * waits for uploadSignature. Otherwise the new flow or the V2 config reports the outcome
     * directly, and the older flow confirms the payment first.
     */
    private void handlePaymentResult() {
        if (appResult.isSignRequired()) {
            _callback.onTransactionUIEvent(70);

            if (SSMPOSSDK.mposConfiguration.getENABLE_SIGNATURE_SCREEN()) {
                startSignatureActivity();
            }
        } else {
            if (ApplicationVO.Companion.getInstance().isNewPaymentFlow() || SSMPOSSDK.mposConfiguration.getENABLE_READER_ONBOARD_KERNEL_PAYMENT_V2()) {
                notifyTransactionOutcome();
            } else {
                performConfirmPayment();
            }
        }
    }

    /**
     * Opens the built-in signature screen only while the current activity has window focus.
     * Without focus the caller gets 7005 with no outcome and no screen is shown. The current
     * active context must be an Activity for the casts.
     */
    private void startSignatureActivity() {
        notifyIfNotFocused(((Activity) SSMPOSSDK.getCurrentActiveContext()).hasWindowFocus());

        if (((Activity) SSMPOSSDK.getCurrentActiveContext()).hasWindowFocus()) {
            Intent _intent   = new Intent(SSMPOSSDK.getCurrentActiveContext(), SignatureActivity.class);
            SSMPOSSDK.getCurrentActiveContext().startActivity(_intent);
        }
    }

    private void notifyIfNotFocused(boolean hasFocus) {
        if (!hasFocus) {
            _callback.onTransactionResult(7005, null);
        }
    }

    private void finalisePayment() {
        PaymentModel.Companion.getInstance().performFinalisePayment(SSMPOSSDK.getCurrentActiveContext(), this);
    }

    /**
     * Builds the on-board contactless payment request from the saved parameters, the converted
     * amount, the location, the item description, any captured signature and the attestation
     * instance data. It sends the request with this handler as listener, and the reply arrives in
     * sharedModelServiceOnResult or sharedModelServiceOnError.
     */
    private void startContactlessEmvProcessOnBoard() {
        SSMPOSSDK.logger.info("[startContactlessEMVProcessTriggeredOnBoard] start");
        paymentVO = new PaymentVO();
        // strAmount holds only digits, so "%.0f" gives back the same whole number: "2500" parses
        // to 2500.0 and formats as "2500".
        double amount = Double.parseDouble(strAmount);
        paymentVO.setReferenceNo(_transactionParams.getReferenceNumber());
        paymentVO.setOriginalTransactionID(_transactionParams.getMPOSTransactionID());
        paymentVO.setAmount(String.format(Locale.US, "%.0f", amount));
        paymentVO.setLatitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getLatitude());
        paymentVO.setLongitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getLongitude());
        paymentVO.setAltitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getAltitude());
        paymentVO.setItemDesc(ApplicationVO.Companion.getInstance().getStrItemDescription());
        paymentVO.setRefund(_transactionParams.isCardRequiredForRefund());
        // A card refund is sent with payment mode "CP016" and a sale with "CP001". The same ID is
        // copied to CoreApplicationVO, where uploadSignatureRequest reads it later.
        paymentVO.setPaymentModeID(_transactionParams.isCardRequiredForRefund()?"CP016":"CP001");
        paymentVO.setCustomField(_transactionParams.getCustomField());
        paymentVO.setStrSignature(ApplicationVO.Companion.getInstance().getStrSignature());
        CoreApplicationVO.getInstance().setPaymentModeID(paymentVO.getPaymentModeID());
        SSPOGInstanceInfo instanceInfo = SSPOGService.getInstance().getInstanceInfo();
        paymentVO.setSpocDeviceId(instanceInfo.getDeviceId());
        paymentVO.setSpocInstanceId(instanceInfo.getInstanceId());
        paymentVO.setSpocSessionId(instanceInfo.getSessionId());
        paymentVO.setSpocToken(instanceInfo.getToken());
        paymentVO.setSpocTokenSignature(instanceInfo.getTokenSignature());
        // The version fields are optional extras. Any failure while reading them is logged, and
        // the request still goes out without them.
        try {
            paymentVO.setSpocCotsVersion(SSMPOSSDK.getCurrentActiveContext().getPackageManager().getPackageInfo(SSMPOSSDK.getCurrentActiveContext().getPackageName(), 0).versionName);
            paymentVO.setSpocAttestServiceVersion(SSPOGService.getInstance().getServiceAppVersion());
            if (SSPOGService.getInstance().getScrpInfo() != null) {
                paymentVO.setSpocScrpAppVersion(SSPOGService.getInstance().getScrpInfo().getVersionName());
                paymentVO.setSpocScrpFirmwareVersion(SSPOGService.getInstance().getScrpInfo().getFirmwareVersion());
            }
        } catch (Exception e) {
            SSMPOSSDK.logger.error("error when setting additional info $e");
        }
        // Cleared before the request is sent, so a later cardReadyFailed no longer aborts this
        // transaction.
        isStartedTransaction = false;
        ReaderHandler.getInstance().setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateAuthorising);
        _callback.onTransactionUIEvent(73);
        PaymentModel.Companion.getInstance().performContactlessPaymentEMVTriggeredOnBoard(SSMPOSSDK.getCurrentActiveContext(), paymentVO, SSMPOSTransactionHandler.this);
    }

    /**
     * Refunds without a card by voiding the original transaction with the refund flag set and an
     * amount converted by applyCurrencyExponent. Result handling matches voidPaymentRequest.
     */
    private void performRefundVoid() {
        VoidPaymentModelVO voidPaymentModelVO = new VoidPaymentModelVO();
        voidPaymentModelVO.setAmount(applyCurrencyExponent(_transactionParams.getAmount()));
        voidPaymentModelVO.setTransactionID(_transactionParams.getMPOSTransactionID());
        voidPaymentModelVO.setCustomField(_transactionParams.getCustomField());
        voidPaymentModelVO.setRefund(true);
        TransactionHistoryModel.Companion.getInstance().performVoidPayment(SSMPOSSDK.getCurrentActiveContext(), voidPaymentModelVO,
                new SharedModel.SharedModelServiceListener() {
                    @Override
                    public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                        handleTransactionError(error, true);
                    }

                    @Override
                    public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                        TransactionDetailVO transactionDetailVO = (TransactionDetailVO) ((VoidPaymentModelVO) dataVO).getTransactionDetail();
                        MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
                        outcome.setCustomField(((VoidPaymentModelVO) dataVO).getCustomField());
                        // The receipt URL comes from the last stored payment result, not from this
                        // response, and is used only when non-empty.
                        if (ApplicationVO.Companion.getInstance().getAppResult() != null) {
                            if (ApplicationVO.Companion.getInstance().getAppResult().getReceiptUrl() != null && !ApplicationVO.Companion.getInstance().getAppResult().getReceiptUrl().isEmpty()) {
                                outcome.setReceiptUrl(ApplicationVO.Companion.getInstance().getAppResult().getReceiptUrl());
                            }
                        }

                        if (transactionDetailVO != null) {
                            outcome.setStatusCode(String.valueOf(transactionDetailVO.getTransactionStatus()));
                            outcome.setAmountAuthorized(transactionDetailVO.getAmountAuthorized());
                            outcome.setApprovalCode(transactionDetailVO.getApprovalCode());
                            outcome.setCardHolderName(transactionDetailVO.getCardHolderName());
                            outcome.setCardType(CardType.fromId(transactionDetailVO.getCardType()));
                            if (transactionDetailVO.getCustomMaskedPAN() != null) {
                                outcome.setCardNo(transactionDetailVO.getCustomMaskedPAN());
                            } else {
                                outcome.setCardNo(transactionDetailVO.getMaskedPAN());
                            }
                            // The response's own transaction ID is used when non-empty, with the
                            // detail's ID as fallback; the reference number below follows the same
                            // rule.
                            outcome.setTransactionID(((VoidPaymentModelVO) dataVO).getTransactionID() != null && ((VoidPaymentModelVO) dataVO).getTransactionID().length() > 0 ? ((VoidPaymentModelVO) dataVO).getTransactionID()
                                    : transactionDetailVO.getTransactionID());
                            outcome.setReferenceNo(((VoidPaymentModelVO) dataVO).getReferenceNo() != null && ((VoidPaymentModelVO) dataVO).getReferenceNo().length() > 0 ? ((VoidPaymentModelVO) dataVO).getReferenceNo()
                                    : transactionDetailVO.getReferenceNo());
                            outcome.setInvoiceNo(transactionDetailVO.getInvoiceNumber());
                            // The application cryptogram field is filled from the transaction
                            // certificate, the same value passed to setTransactionCert below.
                            outcome.setApplicationCryptogram(transactionDetailVO.getTransactionCert());
                            outcome.setAid(transactionDetailVO.getAid());
                            outcome.setAcquirerID(transactionDetailVO.getAcquirerID());
                            outcome.setTerminalVerificationResults(transactionDetailVO.getTerminalVerificationResults());
                            outcome.setTransactionStatusInfo(transactionDetailVO.getTransactionStatusInfo());
                            outcome.setTransactionCert(transactionDetailVO.getTransactionCert());
                            outcome.setMerchantIdentifier(transactionDetailVO.getMid());
                            outcome.setTerminalIdentifier(transactionDetailVO.getTid());
                            outcome.setTransactionDate(transactionDetailVO.getTransactionDate());
                            outcome.setTransactionTime(transactionDetailVO.getTransactionTime());
                            outcome.setRrefNo(transactionDetailVO.getRrefNo());
                            outcome.setTraceNo(transactionDetailVO.getTraceNo());
                            outcome.setBatchNo(transactionDetailVO.getBatchNo());
                            outcome.setPosEntryType(transactionDetailVO.getPosEntryType());
                            outcome.setApplicationLabel(transactionDetailVO.getApplicationLabel());
                            outcome.setMerchantCategoryCode(transactionDetailVO.getMerchantCategoryCode());
                            outcome.setCardExpiry(transactionDetailVO.getCardExpiry());
                            outcome.setTransactionDateTime(((VoidPaymentModelVO) dataVO).getTransactionUTCDate());
                        }

                        // Reported as 0 even without transaction detail; such an outcome holds
                        // only the custom field and any receipt URL.
                        _callback.onTransactionResult(0, outcome);
                    }
                });
    }

    /**
     * Voids the transaction given by the MPOS transaction ID, with no amount and no refund flag.
     * Errors go through recovery. A result is reported as 0 and is built from the response's
     * transaction detail when one is present.
     */
    private void voidPaymentRequest() {
        VoidPaymentModelVO voidPaymentModelVO = new VoidPaymentModelVO();
        voidPaymentModelVO.setTransactionID(_transactionParams.getMPOSTransactionID());
        voidPaymentModelVO.setCustomField(_transactionParams.getCustomField());
        TransactionHistoryModel.Companion.getInstance().performVoidPayment(SSMPOSSDK.getCurrentActiveContext(), voidPaymentModelVO,
                new SharedModel.SharedModelServiceListener() {
                    @Override
                    public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                        handleTransactionError(error, true);
                    }

                    @Override
                    public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                        TransactionDetailVO transactionDetailVO = (TransactionDetailVO) ((VoidPaymentModelVO) dataVO).getTransactionDetail();
                        MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
                        outcome.setCustomField(((VoidPaymentModelVO) dataVO).getCustomField());
                        if (ApplicationVO.Companion.getInstance().getAppResult() != null) {
                            if (ApplicationVO.Companion.getInstance().getAppResult().getReceiptUrl() != null && !ApplicationVO.Companion.getInstance().getAppResult().getReceiptUrl().isEmpty()) {
                                outcome.setReceiptUrl(ApplicationVO.Companion.getInstance().getAppResult().getReceiptUrl());
                            }
                        }

                        if (transactionDetailVO != null)  {
                            outcome.setStatusCode(String.valueOf(transactionDetailVO.getTransactionStatus()));
                            outcome.setAmountAuthorized(transactionDetailVO.getAmountAuthorized());
                            outcome.setApprovalCode(transactionDetailVO.getApprovalCode());
                            outcome.setCardHolderName(transactionDetailVO.getCardHolderName());
                            outcome.setCardType(CardType.fromId(transactionDetailVO.getCardType()));
                            if (transactionDetailVO.getCustomMaskedPAN() != null) {
                                outcome.setCardNo(transactionDetailVO.getCustomMaskedPAN());
                            } else {
                                outcome.setCardNo(transactionDetailVO.getMaskedPAN());
                            }
                            outcome.setTransactionID(((VoidPaymentModelVO) dataVO).getTransactionID() != null && ((VoidPaymentModelVO) dataVO).getTransactionID().length() > 0 ? ((VoidPaymentModelVO) dataVO).getTransactionID()
                                    : transactionDetailVO.getTransactionID());
                            outcome.setReferenceNo(((VoidPaymentModelVO) dataVO).getReferenceNo() != null && ((VoidPaymentModelVO) dataVO).getReferenceNo().length() > 0 ? ((VoidPaymentModelVO) dataVO).getReferenceNo()
                                    : transactionDetailVO.getReferenceNo());
                            outcome.setInvoiceNo(transactionDetailVO.getInvoiceNumber());
                            outcome.setApplicationCryptogram(transactionDetailVO.getTransactionCert());
                            outcome.setAid(transactionDetailVO.getAid());
                            outcome.setAcquirerID(transactionDetailVO.getAcquirerID());
                            outcome.setTerminalVerificationResults(transactionDetailVO.getTerminalVerificationResults());
                            outcome.setTransactionStatusInfo(transactionDetailVO.getTransactionStatusInfo());
                            outcome.setTransactionCert(transactionDetailVO.getTransactionCert());
                            outcome.setMerchantIdentifier(transactionDetailVO.getMid());
                            outcome.setTerminalIdentifier(transactionDetailVO.getTid());
                            outcome.setTransactionDate(transactionDetailVO.getTransactionDate());
                            outcome.setTransactionTime(transactionDetailVO.getTransactionTime());
                            outcome.setRrefNo(transactionDetailVO.getRrefNo());
                            outcome.setTraceNo(transactionDetailVO.getTraceNo());
                            outcome.setBatchNo(transactionDetailVO.getBatchNo());
                            outcome.setPosEntryType(transactionDetailVO.getPosEntryType());
                            outcome.setApplicationLabel(transactionDetailVO.getApplicationLabel());
                            outcome.setMerchantCategoryCode(transactionDetailVO.getMerchantCategoryCode());
                            outcome.setCardExpiry(transactionDetailVO.getCardExpiry());
                            outcome.setTransactionDateTime(((VoidPaymentModelVO) dataVO).getTransactionUTCDate());
                        }

                        _callback.onTransactionResult(0, outcome);
                    }
                });
    }

    /**
     * Settles the given batch. Success reports 0 with only the echoed custom field; errors go
     * through handleTransactionError with recovery.
     */
    private void performSettlementRequest() {
        CreditSettlementVO settlementVO = new CreditSettlementVO();
        settlementVO.setBatchNo(_transactionParams.getBatchNo());
        settlementVO.setCustomField(_transactionParams.getCustomField());
        TransactionHistoryModel.Companion.getInstance().performCreditSettlement(SSMPOSSDK.getCurrentActiveContext(), settlementVO,
                new SharedModel.SharedModelServiceListener() {
                    @Override
                    public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                        handleTransactionError(error, true);
                    }

                    @Override
                    public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                        MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
                        outcome.setCustomField(((CreditSettlementVO) dataVO).getCustomField());
                        _callback.onTransactionResult(0, outcome);
                    }
                });
    }

    /**
     * Second polling phase: asks for the status of the QR session. Status 100 stops both timers,
     * removes the session from the reversal list it joined at QR start, and reports 0 with the
     * status, transaction ID and QR id. Status 7004 stops the timers and is reported as 7004 with
     * no outcome, and any other status schedules the next check. A missing approval or status
     * restarts no timer, so polling stops without a result. A service error stops the timers and
     * goes through recovery.
     */
    private void performQrInquiry() {
        QRInquiryVO qrInquiryVO = new QRInquiryVO();
        qrInquiryVO.setTraceNo(_qrStartVO.getTraceNo());
        qrInquiryVO.setTransactionID(_qrStartVO.getQrId());
        qrInquiryVO.setTransactionRequestID(String.valueOf(_qrStartVO.getTransactionRequestID()));
        qrInquiryVO.setQrId(_qrStartVO.getQrId());
        // The currency code is fixed to "MYR" here rather than read from user data.
        qrInquiryVO.setCurrencyCode("MYR");
        // Request time as epoch milliseconds in text form.
        qrInquiryVO.setDatetime(String.valueOf(System.currentTimeMillis()));
        qrInquiryVO.setInquiryType(SSMobileCoreEnumType.QrInquiryType.QrInquiryTypeOthers.getId());
        QRPaymentModel.Companion.getInstance().performQRInquiry(SSMPOSSDK.getCurrentActiveContext(), qrInquiryVO, new SharedModel.SharedModelServiceListener() {
            @Override
            public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                cancelQrTimers();
                handleTransactionError(error, true);
            }

            @Override
            public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                if (((QRInquiryVO) dataVO).getApproval() != null) {
                    ApplicationVO.Companion.getInstance().setAppResult(((QRInquiryVO) dataVO).getApproval());

                    if (((QRInquiryVO) dataVO).getApproval().getStatus() != null) {
                        switch (((QRInquiryVO) dataVO).getApproval().getStatus().getCode()) {
                            case 100:
                                cancelQrTimers();
                                //Remove Transaction from reversal
                                SSMobileMPOSCoreUtil.getInstance().removeTransactionFromReversal();
                                MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
                                outcome.setStatusCode(String.valueOf(ApplicationVO.Companion.getInstance().getAppResult().getStatus().getCode()));
                                outcome.setStatusMessage(ApplicationVO.Companion.getInstance().getAppResult().getStatus().getMessage());
                                outcome.setTransactionID(ApplicationVO.Companion.getInstance().getAppResult().getTransactionID());
                                outcome.setQrID(((QRInquiryVO) dataVO).getQrId());
                                _callback.onTransactionResult(0, outcome);
                                break;
                            case 7004:
                                cancelQrTimers();
                                _callback.onTransactionResult(7004, null);
                                break;
                            default:
                                startCheckStatusTimer(qrCheckStatusInterval);
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends one "0" per unit of TRANSACTION_CURRENCY_EXP when SHOW_CURRENCY_WITHOUT_DECIMAL is
     * on: "25" with exponent "2" becomes "2500". If the flag is off, or the exponent is empty or
     * 0, the input comes back unchanged. A non-numeric exponent makes Integer.parseInt throw.
     */
    private String applyCurrencyExponent(String inputAmount) {

        StringBuilder tempBuilder = new StringBuilder(inputAmount);
        if (SSMPOSSDK.mposConfiguration.getSHOW_CURRENCY_WITHOUT_DECIMAL() && !SSMPOSSDK.mposConfiguration.getTRANSACTION_CURRENCY_EXP().isEmpty() &&
                Integer.parseInt(SSMPOSSDK.mposConfiguration.getTRANSACTION_CURRENCY_EXP()) > 0) {
            for (int i = 0; i < Integer.parseInt(SSMPOSSDK.mposConfiguration.getTRANSACTION_CURRENCY_EXP()); i++) {
                tempBuilder.append("0");
            }
        }
        return tempBuilder.toString();
    }

    /**
     * First polling phase. It builds the same inquiry as performQrInquiry but calls the
     * pre-inquiry service. A pending status restarts the 3000 ms pre-inquiry timer instead of the
     * status timer. Handling of 100, 7004, missing status and errors matches performQrInquiry.
     */
    private void performQrPreInquiry() {
        QRInquiryVO qrInquiryVO = new QRInquiryVO();
        qrInquiryVO.setTraceNo(_qrStartVO.getTraceNo());
        qrInquiryVO.setTransactionID(_qrStartVO.getQrId());
        qrInquiryVO.setTransactionRequestID(String.valueOf(_qrStartVO.getTransactionRequestID()));
        qrInquiryVO.setQrId(_qrStartVO.getQrId());
        qrInquiryVO.setCurrencyCode("MYR");
        qrInquiryVO.setDatetime(String.valueOf(System.currentTimeMillis()));
        qrInquiryVO.setInquiryType(SSMobileCoreEnumType.QrInquiryType.QrInquiryTypeOthers.getId());
        QRPaymentModel.Companion.getInstance().performQRPreInquiry(SSMPOSSDK.getCurrentActiveContext(), qrInquiryVO, new SharedModel.SharedModelServiceListener() {
            @Override
            public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                cancelQrTimers();
                handleTransactionError(error, true);
            }

            @Override
            public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                if (((QRInquiryVO) dataVO).getApproval() != null) {
                    ApplicationVO.Companion.getInstance().setAppResult(((QRInquiryVO) dataVO).getApproval());

                    if (((QRInquiryVO) dataVO).getApproval().getStatus() != null) {
                        switch (((QRInquiryVO) dataVO).getApproval().getStatus().getCode()) {
                            case 100:
                                cancelQrTimers();
                                //Remove Transaction from reversal
                                SSMobileMPOSCoreUtil.getInstance().removeTransactionFromReversal();
                                MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
                                outcome.setStatusCode(String.valueOf(ApplicationVO.Companion.getInstance().getAppResult().getStatus().getCode()));
                                outcome.setStatusMessage(ApplicationVO.Companion.getInstance().getAppResult().getStatus().getMessage());
                                outcome.setTransactionID(ApplicationVO.Companion.getInstance().getAppResult().getTransactionID());
                                outcome.setQrID(((QRInquiryVO) dataVO).getQrId());
                                _callback.onTransactionResult(0, outcome);
                                break;
                            case 7004:
                                cancelQrTimers();
                                _callback.onTransactionResult(7004, null);
                                break;
                            default:
                                startQrInquiryTimer(qrInquiryInterval);
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces any running pre-inquiry timer with a one-shot timer of the given delay; a delay of
     * 0 or less leaves no timer. Each fire either sends one pre-inquiry and counts qrInquiryCount
     * down, or, once the count is 0, hands over to the status timer. With the defaults of 3000 ms
     * and 10, pre-inquiries go out at about 3, 6 … 30 seconds, and the hand-over comes on the
     * eleventh fire, about 33 seconds in, plus response times.
     */
    private void startQrInquiryTimer(Long delay) {
        if (qrTimer != null) {
            qrTimer.cancel();
            qrTimer = null;
        }
        if (delay > 0) {
            qrTimer = new CountDownTimer(delay, delay) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    if (qrInquiryCount == 0) {
                        startCheckStatusTimer(qrCheckStatusInterval);
                        qrTimer.cancel();
                    } else {
                        performQrPreInquiry();
                        // Decremented after the request is sent; the response handler, not this
                        // timer, schedules the next fire.
                        qrInquiryCount--;
                    }
                }
            };
            qrTimer.start();
        }
    }

    /**
     * Same one-shot pattern for the status phase, counted by qrCheckStatusCount. With the defaults
     * of 5000 ms and 7, seven inquiries are sent. The eighth fire, about 40 seconds after the
     * phase starts, aborts the QR transaction and reports 7005 with status 9502, so the caller
     * sees 7024 from abortQRTransaction first.
     */
    private void startCheckStatusTimer(Long delay) {
        if (checkStatusTimer != null) {
            checkStatusTimer.cancel();
            checkStatusTimer = null;
        }
        if (delay > 0) {
            checkStatusTimer = new CountDownTimer(delay, delay) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {

                    if (qrCheckStatusCount == 0) {
                        abortQRTransaction();
                        MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
                        outcome.setStatusCode(String.valueOf(9502));
                        outcome.setStatusMessage(SSMPOSSDK.getCurrentActiveContext().getString(R.string.ERROR_QR_PAYMENT_TIMEOUT));
                        _callback.onTransactionResult(7005, outcome);
                    } else {
                        performQrInquiry();
                        qrCheckStatusCount--;
                    }
                }
            };
            checkStatusTimer.start();
        }

    }

    /**
     * Renders a view that is not attached to a window. measure(0, 0) passes unspecified specs, so
     * the view takes its preferred size; layout places it at that size, and draw paints it into a
     * new ARGB_8888 bitmap. A view measuring 0 wide or high makes Bitmap.createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(0, 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the QR code into a layout and returns that layout as a bitmap. The code's side is the
     * smaller screen dimension, for example 1080 on a 1080 × 2340 portrait screen. The
     * QRType.DuitNow payment mode gets its own layout and a coloured code; every other type uses
     * the plain layout. An encoding failure returns null, which becomes a null QR image in the
     * outcome.
     */
    private Bitmap generateQrBitmap(QRStartVO qrStartVO) {
        View qrView = null;
        LayoutInflater layoutInflater = ((Activity) SSMPOSSDK.getCurrentActiveContext()).getLayoutInflater();
        WindowManager wm = (WindowManager) SSMPOSSDK.getCurrentActiveContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width   = point.x;
        int height  = point.y;
        if (width > height)
            width = height;
        try {
            if (qrStartVO.getPaymentModeId().equals(QRType.DuitNow.getType().getPaymentModeId())) {
                qrView = layoutInflater.inflate(R.layout.view_duitnow_qr, null);
                ImageView qrImageView = (ImageView) qrView.findViewById(R.id.imgQR);
                Bitmap qrBitmap = QRCodeEncoder.generateQRCodeBitmapWithColor(qrStartVO.getBarcodeData(), width, Color.parseColor("#ED2E67"));
                qrImageView.setImageBitmap(qrBitmap);
            } else {
                qrView = layoutInflater.inflate(R.layout.view_qr, null);
                ImageView qrImageView = (ImageView) qrView.findViewById(R.id.imgQR);
                Bitmap qrBitmap = QRCodeEncoder.generateQRCodeBitmap(qrStartVO.getBarcodeData(), width);
                qrImageView.setImageBitmap(qrBitmap);
            }
            return getBitmapFromView(qrView);
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Stops both timers but keeps the references; the next start method cancels and replaces them.
     */
    private void cancelQrTimers() {
        if (qrTimer != null) {
            qrTimer.cancel();
        }
        if (checkStatusTimer != null) {
            checkStatusTimer.cancel();
        }
    }

    /**
     * Starts a QR payment. It resets both polling counts, checks login, confirms that the stored
     * payment methods offer QR payment and the requested QR type, then asks the server to start a
     * QR session. The session's QR bitmap, data and ID are reported as result 0 before the
     * customer pays; the final status comes later from polling. Returning true means only that the
     * start request was sent.
     */
    @Override
    public boolean startQRTransaction(@NonNull Activity activity, @NonNull MPOSTransactionParams qrParams, MPOSTransaction.TransactionEvents callback) {
        _callback = callback;
        _transactionParams = qrParams;
        qrInquiryCount = 10;
        qrCheckStatusCount = 7;
        SSMPOSSDK.setCurrentActiveContext(activity);
        // Immediately checks login status first..
        if (!checkLoggedIn(callback)) {
            return false;
        }
        AtomicBoolean qrPaymentSupported = new AtomicBoolean(false);
        AtomicBoolean qrTypeSupport = new AtomicBoolean(false);

        // QR payment counts as supported if any payment mode has a non-empty QR type list. The
        // requested type counts as supported if any listed type's payment mode ID matches it,
        // ignoring case. Status 9500 is sent when neither holds and 9501 when only the type is
        // missing; both go out as 7005.
        if (SSMobileMPOSCoreUserDataHandler.getInstance().getPaymentMethodList() != null) {
            for (PaymentMethodDAO paymentMethodDAO : SSMobileMPOSCoreUserDataHandler.getInstance().getPaymentMethodList()) {
                for (PaymentModeDAO paymentModeDAO : paymentMethodDAO.getPaymentModeList()) {
                    if (paymentModeDAO.getQrTypeDAOList() != null && paymentModeDAO.getQrTypeDAOList().size() > 0) {
                        if (!qrPaymentSupported.get()) {
                            qrPaymentSupported.set(true);
                        }
                        for (QRTypeDAO qrTypeDAO : paymentModeDAO.getQrTypeDAOList()) {
                            if (qrTypeDAO.getPaymentModeId().equalsIgnoreCase(qrParams.getQRType().getType().getPaymentModeId())) {
                                if (!qrTypeSupport.get()) {
                                    qrTypeSupport.set(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!qrPaymentSupported.get()) {
            MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
            outcome.setStatusCode(String.valueOf(9500));
            outcome.setStatusMessage(SSMPOSSDK.getCurrentActiveContext().getString(R.string.ERROR_QR_PAYMENT_NOT_SUPPORTED));
            _callback.onTransactionResult(7005, outcome);
            return false;
        }
        if (!qrTypeSupport.get()) {
            MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
            outcome.setStatusCode(String.valueOf(9501));
            outcome.setStatusMessage(SSMPOSSDK.getCurrentActiveContext().getString(R.string.ERROR_QR_TYPE_NOT_SUPPORTED));
            _callback.onTransactionResult(7005, outcome);
            return false;
        }
        if (qrTypeSupport.get() && qrPaymentSupported.get()) {
            QRStartVO qrStartVO = new QRStartVO();
            qrStartVO.setAmount(qrParams.getAmount());
            qrStartVO.setPaymentModeId(qrParams.getQRType().getType().getPaymentModeId());
            qrStartVO.setDatetime(Long.toString(System.currentTimeMillis()));
            qrStartVO.setLatitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getLatitude());
            qrStartVO.setLongitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getLongitude());
            qrStartVO.setAltitude(SSMPOSSDK.getInstance().getLocationServiceHandler().getAltitude());
            QRPaymentModel.Companion.getInstance().performQRStart(SSMPOSSDK.getCurrentActiveContext(), qrStartVO, new SharedModel.SharedModelServiceListener() {
                @Override
                public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                    handleTransactionError(error, true);
                }

                @Override
                public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                    QRStartVO startVO = (QRStartVO) dataVO;
                    // The requested type's payment mode ID is written onto the returned session,
                    // which is where generateQrBitmap reads it to choose the layout.
                    _qrStartVO = startVO;
                    _qrStartVO.setPaymentModeId(qrParams.getQRType().getType().getPaymentModeId());
                    // Added to the reversal list now; only an inquiry that returns status 100
                    // removes it.
                    SSMobileMPOSCoreUtil.getInstance().addTransactionIntoReversal(String.valueOf(_qrStartVO.getTransactionRequestID()));
                    MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
                    outcome.setQrCode(generateQrBitmap(_qrStartVO));
                    outcome.setQrID(String.valueOf(startVO.getTransactionRequestID()));
                    outcome.setQrData(startVO.getBarcodeData());
                    // The QR id and transaction ID in this first outcome are both the session's
                    // transaction request ID as text.
                    outcome.setTransactionID(String.valueOf(startVO.getTransactionRequestID()));

                    _callback.onTransactionResult(0, outcome);
                    startQrInquiryTimer(qrInquiryInterval);
                }
            });
        }
        return true;
    }

    /**
     * Cancels a card transaction from the caller's side. It clears isStartedTransaction so a later
     * cardReadyFailed is ignored, starts cleanupTransaction in the background and reports 7024 at
     * once. It needs a callback set by an earlier request.
     */
    @Override
    public boolean abortTransaction() {
        ensureSdkVersionAllowed();
        isStartedTransaction = false;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this::cleanupTransaction);
        _callback.onTransactionResult(7024, null);
        return true;
    }

    /**
     * Stores the callback and parameters, checks login and sends the settlement request; true
     * means the request was sent.
     */
    @Override
    public boolean performSettlement(@NonNull Activity activity, @NonNull MPOSTransactionParams params, MPOSTransaction.TransactionEvents callback) {
        _callback = callback;
        _transactionParams = params;
        SSMPOSSDK.setCurrentActiveContext(activity);
        if (!checkLoggedIn(callback)) {
            return false;
        }
        performSettlementRequest();
        return true;
    }

    /**
     * Stores the callback and parameters, checks login and sends the void request; true means the
     * request was sent.
     */
    @Override
    public boolean voidTransaction(@NonNull Activity activity, @NonNull MPOSTransactionParams params, MPOSTransaction.TransactionEvents callback) {
        _callback = callback;
        _transactionParams = params;
        SSMPOSSDK.setCurrentActiveContext(activity);
        if (!checkLoggedIn(callback)) {
            return false;
        }
        voidPaymentRequest();
        return true;
    }

    @Override
    public void readerHandlerDidRFIDReady() {
    }

    @Override
    public void readerHandlerDidRFIDReadyFailed() {
    }

    @Override
    public void readerHandlerDidRFIDTimeout() {
    }

    @Override
    public void readerHandlerDidConnected(String deviceId) {
    }

    @Override
    public void readerHandlerDidConnectionFailedWithError(boolean erredWithHeadphone, String errorMessage) {

    }

    @Override
    public void readerHandlerDidDisconnected() {

    }

    @Override
    public void readerHandlerDidReaderConnectingInProgress() {

    }

    /**
     * Reader events that reach the caller are moved to the UI thread before _callback is used;
     * this one sends UI event 23.
     */
    @Override
    public void readerHandlerDidHostAuthenticationUpdateProgress() {
        SharedHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateHostAuthenticationProgress();
                    }
        });
    }

    public void updateHostAuthenticationProgress() {
        _callback.onTransactionUIEvent(23);
    }

    @Override
    public void readerHandlerDidReinitReader(Context context) {

    }

    @Override
    public void readerHandlerDidUpdateProgress() {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAuthenticationProgress();
            }
        });
    }

    /**
     * Fires once the reader has stored kernel authentication data. receiveOnBoardKernelData reads
     * that data and decides between asking for a signature first and starting the payment.
     */
    @Override
    public void readerHandlerDidReceiveOnBoardKernelAuthenticationData() {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receiveOnBoardKernelData();
            }
        });
    }

    /**
     * First reader event after a tap; it leads to EMV kernel preparation.
     */
    @Override
    public void readerHandlerDidReceiveTappedTriggeredOnBoard() {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receiveTappedTriggeredOnBoard();
            }
        });
    }

    @Override
    public void readerHandlerDidCardReady() {

    }

    @Override
    public void readerHandlerDidCardReadyFailed() {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardReadyFailed();
            }
        });

    }

    @Override
    public void readerHandlerDidReceiveSwipe() {

    }

    @Override
    public void readerHandlerDidCardRemoved() {

    }

    @Override
    public void readerHandlerDidReceiveMagStripeData(@NonNull byte[] maskedCardData) {

    }

    @Override
    public void readerHandlerDidPerformPINVerification(boolean pinInputInterrupted) {

    }

    /**
     * Reader failures reach handleError directly, not through sharedModelServiceOnError, so the
     * isPaymentUtilsError gate does not drop them.
     */
    @Override
    public void readerHandlerDidFailedWithError(String errorMessage) {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receiveReaderFailedWithError(errorMessage);
            }
        });

    }

    @Override
    public void readerHandlerDidPoweringUp() {

    }

    @Override
    public void readerHandlerDidReceiveTappedTriggeredOthers(@NonNull ReaderOthersCardType type, @NonNull byte[] maskedCardData) {

    }

    @Override
    public void readerHandlerWaitForCardTimeOut() {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitForCardTimeOut();
            }
        });
    }

    @Override
    public void readerHandlerPerformUserReaderUpdateFirmwareProgress(@NonNull EnumSet<ReaderSupportFeatureType> readerSupportFeatureTypes, double progressPercentage) {

    }

    @Override
    public void readerHandlerPerformPromptUserReaderBinaryUpdateFinish(boolean success) {

    }

    @Override
    public void readerHandlerPerformPromptUserReaderBinaryUpdateTimeout() {

    }

    @Override
    public void readerHandlerPerformUserReaderIsUpdatingFirmware(@NonNull EnumSet<ReaderSupportFeatureType> readerSupportFeatureTypes) {

    }

    @Override
    public void readerHandlerDidReaderConfigCompleted() {

    }

    @Override
    public void readerHandlerDidReaderConfigVerifyCompleted() {

    }

    @Override
    public void readerHandlerDidReaderConfigErrorReceived(@NonNull SSError error) {

    }

    @Override
    public void readerHandlerDidReaderConfigUpdateProgress(int percent) {

    }

    @Override
    public void readerHandlerPerformPromptUserReaderNeedsUpdate(@NonNull EnumSet<ReaderSupportFeatureType> readerSupportFeatureTypes) {

    }

    @Override
    public void sharedModelServiceDoCvmPinVerification(@NonNull PinVerificationVO pinVerificationVO) {

    }

    @Override
    public void sharedModelServiceHostRequiredCvmPinVerification() {

    }

    @Override
    public void readerHandlerPerformPrintReceiptDone() {

    }

    @Override
    public void readerHandlerPerformPrintReceiptFailed() {

    }

    @Override
    public void sharedModelServiceOfflineApproved() {

    }

    @Override
    public void sharedModelServiceDoCustomerDeviceCVMAndRepresentCard() {

    }

    @Override
    public void sharedModelServiceDoEMVUpdateFinalProgress() {

    }

    /**
     * Handles failures of the requests that use this handler as listener. Only the first error
     * after a card read starts is handled: handleError sets isPaymentUtilsError, and later errors
     * are dropped until a new read clears the flag.
     */
    @Override
    public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
        SSMPOSSDK.logger.verbose(LOG_TAG + "sharedModelServiceOnError---");
        if (!isPaymentUtilsError) {
            SharedHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleErrorOnUiThread(error);
                }
            });
        }
    }

    private void handleErrorOnUiThread(SSError error) {
        handleError(error);
    }

    /**
     * Wraps the reader's message in an application-type SSError and lets
     * processOnBoardErrorResponse map it to a service error code before the usual handling.
     */
    public void receiveReaderFailedWithError(String errorMessage) {
        SSError error = new SSError("SSMobileServiceEngine", SSErrorType.SSErrorTypeApplication, errorMessage, null, null, null, null);
        error = (new SharedModel()).processOnBoardErrorResponse(error);
        handleError(error);
    }

    /**
     * The reader stopped waiting for a card: sends UI event 74, cleans up in the background and
     * reports 7024.
     */
    public void waitForCardTimeOut() {
        isStartedTransaction = false;
        _callback.onTransactionUIEvent(74);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this::cleanupTransaction);
        _callback.onTransactionResult(7024, null);
    }

    /**
     * Acts only while a started transaction is still waiting. After the payment request has gone
     * out, or after an abort, isStartedTransaction is false and the event is ignored.
     */
    public void cardReadyFailed() {
        if (!isStartedTransaction) return;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this::cleanupTransaction);
        _callback.onTransactionResult(7024, null);
    }

    /**
     * The stored service data must be a PaymentReaderKernelVO. With the pre-sign flow on and
     * contactless CVM type "01", the signature is requested before any payment request: UI event
     * 70 goes out and, if enabled, the signature screen opens. uploadSignature later starts the
     * payment. In every other case the payment starts right away.
     */
    public void receiveOnBoardKernelData() {
        PaymentReaderKernelVO paymentReaderKernelVO = (PaymentReaderKernelVO) ReaderHandler.getLocalReaderApi().getStoredPaymentServiceDataVO();

        //check if pre-sign
        if (SSMPOSSDK.mposConfiguration.getENABLE_PRE_SIGN_FLOW() && paymentReaderKernelVO.getContactlessCVMType().equals("01")) {
            _callback.onTransactionUIEvent(70);

            if (SSMPOSSDK.mposConfiguration.getENABLE_SIGNATURE_SCREEN()) {
                startSignatureActivity();
            }
        } else {
            startPreSignFlow();
        }
    }

    /**
     * Sends UI event 72 and asks the payment model to prepare the EMV kernel with this handler as
     * listener.
     */
    public void receiveTappedTriggeredOnBoard() {
        _callback.onTransactionUIEvent(72);
        PaymentModel.Companion.getInstance().performPrepareEMVKernel(SSMPOSSDK.getCurrentActiveContext(), SSMPOSTransactionHandler.this);
    }

    /**
     * Maps a card-flow error to its follow-up. Codes 7054, 5139 and 7056 schedule a retry and
     * return without telling the caller. Codes 9997, 3032, 7024 and 7060 set a matching message
     * and mark the reader failed, and any other numeric code also cleans up the transaction. A
     * non-numeric code falls back to the unexpected-error constant. Each non-retry path ends in
     * handleTransactionError with recovery, which reports the original SSError, not errorResult.
     */
    private void handleError(@NotNull SSError error) {
        SSMPOSSDK.logger.verbose(LOG_TAG + "handleErrorReceived---");
        isPaymentUtilsError = true;
        boolean generalError = false;
        // Set once a retry has been scheduled; a failure from then on is not reported as a transaction error
        boolean retrying = false;
        String errorCodeString = error.getCode();
        String errorMessage = error.getMessage();
        try {
            // For example, code "5139" takes the re-attest retry below, while a code such as "E1"
            // fails Integer.parseInt and lands in the catch.
            if (Integer.parseInt(errorCodeString) == 9997 || Integer.parseInt(errorCodeString) == 3032) {
                errorResult.setCode(Integer.parseInt(errorCodeString));
                errorResult.setMessage(SSMPOSSDK.getCurrentActiveContext().getResources().getString(R.string.PAYMENT_TRANSACTION_IS_CANCELLED_MSG));
                rejectTransaction();
            } else if (Integer.parseInt(errorCodeString) == 7024) {
                errorResult.setCode(0);
                errorResult.setMessage(SSMPOSSDK.getCurrentActiveContext().getResources().getString(R.string.PAYMENT_TRANSACTION_IS_SUCCESSFULLY_CANCELLED_MSG));
                rejectTransaction();
            } else if (Integer.parseInt(errorCodeString) == 7054) {
                // Restart the transaction
                retrying = true;
                SharedHandler.runOnUiThread(() -> {
                    startTransactionDelayed();
                }, 1000);
                return;
            } else if (Integer.parseInt(errorCodeString) == 5139) {
                // The zeroed CVM limits stay in place for the retried read; the next
                // startTransaction restores the stored ones.
                retrying = true;
                SharedHandler.runOnUiThread(() -> { restartCardReadingWithAttest(); }, 100);
                return;
            } else if (Integer.parseInt(errorCodeString) == 7056) {
                // Waits for the card again with no new attestation and no change to the payment
                // settings.
                retrying = true;
                SharedHandler.runOnUiThread(() -> { startCardReading(); });
                return;
            } else if (Integer.parseInt(errorCodeString) == 7060) {
                errorResult.setCode(Integer.parseInt(errorCodeString));
                errorResult.setMessage(SSMPOSSDK.getCurrentActiveContext().getString(R.string.PAYMENT_TRANSACTION_CARD_NOT_ACCEPTED_MSG));
                rejectTransaction();
            } else {
                errorResult.setCode(Integer.parseInt(errorCodeString));
                errorResult.setMessage(errorMessage);
                rejectTransaction();
                AsyncTask.THREAD_POOL_EXECUTOR.execute(this::cleanupTransaction);
                ReaderHandler.getInstance().setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateFailed);
            }
        } catch (Exception e) {
            generalError = true;
        }

        // Reached only from the catch. errorResult takes the unexpected-error constant and the
        // service-unavailable message, and the reader is marked failed; the caller still receives
        // the original error below.
        if (generalError) {
            errorResult.setCode(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR);
            errorResult.setMessage(SSMPOSSDK.getCurrentActiveContext().getResources().getString(R.string.SERVICE_CURRENTLY_NOT_AVAILABLE));
            rejectTransaction();
            if (retrying) {
                return;
            }
        }

        // Recovery is on, so a session error here can lead to re-login before the caller hears of
        // it.
        handleTransactionError(error, true);
    }

    /**
     * Only marks the reader workflow as failed; reporting to the caller is left to
     * handleTransactionError.
     */
    private void rejectTransaction() {
        SSMPOSSDK.logger.verbose(LOG_TAG + "rejectTransaction---");
        ReaderHandler.getInstance().setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateFailed);
    }

    /**
     * Renews the user's session and re-attests, picking the path from stored state. A new user
     * gets registration when the registration flow is on. Without a usable token for the
     * configured unique ID, a new token is fetched, pinless or normal; otherwise the stored token
     * is used to log in directly. The result comes through the callback, for example 0 with the
     * supported card schemes after a successful attestation. Returning true means only that the
     * chain was started.
     */
    @Override
    public boolean refreshToken(@NonNull Activity activity, MPOSTransaction.TransactionEvents onTransactionResult) {
        _callback = onTransactionResult;
        SSMPOSSDK.setCurrentActiveContext(activity);

        // The unique ID goes into the extras map that the attest calls here pass on, but only when
        // such a map exists.
        if (SSMPOSSDK.getInstance().getExtras() != null) {
            SSMPOSSDK.getInstance().getExtras().put("user_id", SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);
        }

        if (SSMPOSSDK.mposConfiguration.getENABLE_REGISTRATION_FLOW() && SSMobileMPOSCoreUserDataHandler.getInstance().isNewUser()) {
            registerUser(null);
        } else if (getSsoToken() == null || !SSMobileMPOSCoreUserDataHandler.getInstance().isUserWithSSOTokenExist(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID)) {
            if (SSMPOSSDK.mposConfiguration.getENABLE_PINLESS_FLOW()) {
                loginPinless(null);
            } else {
                fetchSsoToken(null);
            }
        } else {
            performSsoTokenLogin(null);
        }
        return true;
    }

    /**
     * Looks up a transaction by MPOS transaction ID, reference number or both. An ID that is
     * numeric and fits in a long, such as "12345", is sent as a transaction request ID. Anything
     * else, such as "TX12" or a 20-digit number, is sent as a transaction ID. A response without
     * transaction detail produces no callback.
     */
    @Override
    public boolean getTransactionStatus(@NonNull Activity activity, @NonNull MPOSTransactionParams transactionStatusParams, MPOSTransaction.TransactionEvents callback) {
        _callback = callback;
        _transactionParams = transactionStatusParams;
        SSMPOSSDK.setCurrentActiveContext(activity);
        if (!checkLoggedIn(callback)) {
            return false;
        }

        TransactionStatusVO statusVO =  new TransactionStatusVO();
        // A null or empty ID leaves both ID fields unset, so only the reference number identifies
        // the transaction.
        if (_transactionParams.getMPOSTransactionID() != null && !_transactionParams.getMPOSTransactionID().isEmpty()) {
            boolean isNumeric = false;
            try {
                Long.parseLong(_transactionParams.getMPOSTransactionID());
                isNumeric = true;
            } catch (Exception e) {
                isNumeric = false;
            }

            if (StringFormatUtil.checkNumericFormat(_transactionParams.getMPOSTransactionID()) && isNumeric) {
                statusVO.setTransactionRequestID(_transactionParams.getMPOSTransactionID());
            } else {
                statusVO.setTransactionID(_transactionParams.getMPOSTransactionID());
            }
        }

        statusVO.setReferenceNo(_transactionParams.getReferenceNumber());
        PaymentModel.Companion.getInstance().performCheckStatus(SSMPOSSDK.getCurrentActiveContext(), statusVO, new SharedModel.SharedModelServiceListener() {
            @Override
            public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                handleTransactionError(error, true);
            }

            @Override
            public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                TransactionStatusVO statusVO = (TransactionStatusVO) dataVO;
                TransactionDetailVO transactionDetailVO = statusVO.getTransactionDetail();
                MPOSTransactionOutcome outcome = new MPOSTransactionOutcome();
                if (transactionDetailVO != null) {
                    outcome.setStatusCode(String.valueOf(transactionDetailVO.getTransactionStatus()));
                    outcome.setAmountAuthorized(transactionDetailVO.getAmountAuthorized());
                    outcome.setApprovalCode(transactionDetailVO.getApprovalCode());
                    outcome.setCardHolderName(transactionDetailVO.getCardHolderName());
                    outcome.setCardType(CardType.fromId(transactionDetailVO.getCardType()));
                    if (transactionDetailVO.getCustomMaskedPAN() != null) {
                        outcome.setCardNo(transactionDetailVO.getCustomMaskedPAN());
                    } else {
                        outcome.setCardNo(transactionDetailVO.getMaskedPAN());
                    }
                    outcome.setTransactionID(transactionDetailVO.getTransactionID());
                    // The response's reference number is used when non-empty, with the detail's as
                    // fallback.
                    outcome.setReferenceNo(statusVO.getReferenceNo()!=null && statusVO.getReferenceNo().length() > 0 ? statusVO.getReferenceNo():transactionDetailVO.getReferenceNo());
                    outcome.setInvoiceNo(transactionDetailVO.getInvoiceNumber());
                    outcome.setApplicationCryptogram(transactionDetailVO.getTransactionCert());
                    outcome.setAid(transactionDetailVO.getAid());
                    outcome.setAcquirerID(transactionDetailVO.getAcquirerID());
                    outcome.setTerminalVerificationResults(transactionDetailVO.getTerminalVerificationResults());
                    outcome.setTransactionStatusInfo(transactionDetailVO.getTransactionStatusInfo());
                    outcome.setTransactionCert(transactionDetailVO.getTransactionCert());
                    outcome.setMerchantIdentifier(transactionDetailVO.getMid());
                    outcome.setTerminalIdentifier(transactionDetailVO.getTid());
                    outcome.setTransactionDate(transactionDetailVO.getTransactionDate());
                    outcome.setTransactionTime(transactionDetailVO.getTransactionTime());
                    outcome.setRrefNo(transactionDetailVO.getRrefNo());
                    outcome.setTraceNo(transactionDetailVO.getTraceNo());
                    outcome.setBatchNo(transactionDetailVO.getBatchNo());
                    outcome.setPosEntryType(transactionDetailVO.getPosEntryType());
                    outcome.setApplicationLabel(transactionDetailVO.getApplicationLabel());
                    outcome.setMerchantCategoryCode(transactionDetailVO.getMerchantCategoryCode());
                    outcome.setCardExpiry(transactionDetailVO.getCardExpiry());
                    outcome.setTransactionDateTime(statusVO.getTransactionUTCDate());
                    _callback.onTransactionResult(0, outcome);
                }
            }
        });
        return true;
    }

    /**
     * Stores the callback and parameters, checks login and sends the receipt request; true means
     * the request was sent.
     */
    @Override
    public boolean sendReceipt(@NonNull Activity activity, @NonNull MPOSTransactionParams params, MPOSTransaction.TransactionEvents callback) {
        _callback = callback;
        _transactionParams = params;
        SSMPOSSDK.setCurrentActiveContext(activity);
        if (!checkLoggedIn(callback)) {
            return false;
        }
        sendReceiptRequest();
        return true;
    }

    /**
     * Registers the configured user and developer IDs, then continues with a pinless or normal
     * token fetch, passing the same outcome. On a registration failure the caller gets the
     * replayed outcome or this error as 7005. Unlike the login steps, this failure path leaves the
     * stored login state unchanged.
     */
    private void registerUser(final MPOSTransactionOutcome outcome) {
        RegistrationVO registrationVO = new RegistrationVO();
        registrationVO.setUserID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);
        registrationVO.setDeveloperID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().developerID);
        LoginModel.Companion.getInstance().performRegistration(SSMPOSSDK.getCurrentActiveContext(), registrationVO, new SharedModel.SharedModelServiceListener() {
            @Override
            public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                if (_callback == null) {
                    return;
                }
                if (outcome != null) {
                    _callback.onTransactionResult(7005, outcome);
                } else {
                    handleTransactionError(error, false);
                }
            }

            @Override
            public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                SSMobileMPOSCoreUserDataHandler.getInstance().setIsNewUser(registrationVO.isNewUser());
                if (SSMPOSSDK.mposConfiguration.getENABLE_PINLESS_FLOW()) {
                    loginPinless(outcome);
                } else {
                    fetchSsoToken(outcome);
                }
            }
        });
    }

    /**
     * Each resumed activity becomes the stored context, and this handler becomes the reader
     * delegate again for the activity in front.
     */
    @Override
    public void onActivityResumed(Activity context) {
        super.onActivityResumed(context);
        this.context = context;
        SSMPOSSDK.logger.debug(LOG_TAG + "onActivityResumed");
        ReaderHandler.getInstance().setDelegate(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        SSMPOSSDK.logger.debug(LOG_TAG + "onActivityPaused");
    }


    /**
     * Card-present refunds run through startTransaction, which sends the reader a refund
     * transaction and later uses payment mode "CP016". Other refunds void the original
     * transaction. For card-present refunds the login check runs here and again inside
     * startTransaction.
     */
    @Override
    public boolean refundTransaction(@NonNull Activity activity, @NonNull MPOSTransactionParams refundParams, MPOSTransaction.TransactionEvents callback) {

        ensureSdkVersionAllowed();
        _callback = callback;
        _transactionParams = refundParams;
        SSMPOSSDK.setCurrentActiveContext(activity);
        if (!checkLoggedIn(callback)) {
            return false;
        }
        if (refundParams.isCardRequiredForRefund()) {
            return startTransaction(activity, refundParams, callback);
        } else {
            performRefundVoid();
        }

        return true;
    }

    /**
     * Fetches a pinless SSO token and on success continues as fetchSsoToken does. On failure the
     * user is marked new and the developer ID is cleared. If no outcome is being replayed,
     * registration is enabled and the code is 3029, registration is tried instead of reporting the
     * error.
     */
    private void loginPinless(final MPOSTransactionOutcome outcome) {
        GetSSOTokenModelVO getSSOTokenModelVO = new GetSSOTokenModelVO();
        getSSOTokenModelVO.setSDK(true);
        getSSOTokenModelVO.setUserID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);
        getSSOTokenModelVO.setDeveloperID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().developerID);
        LoginModel.Companion.getInstance().performGetPinlessSSOToken(SSMPOSSDK.getCurrentActiveContext(), getSSOTokenModelVO, new SharedModel.SharedModelServiceListener() {
            @Override
            public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                SSMobileMPOSCoreUserDataHandler.getInstance().setIsNewUser(true);
                SSMobileMPOSCoreUserDataHandler.getInstance().setDeveloperID(null);
                if (_callback == null) {
                    return;
                }
                if (outcome != null) {
                    _callback.onTransactionResult(7005, outcome);
                } else if (SSMPOSSDK.mposConfiguration.getENABLE_REGISTRATION_FLOW() && Integer.parseInt(error.getCode()) == 3029) {
                    registerUser(null);
                } else {
                    handleTransactionError(error, false);
                }
            }

            @Override
            public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                SSMobileMPOSCoreUserDataHandler.getInstance().setUserID(SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);
                SSMobileMPOSCoreUserDataHandler.getInstance().setLoggedIn(true);
                performSsoTokenLogin(outcome);
            }
        });
    }

    /**
     * Logs the attestation service in for the configured unique ID. When that reports
     * RST_POG_DIFF_USER_ID, provisioning is reset for that ID before attesting. Attestation then
     * runs with its last argument true, and handleAttestForSign reports the result.
     */
    private void attestAfterLogin(boolean notifyEvt, MPOSTransactionOutcome outcome) {
        int result = SSPOGService.getInstance().login(SSMPOSSDK.getCurrentActiveContext(), SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);
        if (result == SSPOGError.RST_POG_DIFF_USER_ID.getCode())
            SSPOGService.getInstance().confirmResetProvision(SSMPOSSDK.getCurrentActiveContext(), SSMPOSSDK.getInstance().getSSMPOSSDKConfiguration().uniqueID);

        SSPOGService.getInstance().attest(SSMPOSSDK.getCurrentActiveContext(), SSMPOSSDK.getInstance().getExtras(),
        (errorCode, suggestedActions) -> {
            return SSMPOSTransactionHandler.this.handleAttestForSign(notifyEvt,outcome,errorCode,suggestedActions);
        },true);
    }

    /**
     * Success needs a null suggestion list together with RST_OK; an empty list goes to
     * reportAttestFailure. On success, with notifyEvt and a callback set, a replayed outcome is
     * reported as 7005. Otherwise the caller gets 0 with the supported card schemes, or 0 with no
     * outcome if that list is empty.
     */
    private Void handleAttestForSign(boolean notifyEvt, MPOSTransactionOutcome outcome, Integer errorCode, List suggestedActions) {
        if (suggestedActions == null && errorCode == SSPOGError.RST_OK.getCode()) {
            if (notifyEvt && _callback != null) {
                if (outcome != null) {
                    _callback.onTransactionResult(7005, outcome);
                    return null;
                }
                List<CardType> cardTypes = getSupportedCardTypes();
                if (!cardTypes.isEmpty()) {
                    MPOSTransactionOutcome schemesOutcome = new MPOSTransactionOutcome();
                    schemesOutcome.setSupportedCardSchemes(cardTypes);
                    _callback.onTransactionResult(0, schemesOutcome);
                    return null;
                }
                _callback.onTransactionResult(0, null);
            }
            return null;
        }
        reportAttestFailure(errorCode, suggestedActions, notifyEvt);
        return null;
    }

    /**
     * Sends a receipt for the given transaction ID to a mobile number, an email address, both or
     * neither, including only the non-empty ones. The number passes through
     * StringFormatUtil.formatTelephoneNumber first. Success reports 0 with no outcome.
     */
    private void sendReceiptRequest() {
        SendReceiptVO sendReceiptVO = new SendReceiptVO();
        if (_transactionParams.getMobileNumber() != null && _transactionParams.getMobileNumber().length() > 0) {
            sendReceiptVO.setMobileNo(StringFormatUtil.formatTelephoneNumber(_transactionParams.getMobileNumber(), false, true));
        }
        if (_transactionParams.getEmail() != null && _transactionParams.getEmail().length() > 0) {
            sendReceiptVO.setEmail(_transactionParams.getEmail());
        }
        sendReceiptVO.setPaymentProcessReceipt(true);
        sendReceiptVO.setTransactionID(_transactionParams.getMPOSTransactionID());
        SendReceiptModel.Companion.getInstance().performSendReceipt(SSMPOSSDK.getCurrentActiveContext(), sendReceiptVO, new SharedModel.SharedModelServiceListener() {
            @Override
            public void sharedModelServiceOnError(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull SSError error) {
                handleTransactionError(error, true);
            }

            @Override
            public void sharedModelServiceOnResult(@NonNull SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object dataVO) {
                _callback.onTransactionResult(0, null);
            }
        });
    }

    /**
     * Throws for a non-Activity context; onForeground checks the type first.
     */
    private static Activity requireActivity(Context context) {
        if (!(context instanceof Activity))
            throw new IllegalArgumentException("Context must be activity context");
        return (Activity)context;
    }

    /**
     * Called on process ON_START. Only the first call after construction binds the reader
     * delegate, through onActivityResumed when the stored context is an Activity and directly
     * otherwise. It then clears the static flag, so later calls only set isForeground.
     */
    public void onForeground(boolean init) {
        SSMPOSSDK.logger.debug(LOG_TAG + "onForeground(), init ? "+init);
        isForeground = true;
        if (init) {
            if (context instanceof Activity)
                onActivityResumed(requireActivity(context));
            else
                ReaderHandler.getInstance().setDelegate(this);
            SSMPOSTransactionHandler.init = false;
        }
    }

    public void onBackground(boolean init) {
        isForeground = false;
        SSMPOSSDK.logger.debug(LOG_TAG + "onBackground(), init ? "+init);
    }

    /**
     * Passes the static init flag on to the foreground and background handlers; only ON_START and
     * ON_STOP are acted on.
     */
    private void onLifecycleEvent(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                this.onForeground(init);
                break;
            case ON_STOP:
                this.onBackground(init);
                break;
            default:
                break;
        }
    }

    /**
     * Ends a QR payment. Card cleanup runs in the background. If a QR session exists, its timers
     * stop, a background failed-payment check is requested and the session is dropped. 7024 is
     * reported in both cases.
     */
    @Override
    public boolean abortQRTransaction() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this::cleanupTransaction);
        if (_qrStartVO != null) {
            cancelQrTimers();
            PaymentModel.Companion.getInstance().performFailPaymentCheckInBackground(SSMPOSSDK.getCurrentActiveContext());
            _qrStartVO = null;
        }
        _callback.onTransactionResult(7024, null);
        return true;
    }


    /**
     * Uploads the stored signature for the current transaction ID, with the payment mode recorded
     * by startContactlessEmvProcessOnBoard. Its ServiceTypeUploadSignature result reports the
     * outcome.
     */
    private void uploadSignatureRequest() {
        UploadSignatureVO uploadSignatureVO = new UploadSignatureVO();
        uploadSignatureVO.setTransactionID(ApplicationVO.Companion.getInstance().getTransactionID());
        uploadSignatureVO.setPaymentModeId(CoreApplicationVO.getInstance().getPaymentModeID());
        uploadSignatureVO.setSignatureImage(ApplicationVO.Companion.getInstance().getStrSignature());
        PaymentModel.Companion.getInstance().performUploadSignature(SSMPOSSDK.getCurrentActiveContext(), uploadSignatureVO, this);
    }

    @Override
    public void readerHandlerDidReceiveRequestAPDULogging(byte[] statusBytes) {

    }

    @Override
    public void readerHandlerDidReceiveRFIDData(byte[] rfidData) {

    }

    @Override
    public void readerHandlerDidReceiveResponseAPDULogging(byte[] statusBytes) {

    }

    @Override
    public void readerHandlerCriticalLowBattery() {

    }

    @Override
    public void readerHandlerInsufficientVolumeLevel() {

    }

    @Override
    public void readerHandlerDidAutoConnectFailed() {

    }

    public void updateAuthenticationProgress() {

    }
}

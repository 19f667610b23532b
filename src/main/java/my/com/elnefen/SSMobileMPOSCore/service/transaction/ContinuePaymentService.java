/*
 * Drives the card-side part of an EMV payment as a loop between the server and the card reader.
 * handlePaymentResponse reads the type of each server reply. APDU types run commands on the
 * reader, and the handle/respond helpers send the card's answers back through
 * CoreServiceTask.processServiceRequest, whose reply goes straight back into
 * handlePaymentResponse. Other types record the action the payment waits on and pass selection,
 * PIN or on-board steps to the ContinuePaymentListener. finishPayment ends a payment by stopping
 * the service, powering off the reader, updating fallback counters and reversal lists, and
 * reporting the outcome; onResult must store the service context before replies that read its
 * service type arrive.
 */
package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreConstant;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.ActionRequiredType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.CoreServiceType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationIDDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.CorePaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.EppTierDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.MCCSAccountDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.RewardPointTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu.APDUCryptoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu.APDUDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu.APDURequestDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu.APDUResponseDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.EMVTransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PinVerificationDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreFallBackHandler;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.APDUResponseVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/**
 * Base class: the user-choice callbacks (onSelect, onTerminalSelected, onPinEntered, onPinData and
 * the rest) are empty here, so a PIN entered on the reader or a terminal chosen by the user has no
 * effect unless a subclass overrides them.
 */
public class ContinuePaymentService implements ServiceCallbacks.TransactionCallback, ServiceCallbacks.PinActionListener {
	/**
	 * Each call this class makes on it is guarded by a null check on listener, so with no listener
	 * set the loop still runs but nothing is reported.
	 */
	public interface ContinuePaymentListener {
		void onTransactionStarted();

		void onPaymentCompleted();
		
		/**
		 * Receives null rather than an empty list when the server sends no accounts; a non-empty
		 * list arrives as a fresh ArrayList copy.
		 */
		void onMccsAccountSelectionRequired(List<MCCSAccountDAO> accounts);
		
		void onTransactionRequestIdReceived();
		
		void onApplicationSelectionRequired(List<ApplicationIDDAO> applications);
		
		/**
		 * From finishPayment this gets either (null, error) for a failure or (payment, null) for a
		 * result; for QUICK_CHIP the payment is the server reply itself.
		 */
		void onPaymentResult(CorePaymentDAO paymentDAO, SSError error);
		
		void onGoOnboardProcessing();
		
		void onPinVerificationUpdated(PinVerificationDAO pinVerification);
		
		void onOnlineCvmRequired();
		
		/**
		 * As with account selection, null stands for an empty or missing list, and otherwise the
		 * listener gets a copied list.
		 */
		void onMidSelectionRequired(List<AppTerminalDAO> appTerminals);
		
		void onProcessingUpdated();
		
		void onPinVerificationRequired(PinVerificationDAO pinVerification);
		
		void onCvmTypeSelectionRequired();
		
		void onRewardPointSelectionRequired(RewardPointTransactionDAO rewardPointTransaction);
	}

	/**
	 * Target of every notification; null is allowed and silences them all.
	 */
	protected ContinuePaymentListener listener;
	/**
	 * Must be true for any card answer to be sent back to the server; stopPayment clears it and
	 * nothing in this class sets it, so it has to be raised elsewhere before the loop starts.
	 */
	protected boolean serviceActive;
	/**
	 * Sequence number in the performance log lines; it only advances when performance analysis and
	 * debug logging are both on.
	 */
	protected int performanceCounter;
	/**
	 * Chooses the refund reversal list over the normal one, and is copied into every reply sent to
	 * the server.
	 */
	protected boolean refund = false;
	/**
	 * When true and refund is false, the request ID is not added to the reversal list;
	 * finishPayment also skips removing it from either list while this is true.
	 */
	protected boolean rewardPointBalanceInquiry = false;
	/**
	 * Copied into each reply sent to the server and not read otherwise in this class.
	 */
	protected boolean preAuth = false;
	protected boolean pendingResult = false;
	protected boolean paused = false;
	/**
	 * Set when the reader is asked for a PIN or online CVM and cleared only by stopPayment; reader
	 * callbacks that arrive while it is false are dropped.
	 */
	private boolean pinVerificationPending = false;
	/**
	 * Set by stopPayment and cleared by onResult; while it is set, handlePaymentResponse ignores
	 * server replies.
	 */
	protected boolean cancelled = false;
	/**
	 * What the server is waiting for from the user, set per reply type; APP_RESULT replies and
	 * onResult put it back to none.
	 */
	protected ActionRequiredType actionRequired = ActionRequiredType.ActionRequiredTypeNone;
	protected CoreServiceType coreServiceType = CoreServiceType.CoreServiceTypeUnknown;
	/**
	 * Server-issued request ID for this payment, taken from TRANSACTION_REQUEST_ID replies and,
	 * depending on service type, from selection and CVM replies.
	 */
	protected String transactionRequestID = null;
	/**
	 * Passed to every processServiceRequest call; the selection and CVM branches read its service
	 * type, so onResult must set it first.
	 */
	protected CoreServiceTask.ServiceRequest serviceContext = null;

	/**
	 * Starts a new round: stores the request and resets the action, request ID and cancelled flag,
	 * so replies after an earlier stopPayment are handled again.
	 */
	@Override
	public void onResult(CoreServiceTask.ServiceRequest r) {
		this.serviceContext = r;
		this.actionRequired = ActionRequiredType.ActionRequiredTypeNone;
		this.transactionRequestID = null;
		this.cancelled = false;
	}

	/**
	 * Handles one server reply by its type string; APDU replies run their commands and, through
	 * the respond helpers, call this method again with the next reply, so a whole card
	 * conversation nests on the stack until a reply of another type or an error ends it.
	 */
	public void handlePaymentResponse(PaymentDAO cl) {
		// After stopPayment, late replies are dropped here without any listener call.
		if (this.cancelled) {
			return;
		}

		if (("APDU".equals(cl.getType()))) {

			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS())
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });

					// Restarts the timing mark after logging, so the next logged value covers only
					// the following round trip.
					SSMobileMPOSCoreUtil.getInstance()
							.setStartPerformanceTimeNow();
				}

			// The encrypted path needs both a non-IBS reader and encryption enabled; for example
			// an IBS reader with encryption on still takes the plain APDU branch below.
			if ((ReaderHandler.getInstance().getReaderType() != ReaderHandlerType.ReaderHandlerTypeIBS)
					&& (CoreInitializer.getCoreConfiguration()
							.ENABLE_APDU_ENCRYPTION()))

			{
				// A non-empty crypto list wins; otherwise the single crypto string from the reply
				// is executed.
				if ((cl.getAPDUCryptoList() != null)
						&& (cl.getAPDUCryptoList().size() > 0))
					executeApduCryptoList(cl.getAPDUCryptoList());
				else
					executeApduCryptoString(cl.getAPDURQCryptoString());
			} else if ((cl.getAPDURQList() != null)
					&& (cl.getAPDURQList().size() > 0))
				executeApduList(cl.getAPDURQList());
			else {
				// A single plain command is copied field by field from the reply into a request
				// object before it runs.
				APDURequestDAO r = new APDURequestDAO();

				r.setCLA(cl.getAPDURQ().getCLA());
				r.setINS(cl.getAPDURQ().getINS());
				r.setP1(cl.getAPDURQ().getP1());
				r.setP2(cl.getAPDURQ().getP2());
				r.setNc(cl.getAPDURQ().getNc());
				r.setNe(cl.getAPDURQ().getNe());
				r.setData(cl.getAPDURQ().getData());
				r.setCAS(cl.getAPDURQ().getCAS());

				executeApduRequest(r);
			}

		} else if ("APPSELECTION".equals(cl.getType())) {
			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (AppSelection) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			if (this.listener != null)
				this.listener.onApplicationSelectionRequired(cl.getApplicationIDList());

		} else if ("TRANSACTION_REQUEST_ID".equals(cl.getType())) {
			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (TransReqID) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			if (this.listener != null) {
				this.listener.onTransactionRequestIdReceived();
			}
			this.transactionRequestID = cl.getTransactionRequestID();

			// Refunds go into the refund reversal list; other transactions go into the normal list
			// and user data unless this is a reward point balance inquiry. finishPayment removes
			// the entry once the server reports a final status.
			if (this.refund)
				SSMobileMPOSCoreUtil.getInstance()
						.addTransactionIntoRefundReversal(
								this.transactionRequestID);
			else if (!this.rewardPointBalanceInquiry) {
				SSMobileMPOSCoreUtil.getInstance().addTransactionIntoReversal(
						this.transactionRequestID);
				SSMobileMPOSCoreUserDataHandler.getInstance()
						.setTransactionRequestID(this.transactionRequestID);
			}

			// onCancel is empty in this class, so nothing further happens after storing the ID
			// unless a subclass overrides it.
			onCancel();
		} else if ("APP_RESULT".equals(cl.getType())) {
			// Only resets the action and logs; no result is reported from this branch.
			this.actionRequired = ActionRequiredType.ActionRequiredTypeNone;

			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (AppResult) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

		} else if ("CVM_TYPE_SELECTION".equals(cl.getType())) {
			// This branch logs no performance line, unlike the other typed replies.
			this.actionRequired = ActionRequiredType.ActionRequiredTypeCVMTypeSelection;

			// The request ID is taken from this reply only for service types outside the five
			// listed; for example CoreServiceTypePaymentReaderKernel keeps its previous ID here,
			// while the MID, MCCS and reward branches below take it.
			if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePayment)
				if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard)
					if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2)
						if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePaymentReaderKernel)
							if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypeAlternatePayment) {
								this.transactionRequestID = cl.getTransactionRequestID();
							}
			if ((this.listener != null))
				this.listener.onCvmTypeSelectionRequired();

		} else if ("CVM_PIN_VERIFICATION".equals(cl.getType())) {
			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (PinVerification) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			this.actionRequired = ActionRequiredType.ActionRequiredTypeCVMPinVerification;

			if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePayment)
				if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard)
					if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2)
						if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePaymentReaderKernel)
							if (this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypeAlternatePayment) {
								this.transactionRequestID = cl.getTransactionRequestID();
							}
			// Starts the reader's PIN entry with the reply's PIN details; pinVerificationPending
			// is set there.
			startPinVerification(cl.getPinVerification());

		} else if ("MID_SELECTION".equals(cl.getType())) {

			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (MidSelection) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			this.actionRequired = ActionRequiredType.ActionRequiredTypeMIDSelection;

			// The condition reduces to any service type except CoreServiceTypePayment and
			// CoreServiceTypeAlternatePayment, since the three listed types already satisfy the
			// last clause; for example ReaderKernel takes the ID and Payment keeps the previous
			// one.
			if ((this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypePaymentReaderKernel)
					|| ((this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePayment) && (this.serviceContext
							.getServiceType() != CoreServiceType.CoreServiceTypeAlternatePayment))) {
				this.transactionRequestID = cl.getTransactionRequestID();
			}

			notifyAppTerminals(cl.getApplicationList());

		} else if ("MID_SELECTION_CVM_PIN_VERIFICATION".equals(cl.getType())) {

			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (MID & PIN) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			// Same handling as MID selection, with the recorded action combining MID choice and
			// PIN; no PIN entry is started here, only the terminal list is sent.
			this.actionRequired = ActionRequiredType.ActionRequiredTypeMIDSelectionAndCVMPinVerification;

			if ((this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypePaymentReaderKernel)
					|| ((this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePayment) && (this.serviceContext
							.getServiceType() != CoreServiceType.CoreServiceTypeAlternatePayment))) {
				this.transactionRequestID = cl.getTransactionRequestID();
			}

			notifyAppTerminals(cl.getApplicationList());

		} else if ("MCCS_ACCOUNT_TYPE_SELECTION".equals(cl.getType())) {
			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (MCCS Selection) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			this.actionRequired = ActionRequiredType.ActionRequiredTypeMCCSAccountSelection;

			if ((this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypePaymentReaderKernel)
					|| ((this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePayment) && (this.serviceContext
							.getServiceType() != CoreServiceType.CoreServiceTypeAlternatePayment))) {
				this.transactionRequestID = cl.getTransactionRequestID();
			}

			// Null or empty account lists reach the listener as null.
			notifyMccsAccounts(cl.getMCCSAccountList());
		} else if ("REWARD_POINT_SELECTION".equals(cl.getType())) {
			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (Reward point Selection) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			this.actionRequired = ActionRequiredType.ActionRequiredTypeRewardPointSelection;

			if ((this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoardV2)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypePaymentReaderKernel)
					|| ((this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePayment) && (this.serviceContext
							.getServiceType() != CoreServiceType.CoreServiceTypeAlternatePayment))) {
				this.transactionRequestID = cl.getTransactionRequestID();
			}

			// Unlike the list notifications, a null reward transaction means the listener is not
			// called at all.
			notifyRewardPoints(cl.getRewardPointTransaction());

		} else if ("GO_ONBOARD_PROCESSING".equals(cl.getType())) {
			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %d (Go Onboard Processing) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			// Control passes to the reader's own kernel only if the reader reports that feature;
			// otherwise the payment ends with code 9996.
			if (ReaderHandler.getInstance()
					.isReaderSupportFeature(
							EnumSet.of(
									ReaderSupportFeatureType.ReaderSupportFeatureTypeOnBoardKernel))) {
				if (CoreInitializer.getLogger().isErrorEnabled())
					CoreInitializer.getLogger()
							.error("Go Onboard !");
				notifyGoOnboard();
			} else {
				if (CoreInitializer.getLogger().isErrorEnabled()) {
					CoreInitializer
							.getLogger()
							.error("%s but onboard feature not supported!",
									new Object[] { cl.getType() });
				}

				SSError e = new SSError("SSMobileMPOSCoreErrorDomain",
						SSErrorType.SSErrorTypeApplication, "9996", null,
						null, null, null);

				finishPayment(null, e);
			}
		} else if ("QUICK_CHIP".equals(cl.getType())) {

			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Continue Payment EMV Cmd %i (Reward point Selection) Elapsed Time (ms) : %.0f",
									new Object[] { Integer.valueOf(this.performanceCounter++),
												SSMobileMPOSCoreUtil.getInstance()
														.getLastPerformanceTimeMilis() });
				}

			}

			this.actionRequired = ActionRequiredType.ActionRequiredTypeQuickChip;

			// The condition omits OnBoardV2, but that type already satisfies the last clause, so
			// as in the MID branch every service type except Payment and AlternatePayment takes
			// the ID.
			if ((this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypeContactlessPaymentTriggeredOnBoard)
					|| (this.serviceContext.getServiceType() == CoreServiceType.CoreServiceTypePaymentReaderKernel)
					|| ((this.serviceContext.getServiceType() != CoreServiceType.CoreServiceTypePayment) && (this.serviceContext
							.getServiceType() != CoreServiceType.CoreServiceTypeAlternatePayment))) {
				this.transactionRequestID = cl.getTransactionRequestID();
			}

			// QUICK_CHIP ends the exchange with the reply itself as the result.
			finishPayment(cl, null);
		} else {
			if (CoreInitializer.getLogger().isErrorEnabled()) {
				CoreInitializer.getLogger().error(
						"Unknown EMV response from server");
			}
			// Any type not matched above ends the payment with the same code 9996 as unsupported
			// on-board processing.
			SSError e = new SSError("SSMobileMPOSCoreErrorDomain",
					SSErrorType.SSErrorTypeApplication, "9996", null, null,
					null, null);
			
			finishPayment(null, e);
		}
	}

	/**
	 * Tells the listener, marks a PIN as pending and asks the reader to collect it. The reader's
	 * answer arrives through the anonymous callback and goes to onPinEntered, which is empty in
	 * this class, or in simulate mode to MockDataGenerator.
	 */
	public void startPinVerification(PinVerificationDAO pinVerification) {
		if (this.listener != null) {
			this.listener.onPinVerificationRequired(pinVerification);
		}

		this.pinVerificationPending = true;

		PinVerificationVO vo = new PinVerificationVO();
		vo.setPinVerificationType(pinVerification.getPinVerificationType());
		vo.setPinVerificationTimeout(pinVerification
				.getPinVerificationTimeout());
		vo.setPinVerificationTryCounter(pinVerification
				.getPinVerificationTryCounter());
		vo.setPinVerificationHadError(pinVerification
				.isPinVerificationHadError());
		vo.setPinVerificationData(pinVerification.getPinVerificationData());
		// Overwrites the timeout set from the DAO above, so the reader gets the user-data payment
		// input timeout.
		vo.setPinVerificationTimeout(SSMobileMPOSCoreUserDataHandler
				.getInstance().getPaymentUserInputTimeout());
		vo.setAmountAuthorized(pinVerification.getAmountAuthorized());
		vo.setCardHolderName(pinVerification.getCardHolderName());
		vo.setApplicationLabel(pinVerification.getApplicationLabel());
		vo.setPan(pinVerification.getPan());

		ReaderHandler.getInstance().processDoPinVerification(vo,
				pinVerification.isBypassPinEnabled(),
				new ReaderHandler.ReaderHandlerPinVerificationEvent() {
					@Override
					public void pinVerificationDidReceivedResponse(final byte[] data, final boolean pinTimeout) {

						// A response arriving after stopPayment is ignored.
						if (!ContinuePaymentService.this.pinVerificationPending) {
							return;
						}
						SSMobileMPOSCoreUtil
								.getInstance()
								.continuePaymentTimer();
						// In simulate mode the data goes to MockDataGenerator, and an SSError from
						// it ends the payment.
						if (CoreInitializer.getCoreConfiguration()
								.SIMULATE_MODE()) {
								try {
									MockDataGenerator.getInstance()
											.submitSignature(data, pinTimeout);
									
								} catch (SSError e) {
									ContinuePaymentService.this.finishPayment(null, e);
								}
						} else {
							ContinuePaymentService.this.onPinEntered(data, pinTimeout);
						}
					}

					@Override
					public void pinVerificationDidFailedWithError(int code) {
						if (!ContinuePaymentService.this.pinVerificationPending) {
							return;
						}

						// The reader's numeric code becomes the error code; for example code 5
						// gives error code "5".
						SSError e = new SSError(
								"SSMobileMPOSCoreErrorDomain",
								SSErrorType.SSErrorTypeApplication, String
										.valueOf(code), null, null, null, null);

						ContinuePaymentService.this.finishPayment(null, e);
					}
				});
	}

	/**
	 * Joins merchant ID, terminal ID and the current time in milliseconds with no separator, with
	 * null IDs counting as empty; for example merchant "M1" and terminal "T9" at 123456 ms give
	 * "M1T9123456".
	 */
	public String buildTransactionId() {
		SSMobileMPOSCoreUserDataHandler userDataSingleton = SSMobileMPOSCoreUserDataHandler
				.getInstance();

		StringBuilder sb = new StringBuilder();

		sb.append(userDataSingleton.getMerchantID() == null ? "" : userDataSingleton.getMerchantID());

		sb.append(userDataSingleton.getTerminalID() == null ? "" : userDataSingleton.getTerminalID());

		sb.append(Calendar.getInstance().getTimeInMillis());

		return sb.toString();
	}

	/**
	 * Same pattern as startPinVerification, but asks the reader for online host CVM and hands the
	 * data to onPinData, which is empty in this class.
	 */
	public void requestOnlineCvm() {
		if (this.listener != null) {
			this.listener.onOnlineCvmRequired();
		}
		this.pinVerificationPending = true;

		ReaderHandler.getInstance().sendOnlineHostAuthenticationCVMRequired(
				new ReaderHandler.ReaderHandlerPinVerificationEvent() {
					@Override
					public void pinVerificationDidReceivedResponse(byte[] data,
							boolean hadTimeout) {

						if (!ContinuePaymentService.this.pinVerificationPending) {
							return;
						}
						SSMobileMPOSCoreUtil
								.getInstance()
								.continuePaymentTimer();
						if (CoreInitializer.getCoreConfiguration().SIMULATE_MODE())
								try {
									MockDataGenerator.getInstance()
											.submitSignature(data, hadTimeout);
								} catch (SSError e) {
									ContinuePaymentService.this.finishPayment(null, e);
								}
						else {
							ContinuePaymentService.this.onPinData(data);
						}
					}

					@Override
					public void pinVerificationDidFailedWithError(int code) {
						if (!ContinuePaymentService.this.pinVerificationPending) {
							return;
						}

						SSError e = new SSError(
								"SSMobileMPOSCoreErrorDomain",
								SSErrorType.SSErrorTypeApplication, String
										.valueOf(code), null, null, null, null);

						ContinuePaymentService.this.finishPayment(null, e);
					}
				});
	}

	/**
	 * The flags are cleared before the calls that can throw, so even when one of them throws an
	 * SSError, which is swallowed, later replies and PIN callbacks are already shut out.
	 */
	public void stopPayment() {
		try {
			this.pinVerificationPending = false;
			this.serviceActive = false;
			this.cancelled = true;

			ReaderHandler.getInstance().processCancelPIN();

			SSMobileMPOSCoreUtil.getInstance().stopAllPaymentTimer();

			CoreInitializer.getServiceHandler().disconnectService();
		} catch (SSError localSSError) {
		}
	}

	/**
	 * Called when the payment timer runs out: code 1001 is reported after everything has been
	 * stopped.
	 */
	public void onPaymentTimeout() {
		// stopPayment runs before finishPayment, which calls it again; the second call only
		// repeats the same shutdown steps.
		stopPayment();
		SSError e = new SSError("SSMobileMPOSCoreErrorDomain",
				SSErrorType.SSErrorTypeApplication, "1001", null, null,
				null, null);
		finishPayment(null, e);
	}

	/**
	 * Ends the payment: stops the service, powers off the reader, then reports either the error or
	 * the result to the listener.
	 */
	public void finishPayment(PaymentDAO r, SSError e) {
		// After a payment timeout, a later error from the service-engine domain is dropped without
		// any shutdown or listener call.
		if ((SSMobileMPOSCoreUtil.getInstance().isPaymentTimeout())
				&& (e != null)
				&& (e.getModule().equals("SSMobileServiceEngineErrorDomain")))

		{
			return;
		}

		stopPayment();

		ReaderHandler.getInstance().powerOff();

		if (e != null) {
			// Codes 9012, 7006 and 7041 count toward falling back to the magnetic stripe before
			// the error is reported.
			if ((e.getCode() != null)
					&& ((e.getCode().equals(String.valueOf("9012")))
							|| (e.getCode().equals(String.valueOf("7006"))) || (e
							.getCode().equals(String.valueOf("7041")))))

			{
				CoreFallBackHandler
						.getInstance()
						.addFallBackToMagneticStripeCounter();
			}

			if (this.listener != null) {
				this.listener.onPaymentResult(null, e);
			}

		} else {
			if (r != null) {
				// Status codes 100, 106, 127 and "2002" leave the fallback counters and the
				// reversal entry untouched, while any other code resets the counters and removes
				// the entry. The code is parsed with Integer.valueOf, so it must be decimal;
				// "0100" parses to 100 and is skipped too, but "2002" is matched only as that
				// exact string.
				if ((r.getAppResult() != null)
						&& (r.getAppResult().getStatus() != null)
						&& (Integer.valueOf(
								r.getAppResult().getStatus().getCode())
								.intValue() != 100)
						&& (Integer.valueOf(
								r.getAppResult().getStatus().getCode())
								.intValue() != 106)
						&& (Integer.valueOf(
								r.getAppResult().getStatus().getCode())
								.intValue() != 127)
						&& (!"2002".equals(r.getAppResult().getStatus()
								.getCode())))

				{
					CoreFallBackHandler
					.getInstance().resetFallBackCounters();

					// Reward point balance inquiries leave both reversal lists unchanged here;
					// refunds remove their entry from the refund list.
					if (!this.rewardPointBalanceInquiry) {
						if (this.refund)
							SSMobileMPOSCoreUtil.getInstance()
									.removeTransactionFromRefundReversal();
						else {
							SSMobileMPOSCoreUtil.getInstance()
									.removeTransactionFromReversal();
						}
					}
				}
			}

			// A null r also reaches the listener, as (null, null).
			if (this.listener != null)
				this.listener.onPaymentResult(r, null);
		}
	}

	/**
	 * Builds the error used when processServiceRequest returns something other than an
	 * EMVTransactionDAO. Its text is String.valueOf of the CoreServiceTask class followed directly
	 * by ctx; for example ctx "respondAPDU" gives "...CoreServiceTaskrespondAPDU error thrown:
	 * Invalid response object".
	 */
	protected SSError newUnexpectedError(String ctx) {
		return new SSError(
				"SSMobileMPOSCore",
				SSErrorType.SSErrorTypeApplication,
				String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR),
				null,
				String.valueOf(new StringBuilder(String.valueOf(CoreServiceTask.class))
						.append(ctx).append(" error thrown: Invalid response object").toString()), 
						null, null);
	}

	/**
	 * Empty here; handlePaymentResponse calls it after storing a transaction request ID.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onSelect(String value) {
	}

	// The base service keeps no shared instance.
	public static ContinuePaymentService getInstance() {
		return null;
	}

	public ContinuePaymentListener getListener() {
		return this.listener;
	}

	public void setPaymentListener(ContinuePaymentListener listener) {
		this.listener = listener;
	}

	/**
	 * Null or empty lists become null for the listener; otherwise the listener gets its own
	 * ArrayList copy of the list.
	 */
	private void notifyAppTerminals(List<AppTerminalDAO> apps) {
		List l;
		if ((apps == null) || (apps.size() <= 0))
			l = null;
		else {
			l = new ArrayList(apps);
		}

		if (this.listener != null)
			this.listener.onMidSelectionRequired(l);
	}

	private void notifyMccsAccounts(List<MCCSAccountDAO> accounts) {
		List l;
		if ((accounts == null) || (accounts.size() <= 0))
			l = null;
		else {
			l = new ArrayList(accounts);
		}

		if (this.listener != null)
			this.listener.onMccsAccountSelectionRequired(l);
	}

	private void notifyGoOnboard() {
		if (this.listener != null)
			this.listener.onGoOnboardProcessing();
	}

	/**
	 * Skips the notification entirely when there is no reward transaction or no listener.
	 */
	private void notifyRewardPoints(
			RewardPointTransactionDAO rewardPointTransaction) {
		if ((rewardPointTransaction == null) || (this.listener == null))
			return;
		this.listener.onRewardPointSelectionRequired(rewardPointTransaction);
	}

	/**
	 * The selection and PIN callbacks below are empty in this class; onPinEntered and onPinData
	 * are reached from the reader events above.
	 */
	@Override
	public void onTerminalSelected(AppTerminalDAO selectedAppTerminal) {
	}

	@Override
	public void onTerminalAndPlanSelected(AppTerminalDAO selectedAppTerminal,
			EppTierDAO eppTier) {
	}

	@Override
	public void onPinEntered(byte[] encryptedPIN, boolean hadTimeout) {
	}

	@Override
	public void onRewardPointSelected(boolean rewardPointSelection) {
	}

	@Override
	public void onMccsAccountSelected(MCCSAccountDAO account) {
	}

	@Override
	public void onPinData(byte[] pinData) {
	}

	@Override
	public void onError(String e) {
	}

	@Override
	public void onStatus(String status) {
	}

	/**
	 * Protected, so instances come only from subclasses or this package.
	 */
	protected ContinuePaymentService() {
	}

	/**
	 * Runs one plain command on the reader; if the status word is not 00 00, the answer goes on to
	 * the server.
	 */
	private void executeApduRequest(APDURequestDAO r) {
		APDUResponseVO rsp = ReaderHandler.getInstance().executeAPDU(r.getCLA()
				.intValue(), r.getINS().intValue(), r.getP1().intValue(), r
				.getP2().intValue(), r.getNc().intValue(), r.getNe().intValue(),
				HexUtil.decode(r.getData()), r.getCAS());

		// A status word of 00 00 is treated as a reader failure
		if ((rsp.getSw1() == 0) && (rsp.getSw2() == 0)) {
			stopPayment();
			SSError e = new SSError("SSMobileMPOSCoreErrorDomain",
					SSErrorType.SSErrorTypeApplication, "9997", null, null,
					null, null);
			finishPayment(null, e);
		} else {
			handleApduResponse(rsp);
		}
	}

	/**
	 * Packs the card answer as hex data plus the two status bytes combined by HexUtil.toInt, adds
	 * the refund, inquiry and pre-auth flags, and sends it as an EMV continue request.
	 */
	private void handleApduResponse(APDUResponseVO r) {
		APDUResponseDAO apduRsDAO = new APDUResponseDAO();
		apduRsDAO.setData(HexUtil.encodeToString(r.getBytes(), true));
		apduRsDAO.setSw1sw2(HexUtil.toInt(r.getSw1(), r.getSw2()));

		EMVTransactionDAO emvTxnDAO = new EMVTransactionDAO();

		emvTxnDAO.setAPDURS(apduRsDAO);

		emvTxnDAO.setRefund(this.refund);

		emvTxnDAO.setRewardPointBalanceInquiry(this.rewardPointBalanceInquiry);

		emvTxnDAO.setPreAuth(this.preAuth);

		// With serviceActive false the answer is dropped and no result reaches the listener.
		if (this.serviceActive)
			try {
				Object resultObject = CoreServiceTask.getInstance()
						.processServiceRequest(
								CoreServiceType.CoreServiceTypeEMVContinuePayment,
								emvTxnDAO, this.serviceContext);

				// The thrown error is caught by the catch below, so a wrong result type ends the
				// payment like any service error.
				if (!(resultObject instanceof EMVTransactionDAO)) {
					throw newUnexpectedError("respondAPDU");
				}

				EMVTransactionDAO cl = (EMVTransactionDAO) resultObject;

				// The next reply is handled inside this call, continuing the nested loop.
				handlePaymentResponse(cl);
			} catch (SSError e) {
				finishPayment(null, e);
			}
	}

	/**
	 * Same round trip as handleApduResponse, but sends the reader's encrypted answer as one hex
	 * string with spaces removed.
	 */
	private void handleCryptoResponse(byte[] bytes) {
		String ersp = HexUtil.encodeToString(bytes, true);

		EMVTransactionDAO emvTxnDAO = new EMVTransactionDAO();

		emvTxnDAO.setAPDURSCryptoString(ersp.replace(" ", ""));
		emvTxnDAO.setRefund(this.refund);
		emvTxnDAO.setRewardPointBalanceInquiry(this.rewardPointBalanceInquiry);

		emvTxnDAO.setPreAuth(this.preAuth);

		if (this.serviceActive)
			try {
				Object resultObject = CoreServiceTask.getInstance()
						.processServiceRequest(
								CoreServiceType.CoreServiceTypeEMVContinuePayment,
								emvTxnDAO, this.serviceContext);

				if (!(resultObject instanceof EMVTransactionDAO)) {
					throw newUnexpectedError("respondAPDUCrypto");
				}

				EMVTransactionDAO cl = (EMVTransactionDAO) resultObject;

				handlePaymentResponse(cl);
			} catch (SSError e) {
				finishPayment(null, e);
			}
	}

	private void executeApduCryptoString(String r) {
		// The flag is cleared before the call so that, if it is set afterwards, it reflects this
		// command; an empty answer then gives 3032 for an encryption error and 9997 otherwise.
		ReaderHandler.getInstance().setIsEncryptionError(false);

		byte[] bytes = ReaderHandler.getInstance().executeAPDUCrypto(r);

		if (CoreInitializer.getCoreConfiguration()
				.ENABLE_PERFORMANCE_ANALYSIS()) {
			if (CoreInitializer.getLogger().isDebugEnabled()) {
				CoreInitializer
						.getLogger()
						.debug("[PerformanceTest] Reader Rsp APDU Elapsed Time (ms) : %.0f",
								new Object[] { SSMobileMPOSCoreUtil
										.getInstance()
										.getLastPerformanceTimeMilis() });
			}

		}

		if ((bytes != null) && (bytes.length > 0))
			handleCryptoResponse(bytes);
		else {
			stopPayment();

			String s = ReaderHandler.getInstance().getIsEncryptionError() ? "3032"
					: "9997";

			SSError e = new SSError("SSMobileMPOSCoreErrorDomain",
					SSErrorType.SSErrorTypeApplication, s, null, null, null,
					null);
			finishPayment(null, e);
		}
	}

	/**
	 * Runs every encrypted command in order and sends all answers together. The first empty answer
	 * ends the payment and discards answers already collected; for example with three commands, a
	 * failure on the second sends nothing.
	 */
	private void executeApduCryptoList(List<APDUCryptoDAO> requestList) {
		SSError e;
		ReaderHandler.getInstance().setIsEncryptionError(false);
		if ((requestList == null) || (requestList.size() <= 0)) {
			stopPayment();

			String s = ReaderHandler.getInstance().getIsEncryptionError() ? "3032"
					: "9997";

			e = new SSError("SSMobileMPOSCoreErrorDomain",
					SSErrorType.SSErrorTypeApplication, s, null, null, null,
					null);
			finishPayment(null, e);
		} else {
			List cryptoRespList = new ArrayList();
			long aidPerfMillis = 0L;
			int aidCounter = 1;

			// aidCounter starts at 1, so the log lines number the commands from 1.
			for (APDUCryptoDAO apduCrypcoDAO : requestList) {
				if (CoreInitializer.getCoreConfiguration()
						.ENABLE_PERFORMANCE_ANALYSIS())
					aidPerfMillis = System.currentTimeMillis();

				byte[] bytes = ReaderHandler.getInstance().executeAPDUCrypto(
						apduCrypcoDAO.getAPDURQCryptoString());

				if (CoreInitializer.getCoreConfiguration()
						.ENABLE_PERFORMANCE_ANALYSIS()) {
					if (CoreInitializer.getLogger()
							.isDebugEnabled()) {
						CoreInitializer
								.getLogger()
								.debug("[PerformanceTest] Reader Rsp (AID %d) Elapsed Time (ms) : %.0f",
										new Object[] {
												Integer.valueOf(aidCounter++),
												Long.valueOf(System
														.currentTimeMillis()
														- aidPerfMillis) });
					}

				}

				if ((bytes != null) && (bytes.length > 0)) {
					// The answer is written back into the same DAO, which then goes into the reply
					// list.
					apduCrypcoDAO.setAPDURSCryptoString(HexUtil
							.encodeToString(bytes, false));
					cryptoRespList.add(apduCrypcoDAO);
				} else {
					stopPayment();

					String s = ReaderHandler.getInstance().getIsEncryptionError() ? "3032"
							: "9997";
					e = new SSError("SSMobileMPOSCoreErrorDomain",
							SSErrorType.SSErrorTypeApplication, s, null, null,
							null, null);
					finishPayment(null, e);
					return;
				}
			}

			if (CoreInitializer.getCoreConfiguration()
					.ENABLE_PERFORMANCE_ANALYSIS()) {
				if (CoreInitializer.getLogger().isDebugEnabled()) {
					CoreInitializer
							.getLogger()
							.debug("[PerformanceTest] Reader Rsp APDU Elapsed Time (ms) : %.0f",
									new Object[] { SSMobileMPOSCoreUtil
											.getInstance()
											.getLastPerformanceTimeMilis() });
				}

			}

			respondWithCryptoList(cryptoRespList);
		}
	}

	/**
	 * Plain counterpart: each command runs in order, and a 00 00 status word on any of them ends
	 * the payment with 9997 before anything is sent.
	 */
	private void executeApduList(List<APDUDAO> r) {
		SSError e;
		if ((r == null) || (r.size() <= 0)) {
			stopPayment();
			e = new SSError("SSMobileMPOSCoreErrorDomain",
					SSErrorType.SSErrorTypeApplication, "9997", null, null,
					null, null);
			finishPayment(null, e);
		} else {
			List apdudaoList = new ArrayList();

			for (APDUDAO apduDAO : r) {
				APDUResponseVO rsp = ReaderHandler.getInstance().executeAPDU(
						apduDAO.getCLA().intValue(),
						apduDAO.getINS().intValue(),
						apduDAO.getP1().intValue(), apduDAO.getP2().intValue(),
						apduDAO.getNc().intValue(), apduDAO.getNe().intValue(),
						HexUtil.decode(apduDAO.getData()),
						apduDAO.getCAS());

				if ((rsp.getSw1() == 0) && (rsp.getSw2() == 0)) {
					stopPayment();
					e = new SSError("SSMobileMPOSCoreErrorDomain",
							SSErrorType.SSErrorTypeApplication, "9997", null,
							null, null, null);
					finishPayment(null, e);
					return;
				}
				// The request data is replaced by the card's answer bytes in hex; only the data is
				// kept, and the status word is not copied onto the DAO.
				apduDAO.setData(HexUtil.encodeToString(rsp.getBytes(), true));
				apdudaoList.add(apduDAO);
			}

			respondWithApduList(apdudaoList);
		}
	}

	/**
	 * Sends the collected encrypted answers as one EMV continue request and feeds the reply back
	 * into handlePaymentResponse.
	 */
	private void respondWithCryptoList(List<APDUCryptoDAO> r) {
		EMVTransactionDAO emvTxnDAO = new EMVTransactionDAO();

		emvTxnDAO.setRefund(this.refund);
		emvTxnDAO.setAPDUCryptoList(r);
		emvTxnDAO.setRewardPointBalanceInquiry(this.rewardPointBalanceInquiry);
		emvTxnDAO.setPreAuth(this.preAuth);

		if (this.serviceActive)
			try {
				Object resultObject = CoreServiceTask.getInstance()
						.processServiceRequest(
								CoreServiceType.CoreServiceTypeEMVContinuePayment,
								emvTxnDAO, this.serviceContext);

				if (!(resultObject instanceof EMVTransactionDAO)) {
					throw newUnexpectedError("respondAPDUCryptoList");
				}

				EMVTransactionDAO cl = (EMVTransactionDAO) resultObject;

				handlePaymentResponse(cl);
			} catch (SSError e) {
				finishPayment(null, e);
			}
	}

	/**
	 * Like the other replies, this one carries the pre-auth flag.
	 */
	private void respondWithApduList(List<APDUDAO> r) {
		EMVTransactionDAO emvTxnDAO = new EMVTransactionDAO();

		emvTxnDAO.setRefund(this.refund);
		emvTxnDAO.setAPDURSList(r);
		emvTxnDAO.setRewardPointBalanceInquiry(this.rewardPointBalanceInquiry);
		emvTxnDAO.setPreAuth(this.preAuth);

		// As in the other respond helpers, nothing is sent while serviceActive is false.
		if (this.serviceActive)
			try {
				Object resultObject = CoreServiceTask.getInstance()
						.processServiceRequest(
								CoreServiceType.CoreServiceTypeEMVContinuePayment,
								emvTxnDAO, this.serviceContext);

				if (!(resultObject instanceof EMVTransactionDAO)) {
					throw newUnexpectedError("respondAPDUList");
				}

				EMVTransactionDAO cl = (EMVTransactionDAO) resultObject;

				handlePaymentResponse(cl);
			} catch (SSError e) {
				finishPayment(null, e);
			}
	}
}

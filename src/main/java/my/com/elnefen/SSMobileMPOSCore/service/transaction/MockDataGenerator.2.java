package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreConstant;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.core.CoreModules;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType.CoreServiceType;
import my.com.elnefen.SSMobileMPOSCore.service.dao.AppTerminalDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CashCouponDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.CashCouponServiceDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.SurchargeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.GetSSOTokenModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LoginModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.others.StatusDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ApplicationResultDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.ConfirmPaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentMagStripeDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.TCUploadDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.emv.PaymentReaderKernelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SettlementDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.CreditCardHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;

/**
 * Mock transaction service handler
 * 
 * @description Simulates transaction service responses with dummy data for login and transaction processes.
 * This is for development and testing purposes only. 
 */
@SuppressWarnings("unused")
public final class MockDataGenerator  {

	private final Gson gson = GsonExtensionUtil.createExtendedGsonBuilderInverseExclusionStrategy();
	
        private int batchNumber=0;
    private CoreServiceType serviceType;
    private int invoiceCounter;
    private TransactionDetailDAO currentTransaction;
    private HashMap<String,TransactionDetailDAO> transactionsById = new HashMap<String,TransactionDetailDAO>();
    private String accountId,bankCode;
    private boolean contactless=false;
    private HashMap<String,SettlementDetailDAO> settlementsById = new HashMap<String,SettlementDetailDAO>();
    private PaymentDAO payment;
    private PaymentReaderKernelDAO readerKernel;
    private PaymentMagStripeDAO magStripePayment;
    private boolean serviceStarted;
	private boolean serviceCompleted;
    private String deviceId;
    private boolean fallbackAllowed=false;
    private TCUploadDAO tcUpload;
    private String sessionKey;
    
    final boolean debugMode;
    final boolean simulateReader;
    final boolean simulateHost;
    
    private int refundCount;
    private double pendingAmount;
    
    private int transactionCount;
    private double settlementAmount;
   private double totalAmount;
    private final String appName;

	/**
	 * Derives the card type id from the PAN prefix and length, or from the
	 * application label when the PAN is masked.
	 */
	private int detectCardType(String cardNo, String applicationLabel) {
		int cardTypeId = CardType.CardTypeUnknown.getId();
		// Only the first two characters are read, so cardNo must be non-empty and at least two
		// characters long or substring throws; applicationLabel must be non-null whenever the PAN
		// starts with '*' or the prefix falls through to the label checks.
		String firstDigit = cardNo.substring(0, 1);
		String prefix = cardNo.substring(0, 2);
		CardType type;
		// A leading '*' means the PAN is masked, so the scheme is taken from the lowercased
		// application label instead of the digits.
		if (firstDigit.equalsIgnoreCase("*")) {
			String label = applicationLabel.toLowerCase();
			// Order matters: "mccs" is tested before "visa", so a label containing both resolves
			// to MCCS.
			if (label.contains("mccs")) {
				type = CardType.CardTypeMccs;
			} else if (!label.contains("visa")) {
				if (label.contains("master")) {
					type = CardType.CardTypeMaster;
				} else if (label.contains("american")) {
					type = CardType.CardTypeAmex;
				} else if (label.contains("jcb")) {
					type = CardType.CardTypeJcb;
				} else if (label.contains("unionpay")) {
					type = CardType.CardTypeUnionPay;
				} else if (label.contains("discover")) {
					type = CardType.CardTypeDiscover;
				} else if (label.contains("mada")) {
					type = CardType.CardTypeMada;
				} else {
					// A masked PAN whose label matches no known scheme keeps the unknown id.
					if (!label.contains("eftpos")) {
						return cardTypeId;
					}
					type = CardType.CardTypeEftpos;
				}
			} else {
				type = CardType.CardTypeVisa;
			}
		} else if (!firstDigit.equalsIgnoreCase("4")) {
			// Prefixes 51 to 55 are Mastercard, and only at 16 digits; any other length returns
			// unknown. Integer.valueOf throws NumberFormatException if the two leading characters
			// are not digits.
			if (Integer.valueOf(prefix).intValue() >= 51 && Integer.valueOf(prefix).intValue() <= 55) {
				if (cardNo.length() != 16) {
					return cardTypeId;
				}
				type = CardType.CardTypeMaster;
			} else if (!prefix.equalsIgnoreCase("34") && !prefix.equalsIgnoreCase("37")) {
				if (prefix.equalsIgnoreCase("35")) {
					if (cardNo.length() != 16) {
						return cardTypeId;
					}
					type = CardType.CardTypeJcb;
				} else if (prefix.equalsIgnoreCase("62")) {
					if (cardNo.length() != 16) {
						return cardTypeId;
					}
					type = CardType.CardTypeUnionPay;
				} else if (prefix.equalsIgnoreCase("60")) {
					if (cardNo.length() != 16) {
						return cardTypeId;
					}
					type = CardType.CardTypeDiscover;
				} else if (applicationLabel.toLowerCase().contains("mada")) {
					type = CardType.CardTypeMada;
				} else {
					if (!applicationLabel.toLowerCase().contains("eftpos")) {
						return cardTypeId;
					}
					type = CardType.CardTypeEftpos;
				}
			} else {
				if (cardNo.length() != 16) {
					return cardTypeId;
				}
				type = CardType.CardTypeAmex;
			}
		} else {
			// Visa accepts 13 or 16 digits; every other length yields unknown.
			if (cardNo.length() != 13 && cardNo.length() != 16) {
				return cardTypeId;
			}
			type = CardType.CardTypeVisa;
		}
		cardTypeId = type.getId();
		return cardTypeId;
	}

	/**
	 * Fixed surcharge table keyed by card type id: each entry carries a flat amount or a
	 * percentage, not both; -1 and the all-null entry for type 10 exercise edge handling in
	 * consumers.
	 */
	private List<SurchargeDAO> buildSurchargeList() {
		SurchargeDAO s1 = new SurchargeDAO();
		 s1.setCardType(0);
		 s1.setSurchargeAmount("2.0");
		 s1.setSurchargePercentage("0");

		 SurchargeDAO s2 = new SurchargeDAO();
		 s2.setCardType(1);
		 s2.setSurchargeAmount("4.0");
		 s2.setSurchargePercentage("0");

		 SurchargeDAO s3 = new SurchargeDAO();
		 s3.setCardType(2);
		 s3.setSurchargeAmount("0");
		 s3.setSurchargePercentage("2.5");

		 SurchargeDAO s4 = new SurchargeDAO();
		 s4.setCardType(30);
		 s4.setSurchargeAmount("0");
		 s4.setSurchargePercentage("4.0");

		 SurchargeDAO s5 = new SurchargeDAO();
		 s5.setCardType(-1);
		 s5.setSurchargeAmount("3.0");
		 s5.setSurchargePercentage("0");

		 SurchargeDAO s6 = new SurchargeDAO();
		 s6.setCardType(10);
		 s6.setSurchargeAmount(null);
		 s6.setSurchargePercentage(null);

		List<SurchargeDAO> surcharges = new ArrayList<SurchargeDAO>();
		 surcharges.add(s1);
		 surcharges.add(s2);
		 surcharges.add(s3);
		 surcharges.add(s4);
		 surcharges.add(s5);
		 surcharges.add(s6);
		
		return surcharges;
	}

	private Object toCashCouponRequest(Object requestObject) {
		CashCouponServiceDAO createCC = (CashCouponServiceDAO) requestObject;

		CashCouponServiceDAO target = new CashCouponServiceDAO();
		CashCouponDAO createCCModels = new CashCouponDAO();

		target.setServiceName(createCC.getServiceName());
		target.setReaderSerialNo(createCC.getReaderSerialNo());
		target.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue());
		target.setSessionKey(sessionKey);
		createCCModels.setAmount(createCC.getCashCouponDAO().getAmount());
		createCCModels.setCurrencyCode(createCC.getCashCouponDAO().getCurrencyCode());
		createCCModels.setPartnerCode(createCC.getCashCouponDAO().getPartnerCode());
		createCCModels.setPhone(createCC.getCashCouponDAO().getPhone());
		createCCModels.setTerminalAccountId(createCC.getCashCouponDAO().getTerminalAccountId());
		target.setCashCouponDAO(createCCModels);

		return target;
	}

	private Object toLoginModel(Object requestObject) {
		return buildLoginModel((LoginModelDAO) requestObject);
	}
	
	/**
	 * Builds a complete login response from the request credentials, with fixed terminal,
	 * merchant, country and contact values so the app can proceed as if a host had answered.
	 */
	private LoginModelDAO buildLoginModel(LoginModelDAO requestObject) {
		LoginModelDAO target = new LoginModelDAO();
		
		target.setUserID(requestObject.getUserID());
		target.setUserPIN(requestObject.getUserPIN());
		target.setLoginMode(20);
		target.setApplicationList(buildApplicationList());
		target.setParameterList(buildParameterList());
		target.setPaymentSettingsList(buildPaymentSettingsList());
		target.setQuickAmountList(buildQuickAmountList());
		target.setRecurringMidList(buildRecurringMidList());
		target.setSerialNoList(buildSerialNoList());
		target.setFeatureList(buildFeatureList());
		target.setNotificationToken(requestObject.getNotificationToken());
		target.setPaymentMethodList(buildPaymentMethodList());
		target.setSupportedDeviceList(buildSupportedDeviceList());
		target.setSupportedCardSchemes("");
		target.setTID("12345600");
		target.setMID("1000005452123525");
		target.setFirstTimeLogin(true);
		target.setSurchargeSettingList(buildSurchargeList());
		target.setCountryCode("MY");
		target.setCurrencyCodeList(buildCurrencyCodeList());
		target.setMobileNo("0123456789");
		target.setEmail("merchant@mail.example");
		
		return target;
	}

	/**
	 * Clears the per-payment state so the next payment does not see leftover reader or magstripe
	 * data or a stale contactless flag.
	 */
	private void resetPaymentState() {
		payment = null;
		readerKernel = null;
		magStripePayment = null;
		contactless = false;
	}

	/**
	 * Approves a magstripe payment with simulated host data and records it as the current transaction.
	 */
	private ApplicationResultDAO approveMagStripePayment(PaymentMagStripeDAO request, PaymentMagStripeDAO response) {
		String magstripeData = request.getMagstripeData();
		CreditCardInfoVO cardInfo = CreditCardHandler.getInstance().parseMagStripeData(magstripeData);
		ApplicationResultDAO result = new ApplicationResultDAO();
		result.setStatus(new StatusDAO());
		StatusDAO status = result.getStatus();
		// 100 is used as the approved code both in the result status and, unless overridden below,
		// as the stored transaction status.
		int transactionStatus = 100;
		status.setCode(String.valueOf(100));
		result.getStatus().setMessage("Approved");
		result.setAmountAuthorized(request.getAmount());
		result.setAmountTip(request.getAmountTip());
		result.setAmountSurcharge(request.getAmountSurcharge());
		result.setAmountCashOut(request.getAmountCashOut());
		Locale locale = Locale.ENGLISH;
		// Invoice and trace numbers both come from invoiceCounter and are zero-padded to six
		// digits, e.g. 42 becomes "000042".
		result.setInvoiceNumber(String.format(locale, "%06d", Integer.valueOf(invoiceCounter)));
		result.setAuthCode(String.format(locale, "%06d",
				Integer.valueOf((int) (Math.random() * Math.pow(2.0, 32.0) % 999999.0 + 1.0))));
		result.setTraceNo(String.format(locale, "%06d", Integer.valueOf(invoiceCounter)));
		// Bizcard payments skip the signature step; all others require one.
		result.setSignRequired(!request.isBizcardPayment());
		if (cardInfo != null) {
			result.setPan(StringFormatUtil.formatCardNo(cardInfo.getPrimaryAcctNo(), 0, 4, '*'));
			result.setCustomPan(StringFormatUtil.formatCardNo(cardInfo.getPrimaryAcctNo(), 6, 4, '*'));
			result.setCardHolderName(cardInfo.getCardHolderName());
			result.setApplicationLabel(cardInfo.getApplicationLabel());
			result.setCardType(Integer.valueOf(cardInfo.getCardType()));
			if (result.getApplicationLabel() == null) {
				result.setApplicationLabel(CardType.fromId(result.getCardType()).getName());
			}
		} else {
			result.setPan("************6014");
			result.setCustomPan("492159******6014");
			result.setCardHolderName("Jordan Sample");
			result.setApplicationLabel("Visa");
			result.setCardType(0);
		}
		// The UnionPay flag overrides whatever card type was parsed or defaulted.
		if (request.isUnionPay()) {
			result.setCardType(7);
		}
		Object[] formatArgs = new Object[3];
		String dateStr = new SimpleDateFormat("ddMMyy", locale).format(new Date());
		formatArgs[0] = SSMobileMPOSCoreUserDataHandler.getInstance().getTerminalID();
		formatArgs[1] = dateStr;
		formatArgs[2] = invoiceCounter;
		// Request id is terminal id + ddMMyy date + six-digit invoice, e.g. "12345600" + "010124"
		// + "000042"; it doubles as the transaction id.
		response.setTransactionRequestID(String.format(locale, "%s%s%06d", formatArgs));
		response.setTransactionID(response.getTransactionRequestID());
		// Balance checks produce a result but are never recorded and do not advance the invoice
		// counter.
		if (serviceType != CoreServiceType.CoreServiceTypeCheckBalance) {
			TransactionDetailDAO transactionDetail = new TransactionDetailDAO();
			if (serviceType == CoreServiceType.CoreServiceTypeRefund) {
				// Refunds are stored with status 106, pre-auths with 122 and the preAuth flag, all
				// others with 100; the confirm step later relies on 106 to count refunds
				// separately.
				transactionStatus = 106;
				transactionDetail.setTransactionStatus(transactionStatus);
			} else if (request.isPreAuth()) {
				transactionDetail.setTransactionStatus(122);
				transactionDetail.setPreAuth(true);
			} else {
				transactionDetail.setTransactionStatus(transactionStatus);
			}
			transactionDetail.setAmountAuthorized(result.getAmountAuthorized());
			transactionDetail.setAmountTip(result.getAmountTip());
			transactionDetail.setAmountSurcharge(result.getAmountSurcharge());
			transactionDetail.setAmountCashOutFee(result.getAmountCashOutFee());
			transactionDetail.setAmountCashOut(result.getAmountCashOut());
			transactionDetail.setApplicationLabel(result.getApplicationLabel());
			transactionDetail.setMaskedPAN(result.getPan());
			transactionDetail.setCustomMaskedPAN(result.getCustomPan());
			transactionDetail.setCardType(String.valueOf(result.getCardType()));
			transactionDetail.setCardHolderName(result.getCardHolderName());
			transactionDetail.setTransactionDate(new SimpleDateFormat(CoreModules.getConfig()
					.DATETIME_FORMAT(), locale).format(new Date()));
			transactionDetail.setTransactionTime(new SimpleDateFormat("hh:mm:ss a", locale).format(new Date()));
			transactionDetail.setTransactionDateTimeMilis(String.valueOf(System.currentTimeMillis()));
			transactionDetail.setTransactionID(response.getTransactionRequestID());
			transactionDetail.setInvoiceNumber(result.getInvoiceNumber());
			transactionDetail.setApprovalCode(result.getAuthCode());
			transactionDetail.setBatchNo(String.format(locale, "%06d", Integer.valueOf(batchNumber)));
			transactionDetail.setTraceNo(result.getTraceNo());
			AppTerminalDAO application = new AppTerminalDAO();
			application.setMerchantID("0909000093");
			application.setTerminalID("00000001");
			transactionDetail.setApplication(application);
			// Bizcard payments are recorded as card type "6" regardless of the detected card.
			if (request.isBizcardPayment()) {
				transactionDetail.setCardType("6");
				transactionDetail.setBizcardPaymentDueDate(request.getPaymentDueDate());
				transactionDetail.setBizcardInvoiceNumber(request.getInvoiceNumber());
			}
			if (response.getReferenceNo() != null && response.getReferenceNo().length() > 0) {
				transactionDetail.setReferenceNo(response.getReferenceNo());
			}
			// The new record becomes the current transaction, which buildConfirmPaymentRequest
			// then reads; the counter advances only after the record is built so invoice, trace
			// and request id share one value.
			currentTransaction = transactionDetail;
			invoiceCounter++;
		}
		return result;
	}

    private Object toAdminLoginModel(Object requestObject) {
		LoginModelDAO  user = (LoginModelDAO)requestObject;
		LoginModelDAO target = new LoginModelDAO();
		
		target.setAdminUserID(user.getAdminUserID());
		target.setLoginMode(99);
		
		return target;
	}

	/**
	 * Builds the generic unexpected-error SSError used when a request object is of the wrong type;
	 * the message combines the task class, the request class name and a fixed reason.
	 */
	private SSError unexpectedRequestError(String requestClassName) {
        String errorReason = " error thrown: Invalid request object";

        String errorMessage = String.valueOf(CoreServiceTask.class) + requestClassName + errorReason;

        return (new SSError("SSMobileMPOSCore", SSErrorType.SSErrorTypeApplication,
                String.valueOf(SSMobileMPOSCoreConstant.SSMOBILEMPOSCORE_SERVICE_ERRCD_MOBILE_UNEXPECTED_ERROR), null,
                errorMessage, null, null));
    }

    private Object toChangePinModel(Object requestObject) {
	    	LoginModelDAO  user = ((LoginModelDAO)requestObject);
	    	LoginModelDAO target = new LoginModelDAO();
	    	
	    	target.setUserID(user.getUserID());
	    	target.setUserPIN(user.getUserPIN());
	    	target.setNewPIN(user.getNewPIN());
	    	target.setActivationCode(user.getActivationCode());
	    	
	    	return target;
	    }

	private void storeSsoToken(GetSSOTokenModelDAO ssoTokenModel) {
		String ssoToken = ssoTokenModel.getUserID() + "|" + ssoTokenModel.getSsoToken();
		SSMobileMPOSCoreUserDataHandler.getInstance().setSSOToken(ssoToken);
		CoreModules.getLogger().debug("SSO", "SSO token stored");
	}
    
    private Object toActivationModel(Object requestObject) {
		LoginModelDAO  user = ((LoginModelDAO)requestObject);
		LoginModelDAO target = new LoginModelDAO();
		
		target.setUserID(user.getUserID());
		target.setUserPIN(user.getUserPIN());
    	target.setNewPIN(user.getNewPIN());
    	target.setActivationCode(user.getActivationCode());
    	
    	return target;
	}

	/**
	 * Runs PIN entry on the reader and forwards the PIN block; failures and any SSError from
	 * submitPinBlock are ignored, so the flow only continues on success.
	 */
	private void verifyPin(PinVerificationVO pinVerificationVO) {
		ReaderHandler.getInstance().processDoPinVerification(pinVerificationVO, true,
				new ReaderHandler.ReaderHandlerPinVerificationEvent() {
					@Override
					public void pinVerificationDidFailedWithError(int errorCode) {
					}

					@Override
					public void pinVerificationDidReceivedResponse(byte[] pinBlock, boolean offlinePin) {
						try {
							MockDataGenerator.this.submitPinBlock(pinBlock, offlinePin);
						} catch (SSError e) {
						}
					}
				});
	}
    
    private Object toUserCredentialsModel(Object requestObject) {	   
	    	LoginModelDAO  user = ((LoginModelDAO)requestObject);	    	
	    	LoginModelDAO target = new LoginModelDAO();
	    	
	    	target.setUserID(user.getUserID());
	    	target.setUserPIN(user.getUserPIN());
	    	
	    	return target;
	    }

	private Object getTcUpload(Object requestObject) {
		return tcUpload;
	}

    private Object emptyResponse() {
    	return "";
    }
	
	////////////////Core helper/////////////////////////////////////////////////////////////
	private Object buildConfirmPaymentRequest(Object requestObject) {
		ConfirmPaymentDAO request = (ConfirmPaymentDAO) requestObject;
		ConfirmPaymentDAO target = new ConfirmPaymentDAO();
		target.setUserID(request.getUserID());
		target.setUdid(request.getUdid());
		target.setServiceName(request.getServiceName());
		target.setReaderSerialNo(request.getReaderSerialNo());
		target.setReaderType(request.getReaderType());
		target.setSessionKey(sessionKey);
		// The MD5 hash is computed before the device, location and transaction fields are set, so
		// it covers only the fields copied above it.
		target.setMD5Hash(SSMobileMPOSCoreUtil.getInstance().generateMD5(target));
		target.setDevice(request.getDevice());
        target.setTransactionRequestID(request.getTransactionRequestID());
        target.setItemDesc(request.getItemDesc());
        target.setLongitude(request.getLongitude());
        target.setLatitude(request.getLatitude());
        target.setAltitude(request.getAltitude());
        target.setReceiptURL("https://receipts.example");
        target.setTransactionID(request.getTransactionRequestID());
        // currentTransaction is dereferenced here and just below, so a payment must have been
        // approved first; the later null check does not protect these lines.
        currentTransaction.setReceiptUrl(target.getReceiptURL());
        
        TransactionDetailDAO td = new TransactionDetailDAO();
        td.setTransactionID(request.getTransactionRequestID());
        target.setTransactionDetail(td);
        
        // For a void, the original record is looked up by the current transaction id: a pending
        // refund (106) becomes 107, anything else becomes voided (102), loses void permission and
        // is subtracted from the totals and count.
        if (currentTransaction.getPaymentModeId().equals(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment.getModeId())) {
        	TransactionDetailDAO transactionDetail1 = transactionsById.get(currentTransaction.getTransactionID());
			//emulate void
        	if(transactionDetail1 != null) {
        		if (transactionDetail1.getTransactionStatus() == 106) {
        			transactionDetail1.setTransactionStatus(107);
				}
        		else {
        			transactionDetail1.setTransactionStatus(102);       
        			transactionDetail1.setVoidAllowed(false);
        			totalAmount -= Double.parseDouble(transactionDetail1.getAmountAuthorized());
    				transactionCount--;
    				settlementAmount -= Double.parseDouble(transactionDetail1.getAmountAuthorized());
        		}
       
        		transactionsById.put(currentTransaction.getTransactionID(), transactionDetail1);
        	}
        }
        // Non-void payments are stored under the request id; refunds add to pendingAmount and
        // refundCount, while ordinary sales add to totals and count. Pre-auths are stored but not
        // counted toward settlement.
        if(currentTransaction != null && !currentTransaction.getPaymentModeId().equals(SSMobileCoreEnumType.PaymentModeType.PaymentModeTypeCardVoidPayment.getModeId())) { 
        currentTransaction.setItemDescription(StringCodecUtil.decodeEscapeHTML(target.getItemDesc()));
        transactionsById.put(target.getTransactionRequestID(), currentTransaction);
        if(currentTransaction.getTransactionStatus() == 106 ){
        	pendingAmount += Double.parseDouble(currentTransaction.getAmountAuthorized());
        	refundCount++;
        }
        else {
        	if(!currentTransaction.isPreAuth()) {
        	totalAmount += Double.parseDouble(currentTransaction.getAmountAuthorized());
    		transactionCount++;
    		settlementAmount += Double.parseDouble(currentTransaction.getAmountAuthorized());
        	}
    		}
        }
     // TC upload request
		tcUpload = new TCUploadDAO();
		tcUpload.setUserID(target.getUserID());
		tcUpload.setUdid(target.getUdid());
		tcUpload.setServiceName("TC_ADVICE");
		tcUpload.setReaderSerialNo(target.getReaderSerialNo());
		tcUpload.setReaderType(target.getReaderType());
		tcUpload.setSessionKey(this.sessionKey);
		tcUpload.setMD5Hash(target.getMD5Hash());
		tcUpload.setTransactionRequestID(target.getTransactionRequestID());
		
		CoreApplicationVO.getInstance().setTransactionDidConfirmPayment(true);
		
		try {
			// Short pause to mimic host latency; an interruption is swallowed and the result is
			// still returned.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			
		}
		return target;
	}
}

/*
 * Holds the result of a payment on a card application, returned to callers through getters only.
 * It covers amounts, card and EMV data, receipt details, host and terminal identifiers, a nested
 * reward point transaction and a StatusDAO. Every field except amount is tagged
 * GsonExclusionDeserializer. The class extends nothing, so it has only the implicit no-argument
 * constructor: each String and object field starts null, cardType starts at 0 and both booleans
 * start false until their setters run.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileMPOSCore.service.dao.others.StatusDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * Stands alone, unlike the request DAOs beside it that extend ServiceDAO or PaymentDAO, so it
 * inherits no shared fields or init logic.
 */
public class ApplicationResultDAO
{
    /**
     * The only field without GsonExclusionDeserializer; a parser that acts on that tag treats
     * amount apart from every other field in this class.
     */
    private String                   amount;
    
    @GsonExclusionDeserializer
    private String acquirerID;

    @GsonExclusionDeserializer
    private String           AIDICC;

    /**
     * All amount fields are Strings, so no rounding, currency or format rule is applied here; a
     * value such as "10.50" is returned exactly as it was set.
     */
    @GsonExclusionDeserializer
    private String           amountAuthorized;

    @GsonExclusionDeserializer
    private String           amountCashOut;

    @GsonExclusionDeserializer
    private String           amountCashOutFee;

    @GsonExclusionDeserializer
    private String           amountSurcharge;

    @GsonExclusionDeserializer
    private String           amountTip;

    @GsonExclusionDeserializer
    private String           applicationCryptogram;

    @GsonExclusionDeserializer
    private String           applicationLabel;

    @GsonExclusionDeserializer
    private String           authCode;

    @GsonExclusionDeserializer
    private String           batchNumber;

    @GsonExclusionDeserializer
    private String           cardExpiry;

    @GsonExclusionDeserializer
    private String           cardHolderName;

    /**
     * A primitive int, so an unset card type reads as 0 rather than null, and callers cannot tell
     * "not set" from a real 0.
     */
    @GsonExclusionDeserializer
    private int cardType;

    @GsonExclusionDeserializer
    private String           contactlessCVMType;

    @GsonExclusionDeserializer
    private String           customPan;

    @GsonExclusionDeserializer
    private String           hostRefNo;
    
    @GsonExclusionDeserializer
    private String           installmentInfo;

    @GsonExclusionDeserializer
    private String           invoiceNumber;
    
    /**
     * Primitive booleans, so an unset flag reads as false, never null.
     */
    @GsonExclusionDeserializer
    private boolean            isSendReceipt;

    @GsonExclusionDeserializer
    private boolean            isSignRequired;

    @GsonExclusionDeserializer
    private String           merchantCategoryCode;

    @GsonExclusionDeserializer
    private String           merchantIdentifier;

    @GsonExclusionDeserializer
    private String           pan;
    
    /**
     * Spelled RREFNo; its accessors keep that casing as getRREFNo and setRREFNo.
     */
    @GsonExclusionDeserializer
    private String           RREFNo;

    @GsonExclusionDeserializer
    private String           receiptDate;
    @GsonExclusionDeserializer
    private String           receiptNumber;

    @GsonExclusionDeserializer
    private String           receiptTime;

    @GsonExclusionDeserializer
    private String           receiptUrl;
    
    @GsonExclusionDeserializer
    private String           referenceNumber;
    
    /**
     * Nested object; it stays null unless setRewardPointTransaction is called, so callers should
     * check before reading into it.
     */
    @GsonExclusionDeserializer
    private RewardPointTransactionDAO rewardPointTransaction;
 
    @GsonExclusionDeserializer
    private String           stan;
    
    /**
     * Status of the result as a StatusDAO object; it is null until set, so read it only after a
     * null check.
     */
    @GsonExclusionDeserializer
    private StatusDAO             status;
    
    @GsonExclusionDeserializer
    private String           terminalIdentifier;
    
    @GsonExclusionDeserializer
    private String           terminalVerificationResults;
    
    @GsonExclusionDeserializer
    private String           tncUrl;
    
    @GsonExclusionDeserializer
    private String           traceNo;

    @GsonExclusionDeserializer
    private String           transactionCert;
    
    @GsonExclusionDeserializer
    private String           transactionID;
    /**
     * The field is named transactionRequestNo, but its accessors are getTransactionRequestID and
     * setTransactionRequestID. Renaming the field changes the name seen by anything that reads
     * fields by reflection, but not the accessor names.
     */
    @GsonExclusionDeserializer
    private String           transactionRequestNo;

    @GsonExclusionDeserializer
    private String           transactionStatusInfo;

    @GsonExclusionDeserializer
    private String           transactionUTCDate;

    public String getAcquirerID()
    {
        return acquirerID;
    }

    /**
     * Reads the AIDICC field; the getter uses the mixed-case name AidICC.
     */
    public String getAidICC()
    {
        return AIDICC;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getAmountAuthorized()
    {
        return amountAuthorized;
    }

    public String getAmountCashOut()
    {
        return amountCashOut;
    }

    public String getAmountCashOutFee()
    {
        return amountCashOutFee;
    }

    public String getAmountSurcharge()
    {
        return amountSurcharge;
    }

    public String getAmountTip()
    {
        return amountTip;
    }

    public String getApplicationCryptogram()
    {
        return applicationCryptogram;
    }

    public String getApplicationLabel()
    {
        return applicationLabel;
    }

    public String getAuthCode()
    {
        return authCode;
    }

    public String getBatchNumber()
    {
        return batchNumber;
    }

    public String getCardExpiry()
    {
        return cardExpiry;
    }

    public String getCardHolderName()
    {
        return cardHolderName;
    }

    /**
     * Returns 0 when setCardType was never called.
     */
    public int getCardType()
    {
        return cardType;
    }

    /**
     * Reads the field contactlessCVMType through an accessor spelled with lowercase "Cvm".
     */
    public String getContactlessCvmType()
    {
        return contactlessCVMType;
    }

    public String getCustomPan()
    {
        return customPan;
    }

    public String getHostRefNo()
    {
        return hostRefNo;
    }

    public String getInstallmentInfo()
    {
        return installmentInfo;
    }

    public String getInvoiceNumber()
    {
        return invoiceNumber;
    }

    /**
     * Uses the getIs prefix, while the sign flag below uses the plain is prefix; the two boolean
     * getters are named in different styles.
     */
    public boolean getIsSendReceipt()
    {
        return isSendReceipt;
    }

    public String getMerchantCategoryCode()
    {
        return merchantCategoryCode;
    }

    public String getMerchantIdentifier()
    {
        return merchantIdentifier;
    }

    public String getPan()
    {
        return pan;
    }

    public String getRREFNo()
    {
        return RREFNo;
    }

    public String getReceiptDate()
    {
        return receiptDate;
    }

    public String getReceiptNumber()
    {
        return receiptNumber;
    }

    public String getReceiptTime()
    {
        return receiptTime;
    }

    public String getReceiptUrl()
    {
        return receiptUrl;
    }

    public String getReferenceNumber()
    {
        return referenceNumber;
    }

    public RewardPointTransactionDAO getRewardPointTransaction()
    {
        return rewardPointTransaction;
    }

    public String getStan()
    {
        return stan;
    }

    /**
     * Returns the StatusDAO object itself, so changes a caller makes to it show up in this result
     * too.
     */
    public StatusDAO getStatus()
    {
        return status;
    }

    public String getTerminalIdentifier()
    {
        return terminalIdentifier;
    }

    public String getTerminalVerificationResults()
    {
        return terminalVerificationResults;
    }

    public String getTncUrl()
    {
        return tncUrl;
    }

    public String getTraceNo()
    {
        return traceNo;
    }

    public String getTransactionCert()
    {
        return transactionCert;
    }

    public String getTransactionID()
    {
        return transactionID;
    }

    /**
     * Returns transactionRequestNo; no field named transactionRequestID exists in this class.
     */
    public String getTransactionRequestID()
    {
        return transactionRequestNo;
    }

    public String getTransactionStatusInfo()
    {
        return transactionStatusInfo;
    }

    public String getTransactionUTCDate()
    {
        return transactionUTCDate;
    }

    /**
     * Reads isSignRequired; it pairs with setSignRequired, not setIsSignRequired.
     */
    public boolean isSignRequired()
    {
        return isSignRequired;
    }

    

	public void setAcquirerID(String acquirerID)
	{
		this.acquirerID = acquirerID;
	}

	/**
	 * Writes the AIDICC field; the argument's lowercase name is why the assignment uses "this.".
	 */
	public void setAidICC(String aidICC)
	{
		this.AIDICC = aidICC;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setAmountAuthorized(String amountAuthorized)
	{
		this.amountAuthorized = amountAuthorized;
	}

	public void setAmountCashOut(String amountCashOut)
	{
		this.amountCashOut = amountCashOut;
	}

	public void setAmountCashOutFee(String amountCashOutFee)
	{
		this.amountCashOutFee = amountCashOutFee;
	}

	public void setAmountSurcharge(String amountSurcharge)
	{
		this.amountSurcharge = amountSurcharge;
	}

	public void setAmountTip(String amountTip)
	{
		this.amountTip = amountTip;
	}

	public void setApplicationCryptogram(String applicationCryptogram)
	{
		this.applicationCryptogram = applicationCryptogram;
	}

	public void setApplicationLabel(String applicationLabel)
	{
		this.applicationLabel = applicationLabel;
	}

	public void setAuthCode(String authCode)
	{
		this.authCode = authCode;
	}

	public void setBatchNumber(String batchNumber)
	{
		this.batchNumber = batchNumber;
	}

	public void setCardExpiry(String cardExpiry)
	{
		this.cardExpiry = cardExpiry;
	}

	public void setCardHolderName(String cardHolderName)
	{
		this.cardHolderName = cardHolderName;
	}

	/**
	 * No range check: any int is stored as given.
	 */
	public void setCardType(int cardType)
	{
		this.cardType = cardType;
	}

	public void setContactlessCvmType(String contactlessCvmType)
	{
		this.contactlessCVMType = contactlessCvmType;
	}

	public void setCustomPan(String customPan)
	{
		this.customPan = customPan;
	}

	public void setHostRefNo(String hostRefNo)
	{
		this.hostRefNo = hostRefNo;
	}

	public void setInstallmentInfo(String installmentInfo)
	{
		this.installmentInfo = installmentInfo;
	}

	public void setInvoiceNumber(String invoiceNumber)
	{
		this.invoiceNumber = invoiceNumber;
	}

	/**
	 * The setter name keeps the Is prefix, matching getIsSendReceipt.
	 */
	public void setIsSendReceipt(boolean isSendReceipt)
	{
		this.isSendReceipt = isSendReceipt;
	}

	


	public void setMerchantCategoryCode(String merchantCategoryCode)
	{
		this.merchantCategoryCode = merchantCategoryCode;
	}

	public void setMerchantIdentifier(String merchantIdentifier)
	{
		this.merchantIdentifier = merchantIdentifier;
	}

	public void setPan(String pan)
	{
		this.pan = pan;
	}

	/**
	 * The parameter rREFNo differs only in case from the field RREFNo.
	 */
	public void setRREFNo(String rREFNo)
	{
		this.RREFNo = rREFNo;
	}

	public void setReceiptDate(String receiptDate)
	{
		this.receiptDate = receiptDate;
	}

	public void setReceiptNumber(String receiptNumber)
	{
		this.receiptNumber = receiptNumber;
	}

	public void setReceiptTime(String receiptTime)
	{
		this.receiptTime = receiptTime;
	}

	public void setReceiptUrl(String receiptUrl)
	{
		this.receiptUrl = receiptUrl;
	}

	public void setReferenceNumber(String referenceNumber)
	{
		this.referenceNumber = referenceNumber;
	}

	/**
	 * Stores the given object itself; a null argument clears any earlier reward point data.
	 */
	public void setRewardPointTransaction(RewardPointTransactionDAO rewardPointTransaction)
	{
		this.rewardPointTransaction = rewardPointTransaction;
	}

	/**
	 * The setter drops the Is prefix, pairing with isSignRequired().
	 */
	public void setSignRequired(boolean isSignRequired)
	{
		this.isSignRequired = isSignRequired;
	}

	public void setStan(String stan)
	{
		this.stan = stan;
	}

	/**
	 * Stores the given StatusDAO object itself, so later changes to that object show in this
	 * result.
	 */
	public void setStatus(StatusDAO status)
	{
		this.status = status;
	}

	public void setTerminalIdentifier(String terminalIdentifier)
	{
		this.terminalIdentifier = terminalIdentifier;
	}

	public void setTerminalVerificationResults(String terminalVerificationResults)
	{
		this.terminalVerificationResults = terminalVerificationResults;
	}

	public void setTncUrl(String tncUrl)
	{
		this.tncUrl = tncUrl;
	}

	public void setTraceNo(String traceNo)
	{
		this.traceNo = traceNo;
	}

	public void setTransactionCert(String transactionCert)
	{
		this.transactionCert = transactionCert;
	}

	public void setTransactionID(String transactionID)
	{
		this.transactionID = transactionID;
	}

	/**
	 * Writes transactionRequestNo; the method name says RequestID but the field keeps the No
	 * suffix.
	 */
	public void setTransactionRequestID(String transactionRequestNo)
	{
		this.transactionRequestNo = transactionRequestNo;
	}

	public void setTransactionStatusInfo(String transactionStatusInfo)
	{
		this.transactionStatusInfo = transactionStatusInfo;
	}

	public void setTransactionUTCDate(String transactionUTCDate)
	{
		this.transactionUTCDate = transactionUTCDate;
	}

}

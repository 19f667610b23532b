package my.com.elnefen.SSMobileMPOSCore.service.dao;

import android.content.pm.PackageManager;
import android.os.Build;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 *  @class CoreServiceDAO
 *   
 *  @brief Concrete DAO class dealing with the global Service request parameters.
 * 
 *  This class is the root Service DAO in the mPOS Core Engine hierarchy of Service DAOs. 
 *  The mPOS Service Engine compiles mPOS Service request parameters kept in the Service Engine
 *  context to a CoreServiceDAO Java object which is to be encoded in Json string and sent to mPOS Core
 *  web services. Each mPOS Core web service has its respective Service DAO which extends this CoreServiceDAO.
 *       
 *  @see BaseServiceDAO
 *  
 */

public class CoreServiceDAO 
	extends 
				BaseServiceDAO 
{
	
	/**
	 * Every header field above tokenL2 carries the serializer exclusion annotation. tokenL2 is the
	 * only field in this class without it.
	 */
	@GsonExclusionSerializer
	private int								applicationIdentifier;
	@GsonExclusionSerializer
	private String 							bundleID;
	@GsonExclusionSerializer
	private boolean 						isSDK;
	@GsonExclusionSerializer
	private boolean 						isSSO;
	@GsonExclusionSerializer
	private int 							readerType;
	@GsonExclusionSerializer
	private String 							salesReversalTrxID;
	@GsonExclusionSerializer
	private String 							voidReversalTrxID;
	@GsonExclusionSerializer
	private String 							refundReversalTrxID;
	@GsonExclusionSerializer
	private String 							refundVoidReversalTrxID;
	@GsonExclusionSerializer
	private String 							salesCompletionReversalTrxID;
	@GsonExclusionSerializer
	private String 							tcUploadTrxID;
	@GsonExclusionSerializer
	private boolean 						isThirdPartyIntegration;
	@GsonExclusionSerializer
	private String 							thirdPartyBundleID;
	@GsonExclusionSerializer
	private String 							thirdPartyURLScheme;
	
	private String							tokenL2;

    /**
     *  @brief Retrieves device Application application identifier.
     *
     *  @return Integer info about device application.
     */

    public int getApplicationIdentifier()
	{
		return 	
				this.applicationIdentifier;
	}

    /**
     *  @brief Retrieves device bundle Identifier.
     *
     *  @return String info about device bundle identifier.
     */

    public String getBundleID()
	{
		return 
				this.bundleID;
	}

	/**
	 * @brief Returns the associated Card Reader Type.
	 * @return Card Reader Type is returned.
	 */

	public int getReaderType()
	{
		return 
				this.readerType;
	}

    /**
     * @brief Retrieves Refund reversal transaction Identifier.
     *
     * @return  Refund reversal transaction Identifier.
     */

    public String getRefundReversalTrxID()
	{
		return 
				this.refundReversalTrxID;
	}

    /**
     * @brief Retrieves Sale Completion reversal transaction Identifier.
     *
     * @return  Sale Completion reversal transaction Identifier.
     */

    public String getSalesCompletionReversalTrxID()
	{
		return 
				this.salesCompletionReversalTrxID;
	}

    /**
     * @brief Retrieves Sale reversal transaction Identifier.
     *
     * @return  Sale reversal transaction Identifier.
     */

    public String getSalesReversalTrxID()
	{
		return 
				this.salesReversalTrxID;
	}

	/**
	 * @brief Returns Transaction ID of the TC Upload performed.
	 * @return Transaction ID of the TC Upload performed is returned.
	 */

	public String getTcUploadTrxID()
	{
		return 
				this.tcUploadTrxID;
	}

	/**
	 * @brief Returns associated third party bundle ID.
	 * @return Third party bundle ID.
	 */

	public String getThirdPartyBundleID()
	{
		return 
				this.thirdPartyBundleID;
	}

	/**
	 * @brief Returns associated third party URL Scheme.
	 * @return Third party URL Scheme is returned.
	 */

	public String getThirdPartyURLScheme()
	{
		return 
				this.thirdPartyURLScheme;
	}

	/**
	 * @brief Returns the associated TL2 token.
	 * @return TL2 token.
	 */

	public String getTokenL2() 
	{
		return tokenL2;
	}

    /**
     * @brief Retrieves Void Refund reversal transaction Identifier.
     *
     * @return  Void Refund reversal transaction Identifier.
     */

    public String getVoidRefundReversalTrxID()
	{
		return 
				this.refundVoidReversalTrxID;
	}

    /**
     * @brief Retrieves Void Sale reversal transaction Identifier.
     *
     * @return  Void Sale reversal transaction Identifier.
     */

    public String getVoidReversalTrxID()
	{
		return 
				this.voidReversalTrxID;
	}

	/**
	 * @brief Initializes the Core Service DAO.
	 * @see BaseServiceDAO#initializeHeader()
	 */

	@Override
	protected void initializeHeader() 
	{	
		// Each reversal ID is read from the session, and an empty string is turned into null.
		// After this step, "no pending reversal" is always null and never "".
		salesReversalTrxID = MposSessionData.getSessionData().getReversalTrxId();
		if( salesReversalTrxID == null || salesReversalTrxID.length() == 0 )
		{
			salesReversalTrxID =
					null;
		}

		voidReversalTrxID = MposSessionData.getSessionData().getVoidReversalTrxId();
		if( voidReversalTrxID == null || voidReversalTrxID.length() == 0 )
		{
			voidReversalTrxID =
					null;
		}

		refundReversalTrxID = MposSessionData.getSessionData().getRefundReversalTrxId();
		if( refundReversalTrxID == null || refundReversalTrxID.length() == 0 )
		{
			refundReversalTrxID =
					null;
		}
		
		refundVoidReversalTrxID = MposSessionData.getSessionData().getVoidRefundReversalTrxId();
		if( refundVoidReversalTrxID == null || refundVoidReversalTrxID.length() == 0 )
		{
			refundVoidReversalTrxID =
					null;
		}
		
		salesCompletionReversalTrxID = MposSessionData.getSessionData().getSalesCompletionReversalTrxId();
		if( salesCompletionReversalTrxID == null || salesCompletionReversalTrxID.length() == 0 )
		{
			salesCompletionReversalTrxID =
					null;
		}
		
		// The TC upload ID gets the same empty-to-null handling as the reversal IDs.
		tcUploadTrxID = MposSessionData.getSessionData().getTcTrxId();
		if( tcUploadTrxID == null || tcUploadTrxID.length() == 0 )
		{
			tcUploadTrxID =
					null;
		}

		// This needs a reader type from ReaderHandler. If getReaderType() returned null, this line
		// would throw before the device fields below are set.
		this.readerType = ReaderHandler.getInstance().getReaderType().getReaderTypeValue();

		//Initialize superclass data

		this.udid = AndroidDeviceUtil.getDeviceUDID(CoreInitializer.getContext());
		this.language = AndroidDeviceUtil.getDeviceLanguage();
		this.timeZone = AndroidDeviceUtil.getDeviceTimeZoneName();
		
		// isSSO is forced to true every time the header is initialized, which overrides any
		// earlier setSSO(false).
		this.isSSO = 
				true;
		
		this.applicationIdentifier = CoreInitializer.getCoreConfiguration().APPLICATION_IDENTIFIER();
		
		// The third-party fields are assigned only when a request VO exists. Otherwise they keep
		// whatever values they held before, including ones set through the setters.
		if( CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO() != null )
		{
			this.isThirdPartyIntegration =
					true;
			
			this.thirdPartyBundleID = CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getSourceApplication();
			this.thirdPartyURLScheme = CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getReturnUrl();
		}
	}

    /**
     * @brief Check if application launches as a standalon or android SDK.
     * @return True or False. ex. true = SDK
     */

    public boolean isSDK() {
        return
                this.isSDK;
    }

    /**
     * @brief Check if application launches by Single Sign On.
     * @return True or False. ex. true = SSO
     */

    public boolean isSSO() {
        return
                this.isSSO;
    }

	/**
	 * @brief Check if application launches as a bridge for the third party.
	 */

	public boolean isThirdPartyIntegration() {
		return
				this.isThirdPartyIntegration;
	}

    /**
     *  @brief Sets device Application application identifier.
     */

    public void setApplicationIdentifier(int applicationIdentifier) {
        this.applicationIdentifier =
                applicationIdentifier;
    }

    public void setBundleID(String bundleID) {
        this.bundleID =
                bundleID;
    }

	/**
	 * @brief Sets the Reader Type.
	 * 
	 * @param readerType is the Reader Type.
	 */

	public void setReaderType(int readerType)
	{
		this.readerType = 
				readerType;
	}

	 /**
     *  @brief Sets Refund reversal transaction Identifier.
     */

	public void setRefundReversalTrxID(String refundReversalTrxID) {
		this.refundReversalTrxID =
				refundReversalTrxID;
	}

    /**
     * @brief Sets whether application launches as an SDK.
     */

    public void setSDK(boolean SDK) {
        this.isSDK =
                SDK;
    }

    /**
     * Any value set here is replaced with true the next time initializeHeader runs.
     */
    public void setSSO(boolean SSO) {
        this.isSSO =
                SSO;
    }

	 /**
     *  @brief Sets Completion reversal transaction Identifier.
     */

	public void setSalesCompletionReversalTrxID(String salesCompletionReversalTrxID) {
		this.salesCompletionReversalTrxID =
				salesCompletionReversalTrxID;
	}

    /**
     *  @brief Sets Sale reversal transaction Identifier.
     */

    public void setSalesReversalTrxID(String salesReversalTrxID) {
        this.salesReversalTrxID =
                salesReversalTrxID;
    }

	/**
	 *  @brief Sets TC Upload transaction Identifier.
	 */

	public void setTcUploadTrxID(String tcUploadTrxID) {
		this.tcUploadTrxID =
				tcUploadTrxID;
	}

    /**
     * @brief Sets the associated Third Party Bundle ID.
     * 
     * @param bundleID is the Third Party Bundle ID.
     */

    public void setThirdPartyBundleID(String bundleID)
	{
		this.thirdPartyBundleID =
				bundleID;
	}

	/**
	 * @brief Sets whether application launches as a bridge for the third party.
	 */

	public void setThirdPartyIntegration(boolean thirdPartyIntegration) {
		this.isThirdPartyIntegration =
				thirdPartyIntegration;
	}

    /**
     *  @brief Sets the associated Third Party URL Scheme.
     *
     *  @param thirdPartyURLScheme is the Third Party URL Scheme.
     */

    public void setThirdPartyURLScheme(String thirdPartyURLScheme)
	{
		this.thirdPartyURLScheme =
				thirdPartyURLScheme;
	}
	
	/**
	 * @brief Sets the associated TL2 token.
	 */

	public void setTokenL2(String tokenL2) {
		this.tokenL2 = tokenL2;
	}

	/**
	 *  @brief Sets Void Refund reversal transaction Identifier.
	 */

	public void setVoidRefundReversalTrxID(String refundVoidReversalTrxID) {
		this.refundVoidReversalTrxID =
				refundVoidReversalTrxID;
	}

	/**
	 *  @brief Sets Void Sale reversal transaction Identifier.
	 */

	public void setVoidReversalTrxID(String voidReversalTrxID) {
		this.voidReversalTrxID =
				voidReversalTrxID;
	}

	/**
	 * @brief Sets the data.
	 * @see BaseServiceDAO#setInitData()
	 */


    @Override
    protected void setInitData()
	{
		// This fills the platform and device fields inherited from BaseServiceDAO. It is
		// independent of initializeHeader and can run first, as the coupon service constructors
		// do.
		this.platform =
				CoreInitializer.getCoreConfiguration().APP_PLATFORM();

		this.platformVersion =
				Build.VERSION.RELEASE;

		// If the package cannot be found, the exception is swallowed and versionNo keeps its
		// previous value, which may be null. The versionCode int becomes a decimal string, for
		// example 42 becomes "42".
		try
		{
			this.versionNo =
					Integer.valueOf(CoreInitializer.getContext().getPackageManager().getPackageInfo(CoreInitializer.getContext().getPackageName(), 0).versionCode).toString();
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		this.language =
				AndroidDeviceUtil.getDeviceLanguage();
		this.device =
				AndroidDeviceUtil.getDeviceModel();
		this.manufacturer =
				AndroidDeviceUtil.getDeviceManufacturer();
		// bundleID is always the running app's package name, not the third-party caller's ID,
		// which goes in thirdPartyBundleID.
		this.bundleID =
				CoreInitializer.getContext().getPackageName();
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

}

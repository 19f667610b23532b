/*
 * Holds process-wide session state in a lazily created singleton: the chosen payment method and
 * mode ID, whether payment was confirmed, which runtime permissions are enabled, whether today's
 * sales or another service was called, and any third-party integration request. Callers read and
 * write it through getInstance. resetInstance drops the object, so the next getInstance starts
 * from defaults, with every boolean false and every reference null. AttestationCoreUtil reads the
 * third-party request to decide whether to show its alerts.
 */
package my.com.elnefen.SSMobileMPOSCore.util;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyIntegrationRequestVO;

public class CoreApplicationVO 
{
	/**
	 * Null until the first getInstance, and again after resetInstance.
	 */
	private static CoreApplicationVO instance = null;

	private SSMobileCoreEnumType.PaymentMethodType paymentMethodType = null;
	private String paymentModeID = null;
	/**
	 * Has no initializer, so it starts false like the other flags.
	 */
	private boolean transactionDidConfirmPayment;
	private boolean permissionLocationEnabled = false;
	private boolean permissionRecordAudioEnabled = false;
	private boolean permissionWriteExtStorageEnabled = false;
	private boolean permissionCameraEnabled = false;
	private boolean permissionPhoneStateEnabled = false;
	private boolean permissionQueryAllPackageEnabled = false;
	private boolean todaySalesCalled = false;
	private boolean otherServiceCalled = false;
	private boolean transactionInProgress;
	private boolean paymentInProgress;
	/**
	 * Null unless set. When it is non-null, AttestationCoreUtil shows an alert only for non-COTS
	 * failures with no suggested actions.
	 */
	private ThirdPartyIntegrationRequestVO thirdPartyIntegrationRequestVO;

	private CoreApplicationVO() 
	{
	}

	/**
	 * Returns the same object until resetInstance, after which a fresh one with default values is
	 * built.
	 */
	public static CoreApplicationVO getInstance() 
	{
		if(instance == null)
		{
			instance = new CoreApplicationVO();
		}
		return instance;
	}

	/**
	 * Drops the whole object. References callers still hold keep the old state, so fetch again
	 * through getInstance.
	 */
	public static void resetInstance()
	{
		instance = null;
	}

	public SSMobileCoreEnumType.PaymentMethodType getPaymentMethodType() 
	{
		return paymentMethodType;
	}

	public String getPaymentModeID()
	{
		return paymentModeID;
	}

	public ThirdPartyIntegrationRequestVO getThirdPartyIntegrationRequestVO() {
		return thirdPartyIntegrationRequestVO;
	}

	public boolean isOtherServiceCalled()
	{
		return otherServiceCalled;
	}

	public boolean isPermissionCameraEnabled()
	{
		return permissionCameraEnabled;
	}

	public boolean isPermissionLocationEnabled()
	{
		return permissionLocationEnabled;
	}

	public boolean isPermissionPhoneStateEnabled()
	{
		return permissionPhoneStateEnabled;
	}

	public boolean isPermissionQueryAllPackageEnabled()
	{
		return permissionQueryAllPackageEnabled;
	}

	public boolean isPermissionRecordAudioEnabled()
	{
		return permissionRecordAudioEnabled;
	}

	public boolean isPermissionWriteExtStorageEnabled()
	{
		return permissionWriteExtStorageEnabled;
	}

	public boolean isTodaySalesCalled()
	{
		return todaySalesCalled;
	}

	public boolean isTransactionDidConfirmPayment()
	{
		return transactionDidConfirmPayment;
	}


	public void setPaymentMethodType(SSMobileCoreEnumType.PaymentMethodType paymentMethodType2) 
	{
		paymentMethodType = paymentMethodType2;
	}

	public void setPaymentModeID(String paymentModeID2)
	{
		paymentModeID = paymentModeID2;
	}

	public void setPermissionCameraEnabled(boolean permissionCameraEnabled)
	{
		this.permissionCameraEnabled = permissionCameraEnabled;
	}

	public void setPermissionLocationEnabled(boolean permissionLocationEnabled)
	{
		this.permissionLocationEnabled = permissionLocationEnabled;
	}

	public void setPermissionPhoneStateEnabled(boolean permissionPhoneStateEnabled)
	{
		this.permissionPhoneStateEnabled = permissionPhoneStateEnabled;
	}

	public void setPermissionQueryAllPackageEnabled(boolean permissionQueryAllPackageEnabled) {
		this.permissionQueryAllPackageEnabled = permissionQueryAllPackageEnabled;
	}

	public void setPermissionRecordAudioEnabled(boolean permissionRecordAudioEnabled)
	{
		this.permissionRecordAudioEnabled = permissionRecordAudioEnabled;
	}

	public void setPermissionWriteExtStorageEnabled(boolean permissionWriteExtStorageEnabled)
	{
		this.permissionWriteExtStorageEnabled = permissionWriteExtStorageEnabled;
	}


	/**
	 * Passing null clears the request.
	 */
	public void setThirdPartyIntegrationRequestVO(ThirdPartyIntegrationRequestVO thirdPartyIntegrationRequestVO3) {
		thirdPartyIntegrationRequestVO = thirdPartyIntegrationRequestVO3;
	}

	public void setTodaySalesCalled(boolean todaySalesCalled)
	{
		this.todaySalesCalled = todaySalesCalled;
	}

	public void setTransactionDidConfirmPayment(boolean transactionDidConfirmPayment) {
		this.transactionDidConfirmPayment = transactionDidConfirmPayment;
	}
}

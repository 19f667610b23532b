/*
 * Defines the abstract card-reader API and keeps one process-wide implementation:
 * getInstance(ReaderAPI) builds a BaseReaderHandler once and stores the ReaderAPI in a static
 * field that ReaderInfo later reads for logging, debug state and merchant selection. The Bluetooth
 * helpers share one static cached adapter. setDelegate wraps the caller's delegate in a
 * ReaderHandlerDelegateProxy, and the proxy's event callback passes each ReaderEvent to the
 * handlers registered through subscribeReaderEvent. getInstance() returns null until
 * getInstance(ReaderAPI) has run, and getLocalReaderApi returns null until that call or
 * setLocalReaderApi has run.
 */
package my.com.elnefen.SSMobileReaderEngine.integration;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import my.com.elnefen.SSMobileReaderEngine.ReaderAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.APDUResponseVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.Kernel.KernelAppIDVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderTransactionParamVO;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.ReaderHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.ReaderHandlerDelegateProxy;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.ReaderHandlerUtilsDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.BaseReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderPaymentType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderWorkFlowState;

//Singleton entry point for card reader operations.
public abstract class ReaderHandler
{

	/**
	 * Volatile so a thread reading it outside the lock in getInstance sees a fully built handler
	 * once it is non-null; this class assigns it once and never clears it.
	 */
	private static volatile ReaderHandler instance = null;
	/**
	 * Static, so ReaderInfo and every other caller of getLocalReaderApi share the same ReaderAPI;
	 * it stays null until getInstance(ReaderAPI) or setLocalReaderApi assigns it.
	 */
	private static ReaderAPI localReaderApi = null;
	/**
	 * Cached adapter shared by the Bluetooth helpers below; it can be null on a device without
	 * Bluetooth, because getDefaultAdapter returns null there.
	 */
	private static BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Holds the ReaderHandlerDelegateProxy built by setDelegate rather than the caller's object,
	 * so getDelegate returns the proxy.
	 */
	protected ReaderHandlerDelegate delegate = null;

	/**
	 * Copy-on-write set, safe to change while events are sent; adding the same handler twice keeps
	 * one entry.
	 */
	private Set<ReaderEventHandler> eventHandlers = new CopyOnWriteArraySet<>();

	public void subscribeReaderEvent(ReaderEventHandler eventHandler) {
		// Subscribing or unsubscribing while an event is being sent does not affect that delivery.
		eventHandlers.add(eventHandler);
	}
	/**
	 * Removing a handler that was never added leaves the set unchanged.
	 */
	public void unsubscribeReaderEvent(ReaderEventHandler eventHandler) {
		eventHandlers.remove(eventHandler);
	}

	protected ReaderHandlerUtilsDelegate utilsDelegate = null;
	/**
	 * Never creates a handler; it returns null until getInstance(ReaderAPI) has built one.
	 */
	public static ReaderHandler getInstance()
	{
		return instance;
	}

	/**
	 * Only the first call's readerApi is used; later calls return the existing handler, ignore
	 * their argument and leave localReaderApi as it was.
	 */
	public static ReaderHandler getInstance(ReaderAPI readerApi)
	{
		if (instance == null)
		{
			synchronized (ReaderHandler.class){
				// The second check inside the lock stops two threads that both saw null from each
				// building a handler; the second construction would otherwise throw from the
				// ReaderHandler constructor.
				if (instance == null)
				{
					// localReaderApi is assigned before the instance, so it is set once the
					// instance is visible.
					localReaderApi = readerApi;
					instance = new BaseReaderHandler(readerApi);
					// The adapter is fetched eagerly only for handlers that report Bluetooth
					// support; other handlers get it lazily through getBluetoothAdapter on first
					// use.
					if(instance.supportsBlueToothReader()) bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				}
			}
		}
		return instance;
	}

	/**
	 * The check passes during getInstance's own construction because instance is still null then;
	 * any construction after instance has been assigned throws.
	 */
	protected ReaderHandler()
	{
		//To disable accidental instantiation via reflection
		if (instance != null)
		{
			throw new AssertionError("Duplication of singleton instance");
		}
	}

	public static ReaderAPI getLocalReaderApi()
	{
		return localReaderApi;
	}
	public static void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter)
	{
		ReaderHandler.bluetoothAdapter = bluetoothAdapter;
	}

	/**
	 * Changes only the static field read by getLocalReaderApi and ReaderInfo; the existing handler
	 * was built with the readerApi given to getInstance.
	 */
	public static void setLocalReaderApi(ReaderAPI api) { ReaderHandler.localReaderApi = api;}
	//get connected bluetooth device
	public BluetoothDevice getBlueToothRemoteDevice(String MACAddress)
	{
		// Uses the cached adapter, fetching the default one first if nothing is cached; Android's
		// getRemoteDevice rejects a string that is not a valid colon-separated MAC address with
		// IllegalArgumentException.
		return getBluetoothAdapter().getRemoteDevice(MACAddress);
	}
	public BluetoothAdapter getBluetoothAdapter()
	{
		if(bluetoothAdapter ==null)bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		return bluetoothAdapter;
	}
	//determine the device support bluetooth or not
	public boolean hasBlueTooth()
	{
		// Queries the default adapter on every call and leaves the cached field untouched.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter != null;
	}
	//determine the bluetooth is enabled or not
	public boolean isBlueToothEnabled()
	{
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Overwrites the cache with the current default adapter, replacing any adapter injected
		// through setBluetoothAdapter, and stores null when the device has no Bluetooth.
		bluetoothAdapter = mBluetoothAdapter;
		// A missing adapter is reported as disabled rather than raising an error.
		return mBluetoothAdapter != null?mBluetoothAdapter.isEnabled():false;
	}

	public abstract int vendorId();
	public abstract boolean powerOn();
	public abstract void reInitReader(Context context);
	/*
		Physical connection level detection
	 */
	public abstract boolean   isReaderPhysicallyConnected();
	public abstract boolean	 checkReaderConnectivity();
	public abstract void    powerOff();
	public abstract void    powerOffAndCloseReader();
	public abstract void 	powerOffNFCReader();
	public abstract void 	resetReaderHandler(boolean phyCardShouldBeRemoved);
	//application lifecycle
	public abstract void 	handleReaderEnterBackground(Context context);
	public abstract void 	handleReaderEnterForeground(Context context);

	public abstract void 	setIsCheckBatteryRequired(boolean isCheckBatteryRequired);
	public abstract boolean isCheckBatteryRequired();
	public abstract void 	performAutoConfig();
	public abstract void 	stopAutoConfig();
	public abstract void  	performReaderVersionUpdate();
	public abstract void 	performReaderKernelLoadConfiguration(ReaderOnBoardKernelType kernelType);
	public abstract boolean getPerformanceEnhancementSupported();
	public abstract boolean getIsEncryptionError();
	public abstract void setIsEncryptionError(boolean isEncryptionError);
	/**
	 * The callbacks the kernel side may invoke are declared by ReaderHandlerKernelDelegate at the
	 * end of this class.
	 */
	public abstract void  	setKernelDelegate(ReaderHandlerKernelDelegate kernelDelegate);
	public abstract List<ReaderIOType> getSupportedReaderIOType();
	public abstract ReaderIOType getReaderIOType();
	public abstract boolean setReaderIOType(ReaderIOType type);
	public abstract String getPayInterface();
	public abstract ReaderHandlerType getReaderType();
	public abstract String getDeviceManufacturer();
	public abstract String getDeviceModel();
	public abstract String getHardwareVersion();
	public abstract String getFirmwareVersion();
	public abstract boolean isReaderSupportFeature(EnumSet<ReaderSupportFeatureType> featureTypes);

	public void setUtilsDelegate(ReaderHandlerUtilsDelegate utilsDelegate) {
		this.utilsDelegate = utilsDelegate;
	}

	public ReaderHandlerDelegate getDelegate()
	{
		return delegate;
	}

	public void setDelegate(ReaderHandlerDelegate delegate)
	{
		ReaderHandlerDelegate oldDelegate = this.delegate;
		// Only an earlier proxy is cleaned; on the first call the field is null, the instanceof
		// test fails and nothing is cleaned. A new proxy is built on every call, even when the
		// argument is null.
		if (oldDelegate instanceof ReaderHandlerDelegateProxy)
		{
			((ReaderHandlerDelegateProxy) oldDelegate).clean();
		}
		// wraps the delegate so reader events also reach the subscribed event handlers
		this.delegate = new ReaderHandlerDelegateProxy(delegate, new ReaderEventHandler()
		{
			@Override
			public void on(ReaderEventHandler.ReaderEvent event)
			{
				// Reads the outer handler's own set, so events reach only this instance's
				// subscribers; handlers run in turn on the calling thread, and one that throws
				// stops delivery to the handlers after it.
				Set<ReaderEventHandler> handlers = ReaderHandler.this.eventHandlers;
				if (handlers != null && handlers.size() > 0)
				{
					for (ReaderEventHandler handler : handlers)
					{
						handler.on(event);
					}
				}
			}
		});
	}

	public abstract String getSerialNumber();
	public abstract boolean isCardReady();

	public abstract String   getReaderVersion();
	public abstract String   getLoaderVersion();
	public abstract int		getLatestBatteryLevel();
	public abstract int  	getLastUpdatedBatteryLevel();
	public abstract boolean	supportsUSBReader();
	public abstract boolean 	supportsBlueToothReader();
	public abstract boolean 	supportsAudioJackReader();
	public abstract ReaderIOType getLastConnectedReaderIOType();
	public abstract void connectBlueToothPairedDeviceWithSN(String deviceSerialNo);
	public abstract void connectBlueToothPairedDevice();
	public abstract void connectBlueToothDevice(BluetoothDevice device);
	public abstract void disconnectBlueToothDevice();

	public abstract void setReaderWorkFlowState(ReaderWorkFlowState workFlowState);
	public abstract void    connectUSBDevice(UsbDevice device);
	public abstract void    disconnectUSBDevice();
	public abstract boolean isReaderTampered();
	public abstract boolean isReaderTriggerCardEvent();
	public abstract String getLastUpdatedKsn();
	public abstract String getLastUpdatedMagstripeKsn();
	public abstract String getLastUpdatedPINKsn();
	public abstract byte[] executeAPDUCrypto(String apdu);

	public abstract APDUResponseVO executeAPDU(Number appType,
									   Number cardType,
									   Number cmdType,
									   Number minVLen,
									   Number maxVLen,
									   Number timeOutMS,
									   byte[] recvBuf,
									   Number recvBufLenLenByRef);

	public abstract APDUResponseVO executePlainTextAPDU(
			Number    isProgMode,
			Number    verMSB,
			Number    verLSB,
			Number    cardType,
			Number    cmdType,
			Number    timeOutMS,
			byte[] recvBuf,
			Number    recvBufLenByRef);
	public abstract boolean   loadCipheredPINKey(byte[] keyData, int keyIndex);
	public abstract boolean   clearCipheredPINKey();
	public abstract byte[] getPINKeyCheckValue(int keyIndex);
	public abstract boolean commitPINKeyExchange();

	public abstract void  resetCardStatus();
	public abstract void prepareReadCard();

	public abstract void btStartReaderKernelEMVProcess(PaymentReaderKernelVO paymentReaderKernelVO);

	//Perform card authentication
	public abstract void emvReaderKernelPerformCardAuthentication(ReaderPaymentType cardType);
	public abstract void processRespondAppSelection(String kernelAppID);
	public abstract void processRespondCvmTypeSelection(String kernelCvmID);
	public abstract CreditCardInfoVO getCreditCardInfoVO();

	public abstract void processCancelPIN();
	public abstract void processDoPinVerification(PinVerificationVO pinVerificationVO, boolean enforceSupervisory, ReaderHandlerPinVerificationEvent delegate);
	public abstract void processRespondPinFromCOTS(byte[]     encryptedPinBlock);

	public abstract void 	sendOnlineHostAuthenticationResponse(
			byte[] authenticationResponseData,
			byte[] authenticationResponseCode,
			byte[] issuerScript9F18,
			byte[] issuerScript9F5B );

	public abstract void 	sendOnlineHostAuthenticationCVMRequired(ReaderHandlerPinVerificationEvent pinVerificationEvent);

	public abstract void 	sendFailedOnlineHostAuthentication();

	public abstract void   emvReaderKernelProcessApproved();
	public abstract void emvReaderKernelProcessDeclined();

	public abstract void 	sendEncryptedOnlineHostAuthenticationResponse(byte[]    rawResp);

	public abstract boolean 	readJapanDrivingLicense(String readerConfigNameFull);
	public abstract boolean 	readKuronekoMemberCard();

	public abstract boolean 	isReaderConnected();

	/**
	 * Power on reader and wait for card.
	 *
	 * @param context
	 * @param paymentParam
	 * @return
	 */
	public abstract boolean waitForCard(Context context, String paymentParam);

	/**
	 * Cancel the current waitForCard() call.
	 *
	 * @return
	 */
	public abstract boolean cancelWaitForCard(Context context);

	/**
	 * Wait for card with the given transaction parameters.
	 *
	 * @param paymentParam
	 * @return
	 */
	public abstract boolean waitForCard(Context context, ReaderTransactionParamVO paymentParam);

	/**
	 * Wait for contact-less card.
	 *
	 * @param paymentParam
	 * @return
	 */
	public abstract boolean waitForContactlessCard(Context context, String paymentParam);

	/**
	 * Wait for contact/ contact-less card.
	 *
	 * @param paymentParam
	 */
	public abstract boolean waitForContactAndContactlessCard(Context context, String paymentParam);

	public abstract boolean cancelWaitForContactlessCard(Context context);

	public abstract boolean cancelWaitForContactAndContactlessCard(Context context);

	/**
	 * The callback type taken by processDoPinVerification and
	 * sendOnlineHostAuthenticationCVMRequired; an outcome arrives either as a response byte array
	 * with a flag for a yes-or-no CVM or as an integer error code.
	 */
	public interface ReaderHandlerPinVerificationEvent {
		void pinVerificationDidReceivedResponse(byte[] response, boolean isYesOrNoCVM);
		void pinVerificationDidFailedWithError(int errorCode);
	}

	/**
	 * Registered through setKernelDelegate; several payloads are typed as Object, so a receiver
	 * must cast them to the value types it expects.
	 */
	public interface ReaderHandlerKernelDelegate {
		/*===================== Payment Reader Kernel  =================================*/
		void readerKernelDidFailedWithError(String msg);

		void readerKernelDidReceivedPaymentResult(Object paymentResultVO);

		void readerKernelOfflineApproved();

		void readerKernelRequireAppSelection(List<KernelAppIDVO> listKernelAppIDVO);

		void readerKernelRequirePerformCustomerDeviceCVMAndRePresentCard();

		void readerKernelRequirePINFromCOTS(Object pinBlock, byte[] pinBlockBytes);

		void readerKernelRequireCvmPinVerification(Object pinVerificationVO);

		void readerKernelRequestOnlineHostAuthentication(Object paymentResultVO);

		void readerKernelRequireCvmSelection();
	}
}

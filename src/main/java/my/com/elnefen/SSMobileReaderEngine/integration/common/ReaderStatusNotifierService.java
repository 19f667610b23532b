/*
 * Runs as an Android service that turns reader and printer delegate callbacks into broadcasts for
 * this app, and watches USB and headset-jack events to drive the reader. On creation it becomes
 * the delegate of the reader handler, and of the printer handler when one exists. It then builds
 * the shared broadcast intent and registers the headset receiver, the USB receiver or both,
 * depending on what the reader handler supports; onDestroy unregisters the same set. Each delegate
 * callback maps to a fixed status string, sometimes with a data extra. Hardware events call into
 * BaseReaderHandler and update the static physically-connected flag that other code reads through
 * isReaderPhysicallyConnected.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.common;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.IBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;

import my.com.elnefen.SSMobileReaderEngine.integration.PrinterHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.PrinterHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.ReaderHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.BaseReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOthersCardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * ReaderStatusNotifierService is responsible for notifying the reader
 * states. This class implements the ReaderHandlerDelegate interface.
 */
public class ReaderStatusNotifierService extends Service implements ReaderHandlerDelegate, PrinterHandlerDelegate {
    /**
     * Created in initHandlers and reused by every broadcast helper, so it stays null if
     * ReaderHandler.getInstance() was null at creation. Extras put by one call remain on it for
     * later calls unless they are overwritten or removed.
     */
    private Intent broadcastIntent;
    private final BroadcastReceiver usbReceiver;
    private final HeadsetPlugReceiver headsetReceiver;
    /**
     * Gate for headset events: cleared when a HEADSET_PLUG event starts a worker and set again at
     * the end of updateHeadsetState.
     */
    private boolean canHandleHeadsetEvent = true;
    /**
     * Static, so it is shared by every instance and readable without one. USB attach and the
     * headset plug-in worker set it true; USB detach and the unplug worker set it false.
     */
    private static boolean readerPhysicallyConnected;

    /**
     * Both receivers are built here but are only registered later, from onCreate through
     * initHandlers.
     */
    public ReaderStatusNotifierService() {
        headsetReceiver = new HeadsetPlugReceiver();
        // Handles the permission, attach and detach actions with one receiver. A null or empty
        // action, a missing device extra, or a device whose vendor id differs from the reader
        // handler's vendorId is ignored.
        usbReceiver = new BroadcastReceiver() {
            @Override
            @SuppressLint("InlinedApi")
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                if (!StringFormatUtil.isEmptyString(action)) {
                    if (usbDevice != null && usbDevice.getVendorId() == BaseReaderHandler.getInstance5().vendorId()) {
                        if (action.equals("my.com.elnefen.permission.USB_PERMISSION")) {
                            ReaderHandler.getLocalReaderApi().getLogger().debug(":: USB request permission");
                            // The lock is the anonymous receiver object, not the service, so it
                            // only orders concurrent permission callbacks on this receiver.
                            synchronized (this) {
                                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                                // Attaches only when the broadcast reports the grant and
                                // UsbManager confirms permission for this device; a denial or a
                                // missing UsbManager is handled as a reader disconnect.
                                if (intent.getBooleanExtra("permission", false) && usbManager != null && usbManager.hasPermission(usbDevice)) {
                                    BaseReaderHandler.getInstance5().onUsbDeviceAttached(usbDevice);
                                } else {
                                    BaseReaderHandler.getInstance5().getActiveReader().handleReaderDisconnect();
                                }
                            }
                        } else if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                            ReaderHandler.getLocalReaderApi().getLogger().debug(":: USB device attached");
                            // The flag is set before initReader, and initReader runs before
                            // restartSession, so the session restarts on a reader initialised with
                            // this context.
                            ReaderStatusNotifierService.readerPhysicallyConnected = true;
                            BaseReaderHandler.getInstance5().initReader(context);
                            BaseReaderHandler.getInstance5().getActiveReader().restartSession();
                        } else if (action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                            ReaderHandler.getLocalReaderApi().getLogger().debug(":: USB device detached");
                            // Clears the flag before the active reader is told about the
                            // disconnect, matching the order used on attach.
                            ReaderStatusNotifierService.readerPhysicallyConnected = false;
                            BaseReaderHandler.getInstance5().getActiveReader().handleReaderDisconnect();
                        }
                    }
                }
            }
        };
    }

    /**
     * Reacts to HEADSET_PLUG broadcasts by running updateHeadsetState on a new thread, instead of
     * on the thread that delivers the broadcast.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {
        private HeadsetPlugReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Events that arrive while a worker is still running are dropped, not queued, because
            // the gate stays false until updateHeadsetState finishes.
            if (ReaderStatusNotifierService.this.canHandleHeadsetEvent) {
                ReaderStatusNotifierService.this.canHandleHeadsetEvent = false;
                // Both extras default to 0 when absent. Example: state=1 with microphone=0, such
                // as headphones without a mic, takes the unplugged path below.
                int intExtra = intent.getIntExtra("state", 0);
                int intExtra2 = intent.getIntExtra("microphone", 0);
                // A headset with a microphone is treated as a plugged-in audio jack reader
                Thread worker = !(intExtra == 1 && intExtra2 == 1) ? new Thread() {
                    @Override
                    public void run() {
                        ReaderStatusNotifierService.this.updateHeadsetState(false);
                        ReaderStatusNotifierService.readerPhysicallyConnected = false;
                    }
                } : new Thread() {
                    @Override
                    public void run() {
                        ReaderStatusNotifierService.this.updateHeadsetState(true);
                        ReaderStatusNotifierService.readerPhysicallyConnected = true;
                    }
                };
                // The chosen worker is started once per accepted event; nothing joins it, so this
                // callback returns at once.
                worker.start();
            }
        }
    }

    /**
     * When ReaderHandler.getInstance() is null, nothing here runs: no delegate is set,
     * broadcastIntent stays null and no receiver is registered.
     */
    private void initHandlers() {
        if (ReaderHandler.getInstance() != null) {
            ReaderHandler.getInstance().setDelegate(this);
            if (PrinterHandler.getInstance() != null) {
                PrinterHandler.getInstance().setDelegate(this);
            }
            // The action string is the service class's fully qualified name, which listeners must
            // filter on to receive these statuses.
            this.broadcastIntent = new Intent("my.com.elnefen.SSMobileReaderEngine.integration.common.ReaderStatusNotifierService");
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().info("readerStatusNotifierServiceOnCreate iotype = " + ReaderHandler.getInstance().getReaderIOType().getValue());
            }
            // Registration depends on the supports flags read here; unregisterReceivers reads the
            // same flags again to decide what to remove.
            if (ReaderHandler.getInstance().supportsAudioJackReader()) {
                registerHeadsetReceiver();
            }
            if (ReaderHandler.getInstance().supportsUSBReader()) {
                registerUsbReceiver();
            }
        }
    }

    /**
     * Every broadcast helper follows the same steps: set "status" and maybe "data", limit delivery
     * to this app's package, and require receivers to hold ACCESS_NETWORK_STATE.
     */
    private void broadcastStatus(String statusStr) {
        this.broadcastIntent.putExtra("status", statusStr);
        this.broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(this.broadcastIntent, "android.permission.ACCESS_NETWORK_STATE");
    }

    private void broadcastStatusWithInt(String statusStr, int data) {
        this.broadcastIntent.putExtra("status", statusStr);
        this.broadcastIntent.putExtra("data", data);
        this.broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(this.broadcastIntent, "android.permission.ACCESS_NETWORK_STATE");
    }

    private void broadcastStatusWithSerializable(String statusStr, Serializable data) {
        this.broadcastIntent.putExtra("status", statusStr);
        this.broadcastIntent.putExtra("data", data);
        this.broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(this.broadcastIntent, "android.permission.ACCESS_NETWORK_STATE");
    }

    private void broadcastStatusWithString(String statusStr, String data) {
        this.broadcastIntent.putExtra("status", statusStr);
        this.broadcastIntent.putExtra("data", data);
        this.broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(this.broadcastIntent, "android.permission.ACCESS_NETWORK_STATE");
    }

    private void broadcastStatusWithStringList(String statusStr, ArrayList<String> data) {
        this.broadcastIntent.putExtra("status", statusStr);
        this.broadcastIntent.putStringArrayListExtra("data", data);
        this.broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(this.broadcastIntent, "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * A null byte array removes the "data" extra instead of storing null, so receivers see the key
     * as absent; "type" is always set, even when cardType is null.
     */
    private void broadcastStatusWithCardData(String statusStr, ReaderOthersCardType cardType, byte[] data) {
        this.broadcastIntent.putExtra("status", statusStr);
        if (data != null) {
            this.broadcastIntent.putExtra("data", data);
        } else {
            this.broadcastIntent.removeExtra("data");
        }
        this.broadcastIntent.putExtra("type", cardType);
        this.broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(this.broadcastIntent, "android.permission.ACCESS_NETWORK_STATE");
    }

    private void broadcastStatusWithBoolean(String statusStr, boolean data) {
        this.broadcastIntent.putExtra("status", statusStr);
        this.broadcastIntent.putExtra("data", data);
        this.broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(this.broadcastIntent, "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * Uses the same null handling as the card-data helper, but without a "type" extra.
     */
    private void broadcastStatusWithBytes(String statusStr, byte[] data) {
        this.broadcastIntent.putExtra("status", statusStr);
        if (data != null) {
            this.broadcastIntent.putExtra("data", data);
        } else {
            this.broadcastIntent.removeExtra("data");
        }
        this.broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(this.broadcastIntent, "android.permission.ACCESS_NETWORK_STATE");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works while started.
        return null;
    }

    /**
     * Reflects the last USB or headset event handled, or false if none has been handled in this
     * process.
     */
    public static boolean isReaderPhysicallyConnected() {
        return readerPhysicallyConnected;
    }

    @Override
    public void onCreate() {
        initHandlers();
    }

    @Override
    public void onDestroy() {
        unregisterReceivers();
    }

    /**
     * Unregisters the headset receiver when audio jack is supported, and the USB one when USB is
     * supported.
     */
    private void unregisterReceivers() {
        // Mirrors initHandlers. The supports flags must give the same answers at destroy as at
        // create, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (ReaderHandler.getInstance() != null) {
            BroadcastReceiver broadcastReceiver = null;
            if (ReaderHandler.getInstance().supportsAudioJackReader()) {
                unregisterReceiver(this.headsetReceiver);
            }
            if (ReaderHandler.getInstance().supportsUSBReader()) {
                broadcastReceiver = this.usbReceiver;
            }
            if (broadcastReceiver != null) {
                // One unregister call removes the USB receiver from all three filters it was
                // registered with.
                unregisterReceiver(broadcastReceiver);
            }
        }
    }

    /**
     * Called by the headset workers, by registerHeadsetReceiver and by
     * readerHandlerDidReinitReader, so it runs on whichever thread calls it.
     */
    private void updateHeadsetState(boolean isPlugIn) {
        if (isPlugIn) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().debug("ReaderStatusNotifierImpl", "updateHeadsetState -- connected");
            }
            // Without record-audio permission the reader is not initialised; instead the
            // permission notifier, if it exists, gets code 10004 with false.
            if (!ReaderHandler.getLocalReaderApi().getIsPermissionRecordAudioEnabled()) {
                if (PermissionStatusNotifierService.notifierService != null) {
                    PermissionStatusNotifierService.notifierService.updatePermissionStatus(10004, false);
                }
            } else {
                // prepareReadCard runs before initReader on the plug-in path.
                BaseReaderHandler.getInstance5().prepareReadCard();
                BaseReaderHandler.getInstance5().initReader(getApplicationContext());
            }
        } else {
            if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().debug("ReaderStatusNotifierImpl", "updateHeadsetState -- disconnected");
            }
            // Acts only when the current IO type is audio jack, so a headset unplug never detaches
            // a USB reader.
            if (BaseReaderHandler.getInstance5().getReaderIOType() == ReaderIOType.ReaderIOTypeAudioJack) {
                BaseReaderHandler.getInstance5().detachReader(BaseReaderHandler.getInstance5().getActiveReader());
                // After the detach, if the handler still reports a connected reader, the active
                // reader is attached again with false.
                if (BaseReaderHandler.getInstance5().isReaderConnected()) {
                    BaseReaderHandler.getInstance5().getActiveReader().attachReader(false, BaseReaderHandler.getInstance5().getActiveReader());
                }
            }
        }
        // Runs on both branches and for direct calls too, so registerHeadsetReceiver's initial
        // call also leaves the gate open.
        this.canHandleHeadsetEvent = true;
    }

    private void registerHeadsetReceiver() {
        registerReceiver(this.headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        // Runs on the calling thread right after registration and treats the jack as unplugged
        // until a HEADSET_PLUG event says otherwise.
        updateHeadsetState(false);
    }

    @SuppressLint("InlinedApi")
    private void registerUsbReceiver() {
        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
            ReaderHandler.getLocalReaderApi().getLogger().info("startUSBChecking");
        }
        // On API level 33 and above, the permission-action registration passes a flags argument of
        // 4; the attach and detach registrations below never pass flags.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.usbReceiver, new IntentFilter("my.com.elnefen.permission.USB_PERMISSION"), 4);
        } else {
            registerReceiver(this.usbReceiver, new IntentFilter("my.com.elnefen.permission.USB_PERMISSION"));
        }
        // The same receiver object is registered once per action, and its onReceive picks the
        // branch by action.
        registerReceiver(this.usbReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED"));
        registerReceiver(this.usbReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"));
    }

    @Override
    public void readerHandlerPerformUserReaderUpdateFirmwareProgress(EnumSet<ReaderSupportFeatureType> set, double d) {
        // The progress value is boxed as a Double to travel as a Serializable extra; the feature
        // set argument is not broadcast.
        broadcastStatusWithSerializable("ReaderUpdateFirmwareProgress", Double.valueOf(d));
    }

    @Override
    public void readerHandlerPerformUserReaderIsUpdatingFirmware(EnumSet<ReaderSupportFeatureType> set) {
        // EnumSet is Serializable, so the whole feature set is sent as "data".
        broadcastStatusWithSerializable("ReaderIsUpdatingFirmware", set);
    }

    @Override
    public void readerHandlerPerformPromptUserReaderNeedsUpdate(EnumSet<ReaderSupportFeatureType> set) {
        broadcastStatusWithSerializable("ReaderNeedsToPerformingUpdate", set);
    }

    @Override
    public void readerHandlerPerformPromptUserReaderBinaryUpdateFinish(boolean isFinished) {
        broadcastStatusWithBoolean("ReaderFinishPerformingUpdate", isFinished);
    }

    @Override
    public void readerHandlerPerformPromptUserReaderBinaryUpdateTimeout() {
        broadcastStatus("ReaderUpdateTimeoutFailed");
    }

    @Override
    public void readerHandlerDidAutoConnectFailed() {
        // Builds a fresh intent, so this broadcast carries only "status" and none of the extras
        // left on the shared intent.
        Intent intent = new Intent("my.com.elnefen.SSMobileReaderEngine.integration.common.ReaderStatusNotifierService");
        intent.putExtra("status", "ConnectionFailed");
        intent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
    }

    @Override
    public void readerHandlerDidConnected(String versionInfo) {
        broadcastStatusWithString("ReaderConnected", versionInfo);
    }

    @Override
    public void readerHandlerDidConnectionFailedWithError(boolean userCancelled, String message) {
        // The flag and message travel as a two-element string list. Example: userCancelled=true
        // with a null message sends ["true", ""].
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(String.valueOf(userCancelled));
        if (message == null) {
            message = "";
        }
        arrayList.add(message);
        broadcastStatusWithStringList("ConnectionFailed", arrayList);
    }

    @Override
    public void readerHandlerDidDisconnected() {
        broadcastStatus("ReaderDisconnected");
    }

    @Override
    public void readerHandlerDidFailedWithError(String message) {
        // The message is passed through unchanged, so a null message is stored as a null string
        // extra.
        broadcastStatusWithString("ReaderFailedWithError", message);
    }

    @Override
    public void readerHandlerWaitForCardTimeOut() {
        broadcastStatus("WaitForCardTimeOut");
    }

    @Override
    public void readerHandlerDidCardReady() {
        broadcastStatus("CardReady");
    }

    @Override
    public void readerHandlerDidCardReadyFailed() {
        broadcastStatus("CardReadyFailed");
    }

    @Override
    public void readerHandlerDidCardRemoved() {
        broadcastStatus("CardRemoved");
    }

    @Override
    public void readerHandlerDidRFIDReadyFailed() {
        broadcastStatus("ReaderRFIDReadyFail");
    }

    @Override
    public void readerHandlerDidRFIDReady() {
        broadcastStatus("ReaderRFIDReady");
    }

    @Override
    public void readerHandlerDidRFIDTimeout() {
        broadcastStatus("ReaderRFIDTimeout");
    }

    @Override
    public void readerHandlerDidReaderConfigUpdateProgress(int percentage) {
        // The percentage is sent as an int extra without any range check.
        broadcastStatusWithInt("ReaderConfigUpdateProgress", percentage);
    }

    @Override
    public void readerHandlerDidReaderConfigVerifyCompleted() {
        broadcastStatus("ReaderConfigVerifyCompleted");
    }

    @Override
    public void readerHandlerDidReaderConfigErrorReceived(SSError error) {
        // SSError is sent as a Serializable extra.
        broadcastStatusWithSerializable("ReaderConfigErrorReceived", error);
    }

    @Override
    public void readerHandlerDidPerformPINVerification(boolean status) {
        // The boolean only chooses between two status strings; no data extra is put.
        broadcastStatus(status ? "PinVerificationStatusReceived" : "PinVerificationErrorReceived");
    }

    @Override
    public void readerHandlerDidReaderConfigCompleted() {
        broadcastStatus("ReaderConfigCompleted");
    }

    @Override
    public void readerHandlerDidReceiveSwipe() {
        broadcastStatus("ReceiveSwipe");
    }

    @Override
    public void readerHandlerDidReceiveTappedTriggeredOnBoard() {
        broadcastStatus("ReceiveTappedTriggeredOnBoard");
    }

    @Override
    public void readerHandlerDidReceiveOnBoardKernelAuthenticationData() {
        broadcastStatus("ReceiveOnBoardKernelData");
    }

    @Override
    public void readerHandlerDidReceiveTappedTriggeredOthers(ReaderOthersCardType othersCardType, byte[] data) {
        // Sends the card type as "type" and the raw bytes as "data" through the helper that
        // handles null bytes.
        broadcastStatusWithCardData("ReceiveTappedTriggeredOthers", othersCardType, data);
    }

    @Override
    public void readerHandlerDidReceiveMagStripeData(byte[] data) {
        // The magstripe, RFID and APDU logging callbacks all send raw bytes through
        // broadcastStatusWithBytes.
        broadcastStatusWithBytes("ReceiveMagstripeData", data);
    }

    @Override
    public void readerHandlerDidReceiveRFIDData(byte[] data) {
        broadcastStatusWithBytes("ReaderDidReceiveRFIDData", data);
    }

    @Override
    public void readerHandlerDidUpdateProgress() {
        broadcastStatus("UpdateProgress");
    }

    @Override
    public void readerHandlerDidPoweringUp() {
        broadcastStatus("ReaderPoweringUp");
    }

    @Override
    public void readerHandlerDidHostAuthenticationUpdateProgress() {
        broadcastStatus("BaseHostAuthenticationUpdateProgress");
    }

    @Override
    public void readerHandlerDidReaderConnectingInProgress() {
        broadcastStatus("ReaderConnectingInProgress");
    }

    @Override
    public void readerHandlerPerformPrintReceiptDone() {
        broadcastStatus("ReaderPerformPrintReceiptDone");
    }

    @Override
    public void readerHandlerPerformPrintReceiptFailed() {
        broadcastStatus("ReaderPerformPrintReceiptFailed");
    }

    @Override
    public void readerHandlerCriticalLowBattery() {
        broadcastStatus("ReaderCriticalLowBattery");
    }

    @Override
    public void readerHandlerInsufficientVolumeLevel() {
        broadcastStatus("ReaderInsufficientVolumeLevel");
    }

    @Override
    public void readerHandlerDidReceiveRequestAPDULogging(byte[] data) {
        broadcastStatusWithBytes("ReceiveRequestAPDULogging", data);
    }

    @Override
    public void readerHandlerDidReceiveResponseAPDULogging(byte[] data) {
        broadcastStatusWithBytes("ReceiveResponseAPDULogging", data);
    }

    @Override
    public void readerHandlerDidReinitReader(Context context) {
        // Replays the plug-in path only while the static flag is true, and does so on the caller's
        // thread rather than a worker.
        if (readerPhysicallyConnected) {
            updateHeadsetState(true);
        }
    }

    @Override
    public void printerHandlerDidConnected(String s) {
        // Printer events use the same action and shared intent as reader events, told apart only
        // by their status strings.
        broadcastStatusWithString("PrinterConnected", s);
    }

    /**
     * This callback and the four after it send no broadcast.
     */
    @Override
    public void printerHandlerDidAutoConnectFailed() {
    }

    @Override
    public void printerHandlerDidPrinterConnectingInProgress() {
    }

    @Override
    public void printerHandlerDidPoweringUp() {
    }

    @Override
    public void printerHandlerDidConnectionFailedWithError(boolean b, String s) {
    }

    @Override
    public void printerHandlerDidFailedWithError(String s) {
    }

    @Override
    public void printerHandlerDidDisconnected() {
        broadcastStatus("PrinterDisconnected");
    }

    @Override
    public void printerHandlerPerformPrintReceiptDone() {
        broadcastStatus("PrinterPrintReceiptDone");
    }

    @Override
    public void printerHandlerPerformPrintReceiptFailed(String s) {
        // The failure text goes in "data" as a string, unchanged.
        broadcastStatusWithString("PrinterPrintReceiptFailed", s);
    }
}

/*
 * Base class for card reader drivers: it keeps a reader's session flags, identity strings, reader
 * type and card data, and sends events out along two paths. Events for the app go to an optional
 * ReaderEventListener and are dropped when none is set. Session, state and error events go to a
 * ReaderController, which setController must supply before most of them are raised. The
 * session-ending methods change their flags before calling the controller, so the controller reads
 * the new state through the getters. The implemented feature interfaces get do-nothing or
 * fixed-value defaults here for subclasses to override, and APDU exchange is a final
 * build-and-parse frame around the overridable encryptAPDU hook.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.APDUResponseVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.Kernel.KernelAppIDVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderTransactionParamVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothBLEFields;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BufferParser;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ByteProcessUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.UsbHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IAudioJackMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IBluetoothMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IOnBoardKernelMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IPINPadMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IReaderMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IRemoteFileMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IUSBMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.OthersCardMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOthersCardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderPaymentType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderWorkFlowState;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Represents a card reader
 * <p><strong>Internal class:</strong> It is not part of the
 * SDK program interface. All methods are considered
 * implementation specific.</p>
 */
public class IReader
    implements IReaderMethod, IAudioJackMethod, IBluetoothMethod, IUSBMethod, IPINPadMethod, IOnBoardKernelMethod, IRemoteFileMethod, OthersCardMethod
{
    /**
     * Receives session, state and error events. Each call passes the reader, so one controller can
     * serve several readers. Most wrappers below call it without a null check, so setController
     * must be called before any of them.
     */
    public interface ReaderController {
        void handleReaderDisconnect(IReader reader);
        void handleCardRemoval(IReader reader);
        void notifyReaderStatus(IReader reader);
        void notifyReaderData(IReader reader);
        void notifyPrepared(IReader reader);
        void notifyPinRequested(IReader reader);
        void resetAll(IReader reader);
        void resetSession(IReader reader, String errorMsg);
        void notifyAmount(IReader reader, double amount);
        void handleError(IReader reader, SSError error);
        void stopSession(IReader reader);
        void finishSession(IReader reader);
        void notifyReaderReset(IReader reader);
        void getCreditCardInfo(IReader reader);
        void processOthersCard(IReader reader, ReaderOthersCardType cardType, byte[] encryptedIccData);
        void notifyStart(IReader reader);
        void notifyWaiting(IReader reader);
        void notifyCardDetected(IReader reader);
        void notifyReaderWait(IReader reader);
        void reportStatus(IReader reader, String statusText);
        void forwardData(byte[] payload);
        boolean isControllerReady(IReader reader);
        void notifyContactless(IReader reader, String message);
        void forwardResponse(byte[] payload);
        void notifyReaderReady(IReader reader);
        void forwardFlag(boolean flag, IReader reader);
        void notifyRawData(IReader reader, byte[] rawBody);
        void restartSession(IReader reader);
        void handleCardError(IReader reader);
        void handleReaderReset(IReader reader);
        void handleTimeout(IReader reader);
        void handleStatusCode(IReader reader, int statusCode);
        void handleCardEvent(IReader reader);
        void notifyStatusChange(IReader reader);
        void completePayment(IReader reader);
        void notifyTransactionEnd(IReader reader);
        int  getControllerStatus(IReader reader);
        void notifyRawResponse(IReader reader, byte[] rawEnvelope);
        void setAudioFlag(IReader reader, boolean enabled);
        void handleCardAbort(IReader reader);
    }

    /**
     * Optional app-facing callbacks. Each wrapper below checks the listener for null, so an unset
     * listener simply drops the event.
     */
    public interface ReaderEventListener {
        void onData(IReader reader, Object payload);
        void onRawData(IReader reader, Object payload, byte[] rawBytes);
        void onResult(IReader reader, Object result);
        void onKernelApps(IReader reader, List<KernelAppIDVO> apps);
        void onContactless(IReader reader);
        void onPayment(IReader reader, Object creditCard);
        void onMessage(IReader reader, String text);
        void onReady(IReader reader);
        void onClosed(IReader reader);
    }

    /**
     * Created on demand by getCreditCardInfo and set back to null by stopSession.
     */
    private CreditCardInfoVO creditCardInfo;

    private ReaderController controller = null;
    /**
     * These flags are plain fields written by the setters below, which ignore their IReader
     * argument and always write to this instance. resetSession clears readerFlag, pendingFlag and
     * sessionActive. finishSession clears pendingFlag and sessionActive. restartSession clears
     * activeFlag and sets readerFlag.
     */
    private boolean pendingFlag = false;
    private boolean sessionActive = false;
    private boolean readerFlag = false;
    private boolean activeFlag = false;
    private boolean readyFlag = false;
    /**
     * Written through setEncryptionError and read through getIsEncryptionError; none of the reset
     * methods in this class clear it.
     */
    private boolean encryptionError = false;
    /**
     * Protected, so subclasses can reach the listener directly as well as through the null-checked
     * wrappers.
     */
    protected ReaderEventListener listener = null;
    /**
     * throwUnsupportedFeature and throwUnsupportedOperation read this to name the reader, so
     * setReaderType must be called before either.
     */
    private ReaderHandlerType readerType;

    /********************************************
     * Protected Fields
     ********************************************/
    protected String serialNumber = null;
    /**
     * Like serialNumber, this has no setter in this class; subclasses can assign both fields
     * directly, and resetAll clears both.
     */
    protected String deviceModel = null;
    protected String versionInfo = null;
    /**
     * resetAll keeps this value, since it clears only the serial number and device model; only
     * setKsn and clearKsn change it here.
     */
    protected String ksn = null;
    /********************************************/

    public void onSessionIdle() {
    }

    public void setPendingFlag(boolean pending, IReader reader) {
        this.pendingFlag = pending;
    }

    public void setSessionActive(boolean active, IReader reader) {
        this.sessionActive = active;
    }

    /**
     * The stored value is what getReaderFlag returns; resetSession and resetAll clear it, and
     * restartSession sets it.
     */
    @Override
    public void attachReader(boolean attached, IReader reader) {
        this.readerFlag = attached;
    }

    public void setReaderActive(boolean active, IReader reader) {
        this.activeFlag = active;
    }

    /**
     * Marks this reader active; restartSession is the method here that clears the flag again.
     */
    public void activateReader() {
        setReaderActive(true, this);
    }

    public void setReadyFlag(boolean ready) {
        this.readyFlag = ready;
    }

    /**
     * These three forward to the controller without a null check. Unlike most controller wrappers,
     * forwardData and forwardResponse do not pass the reader along.
     */
    protected void forwardFlag(boolean ready, IReader reader) {
        this.controller.forwardFlag(ready, reader);
    }

    protected void forwardData(byte[] data) {
        this.controller.forwardData(data);
    }

    protected void forwardResponse(byte[] output) {
        this.controller.forwardResponse(output);
    }

    public void setController(ReaderController controller) {
        this.controller = controller;
    }

    /**
     * Asks the controller whether it is ready for this reader
     *
     * @return true if the controller reports ready
     * */
    public boolean isControllerReady() {
        // Readiness is decided per reader by the controller, so setController must have been
        // called first.
        return this.controller.isControllerReady(this);
    }

    /**
     * @return the pending flag
     * */
    public boolean getPendingFlag() {
        return pendingFlag;
    }

    /**
     * @return true if session is active
     * */
    public boolean getSessionActive() {
        return sessionActive;
    }

    /**
     * @return the flag set through attachReader
     * */
    public boolean getReaderFlag() {
        return this.readerFlag;
    }

    /**
     * @return the reader active flag
     * */
    public boolean getActiveFlag() {
        return this.activeFlag;
    }

    /**
     * @return the ready flag
     * */
    public boolean getReadyFlag() {
        return this.readyFlag;
    }

    /**
     * This method returns the credit card object, creating it when absent
     *
     * @return CreditCardInfoVO object
     * */
    public CreditCardInfoVO getCreditCardInfo() {
        // After stopSession or setCreditCardInfo(null), the next call returns a new empty object
        // rather than null, so callers need no null check.
        if (this.creditCardInfo == null) {
            this.creditCardInfo = new CreditCardInfoVO();
        }
        return this.creditCardInfo;
    }

    public void setCreditCardInfo(CreditCardInfoVO creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public void setListener(ReaderEventListener listener) {
        this.listener = listener;
    }

    protected void notifyReaderReady() {
        if (this.listener != null) {
            this.listener.onReady(this);
        }
    }

    /**
     * Unlike the other reset paths, this sets sessionActive to true before telling the controller,
     * so the controller sees the session as running.
     */
    protected void notifyReaderReset() {
        setSessionActive(true, this);
        controller.notifyReaderReset(this);
    }

    protected void notifyReaderData(Object bufOrData) {
        if (this.listener != null) {
            this.listener.onData(this, bufOrData);
        }
    }

    /**
     * Raised only for contactless payments; other types are dropped even when a listener is set.
     */
    protected void notifyContactlessReady(ReaderPaymentType type) {
        if (this.listener != null && type == ReaderPaymentType.ReaderPaymentTypeContactless) {
            this.listener.onContactless(this);
        }
    }
    protected void notifyPaymentData(Object bufOrData) {
        if (this.listener != null) {
            this.listener.onPayment(this, bufOrData);
        }
    }
    /**
     * Only contact and contactless results reach the listener; any other payment type is dropped.
     */
    protected void notifyResult(Object bufOrData, ReaderPaymentType type) {
        if (this.listener != null && (type == ReaderPaymentType.ReaderPaymentTypeContact || type == ReaderPaymentType.ReaderPaymentTypeContactless)) {
            this.listener.onResult(this, bufOrData);
        }
    }

    /**
     * Kernel application lists are passed on only for contact payments.
     */
    protected void notifyKernelApps(List<KernelAppIDVO> kernelAppIDList, ReaderPaymentType type) {
        if (this.listener != null && type == ReaderPaymentType.ReaderPaymentTypeContact) {
            this.listener.onKernelApps(this, kernelAppIDList);
        }
    }

    /**
     * The payment type picks the receiver. Contact messages go to the listener as onMessage,
     * contactless ones go to the controller as notifyContactless, and other types reach neither.
     * Both branches check their receiver for null.
     */
    protected void dispatchPaymentEvent(String message, ReaderPaymentType type) {
        if (type == ReaderPaymentType.ReaderPaymentTypeContact) {
            if (this.listener != null) {
                this.listener.onMessage(this, message);
            }
        } else if (type == ReaderPaymentType.ReaderPaymentTypeContactless) {
            if (this.controller != null) {
                this.controller.notifyContactless(this, message);
            }
        }
    }

    /**
     * Unlike the contactless branch of dispatchPaymentEvent, this sends to the controller without
     * a null check.
     */
    protected void notifyContactless(String message) {
        controller.notifyContactless(this, message);
    }

    protected void notifyRawData(Object bufOrData, byte[] rawData) {
        if (this.listener != null) {
            this.listener.onRawData(this, bufOrData, rawData);
        }
    }

    protected void notifyStart() {
        controller.notifyStart(this);
    }

    /**
     * For contact payments, the controller is told only when a listener exists, right after the
     * listener's onPayment; with no listener nothing happens. For contactless payments, the data
     * is first stored with the local reader API, so it is in place when the controller runs. Other
     * payment types do nothing.
     */
    protected void completePayment(Object bufOrData, ReaderPaymentType type) {
        if (type == ReaderPaymentType.ReaderPaymentTypeContact) {
            if (this.listener != null) {
                this.listener.onPayment(this, bufOrData);
                controller.completePayment(this);
            }
        } else if (type == ReaderPaymentType.ReaderPaymentTypeContactless) {
            ReaderHandler.getLocalReaderApi().setStoredPaymentServiceDataVO(bufOrData);
            if (controller != null) {
                controller.completePayment(this);
            }
        }
    }

    protected void notifyClosed() {
        if (this.listener != null) {
            this.listener.onClosed(this);
        }
    }

    protected void notifyTransactionEnd() {
        controller.notifyTransactionEnd(this);
    }

    public void handleReaderDisconnect() {
        controller.handleReaderDisconnect(this);
    }

    protected void processOthersCard(ReaderOthersCardType cardType, byte[] iccData) {
        controller.processOthersCard(this, cardType, iccData);
    }

    public void handleCardRemoval() {
        controller.handleCardRemoval(this);
    }

    /**
     * Both helpers throw at once and name the reader by its type; for example,
     * throwUnsupportedOperation("uploadFile") gives a message ending in "does not support :
     * uploadFile".
     */
    protected final void throwUnsupportedFeature() {
        throw new UnsupportedOperationException(getReaderType().getReaderTypeName() + " does not support selected feature");
    }

    protected final void throwUnsupportedOperation(String operation) {
        throw new UnsupportedOperationException(getReaderType().getReaderTypeName() + " does not support : " + operation);
    }

    /**
     * Splits a raw card reply into body and status words. Null or empty input returns a fresh
     * APDUResponseVO with nothing set. Example: a 20-byte reply ending 0x90 0x00 gives an 18-byte
     * body, sw1 0x90 and sw2 0x00.
     */
    protected final APDUResponseVO toApduResponse(byte[] rawResponse) {
        APDUResponseVO apduResponseVO = new APDUResponseVO();
        if (rawResponse == null || rawResponse.length == 0) {
            return apduResponseVO;
        }

        // Last two bytes are the status words SW1 and SW2
        apduResponseVO.setBytes(ByteProcessUtil.copySlice(rawResponse, 0, rawResponse.length - 2));
        apduResponseVO.setSw1(rawResponse[rawResponse.length - 2]);
        apduResponseVO.setSw2(rawResponse[rawResponse.length - 1]);
        return apduResponseVO;
    }

    protected void handleCardAbort() {
        controller.handleCardAbort(this);
    }

    /**
     * Builds a short command APDU from the four header bytes, then apduMode picks the optional
     * parts, following the ISO 7816-4 command cases. Mode 1 has neither Lc/data nor Le, mode 2 has
     * only Le, mode 3 has only Lc and data, and any other value has Lc, data and Le. byteValue
     * keeps only the low byte of each Number, so 0x1A4 becomes 0xA4.
     */
    protected final byte[] buildApduCommand(
            Number cla,
            Number ins,
            Number p1,
            Number p2,
            Number p3,
            Number le,
            byte[] data,
            Number apduMode
    ) {
        List<Byte> commandAsList = new ArrayList<>();
        commandAsList.add(cla.byteValue());
        commandAsList.add(ins.byteValue());
        commandAsList.add(p1.byteValue());
        commandAsList.add(p2.byteValue());

        // Example for mode 4: header 00 A4 04 00, p3 7, seven data bytes and le 0 give a command
        // of 4 + 1 + 7 + 1 = 13 bytes.
        if (apduMode.intValue() == 1 || apduMode.intValue() == 2) {
            // No Lc
        } else {
            // When p3's low byte is zero (0 or 256, say), no Lc byte is added, but any data bytes
            // are still appended.
            if (p3.byteValue() != 0) {
                commandAsList.add(p3.byteValue());
            }

            // Data is read only in modes other than 1 and 2, so in those two modes the array never
            // reaches the command and is not even dereferenced.
            if (data.length != 0) {
                for (int i = 0; i < data.length; i++) {
                    commandAsList.add(data[i]);
                }
            }
        }

        // Le is appended in mode 2 and in every mode other than 1 and 3, so mode 4 and unlisted
        // values such as 0 end with Le.
        if (apduMode.intValue() == 1 || apduMode.intValue() == 3) {
            // No Le
        } else {
            commandAsList.add(le.byteValue());
        }

        // Copies the boxed list into a primitive array of exactly the built length.
        byte[] byteBuf = new byte[commandAsList.size()];
        for (int x = 0; x < commandAsList.size(); x++) {
            byteBuf[x] = commandAsList.get(x);
        }

        return byteBuf;
    }

    protected void notifyReaderStatus() {
        controller.notifyReaderStatus(this);
    }

    public void notifyStatusChange() {
        controller.notifyStatusChange(this);
    }

    public void handleError(SSError err) {
        controller.handleError(this, err);
    }

    /**
     * The session flag drops before the controller is told to stop. The session ends with its sale,
     * so the card info kept from it is cleared: no later payment is made out to this card.
     */
    protected void stopSession() {
        setSessionActive(false, this);
        // Because getCreditCardInfo creates the object on demand, the next caller gets an empty
        // object, not the old data.
        this.creditCardInfo = null;
        controller.stopSession(this);
    }

    protected void resetSession() {
        // The controller receives a null error message on this path.
        resetSession(null);
    }

    public int getControllerStatus() {
        return controller.getControllerStatus(this);
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String value) {
        versionInfo = value;
    }

    public void clearVersionInfo() {
        versionInfo = null;
    }

    public void notifyReaderWait() {
        controller.notifyReaderWait(this);
    }

    protected void notifyWaiting() {
        controller.notifyWaiting(this);
    }

    /**
     * Flags are cleared before the controller call, and the error message, possibly null, is
     * passed on unchanged. Unlike resetAll, this keeps the serial number and device model.
     */
    protected void resetSession(String errorMsg) {
        attachReader(false, this);
        setPendingFlag(false, this);
        setSessionActive(false, this);
        controller.resetSession(this, errorMsg);
    }

    public void notifyCardDetected() {
        controller.notifyCardDetected(this);
    }

    protected void reportStatus(String statusMsg) {
        // The null check here means status text is silently dropped until a controller is set.
        if (controller != null) {
            controller.reportStatus(this, statusMsg);
        }
    }

    /**
     * Declared final, so subclasses cannot change how the flag is stored or read.
     */
    public final void setEncryptionError(final boolean encryptionError) {
        this.encryptionError = encryptionError;
    }

    @Override
    public final boolean getIsEncryptionError() {
        return this.encryptionError;
    }

    /**
     * Clears pendingFlag and sessionActive but keeps readerFlag and the card info, unlike
     * resetSession and stopSession.
     */
    public void finishSession() {
        setPendingFlag(false, this);
        setSessionActive(false, this);
        controller.finishSession(this);
    }

    @Override
    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void clearDeviceModel() {
        deviceModel = null;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    public void clearSerialNumber() {
        serialNumber = null;
    }

    /**
     * Marks the reader inactive but attached before the controller restarts the session.
     */
    public void restartSession() {
        setReaderActive(false, this);
        attachReader(true, this);
        controller.restartSession(this);
    }

    /**
     * The widest reset here: the resetSession flags plus serial number and device model. Version
     * info, KSN, activeFlag, readyFlag and card info are kept.
     */
    public void resetAll() {
        attachReader(false, this);
        setPendingFlag(false, this);
        setSessionActive(false, this);
        clearSerialNumber();
        clearDeviceModel();
        controller.resetAll(this);
    }

    public void handleReaderReset() {
        controller.handleReaderReset(this);
    }

    protected void handleTimeout() {
        controller.handleTimeout(this);
    }

    protected void handleCardError() {
        controller.handleCardError(this);
    }

    public void handleStatusCode(int statusCode) {
        controller.handleStatusCode(this, statusCode);
    }

    protected void handleCardEvent() {
        controller.handleCardEvent(this);
    }

    public String getKsn() {
        return ksn;
    }

    public void clearKsn() {
        ksn = null;
    }

    public void setKsn(String value) {
        ksn = value;
    }

    public void notifyPrepared() {
        controller.notifyPrepared(this);
    }

    public void notifyPinRequested() {
        controller.notifyPinRequested(this);
    }

    public void notifyAmount(double amount) {
        controller.notifyAmount(this, amount);
    }

    protected void notifyRawResponse(byte[] rawPayload) {
        controller.notifyRawResponse(this, rawPayload);
    }

    public void setAudioFlag(final boolean flag) {
        controller.setAudioFlag(this, flag);
    }

    /**
     * This method returns the reader type
     * @return ReaderHandlerType value for the created reader
     */
    public final ReaderHandlerType getReaderType() {
        return this.readerType;
    }

    /**
     * This method set the reader type.
     */
    public final void setReaderType(ReaderHandlerType inReaderType) {
        this.readerType = inReaderType;
    }

    // =============================================
    // Feature methods default implementation
    // =============================================

    @Override
    public boolean powerOn() { return false; }

    @Override
    public void powerOff() { }

    @Override
    public void resetReader() { }

    @Override
    public void powerOffAndCloseReader() { }

    /**
     * Declared final, so subclasses change the exchange only by overriding encryptAPDU. This
     * method always builds the command first and then parses whatever bytes come back.
     */
    @Override
    public final APDUResponseVO executeAPDU(Number cla, Number ins, Number p1, Number p2, Number p3, Number le, byte[] commandData, Number apduMode) {

        byte[] unEncryptedAPDUCmd = buildApduCommand(cla, ins, p1, p2, p3, le, commandData, apduMode);

        byte[] rawResponseData = encryptAPDU(unEncryptedAPDUCmd);
        return toApduResponse(rawResponseData);
    }

    /**
     * Returns an empty array by default, so executeAPDU on a reader that does not override this
     * yields an APDUResponseVO with nothing set.
     */
    @Override
    public byte[] encryptAPDU(byte[] unEncryptedAPDUCmd) {
        return new byte[0];
    }

    @Override
    public String getReaderId() { return null; }

    @Override
    public String getDeviceManufacturer() { return null; }

    @Override
    public String getPayInterface() { return null; }

    @Override
    public String getFirmwareVersion() { return null; }

    @Override
    public String getLoaderVersion() { return null; }

    @Override
    public String getHardwareVersion() { return null; }

    @Override
    public int getLatestBatteryLevel() { return 0; }

    @Override
    public boolean isReaderOpen() {
        return false;
    }

    /**
     * The default is null rather than an empty list, so code iterating the result must check for
     * null.
     */
    @Override
    public List<ReaderIOType> getSupportedReaderIOType() { return null; }

    /**
     * Defaults to no IO type, and the setReaderIOType default refuses any change by returning
     * false.
     */
    @Override
    public ReaderIOType getReaderIOType() { return ReaderIOType.ReaderIOTypeNone; }

    /**
     * This default reports the reader as connected, while most defaults here report failure or
     * absence.
     */
    @Override
    public boolean checkReaderConnectivity() {
        return true;
    }

    @Override
    public String getLastUpdatedKsn() { return null; }

    @Override
    public String getLastUpdatedMagstripeKsn() { return null; }

    @Override
    public String getLastUpdatedPINKsn() { return null; }

    @Override
    public int getLastUpdatedBatteryLevel() { return 0; }

    @Override
    public boolean getPerformanceEnhancementSupported() { return false; }

    @Override
    public boolean waitForCard(Context context, String message) {
        return false;
    }

    @Override
    public boolean waitForCard(Context context, ReaderTransactionParamVO readerTransactionParamVO) {
        return false;
    }

    @Override
    public void prepareReadCard() { }

    @Override
    public boolean cancelWaitForCard(Context context) {
        return false;
    }

    @Override
    public boolean setReaderIOType(ReaderIOType inReaderIOType) {
        return false;
    }

    @Override
    public boolean isReaderTriggerCardEvent() {
        return false;
    }

    @Override
    public void disconnectBlueToothDevice() {
        // Nothing to do here
    }

    /**
     * Readers that do not override this report audio jack support.
     */
    @Override
    public EnumSet<ReaderSupportFeatureType> getSupportedFeatures() {
        return EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeAudioJack);
    }

    @Override
    public void setReaderWorkFlowState(ReaderWorkFlowState inReaderWorkFlowState) {

    }

    @Override
    public boolean waitForContactAndContactlessCard(Context context, String message) {
        return false;
    }

    @Override
    public boolean waitForContactlessCard(Context context, String message) {
        return false;
    }

    @Override
    public boolean cancelWaitForContactAndContactlessCard(Context context) {
        return false;
    }

    @Override
    public boolean cancelWaitForContactlessCard(Context context) {
        return false;
    }

    @Override
    public void performReaderKernelLoadConfiguration(ReaderOnBoardKernelType inOnBoardKernelType) {

    }

    @Override
    public void performReaderVersionUpdate() {

    }

    @Override
    public void emvReaderKernelPerformCardAuthentication(ReaderPaymentType inReaderPaymentType) {
    }

    @Override
    public void emvReaderKernelProcessApproved() {

    }

    @Override
    public void emvReaderKernelProcessDeclined() {

    }

    @Override
    public void performAutoConfig() {

    }

    @Override
    public void stopAutoConfig() {

    }

    @Override
    public int getVendorId() {
        return 0;
    }

    public boolean isTampered() {
        return false;
    }

    @Override
    public boolean loadEncryptedPINKey(String encryptedLoadKeyData, String keyExchangePublicKey, String keyExchangePublicExponent) {
        return false;
    }

    @Override
    public boolean initReader(Context context) {
        return false;
    }

    @Override
    public int getUsbStatus() {
        return 0;
    }

    /**
     * Both handler initialisers return -1 by default, while the USB status and transfer defaults
     * return 0.
     */
    @Override
    public int initUsbHandler(UsbHandlerManager manager) {
        return -1;
    }

    @Override
    public int transferUsbData(int type, byte[] data, byte[] usbConfig) {
        return 0;
    }

    @Override
    public void disconnectUsbDevice() {

    }

    @Override
    public void sendUsbData(byte[] data) {

    }

    @Override
    public int initBluetoothHandler(BluetoothHandlerManager manager) {
        return -1;
    }

    @Override
    public boolean connectBlueToothDevice2(BluetoothHandlerManager manager) {
        return false;
    }

    @Override
    public boolean configureReader(String configName, String configValue, String configType) {
        return false;
    }

    /**
     * Returns true, so callers treat the send as accepted even though the default sends nothing.
     */
    @Override
    public boolean sendBluetoothData(byte[] commmand, boolean forceSkip) {
        // Accepted by default
        return true;
    }

    @Override
    public void uploadFile(String fileName, byte[] binary) {

    }

    @Override
    public byte[] downloadFile(String fileName) {
        return null;
    }

    @Override
    public boolean commitPINKeyExchange() {
        return false;
    }

    @Override
    public boolean clearCipheredPINKey() {
        return false;
    }

    @Override
    public boolean loadCipheredPINKey(byte[] key, int mode) {
        return false;
    }

    @Override
    public byte[] getPINKeyCheckValue(int mode) {
        return null;
    }

    @Override
    public void sendOnlineHostAuthenticationResponse(byte[] p1, byte[] p2, byte[] field55, byte[] pinDataKsn) {

    }

    @Override
    public BufferParser getBufferParser() {
        return null;
    }

    @Override
    public BluetoothBLEFields getBleFields() {
        return null;
    }

    @Override
    public void sendFailedOnlineHostAuthentication() {

    }

    @Override
    public void sendOnlineHostAuthenticationCVMRequired(ReaderHandler.ReaderHandlerPinVerificationEvent inPinVerificationEvent) {

    }

    @Override
    public void sendEncryptedOnlineHostAuthenticationResponse(byte[] p1) {

    }

    @Override
    public byte[] executeAPDUCrypto(String type) {
        return new byte[0];
    }

    @Override
    public void btStartReaderKernelEMVProcess(PaymentReaderKernelVO paymentReaderKernelVO) {

    }

    @Override
    public void processCancelPIN() {

    }

    @Override
    public void processDoPinVerification(PinVerificationVO pinVerificationVO, boolean bypass, ReaderHandler.ReaderHandlerPinVerificationEvent inPinVerificationEvent) {

    }

    @Override
    public void processRespondCvmTypeSelection(String number) {

    }

    @Override
    public void processRespondAppSelection(String choice) {

    }

    @Override
    public void processRespondPinFromCOTS(byte[] pin) {

    }

    @Override
    public boolean readJapanDrivingLicense(String data) {
        return false;
    }

    @Override
    public boolean readKuronekoMemberCard() {
        return false;
    }

    @Override
    public void handleReaderEnterBackground(Context context) {

    }

    @Override
    public void detachReader(IReader instance) {

    }

    @Override
    public void onUsbDeviceAttached(UsbDevice usbDevice) {

    }

    /**
     * By default returns the boxed FALSE, never null.
     */
    @Override
    public Boolean isProductionReader() {
        return Boolean.FALSE;
    }
}

/*
 * Acts as one front end over several card reader implementations: it builds a reader object for
 * each configured reader type, keeps one of them as the active reader and forwards almost every
 * command to it, returning false, 0, null or a default when there is none. The Bluetooth and USB
 * manager callbacks run initBluetoothHandler and initUsbHandler, which try the matching readers in
 * turn and then promote the one that works through restartSession on the UI thread. Events that
 * readers raise come back here as controller or listener calls and reach the delegate or kernel
 * delegate mostly only when the sender is the active reader. The reader type list and both reader
 * maps are static, so every instance shares them, and they must be built by the constructor or
 * setReaderProviders before any reader call.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileReaderEngine.ReaderAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandlerProvider;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.APDUResponseVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.Kernel.KernelAppIDVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderTransactionParamVO;
import my.com.elnefen.SSMobileReaderEngine.integration.common.ReaderStatusNotifierService;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.ReaderHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothBLEFields;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BufferParser;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ReaderDataHandler;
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
import my.com.elnefen.SSMobileUtilEngine.common.ByteUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Common reader handler that dispatches calls to the active reader and
 * forwards reader events to the reader handler delegates.
 */
public class BaseReaderHandler extends ReaderHandler implements IReader.ReaderController, IReader.ReaderEventListener, BluetoothHandlerManager.BluetoothHandlerManagerDelegate, UsbHandlerManager.UsbHandlerManagerDelegate,
                                                                IReaderMethod, IBluetoothMethod, IAudioJackMethod, IPINPadMethod, IUSBMethod,IOnBoardKernelMethod, IRemoteFileMethod, OthersCardMethod {

    /* Status words returned when a PSE / AID apdu is filtered */
    private static final byte[] SW_APDU_PSE_AID_FILTERED = {(byte) 0x99, (byte) 0x99};
    private static final String LOGTAG = "SSMobileReaderEngine";

    /**
     * Ordered list of configured reader types, replaced by the constructor and by
     * setReaderProviders; loops index it in step with readersByTypeName, and nfcReaderIndex is a
     * position in it.
     */
    private static ReaderHandlerType[] readerTypes;

    /**
     * Reader instances keyed by getReaderTypeName(); this class only adds or replaces entries, so
     * a type later dropped from readerTypes keeps its entry.
     */
    private static HashMap<Object, IReader> readersByTypeName   = new HashMap<Object, IReader>();
    /**
     * Reader instances registered by setReaderProviders; getReaderForType looks here for every
     * type without a built-in case.
     */
    private static HashMap<ReaderHandlerType, IReader> providedReadersByType = new HashMap<ReaderHandlerType, IReader>();

    /*
     * Variables
     */
    protected IReader activeReader = null;

    // on board kernel delegate
    protected ReaderHandlerKernelDelegate kernelDelegate        = null;
    /**
     * Only the caller's preference; isCheckBatteryRequired also requires a reader with the battery
     * indicator feature before reporting true.
     */
    protected boolean checkBatteryRequired                      = true;
    /**
     * Stays audio jack until restartSession records the IO type of the reader that just connected.
     */
    private ReaderIOType lastConnectedReaderIOType              = ReaderIOType.ReaderIOTypeAudioJack;
    /**
     * Set by notifyCardDetected and cleared at the start of each handler init and by setAudioFlag
     * and handleReaderReset; while set, a successful init skips reader selection and
     * restartSession.
     */
    private boolean awaitingBinaryUpdate                        = false; // set while the reader prompts for a binary update
    /**
     * Read by resetSession, which passes a connection failure to the delegate only while this is
     * true, so failures of earlier candidates stay silent.
     */
    private boolean lastCandidateAttempt                        = true;  // the flag used to check if it last attempt of connecting audiojack readers

    // card related
    private ArrayList<byte[]> pseAidFilterList                  = null;  // the pse / aid filter list

    // index of the nfc reader in readerTypes, -1 if none
    private int nfcReaderIndex = -1;

    /**
     * When false, getSelectedReader returns null, so every "reset to selected reader" step in
     * multi reader mode leaves no active reader.
     */
    private boolean resetReaderRequested = false;

    // reader currently being tried while connecting or updating
    private IReader fallbackReader = null;

    /**
     * These three flags are recomputed together by initSupportedIOTypes and gate the Bluetooth and
     * USB connect and disconnect calls.
     */
    private boolean bluetoothSupported;
    private boolean audioJackSupported;

    private boolean usbSupported;

    /**
     * Bluetooth manager callback for outgoing data: the active reader's sendBluetoothData does the
     * sending, and the result is false when no reader is active.
     */
    @Override
    public boolean validateData(BluetoothHandlerManager btHandlerManager, byte[] buffer, boolean isCommand){

        if (this.activeReader != null){

            return this.activeReader.sendBluetoothData(buffer,isCommand);
        }

        return false;
    }

    /**
     * Reads the reader list before initReaders, because initReaders builds one reader per listed
     * type and then chooses the active one from the result.
     */
    public BaseReaderHandler(ReaderAPI readerAPI) {
        readerTypes = readerAPI.getReaderList();
        initReaders();
    }

    // return BluetoothBLEFields list, for multi reader from every reader, otherwise from the current reader
    private List<BluetoothBLEFields> getBluetoothBLEFieldsList(){
        // With one reader, getBleFields reads the active reader's fields, so the list is empty
        // when no reader is active.
        List<BluetoothBLEFields> readerBluetoothBLEFieldsList = new ArrayList<>();

        // The map size is checked as well, so a single built reader also takes the active reader
        // path.
        if(!hasMultipleReaders() || readersByTypeName.size() <= 1){
            BluetoothBLEFields readerBluetoothBLEFields = getBleFields();
            if(readerBluetoothBLEFields != null)
                readerBluetoothBLEFieldsList.add(readerBluetoothBLEFields);
            return readerBluetoothBLEFieldsList;
        }

        // Every built reader is asked, whatever its IO type; readers with no BLE fields are
        // skipped, so the manager gets the fields of all BLE-capable readers.
        Iterator<IReader> iter = readersByTypeName.values().iterator();
        while(iter.hasNext()){
            IReader reader = iter.next();
            if(reader == null)
                continue;
            BluetoothBLEFields readerBluetoothBLEFields = reader.getBleFields();
            if(readerBluetoothBLEFields == null)
                continue;

            readerBluetoothBLEFieldsList.add(readerBluetoothBLEFields);

        }
        return readerBluetoothBLEFieldsList;
    }

    // createAndInit individual reader instance by reader type
    private IReader getReaderForType(ReaderHandlerType readerType) {

        // Two types map to shared singletons, so repeated calls return the same objects; any other
        // type must have been registered through setReaderProviders.
        IReader reader = null;
        switch (readerType) {
            case ReaderHandlerTypeBluepad:
                reader = BluePadReader.getInstance();
                break;
            case ReaderHandlerTypeLighthouse:
                reader = BluePadReader2.getInstance();
                break;

            default:
                // get the corresponding reader from the provided readers
                reader = providedReadersByType.get(readerType);
                break;
        }
        // Each reader gets this handler as controller and listener, so its events reach the
        // callbacks below; calling this again on a singleton only registers it again.
        if (reader != null) {

            // set reader handler to the current reader handler
            reader.setController(this);

            // assign the listener instance
            reader.setListener(this);

            reader.setReaderType(readerType);
        }
        else {
            // Unknown types fail hard instead of leaving a null in the reader map.
            throw new AssertionError("Reader Not found for type : "+ readerType.name());
        }
        return reader;
    }

    // init reader dictionary
    private void initReaders() {

        // The order is needed: initSupportedIOTypes fills the map and nfcReaderIndex, and
        // updateActiveReader reads both.
        initSupportedIOTypes();
        updateActiveReader();
    }

    @Override
    public boolean initReader(Context context) { // multi reader

        // Starts true so that a single reader, or a lone candidate, reports its connection
        // failure.
        this.lastCandidateAttempt = true;

        // In multi reader mode the candidates are tried in order: the last connected audio jack
        // reader, then the other audio jack readers, then USB readers.
        if (hasMultipleReaders()) {

            // In multi reader mode no reader is tried at all while one is already active.
            if(this.activeReader!=null){
                return false; // the active reader exists, no need to init the reader again
            }

            ArrayList<String> tempOtherReaderArray = new ArrayList<String>();
            // Holds the type value that restartSession stored for the last audio jack reader that
            // connected; a negative value means none was stored.
            int lastConnectedReaderType = ReaderDataHandler.getInstance().getState();
            IReader reader = null;

            // priority: lastConnectedReader > other audiojack reader > usb
            for (int i=0; i <readersByTypeName.size() ; i++) {
                // Candidates come from the map by the type name at the same index of readerTypes.
                IReader candidate = readersByTypeName.get(readerTypes[i].getReaderTypeName());

                // Only audio jack readers are ranked here; USB readers are handled by the loop
                // further down.
                if(candidate.getReaderIOType() == ReaderIOType.ReaderIOTypeAudioJack) {

                    if(lastConnectedReaderType>=0 && lastConnectedReaderType == candidate.getReaderType().getReaderTypeValue()){
                        if(getLocalReaderApi().getLogger().isDebugEnabled())
                            getLocalReaderApi().getLogger().debug(LOGTAG,"FOUND lastConnectedReaderType - " + readerTypes[i].getReaderTypeName());
                        reader = candidate;
                    }else{
                        tempOtherReaderArray.add(readerTypes[i].getReaderTypeName());
                        if(getLocalReaderApi().getLogger().isDebugEnabled())
                            getLocalReaderApi().getLogger().debug(LOGTAG,"Add other supported audiojack reader into temp list - " + readerTypes[i].getReaderTypeName());
                    }
                }
            }

            boolean result = false;

            // try lastConnectedReader first
            if(reader!=null){
                if(getLocalReaderApi().getLogger().isDebugEnabled())
                    getLocalReaderApi().getLogger().debug(LOGTAG,"TRY connect lastConnectedReaderType ::: " + reader.getReaderType().getReaderTypeName());

                // If other audio jack readers are still waiting, this first try is not the last
                // one, so its failure reports are held back.
                this.lastCandidateAttempt = tempOtherReaderArray.isEmpty();

                result = reader.initReader(context);
            }

            // if the lastConnectedReader not yet connected, try other reader
            if(!result && !tempOtherReaderArray.isEmpty()){
                // Only the final entry runs with lastCandidateAttempt true; with two others A and
                // B, A is tried with false and B with true.
                int counter = 0;
                for (String item : tempOtherReaderArray) {

                    if(counter == tempOtherReaderArray.size()-1){
                        this.lastCandidateAttempt = true;
                    }else{
                        this.lastCandidateAttempt = false;
                    }

                    reader = readersByTypeName.get(item);
                    if(getLocalReaderApi().getLogger().isDebugEnabled())
                        getLocalReaderApi().getLogger().debug(LOGTAG,"TRY connect other audiojack reader ::: " + reader.getReaderType().getReaderTypeName());

                    if(reader!=null)
                        result = reader.initReader(context);

                    // break if it is successfully reader
                    if(result)
                        break;

                    counter++;
                }
            }

            // try usb reader if any
            for (int i=0; i <readersByTypeName.size() ; i++) {

                // Each USB reader registers this handler as the UsbHandlerManager delegate before
                // it starts, so the manager's connect callbacks end in initUsbHandler.
                reader = readersByTypeName.get(readerTypes[i].getReaderTypeName());
                if(reader.getReaderIOType() == ReaderIOType.ReaderIOTypeUsb) {

                    if(getLocalReaderApi().getLogger().isDebugEnabled())
                        getLocalReaderApi().getLogger().debug(LOGTAG,"TRY connect usb reader ::: " + reader.getReaderType().getReaderTypeName());

                    UsbHandlerManager.getInstance().setDelegate(this);
                    result = reader.initReader(context);
                    // break if it is successfully reader
                    if(result)
                        break;

                    i++;
                }
            }

            // Restored after all attempts so that later failure reports reach the delegate.
            this.lastCandidateAttempt = true;
            return result;

        } else {

            // With one reader there is no ranking: the active reader, chosen by
            // updateActiveReader, is started directly.
            if(this.activeReader == null){
                return false;
            }

            // if it usb, will wait for the usb handler manager to manage it
            if (this.activeReader.getReaderIOType() == ReaderIOType.ReaderIOTypeUsb) {

                // A USB reader completes its connection through the manager callback, so this
                // handler must be the manager's delegate first.
                UsbHandlerManager.getInstance().setDelegate(this);
            }

            return this.activeReader.initReader(context);
        }
    }

    // subclass won't override this method
    @Override
    public final boolean isReaderSupportFeature(EnumSet<ReaderSupportFeatureType> fceatures) {

        if (this.activeReader == null) {
            return false;
        }

        // Every requested feature must be supported; an empty set is true whenever a reader is
        // active.
        return this.activeReader.getSupportedFeatures().containsAll(fceatures);

    }

    /**
     * Clears the card state first, while the active reader is still set, then drops the
     * connections; in multi reader mode the active reader is then replaced by the selected reader,
     * which is null unless resetReaderHandler(true) was called and an NFC reader exists.
     */
    public void disconnectAndReset() {

        // clear every thing
        clearCardState();

        if (supportsUSBReader()) {

            disconnectUsbDevice();
        }

        if (supportsBlueToothReader()) {

            disconnectBlueToothDevice();
        }

        if (hasMultipleReaders()) {

            this.activeReader = this.getSelectedReader();
        }

    }

    /**
     * Decided by the configured type list, not by how many readers were built.
     */
    private boolean hasMultipleReaders(){

        return readerTypes.length > 1 ? true : false;
    }

    /**
     * With one built reader it becomes active; with several only the NFC reader may be active at
     * first. For example, types [audio jack X, NFC Y] give nfcReaderIndex 1, so Y is active; with
     * no NFC reader none is active until a connection succeeds.
     */
    private void updateActiveReader(){

        this.activeReader = null;
        if(readersByTypeName.size() == 1){

            this.activeReader = readersByTypeName.get(readerTypes[0].getReaderTypeName());

        }else{

            // if it still equal as -1 when count > 1, means no nfc reader found
            if (this.nfcReaderIndex == -1) {
                return;

            }

            this.activeReader = readersByTypeName.get(readerTypes[this.nfcReaderIndex].getReaderTypeName());

        }
    }

    // find selected reader
    private IReader getSelectedReader(){

        // Points to the NFC reader only while a reset was requested; otherwise null, which marks
        // "no reader chosen yet" for restartSession.
        IReader reader = null;
        if(!resetReaderRequested)
            return reader;

        if(this.nfcReaderIndex!=-1){

            reader = readersByTypeName.get(readerTypes[this.nfcReaderIndex].getReaderTypeName());
        }

        return reader;
    }

    @Override
    public boolean isReaderConnected() { // multi reader
        if (this.activeReader == null) {
            return false;
        }

        // The reader's connection flag, which attachReader switches on and off.
        return this.activeReader.getReaderFlag();
    }

    // create the readers and record which io types are supported
    private void initSupportedIOTypes(){

        // Resets all three flags, then sets each one as soon as any reader has that IO type; for
        // example, Bluetooth and USB readers give true, false, true.
        this.bluetoothSupported = false;
        this.audioJackSupported = false;
        this.usbSupported = false;

        // The counter follows the position in readerTypes; with several NFC readers the last one
        // sets nfcReaderIndex.
        int i=0;
        for(ReaderHandlerType readerType:readerTypes){

            IReader reader = getReaderForType(readerType);
            readersByTypeName.put(readerType.getReaderTypeName(), reader);

            // record nfc reader index
            if(reader.getReaderIOType() == ReaderIOType.ReaderIOTypeNFC){

                this.nfcReaderIndex = i;
            }

            // The guards keep a flag true once a reader has set it, so later readers of other
            // types cannot clear it.
            if(!this.bluetoothSupported)
                this.bluetoothSupported = reader.getReaderIOType() == ReaderIOType.ReaderIOTypeBluetooth? true:false;

            if(!this.audioJackSupported)
                this.audioJackSupported = reader.getReaderIOType() == ReaderIOType.ReaderIOTypeAudioJack? true:false;

            if(!this.usbSupported)
                this.usbSupported = reader.getReaderIOType() == ReaderIOType.ReaderIOTypeUsb? true:false;

            i++;
        }

        if (getLocalReaderApi()!= null && getLocalReaderApi().getLogger().isDebugEnabled()){
            getLocalReaderApi().getLogger().debug("supportBluetoothReader = %s", this.bluetoothSupported);
            getLocalReaderApi().getLogger().debug("supportAudioJackReader = %s", this.audioJackSupported);
            getLocalReaderApi().getLogger().debug("supportUSBReader = %s", this.usbSupported);
        }
    }

    @Override
    public boolean supportsBlueToothReader() {
        return this.bluetoothSupported;
    }

    @Override
    public boolean supportsAudioJackReader() {
        return this.audioJackSupported;
    }

    @Override
    public boolean supportsUSBReader() { return this.usbSupported; }

    /**
     * In multi reader mode only the active reader's own request is acted on; this clears its
     * stored device model.
     */
    protected void stopReaderPolling(IReader reader) {
        if (hasMultipleReaders()&&this.activeReader != reader)
            return;

        if(this.activeReader == null)
            return;

        this.activeReader.clearDeviceModel();
    }

    /**
     * Same sender rule as stopReaderPolling; this clears the active reader's stored serial number.
     */
    protected void stopReaderAutoDetect(IReader reader) {
        if (hasMultipleReaders()&&this.activeReader != reader)
            return;

        if(this.activeReader == null)
            return;

        this.activeReader.clearSerialNumber();
    }

    @Override
    public void disconnectUsbDevice() {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.disconnectUsbDevice();

    }

    // reset and clean up all the state, the usb and bluetooth are not disconnected here
    protected final void clearCardState() {

        // The order runs from card level to reader level: pending flag, session, attached state,
        // then the serial number and device model are cleared; the transports stay connected.
        if (this.activeReader == null) {
            return;
        }

        // set pending to false
        this.activeReader.setPendingFlag(false, this.activeReader);

        // set session to false
        this.activeReader.setSessionActive(false, this.activeReader);

        // set reader to false
        this.activeReader.attachReader(false, this.activeReader);

        stopReaderAutoDetect(this.activeReader);
        stopReaderPolling(this.activeReader);
    }

    @Override
    public void powerOff() {

        if (this.activeReader == null) {
            return;
        }
        this.activeReader.powerOff();
    }

    /**
     * Clears only the pending and session flags, so unlike clearCardState the reader stays
     * attached and keeps its serial number and model.
     */
    @Override
    public void resetCardStatus() {

        if (this.activeReader == null) {
            return;
        }

        // set pending to false
        this.activeReader.setPendingFlag(false, this.activeReader);

        // set session to false
        this.activeReader.setSessionActive(false, this.activeReader);
    }

    /**
     * A card counts as ready while the active reader's session is active, which resetCardStatus
     * and clearCardState switch off.
     */
    @Override
    public boolean isCardReady() {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.getSessionActive();
    }

    @Override
    public boolean powerOn() {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.powerOn();
    }

    @Override
    public int vendorId() {

        if (this.activeReader == null) {
            return 0;
        }

        return this.activeReader.getVendorId();
    }

    @Override
    public BufferParser getBufferParser() {

        if (this.activeReader != null) {
            return this.activeReader.getBufferParser();
        }

        return null;
    }

    @Override
    public byte[] downloadFile(String url) { // multi reader

        if (this.activeReader == null) {
            return null;
        }

        return  this.activeReader.downloadFile(url);
    }

    @Override
    public void uploadFile(String url, byte[] file) { // multi reader

        if (this.activeReader == null) {
            return;
        }
        this.activeReader.uploadFile(url, file);
    }

    @Override
    public boolean readJapanDrivingLicense(String readerCommand) {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.readJapanDrivingLicense(readerCommand);
    }

    @Override
    public boolean readKuronekoMemberCard() {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.readKuronekoMemberCard();
    }

    @Override
    public boolean isReaderTampered() {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.isTampered();
    }

    /**
     * Consulted only by resetSession to choose between a connection failure report and a low
     * volume prompt.
     */
    private boolean isVolumeSufficient(Context context) {

        return AndroidDeviceUtil.isDeviceVolumeSufficient(context);
    }

    /**
     * Acts only when the reported state differs from the connection flag, so repeated reports
     * start no second session and no second disconnect.
     */
    @Override
    public void attachReader(boolean isDeviceAttached, IReader reader) {
        if (hasMultipleReaders()) {

            if (this.activeReader == reader) {

                // In multi reader mode only the active reader's own reports count; in single mode
                // any sender updates the active reader.
                if (isReaderConnected() != isDeviceAttached) {
                    this.activeReader.attachReader(isDeviceAttached, reader);

                    if (isDeviceAttached) {
                        restartSession(this.activeReader);
                    } else {
                        handleReaderDisconnect(this.activeReader);
                    }
                }
            }

        } else {

            if (this.activeReader == null) {
                return;
            }

            if (isReaderConnected() != isDeviceAttached) {

                this.activeReader.attachReader(isDeviceAttached, reader);

                if (isDeviceAttached) {
                    restartSession(this.activeReader);
                } else {

                    handleReaderDisconnect(this.activeReader);
                }
            }
        }
    }

    /**
     * Gives each USB reader in turn the chance to claim the device: the reader becomes active,
     * gets the manager's buffer parser and returns 0 when init succeeds. Since errorMessage is
     * never assigned here, a failure reaches the delegate as the code in text when it is positive
     * and as null otherwise; for example 5 gives "5" and -1 gives null.
     */
    @Override
    public int initUsbHandler(UsbHandlerManager usbHandlerManager) {
        boolean successful    = false;
        int     errorCode     = -1;
        String  errorMessage  = null;

        // Cleared before any reader starts, so a notifyCardDetected during this init marks the
        // connection as a binary update.
        this.awaitingBinaryUpdate = false;
        UsbDevice device = usbHandlerManager.getDevice();

        for (int i=0; i<this.readersByTypeName.size() ; i++) {
            this.fallbackReader = this.readersByTypeName.get(readerTypes[i].getReaderTypeName());

            if(this.fallbackReader==null)
                continue;

            // Readers of other IO types are passed over, and fallbackReader keeps the reader being
            // tried so performAutoConfig and the other fallback calls can reach it.
            if (this.fallbackReader.getReaderIOType() == ReaderIOType.ReaderIOTypeUsb) {

                this.activeReader = this.fallbackReader;

                // need to init before passing to the usb handler
                usbHandlerManager.setBufferParser(this.activeReader.getBufferParser());

                errorCode = this.activeReader.initUsbHandler(usbHandlerManager);

                if (errorCode == 0) {

                    // For a normal connection in multi reader mode the active reader is set back
                    // to the selected reader, usually null, so that restartSession's UI-thread
                    // check activeReader == getSelectedReader() holds and promotes this reader.
                    this.activeReader = this.fallbackReader;

                    // set only for non-binary update
                    if (!this.awaitingBinaryUpdate) {

                        if (this.hasMultipleReaders())
                            this.activeReader = this.getSelectedReader();

                        if (device != null) {
                            // The USB device name is stored through the same setter that the
                            // Bluetooth path uses for the connected device name.
                            getLocalReaderApi().setConnectedBluetoothDevice(device.getDeviceName());
                            this.fallbackReader.restartSession();
                        }
                    }

                    successful = true;
                    break;
                }

                // A failed reader does not stay active in multi reader mode; the next USB reader
                // starts from the selected reader state.
                if (this.hasMultipleReaders())
                    this.activeReader = this.getSelectedReader();
            }
        }
        // reset fall back reader
        this.fallbackReader = null;

        if (!successful) {

            if (this.hasMultipleReaders())
                this.activeReader = this.getSelectedReader();

            // The manager is released, so no device is left open after every reader has declined
            // it.
            UsbHandlerManager.getInstance().disconnect();

            this.delegate.readerHandlerDidConnectionFailedWithError(true, errorCode > 0 ? String.valueOf(errorCode) : errorMessage);
        }

        return successful ? 0 : -1;
    }

    /**
     * Always declines the manager, so the readers in the map, not this handler, decide whether
     * they take a Bluetooth connection.
     */
    @Override
    public boolean connectBlueToothDevice2(BluetoothHandlerManager bleHanderManagerVar) {

        return false;
    }

    /**
     * Works in two passes over the Bluetooth readers. The first pass tries only the first reader
     * that accepts the manager through connectBlueToothDevice2, setting the buffer parser before
     * init; the second pass runs only if that failed with a negative code or no reader accepted,
     * and tries every other Bluetooth reader without asking or setting the parser. For example, if
     * reader B accepts and returns -2, the other Bluetooth readers are tried; if B returns 3, none
     * are and "3" is reported.
     */
    @Override
    public int initBluetoothHandler(BluetoothHandlerManager bleManager) {

        boolean successful    = false;
        int     errorCode     = -1;
        String  errorMessage  = null;
        IReader triedReader   = null;

        this.awaitingBinaryUpdate = false;
        BluetoothDevice device    = bleManager.getDevice();

        // Unlike the USB loop there is no null check, so every configured type must have a built
        // reader.
        for (int i=0; i<this.readersByTypeName.size() ; i++) {

            this.fallbackReader = this.readersByTypeName.get(readerTypes[i].getReaderTypeName());

            if (this.fallbackReader.getReaderIOType() == ReaderIOType.ReaderIOTypeBluetooth) {

                // whether the reader accepts the bluetooth handler manager
                boolean btFlag = this.fallbackReader.connectBlueToothDevice2(bleManager);
                if (!btFlag) {
                    continue;

                }

                // Remembered so that the second pass does not try the same reader again.
                triedReader = this.fallbackReader;
                this.activeReader = this.fallbackReader;

                // need to init before passing to Bluetooth interface.
                bleManager.setBufferParser(this.activeReader.getBufferParser());

                errorCode = this.activeReader.initBluetoothHandler(bleManager);
                if (errorCode == 0) {

                    this.activeReader = this.fallbackReader;

                    // set only for non-binary update
                    if (!this.awaitingBinaryUpdate) {

                        if (this.hasMultipleReaders())
                            this.activeReader = this.getSelectedReader();

                        if (device != null) {

                            getLocalReaderApi().setConnectedBluetoothDevice(device.getName());
                            this.fallbackReader.restartSession();
                        }
                    }

                    successful = true;
                    break;

                }

                // The loop ends after the first accepting reader whatever the result, leaving any
                // further readers to the second pass.
                if (this.hasMultipleReaders())
                    this.activeReader = this.getSelectedReader();

                // only the first reader accepting the manager is tried here
                break;
            }
        }

        // if unsuccessful, try the other bluetooth readers
        if (!successful && errorCode < 0) {

            // A positive error code from the first pass stops the fallback, because the reader
            // that took the connection produced a definite error.
            for (int i=0; i<this.readersByTypeName.size() ; i++) {

                this.fallbackReader = this.readersByTypeName.get(readerTypes[i].getReaderTypeName());
                // The second pass matches on IO type only and skips the reader already tried in
                // the first pass.
                if (this.fallbackReader.getReaderIOType() == ReaderIOType.ReaderIOTypeBluetooth && this.fallbackReader != triedReader) {

                    this.activeReader = this.fallbackReader;
                    errorCode = this.activeReader.initBluetoothHandler(bleManager);

                    if (errorCode == 0) {

                        this.activeReader = this.fallbackReader;

                        // set only for non-binary update
                        if (!this.awaitingBinaryUpdate) {
                            if (this.hasMultipleReaders())
                                this.activeReader = this.getSelectedReader();

                            if (device != null) {

                                getLocalReaderApi().setConnectedBluetoothDevice(device.getName());
                                this.fallbackReader.restartSession();
                            }
                        }

                        successful = true;
                        break;

                    }

                    if (this.hasMultipleReaders())
                        this.activeReader = this.getSelectedReader();

                }
            }

        }

        // reset fall back reader
        this.fallbackReader = null;

        if (!successful) {

            if (this.hasMultipleReaders())
                this.activeReader = this.getSelectedReader();

            // ensure to disconnect from the reader
            BluetoothHandlerManager.getInstance().disconnect();

            // The first argument is true because this failure comes from the Bluetooth path; the
            // error text follows the same positive-code rule as in initUsbHandler.
            this.delegate.readerHandlerDidConnectionFailedWithError(true, errorCode > 0 ? String.valueOf(errorCode) : errorMessage);
        }

        return (successful? 0 : -1);

    }

    /**
     * The handler itself sends nothing; outgoing bytes go through validateData to the active
     * reader.
     */
    @Override
    public boolean sendBluetoothData(byte[] buffer, boolean isCommand) {

        return false;
    }

    /**
     * USB data also goes through the active reader's sendBluetoothData, so both transports share
     * that reader's send path.
     */
    @Override
    public boolean validateUsbData(UsbHandlerManager usbHandlerManager, byte[] buffer, boolean isCommand) {

        if (this.activeReader != null) {
            return this.activeReader.sendBluetoothData(buffer, isCommand);
        }

        return false;
    }

    @Override
    public void sendUsbData(final byte[] buffer) {
        if (this.activeReader == null) {
            return;
        }

        this.activeReader.sendUsbData(buffer);
    }

    @Override
    public int transferUsbData(int command, byte[] request, byte[] response) {
        if (this.activeReader == null) {
            return 0;
        }

        return this.activeReader.transferUsbData(command, request, response);
    }

    /**
     * Builds the merged type list in insertion order without duplicates: the API's list first,
     * then each provider's type. For example, list [A, B] with providers giving C and A yields [A,
     * B, C], and the instance provided for A is still stored. The merged list is written back to
     * the API and every reader is then rebuilt.
     */
    public void setReaderProviders(@Nullable ReaderHandlerProvider... readerProviders) {
        /* Merge the readers of the reader list with the ones supplied by the providers */

        Set<ReaderHandlerType> supportedReaderTypes = new LinkedHashSet<>();

        // A null or empty reader list from the API contributes nothing, so only provider types
        // remain.
        if (getLocalReaderApi().getReaderList() != null && getLocalReaderApi().getReaderList().length > 0)
            supportedReaderTypes.addAll(Arrays.asList(getLocalReaderApi().getReaderList()));

        if (readerProviders != null && readerProviders.length > 0) {

            //Get reader and reader type instances from provider and add them to the maps
            for (ReaderHandlerProvider readerProvider : readerProviders) {

                // The pair's members are cast to the type and reader interfaces, so a provider
                // returning anything else fails with ClassCastException here.
                final Pair readerTypeAndInstance = readerProvider.provide();
                providedReadersByType.put((ReaderHandlerType) readerTypeAndInstance.first, (IReader) readerTypeAndInstance.second);

                supportedReaderTypes.add((ReaderHandlerType) readerTypeAndInstance.first);
            }
        }

        // toArray fills the array sized to match, keeping the set's order, which later index loops
        // and nfcReaderIndex depend on.
        readerTypes = new ReaderHandlerType[supportedReaderTypes.size()];
        readerTypes = supportedReaderTypes.toArray(readerTypes);
        getLocalReaderApi().setReaderList(readerTypes);

        initReaders();
    }


    @Override
    public boolean isReaderOpen() { // multi reader

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.isReaderOpen();
    }


    @Override
    public int getVendorId() {

        if (this.activeReader == null) {
            return 0;
        }

        return this.activeReader.getVendorId();
    }

    @Override
    public int getUsbStatus() {
        if (this.activeReader == null) {
            return 0;
        }

        return this.activeReader.getUsbStatus();
    }

    @Override
    public boolean configureReader(String globalMode, String applications, String wallets) {
        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.configureReader(globalMode, applications, wallets);
    }

    /**
     * Casts the shared handler instance from the base class; it fails with ClassCastException if
     * that instance is of another class.
     */
    public final static BaseReaderHandler getInstance5()
    {
        return (BaseReaderHandler) getInstance();
    }


    /**
     * Readers without the contactless feature are only asked to stop waiting for a card, the call
     * that suits their one card type.
     */
    @Override
    public boolean cancelWaitForContactAndContactlessCard(Context context) {

        if(this.activeReader==null)
            return false;

        if(!this.isReaderSupportFeature(EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeContactless))){

            return this.activeReader.cancelWaitForCard(context);
        }

        return this.activeReader.cancelWaitForContactAndContactlessCard(context);
    }

    /**
     * Only starts the manager's connect; the result comes back through the manager's delegate,
     * which initReader and onUsbDeviceAttached set to this handler, to onUsbDeviceConnected and
     * initUsbHandler.
     */
    @Override
    public void connectUSBDevice(UsbDevice usbDevice) {

        if (supportsUSBReader()) {

            UsbHandlerManager.getInstance().connect(usbDevice);
        }
    }

    /**
     * The delegate is set before the device is attached so that the callback that follows reaches
     * initUsbHandler.
     */
    @Override
    public void onUsbDeviceAttached(UsbDevice usbDevice) {

        if (supportsUSBReader()) {

            UsbHandlerManager.getInstance().setDelegate(this);
            UsbHandlerManager.getInstance().attachDevice(usbDevice);
        }
    }

    /**
     * The Bluetooth link is closed by the active reader, not by the manager directly.
     */
    @Override
    public void disconnectBlueToothDevice() {

        if (supportsBlueToothReader()) {

            if (this.activeReader != null) {
                this.activeReader.disconnectBlueToothDevice();
            }
        }
    }

    /**
     * Unlike disconnectUsbDevice, which asks the active reader, this closes the connection at the
     * UsbHandlerManager whether or not a reader is active.
     */
    @Override
    public void disconnectUSBDevice() {

        if (supportsUSBReader()) {

            UsbHandlerManager.getInstance().disconnect();
        }
    }

    @Override
    public void btStartReaderKernelEMVProcess(PaymentReaderKernelVO paymentReaderKernelVO) {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.btStartReaderKernelEMVProcess(paymentReaderKernelVO);
    }

    @Override
    public byte[] executeAPDUCrypto(String strCommand) { // multi reader

        if (this.activeReader == null) {
            return null;
        }

        return  this.activeReader.executeAPDUCrypto(strCommand);
    }

    @Override
    public void emvReaderKernelPerformCardAuthentication(ReaderPaymentType readerPaymentType) { // multi reader

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.emvReaderKernelPerformCardAuthentication(readerPaymentType);
    }

    @Override
    public void emvReaderKernelProcessApproved() {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.emvReaderKernelProcessApproved();
    }

    @Override
    public void emvReaderKernelProcessDeclined() {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.emvReaderKernelProcessDeclined();
    }

    /**
     * Returns the card data object held by the active reader; the getCreditCardInfo(IReader) event
     * below is a different call that reports a low battery.
     */
    @Override
    public CreditCardInfoVO getCreditCardInfoVO() {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getCreditCardInfo();
    }

    @Override
    public boolean getIsEncryptionError() {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.getIsEncryptionError();
    }

    @Override
    public int getLastUpdatedBatteryLevel() {

        if (this.activeReader == null) {
            return 0;
        }

        return this.activeReader.getLastUpdatedBatteryLevel();
    }

    /**
     * Kept by the handler, so it stays available after the reader disconnects or the active reader
     * is cleared.
     */
    @Override
    public ReaderIOType getLastConnectedReaderIOType() {
        return this.lastConnectedReaderIOType;
    }

    @Override
    public ReaderIOType getReaderIOType() {

        if (this.activeReader == null) {
            return ReaderIOType.ReaderIOTypeNone;
        }

        return this.activeReader.getReaderIOType();
    }

    @Override
    public String getLastUpdatedKsn() {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getLastUpdatedKsn();
    }

    @Override
    public byte[] encryptAPDU(byte[] plainTextAPDU) {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.encryptAPDU(plainTextAPDU);
    }

    @Override
    public String getLastUpdatedMagstripeKsn() {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getLastUpdatedMagstripeKsn();
    }

    @Override
    public String getLastUpdatedPINKsn() {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getLastUpdatedPINKsn();
    }

    @Override
    public int getLatestBatteryLevel() {

        if (this.activeReader == null) {
            return 0;
        }

        return this.activeReader.getLatestBatteryLevel();
    }

    @Override
    public String getLoaderVersion() {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getLoaderVersion();
    }

    @Override
    public String getPayInterface() {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getPayInterface();
    }

    @Override
    public boolean getPerformanceEnhancementSupported() {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.getPerformanceEnhancementSupported();
    }

    /**
     * With no active reader, the first configured type stands in, or the unknown type when the
     * list is empty.
     */
    @Override
    public ReaderHandlerType getReaderType() {

        if (this.activeReader == null) {
            return readerTypes.length > 0 ? readerTypes[0] : ReaderHandlerType.ReaderHandlerTypeUnknown;
        }

        return this.activeReader.getReaderType();
    }

    @Override
    public String getReaderVersion() {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getVersionInfo();
    }

    @Override
    public String getSerialNumber() {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getSerialNumber();
    }

    @Override
    public List<ReaderIOType> getSupportedReaderIOType() {

        if (this.activeReader != null) {
            return this.activeReader.getSupportedReaderIOType();
        }

        return null;
    }

    /**
     * Kernel error messages reach the kernel delegate only when one is set and the message comes
     * from the active reader.
     */
    @Override
    public void onMessage(IReader reader, String message) {

        if (this.kernelDelegate != null && this.activeReader == reader) {
            this.kernelDelegate.readerKernelDidFailedWithError(message);
        }
    }

    /**
     * A cancel is sent only to a reader whose connection flag is set.
     */
    @Override
    public void processCancelPIN() {

        if (this.activeReader != null && this.activeReader.getReaderFlag()) {
            this.activeReader.processCancelPIN();
        }
    }

    /**
     * Version updates run only when a Bluetooth or USB reader type is configured.
     */
    @Override
    public void performReaderVersionUpdate() {

        if ((supportsBlueToothReader() || supportsUSBReader()) && this.activeReader != null) {
            this.activeReader.performReaderVersionUpdate();
        }
    }

    /**
     * Like the PIN key calls below, this forwards to the active reader; with none, the getters
     * return null and the load, clear and commit calls return false.
     */
    @Override
    public byte[] getPINKeyCheckValue(int keyIndex) {

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getPINKeyCheckValue(keyIndex);
    }

    @Override
    public boolean loadCipheredPINKey(byte[] loadPinKeyData, int keyType) {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.loadCipheredPINKey(loadPinKeyData, keyType);
    }



    @Override
    public boolean loadEncryptedPINKey(String encryptedLoadKeyData, String keyExchangePublicKey, String keyExchangePublicExponent) {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.loadEncryptedPINKey(encryptedLoadKeyData, keyExchangePublicKey, keyExchangePublicExponent);
    }

    @Override
    public boolean clearCipheredPINKey() {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.clearCipheredPINKey();
    }

    @Override
    public boolean commitPINKeyExchange() {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.commitPINKeyExchange();
    }

    @Override
    public void performReaderKernelLoadConfiguration(ReaderOnBoardKernelType readerOnBoardKernelType) {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.performReaderKernelLoadConfiguration(readerOnBoardKernelType);
    }

    @Override
    public boolean checkReaderConnectivity() { // multi reader

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.checkReaderConnectivity();
    }





    @Override
    public boolean cancelWaitForCard(Context context) {

        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.cancelWaitForCard(context);
    }

    @Override
    public boolean cancelWaitForContactlessCard(final Context context) {
        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.cancelWaitForContactlessCard(context);
    }

    @Override
    public APDUResponseVO executeAPDU(Number num1, Number num2, Number num3, Number num4, Number num5, Number num6, byte[] arrayOfByte, Number num7) { // multi reader

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.executeAPDU(num1, num2, num3, num4, num5, num6, arrayOfByte, num7);
    }

    /**
     * Commands whose data contains a filter entry are answered here with a local response and
     * never reach the reader; all other commands go to the active reader through executeAPDU.
     */
    @Override
    public APDUResponseVO executePlainTextAPDU(Number cla, Number ins, Number p1, Number p2, Number lc, Number extra, byte[] data, Number size) {
        if (this.activeReader == null) {
            return null;
        }

        // PSE/AID pre-filtered handling
        if (containsPseOrAid(data)) {

            // contains ( PSE / AID )
            APDUResponseVO apduResponseVO = new APDUResponseVO();
            // The local response has no data bytes and carries the two status word bytes of
            // SW_APDU_PSE_AID_FILTERED, so the caller can tell a filtered command from a reader
            // reply.
            apduResponseVO.setBytes(null);
            apduResponseVO.setSw1(SW_APDU_PSE_AID_FILTERED[0]);
            apduResponseVO.setSw2(SW_APDU_PSE_AID_FILTERED[1]);

            return apduResponseVO;
        }

        return executeAPDU(cla, ins, p1, p2, lc, extra, data, size);

    }

    /**
     * Null or empty command data never matches, so such commands always go to the reader.
     */
    private boolean containsPseOrAid(byte[] data) {

        if(data == null)
            return false;

        if(data.length <= 0)
            return false;

        // The filter list is built on first use and then reused for every later command.
        if (this.pseAidFilterList == null){

            // init
            this.pseAidFilterList = new ArrayList<byte[]>();
            this.pseAidFilterList.add(new byte[]{});
            this.pseAidFilterList.add(new byte[]{});
            this.pseAidFilterList.add(new byte[]{});
            this.pseAidFilterList.add(new byte[]{});
            this.pseAidFilterList.add(new byte[]{});

        }

        // looping the compare list
        for(int i=0; i<this.pseAidFilterList.size() ; i++){

            // A pattern longer than the data cannot occur in it, so the search for it is skipped.
            if(data.length < this.pseAidFilterList.get(i).length)
                continue;

            // The pattern is searched anywhere in the data from offset 0; a negative index means
            // no match, and the first matching pattern ends the scan.
            int foundIndex = ByteUtil.findIndexOfSubByteArray(data, this.pseAidFilterList.get(i), 0) ;
            if(foundIndex>=0)
            {
                if(getLocalReaderApi().getLogger().isDebugEnabled()){

                    getLocalReaderApi().getLogger().debug(LOGTAG,"=+=+=+======================= PSE / AID FOUND!!!!!!!! at position " + foundIndex);
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public String getFirmwareVersion() { // multi reader

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getFirmwareVersion();
    }

    @Override
    public String getHardwareVersion() { // multi reader

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getHardwareVersion();
    }



    /**
     * In multi reader mode the active reader is told first, then each other built reader once; the
     * inequality check prevents a second call to the active one.
     */
    @Override
    public void handleReaderEnterBackground(Context context) {

        if (hasMultipleReaders()) {

            if (this.activeReader != null) {

                this.activeReader.handleReaderEnterBackground(context);
            }

            for (int i = 0; i < readerTypes.length; i++) {

                IReader reader = readersByTypeName.get(readerTypes[i].getReaderTypeName());
                if (reader != null && reader != this.activeReader) {

                    reader.handleReaderEnterBackground(context);
                }
            }
        } else {

            if (this.activeReader == null) {
                return;
            }

            this.activeReader.handleReaderEnterBackground(context);
        }
    }


    /**
     * Going to the foreground only attempts a Bluetooth reconnection, which does nothing when no
     * Bluetooth reader type is configured.
     */
    @Override
    public void handleReaderEnterForeground(Context context) {
        /* If any connectableDevice is found, then connect to it.*/
        connectBlueToothPairedDevice();
    }

    /**
     * With no active reader, callers get an audio jack-only feature set.
     */
    @Override
    public EnumSet<ReaderSupportFeatureType> getSupportedFeatures(){ // multi reader
        if (this.activeReader == null) {
            return EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeAudioJack);
        }

        return this.activeReader.getSupportedFeatures();
    }



    @Override
    public void powerOffAndCloseReader() {
        if (this.activeReader == null) {
            return;
        }

        this.activeReader.powerOffAndCloseReader();
    }

    /**
     * Acts on the NFC reader even when another reader is active.
     */
    @Override
    public void powerOffNFCReader(){

        if(this.nfcReaderIndex!=-1) {

            IReader reader = readersByTypeName.get(readerTypes[this.nfcReaderIndex].getReaderTypeName());
            reader.powerOff();
        }
    }

    /**
     * The delegate does the reinitialisation, so that the application's own init path runs again.
     */
    @Override
    public void reInitReader(Context context) { // multi reader

        if (this.activeReader == null && this.delegate == null) {
            return;
        }


        this.delegate.readerHandlerDidReinitReader(context);
    }

    /**
     * The answer comes from ReaderStatusNotifierService, not from the active reader's connection
     * flag.
     */
    @Override
    public boolean isReaderPhysicallyConnected() {

        if (this.activeReader == null && this.delegate == null) {
            return false;
        }

        return ReaderStatusNotifierService.isReaderPhysicallyConnected();
    }

    // falls back to the reader being tried when there is no active reader
    @Override
    public void performAutoConfig() { // multi reader

        // fallbackReader is set while an init loop tries readers and, in multi reader mode, by the
        // firmware update events, so auto config reaches a reader that is not yet active.
        if (this.activeReader == null) {
            if (this.fallbackReader == null) {
                return;
            }
            this.fallbackReader.performAutoConfig();
        } else {
            this.activeReader.performAutoConfig();
        }
    }

    @Override
    public void stopAutoConfig() { // multi reader

        if (this.activeReader == null) {
            if (this.fallbackReader == null) {
                return;
            }
            this.fallbackReader.stopAutoConfig();
        } else {
            this.activeReader.stopAutoConfig();
        }
    }

    @Override
    public void prepareReadCard() { // multi reader

        if (this.activeReader == null) {
            if (this.fallbackReader == null) {
                return;
            }
            this.fallbackReader.prepareReadCard();
        } else {
            this.activeReader.prepareReadCard();
        }
    }

    @Override
    public void resetReader() {

        if (this.activeReader == null) {
            return;
        }
        this.activeReader.resetReader();
    }

    /**
     * Only sets the flag that getSelectedReader reads; no reader is switched here.
     */
    @Override
    public void resetReaderHandler(boolean resetReaderRequested) {
        this.resetReaderRequested = resetReaderRequested;
    }

    @Override
    public void setIsCheckBatteryRequired(boolean required) { this.checkBatteryRequired = required; }

    /**
     * The result is the caller's flag when the reader supports a battery indicator, else false.
     */
    @Override
    public boolean isCheckBatteryRequired() {

        if (this.activeReader == null) {

            // With no active reader, every configured type is checked through getReaderForType,
            // which also registers this handler again on each reader; one battery-capable type is
            // enough to return the flag.
            for (ReaderHandlerType readerType:readerTypes){

                IReader reader = getReaderForType(readerType);
                if(reader.getSupportedFeatures().contains(ReaderSupportFeatureType.ReaderSupportFeatureTypeDisplayBatteryIndicator))
                    return this.checkBatteryRequired;
            }
            return false;
        }

        return (this.checkBatteryRequired && isReaderSupportFeature(EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeDisplayBatteryIndicator))) ? true : false;
    }

    @Override
    public void setIsEncryptionError(boolean isEncryptionError) {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.setEncryptionError(isEncryptionError);
    }

    @Override
    public void setKernelDelegate(ReaderHandlerKernelDelegate kernelDelegate) {
        this.kernelDelegate = kernelDelegate;
    }

    /**
     * Readers may change their IO type, so after a success the support flags, the reader map and
     * nfcReaderIndex are all rebuilt.
     */
    @Override
    public boolean setReaderIOType(ReaderIOType ioType) { // multi reader

        if (this.activeReader == null || ioType == null) {
            return false;
        }

        boolean isSuccessful = this.activeReader.setReaderIOType(ioType);
        if(isSuccessful)
            initSupportedIOTypes();

        return isSuccessful;
    }

    @Override
    public void setReaderWorkFlowState(ReaderWorkFlowState readerWorkFlowState) {
        if (this.activeReader == null) {
            return;
        }

        this.activeReader.setReaderWorkFlowState(readerWorkFlowState);
    }

    @Override
    public String getDeviceManufacturer() { // multi reader

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getDeviceManufacturer();
    }

    @Override
    public String getDeviceModel() { // multi reader

        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getDeviceModel();
    }

    @Override
    public Boolean isProductionReader()
    { // multi reader
        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.isProductionReader();
    }

    @Override
    public String getReaderId() // multi reader
    {
        if (this.activeReader == null) {
            return null;
        }

        return this.activeReader.getReaderId();
    }

    @Override
    public boolean isReaderTriggerCardEvent() {
        if (this.activeReader == null) {
            return false;
        }

        return this.activeReader.isReaderTriggerCardEvent();
    }

    /**
     * The delegate hears that connecting is in progress before the readers are tried, because
     * initBluetoothHandler may take some time.
     */
    @Override
    public void onDeviceConnected(BluetoothHandlerManager manager, BluetoothDevice device) {
        delegate.readerHandlerDidReaderConnectingInProgress();
        initBluetoothHandler(manager);
    }

    /**
     * Only a Bluetooth active reader is reset, so a manager disconnect does not touch a USB or
     * audio jack reader.
     */
    @Override
    public void onDisconnected(BluetoothHandlerManager manager) {
        if(this.activeReader != null && this.activeReader.getReaderIOType() == ReaderIOType.ReaderIOTypeBluetooth)
            this.activeReader.resetAll();
    }

    /**
     * Manager errors go to the delegate with true as the first argument; USB connection failures
     * below use false.
     */
    @Override
    public void onError(BluetoothHandlerManager manager, String reason) {
        delegate.readerHandlerDidConnectionFailedWithError(true,reason);
    }

    @Override
    public void onUsbConnectionFailed(UsbHandlerManager usbHandlerManager, String reason) {
        delegate.readerHandlerDidConnectionFailedWithError(false,reason);
    }

    @Override
    public void onUsbDisconnected(UsbHandlerManager usbHandlerManager) {
        if(this.activeReader != null && this.activeReader.getReaderIOType() == ReaderIOType.ReaderIOTypeUsb)
            this.activeReader.resetAll();
    }

    @Override
    public void onUsbDeviceConnected(UsbHandlerManager usbHandlerManager, UsbDevice usbDevice) {
        initUsbHandler(usbHandlerManager);
    }

    @Override
    public boolean waitForCard(Context context,String message) {

        if(this.activeReader == null) return false;

        return this.activeReader.waitForCard(context,message);
    }

    @Override
    public boolean waitForCard(Context context, ReaderTransactionParamVO transactionParam) {

        if(this.activeReader == null) return false;

        return this.activeReader.waitForCard(context,transactionParam);
    }

    @Override
    public boolean waitForContactAndContactlessCard(Context context, String message) {

        if(this.activeReader == null) return false;

        return this.activeReader.waitForContactAndContactlessCard(context,message);
    }

    @Override
    public boolean waitForContactlessCard(Context context, String message) {

        if(this.activeReader == null) return false;

        return this.activeReader.waitForContactlessCard(context,message);
    }


    /**
     * These kernel listener events reach the kernel delegate only when one is set and the sender
     * is the active reader: ready becomes offline approval, data becomes a payment result, kernel
     * apps become app selection, closed becomes CVM selection, raw data becomes a PIN request, and
     * result becomes PIN verification.
     */
    @Override
    public void onReady(IReader reader) {
        if(this.kernelDelegate == null || this.activeReader != reader)
            return;
        this.kernelDelegate.readerKernelOfflineApproved();

    }

    @Override
    public void onData(IReader reader, Object data) {
        if(this.kernelDelegate == null || this.activeReader != reader)
            return;
        this.kernelDelegate.readerKernelDidReceivedPaymentResult(data);
    }

    @Override
    public void onKernelApps(IReader reader, List<KernelAppIDVO> apps) {
        if(this.kernelDelegate == null || this.activeReader != reader)
            return;
        this.kernelDelegate.readerKernelRequireAppSelection(apps);

    }

    @Override
    public void onClosed(IReader reader) {
        if(this.kernelDelegate == null || this.activeReader != reader)
            return;
        this.kernelDelegate.readerKernelRequireCvmSelection();

    }

    @Override
    public void onRawData(IReader reader, Object data, byte[] rawPinBlock) {
        if(this.kernelDelegate == null || this.activeReader != reader)
            return;
        this.kernelDelegate.readerKernelRequirePINFromCOTS(data,rawPinBlock);

    }

    @Override
    public void onResult(IReader reader, Object pinVerificationResultVO) {
        if(this.kernelDelegate == null || this.activeReader != reader)
            return;
        this.kernelDelegate.readerKernelRequireCvmPinVerification(pinVerificationResultVO);

    }

    @Override
    public void processDoPinVerification(PinVerificationVO pinVerificationVO, boolean autoAccept, ReaderHandlerPinVerificationEvent readerHandlerPinVerificationEvent) {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.processDoPinVerification(pinVerificationVO, autoAccept, readerHandlerPinVerificationEvent);
    }

    @Override
    public void processRespondAppSelection(String selectedAID) {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.processRespondAppSelection(selectedAID);
    }

    @Override
    public void processRespondCvmTypeSelection(String selectedCvmType) {

        if (this.activeReader == null) {
            return;
        }

        this.activeReader.processRespondCvmTypeSelection(selectedCvmType);
    }

    @Override
    public void processRespondPinFromCOTS(byte[] encryptedPIN) {
        if (this.activeReader == null) {
            return;
        }

        this.activeReader.processRespondPinFromCOTS(encryptedPIN);
    }

    @Override
    public void sendEncryptedOnlineHostAuthenticationResponse(byte[] apdu) {
        if (this.activeReader == null) {
            return;
        }

        this.activeReader.sendEncryptedOnlineHostAuthenticationResponse(apdu);
    }

    @Override
    public void sendFailedOnlineHostAuthentication() {
        if (this.activeReader == null) {
            return;
        }

        this.activeReader.sendFailedOnlineHostAuthentication();
    }

    @Override
    public void sendOnlineHostAuthenticationCVMRequired(ReaderHandlerPinVerificationEvent readerHandlerPinVerificationEvent) {
        if (this.activeReader == null) {
            return;
        }

        this.activeReader.sendOnlineHostAuthenticationCVMRequired(readerHandlerPinVerificationEvent);
    }

    @Override
    public void sendOnlineHostAuthenticationResponse(byte[] field39Data,
                                                     byte[] field55Data, byte[] field58Data, byte[] realm) {
        if (this.activeReader == null) {
            return;
        }

        this.activeReader.sendOnlineHostAuthenticationResponse(field39Data, field55Data, field58Data, realm);
    }

    /**
     * Gives direct access to the reader that commands are forwarded to; it may be null.
     */
    public IReader getActiveReader() {
        return this.activeReader;
    }

    @Override
    public void finishSession(IReader sender) {
        // Because && binds tighter than ||, this reads as multi mode with no active reader, or
        // single mode with the active reader as sender.
        if (hasMultipleReaders() && this.activeReader == null || !hasMultipleReaders() && this.activeReader == sender) {
            this.delegate.readerHandlerDidReaderConfigCompleted();
        }
    }

    @Override
    public void notifyReaderStatus(IReader sender) { //multi reader
        if (this.activeReader == sender) {
            this.delegate.readerHandlerDidReaderConfigVerifyCompleted();
        }
    }

    /**
     * In multi reader mode errors from any reader are forwarded, even during connection attempts
     * with no reader active.
     */
    @Override
    public void handleError(IReader sender, SSError sSError) { // multi

        if (hasMultipleReaders()) {
            this.delegate.readerHandlerDidReaderConfigErrorReceived(sSError);
        } else if (this.activeReader == sender) {
            this.delegate.readerHandlerDidReaderConfigErrorReceived(sSError);
        }
    }

    /**
     * Progress passes on only while no reader is active in multi reader mode, or only from the
     * active reader in single mode.
     */
    @Override
    public void handleStatusCode(IReader sender, int progress) {

        if (hasMultipleReaders()) {

            if (this.activeReader == null) {
                this.delegate.readerHandlerDidReaderConfigUpdateProgress(progress);
            }
        } else {

            if (this.activeReader == sender) {
                this.delegate.readerHandlerDidReaderConfigUpdateProgress(progress);
            }
        }
    }

    @Override
    public void notifyReaderReset(IReader sender) {
        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidUpdateProgress();
        }
    }

    @Override
    public void notifyRawResponse(IReader reader, byte[] track) {
        if(this.activeReader == reader) {
            this.delegate.readerHandlerDidReceiveMagStripeData(track);
        }
    }

    @Override
    public void notifyRawData(IReader reader, byte[] rawData) {
        if(this.activeReader == reader) {
            this.delegate.readerHandlerDidReceiveRFIDData(rawData);
        }
    }

    @Override
    public void handleCardError(IReader reader) {
        if(this.activeReader == reader) {
            this.delegate.readerHandlerDidReceiveSwipe();
        }
    }

    /**
     * Posted to the UI thread, so activeReader is read when the runnable runs, not when the call
     * is made.
     */
    @Override
    public void restartSession(final IReader reader) {
        // on ui
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // multi reader - only notify if not yet notified
                if (hasMultipleReaders()) {

                    // Only the first success is reported: the init loops leave activeReader equal
                    // to the selected reader, and promoting the sender here makes the check fail
                    // for any later call.
                    if (activeReader == getSelectedReader()) {
                        activeReader = reader;
                        delegate.readerHandlerDidConnected(activeReader.getSerialNumber());
                    }
                } else {

                    // In single mode every restart is reported, with the active reader's serial
                    // number.
                    delegate.readerHandlerDidConnected(activeReader.getSerialNumber());
                }

                if(activeReader != null){
                    // Records the IO type returned by getLastConnectedReaderIOType, which stays
                    // set after disconnects.
                    lastConnectedReaderIOType = activeReader.getReaderIOType();

                    // Stores the type value of an audio jack reader so that the next initReader
                    // tries it first; it is written only when it changed.
                    if( activeReader.getReaderIOType() == ReaderIOType.ReaderIOTypeAudioJack &&
                            ReaderDataHandler.getInstance().getState() != activeReader.getReaderType().getReaderTypeValue()) {

                        if (getLocalReaderApi().getLogger().isDebugEnabled())
                            getLocalReaderApi().getLogger().debug(LOGTAG, "setLastConnectedAudioJackReaderType - " + activeReader.getReaderType().getReaderTypeName());
                        ReaderDataHandler.getInstance().setState(activeReader.getReaderType().getReaderTypeValue());
                    }

                    // A connection that does not use Bluetooth clears the stored connected device
                    // name.
                    if(activeReader.getReaderIOType() != ReaderIOType.ReaderIOTypeBluetooth){
                        getLocalReaderApi().setConnectedBluetoothDevice("");
                    }

                }

                // Once a reader is promoted, the fallback calls no longer need the reader that was
                // being tried.
                fallbackReader = null;
            }
        });

    }

    @Override
    public void notifyReaderData(IReader sender) {

        if (this.activeReader == sender) {
            this.delegate.readerHandlerDidRFIDTimeout();
        }
    }

    public void onPrintReceiptFailed(IReader sender) {

        if (this.activeReader == sender) {
            this.delegate.readerHandlerPerformPrintReceiptFailed();
        }
    }

    @Override
    public void notifyTransactionEnd(IReader sender) {

        if (this.activeReader == sender) {
            this.delegate.readerHandlerPerformPrintReceiptDone();
        }
    }

    /**
     * Ends binary update mode; in multi reader mode the active reader returns to the selected
     * reader, so the updated reader must connect again through restartSession.
     */
    @Override
    public void setAudioFlag(IReader sender, boolean value) {

        this.awaitingBinaryUpdate = false;
        if (hasMultipleReaders()) {

            // Any sender is accepted in multi reader mode, because the updated reader may not be
            // the active one.
            this.activeReader = this.getSelectedReader();
        } else {

            if (this.activeReader != sender)
                return;
        }

        this.delegate.readerHandlerPerformPromptUserReaderBinaryUpdateFinish(value);
    }

    /**
     * Same steps as setAudioFlag, but the delegate is told the binary update prompt timed out.
     */
    @Override
    public void handleReaderReset(IReader sender) {

        this.awaitingBinaryUpdate = false;
        if (hasMultipleReaders()) {

            this.activeReader = this.getSelectedReader();
        } else {

            if (this.activeReader != sender)
                return;
        }

        this.delegate.readerHandlerPerformPromptUserReaderBinaryUpdateTimeout();
    }

    /**
     * In multi reader mode the sender becomes the fallback reader, so auto config and read
     * preparation reach it while no reader is active.
     */
    @Override
    public void notifyReaderWait(IReader sender) {

        if (hasMultipleReaders()) {

            this.fallbackReader = sender;

        } else {

            if (this.activeReader != sender)
                return;
        }

        this.delegate.readerHandlerPerformUserReaderIsUpdatingFirmware(sender.getSupportedFeatures());
    }

    /**
     * Marks the current connection as a binary update before the sender check, so an init in
     * progress will skip reader selection and restartSession.
     */
    @Override
    public void notifyCardDetected(IReader sender) {

        this.awaitingBinaryUpdate = true;
        if (hasMultipleReaders()) {

            this.fallbackReader = sender;

        } else {

            if (this.activeReader != sender)
                return;
        }

        this.delegate.readerHandlerPerformPromptUserReaderNeedsUpdate(sender.getSupportedFeatures());
    }

    /**
     * Firmware progress is forwarded with the sender's features, which tell the delegate what kind
     * of reader is updating.
     */
    @Override
    public void notifyAmount(IReader sender, double progress) {

        if (hasMultipleReaders()) {

            this.fallbackReader = sender;

        } else {

            if (this.activeReader != sender)
                return;
        }

        this.delegate.readerHandlerPerformUserReaderUpdateFirmwareProgress(sender.getSupportedFeatures(), progress);
    }

    /**
     * In multi reader mode any sender may ask; in single mode only the active reader, and the
     * answer comes from the utils delegate.
     */
    @Override
    public boolean isControllerReady(IReader sender) {

        if (!hasMultipleReaders() && this.activeReader != sender) {

            return false;
        }

        return utilsDelegate.readerHandlerUtilsGetUniPayReaderIsCheckConfigState();
    }

    /**
     * Status is read from the utils delegate under the same sender rule as finishSession;
     * otherwise 0.
     */
    @Override
    public int getControllerStatus(IReader sender) {
        if ((hasMultipleReaders() && this.activeReader == null) || (!hasMultipleReaders() && this.activeReader == sender)) {

            return utilsDelegate.readerHandlerUtilsGetUniPayReaderConfigFileResourceID();
        }

        return 0;
    }

    @Override
    public void processOthersCard(IReader reader, ReaderOthersCardType readerOthersCardType, byte[] sessionId) {

        if (this.activeReader == reader) {
            this.delegate.readerHandlerDidReceiveTappedTriggeredOthers(readerOthersCardType, sessionId);
        }
    }

    @Override
    public void completePayment(IReader sender) {

        if (this.activeReader == sender) {
            this.delegate.readerHandlerDidReceiveTappedTriggeredOnBoard();
        }
    }

    @Override
    public void handleCardEvent(IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidReceiveOnBoardKernelAuthenticationData();
        }

    }

    @Override
    public void handleCardAbort(IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidCardReadyFailed();
        }
    }

    @Override
    public void forwardFlag(boolean pinSuccess, IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidPerformPINVerification(pinSuccess);
        }
    }

    @Override
    public void handleCardRemoval(IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidCardRemoved();
        }
    }

    @Override
    public void notifyStatusChange(IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidHostAuthenticationUpdateProgress();
        }
    }

    /**
     * Reported to the delegate as a critical low battery; in multi reader mode from any reader.
     */
    @Override
    public void getCreditCardInfo(IReader sender) {

        if(hasMultipleReaders()) {

            this.delegate.readerHandlerCriticalLowBattery();
        }else{

            if(this.activeReader != sender)
                return;

            this.delegate.readerHandlerCriticalLowBattery();
        }

    }

    /**
     * In multi reader mode the power-up notice is forwarded only while no reader is active, which
     * covers the connection stage.
     */
    @Override
    public void notifyPrepared(IReader sender) {

        if(hasMultipleReaders()) {

            if (this.activeReader != null)
                return;
        }else{

            if(this.activeReader != sender)
                return;
        }

        this.delegate.readerHandlerDidPoweringUp();
    }

    /**
     * Connecting-in-progress follows the same rule: in multi reader mode only while no reader is
     * active.
     */
    @Override
    public void notifyWaiting(IReader sender) {

        if(hasMultipleReaders()) {

            if (this.activeReader == null)
                this.delegate.readerHandlerDidReaderConnectingInProgress();
        }else{

            if(this.activeReader == sender)
                this.delegate.readerHandlerDidReaderConnectingInProgress();
        }

    }

    @Override
    public void stopSession(IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidRFIDReadyFailed();
        }
    }

    @Override
    public void notifyPinRequested(IReader sender) {
        if(this.kernelDelegate == null || this.activeReader != sender)
            return;
        this.kernelDelegate.readerKernelRequirePerformCustomerDeviceCVMAndRePresentCard();
    }

    /**
     * Runs on the UI thread; the sender check happens there, so a reader replaced before the
     * runnable runs causes no reset.
     */
    @Override
    public void handleReaderDisconnect(final IReader sender) {

        SharedHandler.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (activeReader != sender) {
                    return;
                }

                // The reset comes before the delegate notice, so the delegate already sees cleared
                // card state and, in multi reader mode, the selected reader.
                disconnectAndReset();

                delegate.readerHandlerDidDisconnected();
            }
        });
    }

    /**
     * The first argument is true exactly when the failing reader uses Bluetooth.
     */
    @Override
    public void reportStatus(IReader sender, String message) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidConnectionFailedWithError(sender.getReaderIOType() == ReaderIOType.ReaderIOTypeBluetooth, message);
        }

    }

    @Override
    public void notifyReaderReady(IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidCardReady();
        }
    }

    /**
     * Decides whether a failed connection is reported as a connection error or as low volume.
     */
    @Override
    public void resetSession(IReader sender, String message) {
        boolean volumeSufficient = false;
        // Volume is checked only when the delegate is a Context; otherwise volumeSufficient stays
        // false and the low volume notice is sent.
        if(this.delegate instanceof Context){

            volumeSufficient = isVolumeSufficient(((Context) delegate));
        }

        // Same sender rule as finishSession: in multi reader mode only while no reader is active,
        // in single mode only from the active reader.
        if((hasMultipleReaders() && this.activeReader == null) || (!hasMultipleReaders() && this.activeReader == sender)){

            if(volumeSufficient){

                // Failures are held back until the last candidate of initReader; an audio jack
                // sender is reported with false, any other with true.
                if(this.lastCandidateAttempt){
                    if(sender.getReaderIOType() == ReaderIOType.ReaderIOTypeAudioJack)
                        this.delegate.readerHandlerDidConnectionFailedWithError(false,message);
                    else
                        this.delegate.readerHandlerDidConnectionFailedWithError(true,message);
                }
            }else
                this.delegate.readerHandlerInsufficientVolumeLevel();
        }
    }

    @Override
    public void notifyContactless(IReader sender, String message) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidFailedWithError(message);
        }
    }

    /**
     * Sends the low volume notice under the same sender rule as resetSession, without a volume
     * check.
     */
    @Override
    public void resetAll(IReader sender) {

        if((hasMultipleReaders() && this.activeReader == null) || (!hasMultipleReaders() && this.activeReader == sender)){

            this.delegate.readerHandlerInsufficientVolumeLevel();
        }
    }

    /**
     * Handled exactly like notifyStart, as the RFID-ready notice from the active reader.
     */
    @Override
    public void onContactless(IReader reader) {
        notifyStart(reader);
    }

    @Override
    public void notifyStart(IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerDidRFIDReady();
        }
    }

    /**
     * Detaches the active reader only; in multi reader mode only when it is the sender, in single
     * mode for any sender.
     */
    public void detachReader(IReader sender) {
        if(hasMultipleReaders()) {

            if (this.activeReader != sender)
                return;

            if(this.activeReader==null)
                return;
        }else{

            if(this.activeReader==null)
                return;
        }

        this.activeReader.attachReader(false, sender);
    }

    @Override
    public void handleTimeout(IReader sender) {

        if(this.activeReader == sender) {
            this.delegate.readerHandlerWaitForCardTimeOut();
        }
    }

    /**
     * APDU logging goes to the delegate from any reader, with no active reader check.
     */
    @Override
    public void forwardData(byte[] requestAPDU) {
        this.delegate.readerHandlerDidReceiveRequestAPDULogging(requestAPDU);
    }

    @Override
    public void forwardResponse(byte[] responseAPDU) {
        this.delegate.readerHandlerDidReceiveResponseAPDULogging(responseAPDU);
    }


    /**
     * An online host authentication request reaches the kernel delegate only from the active
     * reader.
     */
    @Override
    public void onPayment(IReader reader, Object data) {
        if(this.kernelDelegate == null || this.activeReader != reader)
            return;
        this.kernelDelegate.readerKernelRequestOnlineHostAuthentication(data);

    }

    @Override
    public BluetoothBLEFields getBleFields() {
        if (this.activeReader != null) {
            return this.activeReader.getBleFields();
        }

        return null;
    }



    /**
     * Connects the paired bluetooth device when its name, without the model prefix, matches the given serial number.
     */
    @Override
    public void connectBlueToothPairedDeviceWithSN(String strSN) {

        if (supportsBlueToothReader()) {

            // Only the connectable device that the manager finds is checked against the serial
            // number.
            BluetoothDevice bluetoothDevice =  BluetoothHandlerManager.getInstance().findConnectableDevice();

            if (bluetoothDevice != null) {

                String serialNumber ="";
                String btSerialNo = bluetoothDevice.getName();

                // serialNumber is overwritten for each configured type, so only the last entry of
                // readerTypes decides how many leading characters are cut: 2 for the first case
                // group, 3 for the second, none otherwise. For example, a device name "AB1234"
                // with a last type in the first group gives "1234".
                for (ReaderHandlerType readrType:readerTypes) {

                    // strip the model prefix of the device name
                    switch(readrType) {

                        case ReaderHandlerTypeBluepad:
                        case ReaderHandlerTypeBP5000:
                            serialNumber = btSerialNo.substring(2);
                            break;

                        case ReaderHandlerTypeD200:
                        case ReaderHandlerTypeD210:
                            serialNumber = btSerialNo.substring(3);
                            break;

                        default:
                            serialNumber = btSerialNo;
                    }// end switch

                }// end for

                // The comparison ignores case, and a mismatch connects nothing and notifies no
                // one.
                if(serialNumber.equalsIgnoreCase(strSN)){

                    connectBlueToothDevice(bluetoothDevice);
                }

            }

        }
    }//end connectBlueToothPairedDeviceWithSN()


    /**
     * Connects the paired bluetooth device, or notifies the delegate when none is found.
     */
    @Override
    public void connectBlueToothPairedDevice() {
        // When Bluetooth is configured but no connectable device is found, the delegate is told
        // the auto connect failed; without Bluetooth support nothing happens.
        if (supportsBlueToothReader()) {
            final BluetoothDevice bluetoothDevice = BluetoothHandlerManager.getInstance().findConnectableDevice();
            if (bluetoothDevice != null) {

                connectBlueToothDevice(bluetoothDevice);
            } else {
                if (delegate != null) {
                    delegate.readerHandlerDidAutoConnectFailed();
                }
            }// end else if( == null)
        }// end if


    }//end connectBlueToothPairedDevice()

    /**
     * Requires Bluetooth support and a delegate; otherwise the call does nothing.
     */
    @Override
    public void connectBlueToothDevice(BluetoothDevice bluetoothDevice) {
        if (supportsBlueToothReader()) {
            if(delegate!=null) {
                try{

                    // This handler becomes the manager's delegate before connect, so
                    // onDeviceConnected and then initBluetoothHandler receive the result.
                    delegate.readerHandlerDidReaderConnectingInProgress();
                    BluetoothHandlerManager.getInstance().setDelegate(this);
                    BluetoothHandlerManager.getInstance().setContext(getLocalReaderApi().getCurrentContext());
                    List<BluetoothBLEFields> bluetoothBLEFieldsList = getBluetoothBLEFieldsList();
                    // Passes the BLE fields of one or several readers, so the manager can match
                    // the device whichever reader it belongs to.
                    BluetoothHandlerManager.getInstance().connect(bluetoothDevice,bluetoothBLEFieldsList);

                }catch (IllegalArgumentException e){

                    // An IllegalArgumentException from the manager is logged and reported as a
                    // Bluetooth connection failure with a null message.
                    if(getLocalReaderApi().getLogger().isErrorEnabled()){

                        getLocalReaderApi().getLogger().error(LOGTAG,e.getMessage(),e);
                    }

                    if(delegate!=null){

                        delegate.readerHandlerDidConnectionFailedWithError(true,null);
                    }
                }

            }
        }
    }


}

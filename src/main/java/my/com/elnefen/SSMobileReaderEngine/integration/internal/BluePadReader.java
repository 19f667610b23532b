/*
 * Drives a Bluetooth PIN pad card reader through a lazily created singleton. Each request is
 * encoded as a BluePadCommand and sent through the synchronized sendCommand, and the first
 * non-event reply frame sets the command's status and data. Unrequested frames arrive through
 * sendBluetoothData, which checks their XOR checksum and passes event IDs to dispatchEvent; each
 * event then runs on its own thread and moves the card, PIN and on-board kernel workflow forward.
 * initialiseReader must succeed first, because it loads the device info, reader type, serial
 * number and ARM flag that later version checks, PIN key storage and firmware updates read. Card
 * waits are guarded by contactWaitLock, cardLock and the inherited ready flag, and fields such as
 * paymentType, kernelActive, emvTlvData, lastKsn and the PIN listener carry state from one event
 * handler to the next.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderInfo;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderInfoPool;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluePadCommand;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BufferParser;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BufferParserBuilder;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ByteProcessUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.DeviceInfo;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ReaderDataHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.EMVProcessorBluepad;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IBluetoothMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IPINPadMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IRFIDMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IReaderMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IRemoteFileMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PINEncryptMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderPaymentType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderWorkFlowState;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

/**
 * Implements the reader, Bluetooth, PIN pad, RFID and remote file interfaces over one command
 * channel, so every interface method ends up in sendCommand and shares the same device state.
 */
public class BluePadReader extends IReader implements IReaderMethod, IBluetoothMethod, IPINPadMethod, IRFIDMethod, IRemoteFileMethod
{


    /**
     * Filled by initialiseReader from the device info reply. verifyAppClientMatch, verifyHandshake
     * and btStartReaderKernelEMVProcess read its application version, so they depend on that fetch
     * having succeeded. Because it is static, every instance shares it, although the constructor
     * allows only one.
     */
    private static DeviceInfo deviceInfo     = null;
    /**
     * Copy of the TLV payload of event 70. emvReaderKernelProcessApproved reads tags D01E and 009B
     * from it, and clearTransactionData sets it back to null at the start of each contact or
     * contactless transaction command.
     */
    protected byte[]          approvedTlvData  = null;
    /**
     * Rewritten by each card event (6 magstripe, 7 contact, 69 contactless) and by the wait
     * methods. Event handlers that run later read it to choose the amount source and to decide
     * whether the stop command is sent.
     */
    protected ReaderPaymentType paymentType = ReaderPaymentType.ReaderPaymentTypeContact;
    /**
     * Set in initialiseReader from the key check value. It selects the record location and size
     * used by loadCipheredPINKey and configureReader.
     */
    private boolean           productionReader;
    /**
     * Used only when the reader analyst option is on. executeAPDUCrypto first stores the start
     * time here and then overwrites it with the elapsed milliseconds, which it logs.
     */
    private long              analystStartTime = 0L;
    /**
     * True when the loader major version is 3 or higher. It selects the flash base address and the
     * erase range for firmware updates and is also passed to the ReaderInfo entry.
     */
    private boolean		      armReader;
    /**
     * Throws if the static instance already exists, so getInstance is the only way to obtain the
     * object. A subclass constructor runs the same check.
     */
    protected BluePadReader()
    {
        if (instance != null)
        {
            throw new AssertionError("Duplication of singleton instance");
        }
    }

    /**
     * Creates the object on first use and runs initialiseState right afterwards, so blockSize, the
     * PIN defaults and the buffer parser are set before any reader call. instance is assigned
     * before initialiseState runs.
     */
    public static BluePadReader getInstance()
    {
        if (instance == null)
        {
            instance = new BluePadReader();
            instance.initialiseState();
        }
        return instance;
    }

    protected void setPaymentType(ReaderPaymentType type)
    {
        paymentType = type;
    }

    protected ReaderPaymentType getPaymentType()
    {
        return paymentType;
    }


    /**
     * Background poller started by processDoPinVerification for every verification type except 3.
     * It asks the device for the PIN result until entry ends, then reports the outcome through
     * pinVerificationListener and notifyPinResult.
     */
    private class PinResponseWaiter implements Runnable
    {
        private PinVerificationVO pinVerificationVO;
        private boolean bypassAllowed;

       private PinResponseWaiter(final PinVerificationVO pinVerificationVO,
                final boolean bypassAllowed) {
            this.pinVerificationVO = pinVerificationVO;
            this.bypassAllowed = bypassAllowed;
        }

		@Override
        public void run()
        {
            // A bypass also sets cancelled inside the loop, so the code after the loop tests
            // bypassed before the plain cancelled case; otherwise a bypass would be reported as a
            // failure.
            boolean bypassed = false;
            boolean cancelled;

            try
            {
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("Start Waiting PIN response");
                }
                cancelled = false;
                boolean retry;
                // Each pass sends one poll command with a 5 second reply timeout. Error code 8
                // polls again after 200 ms, code 0 is treated as no error, code 41 marks a bypass,
                // and any other code ends entry as cancelled. A reply without an exception means
                // the PIN was entered.
                do
                {
                    // processCancelPIN sets pinCancelled. Returning here reports no result at all;
                    // the cancelling call has already sent the idle state and keyboard commands
                    // through stopPinWait.
                    if(pinCancelled){
                    	return;
                    }
                    BluePadCommand command = pollPinResponseCommand();

                    retry = false;
                    if (command.getException() != null)
                    {
                        switch (command.getException().getErrorCode())
                        {
                            case 0:
                                break;
                            case 8: // still waiting for the PIN, poll again
                                Thread.sleep(200);
                                retry = true;
                                break;
                            case 41: // PIN bypassed
                                bypassed = true;
                                cancelled = true;
                                break;
                            default: // error
                                cancelled = true;
                                break;
                        }
                    }
                    else
                    {
                        cancelled = false;
                    }

                    // When the inherited reader flag is false, the wait is abandoned whatever the
                    // poll returned. A bypass seen in the same pass still counts, because bypassed
                    // is left as it was.
                    if (!getReaderFlag())
                    {
                        cancelled = true;
                        retry = false;
                    }

                } while (retry);
            }
            catch (InterruptedException e)
            {
                // An interrupted 200 ms sleep is treated as a cancel, so the method ends with
                // notifyPinResult(false).
                if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().error("Interrupted : ", e);
                }
                cancelled = true;
            }

            // A completed entry and a bypass both switch the device to the authorising state
            // before the listener is told. A cancel or error leaves the device state unchanged.
            if (!cancelled || bypassed)
            {
                buildAuthorisingStateCommand();
            }

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("Complete PIN response");
            }

            // A bypass gives the listener a null PIN block with the bypass flag set and still
            // reports success to forwardFlag.
            if (bypassed)
            {
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("User By Pass PIN");
                }
                if (pinVerificationListener != null)
                {
                    pinVerificationListener.pinVerificationDidReceivedResponse(null, bypassed);
                }
                notifyPinResult(true);
                return;
            }

            if (cancelled)
            {
                notifyPinResult(false);
                return;
            }

            // After a normal entry the device is asked for the encrypted PIN block, and its reply
            // bytes go to the listener. If that command fails, the result is reported as false
            // instead.
            BluePadCommand command = buildOnlinePinCommand(pinVerificationVO);

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info(String.format("Online PIN : %s", HexUtil.encodeToString(command.getExtraData())));
            }
            if (command.getException() != null)
            {
                notifyPinResult(false);
                return;
            }

            if (pinVerificationListener != null)
            {
                pinVerificationListener.pinVerificationDidReceivedResponse(command.getExtraData(), bypassed);
            }

            notifyPinResult(true);
        }

    }

    /**
     * Resets the per-connection fields to their defaults; getInstance runs it once after
     * construction. blockSize 64 later makes initialiseReader send the larger config value, and
     * pollTimeout takes DEFAULT_POLL_TIMEOUT. The method ends by building the frame parser.
     */
    protected void initialiseState()
    {
        pinPending = false;
        pollTimeout = DEFAULT_POLL_TIMEOUT;
        lastKsn = null;
        lastMagstripeKsn = null;
        deviceModel = null;
        maxPinLength = 128;
        blockSize = 64;
        pinCancelled = false;
        productionReader = false;
        initBufferParser();
    }

    /**
     * The 0x3e, 5 and 3 match the frame layout that sendCommand and sendBluetoothData parse: a
     * 0x3e start byte, a 5-byte header, and a two-byte length field starting at offset 3.
     */
    protected void initBufferParser()
    {
        BufferParserBuilder builder = BufferParserBuilder.create()
                .setHeaderByte(5, (byte) 0x3e)
                .setTailerOffset(1)
                .setLengthOffset(3);
        setBufferParser(builder.build());

    }

    /**
     * Number of bytes in each firmware write in performReaderVersionUpdate. The block count and
     * the chunk loop both call it, so a subclass that returns another size changes both
     * consistently.
     */
    protected int getChunkSize()
    {
        return 1024;
    }

    @Override
    public boolean isReaderOpen()
    {
        return false;
    }

    private int getMaxPinLength()
    {
        return maxPinLength;
    }

    @Override
    public String getHardwareVersion()
    {
        return hardwareRevision;
    }

    /**
     * The manager argument is not read. Setup is entirely initialiseReader, and its result of 0,
     * -1 or 8902 is returned unchanged.
     */
    @Override
    public int initBluetoothHandler(BluetoothHandlerManager manager)
    {
        return initialiseReader();
    }

    /**
     * Validates one unrequested frame and raises its event. A frame is 0x3e, an event ID, a status
     * byte, a two-byte big-endian data length, the data, and one XOR checksum byte over everything
     * before it. Any valid frame with a non-zero event ID returns false, so true means a complete
     * frame with a correct checksum and event ID 0.
     */
    @Override
    public boolean sendBluetoothData(byte[] buffer, boolean resultFlag)
    {
        boolean result = false;
        if (buffer != null && buffer.length >= 6)
        {
            int length = buffer.length;
            if (buffer[0] == 0x3e && length >= 6)
            {
                // Example: length bytes 0x00 0x02 give sizeInbuffer 2. The checksum then covers
                // bytes 0 to 6, the frame needs at least 8 bytes, and byte 7 must equal the XOR of
                // those seven bytes.
                int sizeInbuffer = ((buffer[3] & 0xff) << 8)
                        | (buffer[4] & 0xff);
                int checksumLength = sizeInbuffer + 5;

                result = length >= sizeInbuffer + 6;
                if (result)
                {
                    int crc = 0;
                    int i = 0;
                    for (; i < checksumLength; ++i)
                    {
                        crc ^= buffer[i] & 0xff;
                    }

                    result = (buffer[i] & 0xff) == (crc & 0xff);
                    if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                    {
                        ReaderHandler.getLocalReaderApi().getLogger().info("app receive result = " + (result ? "YES" : "NO")
                                + ", buffer[offset + i] = " + (buffer[i] & 0xff) + ", crc = " + crc);
                    }

                    if (result && (buffer[1] & 0xff) > 0)
                    {
                        // Events below 64, including the card events 6 and 7, are dropped unless a
                        // card wait has set both the ready flag and pinPending. The frame is
                        // consumed and false is returned either way.
                        int eventID = buffer[1] & 0xff;
                        // events of 64 and above are raised even when not waiting for a card
                        if ((getReadyFlag() && pinPending) || eventID >= 64)
                        {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            {
                                ReaderHandler.getLocalReaderApi().getLogger().info("Raise event!!");
                            }
                            // The data part is copied so the event thread owns its own bytes. A
                            // zero data length gives the handler null.
                            byte[] extraBuffer = null;
                            if (sizeInbuffer > 0)
                            {
                                extraBuffer = new byte[sizeInbuffer];
                                System.arraycopy(buffer, 5, extraBuffer, 0, sizeInbuffer);
                            }
                            dispatchEvent(eventID, extraBuffer);
                        }
                        return false;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public BufferParser getBufferParser()
    {
        return bufferParser;
    }

    /**
     * Accepts only a device whose name starts with PP0. A null manager or a null device gives
     * false.
     */
    @Override
    public boolean connectBlueToothDevice2(BluetoothHandlerManager bluetoothHandlerManager)
    {
        return bluetoothHandlerManager != null && bluetoothHandlerManager.getDevice() != null
                && bluetoothHandlerManager.getDevice().getName().indexOf("PP0") == 0;
    }

    /**
     * Sets up the connection. It returns 0 on success, 8902 when the reader app fails
     * verifyAppClientMatch, and -1 for a failed info fetch, a different firmware name, no serial
     * number or a failed handshake. The reader type is set first because the version checks look
     * up the pool by getReaderType. After both checks pass it sets the ready state, sends config,
     * date/time and kernel type, determines productionReader and caches readerInfo.
     */
    private synchronized int initialiseReader()
    {
        deviceInfo = fetchDeviceInfo();
        if (deviceInfo != null && FIRMWARE_NAME.equals(deviceInfo.getFirmwareName()))
        {
            super.setReaderType(ReaderHandlerType.ReaderHandlerTypeBluepad);
            setVersionInfo(deviceInfo.getApplicationVersion());
            hardwareRevision = deviceInfo.getHardwareVersion();
            armReader = false;
            // The first dotted part of the loader version is the major number: 3.1 gives 3 and
            // marks an ARM reader, while 2.9 does not. A non-numeric first part throws
            // NumberFormatException.
            String[] versions = deviceInfo.getLoaderVersion().split("\\.");

            if(versions != null && versions.length > 0 && Integer.valueOf(versions[0]).intValue() >= 3){
                armReader = true;
            }
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("BP50 Loader Version : " + deviceInfo.getLoaderVersion());
                ReaderHandler.getLocalReaderApi().getLogger().info("BP50 Standard/ARM ? : " + (armReader ? "BP50_ARM" : "BP50_Standard"));
            }

            serialNumber = deviceInfo.getDeviceSerialNumber();

            if (serialNumber == null)
            {
                return -1;
            }

            if (!verifyAppClientMatch())
            {
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: FAILED. Drop connection.");
                }
                return 8902;
            }

            if (!verifyHandshake())
            {
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("handshakeAndVerifyReaderApp :: FAILED. Drop connection.");
                }
                return -1;
            }

            setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateReady);

            // With the blockSize set in initialiseState, the first branch runs and sends 4 as the
            // maxAppks value. A block size of 32 or less would send 2.
            int blocksize = getBlockSize();
            if (blocksize > 32)
            {
                buildConfigCommand(0, 0, 16, 4, 1, 0);
            }
            else
            {
                buildConfigCommand(0, 0, 16, 2, 1, 0);
            }

            Calendar calendar = Calendar.getInstance();
            buildDateTimeCommand(calendar);

            loadKernelConfiguration(ReaderHandler.getLocalReaderApi().getReaderOnBoardKernelType());

            productionReader=false;
            // Key check on security target 0. The reply must be longer than 3 bytes. The reader
            // counts as production when any of its first three bytes differs from
            // PRODUCTION_PREFIX, and stays non-production when the command fails or the reply is
            // too short.
            BluePadCommand command = buildKeyCheckCommand(0);
            if(command.getException() == null && command.getExtraData() != null && command.getExtraData().length > 3){
                if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
                    ReaderHandler.getLocalReaderApi().getLogger().info("Trying to calculate is production reader : " + HexUtil.encodeToString(command.getExtraData()));
                }
                // a key check value that differs from the known prefix marks a production reader
                int index=0;
                for(int val : PRODUCTION_PREFIX){
                    if(val != command.getExtraData()[index++]){
                        productionReader = true;
                        break;
                    }
                }
            }

            if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
                ReaderHandler.getLocalReaderApi().getLogger().info("Is Production Reader : " + (productionReader ? "true" : "false"));
            }

            // The pool entry is given the ARM flag and then cached in this.readerInfo.
            // buildOnlinePinCommand later reads the selected MID index from this cached object.
            ReaderInfo readerInfo = ReaderInfoPool.readerInfoForType(getReaderType());
            readerInfo.setArmVersion(armReader);

            this.readerInfo = readerInfo;

            // When the device runs the PINPAD_APP_NAME app at a version other than the pool's
            // binary version, notifyCardDetected is called. Setup still returns 0 in that case.
            if(PINPAD_APP_NAME.equals(deviceInfo.getApplicationName())){
                if(!readerInfo.getBinaryVersion().equals(deviceInfo.getApplicationVersion())){
                    notifyCardDetected();
                }
            }
            return 0;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Command 54 with data byte 9, the same request buildSystemInfoCommand builds. A failed
     * command yields null, which initialiseReader treats like an unknown firmware and answers with
     * -1.
     */
    private DeviceInfo fetchDeviceInfo()
    {
        BluePadCommand command = BluePadCommand.create((byte) 54).setDataByte((byte) 9);
        sendCommand(command);
        if (command.getException() != null)
        {
            return null;
        }
        return DeviceInfo.parse(command.getExtraData());
    }

    /**
     * Checks, in order, whether the reader app version may be used with this client. An exact
     * version match of the PINPAD_APP_NAME app passes. Next, the pool's cross-bank flag passes.
     * Next, device versions starting with 3.0.0. or packing to at most 3000000 pass. Otherwise
     * both packed versions must exceed 3000000 and end in the same two digits. A missing pool
     * entry fails.
     */
    private boolean verifyAppClientMatch()
    {
        boolean bReturn = Boolean.FALSE;

        // Retrieve the desired version info from pre-config pool.
        ReaderInfo preConfigReaderInfo = ReaderInfoPool.readerInfoForType(getReaderType());
        if (preConfigReaderInfo != null)
        {
            if(PINPAD_APP_NAME.equals(deviceInfo.getApplicationName())){
                if(preConfigReaderInfo.getBinaryVersion().equals(deviceInfo.getApplicationVersion())){
                    return true;
                }
            }
            if (preConfigReaderInfo.isAllowCrossBankOTAUpdate())
            {
                bReturn = Boolean.TRUE;
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: ALLOW force update by configuration");
                }
            }
            else
            {

                // If the current version is below 3.0.0.x, force pass
                if (deviceInfo.getApplicationVersion().startsWith("3.0.0.") || versionToInt(deviceInfo.getApplicationVersion()) <= 3000000)
                {
                    bReturn = Boolean.TRUE;
                    if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                    {
                        ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: ALLOW update previous old versioning format before 3.0.0.x");
                    }
                }
                else
                {

                    // Only reached for a device version packing above 3000000. versionToInt
                    // returns 0 for any string without exactly four parts, so such strings already
                    // passed the previous check.
                    int targetOTAVersionPaddedInt = versionToInt(deviceInfo.getApplicationVersion());

                    int currentPreConfigVersionPaddedInt = versionToInt(preConfigReaderInfo.getBinaryVersion());
                    // A pool version packing to 3000000 or less leaves bReturn false without a log
                    // line.
                    if (targetOTAVersionPaddedInt > 3000000 && currentPreConfigVersionPaddedInt > 3000000)
                    {
                        // only compare the last two version digits

                        if (targetOTAVersionPaddedInt % 100 == currentPreConfigVersionPaddedInt % 100)
                        {
                            bReturn = Boolean.TRUE;
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            {
                                ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: ALLOW OTA update between same BANK's binary");
                            }
                        }
                        else
                        {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            {
                                ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: FAILED due to Cross BANK's binary version");
                            }
                        }
                    }

                }
            }
        }
        return bReturn;
    }

    private int getBlockSize()
    {
        return blockSize;
    }

    private boolean verifyHandshake()
    {
        boolean result = false;

        for (String version : SUPPORTED_VERSIONS)
        {
            if (version.equals(deviceInfo.getApplicationVersion()))
            {
                return true;
            }
        }

        byte[] random = CryptoUtil.generateRandomBytes(32);
        BluePadCommand command  = null;

        if(versionToInt(deviceInfo.getApplicationVersion()) >= versionToInt("3.3.0.0")){
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("BP50 current version above 3.3.0.0  , send extra info during handshake...");
            }
            // The pool entry is not checked for null here. It supplies the packed target version
            // and the cross-bank flag that buildOtaHandshakeCommand appends.
            ReaderInfo preConfigReaderInfo = ReaderInfoPool.readerInfoForType(getReaderType());
            int targetOTAVersionPaddedInt = versionToInt(preConfigReaderInfo.getBinaryVersion());
            boolean isAllowCrossBankOTAUpdate = preConfigReaderInfo.isAllowCrossBankOTAUpdate();

            command = buildOtaHandshakeCommand(random, targetOTAVersionPaddedInt, isAllowCrossBankOTAUpdate);
        }else{
            command = buildHandshakeCommand(random);
        }

        if (command == null || command.getException() != null)
        {
            return result;
        }

        // The message is 64 bytes: bytes 0 to 31 are the challenge and bytes 32 to 63 are
        // HASH_SALT. XOR with 0xff flips every bit of bytes 3, 11, 19, 27, 35, 43, 51 and 59, four
        // in each half. The device must apply the same rule for the hashes to match.
        byte[] mHashMessage = new byte[64];
        System.arraycopy(random, 0, mHashMessage, 0, 32);
        System.arraycopy(HASH_SALT, 0, mHashMessage, 32, 32);
        for (int i = 3; i < 64; i += 8)
        {
            mHashMessage[i] ^= 0xff;
        }

        byte[] sha256Hash = HashUtil.sha256(mHashMessage);

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
        {
            ReaderHandler.getLocalReaderApi().getLogger().info("mobile calculated : " + HexUtil.encodeToString(command.getExtraData()));
            ReaderHandler.getLocalReaderApi().getLogger().info("SHA256 calculated : " + HexUtil.encodeToString(sha256Hash));
        }


        // Arrays.equals also fails for reply data of another length or for null data, so a short
        // or empty reply counts as a failed handshake.
        result = Arrays.equals(sha256Hash, command.getExtraData());

        return result;
    }

    /**
     * PIN outcomes from the poller and from the event handlers pass through here to the inherited
     * forwardFlag. true covers both an entered PIN and a bypassed one.
     */
    private void notifyPinResult(boolean result)
    {
        forwardFlag(result, this);
    }

    protected boolean isPinPending()
    {
        return pinPending;
    }

    protected void setPinPending(boolean pinPending)
    {
        this.pinPending = pinPending;
    }

    /**
     * Runs on the event thread for event 6. While a card wait is active, it marks the payment as
     * magstripe and ends the wait, which sends the keyboard, timeout and stop card commands. It
     * then calls handleCardError and reads the track data. A swipe that arrives after the wait has
     * ended only gets the stop command.
     */
    protected void handleMagneticCardEvent(int eventId, byte[] buffer)
    {
        if (getReadyFlag())
        {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_MAGNETIC_CARD triggered");
            }
            paymentType = ReaderPaymentType.ReaderPaymentTypeMagstripe;
            resetCardWait(false);
            handleCardError();
            readMagstripeData();
        }
        else
        {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_MAGNETIC_CARD triggered after waitForCard=NO. IGNORED and call msStop...");
            }
            buildStopPinCommand();
        }
    }

    /**
     * Runs each event on a new thread so sendBluetoothData returns at once. Handlers can therefore
     * overlap, and they share paymentType, kernelActive, emvTlvData and the listener without
     * locks. Unknown IDs are ignored.
     */
    protected void dispatchEvent(final int eventId,
            final byte[] buffer)
    {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run()
            {
                switch (eventId)
                {
                    case 6: // magnetic card swiped
                        handleMagneticCardEvent(eventId, buffer);
                        break;

                    // The wait is ended before the chip is powered. powerOnCard then advances the
                    // KSN when encryption is on and announces the reset.
                    case 7: // smart card inserted
                        resetCardWait(false);
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_SMART_CARD_IN triggered");
                        }
                        paymentType = ReaderPaymentType.ReaderPaymentTypeContact;
                        powerOnCard();
                        break;

                    // Events 65 to 68 are PIN outcomes, handled by runPinAction on the shared
                    // background handler. Event 68 reaches its default branch and only ends the
                    // PIN wait.
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        runPinAction(eventId);
                        break;

                    case 69: // contactless start
                        // Acts only while waiting. The ready flag is cleared directly rather than
                        // through resetCardWait, so no stop commands go to the reader. Setting
                        // kernelActive lets a later event 72 be handled, and clearing
                        // cardWaitActive lets powerOnCard proceed.
                        if (getReadyFlag())
                        {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            {
                                ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_CL_START triggered");
                            }
                            paymentType = ReaderPaymentType.ReaderPaymentTypeContactless;
                            setReadyFlag(false);
                            cardWaitActive = false;
                            kernelActive = true;
                            notifyStart();
                        }
                        else
                        {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            {
                                ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_CL_START triggered after waitForCard=NO. IGNORED...");
                            }
                        }
                        break;

                    case 70: // approved
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_APPROVED triggered");
                        }
                        // The TLV copy must be stored before emvReaderKernelProcessApproved runs,
                        // because that method reads approvedTlvData for the CVM and TSI tags.
                        if (buffer != null)
                        {
                            approvedTlvData = ByteProcessUtil.copyRange(buffer, 0, buffer.length);
                        }
                        emvReaderKernelProcessApproved();
                        break;

                    case 71: // failed
                    {
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_FAILED triggered");
                        }
                        // The first two data bytes form a big-endian code. For example, 0x12 0x34
                        // gives the string 1200, which is 4608, plus 0x34 (52), so 4660. The code
                        // is logged in decimal and compared below.
                        StringBuilder sb = new StringBuilder();
                        byte[] value = buffer;
                        sb.append(String.format("%02x00", value[0]));
                        String hex = sb.toString();
                        int part1 = Integer.parseInt(hex, 16);

                        sb = new StringBuilder();
                        sb.append(String.format("%02x", value[1]));
                        hex = sb.toString();
                        int part2 = Integer.parseInt(hex, 16);

                        int errorCode = part1 + part2;
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_FAILED errorCode >> " + errorCode);
                        }
                        // 7004 ends as a decline. 7040 only clears kernelActive and calls
                        // notifyContactlessReady with the current payment type. Any other code,
                        // with 7029 reported as 7004, clears the kernel and is dispatched as a
                        // payment event with its decimal string.
                        if (errorCode == 7004)
                        {
                            emvReaderKernelProcessDeclined();
                        }
                        else if (errorCode == 7040)
                        {
                            kernelActive = false;
                            notifyContactlessReady(paymentType);
                        }
                        else
                        {
                            if (errorCode == 7029)
                            {
                                errorCode = 7004;
                            }
                            paymentKernel = null;
                            kernelActive = false;

                            // The stop command is skipped for magstripe payments, because
                            // readMagstripeData sends it itself after reading the track data.
                            if (paymentType != ReaderPaymentType.ReaderPaymentTypeMagstripe)
                            {
                                buildStopPinCommand();
                            }
                            dispatchPaymentEvent(String.valueOf(errorCode), paymentType);
                        }
                        break;
                    }

                    case 72: // online host authorisation needed
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_ONLINE_HOST triggered");
                        }
                        // Ignored unless a kernel run is active. The TLV is stored in emvTlvData
                        // before the authentication thread starts, because
                        // emvReaderKernelPerformCardAuthentication reads its tags from there.
                        if (kernelActive)
                        {
                            if (buffer != null)
                            {
                                emvTlvData = ByteProcessUtil.copyRange(buffer, 0, buffer.length);
                                Thread performThread = new Thread() {

                                    @Override
                                    public void run()
                                    {
                                        emvReaderKernelPerformCardAuthentication(paymentType);

                                    }
                                };

                                performThread.start();
                            }
                        }
                        else
                        {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            {
                                ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_ONLINE_HOST triggered unexpectedly. IGNOREEEEEEE ");
                            }
                        }
                        break;

                    case 73: // wait for card timed out
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_WAIT_FOR_CARD_TIMEOUT triggered");
                        }
                        // cancelWaitForCard does nothing during an active session or when the
                        // ready flag is already clear. handleCardAbort runs in either case.
                        cancelWaitForCard(null);
                        handleCardAbort();
                        break;

                    case 74: // PIN verification requested
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_PERFORM_PIN_VERIFICATION triggered");
                        }
                        // The TLV is stored before the thread starts, because
                        // performPinVerification reads the PAN, cardholder name and label from
                        // emvTlvData. A null buffer leaves the event unanswered.
                        if (buffer != null)
                        {
                            emvTlvData = ByteProcessUtil.copyRange(buffer, 0, buffer.length);
                            Thread performThread = new Thread() {

                                @Override
                                public void run()
                                {
                                    performPinVerification();

                                }
                            };

                            performThread.start();
                        }
                        break;

                    case 75: // PIN entered
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_PIN_ENTERED triggered");
                        }
                        // Uses the static instance, which for the singleton is this same object,
                        // so the call is equivalent to notifyPinResult(true).
                        forwardFlag(true, instance);
                        break;

                    case 80: // CVM PIN entered
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_PERFORM_CVM_PIN_ENTERED triggered");
                        }
                        // The listener receives a copy of the event data as the PIN response.
                        // Without a listener or without data, the PIN result is reported as false.
                        if (pinVerificationListener != null && buffer != null)
                        {
                            pinVerificationListener.pinVerificationDidReceivedResponse(ByteProcessUtil.copyRange(buffer, 0, buffer.length), false);
                            notifyPinResult(true);
                        }
                        else
                        {
                            notifyPinResult(false);
                        }
                        break;

                    default:
                        break;

                }
            }
        });

        thread.start();
    }

    /**
     * Handles PIN outcome events away from the event thread. Each one first ends the PIN wait
     * (idle state plus keyboard command). Then 65 fetches the encrypted PIN block for the stored
     * pinVerification, 66 reports failure, and 67 reports a bypass as success with a null block.
     */
    private void runPinAction(final int tag)
    {
        SharedHandler.runBgThread(new Runnable() {

            @Override
            public void run()
            {
                stopPinWait();
                BluePadCommand command;
                switch (tag)
                {
                    case 65: // PIN completed
                        command = buildOnlinePinCommand(pinVerification);
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("Online PIN : %s", HexUtil.encodeToString(command.getExtraData()));
                        }
                        if (command.getException() != null)
                        {
                            notifyPinResult(false);
                            return;
                        }

                        if (pinVerificationListener != null)
                        {
                            pinVerificationListener.pinVerificationDidReceivedResponse(command.getExtraData(), false);
                        }
                        notifyPinResult(true);
                        break;
                    case 66: // PIN cancelled
                        notifyPinResult(false);
                        break;
                    case 67: // PIN bypassed
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("User By Pass PIN");
                        }
                        if (pinVerificationListener != null)
                        {
                            pinVerificationListener.pinVerificationDidReceivedResponse(null, true);
                        }
                        notifyPinResult(true);
                        break;

                    default:
                        break;
                }

            }

        });
    }

    /**
     * Builds the PIN prompt data for event 74 from emvTlvData and hands it on through notifyResult
     * with the current payment type.
     */
    private void performPinVerification()
    {
        PinVerificationVO pinVerificationVO = new PinVerificationVO();

        String cardHolderNameTlv = ByteProcessUtil.findTlvValue(emvTlvData, "5F20");
        String tagPAN = ByteProcessUtil.findTlvValue(emvTlvData, "005A");
        // Every occurrence of 2a in the PAN string is replaced with two asterisks; 0x2a is the
        // ASCII code of the asterisk.
        tagPAN = tagPAN.replace("2a", "**");

        String applicationLabel = ByteProcessUtil.findTlvValue(emvTlvData, "0050");

        pinVerificationVO.setPan(tagPAN);
        pinVerificationVO.setCardHolderName(HexUtil.fromHexString(cardHolderNameTlv));
        pinVerificationVO.setApplicationLabel(HexUtil.fromHexString(applicationLabel));
        // Contactless runs take the amount saved by buildContactlessCommand. Other runs take it
        // from paymentKernel, which btStartReaderKernelEMVProcess sets.
        String amountAuthorized = paymentType == ReaderPaymentType.ReaderPaymentTypeContactless ? amountText : paymentKernel.getAmount();
        pinVerificationVO.setAmountAuthorized(amountAuthorized);
        notifyResult(pinVerificationVO, paymentType);
    }

    /**
     * Reads the swiped track data after event 6. With APDU encryption on, it first advances the
     * DUKPT KSN on security target 0, keeps it as both lastKsn and lastMagstripeKsn, and requests
     * encrypted card data. Otherwise it clears both KSNs and requests plain data. Any failure
     * aborts the card; on success the stop command is sent and the raw data is passed on.
     */
    private void readMagstripeData()
    {
        byte[] cardData;
        BluePadCommand command;
        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
        {
            ReaderHandler.getLocalReaderApi().getLogger().info("\n\n\n\n>>>>> have to read MagSwipe Data here <<<<<\n\n\n\n");
        }

        if (ReaderHandler.getLocalReaderApi().getIsAPDUCryptOn())
        {

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Get KSN =======================");
            }
            command = buildIncreaseKsnCommand(0);
            if (command.getException() != null)
            {
                // A KSN failure also sets the encryption error flag before the abort, which a
                // command failure in the next step does not do.
                setEncryptionError(true);
                handleCardAbort();
                return;
            }
            lastKsn = command.getExtraData();
            lastMagstripeKsn = lastKsn;

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Get MagSwipe Card data =======================");
            }
            command = buildCardDataCommand();
            if (command.getException() != null)
            {
                handleCardAbort();
                return;
            }
            cardData = command.getExtraData();
        }
        else
        {
            lastKsn = null;
            lastMagstripeKsn = null;
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Get MagSwipe Card data =======================");
            }
            command = buildMagstripeCommand();
            if (command.getException() != null)
            {
                handleCardAbort();
                return;
            }
            // The first byte of the plain reply is dropped; for example, a 30-byte reply yields
            // the 29 bytes starting at index 1.
            cardData = Arrays.copyOfRange(command.getExtraData(), 1, command.getExtraData().length);
        }

        buildStopPinCommand();

        notifyRawResponse(cardData);
    }


    /**
     * Powers the chip in slot 0 and prepares the transaction. It returns false when power-on fails
     * (the session is then stopped) or while a contactless wait is still flagged. Otherwise it
     * advances the KSN if encryption is on, ends the card wait, sends the keyboard command, sets
     * the contact type and calls notifyReaderReset.
     */
    private boolean powerOnCard()
    {

        BluePadCommand command = buildSlotCommand(0);

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
        {
            ReaderHandler.getLocalReaderApi().getLogger().info("======================= Power On Card =======================");
        }
        command = buildPowerOnCommand(0);
        if (command.getException() != null)
        {
            stopSession();
            return false;
        }

        // cardWaitActive is cleared only by event 69 and by setContactlessActive. While it is
        // true, the card stays powered but no KSN, reset or keyboard step runs.
        if (cardWaitActive)
        {
            return false;
        }

        if (ReaderHandler.getLocalReaderApi().getIsAPDUCryptOn())
        {

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Increase DUKPT =======================");
            }
            command = buildIncreaseKsnCommand(0);
            if (command.getException() != null)
            {
                setEncryptionError(true);
                handleCardAbort();
                return false;
            }
            lastKsn = command.getExtraData();
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("KSN : " + getLastUpdatedKsn());
            }
        }
        else
        {
            lastKsn = null;
        }
        resetCardWait(false);

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
        {
            ReaderHandler.getLocalReaderApi().getLogger().info("======================= Cancel Keyboard =======================");
        }
        buildSetKeyboardCommand(false);
        paymentType = ReaderPaymentType.ReaderPaymentTypeContact;

        notifyReaderReset();

        return true;
    }

    /**
     * Starts a contact and magstripe wait under contactWaitLock and returns true at once if
     * already waiting. If a card is already in the slot, the power check succeeds and the card is
     * powered directly. Otherwise the reader is told to wait, given a 448 timeout, and pinPending
     * is set so sendBluetoothData forwards card events below 64. Each failure ends the wait,
     * aborts and returns false. The amount is not used.
     */
    @Override
    public boolean waitForCard(Context context, String unusedAmount)
    {

        synchronized (contactWaitLock)
        {

            if (getReadyFlag())
            {
                return true;
            }

            // Setting the ready flag first means a later resetCardWait(false) on failure sees a
            // running wait and sends the full set of stop commands.
            resetCardWait(true);
            BluePadCommand command;
            setPendingFlag(false, this);
            paymentType = ReaderPaymentType.ReaderPaymentTypeContact;
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= waitForCard =======================");
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called scInit =======================");
            }
            command = buildSelectCommand(0, 5, 0);
            if (command.getException() != null)
            {
                resetCardWait(false);
                handleCardAbort();
                return Boolean.FALSE;
            }

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called Check Card =======================");
            }
            command = buildPowerCommand(0);
            if (command.getException() == null)
            {
                if (!powerOnCard())
                {
                    resetCardWait(false);
                    return Boolean.FALSE;
                }
                return true;
            }

            if (ReaderHandler.getLocalReaderApi().getIsMagstripeEnabled())
            {
                buildMagstripeWaitCommand();
            }
            else
            {
                buildCardWaitCommand();
            }

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Listen to event =======================");
            }
            // 448 is sent as four little-endian bytes after 0x10: C0 01 00 00.
            command = buildTimeoutCommand(448);
            if (command.getException() != null)
            {
                resetCardWait(false);
                handleCardAbort();
                return Boolean.FALSE;
            }

            pinPending = true;

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called msStart =======================");
            }

            // Called with true, resetCardWait sends no commands and only sets the ready flag
            // again.
            resetCardWait(true);

            command = buildMagstripeStartCommand();
	        if(command.getException() != null){
	            resetCardWait(false);
	            handleCardAbort();
	            return Boolean.FALSE;
	        }
            buildSetKeyboardCommand(false);
        }
        return true;

    }

    /**
     * Starts with the same steps as waitForCard, then also arms contactless. After the magstripe
     * start it advances the KSN, sets the ready and pending flags again, and sends the contactless
     * command with the amount and the contactless config bytes. With magstripe enabled, the
     * contactless wait command is sent; otherwise the contact wait command.
     */
    @Override
    public boolean waitForContactAndContactlessCard(Context context, String amount)
    {

        synchronized (contactWaitLock)
        {
            // This ready check happens inside the lock, as in waitForCard.
            if (getReadyFlag())
            {
                return true;
            }

            resetCardWait(true);
            BluePadCommand command;
            setPendingFlag(false, this);
            paymentType = ReaderPaymentType.ReaderPaymentTypeContact;
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= waitForContactAndContactlessCard =======================");
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called scInit =======================");
            }
            command = buildSelectCommand(0, 5, 0);
            if (command.getException() == null)
            {
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called Check Card =======================");
                }
                command = buildPowerCommand(0);
                if (command.getException() == null)
                {
                    if (!powerOnCard())
                    {
                        resetCardWait(false);
                        return Boolean.FALSE;
                    }
                    return true;
                }

                if (ReaderHandler.getLocalReaderApi().getIsMagstripeEnabled())
                {
                    buildContactlessWaitCommand();
                }
                else
                {
                    buildContactWaitCommand();
                }

                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("======================= Listen to event =======================");
                }
                command = buildTimeoutCommand(448);
                if (command.getException() != null)
                {
                    resetCardWait(false);
                    handleCardAbort();
                    return Boolean.FALSE;
                }

                pinPending = true;

                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called msStart =======================");
                }

                resetCardWait(true);

                command = buildMagstripeStartCommand();
                if (command.getException() != null)
                {
                    resetCardWait(false);
                    handleCardAbort();
                    return Boolean.FALSE;
                }

                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("======================= Increase DUKPT =======================");
                }
                // Unlike powerOnCard, this path advances the KSN whatever getIsAPDUCryptOn
                // returns, and a failure here is flagged as an encryption error.
                command = buildIncreaseKsnCommand(0);
                if (command.getException() != null)
                {
                    setEncryptionError(true);
                    resetCardWait(false);
                    handleCardAbort();
                    return Boolean.FALSE;
                }
                lastKsn = command.getExtraData();
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("KSN : " + getLastUpdatedKsn());
                }

                resetCardWait(true);
                setPendingFlag(false, this);

                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called Perform Contactless =======================");
                }
                command = buildContactlessCommand(amount, EMVProcessorBluepad.getContactlessConfigBytes());
	            if(command.getException() != null){
	                resetCardWait(false);
	                handleCardAbort();
	            	return Boolean.FALSE;
	            }

                buildSetKeyboardCommand(false);
            }
            else
            {
                resetCardWait(false);
                handleCardAbort();
                return Boolean.FALSE;
            }
        }
        return true;

    }

    /**
     * Returns false during an active session and true if a wait is already running. Otherwise it
     * stops any earlier contactless run, advances the KSN, marks the wait ready and sends the
     * contactless command, whose amount string buildContactlessCommand decodes from hex.
     */
    @Override
    public boolean waitForContactlessCard(Context context, String amount)
    {
        BluePadCommand command;
        if (getSessionActive())
        {
            return Boolean.FALSE;
        }
        synchronized (contactWaitLock)
        {
            if (getReadyFlag())
            {
                return true;
            }

            paymentType = ReaderPaymentType.ReaderPaymentTypeContactless;
            buildContactlessStopCommand();
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= waitForContactlessCard =======================");
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Increase DUKPT =======================");
            }

            command = buildIncreaseKsnCommand(0);

            if (command.getException() != null)
            {
                setEncryptionError(true);
                handleCardAbort();
                return Boolean.FALSE;
            }
            lastKsn = command.getExtraData();
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("KSN : " + getLastUpdatedKsn());
            }
            resetCardWait(true);
            setPendingFlag(false, this);
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called Perform Contactless =======================");
            }
            command = buildContactlessCommand(amount, EMVProcessorBluepad.getContactlessConfigBytes());
            if (command.getException() != null)
            {
                resetCardWait(false);
                handleCardAbort();
                return Boolean.FALSE;
            }
            buildSetKeyboardCommand(false);
        }
        return true;

    }

    /**
     * Sets the inherited ready flag. Only a change from waiting to not waiting also clears
     * pinPending and sends three commands: keyboard with cancel allowed, a zero timeout, and stop
     * card. With true, or with false when nothing is waiting, only the flag is set.
     */
    protected void resetCardWait(boolean active)
    {

        if ((getReadyFlag() & !active))
        {

            setReadyFlag(active);
            pinPending = false;
            buildSetKeyboardCommand(true);
            buildTimeoutCommand(0);
            buildStopCardCommand();
        }
        setReadyFlag(active);
    }

    /**
     * Contactless counterpart used by cancelWaitForContactlessCard. Leaving a running wait sends
     * only the stop card command, and cardWaitActive is set to the same value as the ready flag.
     */
    private void setContactlessActive(boolean active)
    {
        if ((getReadyFlag() & !active))
        {
            buildStopCardCommand();
        }
        setReadyFlag(active);
        cardWaitActive = active;

    }

    /**
     * Returns false during an active session or when nothing is waiting. Otherwise it ends the
     * wait under cardLock, sends the stop command and returns true.
     */
    @Override
    public boolean cancelWaitForCard(Context context)
    {
        if (getSessionActive())
        {
            return Boolean.FALSE;
        }

        synchronized (cardLock)
        {
            if (getReadyFlag())
            {
                resetCardWait(false);
                buildStopPinCommand();
                return true;
            }
        }
        return false;

    }

    /**
     * The contactless cancel runs only if the contact cancel returned true, and the result is
     * that of the contact cancel.
     */
    @Override
    public boolean cancelWaitForContactAndContactlessCard(Context context)
    {
        if (cancelWaitForCard(context))
        {
            cancelWaitForContactlessCard(context);
            if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().debug("cancelWaitForContactAndContactlessCard");
            }
            return true;
        }
        return false;

    }

    @Override
    public boolean cancelWaitForContactlessCard(Context context)
    {

        // Unlike cancelWaitForCard, this method has no active-session check.
        synchronized (cardLock)
        {
            if (getReadyFlag())
            {
                setContactlessActive(false);
                buildStopPinCommand();
                return true;
            }
        }
        return false;

    }

    /**
     * Sends a hex-encoded APDU to the card in slot 0 with the encrypted flag set and returns the
     * reply data. Null, empty or undecodable input returns null without contacting the reader.
     * Error code 25 sets the encryption error flag, and every failure returns null.
     */
    @Override
    public byte[] executeAPDUCrypto(String command)
    {

        if (ReaderHandler.getLocalReaderApi().getIsReaderAnalyst())
        {
            analystStartTime = System.currentTimeMillis();
        }
        if (command != null && command.length() != 0)
        {
            byte[] commandBuffer = HexUtil.decode(command);
            if (commandBuffer != null)
            {
                if (commandBuffer.length >= 1)
                {
                    setEncryptionError(false);
                    notifyReaderStatus();

                    BluePadCommand request = buildApduCommand(true, 0, commandBuffer);
                    if (ReaderHandler.getLocalReaderApi().getIsReaderAnalyst())
                    {
                        analystStartTime = System.currentTimeMillis() - analystStartTime;

                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        {
                            ReaderHandler.getLocalReaderApi().getLogger().info("\n\nReader IO : " + String.valueOf(analystStartTime) + "ms\n\n\n");
                        }
                    }
                    if (request.getException() != null)
                    {
                        if (request.getException().getErrorCode() == 25)
                        {
                            setEncryptionError(true);
                        }
                        return null;
                    }
                    return request.getExtraData();
                }
            }
        }
        return null;
    }

    /**
     * Same as executeAPDUCrypto, but it takes raw bytes, sends the encrypted flag as 0 and does
     * not log any timing.
     */
    @Override
    public byte[] encryptAPDU(byte[] command)
    {

        if (command != null)
        {
            if (command.length >= 1)
            {
                setEncryptionError(false);
                notifyReaderStatus();
                BluePadCommand request = buildApduCommand(false, 0, command);
                if (request.getException() != null)
                {
                    if (request.getException().getErrorCode() == 25)
                    {
                        setEncryptionError(true);
                    }
                    return null;
                }
                return request.getExtraData();
            }
        }
        return null;
    }

    @Override
    public void startRfidScan()
    {

    }

	@Override
    public void stopRfidScan(){

    }

    /**
     * keyId 65535 stores the key as record 4: at location 1 with size 0 on a production reader, or
     * at location 0 with size 4 otherwise. Any other keyId must be at most 29 and goes to record
     * keyId + 20 at location 4 with size 20; for example, keyId 5 goes to record 25. Returns true
     * when the reply has no error.
     */
    @Override
    public boolean loadCipheredPINKey(byte[] key, int keyId)
    {
        if (keyId != 65535 && (keyId + 20) > 49)
        {
            return Boolean.FALSE;
        }
        int type = 4;
        BluePadCommand request;
        if (keyId == 65535)
        {
            if (isProductionReader())
            {
                request = buildDataCommand(1, type, 0, 0, key);
            }
            else
            {
                request = buildDataCommand(0, type, type, 0, key);
            }
        }
        else
        {
            request = buildDataCommand(4, keyId + 20, 20, 0, key);
        }
        return request != null && request.getException() == null;

    }

    @Override
    public boolean clearCipheredPINKey()
    {
        // This deletes records 20 to 49. Failures are ignored and the method always reports
        // success.
        for (int j = 20; j <= 49; ++j)
        {
            // Records 20 to 49 are the range loadCipheredPINKey uses for keyIds 0 to 29.
            buildDeleteKeyCommand(j);
        }
        return true;

    }

    @Override
    public boolean commitPINKeyExchange()
    {
        BluePadCommand request = commitPinKeyCommand();
        return request != null && request.getException() == null;

    }

    /**
     * Uses keyId + 20 as the security target, which is the record loadCipheredPINKey writes for
     * that keyId. Returns the first three reply bytes, or null for an error or a reply shorter
     * than three bytes.
     */
    @Override
    public byte[] getPINKeyCheckValue(int keyId)
    {
        BluePadCommand response = buildKeyCheckCommand(keyId + 20);
        if ((response != null) && (response.getException() == null))
        {
            if (response.getExtraData() != null && response.getExtraData().length >= 3)
            {
                return Arrays.copyOf(response.getExtraData(), 3);
            }
        }
        return null;
    }

    @Override
    public String getSerialNumber()
    {
        return serialNumber;

    }

    @Override
    public String getLastUpdatedKsn()
    {
        if (lastKsn == null)
        {
            return null;
        }
        return HexUtil.encodeToString(lastKsn);

    }

    @Override
    public String getLastUpdatedMagstripeKsn()
    {
        if (lastMagstripeKsn == null)
        {
            return null;
        }
        return HexUtil.encodeToString(lastMagstripeKsn);
    }

    @Override
    public ReaderIOType getReaderIOType()
    {
        return ReaderIOType.ReaderIOTypeBluetooth;

    }

    @Override
    public int getLastUpdatedBatteryLevel()
    {
        return batteryLevel;

    }

    /**
     * Reads the first reply byte as unsigned and caps it at 100, so 0xC8 (200) reports 100. On
     * failure the previous value is returned and kept for getLastUpdatedBatteryLevel.
     */
    @Override
    public int getLatestBatteryLevel()
    {
        BluePadCommand response = buildBatteryCommand();
        if (response.getException() == null && response.getExtraData() != null && response.getExtraData().length > 0)
        {
            batteryLevel = response.getExtraData()[0] & 0xff;

            if (batteryLevel > 100)
            {
                batteryLevel = 100;
            }
        }
        return batteryLevel;
    }

    @Override
    public String getDeviceModel()
    {
        return deviceModel;
    }

    @Override
    public boolean checkReaderConnectivity()
    {
        return false;

    }

    @Override
    public boolean isReaderTriggerCardEvent()
    {
        return true;

    }

    @Override
    public Boolean isProductionReader()
    {
        return productionReader;
    }

    /**
     * The product id goes to record 8, whose location depends on isProductionReader. The indicator
     * status goes to location 8. Both sends ignore failures, and the method always returns true.
     */
    @Override
    public boolean configureReader(String vendorId_hex, String productId_hex, String indicatorStatus_hex)
    {
        if (isProductionReader())
        {
            buildDataCommand(1, 8, 0, 0, HexUtil.decode(productId_hex));
        }
        else
        {
            buildDataCommand(0, 8, 8, 0, HexUtil.decode(productId_hex));
        }
        buildDataCommand(8, 0, 24, 0, HexUtil.decode(indicatorStatus_hex));
        return true;
    }

    @Override
    public EnumSet<ReaderSupportFeatureType> getSupportedFeatures()
    {

        EnumSet<ReaderSupportFeatureType> enumSet = EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeICC,
                ReaderSupportFeatureType.ReaderSupportFeatureTypeMagstripe,
                ReaderSupportFeatureType.ReaderSupportFeatureTypeBluetooth,
                ReaderSupportFeatureType.ReaderSupportFeatureTypePIN,
                ReaderSupportFeatureType.ReaderSupportFeatureTypeOnBoardKernel);

        // Contactless is added only for a known, non-empty serial number that does not start with
        // 6; for example, serial 612345 gets no contactless feature.
        if (serialNumber != null && !serialNumber.equalsIgnoreCase("") && !serialNumber.startsWith("6"))
        {
            enumSet.add(ReaderSupportFeatureType.ReaderSupportFeatureTypeContactless);
        }
        return enumSet;
    }

    /**
     * Cancels both waits first. A running kernel or a processing or authorising workflow is then
     * marked cancelled, which also sends the cancelled state command to the reader.
     */
    @Override
    public void handleReaderEnterBackground(Context context)
    {
        if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled())
        {
            ReaderHandler.getLocalReaderApi().getLogger().debug("handleReaderEnterBackground");
        }
        cancelWaitForContactAndContactlessCard(context);
        if (kernelActive || workFlowState == ReaderWorkFlowState.ReaderWorkFlowStateProcessing || workFlowState == ReaderWorkFlowState.ReaderWorkFlowStateAuthorising)
        {
            kernelActive = false;
            if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled())
            {
                ReaderHandler.getLocalReaderApi().getLogger().debug("handleReaderEnterBackground:: setReaderWorkFlowState(ReaderWorkFlowStateCancelled)");
            }
            setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateCancelled);
        }
    }

    /**
     * Stores the state and sends the matching state command for ready, authorising, cancelled,
     * succeeded and failed. Any other state is only stored.
     */
    @Override
    public void setReaderWorkFlowState(ReaderWorkFlowState state)
    {
        workFlowState = state;
        switch (state)
        {
            case ReaderWorkFlowStateReady:
                buildReadyStateCommand();
                break;
            case ReaderWorkFlowStateAuthorising:
                buildAuthorisingStateCommand();
                break;
            case ReaderWorkFlowStateCancelled:
                buildCancelledStateCommand();
                break;
            case ReaderWorkFlowStateSucceed:
                buildSucceedStateCommand();
                break;
            case ReaderWorkFlowStateFailed:
                buildFailedStateCommand();
                break;
            default:
                break;
        }
    }

    /**
     * Ends any card wait, sends LED value 0 and drops the Bluetooth link. The LED command carries
     * the header flag, so sendCommand passes a zero timeout instead of its 500 ms.
     */
    @Override
    public void disconnectBlueToothDevice()
    {
        resetCardWait(false);
        buildLedCommand(0);
        BluetoothHandlerManager.getInstance().disconnect();

    }

    /**
     * Stores the request and the listener for the poller and for event 65, resets the pin pad with
     * three commands, then shows the prompt. pinCancelled is cleared only after the prompt is
     * sent. For verification type 3 no poller is started, so the result can only come through
     * events 65 to 67 or 80.
     */
    @Override
    public void processDoPinVerification(PinVerificationVO pinVerificationVO, boolean containsCancel, ReaderHandler.ReaderHandlerPinVerificationEvent pinVerificationEvent)
    {
        pinVerification = pinVerificationVO;
        pinVerificationListener = pinVerificationEvent;

        resetPinpadCommand();
        buildPinPromptCommand(pinVerificationVO, containsCancel);
        pinCancelled = false;

        if (pinVerificationVO.getPinVerificationType() != 3)
        {
            SharedHandler.runBgThread(new PinResponseWaiter(pinVerificationVO, containsCancel), 2000L);
        }

    }

    @Override
    public void processRespondCvmTypeSelection(String cvmType)
    {
    }

    /**
     * pinCancelled stops the poller at the start of its next pass. The cancel keyboard command and
     * stopPinWait's idle state and keyboard commands are sent immediately.
     */
    @Override
    public void processCancelPIN()
    {
        pinCancelled = true;
    	cancelKeyboardCommand();
        stopPinWait();

    }

    @Override
    public void performReaderKernelLoadConfiguration(ReaderOnBoardKernelType kernelType)
    {
        loadKernelConfiguration(kernelType);

    }

    /**
     * Starts an on-board kernel contact run. kernelActive is set first so later kernel events are
     * accepted, and paymentKernel keeps the request for the amount and card authentication.
     * Without an amount, only the timeout is sent. A failed transaction command ends the wait and
     * aborts, but the keyboard command is still sent.
     */
    @Override
    public void btStartReaderKernelEMVProcess(PaymentReaderKernelVO paymentReaderKernelVO)
    {

        kernelActive = true;
        if (paymentKernel != null)
        {
            paymentKernel = null;
        }
        paymentKernel = paymentReaderKernelVO;

        if (!ReaderHandler.getLocalReaderApi().getOnBoardKernelContactProcessingEnabled())
        {
            notifyReaderStatus();
        }
        // A timeout of 0 is sent as 30 by buildTimeoutSetCommand.
        buildTimeoutSetCommand(paymentReaderKernelVO.getPaymentUserInputTimeout());
        String amount = paymentReaderKernelVO.getAmount();
        if (amount != null)
        {
            BluePadCommand command = null;
            // 3040000 is versionToInt of 3.4.0.0. Older apps get the transaction command without a
            // contact config block.
            if(versionToInt(deviceInfo.getApplicationVersion()) >= 3040000){
                command = buildTransactionCommand(amount, paymentReaderKernelVO.getIsUnionPay(), EMVProcessorBluepad.getContactConfigBytes(paymentKernel));
            }else{
                command = buildTransactionCommand(amount, paymentReaderKernelVO.getIsUnionPay(), null);
            }
            if (command.getException() != null)
            {
                resetCardWait(false);
                handleCardAbort();
            }
            buildSetKeyboardCommand(false);
        }
    }

    /**
     * Stores the buffer as Base64 keyed only by the serial number, so the name plays no part in
     * the key. A null buffer stores null.
     */
    @Override
    public void uploadFile(String name,
            byte[] buffer)
    {
        String fileBuffer = null;
        if (buffer != null)
        {
            if (buffer.length >= 0)
            {
                fileBuffer = Base64.encodeToString(buffer);
            }
        }

        ReaderDataHandler.getInstance().put(fileBuffer, getSerialNumber());
    }

    /**
     * Looks up the value stored under the serial number and Base64-decodes it. A missing or empty
     * value returns null.
     */
    @Override
    public byte[] downloadFile(String name)
    {
    	String fileBuffer = ReaderDataHandler.getInstance().getString(getSerialNumber());
        if (fileBuffer != null && fileBuffer.length() > 0)
        {
            return Base64.decode(fileBuffer);
        }
        return null;
    }

    /**
     * Clears the kernel state and reports an approved result. When event 70 carried TLV data, the
     * CVM type from D01E and the TSI from 009B are copied across. The result is delivered on a new
     * thread.
     */
    @Override
    public void emvReaderKernelProcessApproved()
    {
        kernelActive = false;
        paymentKernel = null;
        final PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setTrxOnlineApproved(true);
        if (approvedTlvData != null)
        {
            String offlineVerificationResult = ByteProcessUtil.findTlvValue(approvedTlvData, "D01E");
            if (offlineVerificationResult != null)
            {
                paymentReaderKernelVO.setContactlessCVMType(offlineVerificationResult);
            }
            String transactionStatusInformation = ByteProcessUtil.findTlvValue(approvedTlvData, "009B");
            if (transactionStatusInformation != null)
            {
                paymentReaderKernelVO.setTsi(transactionStatusInformation);
            }
        }
        Thread completeThread = new Thread() {

            @Override
            public void run()
            {
                notifyReaderData(paymentReaderKernelVO);
            }

        };

        completeThread.start();
    }

    /**
     * Clears the kernel state and reports a declined result, without any TLV data, on a new
     * thread.
     */
    @Override
    public void emvReaderKernelProcessDeclined()
    {
        kernelActive = false;
        paymentKernel = null;

        final PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setTrxOnlineApproved(false);
        Thread completeThread = new Thread() {

            @Override
            public void run()
            {
                notifyReaderData(paymentReaderKernelVO);
            }

        };

        completeThread.start();
    }

    /**
     * Turns the TLV of event 72 into a completed payment: host data from E0, the PIN block from 99
     * when present, and the CVM type from D01A. In simulate mode it also fills the card info name,
     * PAN and label. Contact runs add the amount and kernel flag from paymentKernel.
     */
    @Override
    public void emvReaderKernelPerformCardAuthentication(ReaderPaymentType readerPaymentType)
    {
        String cardHolderNameTlv = ByteProcessUtil.findTlvValue(emvTlvData, "5F20");
        String tagPAN = ByteProcessUtil.findTlvValue(emvTlvData, "005A");
        String applicationLabel = ByteProcessUtil.findTlvValue(emvTlvData, "0050");
        String onlineHostData = ByteProcessUtil.findTlvValue(emvTlvData, "00E0");
        String encryptedPINBlock = ByteProcessUtil.findTlvValue(emvTlvData, "0099");
        String cvmType = ByteProcessUtil.findTlvValue(emvTlvData, "D01A");

        if (ReaderHandler.getLocalReaderApi().getIsSimulate())
        {
            CreditCardInfoVO creditCardInfoVO = getCreditCardInfo();
            if (creditCardInfoVO != null)
            {
                creditCardInfoVO.setCardHolderName(cardHolderNameTlv != null ? HexUtil.fromHexString(cardHolderNameTlv) : null);
                if (tagPAN != null)
                {
                    creditCardInfoVO.setPrimaryAcctNo(tagPAN);
                }
                if (applicationLabel != null)
                {
                    creditCardInfoVO.setApplicationLabel(HexUtil.fromHexString(applicationLabel));
                }
            }
        }

        final PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setTrxOnlineHostData(onlineHostData);
        if (encryptedPINBlock != null && encryptedPINBlock.length() != 0)
        {
            paymentReaderKernelVO.setEncryptedPinBlock(encryptedPINBlock);
        }

        // Integer.parseInt throws if the D01A value is absent or not a decimal number.
        int nCvmType = Integer.parseInt(cvmType);
        paymentReaderKernelVO.setOnBoardKernelCvmType(nCvmType);

        if (readerPaymentType == ReaderPaymentType.ReaderPaymentTypeContact)
        {
            if (paymentKernel != null)
            {
                paymentReaderKernelVO.setAmount(paymentKernel.getAmount());
                paymentReaderKernelVO.setIsUnionPay(paymentKernel.getIsUnionPay());
            }
        }
        completePayment(paymentReaderKernelVO, readerPaymentType);

    }

    /**
     * Keeps the listener so event 80 can hand it the PIN data, then sends command 53 with the
     * single byte 0x50.
     */
    @Override
    public void sendOnlineHostAuthenticationCVMRequired(ReaderHandler.ReaderHandlerPinVerificationEvent pinVerificationResponsePendingEvent)
    {
        pinVerificationListener = pinVerificationResponsePendingEvent;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x50);
        BluePadCommand response = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        sendCommand(response);
    }

    /**
     * Builds one payload: a leading 0x00, then each non-null part as a two-byte tag, a two-byte
     * big-endian length and the value. The tags are FF 8A, FF 89, FF 91 and 00 71 in parameter
     * order. For example, a 2-byte third argument adds FF 91 00 02 followed by its two bytes.
     */
    @Override
    public void sendOnlineHostAuthenticationResponse(byte[] onlineHostAuthenticationResponse, byte[] tagScriptProcessingAccumulator_tag9f5d, byte[] authorizationResponseData_tag8a,
            byte[] TagScriptProcessingResult_D013)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            stream.write(0x00);

            if (onlineHostAuthenticationResponse != null)
            {
                stream.write(0xff);
                stream.write(0x8a);
                stream.write((onlineHostAuthenticationResponse.length >> 8) & 0xFF);
                stream.write(onlineHostAuthenticationResponse.length & 0xFF);
                stream.write(onlineHostAuthenticationResponse);
            }
            if (tagScriptProcessingAccumulator_tag9f5d != null)
            {
                stream.write(0xff);
                stream.write(0x89);
                stream.write((tagScriptProcessingAccumulator_tag9f5d.length >> 8) & 0xFF);
                stream.write(tagScriptProcessingAccumulator_tag9f5d.length & 0xFF);
                stream.write(tagScriptProcessingAccumulator_tag9f5d);
            }
            if (authorizationResponseData_tag8a != null)
            {
                stream.write(0xff);
                stream.write(0x91);
                stream.write((authorizationResponseData_tag8a.length >> 8) & 0xFF);
                stream.write(authorizationResponseData_tag8a.length & 0xFF);
                stream.write(authorizationResponseData_tag8a);
            }
            if (TagScriptProcessingResult_D013 != null)
            {
                stream.write(0x00);
                stream.write(0x71);
                stream.write((TagScriptProcessingResult_D013.length >> 8) & 0xFF);
                stream.write(TagScriptProcessingResult_D013.length & 0xFF);
                stream.write(TagScriptProcessingResult_D013);
            }
        }
        catch (IOException e)
        {
        }

        buildEncryptedResponseCommand(false, stream.toByteArray());

    }

    /**
     * The Base64 flag byte follows the APDU encryption setting; the plain variant always sends 0.
     */
    @Override
    public void sendEncryptedOnlineHostAuthenticationResponse(byte[] encryptedOnlineHostAuthenticationResponse)
    {
        buildEncryptedResponseCommand(ReaderHandler.getLocalReaderApi().getIsAPDUCryptOn(), encryptedOnlineHostAuthenticationResponse);
    }

    /**
     * Writes the pool's firmware image to flash in chunks. An empty or missing image sets the
     * audio flag to false and sends nothing. The inherited audio flag reports the outcome: true
     * only when every chunk was written.
     */
    @Override
    public void performReaderVersionUpdate()
    {
        ReaderInfo readerInfo = ReaderInfoPool.readerInfoForType(getReaderType());
        readerInfo.setArmVersion(armReader);
        byte[] imageBuffer = readerInfo.generateBinary();
        boolean updateFailed = false;

        if(imageBuffer == null || imageBuffer.length <= 0){
            setAudioFlag(false);
            return;
        }

        int lengthOfImage = imageBuffer.length;
        // address of the firmware image in the flash memory
        int address = armReader ? FIRMWARE_ADDRESS_ARM_FILE : FIRMWARE_ADDRESS_FILE;

        // The whole image range is erased before writing. A failed write erases it again, and only
        // a complete write is followed by the finish command.
        eraseFirmware();

        // Example: a 2500-byte image with 1024-byte chunks gives 2 full blocks plus a 452-byte
        // remainder, so 3 blocks, written at offsets 0, 1024 and 2048.
        int totalBlock = lengthOfImage / getChunkSize();
        if (lengthOfImage % getChunkSize() > 0)
        {
            totalBlock++;
        }

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
        {
            ReaderHandler.getLocalReaderApi().getLogger().info("Start Updating Firmware");
        }

        double incCounter = 0.0;
        for (int i = 0; i < lengthOfImage; i += getChunkSize())
        {
            int chunkLength = getChunkSize();
            if (getChunkSize() + i > lengthOfImage)
            {
                chunkLength = lengthOfImage - i;
            }

            BluePadCommand response = buildWriteFirmwareCommand(address + i, imageBuffer, i, chunkLength);
            if (response.getException() != null)
            {
                updateFailed = true;
                break;
            }
            // Progress is computed before the counter increases, so for 3 blocks the display shows
            // 0, 33 and 67 percent.
            double progress = incCounter / totalBlock * 100.0;
            buildProgressCommand(progress);
            incCounter += 1.0;
        }

        if (updateFailed)
        {
            eraseFirmware();
        }
        else
        {
            buildFinishUpdateCommand();
        }
        setAudioFlag(!updateFailed);
    }

    /**
     * Selects slot 0, checks for a card and powers it. A failed select or check stops the session
     * and returns false; otherwise the result is that of powerOnCard.
     */
    @Override
    public boolean powerOn()
    {
        BluePadCommand command = buildSelectCommand(0, 5, 0);
        if (command.getException() != null)
        {
            stopSession();
            return false;
        }

        command = buildPowerCommand(0);
        if (command.getException() != null)
        {
            stopSession();
            return false;
        }
        return powerOnCard();

    }

    /**
     * Sends the slot command, allows keyboard cancel again and returns the workflow to ready,
     * which also sends the ready state command.
     */
    @Override
    public void powerOff()
    {
        buildSlotCommand(0);
        buildSetKeyboardCommand(true);
        setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateReady);

    }

    @Override
    public void powerOffAndCloseReader()
    {
        powerOff();

    }

    private static final String READER_NAME = "BluePad";
    private static final boolean TRACE_OUTPUT = false;
    protected static final int SETTINGS_SET_DEFAULT = 0;
    /**
     * Must equal the firmware name in the device info for initialiseReader to accept the reader.
     */
    private static final String  FIRMWARE_NAME    = "FW BLUPAD";
    /**
     * Flash base addresses for firmware writes and erases; armReader selects which one applies.
     */
    private static final int FIRMWARE_ADDRESS_FILE = 0x200000;
    private static final int FIRMWARE_ADDRESS_ARM_FILE = 0x8000000;
    /**
     * Upper limits of the erase range; eraseFirmware steps through them in 0x20000 blocks.
     */
    private static final int MAX_ADDRESS = 0x1E0000;
    private static final int MAX_ADDRESS_ARM = 0xD0000;
    private static BluePadReader instance;

    /**
     * TLV data of the latest event 72 or 74. performPinVerification and
     * emvReaderKernelPerformCardAuthentication read it, and clearTransactionData clears it.
     */
    protected byte[]          emvTlvData;
    /**
     * KSN from the last increase-KSN command, returned as hex by getLastUpdatedKsn. It is null
     * after a contact or magstripe read with APDU encryption off.
     */
    protected byte[] lastKsn;
    /**
     * Set only by readMagstripeData, so it keeps the swipe's KSN even after a later chip or
     * contactless read replaces lastKsn.
     */
    protected byte[] lastMagstripeKsn;
    /**
     * Cleared by event 69 and by setContactlessActive. powerOnCard returns early while it is true.
     */
    private boolean           cardWaitActive;
    private int               batteryLevel;
    private int               pollTimeout;
    /**
     * Request stored by processDoPinVerification. Event 65 builds the PIN block command from it,
     * and clearTransactionData clears it.
     */
    PinVerificationVO         pinVerification;
    private int               maxPinLength;
    private int               blockSize;
    private boolean           pinCancelled;
    /**
     * Set by the wait methods once the reader is armed. Together with the ready flag, it lets card
     * events below 64 through sendBluetoothData.
     */
    private boolean           pinPending = false;
    private String            hardwareRevision;

    /**
     * contactWaitLock serialises the three wait methods, and cardLock serialises the contact and
     * contactless cancels. They are separate locks, so a cancel can run while a wait is still
     * sending commands; sendCommand's own lock still orders the individual exchanges.
     */
    private final Object              contactWaitLock   = new Object();
    private final Object              cardLock          = new Object();
    private BufferParser bufferParser;

    private ReaderInfo readerInfo;
    /**
     * True from a contactless start or a contact kernel run until approval, decline or failure.
     * Event 72 is ignored while it is false.
     */
    protected boolean         kernelActive;
    protected PaymentReaderKernelVO        paymentKernel;
    /**
     * Contactless amount saved by buildContactlessCommand, used by performPinVerification in place
     * of the kernel amount.
     */
    private String            amountText;
    private ReaderWorkFlowState      workFlowState;
    /**
     * Receives PIN blocks and bypass notices from the poller, from events 65, 67 and 80, and from
     * the CVM request path.
     */
    private ReaderHandler.ReaderHandlerPinVerificationEvent pinVerificationListener;
    private static int DEFAULT_POLL_TIMEOUT = 60000;
    private final static String PINPAD_APP_NAME = "SS_PINPAD_APP";
    /**
     * Second half of the handshake hash message in verifyHandshake; the device must hold the same
     * 32 bytes for the hashes to match.
     */
    private static final byte[] HASH_SALT = new byte[32];

    /**
     * App versions that pass verifyHandshake without the challenge exchange.
     */
    private static final String[] SUPPORTED_VERSIONS = {
            "1.2.0.0",
            "1.3.0.2"
    };

    /**
     * Key check prefix that marks a non-production reader in initialiseReader; any mismatch in the
     * first three bytes marks a production reader.
     */
    private static final byte[] PRODUCTION_PREFIX = new byte[]{(byte) 0xED,(byte) 0xDB,(byte) 0x24};


    /**
     * Asks the device for the encrypted PIN block; in simulate mode it returns stopPinWait's
     * keyboard command instead. By default the security target is 2 with key index 0. With FIXKey
     * and a selected MID, the target is 4 and the key index is 0x14 plus the index; for example,
     * index 3 gives 0x17, the record loadCipheredPINKey uses for keyId 3.
     */
    private BluePadCommand buildOnlinePinCommand(PinVerificationVO pinVerification)
    {
        if (ReaderHandler.getLocalReaderApi().getIsSimulate())
        {
            return stopPinWait();
        }

        byte[] pinBlock = HexUtil.decode(pinVerification.getPinVerificationData());
        int nPinLen = 0;
        if (pinBlock != null)
        {
            nPinLen = pinBlock.length;
        }

        int nSecurityTarget = 2;
        byte nKeyIndex = 0x00;

        if (ReaderHandler.getLocalReaderApi().getPINEncryptMethod() == PINEncryptMethod.FIXKey)
        {
            if (readerInfo != null)
            {
                int selectedMasterKey = readerInfo.indexOfSelectedMID();
                if (selectedMasterKey >= 0)
                {
                    nSecurityTarget = 4;
                    nKeyIndex = (byte) ((0x14 + selectedMasterKey) & 0xFF);
                }
            }
        }

        // Layout: byte 0 is 0x0C, byte 1 the verification type, byte 2 the target, byte 3 the ISO
        // format code (ISO0 4, ISO1 5, others 13), bytes 4 to 19 zero, byte 20 the key index,
        // bytes 21 and 22 the big-endian block length, then the block. For an 8-byte block, 31
        // bytes are sent.
        byte[] apdu = new byte[1000];

        apdu[0] = 0x0C;
        apdu[1] = (byte) (pinVerification.getPinVerificationType() & 0xFF);
        apdu[2] = (byte) nSecurityTarget;
        switch (ReaderHandler.getLocalReaderApi().getPINISOFormat())
        {
            case ISO0:
                apdu[3] = 4;
                break;
            case ISO1:
                apdu[3] = 5;
                break;
            default:
                apdu[3] = 13;
                break;
        }
        Arrays.fill(apdu, 4, 20, (byte) 0);
        apdu[20] = (byte) (nKeyIndex & 0xFF);
        apdu[21] = (byte) (nPinLen >> 8 & 0xFF);
        apdu[22] = (byte) (nPinLen & 0xFF);

        int endIndex;

        if (nPinLen > 0)
        {
            System.arraycopy(pinBlock, 0, apdu, 23, nPinLen);
            endIndex = nPinLen + 23;
        }
        else
        {
            // Without a PIN block, the length field is 0 and 13 zero bytes follow, so 36 bytes are
            // sent.
            endIndex = 36;
            Arrays.fill(apdu, 23, 36, (byte) 0);
        }

        // The 10 second timeout applies to this reply only; the poller's commands use 5 seconds.
        BluePadCommand response = BluePadCommand.create((byte) 53).setDataRange(apdu, 0, endIndex).setTimeout(10000L);
        sendCommand(response);
        return response;

    }

    /**
     * Sends a 10-byte prompt: 0x20 0x00 0x01 0x2a, the timeout in seconds, the cancel flag, the
     * try counter, the verification type, the error flag, and a zero in byte 9.
     */
    private BluePadCommand buildPinPromptCommand(PinVerificationVO pinVerification, boolean containsCancel)
    {
        byte[] appTitle = "".getBytes();
        byte[] data = new byte[255];
        int timeout = ReaderHandler.getLocalReaderApi().getPaymentUserInputTimeout();
        // Values above 255 are treated as milliseconds and 0 becomes 30, then 3 is added. For
        // example, 60000 gives 63, 0 gives 33 and 45 gives 48.
        if (timeout > 255)
        {
            timeout /= 1000;
        }
        else if(timeout == 0){
            timeout = 30;
        }

        timeout = timeout + 3;

        data[0] = (byte) 0x20;
        data[1] = (byte) 0x00;
        data[2] = (byte) 0x01;
        data[3] = (byte) 0x2a;
        data[4] = (byte) (timeout & 0xFF);
        data[5] = (byte) (containsCancel ? 1 : 0);
        data[6] = (byte) (pinVerification.getPinVerificationTryCounter() & 0xFF);
        data[7] = (byte) (pinVerification.getPinVerificationType() & 0xFF);
        data[8] = (byte) (pinVerification.isPinVerificationHadError() ? 1 : 0);

        System.arraycopy(appTitle, 0x00, data, 0x09, appTitle.length);

        data[9] = 0x00;
        BluePadCommand response;

        response = BluePadCommand.create((byte) 53).setDataRange(data, 0x00, 10);
        sendCommand(response);
        return response;
    }

    /**
     * Sends 0x2C, a flag byte (1 for Base64, 0 otherwise) and the response bytes under command 53.
     */
    protected BluePadCommand buildEncryptedResponseCommand(boolean base64, byte[] encryptedResponse)
    {

        BluePadCommand command = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            stream.write(0x2C);
            if (base64)
            {
                stream.write(0x01);
            }
            else
            {
                stream.write(0x00);
            }

            stream.write(encryptedResponse);
        }
        catch (IOException e)
        {
        }
        command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    /**
     * Command 52 with 0x04. It is sent whenever a wait, swipe or failed kernel run ends, and is
     * the counterpart of the 0x01 start sent by buildMagstripeStartCommand.
     */
    protected BluePadCommand buildStopPinCommand()
    {
        BluePadCommand response = BluePadCommand.create((byte) 52).setDataByte((byte) 0x04);
        sendCommand(response);
        return response;
    }

    protected BluePadCommand buildMagstripeStartCommand()
    {
        BluePadCommand command = BluePadCommand.create((byte) 52).setDataByte((byte) 0x01);
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildStopCardCommand()
    {
        BluePadCommand command = BluePadCommand.create((byte) 53).setDataByte((byte) 0x25);
        sendCommand(command);
        return command;

    }

    /**
     * Sends 0x10 followed by the timeout as four little-endian bytes. resetCardWait passes 0 and
     * the wait methods pass 448.
     */
    private BluePadCommand buildTimeoutCommand(int timeout)
    {
        byte[] value = new byte[] {
                (byte) 0x10,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00
        };

        value[0x01] = (byte) (timeout & 0xFF);
        value[0x02] = (byte) ((timeout >> 8) & 0xFF);
        value[0x03] = (byte) ((timeout >> 0x10) & 0xFF);
        value[0x04] = (byte) ((timeout >> 0x18) & 0xFF);

        BluePadCommand command = BluePadCommand.create((byte) 54).setData(value);
        sendCommand(command);
        return command;

    }

    /**
     * Clears the previous transaction data and saves the amount for performPinVerification. The
     * payload is 0x24, then the amount and then the extra config, each preceded by a two-byte
     * big-endian length. For example, amount 000000001000 decodes to 6 bytes and gets the length
     * 00 06.
     */
    private BluePadCommand buildContactlessCommand(String amountHex, byte[] extraData)
    {

        clearTransactionData();

        amountText = amountHex;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] amount = HexUtil.decode(amountHex);

        try
        {
            stream.write(0x24);
            stream.write((amount.length >> 8) & 0xFF);
            stream.write(amount.length & 0xFF);
            stream.write(amount);
            stream.write((extraData.length >> 8) & 0xFF);
            stream.write(extraData.length & 0xFF);
            stream.write(extraData);
        }
        catch (IOException e)
        {
        }
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    /**
     * Sends 0 when cancel is allowed and 1 when it is not. resetCardWait, stopPinWait and powerOff
     * pass true; the wait and power-on paths pass false.
     */
    private BluePadCommand buildSetKeyboardCommand(boolean cancelAllowed)
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x06);
        stream.write(cancelAllowed ? 0 : 1);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    /**
     * Fixed request with a 15 second reply timeout; readMagstripeData passes the reply on as the
     * encrypted card data.
     */
    protected BluePadCommand buildCardDataCommand()
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x10);
        stream.write(0x87);
        stream.write(0xFF);
        stream.write(0xAA);
        stream.write(0xBB);
        stream.write(0xCC);
        stream.write(0xDD);

        BluePadCommand command = BluePadCommand.create((byte) 52).setData(stream.toByteArray()).setTimeout(15000L);

        sendCommand(command);
        return command;

    }

    /**
     * Plain track data request, also with a 15 second timeout; readMagstripeData drops the first
     * byte of its reply.
     */
    protected BluePadCommand buildMagstripeCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x12);
        BluePadCommand command = BluePadCommand.create((byte) 52).setData(stream.toByteArray()).setTimeout(15000L);
        sendCommand(command);
        return command;
    }

    /**
     * The workflow state commands (0x28 to 0x2B and the ready 0x23) all carry the header flag, so
     * sendCommand passes a zero timeout for them.
     */
    private BluePadCommand buildCancelledStateCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x29);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;

    }

    private BluePadCommand buildSucceedStateCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x2A);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;

    }

    private BluePadCommand buildFailedStateCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x2B);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;

    }

    private BluePadCommand buildAuthorisingStateCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x28);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildContactlessStopCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x32);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;
    }

    /**
     * This command, the other wait commands and buildContactlessStopCommand also carry the header
     * flag and its zero timeout. Callers do not check their replies.
     */
    private BluePadCommand buildCardWaitCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x26);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildContactWaitCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x30);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildMagstripeWaitCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x27);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildContactlessWaitCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x31);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;
    }

    /**
     * Sends 0x6C and the 32 challenge bytes with a 10 second timeout; verifyHandshake compares the
     * reply data against its own hash.
     */
    private BluePadCommand buildHandshakeCommand(byte[] random)
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x6c);
        try
        {
            stream.write(random);
        }
        catch (IOException e)
        {
        }
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray()).setTimeout(10000L);
        sendCommand(command);

        return command;
    }
    /**
     * Same as buildHandshakeCommand, with the target binary version and the cross bank update flag appended.
     */
    private BluePadCommand buildOtaHandshakeCommand(byte[] random, final int targetOTAVersionPaddedInt, final boolean isAllowCrossBankOTAUpdate)
    {
        // The packed target version goes out as four big-endian bytes. For example, 3040012 is
        // 0x002E630C, sent as 00 2E 63 0C, followed by one byte that is 1 when cross-bank updates
        // are allowed and 0 otherwise.
        byte[] tempVersionPadData = new byte[4];
        tempVersionPadData[0] = (byte) ((targetOTAVersionPaddedInt >> 24) & 0xFF);
        tempVersionPadData[1] = (byte) ((targetOTAVersionPaddedInt >> 16) & 0xFF);
        tempVersionPadData[2] = (byte) ((targetOTAVersionPaddedInt >> 8) & 0xFF);
        tempVersionPadData[3] = (byte) (targetOTAVersionPaddedInt & 0xFF);

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
        {
            ReaderHandler.getLocalReaderApi().getLogger().info("targetOTAVersionPaddedInt = " + targetOTAVersionPaddedInt + "  versionByte : " +  HexUtil.encodeToString(tempVersionPadData) +
                    "\nisAllowCrossClientUpdate : " + (isAllowCrossBankOTAUpdate ? "YES" : "NO"));
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x6c);
        try
        {
            stream.write(random);

            stream.write(tempVersionPadData);

            stream.write((byte) (isAllowCrossBankOTAUpdate ? 1 : 0));

        }
        catch (IOException e)
        {
        }
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray()).setTimeout(10000L);
        sendCommand(command);

        return command;
    }
    /**
     * Sends 0x12 followed by the kernel type's enum ordinal as converted by
     * ByteProcessUtil.intToBytes, so reordering ReaderOnBoardKernelType changes the value the
     * reader receives.
     */
    private BluePadCommand loadKernelConfiguration(ReaderOnBoardKernelType readerOnBoardKernelType)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            stream.write(0x12);
            stream.write(ByteProcessUtil.intToBytes(readerOnBoardKernelType.ordinal()));
        }
        catch (IOException e)
        {
        }
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    /**
     * Sends the idle state command, which also sets workFlowState to ready, then the keyboard
     * command with cancel allowed. The keyboard command is returned, which is what
     * buildOnlinePinCommand returns in simulate mode.
     */
    private BluePadCommand stopPinWait()
    {

        buildIdleStateCommand();
        return buildSetKeyboardCommand(true);
    }

    /**
     * One PIN status poll with a 5 second reply timeout; PinResponseWaiter reads its error code to
     * decide whether to poll again.
     */
    private BluePadCommand pollPinResponseCommand()
    {
        BluePadCommand response = BluePadCommand.create((byte) 53).setDataByte((byte) 0x21).setTimeout(5000L);
        sendCommand(response);
        return response;
    }

    private BluePadCommand cancelKeyboardCommand()
    {

        BluePadCommand response = BluePadCommand.create((byte) 53).setDataByte((byte) 0x22);
        sendCommand(response);
        return response;
    }

    /**
     * Layout: 0x05, the encrypted flag, the slot, then the APDU, under command 51 like the other
     * card slot commands.
     */
    private BluePadCommand buildApduCommand(boolean encrypted, int slot, byte[] apdu)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x5);
        stream.write(encrypted ? 1 : 0);
        stream.write(slot);
        try
        {
            stream.write(apdu);
        }
        catch (IOException e)
        {
        }
        BluePadCommand command = BluePadCommand.create((byte) 51).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildPowerCommand(int nSC)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x4);
        stream.write(nSC);
        BluePadCommand command = BluePadCommand.create((byte) 51).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    /**
     * Sends 0x06 and the security target under command 50. The reply data is the new KSN, which
     * callers store in lastKsn.
     */
    protected BluePadCommand buildIncreaseKsnCommand(int securityTarget)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x6);
        stream.write(securityTarget);
        BluePadCommand command = BluePadCommand.create((byte) 50).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    /**
     * Clears the previous transaction data, then sends 0x2D, the two-byte length and the amount,
     * and a kernel flag byte (1 when getIsUnionPay is true). The config block, with its own
     * two-byte length, is appended only when present and non-empty.
     */
    private BluePadCommand buildTransactionCommand(String amountHex, boolean isUnionPayKernel, byte[] paras)
    {
        clearTransactionData();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] amount = HexUtil.decode(amountHex);

        try
        {
            stream.write(0x2D);
            stream.write((amount.length >> 8) & 0xFF);
            stream.write(amount.length & 0xFF);
            stream.write(amount);
            stream.write(isUnionPayKernel ? 0x01 : 0x00);
            if (paras != null && paras.length > 0)
            {
                stream.write((paras.length >> 8) & 0xFF);
                stream.write(paras.length & 0xFF);
                stream.write(paras);
            }
        }
        catch (IOException e)
        {
        }
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    /**
     * Called at the start of each contactless or contact transaction command, so the new run
     * starts without the previous TLV, amount or PIN request.
     */
    private void clearTransactionData()
    {
        pinVerification = null;
        emvTlvData = null;
        approvedTlvData = null;

        amountText = null;
    }

    private BluePadCommand buildPowerOnCommand(int nSC)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x2);
        stream.write(nSC);
        BluePadCommand command = BluePadCommand.create((byte) 51).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    /**
     * Sends 0x0E and the security target under command 49. initialiseReader uses target 0, and
     * getPINKeyCheckValue uses keyId + 20.
     */
    private BluePadCommand buildKeyCheckCommand(int securityTarget)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(2);
        stream.write(0x0E);
        stream.write(securityTarget);
        BluePadCommand command = BluePadCommand.create((byte) 49).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    private BluePadCommand commitPinKeyCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x05);

        BluePadCommand command = BluePadCommand.create((byte) 49).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildBatteryCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x0A);
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    private BluePadCommand buildSystemInfoCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x09);
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    private int versionToInt(String versionString)
    {
        String[] versions = versionString.split("\\.");
        if (versions.length <= 0 || versions.length != 4)
        {
            return 0;
        }
        else
        {
            int value = (Integer.valueOf(versions[0]).intValue() * 1000000) + (Integer.valueOf(versions[1]).intValue() * 10000) + (Integer.valueOf(versions[2]).intValue() * 100)
                    + (Integer.valueOf(versions[3]).intValue());
            return value;
        }
    }

    /**
     * Sends one command and reads its reply; it is synchronized, so exchanges never interleave. A
     * null reply sets status -1. Event frames in the reply are skipped, and the first frame with
     * event ID 0 sets the status and, when its checksum holds, the data.
     */
    protected synchronized void sendCommand(BluePadCommand command)
    {
        byte[] tmpBuff = null;
        byte[] command_arr = command.encode();

        // Flagged commands are sent with a zero timeout.
        if (command.isHeaderFlag())
        {
            tmpBuff = BluetoothHandlerManager.getInstance().sendDataWithTimeout(command_arr, 0);
        }
        else
        {
            tmpBuff = BluetoothHandlerManager.getInstance().sendDataWithTimeout(command_arr, Long.valueOf(command.getTimeout()).intValue());
        }
        if (tmpBuff == null)
        {
            command.setStatus((byte) -1);
            return;
        }

        byte[] buffer = tmpBuff;
        final int length = buffer.length;

        int offset = 0;

        // Scans frames back to back. Any byte other than 0x3e at the current offset, or fewer than
        // 6 bytes left, ends the scan and leaves status -1.
        while (offset < length && buffer[offset] == (byte) 0x3e)
        {
            if (length < offset + 6)
            {
                break;
            }
            // skip event frames
            if (buffer[offset + 1] != 0x0)
            {
                // An event frame is skipped by its 6 fixed bytes plus its data length; for
                // example, an event with 2 data bytes moves the offset by 8. These events are not
                // dispatched here.
                offset += 6 + (((buffer[offset + 3] & 0xff) << 8) | (buffer[offset + 4] & 0xff));
                continue;
            }
            int dataLength = ((buffer[offset + 3] & 0xff) << 8) | (buffer[offset + 4] & 0xff);

            // If the frame is shorter than its declared length, the method returns with the
            // command's status left unchanged.
            if ((length - offset) >= (5 + dataLength + 1))
            {
                int verification = 0;
                int j = 0;
                for (; j < (5 + dataLength); j++)
                {
                    verification ^= buffer[offset + j] & 0xFF;
                }

                boolean isDataValid = (buffer[offset + j] & 0xFF) == (verification & 0xFF);

                // BluePadCommand derives getException from this status byte. A frame with a bad
                // checksum still sets the status but stores no data.
                command.setStatus(buffer[offset + 2]);
                if (command.getException() != null && ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                {
                    ReaderHandler.getLocalReaderApi().getLogger().info("An error occured : %s [%d]", command.getException().getMessage(), command.getException().getErrorCode());
                }

                if (isDataValid && dataLength > 0)
                {
                    byte[] responseData = new byte[dataLength];
                    System.arraycopy(buffer, offset + 5, responseData, 0, dataLength);
                    command.setExtraData(responseData);
                }
            }

            return;
        }

        command.setStatus((byte) -1);
    }

    /**
     * Sends seven bytes: 0x02, the year minus 2000, the month converted from Calendar's 0-based
     * MONTH to 1-based, the day, the hour in 24-hour form, the minute and the second.
     */
    private BluePadCommand buildDateTimeCommand(Calendar calendar)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x02);
        stream.write(calendar.get(Calendar.YEAR) - 2000);
        stream.write(calendar.get(Calendar.MONTH) + 1);
        stream.write(calendar.get(Calendar.DAY_OF_MONTH));

        stream.write(calendar.get(Calendar.HOUR_OF_DAY));
        stream.write(calendar.get(Calendar.MINUTE));
        stream.write(calendar.get(Calendar.SECOND));

        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    private BluePadCommand buildSlotCommand(int slot)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x3);
        stream.write(slot);
        BluePadCommand command = BluePadCommand.create((byte) 51).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    /**
     * Sends the slot, protocol and voltage bytes after 0x01. Every caller in this class passes
     * slot 0, protocol 5 and voltage 0.
     */
    private BluePadCommand buildSelectCommand(int slot, int protocol, int voltage)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x1);
        stream.write(slot);
        stream.write(protocol);
        stream.write(voltage);
        BluePadCommand command = BluePadCommand.create((byte) 51).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    /**
     * Sends 0x07 and the address as four little-endian bytes; eraseFirmware calls it once per
     * 0x20000 block.
     */
    private BluePadCommand buildEraseCommand(int address)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x7);
        stream.write(address & 0xFF);
        stream.write((address >> 0x8) & 0xFF);
        stream.write((address >> 0x10) & 0xFF);
        stream.write((address >> 0x18) & 0xFF);
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    /**
     * Sends the six settings in parameter order after 0x05. initialiseReader sends 0, 0, 16, then
     * 4 or 2, then 1 and 0.
     */
    private BluePadCommand buildConfigCommand(int kak_uploadable, int AIDScheme, int AIDSize, int maxAppks, int SredButton, int autoReplyMode)
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x5);
        stream.write(kak_uploadable);
        stream.write(AIDScheme);
        stream.write(AIDSize);
        stream.write(maxAppks);
        stream.write(SredButton);
        stream.write(autoReplyMode);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    private BluePadCommand buildLedCommand(int b)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x11);
        stream.write(b);
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray()).setHeaderFlag(true).setTimeout(500L);
        sendCommand(command);
        return command;

    }

    /**
     * Layout: 0x08, the address as four little-endian bytes, a zero byte, then length bytes of the
     * image starting at offset.
     */
    protected BluePadCommand buildWriteFirmwareCommand(int address, byte[] b, int offset, int length)
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x8);
        stream.write(address & 0xFF);
        stream.write((address >> 0x8) & 0xFF);
        stream.write((address >> 0x10) & 0xFF);
        stream.write((address >> 0x18) & 0xFF);
        stream.write(0x0);
        stream.write(b, offset, length);

        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildFinishUpdateCommand()
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(12);
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray()).setHeaderFlag(true).setTimeout(500L);
        sendCommand(command);
        return command;

    }

    /**
     * Formats the progress with no decimals, so 33.3 shows as Downloading... 33 %. Each progress
     * message is sent through buildDisplayCommand and so also triggers resetPinpadCommand.
     */
    protected BluePadCommand buildProgressCommand(double progress)
    {

        String msg = String.format("Downloading... %.0f %%", Double.valueOf(progress));
        return buildTextCommand(msg);
    }

    protected BluePadCommand buildRestartMessageCommand()
    {
        return buildTextCommand("Please restart device");
    }

    /**
     * Layout: 0x0D, location, record ID, record size, attributes (forced to 0 when the size is 0),
     * a zero byte, then the data. A size of 0 also appends one trailing zero byte.
     */
    private BluePadCommand buildDataCommand(int location, int recordID, int recordSize, int attributes, byte[] b)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0xd);
        stream.write(location);
        stream.write(recordID);
        stream.write(recordSize);
        stream.write(recordSize == 0 ? 0 : attributes);
        stream.write(0x0);

        try
        {
            stream.write(b);

            if (recordSize == 0)
            {
                stream.write(0x0);
            }

            stream.close();
        }
        catch (IOException e)
        {
        }
        BluePadCommand command = BluePadCommand.create((byte) 49).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    /**
     * Sends 0x09 and the record number under command 49; clearCipheredPINKey calls it for records
     * 20 to 49.
     */
    private BluePadCommand buildDeleteKeyCommand(int nRecord)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x09);
        stream.write(nRecord);
        BluePadCommand command = BluePadCommand.create((byte) 49).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    private BluePadCommand buildTextCommand(String text)
    {

        return buildDisplayCommand(text.getBytes());

    }

    /**
     * Sends three setup commands in turn, reusing the same array: 54 with 05 00, 53 with 10 03 FF
     * 00 00 00, and 53 with 0B 00 00 80 40 00. Only the last command is returned, so failures of
     * the first two are not visible to callers.
     */
    private BluePadCommand resetPinpadCommand(){
        byte[] value = new byte[10];

        value[0] = 0x05;
        value[1] = 0x00;
        BluePadCommand command = BluePadCommand.create((byte) 54).setDataRange(value, 0x00, 0x00 + 2);
        sendCommand(command);

        value[0] = 0x10;
        value[1] = 0x03;
        value[2] = (byte) 0xFF;
        value[3] = 0x00;
        value[4] = 0x00;
        value[5] = 0x00;
        command = BluePadCommand.create((byte) 53).setDataRange(value, 0x00, 0x00 + 6);
        sendCommand(command);

        value[0] = 0x0B;
        value[1] = 0x00;
        value[2] = 0x00;
        value[3] = (byte) 0x80;
        value[4] = 0x40;
        value[5] = 0x00;
        command = BluePadCommand.create((byte) 53).setDataRange(value, 0x00, 0x00 + 6);
        sendCommand(command);

        return command;
    }

    /**
     * Resets the pin pad before every text, then sends 0x01 0x01 and the text bytes.
     * buildTextCommand encodes the text with the platform default charset.
     */
    private BluePadCommand buildDisplayCommand(byte[] text)
    {
        resetPinpadCommand();

        BluePadCommand command = null;
        try
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x01);
            stream.write(0x01);
            stream.write(text);
            command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
            sendCommand(command);
        }
        catch (IOException e)
        {
        }
        return command;

    }

    /**
     * Throws IllegalArgumentException for null or empty text. The length byte is the character
     * count, and stream.write(int) keeps only its low 8 bits.
     */
    private BluePadCommand buildNameCommand(String textData)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
        if (textData == null || textData.length() == 0)
        {
            throw new IllegalArgumentException();
        }
        try
        {
            stream.write(0x2f);
            stream.write(textData.length());
            stream.write(textData.getBytes());
        }
        catch (Exception e)
        {

        }
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    /**
     * Layout: 0x2E, the name length, the name, the data length as two big-endian bytes, then the
     * data. A null or empty name or data throws IllegalArgumentException.
     */
    private BluePadCommand buildNamedDataCommand(String fileType, byte[] data)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
        if (fileType == null || fileType.length() == 0 || data == null || data.length == 0)
        {
            throw new IllegalArgumentException();
        }
        try
        {
            stream.write(0x2e);
            stream.write(fileType.length());
            stream.write(fileType.getBytes());

            stream.write(data.length >> 8);
            stream.write(data.length);

            stream.write(data);
        }
        catch (Exception e)
        {

        }
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        sendCommand(command);
        return command;
    }

    /**
     * Erases from the base address up to the limit in 0x20000 steps. That is 15 commands for the
     * standard range 0x1E0000 and 7 for the ARM range 0xD0000, whose last block starts at 0xC0000.
     */
    private void eraseFirmware()
    {
        int maxAddress = armReader ? MAX_ADDRESS_ARM : MAX_ADDRESS;
        int firmwareAddress = armReader ? FIRMWARE_ADDRESS_ARM_FILE : FIRMWARE_ADDRESS_FILE;
        for (int offset = 0; offset < maxAddress; offset += 0x20000)
        {
            buildEraseCommand(firmwareAddress + offset);
        }
    }

    /**
     * Sends 35 (0x23, the same byte as the ready state command) without the header flag, so the
     * reply is awaited with the command's own timeout. It also sets workFlowState to ready without
     * going through setReaderWorkFlowState.
     */
    private BluePadCommand buildIdleStateCommand()
    {

        workFlowState = ReaderWorkFlowState.ReaderWorkFlowStateReady;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(35);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(false);
        sendCommand(command);
        return command;

    }

    private BluePadCommand buildReadyStateCommand()
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x23);
        BluePadCommand command = BluePadCommand.create((byte) 53).setData(stream.toByteArray());
        command.setHeaderFlag(true);
        sendCommand(command);
        return command;

    }

    /**
     * Sends 19 followed by the timeout converted by ByteProcessUtil.intToBytes; 0 is replaced by
     * 30.
     */
    private BluePadCommand buildTimeoutSetCommand(int i)
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            stream.write(19);

            stream.write(ByteProcessUtil.intToBytes(i == 0 ? 30 : i));

        }
        catch (IOException e)
        {
        }
        BluePadCommand command = BluePadCommand.create((byte) 54).setData(stream.toByteArray());
        sendCommand(command);
        return command;

    }

    protected BufferParser getBufferParser2()
    {
        return bufferParser;
    }

    /**
     * initBufferParser is the only caller in this class; getBufferParser and getBufferParser2 both
     * return the object stored here.
     */
    protected void setBufferParser(BufferParser bufferParser)
    {
        this.bufferParser = bufferParser;
    }

}

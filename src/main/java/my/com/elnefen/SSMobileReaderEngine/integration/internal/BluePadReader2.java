/*
 * Drives a card reader and PIN pad over Bluetooth or USB through a single shared instance. Each
 * host request is built as a BluePadCommand and sent through the synchronized transmitCommand,
 * which parses the reply frame back into a status and response bytes on that same command object.
 * Incoming frames start with the byte 62, then carry a type or ready byte, a status byte, a
 * two-byte big-endian payload length, the payload and one XOR checksum byte. Unsolicited frames
 * pass through sendBluetoothData to postEvent, which handles each event on a new thread and moves
 * the transaction along. A session starts with handshakeReader; a waitFor method then starts an
 * EMV run with an amount and a configuration, and PIN entry is driven by processDoPinVerification
 * and PinResponseWaiter. Fields such as tlvData, emvResult, the KSN arrays, paymentType and
 * pinPending are written by event threads and read by later calls, so results depend on the order
 * in which events arrive.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderInfo;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderInfoPool;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ContactlessCVMLimitVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentSettingsVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluePadCommand;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothBLEFields;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BufferParser;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BufferParserBuilder;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ByteProcessUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.DeviceInfo;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ReaderDataHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.UsbHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.EMVProcessor;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IBluetoothMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IPINPadMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IRFIDMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IReaderMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IRemoteFileMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IUSBMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PINEncryptMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderPaymentType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderWorkFlowState;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.ByteUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

/**
 * Implements the reader, Bluetooth, PIN pad, RFID, remote file and USB interfaces on one object;
 * the RFID scan methods do nothing, and file transfer is stored locally under the reader's serial
 * number.
 */
public class BluePadReader2 extends IReader implements IReaderMethod, IBluetoothMethod, IPINPadMethod, IRFIDMethod, IRemoteFileMethod, IUSBMethod {

    /**
     * Firmware name that readDeviceInfo must report; handshakeReader returns -1 for any other name
     * and keeps it as deviceName when it matches.
     */
    private static final String FW_BLUPAD55_NAME = "FW BLUPAD55";
    /**
     * Application name checked together with the bundled binary version: verifyOtaVersion passes
     * at once when both match, and handshakeReader calls notifyCardDetected when the name matches
     * but the version differs.
     */
    private static final String SS_PINPAD_APP_NAME = "SS_PINPAD_APP";
    /**
     * Set once by getInstance; the constructor throws AssertionError while it is set, and
     * postEvent passes it to forwardFlag for event 75.
     */
    private static BluePadReader2 instance;
    /**
     * Device info from the latest handshakeReader, read by verifyOtaVersion, so readDeviceInfo
     * must succeed before verifyOtaVersion runs.
     */
    private static DeviceInfo currentDeviceInfo;
    /**
     * Bluetooth LE service and characteristic identifiers that initBleFields hands to the builder:
     * write, notify as the connection UUID, service characteristic as the power UUID, and read.
     */
    public static final Set<UUID> serviceUuids = new HashSet<UUID>(Arrays.asList(UUID.fromString("d839fc3c-84dd-4c36-9126-187b07255111")));
    public static final UUID serviceCharUuid = UUID.fromString("1f6b14c9-97fa-4f1e-aaa6-7e152fdd04f4");
    public static final UUID readCharUuid = UUID.fromString("b378db85-4ec3-4daa-828e-1b99607bd6a0");
    public static final UUID writeCharUuid = UUID.fromString("f953144b-e33a-4079-b202-e3d7c1f3dbb0");
    public static final UUID notifyCharUuid = UUID.fromString("22ffc547-1bef-48e2-aa87-b87e23ac0bbd");
    /**
     * 32-byte salt placed after the random seed when verifyHandshake computes the expected hash;
     * this class only reads it.
     */
    private static final byte[] otaSalt = new byte[32];
    /**
     * Default for timeoutMs, copied in by initReaderState.
     */
    private static int defaultTimeoutMs = 60000;
    /**
     * Frame parser built by initBufferParser and exposed through getParser and getBufferParser.
     */
    private BufferParser bufferParser;
    private BluetoothBLEFields bleFields;
    /**
     * PIN request stored by processDoPinVerification and read by dispatchPinEvent to build the
     * online PIN command; clearSessionData sets it to null when an EMV command starts.
     */
    PinVerificationVO pinVerification;
    /**
     * Last TLV payload from event 72 or 74; emvReaderKernelPerformCardAuthentication and
     * performPinFromTlv read tags from it on their own threads.
     */
    protected byte[] tlvData;
    /**
     * Set through setContactlessWaiting and cleared by event 69; while it is true, powerOnCard
     * returns false after powering the card.
     */
    private boolean contactlessActive;
    /**
     * Set when handshakeReader succeeds; configureReader and loadCipheredPINKey pick key-write
     * operation 1 when it is true and 0 when it is false.
     */
    private boolean initialized;
    private String deviceName;
    /**
     * Bundled reader info stored after a successful handshake; buildOnlinePinCommand reads its
     * selected MID index to choose a fixed key slot.
     */
    private ReaderInfo readerInfo;
    /**
     * Amount of the current EMV run, reported by performPinFromTlv as the authorised amount.
     */
    private String lastAmount;
    /**
     * Last state set by setReaderWorkFlowState or sendReadyState; handleReaderEnterBackground
     * checks it for the processing and authorising states.
     */
    private ReaderWorkFlowState workFlowState;
    /**
     * Set when EMV or contactless processing starts and cleared on approval, decline, failure or
     * backgrounding; event 72 is ignored while it is false.
     */
    protected boolean emvInProgress;
    /**
     * KSN bytes returned as hex by the getters: lastKsn comes from card power-on, the encrypted
     * swipe read or tag D021; lastMagstripeKsn follows it; lastPinKsn comes from tag D022.
     */
    protected byte[] lastKsn;
    protected byte[] lastMagstripeKsn;
    protected byte[] lastPinKsn;
    /**
     * Cached battery percentage, refreshed only by getLatestBatteryLevel.
     */
    private int batteryLevel;
    private int timeoutMs;
    private int bufferLimit;
    private int maxPinLength;
    /**
     * Listener passed to processDoPinVerification; both dispatchPinEvent and PinResponseWaiter
     * give it the online PIN block or a bypass when it is not null.
     */
    private ReaderHandler.ReaderHandlerPinVerificationEvent pinEventListener;
    /**
     * Set by processCancelPIN so that PinResponseWaiter returns at its next check without
     * reporting; processDoPinVerification clears it after sending the prompt.
     */
    private boolean pinCancelled;
    /**
     * Set by the waitFor methods and cleared by resetCardState when a ready wait ends; together
     * with the ready flag it lets sendBluetoothData post events whose type is below 64.
     */
    private boolean pinPending = false;
    /**
     * Payload of approval event 70, read for tags D01E and 009B by emvReaderKernelProcessApproved.
     */
    protected byte[] emvResult = null;
    /**
     * Entry mode of the current card: contact by default and after each card wait starts,
     * magstripe after event 6, contactless after event 69; passed along with results and failures.
     */
    protected ReaderPaymentType paymentType = ReaderPaymentType.ReaderPaymentTypeContact;
    /**
     * Holds the start time, then the elapsed milliseconds, of one executeAPDUCrypto exchange when
     * reader analysis is on.
     */
    private long analystStartTime = 0L;
    /**
     * cardLock serialises the waitFor methods, while the cancel methods use the separate
     * contactlessLock, so a cancel can run while a waitFor call holds cardLock.
     */
    private final Object cardLock = new Object();
    private final Object contactlessLock = new Object();

    /**
     * A second construction while instance is set throws AssertionError, whether it comes from
     * getInstance or a subclass.
     */
    protected BluePadReader2() {
        if (instance != null)
            throw new AssertionError("Duplication of singleton instance");
    }

    /**
     * Starts the wait used by waitForContactlessCard: it clears session data, records the amount
     * and sends sub-command 36 in group 53. The hex-decoded amount goes out with a two-byte
     * big-endian length, then the configuration with its own two-byte length. For example, an
     * amount of "000000001000" decodes to six bytes and is preceded by 00 06; a 21-byte
     * configuration is preceded by 00 15.
     */
    private BluePadCommand sendTlvWithData(final String amount, final byte[] tlvData) {
        clearSessionData();
        lastAmount = amount;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] outputData = HexUtil.decode(amount);
        try {
            baos.write(36);
            // Amount
            baos.write((outputData.length >> 8) & 0xff);
            baos.write(outputData.length & 0xff);
            baos.write(outputData);
            // EMV config
            if (tlvData != null && tlvData.length > 0) {
                baos.write((tlvData.length >> 8) & 0xff);
                baos.write(tlvData.length & 0xff);
                baos.write(tlvData);
            }
        } catch (final IOException e) { // Will never raise as I am using ByteArray Stream, no file access
        }

        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sub-command 17 with one argument byte in group 54, sent with the header flag and a 500 ms
     * timeout; transmitCommand therefore sends it with a zero timeout over Bluetooth and keeps no
     * reply over USB.
     */
    private BluePadCommand sendBuzzerCommand(final int command) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(17);
        baos.write(command);
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray()).setHeaderFlag(true).setTimeout(500L);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sets the device clock with sub-command 2 and six single bytes. The year is sent minus 2000,
     * and the month plus one because Calendar.MONTH counts from zero, so January is sent as 1.
     */
    private BluePadCommand sendClock(final Calendar calendar) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(2);
        baos.write(calendar.get(Calendar.YEAR) - 2000); // Year
        baos.write(calendar.get(Calendar.MONTH) + 1); // Month
        baos.write(calendar.get(Calendar.DAY_OF_MONTH)); // Day
        baos.write(calendar.get(Calendar.HOUR_OF_DAY)); // Hour
        baos.write(calendar.get(Calendar.MINUTE)); // Minute
        baos.write(calendar.get(Calendar.SECOND)); // Second
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sub-command 16 followed by the timeout as four little-endian bytes. For example, 60000 ms
     * (0x0000EA60) is sent as 10 60 EA 00 00 in hex; resetCardState sends 0 to clear it.
     */
    private BluePadCommand sendTimeoutSetting(final int timeoutMs) {
        final byte[] commandData = new byte[] { 16, 0, 0, 0, 0 };
        commandData[1] = (byte)(timeoutMs & 0xff);
        commandData[2] = (byte)(timeoutMs >> 8 & 0xff);
        commandData[3] = (byte)(timeoutMs >> 16 & 0xff);
        commandData[4] = (byte)(timeoutMs >> 24 & 0xff);
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(commandData);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Asks the pad for the online PIN block and returns the command whose response holds it; in
     * simulate mode it only returns the pad to idle and returns that keypad command instead. The
     * request is 12, the PIN type, a mode byte, a format code, sixteen zero bytes, a key index at
     * offset 20, a two-byte big-endian data length at 21, and the decoded verification data from
     * offset 23.
     */
    private BluePadCommand buildOnlinePinCommand(final PinVerificationVO pinVerification) {
        if (ReaderHandler.getLocalReaderApi().getIsSimulate())
            return resetToIdle();

        byte[] outputData = HexUtil.decode(pinVerification.getPinVerificationData());
        // If the verification data decodes to null, the length is zero and the fixed zero-filled
        // tail below is used.
        final int pinIdx = outputData == null ? 0 : outputData.length;

        // Work out key index
        byte keyIndex = 0;
        // Mode 2 with key index 0 is the default. Only the fixed-key method with a selected MID
        // switches to mode 4 and slot MID plus 20, so MID 1 gives key index 21.
        int mode = 2;
        if (ReaderHandler.getLocalReaderApi().getPINEncryptMethod() == PINEncryptMethod.FIXKey) {
            int mId = readerInfo != null ? readerInfo.indexOfSelectedMID() : -1;
            if (readerInfo != null && mId >= 0) {
                mode = 4;
                keyIndex = (byte)((mId + 20) & 0xff);
            }
        }

        // Fixed 1000-byte buffer whose first 23 bytes are header, so the verification data can be
        // at most 977 bytes.
        final byte[] commandData = new byte[1000];
        commandData[0] = 12;
        commandData[1] = (byte)(pinVerification.getPinVerificationType() & 0xff);
        commandData[2] = (byte)mode;

        // Format code: 4 for ISO0, 5 for ISO1 and 13 for any other setting.
        switch (ReaderHandler.getLocalReaderApi().getPINISOFormat()) {
        case ISO0:
            commandData[3] = 4;
            break;
        case ISO1:
            commandData[3] = 5;
            break;
        default:
            commandData[3] = 13;
            break;
        }
        Arrays.fill(commandData, 4, 20, (byte)0);
        commandData[20] = (byte)(keyIndex & 0xff);
        commandData[21] = (byte)((pinIdx >> 8) & 0xff);
        commandData[22] = (byte)(pinIdx & 0xff);
        // Bytes sent: 23 plus the data length (8 bytes of data give 31), or a fixed 36 with 13
        // zero bytes when there is no data.
        final int length;
        if (pinIdx > 0) {
            System.arraycopy(outputData, 0, commandData, 23, pinIdx);
            length = pinIdx + 23;
        } else {
            length = 36;
            Arrays.fill(commandData, 23, 36, (byte)0);
        }

        // Only the first length bytes of the buffer are sent, with a 10 second timeout.
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setDataRange(commandData, 0, length).setTimeout(10000L);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Builds the EMV configuration passed to every card wait, or returns null when there are no
     * payment settings. It takes the contactless CVM limit list from the first settings entry
     * whose reader type equals the ReaderHandlerTypeLighthouse value, and starts each limit from
     * the EMVProcessor default.
     */
    private byte[] buildEmvConfiguration() {
        List<ContactlessCVMLimitVO> contactlessCvmLimitVOs = null;
        byte[] emvConfig = null;
        List<PaymentSettingsVO> paymentSettingsVO = ReaderHandler.getLocalReaderApi().getPaymentSettingsVO();
        if (paymentSettingsVO != null && paymentSettingsVO.size() > 0) {
            for (PaymentSettingsVO paymentSettings : paymentSettingsVO) {
                if (paymentSettings.getReaderType() == ReaderHandlerType.ReaderHandlerTypeLighthouse.getReaderTypeValue()) {
                    contactlessCvmLimitVOs = paymentSettings.getContactlessCVMLimitList();
                    break;
                }
            }
            int visaCvmLimit = EMVProcessor.defaultVisaCvmLimit;
            int masterCvmLimit = EMVProcessor.defaultMasterCvmLimit;
            int mcccsCvmLimit = EMVProcessor.defaultMccsCvmLimit;
            int unionPayCvmLimit = EMVProcessor.defaultUnionPayCvmLimit;
            // Each list entry overrides the limit for its own card type, so a later entry for the
            // same type wins; entries for other card types change nothing.
            if (contactlessCvmLimitVOs != null && contactlessCvmLimitVOs.size() != 0) {
                for (ContactlessCVMLimitVO contactlessCVMLimitVO : contactlessCvmLimitVOs) {
                    if (CardType.fromId(contactlessCVMLimitVO.getCardType()) == CardType.CardTypeVisa) {
                        visaCvmLimit = contactlessCVMLimitVO.getContactlessCvmRequiredLimit();
                    } else if (CardType.fromId(contactlessCVMLimitVO.getCardType()) == CardType.CardTypeMaster) {
                        masterCvmLimit = contactlessCVMLimitVO.getContactlessCvmRequiredLimit();
                    } else if (CardType.fromId(contactlessCVMLimitVO.getCardType()) == CardType.CardTypeMccs) {
                        mcccsCvmLimit = contactlessCVMLimitVO.getContactlessCvmRequiredLimit();
                    } else if (CardType.fromId(contactlessCVMLimitVO.getCardType()) == CardType.CardTypeUnionPay) {
                        unionPayCvmLimit = contactlessCVMLimitVO.getContactlessCvmRequiredLimit();
                    }
                }
            }
            // The Visa, MCCS and UnionPay limits are sent one higher than configured, while the
            // Master limit is sent unchanged. For example, a Visa limit of 25000 becomes 25001,
            // sent as 00 00 61 A9.
            visaCvmLimit = visaCvmLimit + 1;
            mcccsCvmLimit = mcccsCvmLimit + 1;
            unionPayCvmLimit = unionPayCvmLimit + 1;
            // Layout: Visa as a 4-byte big-endian int, Master and MCCS as 6 bytes each from
            // ByteUtil.DecToBCDArray, UnionPay as a 4-byte big-endian int, then one debit byte;
            // 4+6+6+4+1 gives 21 bytes.
            byte[] visaCvmLimitByte = ByteBuffer.allocate(4).putInt(visaCvmLimit).array();
            byte[] masterCvmLimitByte = ByteUtil.DecToBCDArray(masterCvmLimit, 6);
            byte[] mcccsCvmLimitByte = ByteUtil.DecToBCDArray(mcccsCvmLimit, 6);
            byte[] unionPayCvmLimitByte = ByteBuffer.allocate(4).putInt(unionPayCvmLimit).array();
            Boolean isDebitOptIn = ReaderHandler.getLocalReaderApi().getIsDebitOptIn();
            // Debit opt-in is sent as 1 when set and 2 when not.
            byte[] debitOptInByte = ByteBuffer.allocate(1).put((isDebitOptIn) ? (byte)1 : (byte)0x2).array();
            emvConfig = new byte[visaCvmLimitByte.length + masterCvmLimitByte.length + mcccsCvmLimitByte.length
                                                                                       + unionPayCvmLimitByte.length + debitOptInByte.length];
            System.arraycopy(visaCvmLimitByte, 0, emvConfig, 0, visaCvmLimitByte.length);
            System.arraycopy(masterCvmLimitByte, 0, emvConfig, visaCvmLimitByte.length, masterCvmLimitByte.length);
            System.arraycopy(mcccsCvmLimitByte, 0,
                    emvConfig, visaCvmLimitByte.length + masterCvmLimitByte.length, mcccsCvmLimitByte.length);
            System.arraycopy(unionPayCvmLimitByte, 0,
                    emvConfig, visaCvmLimitByte.length + masterCvmLimitByte.length + mcccsCvmLimitByte.length, unionPayCvmLimitByte.length);
            System.arraycopy(debitOptInByte, 0,
                    emvConfig, visaCvmLimitByte.length + masterCvmLimitByte.length + mcccsCvmLimitByte.length + unionPayCvmLimitByte.length, debitOptInByte.length);

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("===== emvConfiguration :: " + HexUtil.encodeToString(emvConfig));
        }
        return emvConfig;
    }

    /**
     * Starts PIN entry with sub-command 32 and sends exactly ten bytes: three fixed bytes, the
     * timeout in seconds, the bypass flag, the try counter, the PIN type, whether the previous
     * attempt had an error, and a terminating zero.
     */
    private BluePadCommand sendPinPromptCommand(final PinVerificationVO pinVerification, final boolean allowBypass) {
        final byte[] bytes = new byte[255];

        // The configured input timeout is read as milliseconds when above 255 and as seconds
        // otherwise, and zero means 30. Three seconds are then added, so 60000 gives 63 and 0
        // gives 33; the result has to fit the single byte at offset 4.
        int timeout = ReaderHandler.getLocalReaderApi().getPaymentUserInputTimeout();
        if (timeout > 255) {
            timeout = timeout / 1000;
        } else if (timeout == 0) {
            timeout = 30;
        }
        timeout += 3;

        bytes[0] = 32;
        bytes[1] = 0;
        bytes[2] = 1;
        bytes[3] = 42;
        bytes[4] = (byte)(timeout & 0xff);
        bytes[5] = (byte)(allowBypass ? 1 : 0);
        bytes[6] = (byte)(pinVerification.getPinVerificationTryCounter() & 0xff);
        bytes[7] = (byte)(pinVerification.getPinVerificationType() & 0xff);
        bytes[8] = (byte)(pinVerification.isPinVerificationHadError() ? 1 : 0);

        String pinPrompt = ""; // Prepare for Pin Prompt Message
        final byte[] pinPromptBytes = pinPrompt.getBytes(); // Get pin prompt
        System.arraycopy(pinPromptBytes, 0, bytes, 9, 0); // Copy into array
        // Offset 9 stays zero and ends an empty prompt text; it is the last of the ten bytes sent.
        bytes[9] = 0;
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setDataRange(bytes, 0, 10);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sub-command 19 with the index encoded by ByteProcessUtil.intToBytes; an index of 0 is
     * replaced by 30. btStartReaderKernelEMVProcess passes the payment user input timeout as the
     * index.
     */
    private BluePadCommand sendPinKeyIndex(final int index) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(19);
            baos.write(ByteProcessUtil.intToBytes(index == 0 ? 30 : index));
        } catch(IOException e) {
        }
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sends request 9 in group 54, the same bytes as sendGetStatus, and parses the reply with
     * DeviceInfo.parse. It returns null when the command reports an exception, and handshakeReader
     * then returns -1.
     */
    private DeviceInfo readDeviceInfo() {
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setDataByte((byte) 9);
        transmitCommand(cmd);
        if (cmd.getException() != null) {
            return null;
        } else {
            return DeviceInfo.parse(cmd.getResponse());
        }
    }

    /**
     * Wraps an APDU in group 51: sub-command 5, an encrypt flag byte, the key index (only its low
     * eight bits are written) and the raw APDU. executeAPDUCrypto sends flag 1 and encryptAPDU
     * flag 0, both with key index 0.
     */
    private BluePadCommand sendApduCommand(final boolean bEncrypt, final int pinKeyIndex, final byte[] apdu) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(5);
        baos.write(bEncrypt ? 1 : 0);
        baos.write(pinKeyIndex);
        try {
            baos.write(apdu);
        } catch (final IOException e) {
            // never happens
        }

        BluePadCommand cmd = BluePadCommand.create((byte) 51).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Creates the instance on first use and runs initReaderState on it once; later calls return
     * the same object with whatever state earlier calls left.
     */
    public static BluePadReader2 getInstance() {
        if (instance == null) {
            instance = new BluePadReader2();
            instance.initReaderState();
        }
        return instance;
    }

    /**
     * Runs resetPinpadState, which sends three commands, then sends 1, 1 and the data in group 53,
     * returning only that last command. sendMessage, and through it sendRestartNotice and
     * sendDownloadProgress, all go through here.
     */
    private BluePadCommand sendRawData(final byte[] data) {
        resetPinpadState();
        BluePadCommand cmd = null;
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(1);
            baos.write(1);
            baos.write(data);
            cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
            transmitCommand(cmd);
        } catch (final IOException e) {
        }
        return cmd;
    }

    /**
     * Opens the handshake with sub-command 108 in group 54: the client seed, the target version as
     * four big-endian bytes and a cross-update flag, with a 10 second timeout. For example,
     * version 3010205 is sent as 00 2D EE 9D; verifyHandshake compares the reply with its own
     * hash.
     */
    private BluePadCommand sendOtaUpdateRequest(final byte[] clientData, final int targetOTAVersionPaddedInt, final boolean isAllowCrossClientUpdate) {
        byte[] versionByte = new byte[] {
                (byte)(targetOTAVersionPaddedInt >> 24 & 0xff),
                (byte)(targetOTAVersionPaddedInt >> 16 & 0xff),
                (byte)(targetOTAVersionPaddedInt >> 8 & 0xff),
                (byte)(targetOTAVersionPaddedInt & 0xff)
        };
        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            ReaderHandler.getLocalReaderApi().getLogger().info("targetOTAVersionPaddedInt = " + targetOTAVersionPaddedInt + "  versionByte : " + HexUtil.encodeToString(versionByte) + "\nisAllowCrossClientUpdate : " + (isAllowCrossClientUpdate ? "YES" : "NO"));

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(108);
        try {
            baos.write(clientData);
            baos.write(versionByte);
            baos.write((byte)(isAllowCrossClientUpdate ? 1 : 0));
        } catch (final IOException e) {
            // never happens
        }
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray()).setTimeout(10000L);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Single-byte request 34 in group 53; processCancelPIN follows it with resetToIdle.
     */
    private BluePadCommand sendCancelPin() {
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setDataByte((byte) 34);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Request 33 with a 5 second timeout; PinResponseWaiter reads the PIN outcome only from the
     * error code of the command's exception.
     */
    private BluePadCommand sendPinStatusQuery() {
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setDataByte((byte) 33).setTimeout(5000L);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sends three commands from one reused buffer, in order: 5 0 in group 54; then 16 3 FF 0 0 0
     * in group 53; then 11 0 0 80 40 0 (hex) in group 53. Each command takes only its own prefix
     * length of the buffer. The first two statuses are not checked, and only the third command is
     * returned.
     */
    private BluePadCommand resetPinpadState() {
        byte[] cmds = new byte[10];
        cmds[0] = 5;
        cmds[1] = 0;
        transmitCommand(BluePadCommand.create((byte) 54).setDataRange(cmds, 0, 2));

        cmds[0] = 16;
        cmds[1] = 3;
        cmds[2] = -1;
        cmds[3] = 0;
        cmds[4] = 0;
        cmds[5] = 0;
        transmitCommand(BluePadCommand.create((byte) 53).setDataRange(cmds, 0, 6));

        cmds[0] = 11;
        cmds[1] = 0;
        cmds[2] = 0;
        cmds[3] = (byte) 0x80;
        cmds[4] = 64;
        cmds[5] = 0;
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setDataRange(cmds, 0, 6);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Request 35 with the header flag, sent by setReaderWorkFlowState for the ready state.
     * sendReadyState sends the same byte without the flag, so transmitCommand waits for that reply
     * using the command's timeout.
     */
    private BluePadCommand sendStandbyCommand() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(35);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Records the ready state directly, without setReaderWorkFlowState, then sends 35 as a normal
     * request that waits for a reply.
     */
    private BluePadCommand sendReadyState() {
        workFlowState = ReaderWorkFlowState.ReaderWorkFlowStateReady;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(35);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(false);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Ready state followed by enabling the keypad, returning the keypad command. It runs before
     * every PIN event is handled, after a PIN cancel and, in simulate mode, as the online PIN
     * result.
     */
    private BluePadCommand resetToIdle() {
        sendReadyState();
        return sendKeypadEnable(true);
    }

    /**
     * Header-flag request 49 in group 53.
     */
    private BluePadCommand sendWakeCommand() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(49);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Like the other single-byte state requests here (38, 40, 41, 42, 43, 48 and 50), it is sent
     * with the header flag, so over Bluetooth it goes out with a zero timeout.
     */
    private BluePadCommand sendAbortTransaction() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(39);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Checks the device's answer to a fresh 32-byte random seed, which is sent with the bundled
     * version and the cross-bank flag. The expected answer is SHA-256 over the seed followed by
     * otaSalt, after inverting bytes 3, 11, 19, 27, 35, 43, 51 and 59 of that 64-byte buffer. When
     * the command fails, its status is written into errorCode, which handshakeReader parses as its
     * return value.
     */
    private boolean verifyHandshake(StringBuilder errorCode) {
        final byte[] lightHouseSeed = CryptoUtil.generateRandomBytes(32);
        // handshakeReader calls this only after verifyOtaVersion has confirmed that bundled info
        // exists for the reader type.
        final ReaderInfo bundledInfo = ReaderInfoPool.readerInfoForType(getReaderType());

        BluePadCommand cmd = sendOtaUpdateRequest(lightHouseSeed, parseVersion(bundledInfo.getBinaryVersion()), bundledInfo.isAllowCrossBankOTAUpdate());
        if (cmd != null && cmd.getException() == null) {
            // SSMobile seed + salt
            final byte[] payload = new byte[64];
            System.arraycopy(lightHouseSeed, 0, payload, 0, 32);
            System.arraycopy(otaSalt, 0, payload, 32, 32);

            // Invert every 8th byte starting at index 3
            for (int i = 3; i < 64; i += 8)
                payload[i] ^= 0xff;

            final byte[] hash = HashUtil.sha256(payload);

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().info("mobile calculated : " + HexUtil.encodeToString(cmd.getResponse()));
                ReaderHandler.getLocalReaderApi().getLogger().info("SHA256 calculated : " + HexUtil.encodeToString(hash));
            }

            // Arrays.equals also returns false when the response is null or is not 32 bytes long.
            return Arrays.equals(hash, cmd.getResponse());
        }
        else {
            if (cmd != null)
                errorCode.replace(0, errorCode.length(), Integer.valueOf(cmd.getStatus()).toString());

            return false;
        }
    }

    /**
     * Header-flag request 48 in group 53.
     */
    private BluePadCommand sendFirmwareCommit() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(48);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    private BluePadCommand sendStopTransaction() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(38);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Request 37 without the header flag; resetCardState and setContactlessWaiting send it when a
     * ready wait ends.
     */
    private BluePadCommand sendCancelKeyboard() {
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setDataByte((byte) 37);
        transmitCommand(cmd);
        return cmd;
    }

    private BluePadCommand sendStopMagSwipe() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(50);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Group 49 request 9 followed by the slot number as one byte.
     */
    private BluePadCommand sendClearKey(final int index) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(9);
        baos.write(index);
        BluePadCommand cmd = BluePadCommand.create((byte) 49).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * The text is encoded with the platform default charset from String.getBytes.
     */
    private BluePadCommand sendMessage(final String message) {
        return sendRawData(message.getBytes());
    }

    /**
     * Same frame layout as sendTlvWithData but with sub-command 57, used by
     * waitForContactAndContactlessCard; it also clears session data and records the amount first.
     */
    private BluePadCommand sendEmvWithOnlineCommand(final String amount, final byte[] tlvData) {
        clearSessionData();
        lastAmount = amount;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] outputData = HexUtil.decode(amount);
        try {
            baos.write(57);
            // Amount
            baos.write((outputData.length >> 8) & 0xff);
            baos.write(outputData.length & 0xff);
            baos.write(outputData);
            // EMV config
            if (tlvData != null && tlvData.length > 0) {
                baos.write((tlvData.length >> 8) & 0xff);
                baos.write(tlvData.length & 0xff);
                baos.write(tlvData);
            }
        } catch (final IOException e) { // Will never raise as I am using ByteArray Stream, no file access
        }

        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Header-flag request 41, sent by setReaderWorkFlowState for the cancelled state.
     */
    private BluePadCommand sendCancelWait() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(41);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sends the chunk after sub-command 108, the same first byte as sendOtaUpdateRequest, with a
     * 10 second timeout.
     */
    private BluePadCommand sendOtaChunk(final byte[] chunk) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(108);
        try {
            baos.write(chunk);
        } catch (IOException e) {
        }
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray()).setTimeout(10000L);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Header-flag request 43, sent for the failed state.
     */
    private BluePadCommand sendErrorState() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(43);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Header-flag request 40 for the authorising state; PinResponseWaiter also sends it after a
     * PIN is entered or bypassed.
     */
    private BluePadCommand sendAuthorisingState() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(40);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Header-flag request 42 for the succeed state.
     */
    private BluePadCommand sendSucceedState() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(42);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        cmd.setHeaderFlag(true);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sets the ready flag and contactlessActive together. When the ready flag was set and the new
     * state is false, it first cancels the keyboard with request 37; the non-short-circuit & gives
     * the same result as && here.
     */
    private void setContactlessWaiting(boolean state) {
        if ((getReadyFlag() & !state)) {
            sendCancelKeyboard();
        }
        setReadyFlag(state);
        contactlessActive = state;
    }

    /**
     * Runs on its own thread after swipe event 6 and passes the card data to notifyRawResponse; a
     * failed or too-short reply goes to handleCardAbort instead.
     */
    private void readMagSwipeData() {
        byte[] rawData;

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            ReaderHandler.getLocalReaderApi().getLogger().info("\n\n\n\n>>>>> have to read MagSwipe Data here <<<<<\n\n\n\n");

        // With APDU encryption on, the reply is card data followed by a 10-byte KSN, so a 50-byte
        // reply gives 40 data bytes and the KSN; a reply shorter than 10 bytes aborts.
        if (ReaderHandler.getLocalReaderApi().getIsAPDUCryptOn()) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Get MagSwipe Card data =======================");
            BluePadCommand cmd = sendReadCardData();

            if (cmd.getException() != null || cmd.getResponse() == null || cmd.getResponse().length < 10) {
                handleCardAbort();
                return;
            } else {
                // The last 10 bytes of the response are the KSN
                rawData = ByteProcessUtil.copySlice(cmd.getResponse(), 0, cmd.getResponse().length - 10);
                lastKsn = lastMagstripeKsn = ByteProcessUtil.copyFrom(cmd.getResponse(), cmd.getResponse().length - 10);
            }
        } else {
            // Without encryption there is no KSN and the first reply byte is dropped, so a
            // one-byte reply gives empty data.
            lastKsn = lastMagstripeKsn = null;

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Get MagSwipe Card data =======================");
            BluePadCommand cmd = sendReadMagstripe();

            if (cmd.getException() != null || cmd.getResponse() == null || cmd.getResponse().length < 1) {
                handleCardAbort();
                return;
            } else {
                byte[] commandResp = cmd.getResponse();
                rawData = Arrays.copyOfRange(commandResp, 1, commandResp.length);
            }
        }
        notifyRawResponse(rawData);
    }

    /**
     * Group 49 request 5; commitPINKeyExchange reports whether it finished without an exception.
     */
    private BluePadCommand sendPinKeyExchangeCommit() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(5);
        BluePadCommand cmd = BluePadCommand.create((byte) 49).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Group 49 request 14 with a slot byte; getPINKeyCheckValue takes the first three reply bytes
     * as the check value.
     */
    private BluePadCommand sendPinKeyRequest(int index) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(2);
        baos.write(14);
        baos.write(index);
        BluePadCommand cmd = BluePadCommand.create((byte) 49).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Shows text with sub-command 47 and a one-byte length; null or empty text throws
     * IllegalArgumentException before anything is sent. The length byte is the character count cut
     * to its low eight bits, while the bytes themselves come from the default charset.
     */
    private BluePadCommand sendDisplayText(final String text) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        BluePadCommand cmd;
        if (text == null || text.length() == 0)
            throw new IllegalArgumentException();
        try {
            baos.write(47);
            baos.write(text.length());
            baos.write(text.getBytes());
        } catch (final Exception e) {
        }
        cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Like sendDisplayText but with sub-command 46, followed by the data and its two-byte
     * big-endian length; 300 data bytes, for example, give 01 2C. Both text and data must be
     * non-empty.
     */
    private BluePadCommand sendDisplayTextWithData(final String text, final byte[] data) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        BluePadCommand cmd;

        if (text == null || text.length() == 0 || data == null || data.length == 0)
            throw new IllegalArgumentException();
        try {
            baos.write(46);
            baos.write(text.length());
            baos.write(text.getBytes());
            baos.write(data.length >> 8);
            baos.write(data.length);
            baos.write(data);
        } catch (final Exception e) {
        }
        cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Request 6 with an inverted flag: 0 enables the keypad and 1 disables it. Card waits disable
     * it after starting EMV, and resetCardState and resetToIdle enable it again.
     */
    private BluePadCommand sendKeypadEnable(final boolean enabled) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(6);
        baos.write(enabled ? 0 : 1);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Powers on the contact card in slot 0 and prepares the contact session. On a power-on failure
     * it stops the session and returns false; it also returns false, without stopping anything,
     * when contactlessActive is set. With APDU encryption on it fetches a new KSN, and a failure
     * there sets the encryption error and aborts the card.
     */
    private boolean powerOnCard() {
        sendCardSlotCommand(0);
        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            ReaderHandler.getLocalReaderApi().getLogger().info("======================= Power On Card =======================");
        BluePadCommand powerOnCmd = sendPowerOnCard(0);
        if (powerOnCmd.getException() != null) {
            stopSession();
            return false;
        } else if (contactlessActive) {
            return false;
        }
        if (ReaderHandler.getLocalReaderApi().getIsAPDUCryptOn()) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Increase DUKPT =======================");
            BluePadCommand res = sendGetPinKey(0);
            if (res.getException() != null) {
                setEncryptionError(true);
                handleCardAbort();
                return false;
            } else {
                lastKsn = res.getResponse();
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                    ReaderHandler.getLocalReaderApi().getLogger().info("KSN : " + getLastUpdatedKsn());
            }
        } else {
            lastKsn = null;
        }
        // Ends the card wait: if the ready flag was still set, this enables the keypad, clears the
        // timeout and cancels the keyboard; the next call disables the keypad again before
        // notifyReaderReady.
        resetCardState(false);
        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            ReaderHandler.getLocalReaderApi().getLogger().info("======================= Cancel Keyboard =======================");
        sendKeypadEnable(false);
        paymentType = ReaderPaymentType.ReaderPaymentTypeContact;
        notifyReaderReady();
        return true;
    }

    /**
     * Group 54 sub-command 18 with a two-byte big-endian length and the data.
     */
    private BluePadCommand sendDataPacket(final byte[] data) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(18);
            baos.write((data.length >> 8) & 0xff);
            baos.write(data.length & 0xff);
            baos.write(data);
        } catch (final IOException e) { // Will never raise as I am using ByteArray Stream, no file access
        }
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Maps the UUID constants onto the builder and sets the maximum characteristic buffer to 19.
     */
    private void initBleFields() {
        this.bleFields = new BluetoothBLEFields.BluetoothBLEFieldsBuilder(serviceUuids).setWriteUuid(writeCharUuid)
                .setConnUuid(notifyCharUuid).setPowerUuid(serviceCharUuid).setReadUuid(readCharUuid).setMaxCharacteristicBuffer(19).build();
    }

    /**
     * Runs the connection handshake shared by the Bluetooth and USB init paths and returns 0 on
     * success. It returns -1 when device info is missing, the firmware name differs or there is no
     * serial number; 8902 when verifyOtaVersion rejects the bundled binary; and the failing status
     * when verifyHandshake fails. It is synchronized on the same monitor as transmitCommand, so
     * other threads cannot send commands until it returns.
     */
    private synchronized int handshakeReader() {
        DeviceInfo deviceInfo;
        currentDeviceInfo = deviceInfo = readDeviceInfo();
        if (deviceInfo == null || !FW_BLUPAD55_NAME.equals(deviceInfo.getFirmwareName())) {
            return -1;
        }
        super.setReaderType(ReaderHandlerType.ReaderHandlerTypeLighthouse);
        setVersionInfo(deviceInfo.getApplicationVersion());
        deviceName = deviceInfo.getFirmwareName();

        // The serial number is written to the inherited serialNumber field before the check, so a
        // null serial also clears it.
        if ((serialNumber = deviceInfo.getDeviceSerialNumber()) == null)
            return -1;

        if(!verifyOtaVersion()) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: FAILED. Drop connection.");
            return 8902;
        }

        StringBuilder sb = new StringBuilder("-1");
        if(!verifyHandshake(sb)) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) ReaderHandler.getLocalReaderApi().getLogger().info("handshakeAndVerifyReaderApp :: FAILED. Drop connection.");
            return Integer.parseInt(sb.toString());
        } else {
            // Reached only after the hash check passes: sends the current clock, marks the reader
            // initialized, stores the bundled info and sets the ready state, which sends the
            // standby request.
            sendClock(Calendar.getInstance());
            initialized = true;
            ReaderInfo bundledInfo = ReaderInfoPool.readerInfoForType(getReaderType());
            bundledInfo.setArmVersion(true);
            readerInfo = bundledInfo;
            if (SS_PINPAD_APP_NAME.equals(deviceInfo.getApplicationName()) && !bundledInfo.getBinaryVersion().equals(deviceInfo.getApplicationVersion())) {
                notifyCardDetected();
            }
            setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateReady);
        }

        return 0;
    }

    /**
     * Handles event 74 by building a PinVerificationVO from tags 5F20, 005A and 0050 of tlvData,
     * adding lastAmount, and passing it to notifyResult. Each "2a" in the 005A value string is
     * replaced by "**", and the other two values are converted from hex to text. Tag 005A must be
     * present, because replace is called on its value.
     */
    private void performPinFromTlv() {
        PinVerificationVO pinVerification = new PinVerificationVO();
        String cardHolderName = ByteProcessUtil.findTlvValue(tlvData, "5F20");
        String pan = ByteProcessUtil.findTlvValue(tlvData, "005A").replace("2a", "**");
        String applicationLabel = ByteProcessUtil.findTlvValue(tlvData, "0050");

        pinVerification.setPan(pan);
        pinVerification.setCardHolderName(HexUtil.fromHexString(cardHolderName));
        pinVerification.setApplicationLabel(HexUtil.fromHexString(applicationLabel));

        pinVerification.setAmountAuthorized(lastAmount);
        notifyResult(pinVerification, paymentType);
    }

    /**
     * Handles PIN events 65 to 68 on a SharedHandler background thread, always returning the pad
     * to idle first. Event 65 fetches the online PIN block and gives it to the listener before
     * reporting success; 66 reports failure; 67 reports a bypass with a null block and then
     * success. Event 68 has no case, so only the idle reset happens.
     */
    private void dispatchPinEvent(final int event) {
        SharedHandler.runBgThread(new Runnable() {

            @Override
            public void run() {
                resetToIdle();

                switch (event) {
                    case 65:
                        // Uses the pinVerification field stored by processDoPinVerification.
                        final BluePadCommand onlinePinCmd = buildOnlinePinCommand(pinVerification);
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info(String.format("Online PIN : %s", HexUtil.encodeToString(onlinePinCmd.getResponse())));
                        if (onlinePinCmd.getException() != null) {
                            notifyPinResult(false);
                        } else {
                            if (pinEventListener != null)
                                pinEventListener.pinVerificationDidReceivedResponse(onlinePinCmd.getResponse(), false);
                            notifyPinResult(true);
                        }
                        return;
                    case 66:
                        notifyPinResult(false);
                        return;
                    case 67:
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info("User By Pass PIN");
                        if (pinEventListener != null)
                            pinEventListener.pinVerificationDidReceivedResponse(null, true);
                        notifyPinResult(true);
                        return;
                }
            }
        });
    }

    /**
     * Called by each EMV start command before it records the new amount, so every new run starts
     * with these four fields null.
     */
    private void clearSessionData() {
        pinVerification = null;
        tlvData = null;
        emvResult = null;
        lastAmount = null;
    }

    /**
     * Reports the PIN outcome through the inherited forwardFlag, passing this reader.
     */
    private void notifyPinResult(final boolean success) {
        forwardFlag(success, this);
    }

    @Override
    public int getLastUpdatedBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Group 54 request 10; getLatestBatteryLevel reads the first reply byte.
     */
    private BluePadCommand sendGetBatteryLevel() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(10);
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Group 51 request 4 with a mode byte; powerOn sends mode 0.
     */
    private BluePadCommand sendSetPowerMode(int mode) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(4);
        baos.write(mode);
        BluePadCommand cmd = BluePadCommand.create((byte) 51).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Sends the same bytes as readDeviceInfo (group 54, request 9) but returns the raw command.
     */
    private BluePadCommand sendGetStatus() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(9);
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Header-flag request 12 with a 500 ms timeout, sent only after every firmware chunk has
     * succeeded.
     */
    private BluePadCommand sendFinishUpdate() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(12);
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray()).setHeaderFlag(true).setTimeout(500L);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Calls sendWriteAddress from 134217728 upward in steps of 131072 while the offset stays below
     * 851968: offsets 0 through 786432, seven calls in all.
     */
    private void eraseFirmware() {
        for (int writeAddr = 0; writeAddr < 851968; writeAddr += 131072)
            sendWriteAddress(134217728 + writeAddr);
    }

    /**
     * Decides whether the bundled binary may be used with the connected device, reading
     * currentDeviceInfo set by handshakeReader. It fails when there is no bundled info. It passes
     * at once when the device already runs SS_PINPAD_APP at the bundled version, or when
     * cross-bank update is allowed. Otherwise it compares the parsed versions.
     */
    private boolean verifyOtaVersion() {
        ReaderInfo bundledInfo = ReaderInfoPool.readerInfoForType(getReaderType());
        if (bundledInfo == null)
            return false;
        else if (SS_PINPAD_APP_NAME.equals(currentDeviceInfo.getApplicationName()) && bundledInfo.getBinaryVersion().equals(currentDeviceInfo.getApplicationVersion()))
            return true;
        else if (bundledInfo.isAllowCrossBankOTAUpdate()) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: ALLOW force update by configuration");
            return true;
        }

        int lighthouseOtaVersion = parseVersion(currentDeviceInfo.getApplicationVersion());
        int clientOtaVersion = parseVersion(bundledInfo.getBinaryVersion());
        if(lighthouseOtaVersion <= 3000000 || clientOtaVersion <= 3000000) return false;

        // The last version component identifies the bank's binary
        if (lighthouseOtaVersion % 100 != clientOtaVersion % 100) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: FAILED due to Cross BANK's binary version");
            return false;
        }

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) ReaderHandler.getLocalReaderApi().getLogger().info("verifyReaderAppClientMatchWithOTAVersion :: ALLOW OTA update between same BANK's binary");
        return true;
    }

    private int parseVersion(String version) {
        String[] split = version.split("\\.");
        return split.length > 0 && split.length == 4 ? Integer.valueOf(split[0]) * 1000000 + Integer.valueOf(split[1]) * 10000
                + Integer.valueOf(split[2]) * 100 + Integer.valueOf(split[3]) : 0;
    }

    /**
     * Group 51 request 3 selecting a card slot; powerOnCard and powerOff use slot 0.
     */
    private BluePadCommand sendCardSlotCommand(final int slotIndex) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(3);
        baos.write(slotIndex);
        BluePadCommand cmd = BluePadCommand.create((byte) 51).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Group 51 request 2 powering the given slot.
     */
    private BluePadCommand sendPowerOnCard(final int slotIndex) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(2);
        baos.write(slotIndex);
        BluePadCommand cmd = BluePadCommand.create((byte) 51).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Group 51 request 1 with three setting bytes; powerOn sends 0, 5 and 0.
     */
    private BluePadCommand sendCardPowerSetting(int normalCurrent, int standbyCurrent, int standbyCounter) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(1);
        baos.write(normalCurrent);
        baos.write(standbyCurrent);
        baos.write(standbyCounter);
        BluePadCommand cmd = BluePadCommand.create((byte) 51).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Group 53 request 5 followed by the six parameters as single bytes, in argument order.
     */
    private BluePadCommand sendConfigCommand(final int nPinRetry, final int cfgFDK, final int cfgTransKey, final int rfu, final int maxPinInputCounter, final int apdu) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(5);
        baos.write(nPinRetry);
        baos.write(cfgFDK);
        baos.write(cfgTransKey);
        baos.write(rfu);
        baos.write(maxPinInputCounter);
        baos.write(apdu);
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Key write: request 13 in group 49 with the operation, key position and length, then the key
     * index only when length is non-zero (0 otherwise), a zero byte and the data. A zero length
     * also adds one more zero after the data.
     */
    private BluePadCommand sendCardAccess(final int op, final int keyPos, final int length, final int keyIndex, final byte[] data) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(13);
        baos.write(op);
        baos.write(keyPos);
        baos.write(length);
        baos.write(length == 0 ? 0 : keyIndex);
        baos.write(0);
        try {
            baos.write(data);
            // Trailing zero byte when no length is given
            if (length == 0) {
                baos.write(0);
            }
            baos.close();
        } catch (IOException e) {
        }
        BluePadCommand cmd = BluePadCommand.create((byte) 49).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    private int getMaxPinLength() {
        return maxPinLength;
    }

    /**
     * Group 54 request 7 with a little-endian 32-bit address; eraseFirmware calls it once per
     * block.
     */
    private BluePadCommand sendWriteAddress(int writeAddress) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(7);
        baos.write(writeAddress & 0xff);
        baos.write(writeAddress >> 8 & 0xff);
        baos.write(writeAddress >> 16 & 0xff);
        baos.write(writeAddress >> 24 & 0xff);

        BluePadCommand cmd = BluePadCommand.create((byte) 54).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Same frame layout as sendTlvWithData but with sub-command 45; used by waitForCard and
     * btStartReaderKernelEMVProcess.
     */
    private BluePadCommand sendEmvStart(final String amount, final boolean enableQuickEmv, final byte[] tlv) {
        clearSessionData();
        lastAmount = amount;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] outputData = HexUtil.decode(amount);
        try {
            baos.write(45);
            // amount
            baos.write((outputData.length >> 8) & 0xff);
            baos.write(outputData.length & 0xff);
            baos.write(outputData);
            if (tlv != null && tlv.length > 0) {
                baos.write((tlv.length >> 8) & 0xff);
                baos.write(tlv.length & 0xff);
                baos.write(tlv);
            }
        } catch (final IOException e) { // Will never raise as I am using ByteArray Stream, no file access
        }
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    private int getBufferLimit() {
        return this.bufferLimit;
    }

    /**
     * Accepts a Bluetooth device only when its name starts with "PP1"; nothing is sent to the
     * device here.
     */
    @Override
    public boolean connectBlueToothDevice2(BluetoothHandlerManager bluetoothHandlerManager) {
        String deviceName;
        boolean result = false;
        if (bluetoothHandlerManager != null && bluetoothHandlerManager.getDevice() != null
                && (deviceName = bluetoothHandlerManager.getDevice().getName()).indexOf("PP1") == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Checks an incoming frame and raises device events from it. A frame needs at least 6 bytes:
     * the marker 62, a big-endian payload length at offsets 3 and 4, the payload from offset 5,
     * and one checksum byte equal to the XOR of all earlier bytes. For example, a payload length
     * of 2 needs 8 bytes, with the checksum at offset 7.
     */
    @Override
    public boolean sendBluetoothData(byte[] buffer, boolean isBroadcast) {
        boolean result = false;
        if (buffer != null && buffer.length >= 6) {
            int exactCount = buffer.length;
            if (buffer[0] == 62 && exactCount >= 6) {
                int sn = (buffer[3] & 0xFF) << 8 | buffer[4] & 0xFF;
                int i = sn + 5;

                // A buffer shorter than the declared frame makes the result false, and no event is
                // raised.
                result = exactCount >= sn + 6;

                if (result) {
                    int crc = 0;
                    int k;
                    for (k = 0; k < i; ++k) {
                        crc ^= buffer[k] & 0xFF;
                    }
                    // CRC is a single byte following the payload
                    result = (buffer[k] & 0xFF) == (crc & 0xFF);

                    if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                        ReaderHandler.getLocalReaderApi().getLogger().info("app receive result = " + (result ? "YES" : "NO") + ", buffer[offset + i] = " + (buffer[k] & 0xFF) + ", crc = " + crc);

                    // A valid frame with a non-zero type byte is an event. Types 64 and above are
                    // always posted, and lower types only while the ready flag and pinPending are
                    // both set. Every such frame returns false, whether posted or not; a valid
                    // frame with type 0 returns true.
                    if (result && (buffer[1] & 0xFF) > 0) {
                        if (getReadyFlag() && pinPending || (buffer[1] & 0xFF) >= 64) {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                                ReaderHandler.getLocalReaderApi().getLogger().info("Raise event!!");
                            byte eventType = buffer[1];
                            byte[] eventData = null;
                            // Only the declared payload is copied; a zero length posts null data.
                            if(sn > 0) {
                                eventData = new byte[sn];
                                System.arraycopy(buffer, 5, eventData, 0, sn);
                            }

                            postEvent(eventType & 0xFF, eventData);
                        }
                        return false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Writes two hex-decoded keys with sendCardAccess. The AES key goes to position 8, with op 1
     * and no length once initialized, or op 0 with length 8 before that. The TMK key is then
     * written with op 8 and length 24. Command results are not checked, and true is returned.
     */
    @Override
    public boolean configureReader(String initData, String aesKey, String tmkKey) {
        if (isInitialized()) {
            sendCardAccess(1, 8, 0, 0, HexUtil.decode(aesKey));
        } else {
            sendCardAccess(0, 8, 8, 0, HexUtil.decode(aesKey));
        }

        sendCardAccess(8, 0, 24, 0, HexUtil.decode(tmkKey));

        return true;
    }

    /**
     * The Bluetooth and USB init paths run the same handshake, so the return codes are those of
     * handshakeReader.
     */
    @Override
    public int initBluetoothHandler(BluetoothHandlerManager bluetoothHandlerManager) {
        return handshakeReader();
    }

    /**
     * Stores the data as Base64 text through ReaderDataHandler, keyed only by the reader's serial
     * number; the file name is not passed on.
     */
    @Override
    public void uploadFile(String fileName, byte[] fileData) {
        String fileDataStr = fileData != null && fileData.length >= 0 ? Base64.encodeToString(fileData) : null;
        ReaderDataHandler.getInstance().put(fileDataStr, getSerialNumber());
    }

    /**
     * Sends the host response after request 44 and a flag byte: 1 when the payload is marked as
     * TLV, 0 otherwise.
     */
    protected BluePadCommand sendAuthResponseCommand(final boolean tlv, final byte[] payload) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(44);
            if (tlv)
                baos.write(1);
            else
                baos.write(0);

            baos.write(payload);
        } catch (final IOException e) {
        }
        BluePadCommand cmd = BluePadCommand.create((byte) 53).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    protected BufferParser getParser() {
        return this.bufferParser;
    }

    /**
     * Firmware chunk size in bytes used by performReaderVersionUpdate.
     */
    protected int getPacketSize() {
        return 1024;
    }

    /**
     * Restores defaults: clears PIN and KSN state, sets the 60 second timeout, a buffer limit of
     * 128 and a maximum PIN length of 64, marks the reader not initialized, and rebuilds the
     * parser and BLE fields. getInstance calls it once, and handshakeReader later sets
     * initialized.
     */
    protected void initReaderState() {
        this.pinPending = false;
        this.timeoutMs = defaultTimeoutMs;
        this.lastKsn = null;
        this.lastMagstripeKsn = null;
        this.lastPinKsn = null;
        this.deviceModel = null;
        this.bufferLimit = 128;
        this.maxPinLength = 64;
        this.pinCancelled = false;
        this.initialized = false;
        initBufferParser();
        initBleFields();
    }

    @Override
    public BufferParser getBufferParser() {
        return this.bufferParser;
    }

    /**
     * Handles swipe event 6. While a card wait is ready, it switches to magstripe, ends the wait
     * through resetCardState, calls handleCardError and reads the swipe on a new thread, so this
     * event thread does not wait for the 15 second read. Without a ready wait, the swipe is
     * stopped with sendStopCard.
     */
    protected void onMagneticEvent(int type, byte[] data) {
        if (getReadyFlag()) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_MAGNETIC_CARD triggered");

            paymentType = ReaderPaymentType.ReaderPaymentTypeMagstripe;
            this.resetCardState(false);
            this.handleCardError();
            new Thread() {
                public void run() {
                    readMagSwipeData();
                };
            }.start();
        } else {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_MAGNETIC_CARD triggered after waitForCard=NO. IGNORED and call msStop...");
            sendStopCard();
        }
    }

    @Override
    public boolean isReaderOpen() {
        return false;
    }

    /**
     * Sends one command and fills in its status and response from the reply; being synchronized,
     * it sends commands from event threads and API calls one at a time. Over Bluetooth,
     * header-flag commands use a zero timeout and the rest use their own timeout. Over USB,
     * header-flag commands are sent with timeout 0 and their reply is not kept.
     */
    protected synchronized void transmitCommand(final BluePadCommand btcsHostCommand) {
        byte[] regHeader = null;

        // Send command ...
        if (getReaderIOType() == ReaderIOType.ReaderIOTypeBluetooth) {
            if (btcsHostCommand.isHeaderFlag()) {
                regHeader = BluetoothHandlerManager.getInstance().sendDataWithTimeout(btcsHostCommand.encode(), 0);
            } else {
                regHeader = BluetoothHandlerManager.getInstance().sendDataWithTimeout(btcsHostCommand.encode(), Long.valueOf(btcsHostCommand.getTimeout()).intValue());
            }
        }else if (getReaderIOType() == ReaderIOType.ReaderIOTypeUsb){
            if (!btcsHostCommand.isHeaderFlag()) {
                regHeader = UsbHandlerManager.getInstance().sendCommand(btcsHostCommand.encode(), Long.valueOf(btcsHostCommand.getTimeout()).intValue());
            }else{
                UsbHandlerManager.getInstance().sendCommand(btcsHostCommand.encode(), 0);
            }
        }

        // With no reply the status becomes -1.
        if (regHeader == null) {
            btcsHostCommand.setStatus((byte)-1);
            return;
        }

        // PAD Command resp
        final int len = regHeader.length;
        int readyCheckIdx = 0;
        // Scans the reply for a frame that starts with 62 and has 0 in byte 1. A frame with a
        // non-zero byte 1 is skipped by moving ahead a fixed six bytes, and a remainder shorter
        // than six bytes ends the scan with status -1.
        while (readyCheckIdx < len && regHeader[readyCheckIdx] == 62) {
            final int packetLength = readyCheckIdx + 6;

            if (len < packetLength) {
                // Packet Length does not match ...
                break;
            }
            // Test command ready
            if (regHeader[readyCheckIdx + 1] != 0) {
                // Not Ready yet ...
                readyCheckIdx = packetLength;
                continue;
            }
            int sn = (regHeader[readyCheckIdx + 3] & 0xFF) << 8 | regHeader[readyCheckIdx + 4] & 0xFF;
            int i = sn + 5;
            // The status is taken from byte 2 even when the checksum fails, but the payload is
            // stored only with a good checksum and a non-zero length. A truncated frame returns
            // without setting either.
            if (len >= readyCheckIdx + sn + 6) {
                int crc = 0;
                int k;
                for (k = 0; k < i; ++k) {
                    // XOR over the five header bytes and the payload; for a length of 3, bytes 0
                    // to 7 are combined and compared with byte 8.
                    crc ^= regHeader[k + readyCheckIdx] & 0xFF;
                }

                final boolean success = (regHeader[k + readyCheckIdx] & 0xFF) == (crc & 0xFF);

                btcsHostCommand.setStatus(regHeader[readyCheckIdx + 2]);
                if (btcsHostCommand.getException() != null && ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                    ReaderHandler.getLocalReaderApi().getLogger().info("Err", String.format("An error occured : %s [%d]", btcsHostCommand.getException().getMessage(),
                            Integer.valueOf(btcsHostCommand.getException().getErrorCode())));
                if (success && sn > 0) {
                    final byte[] commandData = new byte[sn];
                    System.arraycopy(regHeader, readyCheckIdx + 5, commandData, 0, sn);
                    btcsHostCommand.setResponse(commandData);
                }
            }
            return;
        }
        btcsHostCommand.setStatus((byte)-1);
    }

    public void setBleFields(BluetoothBLEFields bleFields) {
        this.bleFields = bleFields;
    }

    @Override
    public int initUsbHandler(UsbHandlerManager usbHandlerManager) {
        return handshakeReader();
    }

    protected void setParser(BufferParser bufferParser) {
        this.bufferParser = bufferParser;
    }

    protected void setPaymentType(ReaderPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Sets the ready flag to state. Going from ready to not ready also clears pinPending and sends
     * keypad enable, a zero timeout and a keyboard cancel. With state true nothing is sent, so the
     * double calls in the waitFor methods only set the flag.
     */
    protected void resetCardState(boolean state) {
        if ((getReadyFlag() & !state)) {
            setReadyFlag(state);
            this.pinPending = false;
            sendKeypadEnable(true);
            sendTimeoutSetting(0);
            sendCancelKeyboard();
        }
        setReadyFlag(state);
    }

    /**
     * Returns the Base64-decoded data stored under the serial number by uploadFile, or null when
     * nothing is stored; the file name is not used.
     */
    @Override
    public byte[] downloadFile(String fileName) {
        String dataStr = ReaderDataHandler.getInstance().getString(getSerialNumber());
        if (dataStr != null && dataStr.length() > 0) {
            return Base64.decode(dataStr);
        }
        return null;
    }

    /**
     * Handles each device event on a new thread so the receive path returns at once. The types
     * handled are 6 (swipe), 65 to 68 (PIN), 69 (contactless start), 70 (approved), 71 (failed),
     * 72 (online host), 73 (wait timeout), 74 (PIN verification) and 75 (PIN entered); other types
     * are dropped.
     */
    protected void postEvent(final int type, final byte[] data) {

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
            ReaderHandler.getLocalReaderApi().getLogger().info("postEvent (" + type + ") :: " + HexUtil.encodeToString(data));

        new Thread(new Runnable() {
            public void run() {
                switch (type) {
                    case 6:
                        onMagneticEvent(type, data);
                        return;
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        dispatchPinEvent(type);
                        return;
                    case 69:
                        // Contactless start counts only while a card wait is ready: it ends the
                        // wait without sending any command, marks EMV in progress and calls
                        // notifyStart.
                        if (getReadyFlag()) {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                                ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_CL_START triggered");
                            paymentType = ReaderPaymentType.ReaderPaymentTypeContactless;
                            setReadyFlag(false);
                            contactlessActive = false;
                            emvInProgress = true;

                            notifyStart();
                        } else {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                                ReaderHandler.getLocalReaderApi().getLogger().info("EVENT_CL_START triggered after waitForCard=NO. IGNORED...");
                        }
                        return;
                    case 70:
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_APPROVED triggered");

                        // Approval data is kept in emvResult for emvReaderKernelProcessApproved;
                        // null data leaves the field as it was.
                        if (data != null)
                            emvResult = ByteProcessUtil.copySlice(data, 0, data.length);

                        emvReaderKernelProcessApproved();
                        return;
                    case 71:
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_FAILED triggered");
                        // The error code is big-endian from the first two data bytes, with a
                        // missing byte counting as 0; 1B 5C, for example, gives 7004, which takes
                        // the decline path. 7040 only reopens the contactless wait, and 7029 is
                        // reported as 7004. Any other code stops the card (unless the payment was
                        // a swipe) and is passed to dispatchPaymentEvent.
                        int errorHigh = (data != null && data.length > 0) ? data[0] & 0xFF : 0;
                        int errorLow = (data != null && data.length > 1) ? data[1] & 0xFF : 0;
                        int errorCode = (errorHigh << 8) + errorLow;
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_FAILED errorCode >> " + errorCode);
                        if (errorCode == 7004) {
                            emvReaderKernelProcessDeclined();
                        } else if (errorCode == 7040) {
                            emvInProgress = false;
                            notifyContactlessReady(paymentType);
                        }
                        else {
                            if (errorCode == 7029)
                                errorCode = 7004;
                            emvInProgress = false;
                            if (paymentType != ReaderPaymentType.ReaderPaymentTypeMagstripe) {
                                sendStopCard();
                            }

                            dispatchPaymentEvent(String.valueOf(errorCode), paymentType);
                        }
                        return;
                    case 72:
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_ONLINE_HOST triggered");
                        // Online host data is used only while EMV is in progress. Card
                        // authentication then runs on another thread with the paymentType it reads
                        // when that thread starts.
                        if (emvInProgress) {
                            if (data != null) {
                                tlvData = ByteProcessUtil.copySlice(data, 0, data.length);
                                new Thread() {
                                    public void run() {
                                        emvReaderKernelPerformCardAuthentication(paymentType);
                                    }
                                }.start();
                            }
                        } else {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                                ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_ONLINE_HOST triggered unexpectedly. IGNOREEEEEEE ");
                        }
                        return;
                    case 73:
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_WAIT_FOR_CARD_TIMEOUT triggered");
                        // A wait timeout cancels the card wait (cancelWaitForCard does nothing
                        // while a session is active) and then aborts the card.
                        cancelWaitForCard(null);
                        handleCardAbort();
                        return;
                    case 74:
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_PERFORM_PIN_VERIFICATION triggered");
                        if (data != null) {
                            tlvData = ByteProcessUtil.copySlice(data, 0, data.length);
                            new Thread() {
                                public void run() {
                                    performPinFromTlv();
                                }
                            }.start();
                        }
                        return;
                    case 75:
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                            ReaderHandler.getLocalReaderApi().getLogger().info("CORE_EVENT_PIN_ENTERED triggered");
                        // Reports success through forwardFlag, passing the singleton instance.
                        forwardFlag(true, instance);
                        return;
                    default:
                        return;
                }
            }
        }).start();
    }

    /**
     * Returns the firmware name stored by the handshake, or null before a handshake succeeds.
     */
    @Override
    public String getReaderId() {
        return deviceName;
    }

    @Override
    public void startRfidScan() {
    }

    /**
     * Initialises the USB manager and always returns true.
     */
    @Override
    public boolean initReader(android.content.Context obj) {
        UsbHandlerManager.getInstance().init();
        return true;
    }

    /**
     * Ends any card wait and sends buzzer command 1 before dropping the USB link; the Bluetooth
     * variant sends 0.
     */
    @Override
    public void disconnectUsbDevice() {
        resetCardState(false);
        sendBuzzerCommand(1);
        UsbHandlerManager.getInstance().disconnect();

    }

    protected boolean isPinPending() {
        return pinPending;
    }

    /**
     * Starts an EMV run for a kernel request. It marks EMV in progress, notifies reader status
     * unless on-board contact processing is enabled, and sends the user input timeout as the PIN
     * key index. It then starts EMV with the amount and no configuration; a failed start ends the
     * wait and aborts the card. The keypad is disabled afterwards either way, and with a null
     * amount nothing more is sent.
     */
    @Override
    public void btStartReaderKernelEMVProcess(PaymentReaderKernelVO obj) {
        this.emvInProgress = true;
        if (!ReaderHandler.getLocalReaderApi().getOnBoardKernelContactProcessingEnabled()) {
            notifyReaderStatus();
        }

        sendPinKeyIndex(obj.getPaymentUserInputTimeout());

        String cardAmount = obj.getAmount();

        if (cardAmount != null) {
            BluePadCommand cmd = sendEmvStart(cardAmount, obj.getIsUnionPay(), null);
            if (cmd.getException() != null) {
                resetCardState(false);
                handleCardAbort();
            }

            sendKeypadEnable(false);
        }
    }

    @Override
    public void stopRfidScan() {
    }

    /**
     * Refuses while a session is active. Otherwise, under contactlessLock, it ends a ready card
     * wait and stops the card, returning true only when a wait was open.
     */
    @Override
    public boolean cancelWaitForCard(android.content.Context obj) {

        if (getSessionActive()) {
            return false;
        }
        synchronized (contactlessLock) {
            if (getReadyFlag()) {
                resetCardState(false);
                sendStopCard();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean cancelWaitForContactAndContactlessCard(android.content.Context obj) {

        // The contactless cancel runs only if the contact cancel returned true.
        if (cancelWaitForCard(obj)) {
            cancelWaitForContactlessCard(obj);
            if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().debug("cancelWaitForContactAndContactlessCard");

            return true;
        }
        return false;
    }

    /**
     * Unlike cancelWaitForCard, it does not check the session state, and it clears
     * contactlessActive through setContactlessWaiting, which cancels the keyboard; it returns true
     * only when a wait was open.
     */
    @Override
    public boolean cancelWaitForContactlessCard(android.content.Context obj) {
        synchronized (contactlessLock) {
            if (getReadyFlag()) {
                setContactlessWaiting(false);
                sendStopCard();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean checkReaderConnectivity() {
        return false;
    }

    /**
     * Clears key slots 20 through 49 one by one and returns true regardless of the individual
     * results.
     */
    @Override
    public boolean clearCipheredPINKey() {
        // Each slot gets its own request 9, sent in ascending order.
        for (int i = 20; i <= 49; i++)
            sendClearKey(i);
        return true;
    }

    /**
     * True when the commit command completed without an exception.
     */
    @Override
    public boolean commitPINKeyExchange() {
        BluePadCommand cmd = sendPinKeyExchangeCommit();
        return cmd != null && cmd.getException() == null;
    }

    /**
     * Group 52 request 16 with six fixed bytes and a 15 second timeout; the reply is card data
     * followed by a 10-byte KSN.
     */
    protected BluePadCommand sendReadCardData() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(16);
        baos.write(135);
        baos.write(255);
        baos.write(170);
        baos.write(187);
        baos.write(204);
        baos.write(221);
        BluePadCommand cmd = BluePadCommand.create((byte) 52).setData(baos.toByteArray()).setTimeout(15000L);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Ends any card wait and sends buzzer command 0 before dropping the Bluetooth link.
     */
    @Override
    public void disconnectBlueToothDevice() {
        resetCardState(false);
        sendBuzzerCommand(0);
        BluetoothHandlerManager.getInstance().disconnect();
    }

    /**
     * Group 52 request 18 with a 15 second timeout; readMagSwipeData drops the first reply byte.
     */
    protected BluePadCommand sendReadMagstripe() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(18);
        BluePadCommand cmd = BluePadCommand.create((byte) 52).setData(baos.toByteArray()).setTimeout(15000L);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Builds the online authorisation request from tlvData after event 72. It stores the KSNs from
     * tags D021 and D022 and, in simulate mode, fills in the card info. It then passes host data
     * from tag 00E0, the PIN block from 0099 when non-empty and the CVM type from D01A to
     * completePayment. D01A must hold a decimal number, since Integer.parseInt throws otherwise.
     */
    @Override
    public void emvReaderKernelPerformCardAuthentication(ReaderPaymentType readerPaymentType) {
        String cardHolderName = ByteProcessUtil.findTlvValue(tlvData, "5F20");
        String pan = ByteProcessUtil.findTlvValue(tlvData, "005A");
        String applicationLabel = ByteProcessUtil.findTlvValue(tlvData, "0050");
        String onlineHostData = ByteProcessUtil.findTlvValue(tlvData, "00E0");
        String encryptedPinBlock = ByteProcessUtil.findTlvValue(tlvData, "0099");
        String cvmType = ByteProcessUtil.findTlvValue(tlvData, "D01A");

        lastKsn = HexUtil.decode(ByteProcessUtil.findTlvValue(tlvData, "D021"));
        // lastMagstripeKsn refers to the same array as lastKsn.
        lastMagstripeKsn = lastKsn;
        lastPinKsn = HexUtil.decode(ByteProcessUtil.findTlvValue(tlvData, "D022"));
        if (ReaderHandler.getLocalReaderApi().getIsSimulate()) {
            CreditCardInfoVO creditCardInfoVO = getCreditCardInfo();
            if (creditCardInfoVO != null) {
                creditCardInfoVO.setCardHolderName(cardHolderName != null ? HexUtil.fromHexString(cardHolderName) : null);
                if (pan != null) {
                    creditCardInfoVO.setPrimaryAcctNo(pan);
                }
                if (applicationLabel != null) {
                    creditCardInfoVO.setApplicationLabel(HexUtil.fromHexString(applicationLabel));
                }
            }
        }

        PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();

        paymentReaderKernelVO.setTrxOnlineHostData(onlineHostData);
        if (encryptedPinBlock != null && encryptedPinBlock.length() != 0) {
            paymentReaderKernelVO.setEncryptedPinBlock(encryptedPinBlock);
        }
        paymentReaderKernelVO.setOnBoardKernelCvmType(Integer.parseInt(cvmType));
        completePayment(paymentReaderKernelVO, readerPaymentType);
    }

    /**
     * Ends the EMV run as approved and reports it on a new thread. When approval data exists, tags
     * D01E and 009B go into the result as the contactless CVM type and the TSI.
     */
    @Override
    public void emvReaderKernelProcessApproved() {
        emvInProgress = false;
        final PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setTrxOnlineApproved(true);
        byte[] resultData = this.emvResult;
        if (null != resultData) {
            String cvmValue = ByteProcessUtil.findTlvValue(resultData, "D01E");
            if (cvmValue != null) {
                paymentReaderKernelVO.setContactlessCVMType(cvmValue);
            }
            String tsiValue = ByteProcessUtil.findTlvValue(this.emvResult, "009B");
            if (tsiValue != null) {
                paymentReaderKernelVO.setTsi(tsiValue);
            }
        }
        new Thread() {
            public void run() {
                notifyReaderData(paymentReaderKernelVO);
            }
        }.start();
    }

    /**
     * Ends the EMV run and reports a declined result on a new thread, with no tags attached.
     */
    @Override
    public void emvReaderKernelProcessDeclined() {
        emvInProgress = false;
        final PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setTrxOnlineApproved(false);
        new Thread() {
            public void run() {
                notifyReaderData(paymentReaderKernelVO);
            }
        }.start();
    }

    /**
     * Sends a hex APDU with the encrypt flag set and returns the raw response. It returns null on
     * empty input, a failed decode or a failed command, and error code 25 sets the encryption
     * error. Before sending, it clears the encryption error and notifies reader status. With
     * reader analysis on, it logs the time in milliseconds from entry to reply.
     */
    @Override
    public byte[] executeAPDUCrypto(String data) {
        byte[] retData = null;

        if (ReaderHandler.getLocalReaderApi().getIsReaderAnalyst()) analystStartTime = System.currentTimeMillis();

        if (null == data || data.length() == 0) {
            return null;
        }

        byte[] apduRaw = HexUtil.decode(data);
        if (null == apduRaw || apduRaw.length < 1) {
            return null;
        }

        setEncryptionError(false);
        this.notifyReaderStatus();

        BluePadCommand cmd = sendApduCommand(true, 0, apduRaw);

        if (ReaderHandler.getLocalReaderApi().getIsReaderAnalyst()) {
            analystStartTime = System.currentTimeMillis() - analystStartTime;
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) ReaderHandler.getLocalReaderApi().getLogger().info("\n\nReader IO : " + String.valueOf(analystStartTime) + "ms\n\n\n");
        }

        if (cmd.getException() != null) {
            if (cmd.getException().getErrorCode() == 25) {
                setEncryptionError(true);
            }
            return null;
        }
        else {
            retData = cmd.getResponse();
        }

        return retData;
    }

    /**
     * Group 52 request 1.
     */
    protected BluePadCommand sendQueryVersion() {
        BluePadCommand cmd = BluePadCommand.create((byte) 52).setDataByte((byte) 1);
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Group 52 request 4; sent when a card wait is cancelled, when a swipe arrives without a wait,
     * and when a non-swipe payment fails.
     */
    protected BluePadCommand sendStopCard() {
        BluePadCommand cmd = BluePadCommand.create((byte) 52).setDataByte((byte) 4);
        transmitCommand(cmd);
        return cmd;
    }

    @Override
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Returns the stored KSN as hex text, or null when none is held; the two getters below work
     * the same way.
     */
    @Override
    public String getLastUpdatedKsn() {
        return this.lastKsn == null ? null : HexUtil.encodeToString(lastKsn);
    }

    @Override
    public String getLastUpdatedMagstripeKsn() {
        return this.lastMagstripeKsn == null ? null : HexUtil.encodeToString(lastMagstripeKsn);
    }

    @Override
    public String getLastUpdatedPINKsn() {
        return this.lastPinKsn == null ? null : HexUtil.encodeToString(lastPinKsn);
    }

    /**
     * Reads the level from the first reply byte as 0 to 255 and caps it at 100, so C8 gives 100.
     * On failure or an empty reply, the cached value is returned unchanged.
     */
    @Override
    public int getLatestBatteryLevel() {
        final BluePadCommand command = sendGetBatteryLevel();
        if (command.getException() == null) {
            if (command.getResponse() != null && command.getResponse().length > 0) {
                batteryLevel = command.getResponse()[0] & 0xFF;
                if (batteryLevel > 100) {
                    batteryLevel = 100;
                }
            }
        }
        return batteryLevel;
    }

    /**
     * The slot is index plus 20, as in loadCipheredPINKey. Returns the first three reply bytes, or
     * null when the reply is missing or shorter than that.
     */
    @Override
    public byte[] getPINKeyCheckValue(int index) {
        BluePadCommand cmd = sendPinKeyRequest(index + 20);
        if (cmd != null && cmd.getException() == null && cmd.getResponse() != null && cmd.getResponse().length >= 3) {
            return Arrays.copyOf(cmd.getResponse(), 3);
        }

        return null;
    }

    /**
     * This value picks the branch that transmitCommand takes.
     */
    @Override
    public ReaderIOType getReaderIOType() {
        return ReaderIOType.ReaderIOTypeBluetooth;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Same flow as executeAPDUCrypto, but for raw bytes, with encrypt flag 0 and no timing.
     */
    @Override
    public byte[] encryptAPDU(byte[] apdu) {
        byte[] retData = null;

        if (null == apdu || apdu.length < 1) {
            return null;
        }

        setEncryptionError(false);
        this.notifyReaderStatus();

        BluePadCommand cmd = sendApduCommand(false, 0, apdu);

        if (cmd.getException() != null) {
            if (cmd.getException().getErrorCode() == 25) {
                setEncryptionError(true);
            }
            return null;
        } else {
            retData = cmd.getResponse();
        }

        return retData;
    }

    /**
     * Cancels any card waits. If EMV is in progress or the state is processing or authorising, it
     * also ends EMV and sets the cancelled state, which sends request 41.
     */
    @Override
    public void handleReaderEnterBackground(Context context) {

        if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled())
            ReaderHandler.getLocalReaderApi().getLogger().debug("handleReaderEnterBackground");
        cancelWaitForContactAndContactlessCard(context);
        if (!emvInProgress && (workFlowState != ReaderWorkFlowState.ReaderWorkFlowStateProcessing) && (workFlowState != ReaderWorkFlowState.ReaderWorkFlowStateAuthorising))
            return;

        emvInProgress = false;
        if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled())
            ReaderHandler.getLocalReaderApi().getLogger().debug("handleReaderEnterBackground:: setReaderWorkFlowState(ReaderWorkFlowStateCancelled)");
        setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateCancelled);
    }

    @Override
    public boolean isReaderTriggerCardEvent() {
        return true;
    }

    /**
     * The text goes through sendRawData, so the pad state is reset first.
     */
    protected BluePadCommand sendRestartNotice() {
        return sendMessage("Please restart device");
    }

    /**
     * Uses marker byte 62 with a header setting of 5, the length at offset 3 and a one-byte tail,
     * matching the frames checked in sendBluetoothData and transmitCommand.
     */
    protected void initBufferParser() {
        this.setParser(BufferParserBuilder.create().setHeaderByte(5, (byte) 62).setTailerOffset(1).setLengthOffset(3).build());
    }

    /**
     * PIN key slots are keyIndex + 20, and any keyIndex above 29 is rejected, except the special
     * index 65535, which writes record 4. The slot number is written as one byte.
     */
    @Override
    public boolean loadCipheredPINKey(byte[] key, int keyIndex) {
        int aryKeyIndex = keyIndex + 20;
        if (aryKeyIndex > 49 && keyIndex != 65535) {
            return false;
        }

        // Index 65535 writes position 4, with op 1 and no length once initialized, or op 0 with
        // length 4 before that. Other indexes write their slot with op 4 and length 20; keyIndex
        // 5, for example, goes to slot 25.
        BluePadCommand cmd = null;
        if (keyIndex == 65535) {
            if (isInitialized()) {
                cmd = sendCardAccess(1, 4, 0, 0, key);
            } else {
                cmd = sendCardAccess(0, 4, 4, 0, key);
            }
        } else {
            cmd = sendCardAccess(4, aryKeyIndex, 20, 0, key);
        }

        return (cmd != null && cmd.getException() == null);
    }

    @Override
    public void performReaderKernelLoadConfiguration(ReaderOnBoardKernelType obj) {
    }

    /**
     * Flashes the bundled binary after eraseFirmware, in 1024-byte chunks at 134217728 plus the
     * offset. A 2500-byte binary gives three chunks of 1024, 1024 and 452 bytes, with progress 0,
     * 33 and 67 percent shown as each is sent. A failed chunk stops the loop and erases again;
     * otherwise sendFinishUpdate runs. setAudioFlag gets whether the update completed, or false
     * when no binary is generated.
     */
    @Override
    public void performReaderVersionUpdate() {
        BluePadCommand response;
        ReaderInfo binary = ReaderInfoPool.readerInfoForType(getReaderType());
        boolean breakLoop = false;
        binary.setArmVersion(true);
        byte[] data = binary.generateBinary();

        if (data != null && data.length > 0) {
            int byteLength = data.length;
            eraseFirmware();
            int totalPacket = byteLength / getPacketSize();
            if ((byteLength % getPacketSize()) > 0) {
                totalPacket++;
            }

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("Start Updating Firmware");

            double blockCount = 0.0;
            for (int offsetSrc = 0; offsetSrc < byteLength; offsetSrc += getPacketSize()) {
                int packetSize = getPacketSize();
                if (offsetSrc + getPacketSize() > byteLength) {
                    packetSize = byteLength - offsetSrc;
                }
                response = sendFirmwareChunk(134217728 + offsetSrc, data, offsetSrc, packetSize);
                if (response.getException() != null) {
                    breakLoop = true;
                    break;
                }

                this.sendDownloadProgress(blockCount / totalPacket * 100.0);
                blockCount += 1.0;
            }

            if (breakLoop) {
                eraseFirmware();
            }
            else {
                sendFinishUpdate();
            }
            setAudioFlag(!breakLoop);
        } else {
            setAudioFlag(false);
        }
    }

    /**
     * Selects slot 0, enables the keypad and sets the ready state, which sends the standby
     * request.
     */
    @Override
    public void powerOff() {
        sendCardSlotCommand(0);
        sendKeypadEnable(true);
        this.setReaderWorkFlowState(ReaderWorkFlowState.ReaderWorkFlowStateReady);
    }

    @Override
    public void powerOffAndCloseReader() {
        powerOff();
    }

    /**
     * Applies card power settings 0, 5, 0 and power mode 0, stopping the session and returning
     * false if either fails, then powers on the contact card.
     */
    @Override
    public boolean powerOn() {
        BluePadCommand cmd = sendCardPowerSetting(0, 5, 0);

        if (cmd.getException() != null) {
            stopSession();
            return false;
        }

        if ((cmd = sendSetPowerMode(0)).getException() != null) {
            stopSession();
            return false;
        }

        return powerOnCard();
    }

    /**
     * pinCancelled is set first so that PinResponseWaiter stops at its next check; then PIN entry
     * is cancelled on the pad and the pad returns to idle.
     */
    @Override
    public void processCancelPIN() {
        pinCancelled = true;
        sendCancelPin();
        resetToIdle();
    }

    /**
     * Stores the request and listener, resets the pad, sends the prompt and then clears
     * pinCancelled. For every PIN type except 3, a PinResponseWaiter starts polling after a 2
     * second delay; for type 3 no poller is started, and the outcome depends on PIN events.
     */
    @Override
    public void processDoPinVerification(final PinVerificationVO pinVerification, final boolean allowBypass, final ReaderHandler.ReaderHandlerPinVerificationEvent pinEventListener) {
        this.pinVerification = pinVerification;
        this.pinEventListener = pinEventListener;
        resetPinpadState();
        sendPinPromptCommand(pinVerification, allowBypass);
        pinCancelled = false;
        // Poll for PIN status
        if(pinVerification.getPinVerificationType() != 3) SharedHandler.runBgThread(new PinResponseWaiter(pinVerification, allowBypass), 2000L);

    }

    @Override
    public void processRespondCvmTypeSelection(String cvmType) {
    }

    /**
     * Polls the pad for the outcome of one PIN entry and reports it through notifyPinResult and
     * the listener. Its fields keep the request and bypass flag from the moment polling was
     * scheduled.
     */
    private class PinResponseWaiter implements Runnable {

        private PinVerificationVO pinVerification;
        private boolean bypassAllowed;

        private PinResponseWaiter(PinVerificationVO pinVerification, boolean bypassAllowed) {
            this.pinVerification = pinVerification;
            this.bypassAllowed = bypassAllowed;
        }

        @Override
        public void run() {

            boolean terminated = false;
            boolean bypassed = false;
            try {
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                    ReaderHandler.getLocalReaderApi().getLogger().info("Start Waiting PIN response");
                // Error 8 sleeps 200 ms and asks again. No exception, or error code 0, ends as
                // entered; 41 ends as bypassed; any other code ends as failed. A cleared reader
                // flag also ends as failed, and pinCancelled returns with no report at all.
                // Replies 8, 8 and then success, for example, give two 200 ms waits and then an
                // online PIN request.
                for (;;) {
                    // Break if cancelled
                    if (pinCancelled)
                        return;
                    boolean loop = false;
                    final BluePadCommand cmd = sendPinStatusQuery();
                    if (cmd.getException() != null) {
                        switch (cmd.getException().getErrorCode()) {
                            case 0:
                                break;
                            case 8:
                                // PIN entry still in progress
                                Thread.sleep(200L);
                                loop = true;
                                break;
                            case 41:
                                terminated = true;
                                bypassed = true;
                                break;
                            default:
                                terminated = true;
                                break;
                        }
                    } else {
                        terminated = false;
                    }

                    if (!getReaderFlag()) {
                        terminated = true;
                        loop = false;
                    }

                    if (!loop)
                        break;
                }
            } catch (final InterruptedException e) {
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                    ReaderHandler.getLocalReaderApi().getLogger().info("Interrupted : ", e);
                terminated = true;
            }
            // The authorising state is shown when the PIN was entered or bypassed, not when it
            // failed.
            if (!terminated || bypassed) {
                sendAuthorisingState();
            }
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("Complete PIN response");
            if (bypassed) {
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                    ReaderHandler.getLocalReaderApi().getLogger().info("User By Pass PIN");
                if (pinEventListener != null)
                    pinEventListener.pinVerificationDidReceivedResponse(null, bypassed);
                notifyPinResult(true);
            }else if (terminated) {
                notifyPinResult(false);
            } else {
                // For an entered PIN, the block is fetched with this waiter's request and given to
                // the listener with bypassed false.
                final BluePadCommand online = buildOnlinePinCommand(pinVerification);
                if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                    ReaderHandler.getLocalReaderApi().getLogger().info("Online PIN : %s", HexUtil.encodeToString(online.getResponse()));
                if (online.getException() != null) {
                    notifyPinResult(false);
                } else {
                    if (pinEventListener != null)
                        pinEventListener.pinVerificationDidReceivedResponse(online.getResponse(), bypassed);
                    notifyPinResult(true);
                }
            }
        }
    }

    protected void setPinPending(boolean b) {
        this.pinPending = b;
    }

    /**
     * Boxed value of the initialized flag, which a successful handshake sets.
     */
    public Boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Sends the response unchanged, flagged as TLV when APDU encryption is on.
     */
    @Override
    public void sendEncryptedOnlineHostAuthenticationResponse(byte[] responseData) {
        sendAuthResponseCommand(ReaderHandler.getLocalReaderApi().getIsAPDUCryptOn(), responseData);
    }

    /**
     * Writes a leading zero byte and four entries, each a two-byte tag, a two-byte big-endian
     * length and the value, then sends them with TLV flag 0. All four arrays must be non-null; a
     * 6-byte authCode, for example, is written as FF 8A 00 06 followed by its bytes.
     */
    @Override
    public void sendOnlineHostAuthenticationResponse(byte[] authCode, byte[] authResponseCode, byte[] iccData, byte[] authOther) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        /*
         * Tags written:
         * 'FF8A' : authCode
         * 'FF89' : authResponseCode
         * 'FF91' : iccData
         * '0071' : authOther
         */
        try {
            baos.write(0); // Tag 00
            {
                baos.write(0xFF);
                baos.write(0x8A); // AuthCode Tag
                baos.write((authCode.length >> 8) & 0xff);
                baos.write(authCode.length & 0xff);
                baos.write(authCode);

                baos.write(0xFF); // AuthResponseCode Tag
                baos.write(0x89);
                baos.write((authResponseCode.length >> 8) & 0xff);
                baos.write(authResponseCode.length & 0xff);
                baos.write(authResponseCode);

                baos.write(0xFF);// IccData
                baos.write(0x91);
                baos.write((iccData.length >> 8) & 0xff);
                baos.write(iccData.length & 0xff);
                baos.write(iccData);

                baos.write(0x00);// authOther
                baos.write(0x71);
                baos.write((authOther.length >> 8) & 0xff);
                baos.write(authOther.length & 0xff);
                baos.write(authOther);

            }
        } catch (IOException e) {
            // ignore
        }

        sendAuthResponseCommand(false, baos.toByteArray());
    }

    /**
     * Records the state and shows it on the pad: ready sends standby, authorising sends 40,
     * cancelled 41, succeed 42 and failed 43; any other state is only recorded.
     */
    @Override
    public void setReaderWorkFlowState(final ReaderWorkFlowState state) {
        workFlowState = state;
        switch (state) {
            case ReaderWorkFlowStateReady:
                sendStandbyCommand();
                break;
            case ReaderWorkFlowStateAuthorising:
                sendAuthorisingState();
                break;
            case ReaderWorkFlowStateCancelled:
                sendCancelWait();
                break;
            case ReaderWorkFlowStateSucceed:
                sendSucceedState();
                break;
            case ReaderWorkFlowStateFailed:
                sendErrorState();
                break;
            default:
                break;
        }
    }

    /**
     * Rounds to a whole percent, so 66.67 is shown as "Downloading... 67 %"; the text goes through
     * sendRawData.
     */
    protected BluePadCommand sendDownloadProgress(double progress) {
        return sendMessage(String.format("Downloading... %.0f %%", progress));
    }

    public BluetoothBLEFields getBleFields2() {
        return bleFields;
    }

    @Override
    public BluetoothBLEFields getBleFields() {
        return bleFields;
    }

    /**
     * Group 50 request 6 with a type byte; powerOnCard stores the reply as the current KSN.
     */
    protected BluePadCommand sendGetPinKey(int type) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(6);
        baos.write(type);
        BluePadCommand cmd = BluePadCommand.create((byte) 50).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    /**
     * Passes the attached device to the USB manager without sending anything.
     */
    @Override
    public void onUsbDeviceAttached(UsbDevice usbDevice) {
        UsbHandlerManager.getInstance().setDevice(usbDevice);
    }

    protected ReaderPaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * Opens a contact card wait. It returns true at once if a wait is already ready; otherwise it
     * sets the ready flag, the contact payment type and pinPending, then starts EMV with the
     * amount and buildEmvConfiguration. On success the keypad is disabled and true is returned; on
     * failure the wait is ended and the card aborted. All of this happens while holding cardLock.
     */
    @Override
    public boolean waitForCard(Context context, String transactionAmount){

        synchronized (cardLock) {
            if (this.getReadyFlag()) {
                return true;
            }

            resetCardState(true);
            setPendingFlag(false, this);

            paymentType = ReaderPaymentType.ReaderPaymentTypeContact;

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= waitForCard =======================");

            pinPending = true;
            resetCardState(true);
            setPendingFlag(false, this);

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called Perform EMV =======================");
            // sendEmvStart clears the session fields and then records the amount again.
            lastAmount = transactionAmount;
            BluePadCommand cmd = sendEmvStart(transactionAmount, false, buildEmvConfiguration());

            if (cmd.getException() == null) {
                sendKeypadEnable(false);
                return true;
            } else {
                resetCardState(false);
                handleCardAbort();
            }
        }

        return false;
    }

    /**
     * Same steps as waitForCard, but the EMV run starts with request 57 through
     * sendEmvWithOnlineCommand.
     */
    @Override
    public boolean waitForContactAndContactlessCard(Context context, String transactionAmount) {
        synchronized (cardLock) {
            if (this.getReadyFlag()) {
                return true;
            }

            resetCardState(true);
            setPendingFlag(false, this);

            paymentType = ReaderPaymentType.ReaderPaymentTypeContact;

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= waitForCard =======================");

            pinPending = true;
            resetCardState(true);
            setPendingFlag(false, this);

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called Perform EMV =======================");
            BluePadCommand cmd = sendEmvWithOnlineCommand(transactionAmount, buildEmvConfiguration());
            if (cmd.getException() == null) {
                sendKeypadEnable(false);
                return true;
            } else {
                resetCardState(false);
                handleCardAbort();
            }
        }

        return false;
    }

    /**
     * Unlike the other waits, it refuses while a session is active and does not return early when
     * a wait is already ready; it starts with request 36 through sendTlvWithData. The payment type
     * is still set to contact here, and event 69 later switches it to contactless.
     */
    @Override
    public boolean waitForContactlessCard(Context context, String transactionAmount) {
        if (this.getSessionActive()) {
            return false;
        }

        synchronized (cardLock) {
            resetCardState(true);
            setPendingFlag(false, this);

            paymentType = ReaderPaymentType.ReaderPaymentTypeContact;

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= waitForContactlessCard =======================");

            pinPending = true;
            resetCardState(true);
            setPendingFlag(false, this);

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
                ReaderHandler.getLocalReaderApi().getLogger().info("======================= Called Perform EMV =======================");

            BluePadCommand cmd = sendTlvWithData(transactionAmount, buildEmvConfiguration());
            if (cmd.getException() == null) {
                sendKeypadEnable(false);
                return true;
            } else {
                resetCardState(false);
                handleCardAbort();
            }
        }

        return false;
    }

    /**
     * Group 54 request 8: a little-endian 32-bit address, a zero byte, then length bytes of data
     * from offset, with a 6 second timeout. Offset 1024, for example, gives address 134218752.
     */
    protected BluePadCommand sendFirmwareChunk(int address, byte[] data, int offset, int length) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(8);
        baos.write(address & 0xff);
        baos.write(address >> 8 & 0xff);
        baos.write(address >> 16 & 0xff);
        baos.write(address >> 24 & 0xff);
        baos.write(0);
        baos.write(data, offset, length);
        BluePadCommand cmd = BluePadCommand.create((byte) 54).setTimeout(6000L).setData(baos.toByteArray());
        transmitCommand(cmd);
        return cmd;
    }

    @Override
    public EnumSet<ReaderSupportFeatureType> getSupportedFeatures() {
        return EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeICC, ReaderSupportFeatureType.ReaderSupportFeatureTypeMagstripe,
                ReaderSupportFeatureType.ReaderSupportFeatureTypeBluetooth, ReaderSupportFeatureType.ReaderSupportFeatureTypePIN,
                ReaderSupportFeatureType.ReaderSupportFeatureTypeOnBoardKernel, ReaderSupportFeatureType.ReaderSupportFeatureTypeContactless);
    }

}

/*
 * Runs one contactless card transaction through the terminal SDK and turns its outcome into an
 * integer kernel return code. performTransaction first calls configureLibrary, which registers
 * this object as both the outcome observer and the message display provider and loads the profile
 * from configData. It then starts the transaction and blocks on a latch until transactionOutcome
 * stores the result or 3000 ms pass. Online-request outcomes, and refund outcomes that end the
 * application, are packed into a TLV buffer for native online processing. displayMessage can abort
 * the run and flag it as cancelled, which changes the timeout code.
 */
package my.com.elnefen.reader.internal.kernel.paypass;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.mastercard.terminalsdk.ConfigurationInterface;
import com.mastercard.terminalsdk.TerminalSdk;
import com.mastercard.terminalsdk.TransactionInterface;
import com.mastercard.terminalsdk.emv.Tag;
import com.mastercard.terminalsdk.exception.ConfigurationException;
import com.mastercard.terminalsdk.exception.LibraryCheckedException;
import com.mastercard.terminalsdk.exception.ReaderBusyException;
import com.mastercard.terminalsdk.listeners.CardCommunicationProvider;
import com.mastercard.terminalsdk.listeners.DisplayProvider;
import com.mastercard.terminalsdk.listeners.TransactionOutcomeObserver;
import com.mastercard.terminalsdk.objects.OutcomeParameterSet;
import com.mastercard.terminalsdk.objects.ReaderOutcome;
import com.mastercard.terminalsdk.objects.TransactionType;
import com.mastercard.terminalsdk.objects.UserInterfaceData;
import com.mastercard.terminalsdk.utility.ByteArrayWrapper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.reader.SSKernelJNI;
import my.com.elnefen.reader.TEEReaderEngine;
import my.com.elnefen.reader.internal.kernel.AIDInfo$1;
import my.com.elnefen.reader.internal.kernel.Kernel;
import my.com.elnefen.reader.internal.kernel.Tags;
import my.com.elnefen.reader.internal.kernel.paypass.implementations.PosPaymentData;
import my.com.elnefen.reader.internal.kernel.paypass.implementations.ResourceProviderImplementation;
import my.com.elnefen.reader.internal.kernel.paypass.implementations.TransactionProcessLoggerImplementation;
import my.com.elnefen.reader.internal.kernel.paypass.implementations.UnpredictableNumberImplementation;
import my.com.elnefen.reader.internal.kernelconfig.BerTlv;
import my.com.elnefen.reader.internal.kernelconfig.HexUtil;
import my.com.elnefen.reader.internal.kernelconfig.KernelConfig$1;
import my.com.elnefen.reader.internal.nfc.NfcCommunicatorManager;

/**
 * A single shared instance holds the per-transaction state in fields, so one transaction at a time
 * is assumed.
 */
public class PaypassHandler implements TransactionOutcomeObserver, DisplayProvider {

    private TransactionInterface transactionInterface;
    private ConfigurationInterface configuration = null;
    private TransactionProcessLoggerImplementation transactionLogger;
    private CardCommunicationProvider cardCommunication;
    final TerminalSdk terminalSdk = TerminalSdk.getInstance();
    /**
     * Replaced at the start of each transaction; transactionOutcome counts it down and
     * performTransaction waits on it.
     */
    private CountDownLatch outcomeLatch;
    private Kernel.Callback uiCallback;
    private static PaypassHandler instance = null;
    /**
     * Written by transactionOutcome and read after the latch opens; cleared by configureLibrary so
     * an earlier outcome is never reused.
     */
    private ReaderOutcome readerOutcome;
    /**
     * Set by displayMessage on SEE_PHONE and read only when the outcome wait times out.
     */
    private boolean cancelled = false;
    private ToneGenerator toneGenerator;

    protected PaypassHandler() {
        // Singleton, use getInstance()
    }

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static PaypassHandler getInstance() {
        if (null == instance) {
            instance = new PaypassHandler();
        }
        return instance;
    }

    /**
     * Rebuilds the SDK configuration for each transaction and keeps the resulting
     * TransactionInterface for performTransaction. SDK checked exceptions are logged and rethrown
     * as IllegalStateException, which performTransaction turns into code 7055.
     */
    private void configureLibrary(final Context context, final byte[] configData) {
        readerOutcome = null;
        configuration = terminalSdk.getConfiguration();
        cardCommunication = NfcCommunicatorManager.getCommunicationProvider();
        // Fails before any SDK setup when no NFC provider is available.
        if ( null == cardCommunication ) {
            throw new IllegalArgumentException(KernelConfig$1.decode(-1, ""));
        }
        try {
            transactionLogger = new TransactionProcessLoggerImplementation();
            // The logger, card provider, resource and unpredictable-number providers and both
            // callbacks on this object are registered before initializeLibrary is called.
            ConfigurationInterface tmp = configuration.withLogger(transactionLogger);
            tmp = tmp.withCardCommunication(new CardCommunicationProvider[]{cardCommunication});
            tmp.withTransactionObserver(this)
                    .withResourceProvider(new ResourceProviderImplementation(context, configData))
                    .withUnpredictableNumberProvider(new UnpredictableNumberImplementation())
                    .withMessageDisplayProvider(this);
            transactionInterface = configuration.initializeLibrary();
            configuration.setInterface(cardCommunication.getDescription());
            configuration.selectProfile(KernelConfig$1.decode(37, ""));
            // Container 227 of configData holds the profile; the profile name is taken from inside
            // it.
            byte[] profile = BerTlv.find(configData, 227).getValue();
            if (profile != null) {
                // The SDK tag is binary with length 0 to 255. Its value is the hex text of the
                // whole profile-name TLV, or an empty string when that TLV is absent.
                com.mastercard.terminalsdk.iso8825.BerTlv profileTlv = new com.mastercard.terminalsdk.iso8825.BerTlv(
                        new Tag(Tags.TAG_DDF_NAME_ENCODED_40_2.getTag(), Tag.Format.b, 0, 255, KernelConfig$1.decode(-43, "")));
                BerTlv profileNameEncodedTlv = BerTlv.find(profile, Tags.PROFILE_NAME_ENCODED.intValue());
                final String value = profileNameEncodedTlv != null ? HexUtil.toHexString(profileNameEncodedTlv.toBytes(), true) : "";
                profileTlv.setRawBytes(new ByteArrayWrapper(value));
                try {
                    configuration.update(new com.mastercard.terminalsdk.iso8825.BerTlv[]{profileTlv});
                } catch (ConfigurationException e) {
                    TEEReaderEngine.getInstance().getLogger().error(KernelConfig$1.decode(5, ""), KernelConfig$1.decode(94, "") + e.getMessage());
                }
            }
        } catch (ConfigurationException e) {
            TEEReaderEngine.getInstance().getLogger().error(KernelConfig$1.decode(2695, ""), KernelConfig$1.decode(146, "") + e.getMessage());
            throw new IllegalStateException(e);

        } catch (LibraryCheckedException e) {
            TEEReaderEngine.getInstance().getLogger().error(KernelConfig$1.decode(157, ""), KernelConfig$1.decode(6, "") + e.getMessage());
            throw new IllegalStateException(e);

        } catch (ReaderBusyException e) {
            TEEReaderEngine.getInstance().getLogger().error(KernelConfig$1.decode(179, ""), KernelConfig$1.decode(93, "") + e.getMessage());
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void transactionOutcome(ReaderOutcome outcome) {
        readerOutcome = outcome;
        TEEReaderEngine.getInstance().getLogger().log(AIDInfo$1.decode("", 297), AIDInfo$1.decode("", 3) + readerOutcome.toString());
        outcomeLatch.countDown();
    }

    /**
     * Returns the approved status code, the native online-processing result, a mapped 70xx code,
     * or 0 when the latch opens with no outcome stored.
     */
    public int performTransaction(final Context context, final String envelope, final int transactionType, final byte[] amount,
                                  final byte[] cashBackAmount, final byte[] configData, final Kernel.Callback uiCallback,
                                  final boolean isForcePin, final boolean isOfflinePINSupported) {
        TEEReaderEngine.getInstance().getLogger().log(AIDInfo$1.decode("", 173), AIDInfo$1.decode("", 2915) + envelope + AIDInfo$1.decode("", 6) + HexUtil.toHex(cashBackAmount));
        this.uiCallback = uiCallback;
        // Reset so that an abort from an earlier transaction does not turn this run's timeout into
        // 7054.
        cancelled = false;
        boolean isRefund = false;
        int nReturnCode = 0;

        try {
            configureLibrary(context, configData);
            // Releases any latch left by an earlier call before a new one replaces it.
            if ( null!= outcomeLatch){
                outcomeLatch.countDown();
                outcomeLatch = null;
            }
            // Created after configuration and before the transaction starts, so an outcome
            // delivered during proceedWithMastercardTransaction still counts down this latch.
            outcomeLatch = new CountDownLatch(1);
            transactionInterface.proceedWithMastercardTransaction(
                    new PosPaymentData(envelope, configData), cashBackAmount);
            byte[] profile = BerTlv.find(configData, 227).getValue();
            if (profile != null && BerTlv.find(profile, Tags.TRANSACTION_TYPE.intValue()) != null) {
                TEEReaderEngine.getInstance().getLogger().log(AIDInfo$1.decode("", -36), AIDInfo$1.decode("", 1435) + BerTlv.find(profile, Tags.TRANSACTION_TYPE.intValue()).getValueAsString());
                // A refund is detected by matching the profile's transaction-type string against
                // the SDK refund code. A refund that ends the application is then handled like an
                // online request.
                isRefund = BerTlv.find(profile, Tags.TRANSACTION_TYPE.intValue()).getValueAsString().equals(TransactionType.TRANSACTION_TYPE_REFUND.getCode());
            }

            // Wait for transactionOutcome() to deliver the reader outcome
            if (outcomeLatch.await(3000, TimeUnit.MILLISECONDS)) {
                if (readerOutcome != null) {
                    if (readerOutcome.getOutcomeParameterSet().getStatus() == OutcomeParameterSet.Status.APPROVED) {
                        nReturnCode = OutcomeParameterSet.Status.APPROVED.getStatus();
                    } else if ((readerOutcome.getOutcomeParameterSet().getStatus() == OutcomeParameterSet.Status.ONLINE_REQUEST) ||
                            (isRefund && readerOutcome.getOutcomeParameterSet().getStatus() == OutcomeParameterSet.Status.END_APPLICATION)) {
                        // A fixed 10240-byte buffer; writing past it throws
                        // BufferOverflowException, which the outer catch maps to 7055.
                        byte[] additionalData = new byte[10240];
                        final ByteBuffer outData = ByteBuffer.wrap(additionalData);
                        // Each record's serialized bytes are copied in and then zeroed, so no
                        // second plain copy is left.
                        for (Object record : readerOutcome.getDataRecordContents()) {
                            byte[] recordBytes = ((com.mastercard.terminalsdk.iso8825.BerTlv) record).toByteArray();
                            outData.put(recordBytes);
                            Arrays.fill(recordBytes, (byte) 0x00);
                        }
                        // After the outcome records come the 0x9F21 TLV from container 227 and the
                        // 0x9F15 TLV from container 224, followed by the discretionary additional
                        // information.
                        outData.put(BerTlv.find(BerTlv.find(configData, 227).getValue(), 0x9F21).toBytes());
                        outData.put(BerTlv.find(BerTlv.find(configData, 224).getValue(), 0x9F15).toBytes());
                        for (Object record : readerOutcome.getDiscretionaryData().getAdditionalInformation()) {
                            byte[] recordBytes = ((com.mastercard.terminalsdk.iso8825.BerTlv) record).toByteArray();
                            outData.put(recordBytes);
                            Arrays.fill(recordBytes, (byte) 0x00);
                        }

                        // The buffer position equals the number of bytes written, so temp is
                        // trimmed to exactly the packed TLVs.
                        final byte[] temp = new byte[outData.position()];
                        if (outData.position() >= 0) System.arraycopy(additionalData, 0, temp, 0, temp.length);
                        nReturnCode = SSKernelJNI.onlineProcessing(
                                envelope,
                                amount,
                                temp,
                                readerOutcome.getOutcomeParameterSet().getCvm().getCVM(),
                                isForcePin,
                                isOfflinePINSupported);
                        // Both the working buffer and the trimmed copy are zeroed once the native
                        // call returns.
                        Arrays.fill(additionalData, (byte) 0x00);
                        if (temp != null) {
                            Arrays.fill(temp, (byte) 0x00);
                        }
                    } else {
                        // Map the remaining outcome statuses to kernel return codes by ordinal
                        switch (readerOutcome.getOutcomeParameterSet().getStatus().ordinal()) {
                            case 4:
                                nReturnCode = 7053;
                                break;
                            case 1:
                            case 5:
                                nReturnCode = 7004;
                                break;
                            case 6:
                                nReturnCode = 7056;
                                break;
                            case 3:
                                // The same status yields 7056 when the provider reports a previous
                                // command execution time of 0, and 7053 otherwise.
                                if (cardCommunication.getPreviousCommandExecutionTime() == 0) {
                                    nReturnCode = 7056;
                                } else {
                                    nReturnCode = 7053;
                                }
                                break;
                            default:
                                nReturnCode = 7005;
                        }
                    }
                }
            } else {
                // Timeout path: 7054 if displayMessage flagged a cancel, 7005 otherwise; the
                // transaction is aborted either way.
                nReturnCode = cancelled ? 7054 : 7005;
                transactionInterface.abortTransaction();
            }
            // Runs after every path that reaches here without an exception, so the SDK is cleaned
            // before the next transaction.
            transactionInterface.clean();

        } catch (Exception e) {
            TEEReaderEngine.getInstance().getLogger().log(AIDInfo$1.decode("", 32), AIDInfo$1.decode("", 4), e);
            nReturnCode = 7055;
            if (transactionInterface != null) {
                transactionInterface.clean();
            }
        }
        return nReturnCode;
    }

    @Override
    public void displayMessage(UserInterfaceData msg) {
        TEEReaderEngine.getInstance().getLogger().log(KernelConfig$1.decode(27, ""),
                KernelConfig$1.decode(1073, "") + msg.getMessageIdentifier().getUIRDMessage());
        // A SEE_PHONE message aborts the transaction. Any abort failure is logged with its cause
        // rather than thrown into the SDK.
        if (msg.getMessageIdentifier() == UserInterfaceData.UIRDMessageID.SEE_PHONE) {
            cancelled = true;
            try {
                transactionInterface.abortTransaction();
            } catch (Exception e) {
                TEEReaderEngine.getInstance().getLogger().log(KernelConfig$1.decode(7, ""),
                        KernelConfig$1.decode(133, ""), e.getCause());
            }
        } else if (msg.getStatus() == UserInterfaceData.UIRDStatus.CARD_READ_SUCCESSFULLY) {
            if (uiCallback != null) uiCallback.updateUI(23);
        } else {
            // One generator is kept and reused, so its native resources are taken once.
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            }
            // Every other message plays a 600 ms tone at volume 100 on the music stream.
            toneGenerator.startTone(ToneGenerator.TONE_SUP_CONGESTION, 600);
        }
    }
}

/*
 * Adapts the reader interface to the Fasstap SDK so that a contactless card payment runs on the
 * phone's own NFC. waitForCard or waitForContactlessCard builds a kernel configuration from
 * per-card-type CVM limits and the transaction parameters, then starts an SDK transaction whose
 * callbacks report card, UI and result events back through the inherited notify and dispatch
 * methods. When the SDK asks for online authorisation, the callback may collect a PIN, hands a
 * kernel result to the host on an executor, and blocks on a future held in pendingAuthFuture. One
 * of the send*OnlineHost* methods completes that future, or the payment timeout ends the wait.
 * Static fields carry the transaction parameters, KSN and PAN token between these calls.
 */
package my.com.elnefen.ssfasstapwrapper.attestation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ContactlessCVMLimitVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentSettingsVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderTransactionParamVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.IReader;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ByteProcessUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.EMVProcessor;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardNetwork;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderPaymentType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderWorkFlowState;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;
import my.com.elnefen.ssfasstapsdk.common.Utils;
import my.com.elnefen.ssfasstapsdk.transaction.KernelConfigurationParams;
import my.com.elnefen.ssfasstapsdk.transaction.Transaction;
import my.com.elnefen.ssfasstapsdk.transaction.TransactionType;
import my.com.elnefen.ssfasstapsdk.transaction.TransactionalParams;
import my.com.elnefen.ssfasstapsdk.transaction.TransactionalPinpadParams;
import my.com.elnefen.ssfasstapwrapper.FasstapSdkWrapper;

/**
 * Reader whose card work is done by the SDK. Features it does not offer throw
 * UnsupportedOperationException, and device queries such as battery level or serial number return
 * fixed values.
 */
public class FasstapContactlessReader extends IReader {
    /**
     * Null at the start of each waitForContactlessCard and set to 7020 by
     * sendFailedOnlineHostAuthentication. While set, it replaces whatever code mapErrorCode would
     * return.
     */
    private Integer errorCodeOverride;
    /**
     * Hex KSN from the most recent online authorisation callback, returned by getLastUpdatedKsn.
     * Because it is static, every instance shares it, and it stays null until a callback has run.
     */
    private static String lastKsn;
    /**
     * Hex value of tag D023 from the latest online authorisation callback.
     * sendOnlineHostAuthenticationCVMRequired decodes it again for the PIN pad, so that method
     * needs a callback to have run first.
     */
    private static String panToken;
    /**
     * Amount string of the running transaction, written just before startTransaction and read when
     * PIN pad amounts are formatted from SDK callback threads.
     */
    private volatile String amount;
    /**
     * Set by waitForCard, or built from the amount and configured currency when null. It is
     * cleared in the finally block of the online authorisation wait, so it lives for one
     * transaction.
     */
    private static ReaderTransactionParamVO transactionParams;

    /**
     * Weak so the reader does not keep an Activity alive. powerOff and
     * sendOnlineHostAuthenticationCVMRequired read it, so both depend on a prior
     * waitForContactlessCard.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * The future that the online authorisation callback blocks on. Every send* method takes it
     * with getAndSet(null), so only the first reply completes a given future, and later replies
     * find null and do nothing.
     */
    private final AtomicReference<CompletableFuture<Pair<Integer, byte[]>>> pendingAuthFuture =
            new AtomicReference<>(null);

    /**
     * Called with true or false from UI events 67/69 and 66/68 to show or hide the PIN pad through
     * the inherited forwardFlag.
     */
    private void setPinPadVisible(boolean visible) {
        forwardFlag(visible, this);
    }


    /**
     * Builds the terminal CVM limit map from the card-type flag to the amount at which a CVM is
     * needed. Key 0 holds the default limit, and entries are added in list order, so a later
     * duplicate card type overwrites an earlier one.
     */
    @Nullable
    private LinkedHashMap<Integer, Long> buildTerminalCvmLimits() {
        LinkedHashMap<Integer, Long> terminalCvm = new LinkedHashMap<>();
        // Default entry that the kernel keeps when no per-card-type setting applies.
        terminalCvm.put(0, (long) EMVProcessor.defaultCvmLimit);
        List<PaymentSettingsVO> paymentSettingsVOList = ReaderHandler.getLocalReaderApi().getPaymentSettingsVO();
        // With no payment settings at all, only the default entry is returned.
        if (paymentSettingsVOList == null || paymentSettingsVOList.size() <= 0) return terminalCvm;

        PaymentSettingsVO selectedPaymentSettingsVO = null;
        for (PaymentSettingsVO item : paymentSettingsVOList) {
            // Only the first settings entry whose reader type equals this reader's type is used.
            if (item.getReaderType() == this.getReaderType().getReaderTypeValue()) {
                selectedPaymentSettingsVO = item;
                break;
            }
        }
        if (selectedPaymentSettingsVO == null) return terminalCvm;

        List<ContactlessCVMLimitVO> contactlessCVMList = selectedPaymentSettingsVO.getContactlessCVMLimitList();
        if (contactlessCVMList == null || contactlessCVMList.size() <= 0) return terminalCvm;

        for (ContactlessCVMLimitVO item : contactlessCVMList) {
            long cvmRequiredRequired = EMVProcessor.defaultCvmLimit;
            // For these card types the configured limit is raised by one. For example, a Visa
            // limit of 25000 becomes key 2 with value 25001. Mastercard is not in this list, so
            // its limit is stored unchanged.
            if (item.getCardType() == CardType.CardTypeMccs.getId() ||
                    item.getCardType() == CardType.CardTypeVisa.getId() ||
                    item.getCardType() == CardType.CardTypeAmex.getId() ||
                    item.getCardType() == CardType.CardTypeJcb.getId() ||
                    item.getCardType() == CardType.CardTypeUnionPay.getId() ||
                    item.getCardType() == CardType.CardTypeVccs.getId() ||
                    item.getCardType() == CardType.CardTypeDiscover.getId() ||
                    item.getCardType() == CardType.CardTypeMada.getId()) {
                int limit = item.getContactlessCvmRequiredLimit();
                // A negative limit for these types leaves the default limit in place.
                if (limit >= 0) {
                    cvmRequiredRequired = Integer.valueOf(limit + 1).longValue();
                }
            } else {
                // Card types outside the list keep their raw limit, including a negative one.
                cvmRequiredRequired = item.getContactlessCvmRequiredLimit();
            }
            // A card type with no flag maps to key 0 and so replaces the default entry.
            terminalCvm.put(cardTypeToFlag(CardType.fromId(item.getCardType())), cvmRequiredRequired);
        }
        return terminalCvm;
    }

    /**
     * Configured user-input timeout in seconds, or 30 when it is zero or negative. It is used both
     * for the card wait and for the PIN pad.
     */
    @Nullable
    private int getPinTimeoutSeconds() {
        int timeout = ReaderHandler.getLocalReaderApi().getPaymentUserInputTimeout();
        return (timeout <= 0) ? 30 : timeout;
    }

    /**
     * Returns the first available locale whose currency-format currency has the transaction's ISO
     * code, which fixes grouping, decimal separator and symbol placement. Locale.ENGLISH is
     * returned when no locale matches.
     */
    private Locale resolveLocale() {
        String currencyLabel = getCurrencyLabel(true);
        for (Locale locale : NumberFormat.getAvailableLocales()) {
            NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
            if (Objects.equals(currencyLabel, Objects.requireNonNull(nf.getCurrency()).getCurrencyCode())) {
                return locale;
            }
        }
        return Locale.ENGLISH;
    }

    /**
     * Finds the currency whose ISO 4217 numeric code equals the transaction currency code parsed
     * as an integer, so "0458" and "458" both match 458. If several currencies match, the last one
     * wins. transactionParams must be set.
     */
    private Currency resolveCurrency() {
        String currencyCode = "";
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getNumericCode() == Integer.parseInt(transactionParams.getCurrencyCode())) {
                currencyCode = currency.getCurrencyCode();
            }
        }
        return Currency.getInstance(currencyCode);
    }

    /**
     * Each unsupported override calls this and then has throw null. That line is never reached and
     * only satisfies Java's rule that a non-void method must not complete normally.
     */
    private static void unsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * Translates SDK result codes into the codes the reader layer reports: 7020 becomes 7024,
     * 7053, 7055 and 7057 all become 7004, and any other code passes through. A non-null
     * errorCodeOverride takes precedence. For example, 7053 without an override gives 7004, which
     * onTransactionResult treats as a decline when data is present.
     */
    private int mapErrorCode(int sdkError) {
        int mapped;
        switch (sdkError) {
            case 7020:
                mapped = 7024;
                break;
            case 7055:
            case 7057:
            case 7053:
                mapped = 7004;
                break;
            case 7056:
                mapped = 7056;
                break;
            default:
                mapped = sdkError;
                break;
        }
        return (errorCodeOverride != null) ? errorCodeOverride : mapped;
    }

    /**
     * Gives each supported card type its own power of two from 1 to 256. Any other type gives 0,
     * which is also the key of the default CVM limit.
     */
    private int cardTypeToFlag(CardType cardType) {
        switch (cardType) {
            case CardTypeVisa:
                return 2;
            case CardTypeMccs:
                return 1;
            case CardTypeMaster:
                return 4;
            case CardTypeAmex:
                return 16;
            case CardTypeJcb:
                return 8;
            case CardTypeUnionPay:
                return 32;
            case CardTypeVccs:
                return 64;
            case CardTypeDiscover:
                return 128;
            case CardTypeMada:
                return 256;
            default:
                return 0;
        }
    }

    /**
     * The SDK transaction and PIN pad need an Activity. Any other Context, and null, makes this
     * throw IllegalArgumentException before any reader state changes.
     */
    private Activity requireActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        throw new IllegalArgumentException();
    }


    @Override
    public String getDeviceModel() {
        return "kob";
    }

    @Override
    public EnumSet<ReaderSupportFeatureType> getSupportedFeatures() {
        return EnumSet.of(ReaderSupportFeatureType.ReaderSupportFeatureTypeOnBoardKernel,
                ReaderSupportFeatureType.ReaderSupportFeatureTypeContactless
        );
    }

    /**
     * Always throws UnsupportedOperationException, as do isReaderOpen, getReaderId, powerOn,
     * encryptAPDU, executeAPDUCrypto and getLastUpdatedMagstripeKsn.
     */
    @Override
    public boolean configureReader(String label, String key, String value) {
        unsupported();
        throw null;
    }

    @Override
    public boolean isReaderOpen() {
        unsupported();
        throw null;
    }

    @Override
    public String getReaderId() {
        unsupported();
        throw null;
    }

    @Override
    public ReaderIOType getReaderIOType() {
        return ReaderIOType.ReaderIOTypeNFC;
    }

    @Override
    public boolean initReader(Context context) {
        // Delegates to the base class and needs no SDK setup of its own.
        return super.initReader(context);
    }

    @Override
    public String getSerialNumber() {
        return "0000000000";
    }

    /**
     * attachReader, detachReader, resetReader, handleReaderEnterBackground and prepareReadCard
     * have no effect for this reader.
     */
    @Override
    public void attachReader(boolean autoOn, IReader reader) {
    }

    @Override
    public void detachReader(IReader reader) {
    }

    @Override
    public boolean isReaderTriggerCardEvent() {
        return true;
    }

    @Override
    public boolean getReaderFlag() {
        return true;
    }

    @Override
    public void resetReader() {
    }

    /**
     * Needs transactionParams to hold a currency code, because the label is resolved from it. With
     * isISO true it returns the three-letter code, for example for a PIN pad. Otherwise it returns
     * the symbol in the default locale.
     */
    public String getCurrencyLabel(boolean isISO) {
        Currency currency = resolveCurrency();
        if (currency != null) {
            if (isISO) {
                return currency.getCurrencyCode();
            }
            return currency.getSymbol();
        }
        return ReaderHandler.getLocalReaderApi().getCurrency();
    }

    @Override
    public void handleReaderEnterBackground(Context context) {
    }

    @Override
    public void powerOff() {
        // Nothing is cancelled unless a card wait has recorded a context. The weakly held context
        // may already be null, which cancelWaitForCard ignores.
        if (contextRef != null) {
            cancelWaitForCard(contextRef.get());
        }
    }

    @Override
    public void powerOffAndCloseReader() {
        powerOff();
    }

    @Override
    public boolean powerOn() {
        unsupported();
        throw null;
    }

    @Override
    public void prepareReadCard() {
    }

    @Override
    public void processCancelPIN() {
        // Cancels a PIN entry through the wrapper singleton's getPog object rather than through
        // the SDK transaction.
        FasstapSdkWrapper.getInstance().getPog().cancelPin();
    }

    @Override
    public Boolean isProductionReader() {
        return true;
    }

    @Override
    public byte[] encryptAPDU(byte[] apduData) {
        unsupported();
        throw null;
    }

    @Override
    public byte[] executeAPDUCrypto(String command) {
        unsupported();
        throw null;
    }

    @Override
    public int getLatestBatteryLevel() {
        return 100;
    }

    @Override
    public int getLastUpdatedBatteryLevel() {
        return 100;
    }

    @Override
    public String getLastUpdatedKsn() {
        // Null until the first online authorisation callback, and afterwards the value from the
        // most recent one.
        return lastKsn;
    }

    @Override
    public String getLastUpdatedMagstripeKsn() {
        unsupported();
        throw null;
    }

    @Override
    public String getPayInterface() {
        return "01";
    }

    @Override
    public void sendEncryptedOnlineHostAuthenticationResponse(byte[] response) {
        // Completes the pending wait with status 0 and the host's bytes unchanged. Optional.map is
        // used only for its side effect, and with no pending future nothing happens.
        Optional.ofNullable(pendingAuthFuture.getAndSet(null))
                .map(future -> completeWithBytes(response, future));
    }

    @Override
    public void sendFailedOnlineHostAuthentication() {
        // The override must be set before the future is completed. The woken callback throws, and
        // the onTransactionResult that follows then maps the code to 7020 and skips dispatching
        // it, so the failure is not reported twice.
        this.errorCodeOverride = 7020;
        Optional.ofNullable(pendingAuthFuture.getAndSet(null))
                .map(future -> completeWithFailure(future));
    }

    @Override
    public void sendOnlineHostAuthenticationCVMRequired(ReaderHandler.ReaderHandlerPinVerificationEvent readerHandlerPinVerificationEvent) {
        ReaderHandler.getLocalReaderApi().getLogger().info("[onTransactionRequestOnlineAuthentication] PIN CVM panToken : " + panToken);
        // The spannable amount with ISO currency is only given when ISO currency display is on.
        // The plain formatted amount, with its currency symbol blanked, is always given.
        TransactionalPinpadParams params = TransactionalPinpadParams.Builder.create()
                .setSpannableFormattedAmount(ReaderHandler.getLocalReaderApi().useISOCurrency() ? SpannableString.valueOf(formatAmount(amount, true)) :null)
                .setFormattedAmount(formatAmount(amount, false))
                .setCurrency(ReaderHandler.getLocalReaderApi().getCurrency())
                .setCurrencyDisplayBack(ReaderHandler.getLocalReaderApi().isCurrencyDisplayBack())
                .setPanToken(HexUtil.decode(panToken))
                .setTimeout(getPinTimeoutSeconds())
                .setFallbackMode(ReaderHandler.getLocalReaderApi().isFallbackMode())
                .setDrawableBtnOKColor(Color.parseColor(ReaderHandler.getLocalReaderApi().getDrawableBtnOkColor()))
                .setPlaceholderCount(ReaderHandler.getLocalReaderApi().getPlaceHolderCount())
                .build();

        byte[] result = SSFasstapSDK.getInstance().getTransaction().enterPin(requireActivity(contextRef.get()), params);
        if (result != null && result.length > 0) {

            // Only the last 16 bytes are passed on as the encrypted PIN block. For example, a
            // 24-byte result yields bytes 8 to 23. A result of 1 to 16 bytes reports neither a
            // response nor a failure.
            if (result.length > 16) {
                byte[] encryptedPinBlock =
                        Arrays.copyOfRange(result,
                                result.length - 16,
                                result.length);
                readerHandlerPinVerificationEvent.pinVerificationDidReceivedResponse(
                        encryptedPinBlock,
                        false);
            }

        } else{
            // Empty or null PIN result: the failure is reported to the handler, and the pending
            // online wait is released as failed.
            readerHandlerPinVerificationEvent.pinVerificationDidFailedWithError(0);
            sendFailedOnlineHostAuthentication();
        }
    }

    @Override
    public void sendOnlineHostAuthenticationResponse(byte[] data54, byte[] data55, byte[] data56, byte[] data57) {
        // Each present field is written as a two-byte tag, a two-byte length and its value
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // A single zero byte always starts the buffer, before any field.
            stream.write(0);
            if (data54 != null) {

                stream.write(255);
                stream.write(138);
                // The length is written big-endian in two bytes, and write(int) keeps only the low
                // eight bits of each. For example, 300 becomes 0x01 0x2C. Lengths above 65535 lose
                // their high bits.
                stream.write(data54.length >> 8);
                stream.write(data54.length);
                stream.write(data54);
            }

            if (data55 != null) {

                stream.write(255);
                stream.write(137);
                stream.write(data55.length >> 8);
                stream.write(data55.length);
                stream.write(data55);
            }

            if (data56 != null) {

                stream.write(255);
                stream.write(145);
                stream.write(data56.length >> 8);
                stream.write(data56.length);
                stream.write(data56);
            }

            if (data57 != null) {

                // Unlike the other three fields, this field's tag begins with byte 0 instead of
                // 255.
                stream.write(0);
                stream.write(113);
                stream.write(data57.length >> 8);
                stream.write(data57.length);
                stream.write(data57);
            }
        } catch (IOException ignored) {
        }

        // If no online wait is pending, the packed reply is dropped.
        Optional.ofNullable(pendingAuthFuture.getAndSet(null))
                .map(future -> completeWithStream(stream, future));
    }

    @Override
    public void setReaderWorkFlowState(ReaderWorkFlowState state) {
        // Only logs the state, and only when debug logging is on. The reader keeps no workflow
        // state of its own.
        if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled()) {
            ReaderHandler.getLocalReaderApi().getLogger().debug("[setReaderWorkFlowState]: " + state.getValue());
        }
    }

    @Override
    public boolean waitForCard(Context context, ReaderTransactionParamVO paramVO) {
        // Stored statically before the wait starts, so the caller's country, currency, exponent
        // and transaction type reach the kernel configuration.
        transactionParams = paramVO;
        return waitForContactlessCard(context, paramVO.getAmount());
    }

    @Override
    public boolean waitForContactAndContactlessCard(Context context, String amount) {
        // Contact cards are not read. This starts the same contactless transaction.
        return waitForContactlessCard(context, amount);
    }

    @Override
    public boolean cancelWaitForCard(Context context) {
        // The context is not used. The result is whatever the SDK's cancelTransaction returns.
        return SSFasstapSDK
                .getInstance()
                .getTransaction()
                .cancelTransaction();
    }

    @Override
    public boolean cancelWaitForContactAndContactlessCard(Context context) {
        return cancelWaitForCard(context);
    }

    @Override
    public boolean cancelWaitForContactlessCard(Context context) {
        return cancelWaitForCard(context);
    }

    @Override
    public boolean waitForContactlessCard(Context context, String amount) {
        Activity activity = requireActivity(context);

        contextRef = new WeakReference<Context>(context);
        final Integer timeout = getPinTimeoutSeconds();

        LinkedHashMap<Integer, Long> typeVariation = buildTerminalCvmLimits();

        // Clears an override left by a previous transaction's host failure, so old failures do not
        // change new result codes.
        errorCodeOverride = null;
        KernelConfigurationParams kernelConfig = new KernelConfigurationParams();
        if (typeVariation != null) {
            kernelConfig.setTerminalCVMLimit(typeVariation);
        }

        // Without params from waitForCard, a minimal set holding the amount and the configured
        // currency code and exponent (which the PIN pad's amount needs) is created; country and
        // type are then left to the SDK defaults.
        if (transactionParams == null) {
            transactionParams = new ReaderTransactionParamVO();
            transactionParams.setAmount(amount);
            transactionParams.setCurrencyCode(ReaderHandler.getLocalReaderApi().getTransactionCurrencyCode());
            transactionParams.setCurrencyExponent(ReaderHandler.getLocalReaderApi().getTransactionCurrencyExp());
        }
        // Only non-null parameters are copied, so missing values keep the SDK's kernel defaults.
        if (transactionParams.getCountryCode() != null) {
            kernelConfig.setTerminalCountryCode(transactionParams.getCountryCode());
        }
        if (transactionParams.getCurrencyCode() != null) {
            kernelConfig.setTransactionCurrencyCode(transactionParams.getCurrencyCode());
        }
        if (transactionParams.getCurrencyExponent() != null) {
            kernelConfig.setTransactionCurrencyExponent(transactionParams.getCurrencyExponent());
        }
        if (transactionParams.getTransactionType() != null) {
            kernelConfig.setTransactionType(TransactionType.fromValue(transactionParams.getTransactionType()));
        }

        // The amount argument, not transactionParams.getAmount, goes to the SDK. Through
        // waitForCard the two are the same. amountOther may be null when the minimal parameter set
        // was built.
        TransactionalParams transactionalParams = TransactionalParams.Builder.create()
                .setAmount(amount)
                .setAmountOther(transactionParams.getAmountOther())
                .setWaitForUserInputTimeout(timeout)
                .setKernelConfig(kernelConfig)
                .setDebitOptIn(ReaderHandler.getLocalReaderApi().getIsDebitOptIn())
                .build();

        // Written before the transaction starts, because the PIN callbacks may run as soon as a
        // card is tapped.
        this.amount = amount;
        return SSFasstapSDK
                .getInstance()
                .getTransaction()
                .startTransaction(activity,
                        transactionalParams,
                        new Transaction.TransactionEvents() {
                            // Reports code 7059, used when a PIN would be needed but PIN payments
                            // are disabled.
                            private void reportDetectionFailure() {
                                dispatchPaymentEvent(String.valueOf(7059), ReaderPaymentType.ReaderPaymentTypeContactless);
                            }

                            // Passes the online request to the host side through completePayment.
                            // The host later answers through one of the send* methods.
                            private void deliverKernelResult(PaymentReaderKernelVO vo) {
                                completePayment(vo, ReaderPaymentType.ReaderPaymentTypeContactless);
                            }

                            @Override
                            public Map<String, byte[]> mapRawOnlineRequest(byte[] raw) {
                                Map<String, byte[]> tlvMap = new HashMap<>();
                                Utils.parseTLVStringMap(raw, tlvMap);
                                return tlvMap;
                            }

                            @Override
                            public void onCardEvent(int type) {
                                if (type != -1) {
                                    if (type == 0) {
                                        notifyStart();
                                        return;
                                    }
                                    if (type == 1) {
                                        dispatchPaymentEvent(String.valueOf(7056), ReaderPaymentType.ReaderPaymentTypeContactless);
                                        return;
                                    }
                                    if (type == 2) {
                                        handleCardAbort();
                                        return;
                                    }
                                    if (type != 3) {
                                        if (type != 4) {
                                            return;
                                        }
                                        dispatchPaymentEvent(String.valueOf(7060), ReaderPaymentType.ReaderPaymentTypeContactless);
                                        return;
                                    }
                                }
                                stopSession();
                            }

                            @Override
                            public byte[] onTransactionRequestOnlineAuthentication(byte[] ksnBytes, Map<String, byte[]> eventData) {
                                String cardHolderName;
                                String hostData = HexUtil.encodeToString(eventData.get("00E0"), false);
                                String encryptedPinBlock = HexUtil.encodeToString(eventData.get("0099"), false);
                                String terminalCapabilities = HexUtil.encodeToString(eventData.get("D01A"), false);
                                // Updated on every online request, so getLastUpdatedKsn reflects
                                // the latest card.
                                lastKsn = HexUtil.encodeToString(ksnBytes);
                                HexUtil.encodeToString(eventData.get("9F02"), false);
                                String cvmRequired = HexUtil.encodeToString(eventData.get("D01E"), false);
                                panToken = HexUtil.encodeToString(eventData.get("D023"), false);
                                Object obj = eventData.get("DF25");
                                // The card type is only updated when tag DF25 is present. An
                                // unknown network maps to a null card type.
                                if (obj != null) {
                                    String networkId = HexUtil.encodeToString(eventData.get("DF25"), false);
                                    if (networkId == null) {
                                        networkId = "";
                                    }
                                    ReaderHandler.getLocalReaderApi().setCardType(toCardType(CardNetwork.get(networkId)));
                                }

                                // With PIN payments disabled, any CVM value other than "00" or
                                // "04" reports 7059 on the executor and aborts the SDK callback by
                                // throwing.
                                if (ReaderHandler.getLocalReaderApi().getIsPinPaymentDisabled() && !cvmRequired.equals("00") && !cvmRequired.equals("04")) {
                                    ReaderHandler.getLocalReaderApi().executors().submit(() -> reportDetectionFailure());
                                    throw new IllegalStateException();
                                }

                                // CVM "02" asks for online PIN. The PIN pad result replaces the
                                // block read from tag 0099.
                                if (cvmRequired.equals("02")) {
                                    ReaderHandler.getLocalReaderApi().getLogger().info("[onTransactionRequestOnlineAuthentication] PIN CVM panToken : " + panToken);
                                    TransactionalPinpadParams params = TransactionalPinpadParams.Builder.create()
                                            .setSpannableFormattedAmount(ReaderHandler.getLocalReaderApi().useISOCurrency() ? SpannableString.valueOf(formatAmount(amount, true)) : null)
                                            .setFormattedAmount(formatAmount(amount, false))
                                            .setCurrency(ReaderHandler.getLocalReaderApi().getCurrency())
                                            .setCurrencyDisplayBack(ReaderHandler.getLocalReaderApi().isCurrencyDisplayBack())
                                            .setPanToken(HexUtil.decode(panToken))
                                            .setTimeout(getPinTimeoutSeconds())
                                            .setFallbackMode(ReaderHandler.getLocalReaderApi().isFallbackMode())
                                            .setDrawableBtnOKColor(Color.parseColor(ReaderHandler.getLocalReaderApi().getDrawableBtnOkColor()))
                                            .setPlaceholderCount(ReaderHandler.getLocalReaderApi().getPlaceHolderCount())
                                            .build();

                                    byte[] result = SSFasstapSDK.getInstance().getTransaction().enterPin(activity, params);
                                    // Returning null without delivering a kernel result leaves no
                                    // pending future for a host reply.
                                    if (result == null || result.length <= 0) {
                                        return null;
                                    }
                                    encryptedPinBlock = HexUtil.encodeToString(result);
                                    ReaderHandler.getLocalReaderApi().getLogger().info("[onTransactionRequestOnlineAuthentication] Encrypted PIN Block with KSN received");
                                    // Keeps the last 32 hex characters, which are 16 bytes, the
                                    // same amount kept in sendOnlineHostAuthenticationCVMRequired.
                                    // A 24-byte result gives 48 characters and is cut from index
                                    // 16.
                                    if (encryptedPinBlock.length() > 32) {
                                        encryptedPinBlock = encryptedPinBlock.substring(encryptedPinBlock.length() - 32);
                                    }
                                }
                                ReaderHandler.getLocalReaderApi().getLogger().info("[onTransactionRequestOnlineAuthentication] sendOnlineAuthentication: " + lastKsn + " \n" + hostData);
                                // Only in simulate mode is the card info filled from the
                                // cardholder name, PAN and application label tags. A missing tag
                                // gives an empty string.
                                if (ReaderHandler.getLocalReaderApi().getIsSimulate()) {
                                    byte[] cardHolderNameBytes = eventData.get("5F20");

                                    byte[] primaryAcctNoBytes = eventData.get("005A");

                                    byte[] applicationLabelBytes = eventData.get("0050");

                                    cardHolderName = cardHolderNameBytes != null ? new String(cardHolderNameBytes) : "";
                                    String primaryAcctNo = primaryAcctNoBytes != null ? HexUtil.encodeToString(primaryAcctNoBytes) : "";
                                    String applicationLabel = applicationLabelBytes != null ? new String(applicationLabelBytes) : "";

                                    CreditCardInfoVO creditCardInfoVO = getCreditCardInfo();
                                    if (creditCardInfoVO != null) {
                                        creditCardInfoVO.setCardHolderName(cardHolderName);
                                        if (primaryAcctNo != null) {
                                            creditCardInfoVO.setPrimaryAcctNo(primaryAcctNo);
                                        }
                                        creditCardInfoVO.setApplicationLabel(applicationLabel);
                                    }
                                }
                                PaymentReaderKernelVO vo = new PaymentReaderKernelVO();
                                vo.setTrxOnlineHostData(hostData);
                                // An empty or missing PIN block is left unset on the result.
                                if (encryptedPinBlock != null && encryptedPinBlock.length() != 0) {
                                    vo.setEncryptedPinBlock(encryptedPinBlock);
                                }
                                // Tag D01A's hex text is parsed as a decimal integer, so it must
                                // contain only digits.
                                vo.setOnBoardKernelCvmType(Integer.parseInt(terminalCapabilities));
                                vo.setContactlessCVMType(cvmRequired);
                                CompletableFuture<Pair<Integer, byte[]>> future = new CompletableFuture<>();
                                // The new future is installed before anything is handed to the
                                // host. A previous wait that is still running is cancelled so that
                                // only one wait is live.
                                CompletableFuture<Pair<Integer, byte[]>> prev = pendingAuthFuture.getAndSet(future);
                                if (prev != null && !prev.isDone()) {
                                    prev.cancel(true);
                                }
                                // Saved so that the finally block clears the params only if no
                                // newer waitForCard has replaced them meanwhile.
                                final ReaderTransactionParamVO paramsOfThisWait = transactionParams;
                                // Delivery runs on the executor, not inline, because the host's
                                // reply has to complete the future while this thread waits. Doing
                                // it after the future is set ensures a fast reply finds it.
                                ReaderHandler.getLocalReaderApi().executors().submit(() -> deliverKernelResult(vo));
                                try {
                                    // Waits up to the configured payment timeout in seconds.
                                    // Status 0 returns the host bytes to the SDK, and any other
                                    // status throws IllegalArgumentException.
                                    Pair<Integer, byte[]> outcome = future.get(
                                            ReaderHandler.getLocalReaderApi().getPaymentTimeout(),
                                            TimeUnit.SECONDS
                                    );
                                    pendingAuthFuture.set(null);
                                    if (outcome.first != 0) {
                                        throw new IllegalArgumentException();
                                    }
                                    return (byte[]) outcome.second;
                                } catch (InterruptedException | ExecutionException | TimeoutException ex) {
                                    // Timeout, interruption or failure clears the slot, so a late
                                    // host reply finds no future, and the SDK callback fails with
                                    // IllegalStateException.
                                    pendingAuthFuture.set(null);
                                    throw new IllegalStateException(ex);
                                } finally {
                                    // Clearing the static params once the wait ends makes the next
                                    // waitForContactlessCard rebuild them from its own amount
                                    // unless waitForCard supplies new ones.
                                    if (transactionParams == paramsOfThisWait) {
                                        transactionParams = null;
                                    }
                                }
                            }

                            @Override
                            public void onTransactionResult(int code, byte[] data) {
                                if (code == 0) {
                                    if (data == null || data.length <= 0) {
                                        return;
                                    }
                                    notifyReaderData(buildApprovedKernelVO(data));
                                    return;
                                }
                                if (code == 16) {
                                    notifyReaderReady();
                                    return;
                                }
                                int mapped = mapErrorCode(code);
                                if (errorCodeOverride != null) {
                                    mapped = errorCodeOverride;
                                }
                                // A mapped 7004 with data is reported as a declined kernel result
                                // rather than as an error code. For example, SDK code 7055 with
                                // data reaches this branch.
                                if (data != null && mapped == 7004) {
                                    notifyReaderData(buildDeclinedKernelVO(data));
                                } else {
                                    // When the override is set, mapped is 7020 and nothing is
                                    // dispatched, because the host failure was already handled.
                                    if (errorCodeOverride == null || mapped != 7020) {
                                        dispatchPaymentEvent(String.valueOf(mapped), ReaderPaymentType.ReaderPaymentTypeContactless);
                                    }
                                }
                            }

                            @Override
                            public void onTransactionUIEvent(int evt) {
                                if (evt != 23) {
                                    if (evt != 65) {
                                        if (evt == 66 || evt == 68) {
                                            setPinPadVisible(false);
                                            return;
                                        }
                                        if (evt != 67 && evt != 69) {
                                            return;
                                        }
                                        setPinPadVisible(true);
                                        return;
                                    }
                                    notifyResult(new PinVerificationVO(), ReaderPaymentType.ReaderPaymentTypeContactless);
                                    return;
                                }
                                handleCardEvent();
                            }

                        });
    }

    /**
     * Treats the amount as minor units: commas are removed and the value is divided by 10 to the
     * currency exponent. For example, "12,345" with exponent 2 gives 123.45, written in the
     * resolved locale's style. Null or empty counts as "0". transactionParams must hold the
     * exponent.
     */
    private String formatAmount(String amount, boolean withCurrencyCode) {
        if (amount == null || amount.length() <= 0) {
            amount = "0";
        }
        if (amount.contains(",")) {
            amount = amount.replace(",", "");
        }
        Locale locale = resolveLocale();
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
        // With the currency code, the resolved currency's own symbol is shown. Otherwise the
        // symbol is set to an empty string, leaving only the number.
        if (withCurrencyCode) {
            Currency currency = resolveCurrency();
            numberFormat.setCurrency(currency);
            // Exponent 0 shows whole units with no fraction digits. For example, "500" stays 500.
            if (Integer.parseInt(transactionParams.getCurrencyExponent()) == 0) {
                numberFormat.setMinimumFractionDigits(0);
                numberFormat.setMaximumFractionDigits(0);
                return numberFormat.format(Double.parseDouble(amount));
            }
            else {
                int currencyPower = Integer.parseInt(transactionParams.getCurrencyExponent());
                numberFormat.setMinimumFractionDigits(currencyPower);
                numberFormat.setMaximumFractionDigits(currencyPower);
                return numberFormat.format(Double.parseDouble(amount) / Math.pow(10,currencyPower));
            }
        } else {
            DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
            DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
            decimalFormatSymbols.setCurrencySymbol("");
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            if (Integer.parseInt(transactionParams.getCurrencyExponent()) == 0) {
                numberFormat.setMinimumFractionDigits(0);
                numberFormat.setMaximumFractionDigits(0);
                return numberFormat.format(Double.parseDouble(amount));
            }
            else {
                int currencyPower = Integer.parseInt(transactionParams.getCurrencyExponent());
                numberFormat.setMinimumFractionDigits(currencyPower);
                numberFormat.setMaximumFractionDigits(currencyPower);
                return numberFormat.format(Double.parseDouble(amount) / Math.pow(10, currencyPower));
            }
        }
    }

    /**
     * Approved result carrying the values of tags D01E and 009B when ByteProcessUtil finds them.
     */
    private PaymentReaderKernelVO buildApprovedKernelVO(@NonNull byte[] data) {
        PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setTrxOnlineApproved(true);
        if (data != null) {
            String cVMType = ByteProcessUtil.findTlvValue(data, "D01E");
            if (cVMType != null) {
                paymentReaderKernelVO.setContactlessCVMType(cVMType);
            }
            String tSI = ByteProcessUtil.findTlvValue(data, "009B");
            if (tSI != null) {
                paymentReaderKernelVO.setTsi(tSI);
            }
        }
        return paymentReaderKernelVO;
    }

    /**
     * Maps the network reported in tag DF25 to a card type. Networks not listed here give null,
     * which is then passed to setCardType.
     */
    private CardType toCardType(CardNetwork network) {
        switch (network) {
            case VISA_INT_1:
                return CardType.CardTypeVisa;
            case MASTERCARD:
                return CardType.CardTypeMaster;
            case JCB:
                return CardType.CardTypeJcb;
            case MCCS:
                return CardType.CardTypeMccs;
            case CUP:
                return CardType.CardTypeUnionPay;
            case AMEX:
                return CardType.CardTypeAmex;
            case DISCOVER:
                return CardType.CardTypeDiscover;
            case MADA:
                return CardType.CardTypeMada;
            case EFTPOS:
                return CardType.CardTypeEftpos;
            default:
                return null;
        }
    }

    /**
     * Same as the approved builder, but with the approved flag false. It is used for mapped code
     * 7004.
     */
    private PaymentReaderKernelVO buildDeclinedKernelVO(@NonNull byte[] data) {
        PaymentReaderKernelVO paymentReaderKernelVO = new PaymentReaderKernelVO();
        paymentReaderKernelVO.setTrxOnlineApproved(false);
        if (data != null) {
            String cVMType = ByteProcessUtil.findTlvValue(data, "D01E");
            if (cVMType != null) {
                paymentReaderKernelVO.setContactlessCVMType(cVMType);
            }
            String tSI = ByteProcessUtil.findTlvValue(data, "009B");
            if (tSI != null) {
                paymentReaderKernelVO.setTsi(tSI);
            }
        }
        return paymentReaderKernelVO;
    }

    /**
     * The three completers return null only so they can be used in Optional.map. Status 0 means a
     * reply with bytes, and 1 means failure with null bytes.
     */
    private static Object completeWithStream(ByteArrayOutputStream stream,
                                             CompletableFuture<Pair<Integer, byte[]>> future) {
        future.complete(Pair.create(0, stream.toByteArray()));
        return null;
    }

    private static Object completeWithFailure(CompletableFuture<Pair<Integer, byte[]>> future) {
        future.complete(Pair.create(1, null));
        return null;
    }

    private static Object completeWithBytes(byte[] payload,
                                            CompletableFuture<Pair<Integer, byte[]>> future) {
        future.complete(Pair.create(0, payload));
        return null;
    }

    /**
     * These kernel hooks have empty bodies. Card processing for this reader runs through
     * startTransaction and its callbacks instead.
     */
    @Override
    public void btStartReaderKernelEMVProcess(PaymentReaderKernelVO readerKernelVO) {
    }

    @Override
    public void emvReaderKernelPerformCardAuthentication(ReaderPaymentType paymentType) {
    }

    @Override
    public void emvReaderKernelProcessApproved() {
    }

    @Override
    public void emvReaderKernelProcessDeclined() {
    }

}

package com.talrolio.mpos.sdk;

import static com.talrolio.mpos.sdk.SoftwareCard.ascii;
import static com.talrolio.mpos.sdk.SoftwareCard.tlv;
import static org.junit.Assert.assertEquals;

import com.talrolio.mpos.sdk.card.CardCommands;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.EntryPointConfigurationData;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.padding.TlvLengthAdjuster;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.preparation.KernelFlowAction;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent;
import com.talrolio.mpos.sdk.transaction.processing.record.TlvRequest;
import com.talrolio.mpos.sdk.config.MPosConfiguration;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicators;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The kernel's FCI preparation, deferred authorisation and PDOL data parts. */
public class KernelPartsTest {
    static final String AID = TransactionTest.AID;

    /** A purchase combination (AID, kernel 06, TTQ 20000000: EMV mode) with deferred authorisation [deferred]. */
    static MPosConfiguration configuration(boolean deferred) {
        return configuration(deferred, "20000000");
    }

    /** A purchase combination with the terminal transaction qualifiers [ttq] and deferred authorisation [deferred]. */
    static MPosConfiguration configuration(boolean deferred, String ttq) {
        return TransactionTest.configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY, new CombinationConfiguration(AID, "06",
                new EntryPointConfigurationData(null, null, null, null, null, null, null,
                        new TerminalTransactionQualifiers(ttq), null),
                deferred, false, false, false, null));
    }

    /** A purchase combination with the reader's contactless transaction, floor and CVM required limits (USD). */
    static MPosConfiguration limits(String transactionLimit, String floorLimit, String cvmLimit) {
        Currency usd = Currency.getInstance("USD");
        return TransactionTest.configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY, new CombinationConfiguration(AID, "06",
                new EntryPointConfigurationData(null, null, null, new Amount(new BigDecimal(transactionLimit), usd),
                        new Amount(new BigDecimal(floorLimit), usd), new Amount(new BigDecimal(cvmLimit), usd), null,
                        new TerminalTransactionQualifiers("20000000"), null),
                false, false, false, false, null));
    }

    @Test
    public void preProcessingComparesTheAmountWithTheReaderLimits() {
        // 12.34 under the transaction limit 20.00, above the floor limit 10.00, at the CVM required
        // limit 12.34 (EMV Book B 3.1.1: floor limit exceeded when above, CVM limit when equal or above).
        FlowEngine engine = new FlowEngine(limits("20.00", "10.00", "12.34"), TransactionTest.fciCard(tlv("9F38", "9F6604")));
        engine.run(purchase());
        PreProcessingIndicators indicators = engine.getTransaction().getFlowData().getProcessingOutcome()
                .getCombinations().get(0).getSecond();
        assertEquals(Arrays.asList(false, true, true), Arrays.asList(indicators.getContactlessApplicationNotAllowedFlag(),
                indicators.getReaderContactlessFloorLimitExceeded(), indicators.getReaderCvmRequiredLimitExceeded()));

        // At the transaction limit (12.34): no combination is left, try another interface before the PPSE.
        SoftwareCard card = TransactionTest.fciCard(tlv("9F38", "9F6604"));
        assertEquals(ResultCodes.TRY_ANOTHER_INTERFACE, new FlowEngine(limits("12.34", "10.00", "20.00"), card).run(purchase()));
        assertEquals(0, card.received.size());
    }

    static TransactionData purchase() {
        return new TransactionData(TransactionType.PURCHASE, new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")));
    }

    @Test
    public void fciPreparationAsksForAnOnlineCryptogramWhenTheApplicationDefersAuthorisation() {
        // PDOL: TTQ (9F66, 4 bytes). Deferred authorisation supported: TTQ byte 2 bit 8 (online
        // cryptogram required) is set, 20000000 -> 20800000; GPO = 80A80000 06 83 04 <TTQ> 00.
        SoftwareCard card = TransactionTest.fciCard(tlv("50", ascii("CARD")) + tlv("9F38", "9F6604"));
        new FlowEngine(configuration(true), card).run(purchase());
        assertEquals("80A800000683042080000000", card.received.get(2));

        card = TransactionTest.fciCard(tlv("50", ascii("CARD")) + tlv("9F38", "9F6604"));
        new FlowEngine(configuration(false), card).run(purchase());
        assertEquals("80A800000683042000000000", card.received.get(2));

        // An FCI without a PDOL: the kernel stops before GET PROCESSING OPTIONS.
        card = TransactionTest.fciCard(tlv("50", ascii("CARD")));
        assertEquals(ResultCodes.FAILED, new FlowEngine(configuration(true), card).run(purchase()));
        assertEquals(2, card.received.size());
    }

    /**
     * Runs a purchase (14 Dec 2026; TTQ 22800000: online cryptogram required, no CVM) against a card
     * that asks for online authorisation (ARQC, CPR 0000).
     */
    private int deferredAuthorization(boolean enabledForTheTransaction, boolean supportedByTheApplication) {
        TransactionData data = new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")), null,
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 12, 0).getTime());
        data.deferredAuthorizationEnabled = enabledForTheTransaction;
        return new FlowEngine(configuration(supportedByTheApplication, "22800000"), TransactionTest.card("80", "0000")).run(data);
    }

    @Test
    public void deferredAuthorisationGoesOnOnlyWhenTheTransactionOrTheApplicationAllowsIt() {
        // Allowed: the transaction ends now (DEFAULT), the ARQC kept for the later authorisation.
        assertEquals(ResultCodes.DEFAULT, deferredAuthorization(true, false));
        assertEquals(ResultCodes.DEFAULT, deferredAuthorization(false, true));
        // Neither: the transaction is authorised online now.
        assertEquals(ResultCodes.ONLINE_REQUEST, deferredAuthorization(false, false));
    }

    private TransactionNode.Transaction transaction;

    /** Runs [step] on the card data [cardData] (tag, hex) with the data object list requests [requests] (tag, length, status). */
    private int runRequests(TransactionStep step, String[][] cardData, Object[][] requests) {
        TransactionData data = purchase();
        transaction = new TransactionNode.Transaction(configuration(false).getReaderConfiguration(), data, new CardCommands());
        for (String[] tlv : cardData) {
            transaction.getProcessingData().addTlvs(Collections.singletonList(new Tlv(tlv[0], tlv[1])));
        }
        for (Object[] request : requests) {
            transaction.getProcessingData().processingEvent().getRecords().add(new ProcessingEvent.Record((String) request[0],
                    null, new TlvRequest((String) request[0], (Integer) request[1], (Integer) request[2], false)));
        }
        new TransactionNode<>(data, Collections.singletonList(step), null, transaction).advance();
        return transaction.getResultCode();
    }

    private String value(String tag) {
        byte[] data = transaction.getProcessingData().processingEvent().find(tag).getData();
        return data == null ? null : ByteArrayExtensionsKt.toHexString(data);
    }

    @Test
    public void pdolRecordsAreFilledFromTheCardDataAndTheUnpredictableNumber() {
        // Offline balance (9F5F, n12: 6 bytes) from the card data, unpredictable number (9F37, status 4).
        assertEquals(ResultCodes.DEFAULT, runRequests(new KernelFlowAction(), new String[][]{{"9F5F", "000000012345"}},
                new Object[][]{{"9F5F", 6, 0}, {"9F37", 4, 4}}));
        assertEquals("000000012345", value("9F5F"));
        assertEquals(ByteArrayExtensionsKt.toHexString(transaction.getProcessingData().getUnpredictableNumber()), value("9F37"));

        // The offline balance asked for in 5 bytes (the kernel accepts 6 only): the kernel stops.
        assertEquals(ResultCodes.FAILED, runRequests(new KernelFlowAction(), new String[][]{{"9F5F", "000000012345"}},
                new Object[][]{{"9F5F", 5, 0}, {"9F37", 4, 4}}));
        // The card did not give the offline balance.
        assertEquals(ResultCodes.FAILED, runRequests(new KernelFlowAction(), new String[][]{},
                new Object[][]{{"9F5F", 6, 0}, {"9F37", 4, 4}}));
    }

    @Test
    public void dolValuesAreResizedByTheirFormat() {
        // EMV Book 3 5.4: numeric (n) values are padded with leading zeros or lose their leftmost
        // bytes; other formats (an) are padded with trailing zeros or lose their rightmost bytes; a
        // data object the terminal does not have is sent as zeros.
        runRequests(new TlvLengthAdjuster(), new String[][]{{"9F5F", "000000012345"}, {"9A", "261214"}, {"5F2D", "656E6672"}},
                new Object[][]{{"9F5F", 8, 0}, {"9A", 2, 0}, {"5F2D", 6, 0}, {"9F4E", 3, 0}});
        assertEquals("0000000000012345", value("9F5F"));
        assertEquals("1214", value("9A"));
        assertEquals("656E66720000", value("5F2D"));
        assertEquals("000000", value("9F4E"));

        runRequests(new TlvLengthAdjuster(), new String[][]{{"5F2D", "656E6672"}}, new Object[][]{{"5F2D", 2, 0}});
        assertEquals("656E", value("5F2D"));
    }
}

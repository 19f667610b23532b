package com.talrolio.mpos.sdk;

import static com.talrolio.mpos.sdk.SoftwareCard.ascii;
import static com.talrolio.mpos.sdk.SoftwareCard.tlv;
import static org.junit.Assert.assertEquals;

import com.talrolio.mpos.sdk.card.CardCommands;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.EntryPointConfigurationData;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalCapabilitiesQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;
import com.talrolio.mpos.sdk.cardreader.config.TransactionTypeConfiguration;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.deferredauthorization.DeferredAuthorizationStep;
import com.talrolio.mpos.sdk.config.MPosConfiguration;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;

import org.junit.Test;

/** The kernel's FCI preparation, deferred authorisation and PDOL data parts. */
public class KernelPartsTest {
    static final String AID = TransactionTest.AID;

    /** A purchase combination (AID, kernel 06, TTQ 20000000: EMV mode) with deferred authorisation [deferred]. */
    static MPosConfiguration configuration(boolean deferred) {
        CombinationConfiguration combination = new CombinationConfiguration(AID, "06",
                new EntryPointConfigurationData(null, null, null, null, null, null, null,
                        new TerminalTransactionQualifiers("20000000"), null),
                deferred, false, false, false, null);
        TerminalConfiguration terminal = new TerminalConfiguration("0840",
                new TerminalCapabilitiesQualifiers("E0F8C8"), TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY, "TERM0001",
                "0001", Collections.emptyList(), null, null, null, null);
        return new MPosConfiguration(new ReaderConfiguration(terminal, Collections.singletonList(
                new TransactionTypeConfiguration(TransactionType.PURCHASE, Collections.singletonList(combination))), Collections.emptyMap()));
    }

    static TransactionData purchase() {
        return new TransactionData(TransactionType.PURCHASE, new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")));
    }

    /** A card whose FCI proprietary template holds [template] (hex TLVs); it refuses GET PROCESSING OPTIONS. */
    static SoftwareCard card(String template) {
        String ppse = tlv("6F", tlv("84", ascii("2PAY.SYS.DDF01")), tlv("A5", tlv("BF0C",
                tlv("61", tlv("4F", AID), tlv("87", "01"), tlv("9F2A", "06"))))) + "9000";
        return new SoftwareCard()
                .answer("00A404000E", ppse)
                .answer("00A4040007", tlv("6F", tlv("84", AID), tlv("A5", template)) + "9000");
    }

    @Test
    public void fciPreparationAsksForAnOnlineCryptogramWhenTheApplicationDefersAuthorisation() {
        // PDOL: TTQ (9F66, 4 bytes). Deferred authorisation supported: TTQ byte 2 bit 8 (online
        // cryptogram required) is set, 20000000 -> 20800000; GPO = 80A80000 06 83 04 <TTQ> 00.
        SoftwareCard card = card(tlv("50", ascii("CARD")) + tlv("9F38", "9F6604"));
        new FlowEngine(configuration(true), card).run(purchase());
        assertEquals("80A800000683042080000000", card.received.get(2));

        card = card(tlv("50", ascii("CARD")) + tlv("9F38", "9F6604"));
        new FlowEngine(configuration(false), card).run(purchase());
        assertEquals("80A800000683042000000000", card.received.get(2));

        // An FCI without a PDOL: the kernel stops before GET PROCESSING OPTIONS.
        card = card(tlv("50", ascii("CARD")));
        assertEquals(ResultCodes.FAILED, new FlowEngine(configuration(true), card).run(purchase()));
        assertEquals(2, card.received.size());
    }

    private int deferredAuthorization(boolean enabledForTheTransaction, boolean supportedByTheApplication) {
        TransactionData data = purchase();
        data.deferredAuthorizationEnabled = enabledForTheTransaction;
        MPosConfiguration configuration = configuration(supportedByTheApplication);
        TransactionNode.Transaction transaction = new TransactionNode.Transaction(
                configuration.getReaderConfiguration(), data, new CardCommands());
        transaction.getProcessingData().selection.candidate = new Candidate(null,
                configuration.getReaderConfiguration().getTransactionTypeConfigurations().get(0)
                        .getCombinationConfigurations().get(0));
        new TransactionNode<>(data, Collections.singletonList(new DeferredAuthorizationStep()), null, transaction)
                .advance();
        return transaction.getResultCode();
    }

    @Test
    public void deferredAuthorisationGoesOnOnlyWhenTheTransactionOrTheApplicationAllowsIt() {
        // Allowed: the flow goes on (here to its end, DEFAULT).
        assertEquals(ResultCodes.DEFAULT, deferredAuthorization(true, false));
        assertEquals(ResultCodes.DEFAULT, deferredAuthorization(false, true));
        // Neither: the transaction is authorised online now.
        assertEquals(ResultCodes.ONLINE_REQUEST, deferredAuthorization(false, false));
    }
}

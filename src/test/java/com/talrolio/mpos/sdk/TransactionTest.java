package com.talrolio.mpos.sdk;

import static com.talrolio.mpos.sdk.SoftwareCard.ascii;
import static com.talrolio.mpos.sdk.SoftwareCard.tlv;
import static org.junit.Assert.assertEquals;

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalCapabilitiesQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;
import com.talrolio.mpos.sdk.cardreader.config.TransactionTypeConfiguration;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps.ResetProcessingStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps.readrecord.ReadRecordDispatchStep;
import com.talrolio.mpos.sdk.config.MPosConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.GregorianCalendar;

import org.junit.Test;

public class TransactionTest {
    static final String AID = "A0000001523010";

    static MPosConfiguration configuration(TerminalType terminalType) {
        CombinationConfiguration combination = new CombinationConfiguration(AID, "06", null,
                false, false, false, false, null);
        TerminalConfiguration terminal = new TerminalConfiguration("0840",
                new TerminalCapabilitiesQualifiers("E0F8C8"), terminalType, "TERM0001", "0001",
                Collections.emptyList(), null, null, null, null);
        return new MPosConfiguration(new ReaderConfiguration(terminal,
                Collections.singletonList(new TransactionTypeConfiguration(TransactionType.PURCHASE,
                        Collections.singletonList(combination))), Collections.emptyMap()));
    }

    static SoftwareCard card() {
        String ppse = tlv("6F", tlv("84", ascii("2PAY.SYS.DDF01")), tlv("A5", tlv("BF0C",
                tlv("61", tlv("4F", AID), tlv("50", ascii("CARD")), tlv("87", "01"), tlv("9F2A", "06"))))) + "9000";
        String adf = tlv("6F", tlv("84", AID), tlv("A5", tlv("50", ascii("CARD")),
                tlv("9F38", "9F02069F1A025F2A029C019A039F3704"))) + "9000";
        return new SoftwareCard()
                .answer("00A404000E" + ascii("2PAY.SYS.DDF01"), ppse)
                .answer("00A4040007" + AID, adf);
    }

    @Test
    public void selectsTheCardApplicationFromThePpse() {
        SoftwareCard card = card();
        FlowEngine engine = new FlowEngine(configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY), card);

        int result = engine.run(new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD"))));

        assertEquals(ResultCodes.DEFAULT, result);
        assertEquals("00A404000E325041592E5359532E444446303100", card.received.get(0));
        assertEquals("00A4040007A000000152301000", card.received.get(1));
        assertEquals(AID, ByteArrayExtensionsKt.toHexString(
                engine.getTransaction().getFlowData().getSelectedResponse().fciTemplate.getDfName().getContent()));
    }

    @Test
    public void getProcessingOptionsSendsThePdolData() {
        SoftwareCard card = card().answer("80A80000",
                tlv("77", tlv("82", "1980"), tlv("94", "08010100"), tlv("9F27", "80")) + "9000");
        FlowEngine engine = new FlowEngine(configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY), card);
        TransactionData data = new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")), null,
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 12, 0).getTime());
        engine.run(data);
        TransactionNode.Transaction transaction = engine.getTransaction();
        transaction.setResultCode(null); // the selection is done; the GPO steps go on from here
        new TransactionNode<>(data, Arrays.asList(new ResetProcessingStep(), new ReadRecordDispatchStep()),
                null, transaction).advance();

        // PDOL 9F02 06, 9F1A 02, 5F2A 02, 9C 01, 9A 03, 9F37 04: amount 12.34, country and currency
        // 840, purchase, 14 Dec 2026, then the 4-byte unpredictable number; 83 template, Le 00.
        String gpo = card.received.get(2);
        assertEquals("80A800001483120000000012340840084000261214", gpo.substring(0, 42));
        assertEquals(ByteArrayExtensionsKt.toHexString(transaction.getProcessingData().getUnpredictableNumber()) + "00",
                gpo.substring(42));
        ApduResponse2 response = transaction.getProcessingData().cardResponse;
        assertEquals(Arrays.asList(new Tlv("82", "1980"), new Tlv("94", "08010100"), new Tlv("9F27", "80")),
                response.getParsedData().tlvs);
    }
}

/*
 * Builds PPSE answers with the card's helpers and runs whole purchases through FlowEngine to see
 * which ADF SELECT commands the entry point sends, and in what order. The card answers only the
 * PPSE SELECT, so every ADF SELECT gets 6A82, each candidate fails in turn and the run ends
 * NOT_FOUND, leaving the full selection order in the recorded commands. The BER-TLV test instead
 * calls the parsing extensions directly on one byte array.
 */
package com.talrolio.mpos.sdk;

import static com.talrolio.mpos.sdk.SoftwareCard.ascii;
import static com.talrolio.mpos.sdk.SoftwareCard.tlv;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;
import com.talrolio.mpos.sdk.cardreader.config.TransactionTypeConfiguration;
import com.talrolio.mpos.sdk.config.MPosConfiguration;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import org.junit.Test;

/** BER-TLV parsing and the entry point's rules for building and ordering the candidate list. */
public class SelectionRulesTest {
    /**
     * Lc 0E is the 14 bytes of the directory name; the card matches by prefix, so the trailing Le
     * 00 need not be given.
     */
    private static final String PPSE_SELECT = "00A404000E" + ascii("2PAY.SYS.DDF01");

    private static String ppse(String... entries) {
        // FCI 6F holds the DF name (84) and A5 with the directory entries in BF0C; the status word
        // 9000 is appended after the template.
        return tlv("6F", tlv("84", ascii("2PAY.SYS.DDF01")), tlv("A5", tlv("BF0C", entries))) + "9000";
    }

    /** Runs a purchase with one combination per AID (kernel 06) and returns the SELECT commands sent after the PPSE. */
    private static List<String> adfSelects(SoftwareCard card, int expectedResult, String... aids) {
        // Kernel 06 and all four flags false for every AID, so only the directory entries decide
        // which AIDs become candidates and in what order.
        List<CombinationConfiguration> combinations = new ArrayList<>();
        for (String aid : aids) {
            combinations.add(new CombinationConfiguration(aid, "06", null, false, false, false, false, null));
        }
        ReaderConfiguration base = TransactionTest.configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY).getReaderConfiguration();
        MPosConfiguration configuration = new MPosConfiguration(new ReaderConfiguration(base.getTerminalConfiguration(),
                Collections.singletonList(new TransactionTypeConfiguration(TransactionType.PURCHASE, combinations)),
                Collections.emptyMap()));
        // Without an answer to any ADF SELECT, each candidate is selected once and rejected, and
        // the engine moves on to the next.
        int result = new FlowEngine(configuration, card).run(new TransactionData(TransactionType.PURCHASE,
                new Amount(5.0, Currency.getInstance("USD"))));
        assertEquals(expectedResult, result);
        // Index 0 is the PPSE SELECT, so only the ADF SELECTs remain.
        return card.received.subList(1, card.received.size());
    }

    @Test
    public void parsesBerTlv() {
        // Two-byte tag 9F2A, constructed 70 holding 57, a long form length 81 82 (130 bytes), 00 padding.
        String longValue = String.join("", Collections.nCopies(130, "AB"));
        // Offsets: 9F2A 01 06 takes bytes 0 to 3, 70 05 and its child 57 take 4 to 10, the 00
        // padding is byte 11, then 5F2D with 81 (one length byte follows) and 82 = 130.
        byte[] bytes = HexExtensionsKt.hexToByteArray("9F2A0106" + "7005" + "5703112233" + "00" + "5F2D8182" + longValue);
        List<Tlv> top = com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt.split(bytes);
        // The padding byte 00 yields no element, so three top-level TLVs remain.
        assertEquals(3, top.size());
        assertEquals("9F2A", top.get(0).getTag());
        assertEquals("06", ByteArrayExtensionsKt.toHexString(top.get(0).getContent()));
        assertEquals("70", top.get(1).getTag());
        assertEquals(11, top.get(1).getLastByteIndex());
        assertEquals(130, top.get(2).getLength());
        // dataRegion finds 57 although it sits inside the constructed 70, and returns null for a
        // tag absent everywhere.
        assertEquals("112233", ByteArrayExtensionsKt.toHexString(
                com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt.dataRegion(bytes, "57")));
        assertNull(com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt.dataRegion(bytes, "5A"));
        // Encoding back: tag, long length form, value.
        assertEquals("5F2D8182" + longValue, ByteArrayExtensionsKt.toHexString(top.get(2).toByteArray()));
    }

    @Test
    public void candidatesAreTriedInPriorityOrderFromEveryDirectoryEntry() {
        // Entries of different lengths: priority 2 with the "confirmation required" bit 8 set, priority 1, none.
        String aidA = "A0000001523010", aidB = "A0000001524010", aidC = "A000000152301001";
        SoftwareCard card = new SoftwareCard().answer(PPSE_SELECT, ppse(
                tlv("61", tlv("4F", aidA), tlv("50", ascii("A")), tlv("87", "82")),
                tlv("61", tlv("4F", aidB), tlv("87", "01"), tlv("9F2A", "06")),
                tlv("61", tlv("4F", aidC), tlv("50", ascii("LONGER LABEL")))));

        List<String> selects = adfSelects(card, ResultCodes.NOT_FOUND, aidA, aidB, aidC);

        // B (priority 1) comes before A (priority 2, low nibble of 82), and C without 87 comes
        // last; Lc 08 carries C's 8-byte AID.
        assertEquals(Arrays.asList("00A4040007" + aidB + "00", "00A4040007" + aidA + "00", "00A4040008" + aidC + "00"), selects);
    }

    @Test
    public void adfNamesShorterThanFiveBytesAreNoCandidates() {
        SoftwareCard card = new SoftwareCard().answer(PPSE_SELECT, ppse(
                tlv("61", tlv("4F", "A0000001"), tlv("87", "01")),
                tlv("61", tlv("4F", "A000000152"), tlv("87", "02"))));

        List<String> selects = adfSelects(card, ResultCodes.NOT_FOUND, "A0000001", "A000000152");

        // A0000001 has 4 bytes and is dropped; the 5-byte A000000152 is the only ADF selected,
        // with Lc 05.
        assertEquals(Collections.singletonList("00A4040005A00000015200"), selects);
    }
}

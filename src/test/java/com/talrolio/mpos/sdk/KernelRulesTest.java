package com.talrolio.mpos.sdk;

import static com.talrolio.mpos.sdk.SoftwareCard.tlv;
import static org.junit.Assert.assertEquals;

import com.talrolio.mpos.sdk.card.CardCommands;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.entrypoint.EntryPointCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.KernelSequence;
import com.talrolio.mpos.sdk.data.ReaderDataHolder;
import com.talrolio.mpos.sdk.data.ReaderEvent;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.EffectiveDateCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.ExpiryDateCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.TransactionTypeDispatch;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.ReadRecordFlow;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.KernelRequestFactory;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.TerminalActionFlow;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.core.data.SafeIndexBasedExtractor;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.DataRecord;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OdaKeyRetrievalConfig;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online.SignedDataVerifier;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.verification.ResponseMatcher;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Restriction checks (dates into the TVR) and terminal action analysis (TVR and CID into the outcome). */
public class KernelRulesTest {
    private TransactionNode.Transaction transaction;

    /** Runs the steps on card data given as TLVs (tag, hex value); the transaction is on 14 Dec 2026. */
    private int run(String[][] cardData, TransactionStep... steps) {
        return run(new SoftwareCard(), cardData, steps);
    }

    private int run(SoftwareCard card, String[][] cardData, TransactionStep... steps) {
        return run(TransactionType.PURCHASE, card, cardData, steps);
    }

    private int run(TransactionType type, SoftwareCard card, String[][] cardData, TransactionStep... steps) {
        TransactionData data = new TransactionData(type, new Amount(1.0, java.util.Currency.getInstance("USD")),
                null, new GregorianCalendar(2026, Calendar.DECEMBER, 14, 12, 0).getTime());
        transaction = new TransactionNode.Transaction(TransactionTest.configuration(
                TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY).getReaderConfiguration(), data, new CardCommands());
        transaction.getCardCommands().setCardConnector(card);
        for (String[] tlv : cardData) {
            transaction.getProcessingData().addTlvs(Arrays.asList(new Tlv(tlv[0], tlv[1])));
        }
        new TransactionNode<>(data, Arrays.asList(steps), null, transaction).advance();
        return transaction.getResultCode();
    }

    private String tvr() {
        return ByteArrayExtensionsKt.toHexString(transaction.getProcessingData().getByteInfoFlags().toByteArray());
    }

    @Test
    public void datesSetTheExpiredAndNotYetEffectiveBitsOfTheTvr() {
        // Valid card: effective 1 Jan 2024, expires 31 Dec 2028: no TVR bit.
        run(new String[][]{{"5F25", "240101"}, {"5F24", "281231"}}, new EffectiveDateCheck(), new ExpiryDateCheck());
        assertEquals("0000000000", tvr());
        // Not yet effective (from 1 Jan 2027): TVR byte 2 bit 6.
        run(new String[][]{{"5F25", "270101"}, {"5F24", "281231"}}, new EffectiveDateCheck(), new ExpiryDateCheck());
        assertEquals("0020000000", tvr());
        // Expired (30 Nov 2026): TVR byte 2 bit 7.
        run(new String[][]{{"5F25", "240101"}, {"5F24", "261130"}}, new EffectiveDateCheck(), new ExpiryDateCheck());
        assertEquals("0040000000", tvr());
    }

    @Test
    public void terminalActionAnalysisGivesTheOutcome() {
        // CID 00: the card declined (AAC).
        assertEquals(ResultCodes.DECLINED, run(new String[][]{{"9F27", "00"}}, new TerminalActionFlow()));
        // CID 40 (TC) with the card on the exception file (TVR byte 1 bit 5): declined.
        assertEquals(ResultCodes.DECLINED, run(new String[][]{{"9F27", "40"}},
                new TransactionStep() {
                    @Override
                    public void execute(TransactionNode<?> node) {
                        node.processingData().getByteInfoFlags().firstByte.setValue((byte) 0x10);
                        node.advance();
                    }
                },
                new TerminalActionFlow()));
        // CID 80 (ARQC) on a card not yet effective: online request.
        assertEquals(ResultCodes.ONLINE_REQUEST, run(new String[][]{{"9F27", "80"}, {"5F25", "270101"}},
                new EffectiveDateCheck(), new TerminalActionFlow()));
        // CID 40 (TC), valid card, nothing in the TVR: the card's decision stands.
        assertEquals(ResultCodes.DEFAULT, run(new String[][]{{"9F27", "40"}, {"5F25", "240101"}, {"5F24", "281231"}},
                new EffectiveDateCheck(), new ExpiryDateCheck(), new TerminalActionFlow()));
    }

    @Test
    public void readsTheRecordsTheAflNamesThenChecksThem() {
        // AFL: SFI 1 record 1, SFI 2 records 1 to 2 (READ RECORD P2 = SFI << 3 | 4: 0C, 14).
        SoftwareCard card = new SoftwareCard()
                .answer("00B2010C", tlv("70", tlv("5F24", "281231"), tlv("5A", "6011000000000004")) + "9000")
                .answer("00B20114", tlv("70", tlv("5F25", "270101")) + "9000")
                .answer("00B20214", tlv("70", tlv("9F07", "FF00")) + "9000");
        String[][] gpoData = {{"94", "0801010010010200"}, {"9F27", "80"}};

        int result = run(card, gpoData, new ReadRecordFlow(), new EffectiveDateCheck(), new ExpiryDateCheck(),
                new TerminalActionFlow());

        assertEquals(Arrays.asList("00B2010C00", "00B2011400", "00B2021400"), card.received);
        // Effective only from 1 Jan 2027: not yet effective, so the ARQC goes online.
        assertEquals("0020000000", tvr());
        assertEquals(ResultCodes.ONLINE_REQUEST, result);
    }

    @Test
    public void readRecordErrors() {
        // A tag both in the GPO answer and in a record is a card data error.
        SoftwareCard duplicate = new SoftwareCard().answer("00B2010C", tlv("70", tlv("9F27", "40")) + "9000");
        assertEquals(ResultCodes.CARD_DATA_ERROR,
                run(duplicate, new String[][]{{"94", "08010100"}, {"9F27", "80"}}, new ReadRecordFlow()));
        // A refused READ RECORD (the software card answers 6A82) too.
        assertEquals(ResultCodes.CARD_DATA_ERROR,
                run(new SoftwareCard(), new String[][]{{"94", "08010100"}}, new ReadRecordFlow()));
    }

    private int continued;

    /** The usage control check of the processing restrictions; the TVR byte 2 after it, and how often the flow went on. */
    private String usageCheck(TransactionType type, String auc) {
        continued = 0;
        run(type, new SoftwareCard(), new String[][]{{"9F07", auc}, {"5F28", "0840"}},
                new TransactionStep() {
                    @Override
                    public void execute(TransactionNode<?> node) {
                        node.startChild(new KernelRequestFactory(), new FlowBuilder<>().add(new TransactionTypeDispatch()));
                    }
                },
                new TransactionStep() {
                    @Override
                    public void execute(TransactionNode<?> node) {
                        continued++;
                        node.advance();
                    }
                });
        assertEquals(1, continued);
        return tvr().substring(2, 4);
    }

    @Test
    public void applicationUsageControlAllowsTheRequestedService() {
        // Domestic (issuer country 0840 = terminal country). AUC byte 1: b6 domestic goods, b5
        // international goods, b1 valid at terminals other than ATMs; byte 2: b8 domestic cashback,
        // b7 international cashback. Not allowed: TVR byte 2 bit 5 (10).
        assertEquals("00", usageCheck(TransactionType.PURCHASE, "2100"));
        assertEquals("10", usageCheck(TransactionType.PURCHASE, "1100"));
        assertEquals("10", usageCheck(TransactionType.PURCHASE, "2000"));
        assertEquals("00", usageCheck(TransactionType.PURCHASE_WITH_CASHBACK, "2180"));
        assertEquals("10", usageCheck(TransactionType.PURCHASE_WITH_CASHBACK, "2140"));
    }

    @Test
    public void cardFeaturesEnableTheOptionalFeaturesTheCombinationSupports() {
        // Card feature descriptor: byte 1 b1 data storage, b2 extended logging, b3 tearing
        // recovery; data storage SFI 1 (byte 2 >> 3); version number 02. The combination supports
        // data storage and tearing recovery only.
        CombinationConfiguration combination = new CombinationConfiguration(TransactionTest.AID, "06", null,
                false, true, false, true, null);
        TransactionStep select = new TransactionStep() {
            @Override
            public void execute(TransactionNode<?> node) {
                node.processingData().selection.candidate = new Candidate(null, combination);
                node.advance();
            }
        };
        run(new String[][]{{"9F5C", "07080100"}, {"9F5D", "02"}}, select, new KernelSequence());
        ProcessingData data = transaction.getProcessingData();
        assertEquals(Arrays.asList(true, false, true),
                Arrays.asList(data.dataStorageEnabled, data.extendedLoggingEnabled, data.tearingRecoveryEnabled));

        // Another card feature version number: the sequence ends before any feature is enabled.
        run(new String[][]{{"9F5C", "07080100"}, {"9F5D", "01"}}, select, new KernelSequence());
        assertEquals(false, transaction.getProcessingData().dataStorageEnabled);
        assertEquals(true, transaction.getProcessingData().outcome.finished);
    }

    @Test
    public void tornTransactionIsRestoredFromTheReaderLogOfTheSameCard() {
        // The log holds a torn transaction of this card (AID, feature descriptor, version number)
        // with the card's ATC 0007.
        ReaderDataHolder log = new ReaderDataHolder();
        log.applyEvent(new ReaderEvent(1, new ProcessingEvent(null), TransactionTest.AID, new Tlv("9F5C", "07080100"),
                new Tlv("9F5D", "02"), new Tlv("FF01", tlv("9F36", "0007"))));
        TransactionStep torn = new TransactionStep() {
            @Override
            public void execute(TransactionNode<?> node) {
                node.processingData().selection.candidate = new Candidate(null, new CombinationConfiguration(
                        TransactionTest.AID, "06", null, false, false, false, true, null));
                node.processingData().tearingRecoveryEnabled = true;
                node.processingData().detectedTearing = true;
                node.advance();
            }
        };
        runWithLog(log, new String[][]{{"9F5C", "07080100"}, {"9F5D", "02"}}, torn);
        assertEquals(true, transaction.getProcessingData().tearingFromLog);
        assertEquals("0007", ByteArrayExtensionsKt.toHexString(transaction.getProcessingData().findTlv("9F36").getContent()));

        // Another card (feature version 01): nothing is restored and the log is cleared.
        runWithLog(log, new String[][]{{"9F5C", "07080100"}, {"9F5D", "01"}}, torn);
        assertEquals(false, transaction.getProcessingData().tearingFromLog);
        assertEquals(null, transaction.getProcessingData().findTlv("9F36"));
        assertEquals(true, log.isEmpty());
    }

    private void runWithLog(ReaderDataHolder log, String[][] cardData, TransactionStep step) {
        TransactionData data = new TransactionData(TransactionType.PURCHASE, new Amount(1.0, java.util.Currency.getInstance("USD")));
        transaction = new TransactionNode.Transaction(TransactionTest.configuration(
                TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY).getReaderConfiguration(), data, new CardCommands(), log);
        for (String[] tlv : cardData) {
            transaction.getProcessingData().addTlvs(Arrays.asList(new Tlv(tlv[0], tlv[1])));
        }
        new TransactionNode<>(data, Arrays.asList(step, new EntryPointCheck()), null, transaction).advance();
    }

    @Test
    public void recoveredIssuerCertificateData() {
        // EMV Book 2 recovered issuer public key data (64 bytes): header 6A, format 02, issuer
        // identifier 12345FFF, expiry 12/28, serial, hash and key algorithms, key length 16,
        // exponent length 1, 28 bytes of key field, 20-byte hash, trailer BC.
        byte[] recovered = HexExtensionsKt.hexToByteArray("6A0212345FFF122800000101011001"
                + "0102030405060708090A0B0C0D0E0F101112131415161718191A1B1C"
                + "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA" + "BC");
        DataRecord record = new DataRecord(recovered, new SafeIndexBasedExtractor(), 4);

        assertEquals("12345FFF", ByteArrayExtensionsKt.toHexString(record.identifier));
        assertEquals("0102030405060708090A0B0C0D0E0F10", ByteArrayExtensionsKt.toHexString(record.publicKey));
        assertEquals("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", ByteArrayExtensionsKt.toHexString(record.hash));
        assertEquals(true, new ResponseMatcher((byte) 2).matches(record));
        // The same data read as an ICC certificate (format 04) does not match.
        assertEquals(false, new ResponseMatcher((byte) 4).matches(record));
    }

    @Test
    public void issuerPublicKeyIsRecoveredFromItsCertificate() {
        // A 512-bit certification authority key (exponent 3) signed an issuer certificate for a
        // 48-byte issuer key: 28 bytes in the certificate, 20 in the remainder (92), exponent 03.
        String modulus = "852E59C8CEBCE5B202F621F1BD2622CF8AD87D6BEF48B9B7D497A1F614200C47"
                + "69669DADDCDE3BC2F81864221C8015D77EB0FAFF87E8789864003AAED6926401";
        String certificate = "7804CF02F0B835C5E5D1841754BE5AD8AAF674910D6D791CD9ABD761B7D940C1"
                + "FF053D33B1F6217DCA3D0E274F8EC54FB6E9A81FA330468459042A6C6220199A";
        String remainder = "255441A6BEB14D9F9122037B0F7C44F8AC19B137";
        SignedDataVerifier verifier = new SignedDataVerifier(new OdaKeyRetrievalConfig(
                HexExtensionsKt.hexToByteArray(modulus), new Tlv("90", certificate), new Tlv("", "03"),
                new Tlv("9F32", "03"), new Tlv("92", remainder), new byte[0], 4, new ResponseMatcher((byte) 2)));

        assertEquals(true, verifier.hasValidLength());
        assertEquals(true, verifier.validate());
        assertEquals(true, verifier.verifySignature(new byte[0]));
        assertEquals("93D8433CBAC1343BBDA6F9757ED861137AE9AF49C40B9DA1A4321399" + remainder,
                ByteArrayExtensionsKt.toHexString(verifier.getTrailer()));

        // Another remainder does not match the certificate's hash.
        SignedDataVerifier tampered = new SignedDataVerifier(new OdaKeyRetrievalConfig(
                HexExtensionsKt.hexToByteArray(modulus), new Tlv("90", certificate), new Tlv("", "03"),
                new Tlv("9F32", "03"), new Tlv("92", "00" + remainder.substring(2)), new byte[0], 4,
                new ResponseMatcher((byte) 2)));
        assertEquals(false, tampered.verifySignature(new byte[0]));
    }
}

package com.talrolio.mpos.sdk;

import static com.talrolio.mpos.sdk.SoftwareCard.ascii;
import static com.talrolio.mpos.sdk.SoftwareCard.tlv;
import static org.junit.Assert.assertEquals;

import com.talrolio.mpos.sdk.card.CardCommands;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.EntryPointConfigurationData;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.steps.KernelStepChain;
import com.talrolio.mpos.sdk.config.MPosConfiguration;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.data.WriteDataStorageTemplate;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DataStorageTest {
    private static final String FEATURE_DESCRIPTOR = "E0010203";
    private static final String FEATURE_VERSION = "01";

    /** Runs the kernel's data storage steps for a card with data storage enabled and the update [template]. */
    private static TransactionNode.Transaction write(SoftwareCard card, String template) {
        TransactionData transactionData = new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")));
        CardCommands cardCommands = new CardCommands();
        cardCommands.setCardConnector(card);
        TransactionNode.Transaction transaction = new TransactionNode.Transaction(
                TransactionTest.configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY).getReaderConfiguration(),
                transactionData, cardCommands);
        ProcessingData processingData = transaction.getProcessingData();
        processingData.dataStorageEnabled = true;
        processingData.addTlvs(Arrays.asList(new Tlv("9F5C", FEATURE_DESCRIPTOR), new Tlv("9F5D", FEATURE_VERSION)));
        processingData.dataStorage = new DataStorage((byte) 1, new Tlv("DF61", "0102"));
        processingData.setWriteDataStorage(new WriteDataStorageTemplate(HexExtensionsKt.hexToByteArray(template)));
        processingData.getByteInfoFlags().setEighthBit(true);
        new TransactionNode<>(transactionData, Collections.singletonList(new KernelStepChain()), null, transaction).advance();
        return transaction;
    }

    @Test
    public void writesEachDataStoreOfTheUpdateToTheCard() {
        // The update names the card's feature descriptor and version: each data store (DF61) goes to
        // the card with PUT DATA (80 DA, P1P2 DF3F); the flags count the stores written (b5-b1).
        String template = tlv("BF61") + tlv("9F5C", FEATURE_DESCRIPTOR) + tlv("9F5D", FEATURE_VERSION)
                + tlv("DF61", "0102") + tlv("DF61", "0304");
        SoftwareCard card = new SoftwareCard().answer("80DADF3F", "9000");

        TransactionNode.Transaction transaction = write(card, template);

        assertEquals(Arrays.asList("80DADF3F020102", "80DADF3F020304"), card.received);
        assertEquals("02", transaction.getProcessingData().clearableFlags().toHexString());
        // The chain ends by clearing its own snapshot of the TVR: the TVR keeps its bits.
        assertEquals("8000000000", transaction.getProcessingData().getByteInfoFlags().toHexString());
        assertEquals(Integer.valueOf(ResultCodes.DEFAULT), transaction.getResultCode());

        // The card refuses the second store: one written, b8 (a write failed) set, the flow goes on.
        card = new SoftwareCard().answer("80DADF3F020102", "9000").answer("80DADF3F020304", "6A80");
        transaction = write(card, template);
        assertEquals(2, card.received.size());
        assertEquals("81", transaction.getProcessingData().clearableFlags().toHexString());
        assertEquals(Integer.valueOf(ResultCodes.DEFAULT), transaction.getResultCode());

        // An update for another card version is not written.
        card = new SoftwareCard();
        write(card, template.replace(tlv("9F5D", FEATURE_VERSION), tlv("9F5D", "02")));
        assertEquals(0, card.received.size());
    }

    @Test
    public void readDataStorageRunsBeforeGetProcessingOptionsWhenCardAndReaderSupportIt() {
        // The combination supports data storage and reads container C1C2C3C4. The FCI's issuer
        // discretionary data (BF0C) holds the card feature descriptor (byte 1 b1: data storage; byte 2
        // 0x58 >> 3: SFI 11; byte 3 > 0) and version number 02.
        CombinationConfiguration combination = new CombinationConfiguration(TransactionTest.AID, "06",
                new EntryPointConfigurationData(null, null, null, null, null, null, null,
                        new TerminalTransactionQualifiers("26C00000"), null),
                false, true, false, false, Collections.singletonList(HexExtensionsKt.hexToByteArray("C1C2C3C4")));
        MPosConfiguration configuration = TransactionTest.configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY, combination);
        // Directory (BF60 from GET DATA DF3D): an 8-byte header, then 10-byte entries: container id,
        // record number, flag, value, rest. Only C1C2C3C4 is read: record 2 of SFI 11, READ RECORD
        // P2 = 11 << 3 | 4 = 5C.
        String directory = "0001020304050607" + "C1C2C3C4" + "02" + "00" + "0000" + "0000"
                + "D1D2D3D4" + "03" + "00" + "0000" + "0000";
        String adf = tlv("6F", tlv("84", TransactionTest.AID), tlv("A5", tlv("50", ascii("CARD")),
                tlv("9F38", "9F02069F1A025F2A029C019A039F3704"), tlv("BF0C", tlv("9F5C", "01580100"), tlv("9F5D", "02"))))
                + "9000";
        SoftwareCard card = TransactionTest.card("80", "8000").answer("00A4040007" + TransactionTest.AID, adf)
                .answer("80CADF3D00", tlv("BF60", directory) + "9000")
                .answer("00B2025C00", tlv("70", tlv("DF61", "1122")) + "9000");
        FlowEngine engine = new FlowEngine(configuration, card);
        // The host answers later, from its own thread, with its update and commit control 01; it also
        // gives a data store to write for this card (feature descriptor and version as the card's).
        DataStorageRequest[] request = new DataStorageRequest[1];
        engine.setDataStorageHandler((sent, onResponse) -> {
            request[0] = sent;
            engine.getTransaction().getProcessingData().setWriteDataStorage(new WriteDataStorageTemplate(
                    HexExtensionsKt.hexToByteArray(tlv("BF61") + tlv("9F5C", "01580100") + tlv("9F5D", "02") + tlv("DF61", "5566"))));
            new Thread(() -> onResponse.invoke(new DataStorageResponse(
                    HexExtensionsKt.hexToByteArray(tlv("DF61", "3344")), (byte) 1))).start();
        });

        TransactionData purchase = new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")), null,
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 12, 0).getTime());
        // CID 80 (ARQC), CPR online PIN required: online request.
        assertEquals(ResultCodes.ONLINE_REQUEST, engine.run(purchase));

        assertEquals(Arrays.asList("80CADF3D00", "00B2025C00"), card.received.subList(2, 4));
        assertEquals(directory, ByteArrayExtensionsKt.toHexString(request[0].getDataStorageDirectory()));
        assertEquals("01580100", ByteArrayExtensionsKt.toHexString(request[0].getCardFeatureDescriptor().getContent()));
        assertEquals(1, request[0].getDataContainersRecords().size());
        assertEquals("C1C2C3C4", ByteArrayExtensionsKt.toHexString(request[0].getDataContainersRecords().get(0).getContainerId()));
        assertEquals(tlv("DF61", "1122"),
                ByteArrayExtensionsKt.toHexString(request[0].getDataContainersRecords().get(0).getContainerContent()));
        // GET PROCESSING OPTIONS with P1 = commit control 01: the PDOL data (83, 18 bytes: amount
        // 12.34, country and currency 840, purchase, 14 Dec 2026, unpredictable number) and the
        // update in the write data storage template BF61; Lc 2 + 18 + 8 = 28 (1C), Le 00.
        String unpredictableNumber = ByteArrayExtensionsKt.toHexString(
                engine.getTransaction().getProcessingData().getUnpredictableNumber());
        assertEquals("80A801001C8312" + "000000001234" + "0840" + "0840" + "00" + "261214" + unpredictableNumber
                + "BF6105DF61023344" + "00", card.received.get(4));
        // After the records, the data store goes to the card with PUT DATA (80 DA DF3F).
        assertEquals(Arrays.asList("00B2010C00", "80DADF3F025566"), card.received.subList(5, 7));
        assertEquals(7, card.received.size());

        // The host's update is not BER-TLV: no data storage, plain GET PROCESSING OPTIONS (P1 00), the
        // transaction goes on to its online request.
        card = TransactionTest.card("80", "8000").answer("00A4040007" + TransactionTest.AID, adf)
                .answer("80CADF3D00", tlv("BF60", directory) + "9000")
                .answer("00B2025C00", tlv("70", tlv("DF61", "1122")) + "9000");
        FlowEngine withoutUpdate = new FlowEngine(configuration, card);
        withoutUpdate.setDataStorageHandler((sent, onResponse) ->
                onResponse.invoke(new DataStorageResponse(HexExtensionsKt.hexToByteArray("DF6105"), (byte) 1)));
        assertEquals(ResultCodes.ONLINE_REQUEST, withoutUpdate.run(purchase));
        assertEquals("80A800001483", card.received.get(4).substring(0, 12));
    }
}

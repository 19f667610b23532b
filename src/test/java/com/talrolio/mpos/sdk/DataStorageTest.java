package com.talrolio.mpos.sdk;

import static com.talrolio.mpos.sdk.SoftwareCard.tlv;
import static org.junit.Assert.assertEquals;

import com.talrolio.mpos.sdk.card.CardCommands;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.ReadDataStorageFlow;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.steps.KernelStepChain;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.data.WriteDataStorageTemplate;
import com.talrolio.mpos.sdk.data.external.ApplicationCandidateData;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest;
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageResponse;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;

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
        // The chain ends by clearing the TVR.
        assertEquals("0000000000", transaction.getProcessingData().getByteInfoFlags().toHexString());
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
    public void readsTheDataContainersTheReaderSupportsForTheHost() {
        // Directory (BF60 from GET DATA DF3D): an 8-byte header, then 10-byte entries: container id,
        // record number, flag, value, rest. The reader reads container C1C2C3C4 only, record 2 of the
        // SFI the card feature descriptor gives in byte 2 b8-b4 (0x58 >> 3 = 11): READ RECORD P2 = 11 << 3 | 4 = 5C.
        String directory = "0001020304050607" + "C1C2C3C4" + "02" + "00" + "0000" + "0000"
                + "D1D2D3D4" + "03" + "00" + "0000" + "0000";
        SoftwareCard card = new SoftwareCard()
                .answer("80CADF3D00", tlv("BF60", directory) + "9000")
                .answer("00B2025C00", tlv("70", tlv("DF61", "1122")) + "9000");
        TransactionData transactionData = new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")));
        CardCommands cardCommands = new CardCommands();
        cardCommands.setCardConnector(card);
        TransactionNode.Transaction transaction = new TransactionNode.Transaction(
                TransactionTest.configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY).getReaderConfiguration(),
                transactionData, cardCommands);
        ProcessingData processingData = transaction.getProcessingData();
        processingData.dataStorageEnabled = true;
        processingData.addTlvs(Collections.singletonList(new Tlv("9F5C", "01580100")));
        processingData.selection.candidate = new Candidate(new ApplicationCandidateData(TransactionTest.AID,
                TransactionTest.AID, "06", "01", false, true, false, false,
                Collections.singletonList(HexExtensionsKt.hexToByteArray("C1C2C3C4"))));
        // The host answers at once with its update, to be sent with GPO P1 01.
        DataStorageRequest[] request = new DataStorageRequest[1];
        transaction.setDataStorageHandler((sent, onResponse) -> {
            request[0] = sent;
            onResponse.invoke(new DataStorageResponse(HexExtensionsKt.hexToByteArray(tlv("DF61", "3344")), (byte) 1));
        });

        new TransactionNode<>(transactionData, Collections.singletonList(new ReadDataStorageFlow()), null, transaction).advance();

        assertEquals(Arrays.asList("80CADF3D00", "00B2025C00"), card.received);
        assertEquals(directory, ByteArrayExtensionsKt.toHexString(request[0].getDataStorageDirectory()));
        assertEquals(1, request[0].getDataContainersRecords().size());
        assertEquals("C1C2C3C4", ByteArrayExtensionsKt.toHexString(request[0].getDataContainersRecords().get(0).getContainerId()));
        assertEquals(tlv("DF61", "1122"),
                ByteArrayExtensionsKt.toHexString(request[0].getDataContainersRecords().get(0).getContainerContent()));
        assertEquals(1, processingData.dataStorage.id);
        assertEquals(tlv("BF61", tlv("DF61", "3344")), ByteArrayExtensionsKt.toHexString(processingData.dataStorage.data.toByteArray()));
        assertEquals(Integer.valueOf(ResultCodes.DEFAULT), transaction.getResultCode());
    }
}

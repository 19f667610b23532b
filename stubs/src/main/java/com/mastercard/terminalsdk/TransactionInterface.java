// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// the transaction front end. proceedWithMastercardTransaction runs a small contactless kernel on a worker thread:
// it waits for a card on the chosen card interface, reads it (standin.nfc.EmvCardRead: PPSE, the first card AID
// that an E1 entry's 9F06 starts, GPO, READ RECORD, GENERATE AC) and reports the outcome to the observer.
// Status from the card's cryptogram information data (9F27): TC approved, ARQC online request, AAC declined;
// no card in time: end application with no command sent; card link failure: try again; no supported
// application: select next; other card errors: end application. CVM: online PIN when the amount (9F02) exceeds
// the AID entry's CVM required limit (DF8126), else no CVM. No offline data authentication.
package com.mastercard.terminalsdk;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mastercard.terminalsdk.emv.Tag;
import com.mastercard.terminalsdk.iso8825.BerTlv;
import com.mastercard.terminalsdk.listeners.CardCommunicationProvider;
import com.mastercard.terminalsdk.listeners.PaymentDataProvider;
import com.mastercard.terminalsdk.objects.DiscretionaryData;
import com.mastercard.terminalsdk.objects.OutcomeParameterSet;
import com.mastercard.terminalsdk.objects.ReaderOutcome;
import com.mastercard.terminalsdk.objects.UserInterfaceData;
import com.mastercard.terminalsdk.utility.ByteArrayWrapper;

import common.emv.util.HexUtil;
import standin.nfc.EmvCardRead;

public class TransactionInterface {
    private static final long CARD_WAIT_MILLIS = 30_000;

    private final ConfigurationInterface configuration;
    private volatile Thread worker;

    TransactionInterface(ConfigurationInterface configuration) {
        this.configuration = configuration;
    }

    boolean isRunning() {
        Thread w = worker;
        return w != null && w.isAlive();
    }

    public synchronized void proceedWithMastercardTransaction(PaymentDataProvider paymentData, byte[] cashBack) {
        if (isRunning()) {
            throw new IllegalStateException("a transaction is running");
        }
        worker = new Thread(() -> run(paymentData, cashBack), "mastercard-kernel");
        worker.start();
    }

    /** Stops a running transaction; it then reports no outcome. */
    public void abortTransaction() {
        Thread w = worker;
        if (w != null) {
            w.interrupt();
        }
    }

    /** Drops the transaction's data: the terminal data objects set by update. */
    public void clean() {
        configuration.terminalData.clear();
    }

    private void run(PaymentDataProvider paymentData, byte[] cashBack) {
        CardCommunicationProvider link = configuration.selectedInterface;
        ReaderOutcome outcome;
        try {
            if (!link.waitForCard(CARD_WAIT_MILLIS)) {
                outcome = outcome(OutcomeParameterSet.Status.END_APPLICATION, OutcomeParameterSet.Cvm.NA, null, null);
            } else {
                outcome = read(link, paymentData, cashBack);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (configuration.logger != null) {
            configuration.logger.logMessage(outcome.toString());
        }
        configuration.observer.transactionOutcome(outcome);
    }

    private ReaderOutcome read(CardCommunicationProvider link, PaymentDataProvider paymentData, byte[] cashBack) {
        byte[] config = configuration.resourceProvider.getConfiguration();
        Map<Integer, byte[]> terminal = new LinkedHashMap<>();
        List<byte[]> aidEntries = new ArrayList<>();
        List<byte[]> aids = new ArrayList<>();
        for (common.emv.util.BerTlv template : common.emv.util.BerTlv.parseList(config)) {
            if (template.getTag() == 0xE1) {
                common.emv.util.BerTlv aid = common.emv.util.BerTlv.find(template.getValue(), 0x9F06);
                if (aid != null) {
                    aidEntries.add(template.getValue());
                    aids.add(aid.getValue());
                }
            } else if (template.getTag() == 0xE0 || template.getTag() == 0xE3) {
                putAll(terminal, template.getValue());
            }
        }
        putAll(terminal, paymentData.getPaymentData());
        terminal.putAll(configuration.terminalData);
        if (cashBack != null && cashBack.length > 0) {
            terminal.put(0x9F03, cashBack.clone());
        }
        terminal.put(0x9F37, configuration.unpredictableNumberProvider.getUnpredictableNumber());
        Date now = new Date();
        terminal.putIfAbsent(0x9A, HexUtil.decode(new SimpleDateFormat("yyMMdd", Locale.ROOT).format(now)));
        terminal.putIfAbsent(0x9F21, HexUtil.decode(new SimpleDateFormat("HHmmss", Locale.ROOT).format(now)));
        terminal.putIfAbsent(0x95, new byte[5]);

        Map<Integer, byte[]> card;
        try {
            card = EmvCardRead.read(link::sendReceive, null, aids, terminal);
        } catch (IOException e) {
            return outcome(OutcomeParameterSet.Status.TRY_AGAIN, OutcomeParameterSet.Cvm.NA, null, null);
        } catch (EmvCardRead.StatusException e) {
            return outcome(e.statusWord == 0x6A82 ? OutcomeParameterSet.Status.SELECT_NEXT
                    : OutcomeParameterSet.Status.END_APPLICATION, OutcomeParameterSet.Cvm.NA, null, null);
        }
        if (configuration.displayProvider != null) {
            configuration.displayProvider.displayMessage(new UserInterfaceData(
                    UserInterfaceData.UIRDMessageID.CARD_READ_OK, UserInterfaceData.UIRDStatus.CARD_READ_SUCCESSFULLY));
        }
        int cid = card.get(0x9F27)[0] & 0xC0;
        OutcomeParameterSet.Status status = cid == 0x40 ? OutcomeParameterSet.Status.APPROVED
                : cid == 0x80 ? OutcomeParameterSet.Status.ONLINE_REQUEST : OutcomeParameterSet.Status.DECLINED;
        OutcomeParameterSet.Cvm cvm = OutcomeParameterSet.Cvm.NO_CVM;
        byte[] selected = card.get(0x84);
        for (byte[] entry : aidEntries) {
            byte[] aid = common.emv.util.BerTlv.find(entry, 0x9F06).getValue();
            common.emv.util.BerTlv limit = common.emv.util.BerTlv.find(entry, 0xDF8126);
            if (limit != null && selected.length >= aid.length && Arrays.equals(Arrays.copyOf(selected, aid.length), aid)) {
                long amount = Long.parseLong(HexUtil.encodeToString(terminal.getOrDefault(0x9F02, new byte[]{0})));
                if (amount > Long.parseLong(HexUtil.encodeToString(limit.getValue()))) {
                    cvm = OutcomeParameterSet.Cvm.ONLINE_PIN;
                }
                break;
            }
        }
        List<BerTlv> record = new ArrayList<>();
        for (int tag : EmvCardRead.RECORD_TAGS) {
            byte[] v = card.containsKey(tag) ? card.get(tag) : terminal.get(tag);
            if (v != null) {
                record.add(tlv(tag, v));
            }
        }
        List<BerTlv> additional = card.containsKey(0x50) ? Collections.singletonList(tlv(0x50, card.get(0x50))) : Collections.emptyList();
        return outcome(status, cvm, record, additional);
    }

    private static void putAll(Map<Integer, byte[]> map, byte[] tlvs) {
        for (common.emv.util.BerTlv tlv : common.emv.util.BerTlv.parseList(tlvs)) {
            map.put(tlv.getTag(), tlv.getValue());
        }
    }

    private static BerTlv tlv(int tag, byte[] value) {
        BerTlv tlv = new BerTlv(new Tag(tag, Tag.Format.b, 0, 255, Integer.toHexString(tag)));
        tlv.setRawBytes(new ByteArrayWrapper(value));
        return tlv;
    }

    private static ReaderOutcome outcome(OutcomeParameterSet.Status status, OutcomeParameterSet.Cvm cvm,
                                         List<BerTlv> record, List<BerTlv> additional) {
        return new ReaderOutcome(new OutcomeParameterSet(status, cvm),
                record == null ? Collections.emptyList() : record,
                new DiscretionaryData(additional == null ? Collections.emptyList() : additional));
    }
}

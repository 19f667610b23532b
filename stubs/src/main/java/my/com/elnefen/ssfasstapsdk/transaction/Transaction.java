// Stand-in for the tap-on-phone library's transaction (my.com.elnefen.ssfasstapsdk.transaction.Transaction),
// which is not served. It is a small contactless kernel: it waits for a card in standin.nfc.ContactlessField,
// reads it by APDU (SELECT PPSE, SELECT AID, GET PROCESSING OPTIONS with the PDOL data, READ RECORD per AFL,
// GENERATE AC with the CDOL1 data), decides the CVM from the amount, the CVM limits and the card's CVM list
// (at or above the limit: the card's first rule it knows, online PIN without a list), asks the app for
// online authorisation with the library's online-request records (2-byte tag, 2-byte length), and reports
// the outcome from the host's authorisation response code (8A); a card that answers an AAC is declined offline.
// Events in the order the app handles them: the online request (on which the app stores its data and prepares
// its kernel), then the card read (UI event 23, on which the app sends its on-board payment with that data and
// whose answer the pending request gets); a card declined offline (AAC) has neither. Card event 3 ends the
// session once a read card has its result.
// The real library encrypts the host data (00E0) and the PIN under keys from its key-loading host; this
// stand-in has no such keys: 00E0 is the plain BER-TLV host data, the PAN it gives the app (005A) is masked
// (digits 7 to n-4 as F nibbles), and it has no PIN pad (enterPin gives no PIN block, as a cancelled entry).
package my.com.elnefen.ssfasstapsdk.transaction;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.nfc.ContactlessField;
import standin.nfc.SoftwareCard;

public class Transaction {

    public interface TransactionEvents {
        Map<String, byte[]> mapRawOnlineRequest(byte[] raw);
        void onCardEvent(int type);
        byte[] onTransactionRequestOnlineAuthentication(byte[] ksn, Map<String, byte[]> data);
        void onTransactionResult(int code, byte[] data);
        void onTransactionUIEvent(int event);
    }

    static final int CARD_EVENT_START = 0;
    static final int CARD_EVENT_TRY_AGAIN = 1;
    static final int CARD_EVENT_ABORT = 2;
    static final int CARD_EVENT_SESSION_END = 3;
    static final int CARD_EVENT_TIMEOUT = 4;
    static final int UI_EVENT_CARD_READ = 23;
    static final int RESULT_DECLINED = 7053;
    static final int RESULT_ONLINE_FAILED = 7020;
    private static final int DEFAULT_WAIT_SECONDS = 30;
    /** The card read comes this long after the online request (the app prepares its kernel on the request). */
    private static final long CARD_READ_DELAY_MS = 300;
    private static final String[][] SCHEME_BITS = {
            {"A000000615", "1"}, {"A000000003", "2"}, {"A000000004", "4"}, {"A000000065", "8"},
            {"A000000025", "16"}, {"A000000333", "32"}, {"A000000152", "128"}, {"A000000228", "256"},
            {"A000000384", "1024"}};

    private final BooleanSupplier licensed;
    private final SecureRandom random;
    private final byte[] ksnPrefix = new byte[8];
    private int ksnCounter;
    private volatile Thread worker;

    public Transaction(BooleanSupplier licensed, SecureRandom random) {
        this.licensed = licensed;
        this.random = random;
        random.nextBytes(ksnPrefix);
    }

    /**
     * The library's encryption of host payloads. This stand-in has no keys (see above): the payload passes
     * as it is; null while the library is not licensed.
     */
    public byte[] cryptoOperation(android.content.Context context, boolean encrypt, byte[] data) {
        return licensed.getAsBoolean() ? data : null;
    }

    /** Starts the read on a worker thread; false when the library is not licensed or a read is running. */
    public synchronized boolean startTransaction(Activity activity, TransactionalParams params, TransactionEvents events) {
        if (!licensed.getAsBoolean() || (worker != null && worker.isAlive())) {
            return false;
        }
        worker = new Thread(() -> run(params, events), "tap-kernel");
        worker.start();
        return true;
    }

    public boolean cancelTransaction() {
        Thread w = worker;
        if (w == null || !w.isAlive()) {
            return false;
        }
        w.interrupt();
        return true;
    }

    /** No PIN pad in this stand-in: the entry ends as cancelled. */
    public byte[] enterPin(Activity activity, TransactionalPinpadParams params) {
        return null;
    }

    void cancelPin() {
        // Nothing is being entered.
    }

    private void run(TransactionalParams params, TransactionEvents events) {
        events.onCardEvent(CARD_EVENT_START);
        SoftwareCard card;
        try {
            int wait = params.waitForUserInputTimeout == null ? DEFAULT_WAIT_SECONDS : params.waitForUserInputTimeout;
            card = ContactlessField.await(wait, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            events.onCardEvent(CARD_EVENT_ABORT);
            return;
        }
        if (card == null) {
            events.onCardEvent(CARD_EVENT_TIMEOUT);
            return;
        }
        KernelConfigurationParams config = params.kernelConfig;
        long amount = Long.parseLong(params.amount);
        Map<Integer, byte[]> terminal = new LinkedHashMap<>();
        terminal.put(0x9F02, bcd(amount, 6));
        terminal.put(0x9F03, bcd(params.amountOther == null || params.amountOther.isEmpty() ? 0 : Long.parseLong(params.amountOther), 6));
        byte[] un = new byte[4];
        random.nextBytes(un);
        terminal.put(0x9F37, un);
        terminal.put(0x5F2A, hex(config.getTransactionCurrencyCode()));
        terminal.put(0x9F1A, hex(config.getTerminalCountryCode()));
        terminal.put(0x9A, hex(new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date())));
        terminal.put(0x9C, hex(config.getTransactionType().getValue()));

        Map<Integer, byte[]> cardData = new LinkedHashMap<>();
        try {
            byte[] aid = find(expect(card.transceive(select("2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII)))), 0x4F);
            byte[] fci = expect(card.transceive(select(aid)));
            cardData.put(0x84, aid);
            cardData.put(0x50, find(fci, 0x50));
            byte[] pdol = find(fci, 0x9F38);
            byte[] gpo = expect(card.transceive(apdu(0x80, 0xA8, 0, 0, tlv(0x83, dolData(pdol, terminal)))));
            cardData.put(0x82, find(gpo, 0x82));
            byte[] afl = find(gpo, 0x94);
            for (int i = 0; i + 4 <= afl.length; i += 4) {
                int sfi = (afl[i] & 0xFF) >> 3;
                for (int rec = afl[i + 1] & 0xFF; rec <= (afl[i + 2] & 0xFF); rec++) {
                    byte[] record = expect(card.transceive(new byte[]{0x00, (byte) 0xB2, (byte) rec, (byte) ((sfi << 3) | 4), 0x00}));
                    for (int tag : new int[]{0x57, 0x5A, 0x5F24, 0x5F20, 0x8C, 0x8E}) {
                        byte[] v = find(record, tag);
                        if (v != null) cardData.put(tag, v);
                    }
                }
            }
            byte[] ac = expect(card.transceive(apdu(0x80, 0xAE, 0x80, 0, dolData(cardData.get(0x8C), terminal))));
            for (int tag : new int[]{0x9F27, 0x9F36, 0x9F26, 0x9F10}) {
                cardData.put(tag, find(ac, tag));
            }
        } catch (IllegalStateException | NullPointerException | ArrayIndexOutOfBoundsException e) {
            events.onCardEvent(CARD_EVENT_TRY_AGAIN);
            return;
        }
        String rid = hexOf(Arrays.copyOf(cardData.get(0x84), 5));
        boolean cvmRequired = amount >= cvmLimit(config, rid);
        byte[] cvm = {(byte) (cvmRequired ? cardholderVerification(cardData.get(0x8E)) : 0x00)};
        String pan = hexOf(cardData.get(0x5A)).replace("F", "");

        if ((cardData.get(0x9F27)[0] & 0xC0) == 0) {
            // The card declined offline (AAC): no online request, so no result records either (the
            // app reads result records as the end of the payment its online request started).
            events.onTransactionResult(RESULT_DECLINED, null);
            events.onCardEvent(CARD_EVENT_SESSION_END);
            return;
        }
        ByteArrayOutputStream hostData = new ByteArrayOutputStream();
        for (int tag : new int[]{0x57, 0x5F24, 0x84, 0x82, 0x9F26, 0x9F27, 0x9F36, 0x9F10}) {
            write(hostData, berTlv(tag, cardData.get(tag)));
        }
        for (Map.Entry<Integer, byte[]> e : terminal.entrySet()) {
            write(hostData, berTlv(e.getKey(), e.getValue()));
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        write(raw, record(0x00E0, hostData.toByteArray()));
        write(raw, record(0x0099, new byte[0]));
        write(raw, record(0xD01A, cvm));
        write(raw, record(0xD01E, cvm));
        write(raw, record(0xD023, Arrays.copyOf(sha256(pan.getBytes(StandardCharsets.US_ASCII)), 16)));
        write(raw, record(0xDF25, hex(rid)));
        write(raw, record(0x9F02, terminal.get(0x9F02)));
        write(raw, record(0x5F20, cardData.get(0x5F20)));
        write(raw, record(0x005A, hex(mask(pan))));
        write(raw, record(0x0050, cardData.get(0x50)));

        byte[] response = requestOnline(events, raw.toByteArray());
        if (response == null) {
            events.onTransactionResult(RESULT_ONLINE_FAILED, null);
            events.onCardEvent(CARD_EVENT_SESSION_END);
            return;
        }
        byte[] arc = hostRecord(response, 0x8A);
        byte[] issuerAuth = hostRecord(response, 0x91);
        // TSI: card risk management performed; issuer authentication performed when 91 came back.
        byte[] tsi = {(byte) (0x20 | (issuerAuth != null ? 0x10 : 0)), 0x00};
        ByteArrayOutputStream outcome = new ByteArrayOutputStream();
        write(outcome, record(0xD01E, cvm));
        write(outcome, record(0x009B, tsi));
        String code = arc == null ? "" : new String(arc, StandardCharsets.US_ASCII);
        boolean approved = code.equals("00") || code.equals("10") || code.equals("11");
        events.onTransactionResult(approved ? 0 : RESULT_DECLINED, outcome.toByteArray());
        events.onCardEvent(CARD_EVENT_SESSION_END);
    }

    /**
     * The online request, on a thread of its own: the app stores the request's data and prepares its kernel as
     * the request comes, then waits for the host's answer, which it asks for on the card read (23). So the card
     * read is reported once the request is pending and the app has had CARD_READ_DELAY_MS to prepare; a request
     * that ends at once (no PIN entered, PIN payments off) gets none. An interrupt (cancelTransaction) ends the
     * pending request without an answer.
     */
    private byte[] requestOnline(TransactionEvents events, byte[] raw) {
        byte[][] response = new byte[1][];
        Thread request = new Thread(() -> {
            try {
                response[0] = events.onTransactionRequestOnlineAuthentication(nextKsn(), events.mapRawOnlineRequest(raw));
            } catch (RuntimeException e) {
                response[0] = null;
            }
        }, "tap-online-request");
        request.start();
        while (request.isAlive() && request.getState() != Thread.State.WAITING && request.getState() != Thread.State.TIMED_WAITING) {
            Thread.yield();
        }
        try {
            Thread.sleep(CARD_READ_DELAY_MS);
            if (request.isAlive()) {
                events.onTransactionUIEvent(UI_EVENT_CARD_READ);
            }
        } catch (InterruptedException e) {
            request.interrupt();
        }
        while (request.isAlive()) {
            try {
                request.join();
            } catch (InterruptedException e) {
                request.interrupt();
            }
        }
        return response[0];
    }

    /**
     * The CVM the app is told (01 signature, 02 online PIN, 00 none): the first rule of the card's CVM list
     * (amounts X and Y, then 2-byte rules) whose method this kernel knows; online PIN when the card has no list.
     */
    private static int cardholderVerification(byte[] cvmList) {
        for (int i = 8; cvmList != null && i + 1 < cvmList.length; i += 2) {
            int method = cvmList[i] & 0x3F;
            if (method == 0x02) return 0x02;
            if (method == 0x1E) return 0x01;
            if (method == 0x1F) return 0x00;
        }
        return 0x02;
    }

    private long cvmLimit(KernelConfigurationParams config, String rid) {
        Map<Integer, Long> limits = config.getTerminalCVMLimit();
        for (String[] scheme : SCHEME_BITS) {
            if (scheme[0].equals(rid) && limits.containsKey(Integer.parseInt(scheme[1]))) {
                return limits.get(Integer.parseInt(scheme[1]));
            }
        }
        Long all = limits.get(0);
        return all == null ? Long.MAX_VALUE : all;
    }

    private synchronized byte[] nextKsn() {
        ksnCounter++;
        byte[] ksn = Arrays.copyOf(ksnPrefix, 10);
        ksn[8] = (byte) (ksnCounter >> 8);
        ksn[9] = (byte) ksnCounter;
        return ksn;
    }

    private static String mask(String pan) {
        StringBuilder sb = new StringBuilder(pan);
        for (int i = 6; i < pan.length() - 4; i++) sb.setCharAt(i, 'F');
        if (sb.length() % 2 != 0) sb.append('F');
        return sb.toString();
    }

    /**
     * Values of the response records after the leading status byte: 2-byte tag, 2-byte length. The EMV tag is
     * the low byte: the app's plain response writes 8A as FF8A, the host's as 008A.
     */
    private static byte[] hostRecord(byte[] response, int tag) {
        int i = 1;
        while (i + 4 <= response.length) {
            int t = ((response[i] & 0xFF) << 8) | (response[i + 1] & 0xFF);
            int len = ((response[i + 2] & 0xFF) << 8) | (response[i + 3] & 0xFF);
            i += 4;
            if ((t & 0xFF) == tag) return Arrays.copyOfRange(response, i, Math.min(i + len, response.length));
            i += len;
        }
        return null;
    }

    private static byte[] dolData(byte[] dol, Map<Integer, byte[]> values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < dol.length) {
            int tag = dol[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) tag = (tag << 8) | (dol[i++] & 0xFF);
            int len = dol[i++] & 0xFF;
            byte[] v = values.get(tag);
            write(out, v != null && v.length == len ? v : new byte[len]);
        }
        return out.toByteArray();
    }

    private static byte[] expect(byte[] reply) {
        int n = reply.length;
        if (n < 2 || reply[n - 2] != (byte) 0x90 || reply[n - 1] != 0x00) {
            throw new IllegalStateException("card status " + hexOf(Arrays.copyOfRange(reply, Math.max(0, n - 2), n)));
        }
        return Arrays.copyOf(reply, n - 2);
    }

    /** Depth-first search of BER-TLV data for a tag; null when absent. */
    private static byte[] find(byte[] data, int wanted) {
        int i = 0;
        while (i < data.length) {
            int first = data[i++] & 0xFF;
            int tag = first;
            if ((first & 0x1F) == 0x1F) tag = (tag << 8) | (data[i++] & 0xFF);
            int len = data[i++] & 0xFF;
            if (len == 0x81) len = data[i++] & 0xFF;
            byte[] value = Arrays.copyOfRange(data, i, i + len);
            if (tag == wanted) return value;
            if ((first & 0x20) != 0) {
                byte[] inner = find(value, wanted);
                if (inner != null) return inner;
            }
            i += len;
        }
        return null;
    }

    private static byte[] select(byte[] name) {
        return apdu(0x00, 0xA4, 0x04, 0x00, name);
    }

    private static byte[] apdu(int cla, int ins, int p1, int p2, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, new byte[]{(byte) cla, (byte) ins, (byte) p1, (byte) p2, (byte) data.length});
        write(out, data);
        out.write(0);
        return out.toByteArray();
    }

    private static byte[] tlv(int tag, byte[] value) {
        return berTlv(tag, value);
    }

    private static byte[] berTlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (value == null) return new byte[0];
        if (tag > 0xFF) out.write(tag >> 8);
        out.write(tag);
        if (value.length > 0x7F) out.write(0x81);
        out.write(value.length);
        write(out, value);
        return out.toByteArray();
    }

    private static byte[] record(int tag, byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, new byte[]{(byte) (tag >> 8), (byte) tag, (byte) (v.length >> 8), (byte) v.length});
        write(out, v);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }

    private static byte[] bcd(long value, int bytes) {
        String digits = String.format(Locale.ROOT, "%0" + (bytes * 2) + "d", value);
        return hex(digits);
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    private static String hexOf(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02X", x));
        return sb.toString();
    }
}

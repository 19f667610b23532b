// Stand-in for an external BluePad card reader (BP50 "FW BLUPAD" or Lighthouse "FW BLUPAD55" firmware, a
// device) at the far end of its Bluetooth SPP link: a test hands it the two ends of the socket (what the
// phone writes, where the phone reads). It reads the phone's frames (0x3E, command, flag, 2-byte length, data,
// XOR checksum) and answers in the same framing (BluePadCommand.encode: command 0 is a reply, byte 2 its
// status, 0 done, 1 refused; a command sent with the flag set gets no reply): its device information in the
// DeviceInfo layout, the handshake hash (SHA-256 over the phone's 32 random bytes and its salt, every 8th
// byte from index 3 inverted), a KSN per request, and an acknowledgement of every other set-up command. The
// configuration data the phone sends with a transaction passes through unread. Its on-board kernel reads a
// standin.nfc.SoftwareCard (tapped, or in the chip slot) with standin.nfc.EmvCardRead and sends the card
// events: 7 card inserted (while the phone waits for a card), 69 contactless start, 72 online request with
// the card data as 2-byte tag, 2-byte length records (005A PAN, 5F20, 0050, 00E0 the card and terminal
// BER-TLV data, D01A CVM type 00: no PIN pad, no CVM limit). It holds no keys (key check refused).
// Its magnetic head, once the phone starts it (52/01, stopped by 52/04), sends event 6 for a swiped card and
// answers the track read (52/12) with a leading byte (2: track 2 read) and the card's track 2 as ASCII
// (;PAN=YYMM201?). Its PIN pad takes the PIN a test keys in after the phone's prompt (53/20): event 65 for the
// event-driven prompt type 3, the status poll (53/21) answers 8 (still entering) until then, and the PIN request
// (53/0C, ISO format 0 asked) answers the clear ISO format-0 PIN block of that PIN and the PAN of the card in its
// slot or field (or the swiped one). The host's reply (53/2C, plain records: FF8A the response code) gives event
// 70 for "00" (D01E CVM type, 02 when a PIN was keyed, and 009B TSI) and event 71 with code 7004 otherwise.
package standin.bluepad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluePadCommand;
import standin.nfc.EmvCardRead;
import standin.nfc.SoftwareCard;

public final class BluePadDevice {
    /** Application providers (RIDs) its kernel accepts. */
    private static final List<byte[]> RIDS = Arrays.asList(SoftwareCard.hex("A000000003"), SoftwareCard.hex("A000000004"),
            SoftwareCard.hex("A000000025"), SoftwareCard.hex("A000000065"), SoftwareCard.hex("A000000333"));

    private final String firmwareName;
    private final String applicationName;
    private final String applicationVersion;
    private final long serialNumber;
    private final byte[] handshakeSalt;
    /** Tasks run on its own thread, the only writer towards the phone (a piped stream needs a live writer). */
    private final LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean running;
    private volatile boolean badChecksums;
    private Thread thread;
    private OutputStream toPhone;
    private int ksnCounter;
    private SoftwareCard inSlot;
    private SoftwareCard inField;
    private boolean waitingForCard;
    private byte[] contactlessAmount;
    private boolean magneticHeadOn;
    private SoftwareCard swiped;
    /** The PIN prompt's type while a prompt is open, else -1. */
    private int pinPromptType = -1;
    private String keyedPin;

    private interface Task {
        void run() throws IOException;
    }

    public BluePadDevice(String firmwareName, String applicationName, String applicationVersion, long serialNumber,
            byte[] handshakeSalt) {
        this.firmwareName = firmwareName;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.serialNumber = serialNumber;
        this.handshakeSalt = handshakeSalt.clone();
    }

    public void start(InputStream fromPhone, OutputStream toPhone) {
        this.toPhone = toPhone;
        running = true;
        thread = new Thread(() -> run(fromPhone), "BluePadDevice");
        thread.start();
    }

    /** Switched off: its thread ends and its end of the link closes. */
    public void stop() throws InterruptedException, IOException {
        running = false;
        thread.join();
        toPhone.close();
    }

    /** From now on its frames carry a wrong checksum byte (a damaged link). */
    public void sendBadChecksums() {
        badChecksums = true;
    }

    /** A card is tapped on its contactless field. */
    public void tap(SoftwareCard card) {
        tasks.add(() -> {
            inField = card;
            if (contactlessAmount != null) runContactless();
        });
    }

    /** A card is inserted into its chip slot. */
    public void insert(SoftwareCard card) {
        tasks.add(() -> {
            inSlot = card;
            if (waitingForCard) send(7, null);
        });
    }

    /** A card is swiped through its magnetic head. */
    public void swipe(SoftwareCard card) {
        tasks.add(() -> {
            swiped = card;
            if (magneticHeadOn) send(6, null);
        });
    }

    /** A PIN is keyed on its PIN pad and confirmed. */
    public void keyPin(String pin) {
        tasks.add(() -> {
            keyedPin = pin;
            if (pinPromptType == 3) send(65, null);
        });
    }

    private void run(InputStream fromPhone) {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        try {
            while (running) {
                if (fromPhone.available() > 0) {
                    pending.write(chunk, 0, fromPhone.read(chunk));
                    byte[] buffer = pending.toByteArray();
                    int used = 0;
                    while (buffer.length - used >= 6) {
                        int length = ((buffer[used + 3] & 0xFF) << 8) | (buffer[used + 4] & 0xFF);
                        if (buffer.length - used < length + 6) break;
                        if (buffer[used] == 0x3E && BluePadCommand.xorChecksum(buffer, used, length + 5) == buffer[used + length + 5]) {
                            handle(buffer[used + 1] & 0xFF, buffer[used + 2] != 0, Arrays.copyOfRange(buffer, used + 5, used + 5 + length));
                            used += length + 6;
                        } else {
                            used++;
                        }
                    }
                    pending.reset();
                    pending.write(buffer, used, buffer.length - used);
                }
                Task task = tasks.poll(2, TimeUnit.MILLISECONDS);
                if (task != null) task.run();
            }
        } catch (IOException | InterruptedException e) {
            running = false;
        }
    }

    private void handle(int command, boolean noReply, byte[] data) throws IOException {
        int sub = data.length > 0 ? data[0] & 0xFF : -1;
        byte[] reply = new byte[0];
        boolean refused = false;
        int status = 0;
        if (command == 0x36 && sub == 0x09) {
            reply = deviceInfo();
        } else if (command == 0x36 && sub == 0x6C) {
            reply = handshake(Arrays.copyOfRange(data, 1, 33));
        } else if (command == 0x32 && sub == 0x06) {
            ksnCounter++;
            reply = new byte[10];
            for (int i = 0; i < 10; i++) reply[i] = (byte) ((i < 6 ? serialNumber >> (8 * (5 - i)) : ksnCounter >> (8 * (9 - i))) & 0xFF);
        } else if (command == 0x31 && sub == 0x0E) {
            refused = true;
        } else if (command == 0x33 && (sub == 0x04 || sub == 0x02)) {
            refused = inSlot == null;
        } else if (command == 0x34) {
            if (sub == 0x01) magneticHeadOn = true;
            if (sub == 0x04) magneticHeadOn = false;
            if (sub == 0x12) {
                refused = swiped == null;
                if (!refused) reply = SoftwareCard.cat(new byte[]{2}, (";" + swiped.track2().replace('D', '=') + "?").getBytes(StandardCharsets.US_ASCII));
            }
        } else if (command == 0x35 && sub == 0x20) {
            pinPromptType = data[7];
            keyedPin = null;
        } else if (command == 0x35 && sub == 0x21) {
            status = pinPromptType < 0 ? 1 : keyedPin == null ? 8 : 0;
        } else if (command == 0x35 && sub == 0x0C) {
            SoftwareCard card = inSlot != null ? inSlot : inField != null ? inField : swiped;
            refused = keyedPin == null || card == null || data[3] != 4;
            if (!refused) reply = pinBlock(keyedPin, card.track2().substring(0, card.track2().indexOf('D')));
            pinPromptType = -1;
        } else if (command == 0x35 && sub == 0x2C) {
            refused = data[1] != 0; // base64: an encrypted reply, and it holds no keys
        } else if (command == 0x35) {
            if (sub == 0x2D || sub == 0x24) keyedPin = null;
            if (sub == 0x26 || sub == 0x27 || sub == 0x30 || sub == 0x31) waitingForCard = true;
            if (sub == 0x25) waitingForCard = false;
            if (sub == 0x32) contactlessAmount = null;
            if (sub == 0x24) contactlessAmount = amount(data);
        }
        if (!noReply) {
            send(0, reply, refused ? 1 : status);
        }
        if (command == 0x35 && sub == 0x24 && inField != null) {
            runContactless();
        } else if (command == 0x35 && sub == 0x2D && inSlot != null) {
            runKernel(inSlot, amount(data));
        } else if (command == 0x35 && sub == 0x2C && !refused) {
            hostReply(records(Arrays.copyOfRange(data, 3, data.length)));
        }
    }

    /** The amount field after the sub-command: 2-byte length, then the amount; what follows stays unread. */
    private static byte[] amount(byte[] data) {
        int length = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        return Arrays.copyOfRange(data, 3, 3 + length);
    }

    private void runContactless() throws IOException {
        byte[] amount = contactlessAmount;
        contactlessAmount = null;
        send(69, null);
        try {
            Thread.sleep(100); // the card's time in the field
        } catch (InterruptedException e) {
            return;
        }
        runKernel(inField, amount);
    }

    private void runKernel(SoftwareCard card, byte[] amount) throws IOException {
        Map<Integer, byte[]> terminal = new LinkedHashMap<>();
        terminal.put(0x9F02, Arrays.copyOfRange(amount, amount.length - 6, amount.length));
        byte[] unpredictable = new byte[4];
        random.nextBytes(unpredictable);
        terminal.put(0x9F37, unpredictable);
        terminal.put(0x9A, SoftwareCard.hex(new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date())));
        terminal.put(0x9C, new byte[1]);
        Map<Integer, byte[]> read;
        try {
            read = EmvCardRead.read(card::transceive, null, RIDS, terminal);
        } catch (EmvCardRead.StatusException e) {
            return; // no card data: no event, the phone's wait runs out
        }
        ByteArrayOutputStream hostData = new ByteArrayOutputStream();
        for (int tag : new int[]{0x57, 0x5A, 0x5F24, 0x84, 0x82, 0x9F26, 0x9F27, 0x9F36, 0x9F10}) {
            if (read.containsKey(tag)) hostData.write(SoftwareCard.tlv(tag, read.get(tag)));
        }
        for (Map.Entry<Integer, byte[]> e : terminal.entrySet()) {
            hostData.write(SoftwareCard.tlv(e.getKey(), e.getValue()));
        }
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        records.write(record(0x005A, read.get(0x5A)));
        records.write(record(0x5F20, read.get(0x5F20)));
        records.write(record(0x0050, read.get(0x50)));
        records.write(record(0x00E0, hostData.toByteArray()));
        records.write(record(0xD01A, new byte[1]));
        send(72, records.toByteArray());
    }

    /** The host's answer: approved ("00") with the CVM and the TSI, else declined (7004). */
    private void hostReply(Map<Integer, byte[]> records) throws IOException {
        byte[] responseCode = records.get(0xFF8A);
        if (responseCode == null || !"00".equals(new String(responseCode, StandardCharsets.US_ASCII))) {
            send(71, new byte[]{0x1B, 0x5C});
            return;
        }
        // TSI: card and terminal risk management performed, cardholder verification when a PIN was keyed,
        // issuer authentication when the host sent its data (FF91).
        int tsi = 0x28 | (keyedPin != null ? 0x40 : 0) | (records.containsKey(0xFF91) ? 0x10 : 0);
        send(70, SoftwareCard.cat(record(0xD01E, new byte[]{(byte) (keyedPin != null ? 2 : 0)}), record(0x009B, new byte[]{(byte) tsi, 0})));
    }

    /** ISO 9564 format 0: the PIN field (0, length, PIN, F padding) XOR 0000 and the PAN's 12 digits before its check digit. */
    private static byte[] pinBlock(String pin, String pan) {
        String pinField = String.format("0%X%s", pin.length(), pin) + "FFFFFFFFFFFFFFFF".substring(pin.length() + 2);
        byte[] block = SoftwareCard.hex(pinField);
        byte[] panField = SoftwareCard.hex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
        for (int i = 0; i < 8; i++) block[i] ^= panField[i];
        return block;
    }

    /** Records of 2-byte tag, 2-byte length, value. */
    private static Map<Integer, byte[]> records(byte[] data) {
        Map<Integer, byte[]> out = new LinkedHashMap<>();
        for (int i = 0; i + 4 <= data.length; ) {
            int length = ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
            out.put(((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF), Arrays.copyOfRange(data, i + 4, i + 4 + length));
            i += 4 + length;
        }
        return out;
    }

    /** DeviceInfo layout: CPU serial, loader/firmware/application names, versions (last part first), serial. */
    private byte[] deviceInfo() {
        byte[] info = new byte[132];
        System.arraycopy(SoftwareCard.hex(String.format("%032X", serialNumber)), 0, info, 0, 16);
        putText(info, 16, "LOADER");
        putText(info, 32, firmwareName);
        putText(info, 48, applicationName);
        putVersion(info, 64, "1.0.0.0");
        putVersion(info, 72, "2.0.0.0");
        putVersion(info, 80, "2.0.0.0");
        putVersion(info, 84, "1.0.0.0");
        putVersion(info, 88, applicationVersion);
        for (int i = 0; i < 4; i++) info[92 + i] = (byte) (serialNumber >> (8 * i));
        return info;
    }

    private byte[] handshake(byte[] challenge) {
        byte[] message = new byte[64];
        System.arraycopy(challenge, 0, message, 0, 32);
        System.arraycopy(handshakeSalt, 0, message, 32, 32);
        for (int i = 3; i < 64; i += 8) message[i] ^= (byte) 0xFF;
        try {
            return MessageDigest.getInstance("SHA-256").digest(message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(int event, byte[] data) throws IOException {
        send(event, data, 0);
    }

    /** A frame; a reply's status byte: 0 done, 1 refused, 8 still waiting. */
    private void send(int event, byte[] data, int status) throws IOException {
        byte[] frame = BluePadCommand.createFromInt(event).setData(data).encode();
        frame[2] = (byte) status;
        frame[frame.length - 1] = BluePadCommand.xorChecksum(frame, 0, frame.length - 1);
        if (badChecksums) frame[frame.length - 1] ^= (byte) 0xFF;
        toPhone.write(frame);
        toPhone.flush();
    }

    private static void putText(byte[] into, int offset, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(bytes, 0, into, offset, Math.min(16, bytes.length));
    }

    private static void putVersion(byte[] into, int offset, String version) {
        String[] parts = version.split("\\.");
        for (int i = 0; i < 4; i++) into[offset + 3 - i] = (byte) Integer.parseInt(parts[i]);
    }

    private static byte[] record(int tag, byte[] value) {
        byte[] v = value == null ? new byte[0] : value;
        byte[] out = new byte[4 + v.length];
        out[0] = (byte) (tag >> 8);
        out[1] = (byte) tag;
        out[2] = (byte) (v.length >> 8);
        out[3] = (byte) v.length;
        System.arraycopy(v, 0, out, 4, v.length);
        return out;
    }
}

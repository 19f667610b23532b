// Stand-in for the PURE contactless kernel's native library (pure.PureKernelJNI), which is not in the tree (no
// library, no System.loadLibrary). A pure-Java kernel: setup keeps the terminal data objects (BER-TLV) and the CA
// keys per context; start reads the card through the callback (standin.nfc.EmvCardRead: SELECT of the given AID,
// GPO, READ RECORD, GENERATE AC) and returns a pre-outcome: DF8129 outcome parameter set (byte 1 status, byte 4
// CVM, byte 5 flags; EMV Book C-2 values) and FF8105 data record. Status from the card's cryptogram information
// data (9F27): TC approved, ARQC online request, AAC declined. CVM: online PIN when start's flags carry 0x10
// (amount at or over the CVM limit), else no CVM. No offline data authentication (the CA keys are kept, unused).
package pure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import common.emv.util.BerTlv;
import common.emv.util.HexUtil;
import common.emv.util.Tag;
import standin.nfc.EmvCardRead;

public final class PureKernelJNI {
    static final int STATUS_APPROVED = 0x10, STATUS_DECLINED = 0x20, STATUS_ONLINE_REQUEST = 0x30,
            STATUS_END_APPLICATION = 0x40, STATUS_SELECT_NEXT = 0x50, STATUS_TRY_AGAIN = 0x70;
    static final int CVM_NO_CVM = 0x00, CVM_ONLINE_PIN = 0x20, CVM_NA = 0xF0;
    static final int FLAG_UI_REQUEST_ON_RESTART = 0x40;
    private static final int UI_CARD_READ = 23;

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, byte[][]> contexts = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private PureKernelJNI() {}

    public static long newContext() {
        return handles.incrementAndGet();
    }

    public static void setup(long context, byte[] terminalTlv, byte[] caTlv) {
        contexts.put(context, new byte[][]{terminalTlv.clone(), caTlv.clone()});
    }

    public static byte[] start(long context, byte[] aid, byte[] options, byte flags, byte[] transactionTlv,
                               PureKernelCallback callback) {
        byte[][] setup = contexts.get(context);
        if (setup == null) {
            throw new IllegalStateException("kernel context not set up");
        }
        Map<Integer, byte[]> terminal = new LinkedHashMap<>();
        for (byte[] tlvs : new byte[][]{setup[0], transactionTlv}) {
            for (BerTlv tlv : BerTlv.parseList(tlvs)) {
                terminal.put(tlv.getTag(), tlv.getValue());
            }
        }
        byte[] un = new byte[4];
        random.nextBytes(un);
        terminal.put(0x9F37, un);
        Date now = new Date();
        terminal.putIfAbsent(0x9A, HexUtil.decode(new SimpleDateFormat("yyMMdd", Locale.ROOT).format(now)));
        terminal.putIfAbsent(0x9F21, HexUtil.decode(new SimpleDateFormat("HHmmss", Locale.ROOT).format(now)));
        terminal.putIfAbsent(0x95, new byte[5]);

        int status;
        int cvm = CVM_NA;
        int outcomeFlags = 0;
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        try {
            Map<Integer, byte[]> card = EmvCardRead.read(command -> {
                byte[] reply = callback.exchange(command);
                if (reply == null) {
                    throw new IOException("no answer from card");
                }
                return reply;
            }, aid, Collections.emptyList(), terminal);
            callback.updateUI(UI_CARD_READ);
            int cid = card.get(0x9F27)[0] & 0xC0;
            status = cid == 0x40 ? STATUS_APPROVED : cid == 0x80 ? STATUS_ONLINE_REQUEST : STATUS_DECLINED;
            cvm = (flags & 0x10) != 0 ? CVM_ONLINE_PIN : CVM_NO_CVM;
            for (int tag : EmvCardRead.RECORD_TAGS) {
                byte[] v = card.containsKey(tag) ? card.get(tag) : terminal.get(tag);
                if (v != null) {
                    write(record, tlv(tag, v));
                }
            }
        } catch (IOException e) {
            status = STATUS_TRY_AGAIN;
            outcomeFlags |= FLAG_UI_REQUEST_ON_RESTART;
        } catch (EmvCardRead.StatusException e) {
            status = e.statusWord == 0x6A82 ? STATUS_SELECT_NEXT : STATUS_END_APPLICATION;
        }
        byte[] ops = {(byte) status, (byte) 0xF0, (byte) 0xF0, (byte) cvm, (byte) outcomeFlags, (byte) 0xF0, (byte) 0xF0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, tlv(0xDF8129, ops));
        write(out, tlv(0xFF8105, record.toByteArray()));
        return out.toByteArray();
    }

    private static byte[] tlv(int tag, byte[] value) {
        int len = tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
        byte[] t = new byte[len];
        for (int i = 0; i < len; i++) {
            t[i] = (byte) (tag >>> (8 * (len - 1 - i)));
        }
        return BerTlv.create(new Tag(t), value).toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }
}

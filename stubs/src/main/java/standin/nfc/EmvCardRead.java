// Stand-in helper for the stand-in contactless kernels (Mastercard terminal library, PURE kernel): the card
// dialogue of a contactless EMV read over a card link (a device): SELECT (the given AID, or the first card AID in
// the PPSE directory that starts with a terminal AID), GET PROCESSING OPTIONS with the PDOL data, READ RECORD per
// AFL, GENERATE AC (ARQC asked) with the CDOL1 data. DOL data come from the terminal's data objects; an object
// the terminal lacks is sent as zeros.
package standin.nfc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.emv.util.BerTlv;

public final class EmvCardRead {
    /** Data objects a kernel puts in an online data record, in order. */
    public static final int[] RECORD_TAGS = {0x9F02, 0x9F03, 0x9F26, 0x9F27, 0x9F36, 0x9F10, 0x82, 0x84, 0x5A, 0x57,
            0x5F24, 0x5F34, 0x9F37, 0x95, 0x9A, 0x9F21, 0x9C, 0x5F2A, 0x9F1A, 0x9F33, 0x9F35};

    public interface Link {
        byte[] transceive(byte[] apdu) throws IOException;
    }

    /** The card answered a command with a status word other than 9000 (or had no application to select). */
    public static final class StatusException extends Exception {
        public final int statusWord;

        StatusException(int statusWord) {
            super(String.format("card status %04X", statusWord));
            this.statusWord = statusWord;
        }
    }

    private EmvCardRead() {}

    /** Reads the card; returns its data objects by tag (84 the selected AID, 9F27/9F26/9F36/9F10 from GENERATE AC). */
    public static Map<Integer, byte[]> read(Link link, byte[] aid, List<byte[]> terminalAids, Map<Integer, byte[]> terminal)
            throws IOException, StatusException {
        Map<Integer, byte[]> card = new LinkedHashMap<>();
        if (aid == null) {
            byte[] ppse = expect(link.transceive(apdu(0x00, 0xA4, 0x04, 0x00, "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII))));
            BerTlv directory = BerTlv.find(ppse, 0xBF0C);
            for (BerTlv entry : BerTlv.parseList(directory == null ? new byte[0] : directory.getValue())) {
                BerTlv adf = BerTlv.find(entry.getValue(), 0x4F);
                if (aid == null && adf != null && supported(adf.getValue(), terminalAids)) {
                    aid = adf.getValue();
                }
            }
            if (aid == null) {
                throw new StatusException(0x6A82);
            }
        }
        byte[] fci = expect(link.transceive(apdu(0x00, 0xA4, 0x04, 0x00, aid)));
        card.put(0x84, aid);
        put(card, fci, 0x50);
        BerTlv pdol = BerTlv.find(fci, 0x9F38);
        byte[] gpoData = BerTlv.create(new common.emv.util.Tag(new byte[]{(byte) 0x83}),
                dolData(pdol == null ? new byte[0] : pdol.getValue(), terminal)).toByteArray();
        byte[] gpo = expect(link.transceive(apdu(0x80, 0xA8, 0x00, 0x00, gpoData)));
        put(card, gpo, 0x82);
        BerTlv afl = BerTlv.find(gpo, 0x94);
        byte[] entries = afl == null ? new byte[0] : afl.getValue();
        for (int i = 0; i + 4 <= entries.length; i += 4) {
            int sfi = (entries[i] & 0xFF) >> 3;
            for (int rec = entries[i + 1] & 0xFF; rec <= (entries[i + 2] & 0xFF); rec++) {
                byte[] record = expect(link.transceive(new byte[]{0x00, (byte) 0xB2, (byte) rec, (byte) ((sfi << 3) | 4), 0x00}));
                for (int tag : new int[]{0x57, 0x5A, 0x5F24, 0x5F20, 0x5F34, 0x8C}) {
                    put(card, record, tag);
                }
            }
        }
        byte[] cdol1 = card.getOrDefault(0x8C, new byte[0]);
        byte[] ac = expect(link.transceive(apdu(0x80, 0xAE, 0x80, 0x00, dolData(cdol1, terminal))));
        for (int tag : new int[]{0x9F27, 0x9F36, 0x9F26, 0x9F10}) {
            put(card, ac, tag);
        }
        return card;
    }

    private static boolean supported(byte[] cardAid, List<byte[]> terminalAids) {
        for (byte[] t : terminalAids) {
            if (cardAid.length >= t.length && Arrays.equals(Arrays.copyOf(cardAid, t.length), t)) {
                return true;
            }
        }
        return false;
    }

    private static void put(Map<Integer, byte[]> card, byte[] data, int tag) {
        BerTlv tlv = BerTlv.find(data, tag);
        if (tlv != null) {
            card.put(tag, tlv.getValue());
        }
    }

    static byte[] dolData(byte[] dol, Map<Integer, byte[]> values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < dol.length) {
            int tag = dol[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                tag = (tag << 8) | (dol[i++] & 0xFF);
            }
            int len = dol[i++] & 0xFF;
            byte[] v = values.get(tag);
            byte[] field = new byte[len];
            if (v != null) {
                // Numeric objects are right-aligned, others left-aligned and cut.
                if (v.length <= len && (tag == 0x9F02 || tag == 0x9F03)) {
                    System.arraycopy(v, 0, field, len - v.length, v.length);
                } else {
                    System.arraycopy(v, 0, field, 0, Math.min(len, v.length));
                }
            }
            out.write(field, 0, len);
        }
        return out.toByteArray();
    }

    private static byte[] expect(byte[] reply) throws StatusException {
        int n = reply == null ? 0 : reply.length;
        if (n < 2) {
            throw new StatusException(0x6F00);
        }
        int sw = ((reply[n - 2] & 0xFF) << 8) | (reply[n - 1] & 0xFF);
        if (sw != 0x9000) {
            throw new StatusException(sw);
        }
        return Arrays.copyOf(reply, n - 2);
    }

    private static byte[] apdu(int cla, int ins, int p1, int p2, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cla);
        out.write(ins);
        out.write(p1);
        out.write(p2);
        out.write(data.length);
        out.write(data, 0, data.length);
        out.write(0);
        return out.toByteArray();
    }
}

/*
 * Turns a BER-TLV configuration blob into a header, a footer, optional secondary and trailer
 * values, and a map of entries keyed by AID hex, then builds request bytes from them. A caller
 * constructs the parser with a mode flag and the raw bytes and calls load. load picks the standard
 * or alternate parse, and both fill the shared fields and the loaded flag. Only after a successful
 * load may wrapData be called: it looks up an entry with findEntry and writes header, entry body,
 * matched extras and footer in that order.
 */
package my.com.elnefen.reader.internal.kernel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.reader.ILogger;
import my.com.elnefen.reader.TEEReaderEngine;
import my.com.elnefen.reader.internal.kernelconfig.BerTlv;
import my.com.elnefen.reader.internal.kernelconfig.HexUtil;
import my.com.elnefen.reader.internal.kernelconfig.KernelConfig$1;

/**
 * Parses a BER-TLV kernel configuration blob into entries keyed by the hex value
 * of tag 0x9F06 and wraps data with the configured header, entry and footer bytes.
 */
class KernelConfigParser {
    /**
     * Whole configuration blob; each load call parses it again from the start.
     */
    private final byte[] rawData;
    /**
     * Selects parseAlternate when true and parseStandard when false; fixed at construction.
     */
    private final boolean altMode;
    /**
     * Holds the full encoded 0xE0 TLV (tag, length and value), not just its value, so wrapData
     * emits the tag bytes too.
     */
    private byte[] header = null;
    private byte[] footer = null;
    /**
     * Value bytes only of the single 0x8A TLV, at least two bytes long; set only in alternate mode
     * and reset to null by a standard parse.
     */
    private byte[] secondary = null;
    /**
     * Value of the first 0x91 TLV when one exists in alternate mode, otherwise null.
     */
    private byte[] trailer = null;
    /**
     * Keys are upper-case AID hex strings, so findEntry must upper-case its key before each
     * lookup; insertion order follows the blob.
     */
    private Map<String, KernelRequest> entries;
    /**
     * True only after a parse that stored at least one entry; wrapData checks it before touching
     * header, footer or entries.
     */
    private boolean loaded = false;

    public KernelConfigParser(boolean altMode, byte[] rawData) {
        this.altMode = altMode;
        this.rawData = rawData;
    }

    /**
     * Returns, in blob order, the top-level TLVs whose tag equals the given number, for example
     * all 0xE1 entries.
     */
    private static List<BerTlv> filterByTag(List<BerTlv> tlvs, int tag) {
        try {
            ArrayList result = new ArrayList();
            for (BerTlv tlv : tlvs) {
                if (tlv.getTag().intValue() == tag) {
                    result.add(tlv);
                }
            }
            return result;
        } catch (KernelConfigurationHelper$NullPointerException ignored) {
            return null;
        }
    }

    // Keeps the encoded TLVs whose tag 0xC1 value is a prefix of the given value.
    private static List<byte[]> collectMatchingValues(List<BerTlv> tlvs, byte[] value) {
        try {
            ArrayList result = new ArrayList();
            // A null or empty list yields an empty list, so an entry without extras still gets a
            // non-null chunk list.
            if (tlvs != null && tlvs.size() != 0) {
                for (BerTlv tlv : tlvs) {
                    // Searches inside each extra TLV's value for its 0xC1 prefix; an extra without
                    // 0xC1, or with an empty 0xC1, never matches.
                    BerTlv prefixTlv = BerTlv.find(Integer.parseInt("") != 0 ? null : tlv.getValue(), 193);
                    if (prefixTlv != null && prefixTlv.getValue().length != 0) {
                        int length = prefixTlv.getValue().length;
                        // Example: prefix A0 00 00 00 03 (5 bytes) against AID A0 00 00 00 03 10
                        // 10 compares the AID's first 5 bytes and matches; an AID shorter than the
                        // prefix is skipped.
                        if (value.length >= length && Arrays.equals(Arrays.copyOf(value, length), prefixTlv.getValue())) {
                            result.add(tlv.getEncoded());
                        }
                    }
                }
            }
            return result;
        } catch (KernelConfigurationHelper$NullPointerException ignored) {
            return null;
        }
    }

    /**
     * Joins the byte arrays in list order; a null or empty list, or a write failure, gives a
     * zero-length array.
     */
    private byte[] concatBytes(List<byte[]> list) {
        if (list != null && list.size() != 0) {
            // A single element is returned as that same array, with no copy made.
            if (list.size() == 1) {
                return list.get(0);
            }
            try {
                ByteArrayOutputStream byteArrayOutputStream;
                byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    Iterator<byte[]> it = list.iterator();
                    while (it.hasNext()) {
                        byteArrayOutputStream.write(it.next());
                    }
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    return byteArray;
                } catch (Exception ignored) {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    return new byte[0];
                }
            } catch (Exception ignored) {
                return new byte[0];
            }
        }
        return new byte[0];
    }

    // Layout: header 0xE0, entries 0xE1, prefix-matched extras 0xE2, footer 0xE3.
    private boolean parseStandard(String name) {
        try {
            List<BerTlv> tlvs = Integer.parseInt("") != 0 ? null : BerTlv.parse(this.rawData);
            List<BerTlv> headerTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 224);
            List<BerTlv> entryTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 225);
            List<BerTlv> extraTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 226);
            List<BerTlv> footerTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 227);
            // The header and the footer must each appear exactly once, and at least one entry must
            // be present; a second header makes the whole blob invalid.
            boolean hasHeader = headerTlvs.size() == 1;
            boolean hasEntries = entryTlvs.size() > 0;
            boolean hasFooter = footerTlvs.size() == 1;
            if (!hasHeader || !hasEntries || !hasFooter) {
                return false;
            }
            // A header or footer with an empty value also fails the parse, and these early returns
            // leave the loaded flag as it was.
            if (headerTlvs.get(0).getValue().length == 0) {
                return false;
            }
            if (footerTlvs.get(0).getValue().length == 0) {
                return false;
            }
            this.header = Integer.parseInt("") != 0 ? null : headerTlvs.get(0).getEncoded();
            this.footer = Integer.parseInt("") != 0 ? null : footerTlvs.get(0).getEncoded();
            if (Integer.parseInt("") == 0) {
                this.secondary = null;
            }
            if (Integer.parseInt("") == 0) {
                this.trailer = null;
            }
            ILogger logger = TEEReaderEngine.getInstance().getLogger();
            int key = KernelConfig$1.getKey();
            String logTag = KernelConfig$1.decode(Integer.parseInt("") != 0 ? 1 : 528 / 172, key * 4 % key == 0 ? "" : KernelConfig$1.decode(115, ""));
            int key2 = KernelConfig$1.getKey();
            String logMessage = KernelConfig$1.decode(Integer.parseInt("") != 0 ? 1 : 5, key2 * 3 % key2 != 0 ? AIDInfo$1.decode("", 45) : "");
            if (Integer.parseInt("") == 0) {
                logger.g(logTag, logMessage);
            }
            // A fresh map is built on each parse, so entries from an earlier load are dropped.
            this.entries = Integer.parseInt("") != 0 ? null : new LinkedHashMap<String, KernelRequest>();
            for (BerTlv entryTlv : entryTlvs) {
                // Entries without a nested 0x9F06 AID are skipped silently; if none has one, the
                // map stays empty and loaded ends up false.
                BerTlv aidTlv = BerTlv.find(Integer.parseInt("") != 0 ? null : entryTlv.getValue(), 40710);
                if (aidTlv == null) {
                    continue;
                }
                List<byte[]> matchingValues = collectMatchingValues(extraTlvs, aidTlv.getValue());
                Map<String, KernelRequest> map = Integer.parseInt("") != 0 ? null : this.entries;
                String upperCase = aidTlv.getHexValue().toUpperCase();
                byte[] aid = Integer.parseInt("") != 0 ? null : aidTlv.getValue();
                byte[] encoded = Integer.parseInt("") != 0 ? null : entryTlv.getEncoded();
                // If two entries share the same AID hex, put replaces the earlier request with the
                // later one.
                map.put(upperCase, KernelRequest.create(aid, encoded, matchingValues));
            }
            this.loaded = this.entries.size() > 0;
        } catch (Exception e) {
            TEEReaderEngine engine = TEEReaderEngine.getInstance();
            ILogger logger = Integer.parseInt("") != 0 ? null : engine.getLogger();
            int key = KernelConfig$1.getKey();
            String logTag = KernelConfig$1.decode(Integer.parseInt("") != 0 ? 0 : -51 - 27, key * 3 % key != 0 ? KernelConfig$1.decode(30, "") : "");
            int key2 = KernelConfig$1.getKey();
            logger.e(logTag, KernelConfig$1.decode(Integer.parseInt("") != 0 ? 1 : 1551, key2 * 5 % key2 != 0 ? AIDInfo$1.decode("", 25) : ""), e);
            this.loaded = false;
        }
        return this.loaded;
    }

    // Like parseStandard, plus a secondary value from tag 0x8A and an optional trailer from tag 0x91.
    private boolean parseAlternate() {
        try {
            List<BerTlv> tlvs = Integer.parseInt("") != 0 ? null : BerTlv.parse(this.rawData);
            List<BerTlv> headerTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 224);
            List<BerTlv> entryTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 225);
            List<BerTlv> extraTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 226);
            List<BerTlv> footerTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 227);
            // Alternate mode also requires exactly one 0x8A TLV at the top level.
            List<BerTlv> secondaryTlvs = Integer.parseInt("") != 0 ? null : filterByTag(tlvs, 138);
            // Zero 0x91 TLVs is allowed; the trailer is optional.
            List<BerTlv> trailerTlvs = filterByTag(tlvs, 145);
            boolean hasHeader = headerTlvs.size() == 1;
            boolean hasEntries = entryTlvs.size() > 0;
            boolean hasFooter = footerTlvs.size() == 1;
            boolean hasSecondary = secondaryTlvs.size() == 1;
            if (!hasHeader || !hasEntries || !hasFooter || !hasSecondary) {
                return false;
            }
            if (headerTlvs.get(0).getValue().length == 0) {
                return false;
            }
            if (footerTlvs.get(0).getValue().length == 0) {
                return false;
            }
            // The secondary value needs at least two bytes; a single-byte 0x8A rejects the blob.
            if (secondaryTlvs.get(0).getValue().length < 2) {
                return false;
            }
            this.header = Integer.parseInt("") != 0 ? null : headerTlvs.get(0).getEncoded();
            this.footer = Integer.parseInt("") != 0 ? null : footerTlvs.get(0).getEncoded();
            if (Integer.parseInt("") == 0) {
                this.secondary = secondaryTlvs.get(0).getValue();
            }
            this.trailer = null;
            // When several 0x91 TLVs exist, only the first is kept.
            if (trailerTlvs != null && trailerTlvs.size() > 0) {
                this.trailer = trailerTlvs.get(0).getValue();
            }
            ILogger logger = TEEReaderEngine.getInstance().getLogger();
            int key = KernelConfig$1.getKey();
            String logTag = KernelConfig$1.decode(Integer.parseInt("") != 0 ? 1 : 5, key * 3 % key == 0 ? "" : AIDInfo$1.decode("", 13));
            int key2 = KernelConfig$1.getKey();
            String logMessage = KernelConfig$1.decode(Integer.parseInt("") != 0 ? 1 : 5, key2 * 4 % key2 != 0 ? KernelConfig$1.decode(7, "") : "");
            if (Integer.parseInt("") == 0) {
                logger.g(logTag, logMessage);
            }
            this.entries = Integer.parseInt("") != 0 ? null : new LinkedHashMap<String, KernelRequest>();
            for (BerTlv entryTlv : entryTlvs) {
                BerTlv aidTlv = BerTlv.find(Integer.parseInt("") != 0 ? null : entryTlv.getValue(), 40710);
                if (aidTlv == null) {
                    continue;
                }
                List<byte[]> matchingValues = collectMatchingValues(extraTlvs, aidTlv.getValue());
                Map<String, KernelRequest> map = Integer.parseInt("") != 0 ? null : this.entries;
                String upperCase = aidTlv.getHexValue().toUpperCase();
                byte[] aid = Integer.parseInt("") != 0 ? null : aidTlv.getValue();
                byte[] encoded = Integer.parseInt("") != 0 ? null : entryTlv.getEncoded();
                map.put(upperCase, KernelRequest.create(aid, encoded, matchingValues));
            }
            this.loaded = this.entries.size() > 0;
        } catch (Exception e) {
            TEEReaderEngine engine = TEEReaderEngine.getInstance();
            ILogger logger = Integer.parseInt("") != 0 ? null : engine.getLogger();
            int key = KernelConfig$1.getKey();
            String logTag = KernelConfig$1.decode(Integer.parseInt("") != 0 ? 0 : 41 * 49, key * 5 % key == 0 ? "" : AIDInfo$1.decode("", 55));
            int key2 = KernelConfig$1.getKey();
            logger.e(logTag, KernelConfig$1.decode(Integer.parseInt("") != 0 ? 1 : 61, key2 * 4 % key2 != 0 ? KernelConfig$1.decode(97, "") : ""), e);
            this.loaded = false;
        }
        return this.loaded;
    }

    public boolean load(String name) {
        try {
            // Returns true only if the chosen parse stored at least one entry.
            return this.altMode ? parseAlternate() : parseStandard(name);
        } catch (KernelConfigurationHelper$NullPointerException ignored) {
            return false;
        }
    }

    public byte[] getHeader() {
        return this.header;
    }

    public byte[] getSecondary() {
        return this.secondary;
    }

    /**
     * Builds a request from data, which is the AID to look up. Its hex form selects the entry, so
     * a longer AID can fall back to a shorter configured one through findEntry.
     */
    public byte[] wrapData(byte[] data) {
        if (!this.loaded) {
            // Calling before a successful load fails here rather than writing null header or
            // footer arrays.
            throw new IllegalStateException();
        }
        String hex = HexUtil.toHex(data, true);
        KernelRequest entry = Integer.parseInt("") != 0 ? null : findEntry(hex.toUpperCase());
        byte[] concatBytes = concatBytes(entry.chunks);
        // Output layout: encoded header, encoded entry TLV, every matched extra TLV, then encoded
        // footer.
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            stream.write(this.header);
            if (Integer.parseInt("") == 0) {
                stream.write(entry.body);
            }
            stream.write(concatBytes);
            stream.write(this.footer);
            return stream.toByteArray();
        } catch (Exception ignored) {
            // If writing to the stream fails, the input bytes are returned unchanged.
            return data;
        }
    }

    // Looks up the entry for the key, dropping one byte (two hex digits) at a time until found.
    public KernelRequest findEntry(String key) {
        // Accepts keys of 10 to 32 hex characters, which is 5 to 16 bytes; anything outside that
        // range, or null, gives null.
        if (key != null && key.length() >= 10 && key.length() <= 32) {
            String upperCase = key.toUpperCase();
            KernelRequest kernelRequest = Integer.parseInt("") != 0 ? null : this.entries.get(upperCase);
            // On a miss it retries without the last byte. Example: key A0000000031010 (14 chars)
            // tries 14, then A00000000310 (12), then A000000003 (10), then 8 characters, which is
            // below the minimum and returns null.
            return kernelRequest == null ? findEntry(upperCase.substring(0, upperCase.length() - 2)) : kernelRequest;
        }
        return null;
    }

    public byte[] getTrailer() {
        return this.trailer;
    }
}

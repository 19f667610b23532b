/*
 * Static helpers for byte arrays: hex text, slicing and copying, a check on the last two bytes,
 * and walking TLV data. In that data each entry is a two-byte tag, a big-endian length and the
 * value. parseTlvMap and findTlvValue share the same walk and both take value slices with
 * copyRange. Loading the class fails unless AndroidUtilAPI reports that it is initialized.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

public final class ByteProcessUtil {

    static {
        // An exception thrown here surfaces as ExceptionInInitializerError on first use of the
        // class, and later uses fail with NoClassDefFoundError.
        if (!AndroidUtilAPI.isInit()) {
            throw new IllegalStateException("Invalid initialization of ssmobile-androidutil-engine");
        }
    }

    /**
     * Writes each byte as two upper-case hex digits, padding single digits with a leading zero,
     * e.g. {0x0A, 0xFF} gives "0AFF". An empty array gives an empty string and null gives null.
     */
    public final static String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                char character = (char) (bytes[i] & 0xFF);
                if (hex.length() == 1) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.length() > 0 ? sb.toString().toUpperCase() : sb.toString();
        } else {
            return null;
        }
    }

    /**
     * The signed byte -112 is 0x90, so this is true only when data ends with 90 00. data must be
     * non-null and hold at least two bytes, or indexing throws.
     */
    public final static boolean hasSuccessStatus(byte[] data){
        if (data[data.length - 2 ]== -112 && data[data.length - 1] == 0) return true;
        else return false;
    }

    /**
     * Returns bytes [offset, until), or an empty array when bytes is null or shorter than until.
     * So a range that runs past the end yields nothing rather than an exception.
     */
    public final static byte[] copyRange(byte[] bytes, int offset, int until) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        if (null != bytes) {
            if (bytes.length >= until) {
                for (int i = offset; i < until; i++) {
                    result.write(bytes[i]);
                }
            }
        }
        return result.toByteArray();
    }

    /**
     * Copies toExcluded - fromInclusive bytes. System.arraycopy throws when either range is out of
     * bounds or the count is negative.
     */
    public static void copyBytes(byte[] from, int fromInclusive, int toExcluded, byte[] to, int offsetOnTo) {
        int length = toExcluded - fromInclusive;
        System.arraycopy(from, fromInclusive, to, offsetOnTo, length);
    }

    /**
     * Integer.toHexString drops leading zeros, so the digit count depends on the magnitude, e.g.
     * 4660 gives "1234". Negative values give all eight two's-complement digits.
     */
    public final static byte[] intToBytes(int value){
        String hexValue = Integer.toHexString(value);
        return HexUtil.decode(hexValue);
    }

    /**
     * Maps each tag's hex text to its value's hex text in input order. A repeated tag overwrites
     * the earlier value but keeps its first position. The walk stops when fewer bytes remain than
     * the next tag or length needs. A value running past the end is stored as the encoding of an
     * empty array, since copyRange yields nothing.
     */
    public final static Map<String, String> parseTlvMap(byte[] list) {
        Map<String, String> map = new LinkedHashMap<>();
        int calculateValueLength = 0;
        int offset = 0;
        boolean isSearchValue = false;
        byte[] bTemp = new byte[2];
        String sTag = null;

        while (offset < list.length) {
            if (offset + 1 >= list.length) {
                break;
            }
            if (!isSearchValue) {
                bTemp[0] = list[offset];
                bTemp[1] = list[offset + 1];
                offset += 2;
                sTag = HexUtil.encodeToString(bTemp, false);
                isSearchValue = true;
            } else {
                // tags 00B0 and 00A0 carry a three-byte length, all other tags a two-byte length
                if (sTag.equalsIgnoreCase("00B0") || sTag.equalsIgnoreCase("00A0")) {
                    if (offset + 2 >= list.length) {
                        break;
                    }
                    // Formatting a Byte with %02x adds 256 to negatives, so each byte is read
                    // unsigned. E.g. 00 01 2C gives 0x000000 + 0x0100 + 0x2C = 300.
                    calculateValueLength = (Integer.parseInt(String.format("%02x0000", list[offset]), 16))
                            + (Integer.parseInt(String.format("%02x00", list[offset + 1]), 16))
                            + (Integer.parseInt(String.format("%02x", list[offset + 2]), 16));
                    offset += 3;
                } else {
                    // Both length bytes exist here because the loop head already stops when fewer
                    // than two bytes remain. E.g. 01 02 gives 0x0100 + 0x02 = 258.
                    calculateValueLength = (Integer.parseInt(String.format("%02x00", list[offset]), 16)
                            + Integer.parseInt(String.format("%02x", list[offset + 1]), 16));
                    offset += 2;
                }
                map.put(sTag, HexUtil.encodeToString(copyRange(list, offset, offset + calculateValueLength), false));
                offset += calculateValueLength;
                isSearchValue = false;
            }
        }
        return map;
    }

    /**
     * Walks the same layout as parseTlvMap and returns the hex value of the first entry whose tag
     * matches tag, ignoring case. A matching entry with zero length is skipped, and null comes
     * back when no non-empty match is found before the data ends.
     */
    public final static String findTlvValue(byte[] list, String tag) {
        String stringTemp = null;
        int calculateValueLength = 0;
        int valueStart = 0;
        int offset = 0;
        byte[] byteTemp = new byte[2];
        String sTag = "";
        boolean isSearchValue = false;
        String strTag = null;
        while (offset < list.length) {
            if (offset + 1 >= list.length) {
                break;
            }
            if (!isSearchValue) {
                byteTemp[0] = list[offset];
                byteTemp[1] = list[offset + 1];
                offset += 2;
                sTag = HexUtil.encodeToString(byteTemp, false);
                strTag = sTag;
                isSearchValue = true;
            } else {
                // tags 00B0 and 00A0 carry a three-byte length, all other tags a two-byte length
                if(strTag.equalsIgnoreCase("00B0".toLowerCase()) || strTag.equalsIgnoreCase("00A0".toLowerCase()) ){
                    // A three-byte length needs bytes at offset, offset + 1 and offset + 2, so the
                    // walk stops when the last one is missing.
                    if (offset + 2 >= list.length) {
                        break;
                    }
                    calculateValueLength = (Integer.parseInt(String.format("%02x0000", list[offset]), 16))
                            + (Integer.parseInt(String.format("%02x00", list[offset + 1]), 16))
                            + (Integer.parseInt(String.format("%02x", list[offset + 2]), 16));

                    valueStart = offset + 3;
                    // offset jumps past the value, so the next pass reads the following tag.
                    offset = valueStart + calculateValueLength;
                }else{
                    calculateValueLength = (Integer.parseInt(String.format("%02x00", list[offset]), 16)
                            + Integer.parseInt(String.format("%02x", list[offset + 1]), 16));

                    valueStart = offset + 2;
                    offset = valueStart + calculateValueLength;
                }
                isSearchValue = false;
                byte[] value = null;
                value = copyRange(list, valueStart, offset);

                strTag = sTag;
                if (sTag.equalsIgnoreCase(tag)) {
                    if (valueStart != offset) {
                        return stringTemp = HexUtil.encodeToString(value, false);
                    }
                }
            }
        }
        return stringTemp;
    }

    /**
     * copy from the offset to the last
     */
    public static byte[] copyFrom (byte[] from, int offset) {
        // An offset greater than from.length gives copySlice a negative length, which throws.
        return copySlice(from, offset, from.length);
    }

    /**
     * copy slice of byte[]
     */
    public static byte[] copySlice(byte[] from, int fromInclusive, int toExcluded) {
        // A negative length, from toExcluded below fromInclusive, makes the allocation throw
        // NegativeArraySizeException.
        int length = toExcluded - fromInclusive;
        byte[] to = new byte[length];
        copyBytes(from, fromInclusive, toExcluded, to, 0);
        return to;
    }
}

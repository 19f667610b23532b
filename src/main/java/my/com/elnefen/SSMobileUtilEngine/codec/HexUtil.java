package my.com.elnefen.SSMobileUtilEngine.codec;

import java.nio.charset.StandardCharsets;

/**
 * Hexadecimal text codec (two upper-case digits a byte) and the small conversions the engines make
 * between hex, text and numbers.
 */
public final class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    public static String encodeToString(byte[] data) {
        return encodeToString(data, false);
    }

    /**
     * @param withSpaces puts one space between the bytes' digit pairs
     */
    public static String encodeToString(byte[] data, boolean withSpaces) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (withSpaces && i > 0) {
                sb.append(' ');
            }
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Hex text to bytes; spaces are skipped. An odd count is read as a number with its leading zero
     * left out ("1" gives 01, as ByteProcessUtil.intToBytes hands it Integer.toHexString). Throws
     * IllegalArgumentException on a character that is not a hex digit.
     */
    public static byte[] decode(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (2 * i));
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** The UTF-8 bytes of a text, as hex. */
    public static String fromString(String text) {
        return text == null ? null : encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Hex of UTF-8 bytes back to the text. */
    public static String fromHexString(String hex) {
        return hex == null ? null : new String(decode(hex), StandardCharsets.UTF_8);
    }

    /** A number as hex, at least two digits. */
    public static String fromInt(int value) {
        String s = Integer.toHexString(value).toUpperCase();
        return s.length() % 2 == 0 ? s : "0" + s;
    }

    /** A byte as two hex digits (unsigned). */
    public static String fromInt(byte value) {
        return fromInt(value & 0xFF);
    }

    public static int toInt(String hex) {
        return Integer.parseInt(hex.trim(), 16);
    }

    /** Two status bytes as one number, e.g. 90 00 gives 0x9000. */
    public static int toInt(byte sw1, byte sw2) {
        return ((sw1 & 0xFF) << 8) | (sw2 & 0xFF);
    }

    /** The check byte (XOR of all bytes) of a packet. */
    public static byte[] checkCRCByte(byte[] data) {
        byte crc = 0;
        for (byte b : data) {
            crc ^= b;
        }
        return new byte[]{crc};
    }

    /** The check byte of a packet as two hex digits. */
    public static String checkCRC(byte[] data) {
        return encodeToString(checkCRCByte(data));
    }
}

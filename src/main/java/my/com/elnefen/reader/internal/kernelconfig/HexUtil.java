/*
 * Turns each byte into two hex digits; the toHexString overloads only call toHex.
 */
package my.com.elnefen.reader.internal.kernelconfig;

/**
 * Hex text of bytes, lower case unless upper case is asked for.
 */
public final class HexUtil {
    private HexUtil() {
    }

    public static String toHex(byte[] data) {
        return toHex(data, false);
    }

    public static String toHex(byte[] data, boolean upperCase) {
        // A null array gives an empty string instead of throwing.
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking keeps each nibble in the range 0 to 15 despite sign extension, so the byte
            // 0xA5 gives 'a' and then '5'.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return upperCase ? sb.toString().toUpperCase() : sb.toString();
    }

    public static String toHexString(byte[] data) {
        return toHex(data, false);
    }

    public static String toHexString(byte[] data, boolean upperCase) {
        return toHex(data, upperCase);
    }
}

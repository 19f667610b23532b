package my.com.elnefen.SSMobileUtilEngine.common;

public final class ByteUtil {

    private ByteUtil() {
    }

    /** Byte by byte XOR of two arrays, as long as the shorter one. */
    public static byte[] getXORBytes(byte[] a, byte[] b) {
        byte[] out = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /** A decimal number as packed BCD, right-aligned in {@code length} bytes (e.g. 12345, 6 gives 00 00 00 01 23 45). */
    public static byte[] DecToBCDArray(long value, int length) {
        byte[] out = new byte[length];
        long v = value;
        for (int i = length - 1; i >= 0 && v > 0; i--) {
            int lo = (int) (v % 10);
            v /= 10;
            int hi = (int) (v % 10);
            v /= 10;
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** Index of the first occurrence of {@code sub} in {@code data} at or after {@code from}, or -1. */
    public static int findIndexOfSubByteArray(byte[] data, byte[] sub, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - sub.length; i++) {
            for (int j = 0; j < sub.length; j++) {
                if (data[i + j] != sub[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

// Stand-in for the tap-on-phone library's helpers (my.com.elnefen.ssfasstapsdk.common.Utils), not served.
// parseTLVStringMap reads the library's online-request records: a 2-byte tag, a 2-byte big-endian length and
// the value, keyed by the tag as four upper-case hex digits ("00E0", "9F02").
package my.com.elnefen.ssfasstapsdk.common;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public final class Utils {
    private Utils() {}

    public static void parseTLVStringMap(byte[] raw, Map<String, byte[]> out) {
        int i = 0;
        while (raw != null && i + 4 <= raw.length) {
            int tag = ((raw[i] & 0xFF) << 8) | (raw[i + 1] & 0xFF);
            int len = ((raw[i + 2] & 0xFF) << 8) | (raw[i + 3] & 0xFF);
            i += 4;
            if (i + len > raw.length) {
                return;
            }
            out.put(String.format(Locale.ROOT, "%04X", tag), Arrays.copyOfRange(raw, i, i + len));
            i += len;
        }
    }
}

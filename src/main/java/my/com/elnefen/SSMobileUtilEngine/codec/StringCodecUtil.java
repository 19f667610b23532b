/*
 * UTF-8 conversions and an HTML character-reference decoder; every method turns null input into
 * null output.
 */
package my.com.elnefen.SSMobileUtilEngine.codec;

import java.nio.charset.StandardCharsets;

public final class StringCodecUtil {

    private StringCodecUtil() {
    }

    public static byte[] encodeUTF8(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String decodeUTF8(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Turns HTML character references (named ones of XML, decimal and hex) back into characters. */
    public static String decodeEscapeHTML(String text) {
        // Text with no ampersand cannot hold a reference, so the same string is returned without
        // building a new one.
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // A reference runs from '&' to the next ';'. When entity cannot decode it, only the
            // '&' is copied and scanning resumes at the next character, so "&foo; &amp;" becomes
            // "&foo; &".
            int end = c == '&' ? text.indexOf(';', i) : -1;
            String ref = end > i ? text.substring(i + 1, end) : null;
            String decoded = ref == null ? null : entity(ref);
            if (decoded != null) {
                sb.append(decoded);
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Handles the five XML names plus nbsp, and numeric forms: "#65" and "#x41" both give "A". A
     * malformed number, or a code point outside Unicode such as "#-1", makes parseInt or toChars
     * throw IllegalArgumentException; that is caught and turned into null, so the reference is
     * kept as written.
     */
    private static String entity(String ref) {
        switch (ref) {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
            case "nbsp": return "\u00A0";
            default:
                try {
                    if (ref.startsWith("#x") || ref.startsWith("#X")) {
                        return new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
                    }
                    if (ref.startsWith("#")) {
                        return new String(Character.toChars(Integer.parseInt(ref.substring(1))));
                    }
                } catch (IllegalArgumentException e) {
                    return null;
                }
                return null;
        }
    }
}

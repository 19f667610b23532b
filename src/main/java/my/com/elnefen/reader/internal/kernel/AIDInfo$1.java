package my.com.elnefen.reader.internal.kernel;

/**
 * The kernel classes' hidden-string decoder. Its decoding is not written (the strings stay hidden): it gives the
 * text it is passed, as given.
 */
public class AIDInfo$1 {
    public static String decode(String text, int key) {
        return text;
    }
}

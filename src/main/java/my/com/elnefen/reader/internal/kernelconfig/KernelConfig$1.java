package my.com.elnefen.reader.internal.kernelconfig;

/**
 * The kernel classes' hidden-string decoder. Its decoding is not written (the strings stay hidden): it gives the
 * text it is passed, as given.
 */
public class KernelConfig$1 {
    public static String decode(int key, String text) {
        return text;
    }

    /** A non-zero key for the callers' key * n % key tests. */
    public static int getKey() {
        return 1;
    }
}

package my.com.elnefen.reader.internal.kernelconfig;

/**
 * The kernel classes' hidden-string decoder. Its decoding is not written (the strings stay hidden): it gives the
 * text it is passed, as given.
 */
public class KernelConfig$Decoder {
    public static String decode(int key, String text) {
        return text;
    }
}

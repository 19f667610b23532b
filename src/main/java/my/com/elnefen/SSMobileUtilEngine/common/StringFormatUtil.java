package my.com.elnefen.SSMobileUtilEngine.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class StringFormatUtil {

    private StringFormatUtil() {
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    /** True for a non-empty string of decimal digits only. */
    public static boolean checkNumericFormat(String text) {
        if (isEmptyString(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** An amount with thousands separators, with two decimals or none. */
    public static String formatNumber(double value, boolean withDecimals) {
        DecimalFormat format = new DecimalFormat(withDecimals ? "#,##0.00" : "#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(value);
    }

    public static String formatNumber(String value, boolean withDecimals) {
        return formatNumber(Double.parseDouble(value), withDecimals);
    }

    /**
     * A phone number with its separators (spaces, dashes, dots, brackets) taken out.
     *
     * @param withPlusSign keeps a leading "+" (else it is dropped)
     * @param digitsOnly   keeps only the digits (and the plus sign if kept)
     */
    public static String formatTelephoneNumber(String number, boolean withPlusSign, boolean digitsOnly) {
        if (number == null) {
            return null;
        }
        String s = number.trim();
        boolean plus = s.startsWith("+");
        StringBuilder sb = new StringBuilder();
        for (int i = plus ? 1 : 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || (!digitsOnly && " -.()".indexOf(c) < 0)) {
                sb.append(c);
            }
        }
        return (plus && withPlusSign ? "+" : "") + sb;
    }

    /**
     * A card number masked: the first {@code keepHead} and last {@code keepTail} characters stay,
     * the rest become {@code mask}.
     */
    public static String formatCardNo(String cardNo, int keepHead, int keepTail, char mask) {
        if (cardNo == null || cardNo.length() <= keepHead + keepTail) {
            return cardNo;
        }
        StringBuilder sb = new StringBuilder(cardNo.substring(0, keepHead));
        for (int i = keepHead; i < cardNo.length() - keepTail; i++) {
            sb.append(mask);
        }
        return sb.append(cardNo.substring(cardNo.length() - keepTail)).toString();
    }

    public static String inputStreamToString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

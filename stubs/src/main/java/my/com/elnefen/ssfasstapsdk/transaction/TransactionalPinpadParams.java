// Stand-in for the tap-on-phone library's PIN pad parameters (my.com.elnefen.ssfasstapsdk.transaction.TransactionalPinpadParams), not served.
package my.com.elnefen.ssfasstapsdk.transaction;

import android.text.SpannableString;

public class TransactionalPinpadParams {
    SpannableString spannableFormattedAmount;
    String formattedAmount;
    String currency;
    boolean currencyDisplayBack;
    byte[] panToken;
    int timeout;
    boolean fallbackMode;
    int drawableBtnOKColor;
    int placeholderCount;

    private TransactionalPinpadParams() {}

    public static class Builder {
        private final TransactionalPinpadParams p = new TransactionalPinpadParams();

        public static Builder create() { return new Builder(); }

        public Builder setSpannableFormattedAmount(SpannableString v) { p.spannableFormattedAmount = v; return this; }
        public Builder setFormattedAmount(String v) { p.formattedAmount = v; return this; }
        public Builder setCurrency(String v) { p.currency = v; return this; }
        public Builder setCurrencyDisplayBack(boolean v) { p.currencyDisplayBack = v; return this; }
        public Builder setPanToken(byte[] v) { p.panToken = v; return this; }
        public Builder setTimeout(int v) { p.timeout = v; return this; }
        public Builder setFallbackMode(boolean v) { p.fallbackMode = v; return this; }
        public Builder setDrawableBtnOKColor(int v) { p.drawableBtnOKColor = v; return this; }
        public Builder setPlaceholderCount(int v) { p.placeholderCount = v; return this; }
        public TransactionalPinpadParams build() { return p; }
    }
}

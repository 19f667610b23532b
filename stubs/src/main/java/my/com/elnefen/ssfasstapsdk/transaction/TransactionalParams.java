// Stand-in for the tap-on-phone library's transaction parameters (my.com.elnefen.ssfasstapsdk.transaction.TransactionalParams), not served.
package my.com.elnefen.ssfasstapsdk.transaction;

public class TransactionalParams {
    String amount;
    String amountOther;
    Integer waitForUserInputTimeout;
    KernelConfigurationParams kernelConfig = new KernelConfigurationParams();
    Boolean debitOptIn;

    private TransactionalParams() {}

    public static class Builder {
        private final TransactionalParams p = new TransactionalParams();

        public static Builder create() { return new Builder(); }

        public Builder setAmount(String amount) { p.amount = amount; return this; }
        public Builder setAmountOther(String amountOther) { p.amountOther = amountOther; return this; }
        public Builder setWaitForUserInputTimeout(Integer seconds) { p.waitForUserInputTimeout = seconds; return this; }
        public Builder setKernelConfig(KernelConfigurationParams config) { p.kernelConfig = config; return this; }
        public Builder setDebitOptIn(Boolean debitOptIn) { p.debitOptIn = debitOptIn; return this; }
        public TransactionalParams build() { return p; }
    }
}

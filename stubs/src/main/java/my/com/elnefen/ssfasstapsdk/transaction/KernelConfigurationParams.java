// Stand-in for the tap-on-phone library's kernel parameters (my.com.elnefen.ssfasstapsdk.transaction.KernelConfigurationParams),
// not served. CVM limits are keyed by card-scheme bit (0 = every scheme), in minor units.
package my.com.elnefen.ssfasstapsdk.transaction;

import java.util.LinkedHashMap;

public class KernelConfigurationParams {
    private LinkedHashMap<Integer, Long> terminalCVMLimit = new LinkedHashMap<>();
    private String terminalCountryCode = "0458";
    private String transactionCurrencyCode = "0458";
    private String transactionCurrencyExponent = "2";
    private TransactionType transactionType = TransactionType.PURCHASE;

    public void setTerminalCVMLimit(LinkedHashMap<Integer, Long> limits) { this.terminalCVMLimit = limits; }
    public void setTerminalCountryCode(String code) { this.terminalCountryCode = code; }
    public void setTransactionCurrencyCode(String code) { this.transactionCurrencyCode = code; }
    public void setTransactionCurrencyExponent(String exponent) { this.transactionCurrencyExponent = exponent; }
    public void setTransactionType(TransactionType type) { if (type != null) this.transactionType = type; }

    LinkedHashMap<Integer, Long> getTerminalCVMLimit() { return terminalCVMLimit; }
    String getTerminalCountryCode() { return terminalCountryCode; }
    String getTransactionCurrencyCode() { return transactionCurrencyCode; }
    TransactionType getTransactionType() { return transactionType; }
}

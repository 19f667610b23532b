package my.com.elnefen.reader;

import java.util.Map;

/**
 * What a kernel configuration is generated for: transaction type, currency, whether the default template is used,
 * and extra AID payloads by network name.
 */
public interface TransactionConfigurations {
    String getTransactionType();

    String getCurrencyCode();

    boolean useDefaultConfiguration();

    Map<String, byte[]> getAidConfigurations();
}

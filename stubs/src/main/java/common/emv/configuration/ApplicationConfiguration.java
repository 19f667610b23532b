// Stand-in for the EMV helper library's per-AID configuration (common.emv.configuration.ApplicationConfiguration),
// which is not served: the data objects per transaction type and the CA public keys, from a ConfigurationTemplate.
package common.emv.configuration;

import java.util.Map;

import common.emv.kernel.TransactionData;

public class ApplicationConfiguration {
    private final Map<String, DataObjectList> byType;
    private final DataObjectList ca;

    ApplicationConfiguration(Map<String, DataObjectList> byType, DataObjectList ca) {
        this.byType = byType;
        this.ca = ca;
    }

    /** A copy of the AID's objects for the type (empty when the template has none), so callers may add to it. */
    public DataObjectList getConfiguration(TransactionData.TransactionType type) {
        DataObjectList list = new DataObjectList();
        DataObjectList given = byType.get(type.getCode());
        if (given != null) {
            list.putAll(given);
        }
        return list;
    }

    /** CA public keys: key index (hex) to modulus and exponent (hex). */
    public DataObjectList getCa() {
        return ca;
    }
}

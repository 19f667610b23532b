// Stand-in for the EMV helper library's transaction data (common.emv.kernel.TransactionData), which is not
// served: amount authorised (9F02), amount other (9F03) and transaction type (9C) as data objects.
package common.emv.kernel;

import java.util.Locale;

import common.emv.configuration.DataObjectList;

public class TransactionData {

    public enum TransactionType {
        Purchase("00"), Refund("20");

        private final String code;

        TransactionType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /** The type with the given 9C value (hex); null when none has it. */
        public static TransactionType of(String hex) {
            for (TransactionType type : values()) {
                if (type.code.equalsIgnoreCase(hex)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final DataObjectList data = new DataObjectList();

    public TransactionData setAmountAuth(long amount) {
        data.put("9F02", String.format(Locale.ROOT, "%012d", amount));
        return this;
    }

    public TransactionData setAmountOther(long amount) {
        data.put("9F03", String.format(Locale.ROOT, "%012d", amount));
        return this;
    }

    public TransactionData setTransactionType(TransactionType type) {
        data.put("9C", type.getCode());
        return this;
    }

    public DataObjectList getData() {
        return data;
    }
}

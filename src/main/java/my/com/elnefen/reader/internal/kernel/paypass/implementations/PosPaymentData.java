package my.com.elnefen.reader.internal.kernel.paypass.implementations;

import com.mastercard.terminalsdk.listeners.PaymentDataProvider;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.reader.internal.kernelconfig.BerTlv;
import my.com.elnefen.reader.internal.kernelconfig.Tag;

/**
 * The payment data of a PayPass transaction: the amount authorised (9F02, from the amount text) and the
 * transaction data objects of the configuration's transaction template (E3).
 */
public class PosPaymentData implements PaymentDataProvider {
    private final String amount;
    private final byte[] configData;

    public PosPaymentData(String amount, byte[] configData) {
        this.amount = amount;
        this.configData = configData;
    }

    @Override
    public byte[] getPaymentData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = String.format(Locale.ROOT, "%012d", Long.parseLong(amount));
        byte[] amountTlv = BerTlv.create(new Tag(0x9F02), HexUtil.decode(digits)).toByteArray();
        out.write(amountTlv, 0, amountTlv.length);
        BerTlv transaction = BerTlv.find(configData, 0xE3);
        if (transaction != null) {
            out.write(transaction.getValue(), 0, transaction.getValue().length);
        }
        return out.toByteArray();
    }
}

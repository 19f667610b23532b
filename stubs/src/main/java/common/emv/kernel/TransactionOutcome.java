// Stand-in for the EMV helper library's kernel outcome (common.emv.kernel.TransactionOutcome), which is not
// served: outcome, CVM, the UI-request-on-restart flag and the data record (BER-TLV).
package common.emv.kernel;

import java.io.ByteArrayOutputStream;

import common.emv.util.BerTlv;
import common.emv.util.HexUtil;
import common.emv.util.Tag;

public class TransactionOutcome {

    public enum Outcome { Approved, Declined, OnlineRequest, EndApplication, SelectNext, TryAgain }

    public enum Cvm { NoCvm, NotApplicable, ObtainSignature, OnlinePin, ConfirmationCodeVerified }

    private final Outcome outcome;
    private final Cvm cvm;
    private final boolean uiReqOnRestart;
    private final byte[] dataRecord;

    /** The request's transaction data objects that the kernel's data record lacks are added to it. */
    public TransactionOutcome(TransactionRequest request, Outcome outcome, Cvm cvm, boolean uiReqOnRestart, byte[] dataRecord) {
        this.outcome = outcome;
        this.cvm = cvm;
        this.uiReqOnRestart = uiReqOnRestart;
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(dataRecord, 0, dataRecord.length);
        if (dataRecord.length > 0) {
            request.data.getData().forEach((tag, value) -> {
                if (BerTlv.find(dataRecord, Integer.parseInt(tag, 16)) == null) {
                    byte[] tlv = BerTlv.create(new Tag(HexUtil.decode(tag)), HexUtil.decode(value)).toByteArray();
                    record.write(tlv, 0, tlv.length);
                }
            });
        }
        this.dataRecord = record.toByteArray();
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public Cvm getCvm() {
        return cvm;
    }

    public boolean isUiReqOnRestartPresent() {
        return uiReqOnRestart;
    }

    public byte[] getDataRecord() {
        return dataRecord;
    }
}

// Stand-in for the PURE kernel library's outcome decoder (pure.util.TransactionOutcomeDecoder), which is not in
// the tree: reads the pre-outcome of the stand-in PureKernelJNI (DF8129 outcome parameter set, FF8105 data record;
// EMV Book C-2 values).
package pure.util;

import common.emv.kernel.TransactionOutcome;
import common.emv.kernel.TransactionRequest;
import common.emv.util.BerTlv;

public final class TransactionOutcomeDecoder {
    private TransactionOutcomeDecoder() {}

    public static TransactionOutcome decode(TransactionRequest request, byte[] preOutcome) {
        byte[] ops = BerTlv.find(preOutcome, 0xDF8129).getValue();
        BerTlv record = BerTlv.find(preOutcome, 0xFF8105);
        TransactionOutcome.Outcome outcome;
        switch (ops[0] & 0xF0) {
            case 0x10: outcome = TransactionOutcome.Outcome.Approved; break;
            case 0x20: outcome = TransactionOutcome.Outcome.Declined; break;
            case 0x30: outcome = TransactionOutcome.Outcome.OnlineRequest; break;
            case 0x50: outcome = TransactionOutcome.Outcome.SelectNext; break;
            case 0x70: outcome = TransactionOutcome.Outcome.TryAgain; break;
            default: outcome = TransactionOutcome.Outcome.EndApplication; break;
        }
        TransactionOutcome.Cvm cvm;
        switch (ops[3] & 0xF0) {
            case 0x00: cvm = TransactionOutcome.Cvm.NoCvm; break;
            case 0x10: cvm = TransactionOutcome.Cvm.ObtainSignature; break;
            case 0x20: cvm = TransactionOutcome.Cvm.OnlinePin; break;
            case 0x30: cvm = TransactionOutcome.Cvm.ConfirmationCodeVerified; break;
            default: cvm = TransactionOutcome.Cvm.NotApplicable; break;
        }
        return new TransactionOutcome(request, outcome, cvm, (ops[4] & 0x40) != 0,
                record == null ? new byte[0] : record.getValue());
    }
}

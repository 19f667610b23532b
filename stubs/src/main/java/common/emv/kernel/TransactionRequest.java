// Stand-in for the EMV helper library's transaction request (common.emv.kernel.TransactionRequest), which is not
// served: the transaction data a kernel run was started with.
package common.emv.kernel;

public class TransactionRequest {
    final TransactionData data;

    public TransactionRequest(TransactionData data) {
        this.data = data;
    }
}

// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// the outcome parameter set: status and CVM (EMV Book C-2 order and values).
package com.mastercard.terminalsdk.objects;

public class OutcomeParameterSet {
    public enum Status {
        APPROVED(0x10), DECLINED(0x20), ONLINE_REQUEST(0x30), END_APPLICATION(0x40), SELECT_NEXT(0x50),
        TRY_ANOTHER_INTERFACE(0x60), TRY_AGAIN(0x70), NA(0xF0);

        private final int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /** CVM with its number: 0 no CVM, 1 signature, 2 online PIN, 3 confirmation code verified, 15 not applicable. */
    public enum Cvm {
        NO_CVM(0), OBTAIN_SIGNATURE(1), ONLINE_PIN(2), CONFIRMATION_CODE_VERIFIED(3), NA(15);

        private final int cvm;

        Cvm(int cvm) {
            this.cvm = cvm;
        }

        public int getCVM() {
            return cvm;
        }
    }

    private final Status status;
    private final Cvm cvm;

    public OutcomeParameterSet(Status status, Cvm cvm) {
        this.status = status;
        this.cvm = cvm;
    }

    public Status getStatus() {
        return status;
    }

    public Cvm getCvm() {
        return cvm;
    }
}

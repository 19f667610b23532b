/*
 * Internal integer code sets for transaction results and UI events, each declared as an IntDef
 * annotation with source retention. Lint can then check int parameters against the listed values,
 * while nothing is kept at runtime. The numbers match, name for name, the codes nested in the
 * public transaction events interface, so an internal code can reach a client callback without
 * conversion.
 */
package my.com.elnefen.ssmpossdk.internal.transaction;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MPOSTransactionCodes {
    /**
     * Each constant must appear both in the body and in this list. Lint flags any value missing
     * from the list wherever the annotation is applied.
     */
    @IntDef({TransactionResult.TRANSACTION_SUCCESSFUL, TransactionResult.TRANSACTION_DECLINED,
            TransactionResult.TRANSACTION_FAILED, TransactionResult.TRANSACTION_NO_APP_ERROR,
            TransactionResult.TRANSACTION_FAILED_ALLOW_FALLBACK, TransactionResult.TRANSACTION_CARD_EXPIRED,
            TransactionResult.TRANSACTION_ONLINE_FAIL, TransactionResult.TRANSACTION_CANCEL,
            TransactionResult.TRANSACTION_TIMEOUT, TransactionResult.TRANSACTION_CARD_ERROR,
            TransactionResult.TRANSACTION_REQUIRE_CDCVM, TransactionResult.TRANSACTION_END_APPLICATION_ERROR,
            TransactionResult.TRANSACTION_GPO_DECLINED_ERROR, TransactionResult.TRANSACTION_TRY_AGAIN_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransactionResult {
        // Success is 0, and failures use values from 7004 to 7057 with gaps. TRY_AGAIN (7056) sits
        // between END_APPLICATION (7055) and GPO_DECLINED (7057).
        int TRANSACTION_SUCCESSFUL = 0;
        int TRANSACTION_DECLINED = 7004;
        int TRANSACTION_FAILED = 7005;
        int TRANSACTION_NO_APP_ERROR = 7006;
        int TRANSACTION_FAILED_ALLOW_FALLBACK = 7007;
        int TRANSACTION_CARD_EXPIRED = 7008;
        int TRANSACTION_ONLINE_FAIL = 7020;
        int TRANSACTION_CANCEL = 7024;
        int TRANSACTION_TIMEOUT = 7028;
        int TRANSACTION_CARD_ERROR = 7030;
        int TRANSACTION_REQUIRE_CDCVM = 7054;
        int TRANSACTION_END_APPLICATION_ERROR = 7055;
        int TRANSACTION_GPO_DECLINED_ERROR = 7057;
        int TRANSACTION_TRY_AGAIN_ERROR = 7056;
    }
    @IntDef({TransactionUIEvent.EVENT_ENTER_PIN, TransactionUIEvent.EVENT_CANCEL_PIN,
            TransactionUIEvent.EVENT_PIN_BYPASS, TransactionUIEvent.EVENT_PIN_TIMEOUT,
            TransactionUIEvent.EVENT_PIN_ENTERED, TransactionUIEvent.EVENT_REQUEST_SIGNATURE,
            TransactionUIEvent.EVENT_PRESENT_CARD, TransactionUIEvent.EVENT_CARD_PRESENTED,
            TransactionUIEvent.EVENT_AUTHORISING, TransactionUIEvent.EVENT_PRESENT_CARD_TIMEOUT,
            TransactionUIEvent.EVENT_CARD_READ_OK_REMOVE_CARD, TransactionUIEvent.EVENT_CARD_READ_ERROR,
            TransactionUIEvent.EVENT_CARD_READ_RETRY, TransactionUIEvent.EVENT_REQUIRED_CDCVM, TransactionUIEvent.UNKNOWN_EVENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransactionUIEvent {
        // Card-flow events run consecutively from 0x41 to 0x4A. Card-read events use 0x17 to 0x19,
        // CDCVM uses 0x50, and 0xFF marks an unknown event.
        int EVENT_ENTER_PIN = 0x41;
        int EVENT_CANCEL_PIN = 0x42;
        int EVENT_PIN_BYPASS = 0x43;
        int EVENT_PIN_TIMEOUT = 0x44;
        int EVENT_PIN_ENTERED = 0x45;
        int EVENT_REQUEST_SIGNATURE = 0x46;
        int EVENT_PRESENT_CARD = 0x47;
        int EVENT_CARD_PRESENTED = 0x48;
        int EVENT_AUTHORISING = 0x49;
        int EVENT_PRESENT_CARD_TIMEOUT = 0x4A;
        // Annotation fields are implicitly public static final, so these behave exactly like the
        // unmodified constants around them.
        public static final int EVENT_CARD_READ_OK_REMOVE_CARD = 0x17;
        public static final int EVENT_CARD_READ_ERROR = 0x18;
        public static final int EVENT_CARD_READ_RETRY = 0x19;
        public static final int EVENT_REQUIRED_CDCVM = 0x50;
        int UNKNOWN_EVENT = 0xFF;
    }
}

/*
 * The public contract for card transactions: start, refund, void, settle, abort, query status,
 * send a receipt, upload a signature, refresh a token, and start or abort a QR transaction. Every
 * method returns a boolean. Most take the caller's Activity, a parameters object and a
 * TransactionEvents listener. Progress arrives through onTransactionUIEvent, and the end result
 * arrives through onTransactionResult with an outcome object. Four methods are marked as needing
 * API level 26 (Android O).
 */
package my.com.elnefen.ssmpossdk.transaction;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MPOSTransaction {
    @RequiresApi(api = Build.VERSION_CODES.O)
    boolean startTransaction(@NonNull Activity activity, @NonNull MPOSTransactionParams param, TransactionEvents events);

    @RequiresApi(api = Build.VERSION_CODES.O)
    boolean abortTransaction();

    @RequiresApi(api = Build.VERSION_CODES.O)

    boolean refundTransaction(@NonNull Activity activity, @NonNull MPOSTransactionParams param, TransactionEvents events);

    /**
     * Takes no listener. The signature screen calls it with parameters holding only the signature
     * string and then closes.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)

    boolean uploadSignature(@NonNull MPOSTransactionParams param);

    /**
     * This method and the others after it carry no API annotation, so lint allows them at any API
     * level.
     */
    boolean refreshToken(@NonNull Activity activity, TransactionEvents events);

    boolean performSettlement(@NonNull Activity activity, @NonNull MPOSTransactionParams param, TransactionEvents events);

    boolean voidTransaction(@NonNull Activity activity, @NonNull MPOSTransactionParams param, TransactionEvents events);

    boolean getTransactionStatus(@NonNull Activity activity, @NonNull MPOSTransactionParams param, TransactionEvents events);

    boolean sendReceipt(@NonNull Activity activity, @NonNull MPOSTransactionParams param, TransactionEvents events);

    boolean startQRTransaction(@NonNull Activity activity, @NonNull MPOSTransactionParams param, TransactionEvents events);

    boolean abortQRTransaction();

    public interface TransactionEvents {
        /**
         * eventID is meant to be one of the TransactionUIEvent values below. The annotation is
         * checked only by lint, so an unlisted int still compiles and can arrive here.
         */
        void onTransactionUIEvent(@TransactionUIEvent int eventID);

        /**
         * result is a TransactionResult code, and transactionOutcome carries the details such as
         * card data, amounts, status, QR data and any recoverable action.
         */
        void onTransactionResult(@TransactionResult int result, MPOSTransactionOutcome transactionOutcome);


        /**
         * Uses the same numbers as the internal result codes under camel-case names. A code added
         * on one side needs the same value on the other, or the two sets stop matching.
         */
        @IntDef({TransactionResult.TransactionSuccessful, TransactionResult.TransactionDeclined, TransactionResult.TransactionFailed, TransactionResult.TransactionNoAppError, TransactionResult.TransactionFailedAllowFallback, TransactionResult.TransactionCardExpired, TransactionResult.TransactionOnlineFail, TransactionResult.TransactionCancel, TransactionResult.TransactionTimeout,
                TransactionResult.TransactionCardError, TransactionResult.TransactionRequireCDCVM, TransactionResult.TransactionEndApplication, TransactionResult.TransactionGPODeclined, TransactionResult.TransactionTryAgain})
        @Retention(RetentionPolicy.SOURCE)
        @interface TransactionResult {
            int TransactionSuccessful = 0;
            int TransactionDeclined = 7004;
            int TransactionFailed = 7005;
            int TransactionNoAppError = 7006;
            int TransactionFailedAllowFallback = 7007;
            int TransactionCardExpired = 7008;
            int TransactionOnlineFail = 7020;
            int TransactionCancel = 7024;
            int TransactionTimeout = 7028;
            int TransactionCardError = 7030;
            int TransactionRequireCDCVM = 7054;
            int TransactionEndApplication = 7055;
            int TransactionGPODeclined = 7057;
            int TransactionTryAgain = 7056;
        }

        /**
         * The event values mirror the internal UI event codes. CardReadOk, CardReadError and
         * CardReadRetry (0x17 to 0x19) fall outside the 0x41 to 0x4A card-flow range.
         */
        @IntDef({TransactionUIEvent.EnterPin, TransactionUIEvent.CancelPin, TransactionUIEvent.PinBypass, TransactionUIEvent.PinEnterTimeout, TransactionUIEvent.PinEntered, TransactionUIEvent.RequestSignature, TransactionUIEvent.PresentCard, TransactionUIEvent.CardPresented, TransactionUIEvent.Authorising, TransactionUIEvent.PresentCardTimeout,
                TransactionUIEvent.CardReadOk, TransactionUIEvent.CardReadError, TransactionUIEvent.CardReadRetry, TransactionUIEvent.RequiredCDCVM, TransactionUIEvent.Unknown})
        @Retention(RetentionPolicy.SOURCE)
        @interface TransactionUIEvent {
            int EnterPin = 0x41;
            int CancelPin = 0x42;
            int PinBypass = 0x43;
            int PinEnterTimeout = 0x44;
            int PinEntered = 0x45;
            int RequestSignature = 0x46;
            int PresentCard = 0x47;
            int CardPresented = 0x48;
            int Authorising = 0x49;
            int PresentCardTimeout = 0x4A;
            public static final int CardReadOk = 0x17;
            public static final int CardReadError = 0x18;
            public static final int CardReadRetry = 0x19;
            public static final int RequiredCDCVM = 0x50;
            int Unknown = 0xFF;
        }
    }
}

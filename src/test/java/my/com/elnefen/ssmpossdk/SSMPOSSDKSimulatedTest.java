package my.com.elnefen.ssmpossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionParams;
import my.com.elnefen.ssmpossdk.transaction.QRType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The public API as the app calls it (TapHandlerGPImpl) with the sandbox configuration, i.e. in simulate mode. */
@RunWith(RobolectricTestRunner.class)
public class SSMPOSSDKSimulatedTest {

    /** The one result a call reports: its code and outcome. */
    private static final class Result {
        final int code;
        final MPOSTransactionOutcome outcome;
        Result(int code, MPOSTransactionOutcome outcome) { this.code = code; this.outcome = outcome; }
        String status() { return outcome == null ? null : outcome.getStatusCode(); }
    }

    /** The app's listener: the results in the order they come. */
    private static final class Events implements MPOSTransaction.TransactionEvents {
        final BlockingQueue<Result> results = new LinkedBlockingQueue<>();
        @Override public void onTransactionUIEvent(int eventID) { }
        @Override public void onTransactionResult(int result, MPOSTransactionOutcome outcome) { results.add(new Result(result, outcome)); }

        Result next() throws InterruptedException {
            for (int i = 0; i < 600; i++) {
                ShadowLooper.idleMainLooper();
                Result r = results.poll(100, TimeUnit.MILLISECONDS);
                if (r != null) return r;
            }
            throw new AssertionError("no result");
        }
    }

    private static Result call(Consumer<MPOSTransaction.TransactionEvents> op) throws InterruptedException {
        Events events = new Events();
        op.accept(events);
        return events.next();
    }

    private static MPOSTransactionParams.Builder params() {
        return MPOSTransactionParams.Builder.create();
    }

    @Test
    public void initEndsAtTheRefusedAttestationAndTheSimulatorAnswersTheCallsBehindIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as TapHandlerGPImpl.initSdk: values from the remote config (no keys here) and the raw config named after it
        SSMPOSSDK.init(activity, SSMPOSSDKConfiguration.Builder.create()
                .setLibGooglePlayProjNum("").setLibAccessKey("").setLibSecretKey("")
                .setAttestationHost("https://localhost:8443")
                .setEnvironment(Environment.valueOf("SANDBOX"))
                .setUniqueID("merchant01").setDeveloperID("dev01")
                .setConfigFileName("config_dotdot_sandbox")
                .build());
        MPOSTransaction transaction = SSMPOSSDK.getInstance().getTransaction();

        // Login (refreshToken): the simulator issues the SSO token and logs in, then the attestation service refuses.
        Result login = call(e -> transaction.refreshToken(activity, e));
        assertEquals(7005, login.code);
        assertEquals("5", login.status()); // the attestation service's COTS attestation failure
        assertEquals("Device attestation failed.", login.outcome.getStatusMessage());

        // A card sale asks for attestation again and is refused before the amount (empty here) is looked at
        // (it runs on a thread of its own, as startTransaction waits for its card when the attestation passes).
        Result refusedSale = call(e -> new Thread(() -> transaction.startTransaction(activity, params().setAmount("").build(), e)).start());
        assertEquals(7005, refusedSale.code);
        assertEquals("5", refusedSale.status());

        // Behind the check: the refused attestation leaves the simulated login in place (the SDK sets it before it
        // attests), so the calls below that do not attest are answered by the simulator with no setup by the test.
        Result settlement = call(e -> transaction.performSettlement(activity, params().build(), e));
        assertEquals(0, settlement.code);
        Result receipt = call(e -> transaction.sendReceipt(activity, params().setMPOSTransactionID("000042").setEmail("buyer@example.com").build(), e));
        assertEquals(0, receipt.code);
        assertNull(receipt.outcome);
        // void: the simulator accepts any id and answers no transaction detail, so the outcome carries no status
        Result voided = call(e -> transaction.voidTransaction(activity, params().setMPOSTransactionID("000042").build(), e));
        assertEquals(0, voided.code);
        assertNull(voided.outcome.getStatusCode());
        // refund without a card goes out as a void with the refund flag; the simulator accepts it
        Result refund = call(e -> transaction.refundTransaction(activity, params().setMPOSTransactionID("000042").setAmount("500").build(), e));
        assertEquals(0, refund.code);
        // QR sale: the simulator's login grants the QR payment modes; its start answers the code to show, then abort
        Events qrEvents = new Events();
        assertTrue(transaction.startQRTransaction(activity, params().setAmount("1000").setQRType(QRType.DuitNow).build(), qrEvents));
        Result qr = qrEvents.next();
        assertEquals(0, qr.code);
        assertTrue(Double.parseDouble(qr.outcome.getQrData()) < 4294967296.0); // the simulator's random number below 2^32
        assertTrue(transaction.abortQRTransaction());
        assertEquals(7024, qrEvents.next().code);

        // A wrong call gets the SDK's error, not a crash: the status of an id the simulator never issued.
        Result unknown = call(e -> transaction.getTransactionStatus(activity, params().setMPOSTransactionID("000042").build(), e));
        assertEquals(7005, unknown.code);
        assertEquals("5121", unknown.status());
    }
}

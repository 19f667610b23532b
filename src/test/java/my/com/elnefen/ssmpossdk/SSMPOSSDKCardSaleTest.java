package my.com.elnefen.ssmpossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandler;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDAO;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;
import my.com.elnefen.ssmpossdk.internal.model.ApplicationVO;
import my.com.elnefen.ssmpossdk.internal.transaction.SSMPOSTransactionHandler;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransaction;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.nfc.ContactlessField;
import standin.nfc.SoftwareCard;

/** A card sale through the public API (as TapHandlerGPImpl makes it), answered by the simulator (sandbox config). */
@RunWith(RobolectricTestRunner.class)
public class SSMPOSSDKCardSaleTest {
    private static final byte[] CARD_KEY = "card issuer key 0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    private static final class Events implements MPOSTransaction.TransactionEvents {
        final List<Integer> ui = new CopyOnWriteArrayList<>();
        final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        @Override public void onTransactionUIEvent(int eventID) { ui.add(eventID); }
        @Override public void onTransactionResult(int result, MPOSTransactionOutcome outcome) { results.add(new Object[]{result, outcome}); }

        Object[] next() throws InterruptedException {
            for (int i = 0; i < 300; i++) {
                ShadowLooper.idleMainLooper();
                Object[] r = results.poll(100, TimeUnit.MILLISECONDS);
                if (r != null) return r;
            }
            throw new AssertionError("no result; events " + ui);
        }

        void awaitUi(int eventID) throws InterruptedException {
            for (int i = 0; i < 300 && !ui.contains(eventID); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals("events " + ui + ", results " + results.size(), true, ui.contains(eventID));
        }
    }

    private Activity activity;
    private MPOSTransaction transaction;

    @After
    public void tearDown() {
        ContactlessField.remove();
    }

    private void init(String environment) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSMPOSSDK.init(activity, SSMPOSSDKConfiguration.Builder.create()
                .setLibGooglePlayProjNum("").setLibAccessKey("").setLibSecretKey("")
                .setAttestationHost("https://localhost:8443")
                .setEnvironment(Environment.valueOf(environment))
                .setUniqueID("merchant01").setDeveloperID("dev01")
                .setConfigFileName("config_dotdot_" + environment.toLowerCase())
                .build());
        transaction = SSMPOSSDK.getInstance().getTransaction();
        // the sale screen opens after init: the SDK takes the reader's events from its resume on
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void logIn() throws Exception {
        init("SANDBOX");
        Events login = new Events();
        transaction.refreshToken(activity, login);
        assertEquals(7005, login.next()[0]); // attestation refused; the simulated login stays in place
        licence();
    }

    /**
     * The production configuration (no server address, no runtime key), with the network up or not. Its login
     * fails at the service, so the test goes behind it by marking the SDK logged in itself, and behind the
     * tap library's licence check.
     */
    private void production(boolean network) throws Exception {
        init("PRODUCTION");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (network) {
            Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        ApplicationVO.Companion.getInstance().setLoggedIn(true);
        licence();
    }

    private void licence() throws Exception {
        // Licence check: the tap library stand-in refuses every key. The test starts behind that check by
        // setting the library's licensed state itself.
        Field licensed = SSFasstapSDK.class.getDeclaredField("licensed");
        licensed.setAccessible(true);
        licensed.set(SSFasstapSDK.getInstance(), true);
    }

    /** Starts the sale as the app does (on a thread of its own; startTransaction waits until the card reader is armed). */
    private Events sale(String amount, SoftwareCard card) throws Exception {
        Events events = new Events();
        MPOSTransactionParams params = MPOSTransactionParams.Builder.create().setAmount(amount).setReferenceNumber("ORDER-1").build();
        Thread start = new Thread(() -> transaction.startTransaction(activity, params, events));
        start.start();
        // Attestation check: the attestation stand-in refuses it, and the refused start returns at once ...
        assertEquals(7005, events.next()[0]);
        start.join(5000);
        assertFalse(start.isAlive());
        // ... and the test starts behind it by making the call a passed attestation makes (code 0, no actions).
        Method passed = SSMPOSTransactionHandler.class.getDeclaredMethod("handleAttestForStart",
                MPOSTransaction.TransactionEvents.class, MPOSTransactionParams.class, Activity.class, Integer.class, List.class);
        passed.setAccessible(true);
        passed.invoke(transaction, events, params, activity, 0, null);
        ContactlessField.tap(card);
        return events;
    }

    private static SoftwareCard card(int cid) {
        return new SoftwareCard("A0000000031010", "VISA CREDIT", "4761739001010010", "301231", "TEST/CARDHOLDER", CARD_KEY, 5, cid);
    }

    @Test
    public void approvedSaleThenVoidOfThatSale() throws Exception {
        logIn();
        Events events = sale("1500", card(0x80)); // the card asks to go online (ARQC); the simulator approves
        Object[] result = events.next();
        MPOSTransactionOutcome outcome = (MPOSTransactionOutcome) result[1];
        assertEquals(0, result[0]);
        assertEquals("100", outcome.getStatusCode());
        // tapped (72), authorising (73); the refused start returned before the card was armed (71)
        assertEquals(java.util.Arrays.asList(72, 73), events.ui);
        assertEquals("TEST/CARDHOLDER", outcome.getCardHolderName());

        Events voided = new Events();
        transaction.voidTransaction(activity, MPOSTransactionParams.Builder.create().setMPOSTransactionID(outcome.getTransactionID()).build(), voided);
        Object[] voidResult = voided.next();
        // the simulator accepts the void of the sale's id; its answer carries no transaction detail
        assertEquals(0, voidResult[0]);
        // the status of that id now tells the voided sale (the simulator's void rule: a sale, not a refund, becomes 102)
        Events status = new Events();
        transaction.getTransactionStatus(activity, MPOSTransactionParams.Builder.create().setMPOSTransactionID(outcome.getTransactionID()).build(), status);
        Object[] statusResult = status.next();
        assertEquals(0, statusResult[0]);
        assertEquals("102", ((MPOSTransactionOutcome) statusResult[1]).getStatusCode());
    }

    @Test
    public void saleAboveTheCvmLimitAsksForTheSignatureThatTheAppUploads() throws Exception {
        logIn();
        // CVM list: amounts X, Y zero, then the rule 1E 03 (signature, if the terminal supports it). The amount is
        // above the simulator's contactless CVM limit for the sandbox's kernel configuration (300000 + 1).
        SoftwareCard card = new SoftwareCard("A0000000031010", "VISA CREDIT", "4761739001010010", "301231", "TEST/CARDHOLDER",
                CARD_KEY, 5, 0x80, "00000000000000001E03");
        Events events = sale("400000", card);
        events.awaitUi(70); // the simulator's answer for CVM 01 (signature) asks for the signature
        assertEquals(0, events.results.size());

        // as TapHandlerGPImpl.showBitmap: the signature pad's bitmap as Base64 PNG (uploadSignature is a worker-thread call)
        String signature = unnamed.BitmapExtKt.toBase64(android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888));
        boolean[] accepted = new boolean[1];
        Thread upload = new Thread(() -> accepted[0] = transaction.uploadSignature(MPOSTransactionParams.Builder.create().setSignature(signature).build()));
        upload.start();
        upload.join(30000);
        assertEquals(true, accepted[0]);
        Object[] result = events.next();
        assertEquals(0, result[0]);
        assertEquals("100", ((MPOSTransactionOutcome) result[1]).getStatusCode());
    }

    @Test
    public void cardDeclinedOfflineEndsAsTheSdksDeclinedError() throws Exception {
        logIn();
        Events events = sale("1500", card(0x00)); // the card answers an AAC: the kernel declines offline (7053)
        Object[] result = events.next();
        MPOSTransactionOutcome outcome = (MPOSTransactionOutcome) result[1];
        // the wrapper maps 7053 to the reader error 7004, which the SDK reports as a failed transaction (7005)
        assertEquals(7005, result[0]);
        assertEquals("7004", outcome.getStatusCode());
        assertEquals(activity.getString(R.string.PAYMENT_TRANSACTION_DECLINED_MSG), outcome.getStatusMessage());
    }

    /** The simulator's sales history, asked through the core as the SDK asks it. */
    private int salesAtHost() throws InterruptedException {
        BlockingQueue<Object> history = new LinkedBlockingQueue<>();
        SSMobileMPOSCoreServiceHandler.performPOSTService(activity, ServiceType.ServiceTypeSalesHistory, new SalesHistoryDAO(),
                new SSMobileMPOSCoreServiceHandlerListener() {
                    @Override public void coreServiceHandlerOnResult(ServiceType serviceType, Object result) { history.add(result); }
                    @Override public void coreServiceHandlerOnError(ServiceType serviceType, SSError error) { history.add(error); }
                });
        return ((SalesHistoryDAO) history.poll(10, TimeUnit.SECONDS)).getTransactionList().size();
    }

    @Test
    public void withNoServerVoidAndSettlementEndWithTheServiceError() throws Exception {
        production(true);
        Events voided = new Events();
        transaction.voidTransaction(activity, MPOSTransactionParams.Builder.create().setMPOSTransactionID("000042").build(), voided);
        Object[] voidResult = voided.next();
        // the request has no server to go to (-1004, as an unreachable server)
        assertEquals(true, (Integer) voidResult[0] != 0);
        assertEquals("-1004", ((MPOSTransactionOutcome) voidResult[1]).getStatusCode());
        Events settlement = new Events();
        transaction.performSettlement(activity, MPOSTransactionParams.Builder.create().build(), settlement);
        Object[] settlementResult = settlement.next();
        assertEquals(true, (Integer) settlementResult[0] != 0);
        assertEquals("-1004", ((MPOSTransactionOutcome) settlementResult[1]).getStatusCode());
    }

    @Test
    public void withNoNetworkASaleEndsWithTheNetworkError() throws Exception {
        production(false);
        Object[] result = sale("1500", card(0x80)).next();
        MPOSTransactionOutcome outcome = (MPOSTransactionOutcome) result[1];
        assertEquals("1000", outcome.getStatusCode());
        assertEquals(activity.getString(R.string.SERVICE_ERROR_NETWORK_NOT_AVAILABLE), outcome.getStatusMessage());
    }

    @Test
    public void declinedCardAfterAnApprovedSaleLeavesNoSaleAndTheNextCallGetsItsOwnResult() throws Exception {
        logIn();
        Object[] approved = sale("1500", card(0x80)).next();
        assertEquals(0, approved[0]);
        String saleId = ((MPOSTransactionOutcome) approved[1]).getTransactionID();
        ContactlessField.remove(); // the approved card leaves the field before the next sale's kernel looks for a card
        int salesBefore = salesAtHost();
        Events declined = sale("2500", card(0x00));
        assertEquals(7005, declined.next()[0]);
        for (int i = 0; i < 30; i++) { // a payment started for the declined card would reach the host in this time
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // no on-board payment (73, authorising) and no second result for the declined card
        assertEquals(java.util.Collections.emptyList(), declined.ui);
        assertEquals(0, declined.results.size());

        Events status = new Events();
        transaction.getTransactionStatus(activity, MPOSTransactionParams.Builder.create().setMPOSTransactionID(saleId).build(), status);
        Object[] statusResult = status.next();
        assertEquals(0, statusResult[0]);
        assertEquals("100", ((MPOSTransactionOutcome) statusResult[1]).getStatusCode());
        // the host holds no sale more than before the declined card
        assertEquals(salesBefore, salesAtHost());
    }
}

package my.com.elnefen.reader.internal.kernel.paypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.reader.internal.kernel.Kernel;
import standin.nfc.ContactlessField;
import standin.nfc.SoftwareCard;

/**
 * J9: a PayPass kernel run against a software card in the phone's field. The kernel handlers are not behind the
 * tap library's licence check; nothing is passed here.
 */
@RunWith(RobolectricTestRunner.class)
public class PaypassHandlerTest {
    private static final byte[] KEY = "paypass test card key 0123456789".getBytes(StandardCharsets.US_ASCII);
    // E0: 9F15 MCC 5999; E1: 9F06 Mastercard RID, DF8126 CVM required limit 100.00; E3: 9C purchase, 5F2A/9F1A 0458, 9F21 time.
    private static final byte[] CONFIG = HexUtil.decode(
            "E0059F15025999"
                    + "E1129F0605A000000004DF812606000000010000"
                    + "E3139C01005F2A0204589F1A0204589F2103120000");

    private final List<Integer> uiMessages = new ArrayList<>();

    @After
    public void tearDown() {
        ContactlessField.remove();
    }

    @Test
    public void masterCardTapGoesOnlineWithTheCardsCryptogram() {
        ContactlessField.tap(new SoftwareCard("A0000000041010", "MASTERCARD", "5413330089010434", "271231", "TEST/CARD", KEY, 7));

        int code = run("1500");

        // ARQC from the card: online request, the record handed to online processing (0), card read shown.
        assertEquals(0, code);
        assertTrue(uiMessages.contains(23));
        // 0 is also what the handler returns after an exception it logs: none was logged.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(entry -> entry.throwable != null));
    }

    @Test
    public void cardWithoutASupportedApplicationIsSelectNext() {
        ContactlessField.tap(new SoftwareCard("A0000000031010", "VISA", "4761739001010010", "271231", "TEST/CARD", KEY, 7));

        assertEquals(7053, run("1500"));
        assertTrue(uiMessages.isEmpty());
    }

    @Test
    public void configWithoutTheTransactionTemplateEndsTheApplication() {
        ContactlessField.tap(new SoftwareCard("A0000000041010", "MASTERCARD", "5413330089010434", "271231", "TEST/CARD", KEY, 7));

        // E0 and E1 only: the transaction fails, and does not end with 0, the code of a record handed on.
        assertEquals(7055, run("1500", HexUtil.decode("E0059F15025999E1129F0605A000000004DF812606000000010000")));
    }

    private int run(String amount) {
        return run(amount, CONFIG);
    }

    private int run(String amount, byte[] config) {
        Context context = ApplicationProvider.getApplicationContext();
        return PaypassHandler.getInstance().performTransaction(context, amount, 0, HexUtil.decode("000000001500"),
                HexUtil.decode("000000000000"), config, new Kernel.Callback() {
                    @Override
                    public byte[] requestHostResponse(byte[] request, byte[] data) {
                        throw new AssertionError("no host request in a PayPass run");
                    }

                    @Override
                    public byte[] transceive(byte[] apdu) {
                        throw new AssertionError("the terminal library talks to the card itself");
                    }

                    @Override
                    public boolean hasFailed() {
                        return false;
                    }

                    @Override
                    public void setFailed(boolean failed) {
                    }

                    @Override
                    public int updateUI(int message) {
                        uiMessages.add(message);
                        return 0;
                    }
                }, false, false);
    }
}

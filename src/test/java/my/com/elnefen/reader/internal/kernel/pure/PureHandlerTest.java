package my.com.elnefen.reader.internal.kernel.pure;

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

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.reader.internal.kernel.Kernel;
import standin.nfc.SoftwareCard;

/**
 * J10: a PURE kernel run (the stand-in JNI kernel) against a software card, with the bundled PURE templates. The
 * kernel handlers are not behind the tap library's licence check; nothing is passed here.
 */
@RunWith(RobolectricTestRunner.class)
public class PureHandlerTest {
    private static final byte[] KEY = "pure test card key 0123456789abc".getBytes(StandardCharsets.US_ASCII);
    // E0: 9F15 MCC 5999; E1: DF8126 CVM required limit 100.00; E3: 9F03 no other amount, 9C purchase, 9F1A/5F2A 0458.
    private static final byte[] TERMINAL = HexUtil.decode(
            "E0059F15025999"
                    + "E10ADF812606000000010000"
                    + "E3169F03060000000000009C01009F1A0204585F2A020458");

    private final List<Integer> uiMessages = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();

    @Test
    public void tapOfAConfiguredApplicationGoesOnline() {
        SoftwareCard card = new SoftwareCard("A0000006151010", "MYDEBIT", "6050110010002003", "281130", "TEST/CARD", KEY, 3);

        int code = run(card, "A0000006151010");

        // ARQC: online request, the record handed to online processing (0), after SELECT, GPO, READ RECORD, GENERATE AC.
        assertEquals(0, code);
        assertEquals(4, commands.size());
        assertTrue(commands.get(3).startsWith("80AE80"));
        assertTrue(uiMessages.contains(23));
    }

    @Test
    public void applicationTheCardLacksIsSelectNext() {
        SoftwareCard card = new SoftwareCard("A0000006151010", "MYDEBIT", "6050110010002003", "281130", "TEST/CARD", KEY, 3);

        assertEquals(7053, run(card, "A0000006152020"));
        assertEquals(1, commands.size());
    }

    private int run(SoftwareCard card, String aid) {
        Context context = ApplicationProvider.getApplicationContext();
        return PureHandler.getInstance().processTransaction(context, "1500", 5000, HexUtil.decode(aid),
                new byte[]{0}, TERMINAL, new Kernel.Callback() {
                    @Override
                    public byte[] requestHostResponse(byte[] request, byte[] data) {
                        throw new AssertionError("no host request in a PURE run");
                    }

                    @Override
                    public byte[] transceive(byte[] apdu) {
                        commands.add(HexUtil.encodeToString(apdu, false));
                        return card.transceive(apdu);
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

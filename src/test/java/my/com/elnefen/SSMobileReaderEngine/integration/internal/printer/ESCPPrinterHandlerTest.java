/*
 * Drives PrinterHandler through a full receipt print over a Robolectric Bluetooth socket and
 * checks the bytes that reach the printer. A reader API and a printer API are registered first,
 * and a proxy delegate turns the connect and print-done callbacks into latches. A background
 * thread drains the socket's output pipe into a buffer. After printing, the test waits for the
 * buffer to stop growing, then checks the raster logo and header at the start, two text lines in
 * the middle, and the cut and reset commands at the end.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileReaderEngine.PrinterAPI;
import my.com.elnefen.SSMobileReaderEngine.ReaderAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.PrinterHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterReceiptVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.PrinterHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;

/** J14: an ESC/POS receipt printed over the Bluetooth SPP link to a printer socket. */
@RunWith(RobolectricTestRunner.class)
public class ESCPPrinterHandlerTest {

    @Test
    public void receiptGoesOutAsLogoRasterTextCutAndReset() throws Exception {
        AndroidUtilAPI.init(ApplicationProvider.getApplicationContext(), false, false, false, false, false, false, 0, 60000, 1000);
        ReaderConfigVO rcfg = new ReaderConfigVO();
        rcfg.setLogger(new DiscardLogger());
        rcfg.setAppContext(ApplicationProvider.getApplicationContext());
        // An empty reader list: the reader API is set up only for its registration with
        // ReaderHandler and carries no reader handler types.
        rcfg.setReaderList(new ReaderHandlerType[0]);
        ReaderAPI readerApi = new ReaderAPI(rcfg);
        ReaderHandler.getInstance(readerApi);
        ReaderHandler.setLocalReaderApi(readerApi);
        PrinterConfigVO cfg = new PrinterConfigVO();
        cfg.setLogger(new DiscardLogger());
        cfg.setAppContext(ApplicationProvider.getApplicationContext());
        PrinterAPI api = new PrinterAPI(cfg);
        api.setCurrentContext(ApplicationProvider.getApplicationContext());
        PrinterHandler printer = PrinterHandler.getInstance(api);
        PrinterHandler.setLocalPrinterApi(api);

        CountDownLatch connected = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // The proxy answers every delegate method with null and counts down only on the connect
        // and print-done callbacks.
        printer.setDelegate((PrinterHandlerDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PrinterHandlerDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().equals("printerHandlerDidConnected")) connected.countDown();
                    if (method.getName().equals("printerHandlerPerformPrintReceiptDone")) done.countDown();
                    return null;
                }));
        // Connecting goes through Robolectric's default adapter to a device built from a fixed
        // address; the connect callback must arrive within 5 seconds.
        printer.connectBlueToothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        assertTrue(connected.await(5, TimeUnit.SECONDS));

        BluetoothSocket socket = BluetoothHandlerManager.getInstance().getSocket();
        // Robolectric's shadow socket exposes what the handler writes to the socket as an input
        // stream, which the drain thread reads.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The drain thread copies until read returns 0 or less, or throws. ByteArrayOutputStream
        // is synchronized, so the test thread can read its size while this thread writes.
        Thread drain = new Thread(() -> {
            byte[] buf = new byte[256];
            try {
                int n;
                while ((n = sink.read(buf)) > 0) printed.write(buf, 0, n);
            } catch (Exception ignored) {
            }
        });
        drain.start();

        // A 16 by 2 all-black bitmap packs 8 pixels to a byte: 2 bytes per row, 2 rows, each byte
        // 0xFF.
        Bitmap logo = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        printer.printReceipt(receipt(logo));
        // Up to 50 rounds of running the main looper and waiting 100 ms give the print-done
        // callback about 5 seconds.
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getCount() == 0);
        // The pipe's reader polls about once a second: wait until the output stops growing.
        int size;
        int rounds = 0;
        // Each round sleeps 1.5 s and repeats while the output grew or is still empty, for at most
        // 10 rounds, about 15 seconds.
        do {
            size = printed.size();
            Thread.sleep(1500);
        } while ((printed.size() != size || size == 0) && ++rounds < 10);

        byte[] out = printed.toByteArray();
        // GS v 0, 2 bytes x 2 rows of black, line feed, ESC @, font B, centre, shop name
        byte[] head = concat(new byte[]{0x1D, 0x76, 0x30, 0x00, 2, 0, 2, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x0A,
                0x1B, 0x40, 0x1B, 0x21, 0x01, 0x1B, 0x61, 0x01}, "DD SHOP\n".getBytes(StandardCharsets.US_ASCII));
        // GS v 0 is followed by mode 0, then width in bytes and height in rows as low-high byte
        // pairs (2, 0 and 2, 0), then the four 0xFF data bytes.
        assertArrayEquals(head, Arrays.copyOf(out, head.length));
        String text = new String(out, StandardCharsets.US_ASCII);
        assertTrue(text.contains("476173******0010\n"));
        // The AID line carries its label padded with spaces before the colon.
        assertTrue(text.contains("APP ID    : A0000000031010\n"));
        // cut paper, then initialise
        assertArrayEquals(new byte[]{0x1B, 0x69, 0x1B, 0x40}, Arrays.copyOfRange(out, out.length - 4, out.length));
    }

    /**
     * Fills every receipt field, though only the logo, shop name, masked PAN and AID are checked
     * against the output.
     */
    private static PrinterReceiptVO receipt(Bitmap logo) {
        PrinterReceiptVO r = new PrinterReceiptVO();
        r.setImgLogo(logo);
        r.setShopName("DD SHOP");
        r.setShopAddress("1 JALAN SATU");
        r.setReceiptDate("14/12/2026");
        r.setReceiptTime("10:00:00");
        r.setBatchNumber("000001");
        r.setTraceNo("000010");
        r.setMid("000000000000001");
        r.setTid("10000001");
        r.setTransactionID("TX1");
        r.setTransactionType("SALE");
        r.setMaskedPAN("476173******0010");
        r.setPaymentEntryType("CONTACTLESS");
        r.setCardType("VISA");
        r.setApprovalCode("123456");
        r.setRref("000000000001");
        r.setTvr("0000000000");
        r.setTsi("2000");
        r.setTc("0102030405060708");
        r.setApplicationLabel("VISA CREDIT");
        r.setAid("A0000000031010");
        r.setCurrency("MYR");
        r.setAuthorizedAmount("15.00");
        r.setCvmType("00");
        r.setCvmLabel("NO SIGNATURE REQUIRED");
        r.setCardholderName("TEST/CARDHOLDER");
        r.setDisclaimerLabel("THANK YOU");
        r.setReceiptCopyLabel("CUSTOMER COPY");
        r.setAppVersion("1.0");
        return r;
    }

    /**
     * Returns a new array holding a's bytes followed by b's.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}

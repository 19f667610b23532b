/*
 * Prints receipts and raw byte jobs on an ESC/POS printer by writing command and text bytes
 * through the shared Bluetooth link. A receipt job prints the logo bitmap, then the text body,
 * then cuts the paper and resets the printer; a raw job writes the caller's bytes unchanged. Every
 * write goes through sendRaw, which throws IllegalStateException when the Bluetooth write reports
 * failure. The job methods catch that or any other exception and call notifyPrintFailed; otherwise
 * they post notifyPrintDone. All writes happen on the calling thread before the job method
 * returns, and only the done callback is moved to a background thread.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterReceiptVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IPrinterMethod;

public class ESCPPrinterHandler extends BasePrinterHandler implements IPrinterMethod {

    private static final String TAG = "ESCPPrinterHandler";

    // ESC/POS command bytes
    private final byte[] alignCenter  = {0x1B, 0x61, 0x01};  // Center justify
    private final byte[] alignLeft    = {0x1B, 0x61, 0x00};  // Left justify
    private final byte[] alignRight   = {0x1B, 0x61, 0x02};  // Right justify
    private final byte[] fontA        = {0x1B, 0x21, 0x00};  // Font A
    private final byte[] fontB        = {0x1B, 0x21, 0x01};  // Font B
    private final byte[] doubleSize   = {0x1B, 0x21, 0x30};  // Double width + height
    private final byte[] cutCommand   = {0x1B, 0x69};         // Cut paper
    private final byte[] initCommand  = {0x1B, 0x40};         // Initialize printer
    private final byte[] lineFeed     = {0x0A};

    private final int printCount = 0;

    /**
     * Holds the one handler; getInstance creates it on first use, and the constructor refuses to
     * build a second.
     */
    static private ESCPPrinterHandler instance = null;

    /**
     * Throws AssertionError once an instance exists, so only the first getInstance call can
     * construct one, and a subclass constructor calling this one fails as well.
     */
    protected ESCPPrinterHandler() {
        if (instance != null) {
            throw new AssertionError("Duplication of singleton instance");
        }
    }

    public static ESCPPrinterHandler getInstance() {
        if (instance == null) {
            instance = new ESCPPrinterHandler();
        }
        return instance;
    }

    @Override
    public void print(byte[] data) {
        // The bytes are sent as given, with no init, reset or cut added, so the caller supplies
        // any ESC/POS framing it needs.
        printBytesAsync(data);
    }

    @Override
    public void printReceipt(PrinterReceiptVO receipt) {
        printReceiptAsync(receipt);
    }

    /**
     * Runs the whole receipt synchronously and returns only after the last write. A failure
     * partway through leaves the already-sent part printed, because nothing is rolled back.
     */
    private void printReceiptAsync(PrinterReceiptVO receipt) {
        // Write errors and runtime faults such as a null receipt field end up in this catch.
        // "Done" is posted on a background thread after every write has returned.
        try {
            printReceiptWithLogo(receipt);
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    notifyPrintDone(ESCPPrinterHandler.this);
                }
            }, 0);
        } catch (Exception e) {
            // The message comes from the caught exception; a write failure from sendRaw gives
            // "Printer write failed".
            notifyPrintFailed(this, e.getLocalizedMessage());
        }
    }

    private void printBytesAsync(byte[] data) {
        try {
            sendBytes(data);
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    notifyPrintDone(ESCPPrinterHandler.this);
                }
            }, 0);
        } catch (Exception e) {
            notifyPrintFailed(this, e.getLocalizedMessage());
        }
    }


    /**
     * Order matters: the logo prints first, above the text. The cut follows the last line. The
     * reset then sends ESC @ to return font and alignment to defaults for the next job. A null
     * logo makes printBitmap throw, so the job is reported as failed before any text is sent.
     */
    private void printReceiptWithLogo(PrinterReceiptVO receipt) {
        printBitmap(receipt.getImgLogo());
        printReceiptBody(receipt);
        cutPaper();
        resetPrinter();
    }

    /**
     * An alternative layout that sends a reset between sections. A reset clears font and
     * alignment, so each section re-sends both, and each reset adds a 200 ms pause.
     */
    private void printReceiptDetailed(PrinterReceiptVO receipt) {

        // Reset
        resetPrinter();
        sendBytes(fontB);

        // Header
        sendBytes(alignCenter);
        sendLine(receipt.getShopName().getBytes(StandardCharsets.UTF_8));
        feedLine();
        sendLine(receipt.getShopAddress().getBytes(StandardCharsets.UTF_8));
        sendBytes(alignLeft);
        // %-28s pads the left column to 28 characters, so the right column starts at character 29.
        // For example, "MID    : 12345" (14 characters) gets 14 spaces. A left part longer than 28
        // is not cut, and the right part then follows it directly.
        sendLine(String.format("%-28s%s",
                String.format("DATE   : %s", receipt.getReceiptDate()),
                String.format("TIME   : %s", receipt.getReceiptTime())).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("%-28s%s",
                String.format("BTH NO : %s", receipt.getBatchNumber()),
                String.format("INV NO : %s", receipt.getTraceNo())).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("%-28s%s",
                String.format("MID    : %s", receipt.getMid()),
                String.format("TID    : %s", receipt.getTid())).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("TXN ID : %s", receipt.getTransactionID()).getBytes(StandardCharsets.UTF_8));
        sendBytes(alignCenter);
        feedLine();

        resetPrinter();

        sendBytes(fontA);
        sendBytes(alignCenter);
        sendLine(receipt.getTransactionType().getBytes(StandardCharsets.UTF_8));
        sendLine(receipt.getMaskedPAN().getBytes(StandardCharsets.UTF_8));

        // Transaction details
        resetPrinter();
        sendBytes(fontB);
        sendBytes(alignLeft);
        feedLine();
        sendLine(receipt.getPaymentEntryType().getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("CARD TYPE : %s", receipt.getCardType() ).getBytes(StandardCharsets.UTF_8));

        sendLine(String.format("%-25s%s",
                String.format("APPR CODE : %s", receipt.getApprovalCode()),
                String.format("RREF NO  : %s", receipt.getRref())).getBytes(StandardCharsets.UTF_8));

        sendLine(String.format("%-25s%s",
                String.format("TVR       : %s", receipt.getTvr()),
                String.format("TSI      : %s", receipt.getTsi())).getBytes(StandardCharsets.UTF_8));

        sendLine(String.format("TRAN CERT : %s", receipt.getTc()).getBytes(StandardCharsets.UTF_8));

        sendLine(String.format("APP NAME  : %s", receipt.getApplicationLabel()).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("APP ID    : %s", receipt.getAid()).getBytes(StandardCharsets.UTF_8));
        feedLine();

        // Total
        resetPrinter();
        sendBytes(fontA);
        // With a three-letter currency, "TOTAL  " (7) plus the currency (3), one space and the
        // amount right-aligned in 21 gives a 32-character line in font A.
        sendLine(String.format("TOTAL  %s %21s",
                receipt.getCurrency(),
                receipt.getAuthorizedAmount() ).getBytes(StandardCharsets.UTF_8));
        resetPrinter();
        sendBytes(fontB);
        sendBytes(alignCenter);
        feedLine();
        feedLine();

        // Signature
        if("01".equals(receipt.getCvmType())) {
            if (receipt.getImgSignature() != null) {
                printBitmap(receipt.getImgSignature());
            }
            sendLine("_ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ ".getBytes(StandardCharsets.UTF_8));
        }
        sendLine(receipt.getCvmLabel().getBytes(StandardCharsets.UTF_8));
        feedLine();
        sendBytes(alignCenter);
        sendLine( receipt.getCardholderName().getBytes(StandardCharsets.UTF_8) );
        feedLine();
        sendLine( receipt.getDisclaimerLabel().getBytes(StandardCharsets.UTF_8) );
        feedLine();
        sendLine(receipt.getReceiptCopyLabel().getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("VERSION : %s", receipt.getAppVersion()).getBytes(StandardCharsets.UTF_8));

    }

    /**
     * The layout printed by receipt jobs. It resets once and uses font B throughout, switching
     * only alignment, so there is a single 200 ms reset pause at the start.
     */
    private void printReceiptBody(PrinterReceiptVO receipt) {

        // Reset
        resetPrinter();
        sendBytes(fontB);

        // Header
        sendBytes(alignCenter);
        sendLine(receipt.getShopName().getBytes(StandardCharsets.UTF_8));
        feedLine();
        sendLine(receipt.getShopAddress().getBytes(StandardCharsets.UTF_8));
        sendBytes(alignLeft);
        sendLine(String.format("%-28s%s",
                String.format("DATE   : %s", receipt.getReceiptDate()),
                String.format("TIME   : %s", receipt.getReceiptTime())).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("%-28s%s",
                String.format("BTH NO : %s", receipt.getBatchNumber()),
                String.format("INV NO : %s", receipt.getTraceNo())).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("%-28s%s",
                String.format("MID    : %s", receipt.getMid()),
                String.format("TID    : %s", receipt.getTid())).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("TXN ID : %s", receipt.getTransactionID()).getBytes(StandardCharsets.UTF_8));
        feedLine();
        sendBytes(alignCenter);
        sendLine(receipt.getTransactionType().getBytes(StandardCharsets.UTF_8));
        sendLine(receipt.getMaskedPAN().getBytes(StandardCharsets.UTF_8));
        sendBytes(alignLeft);
        sendLine(receipt.getPaymentEntryType().getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("CARD TYPE : %s", receipt.getCardType() ).getBytes(StandardCharsets.UTF_8));

        sendLine(String.format("%-25s%s",
                String.format("APPR CODE : %s", receipt.getApprovalCode()),
                String.format("RREF NO  : %s", receipt.getRref())).getBytes(StandardCharsets.UTF_8));

        sendLine(String.format("%-25s%s",
                String.format("TVR       : %s", receipt.getTvr()),
                String.format("TSI      : %s", receipt.getTsi())).getBytes(StandardCharsets.UTF_8));

        sendLine(String.format("TRAN CERT : %s", receipt.getTc()).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("APP NAME  : %s", receipt.getApplicationLabel()).getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("APP ID    : %s", receipt.getAid()).getBytes(StandardCharsets.UTF_8));
        feedLine();

        // Total
        sendLine(String.format("TOTAL  %s %37s",
                receipt.getCurrency(),
                receipt.getAuthorizedAmount() ).getBytes(StandardCharsets.UTF_8));
        feedLine();
        sendBytes(alignCenter);


        if("01".equals(receipt.getCvmType())) {
            // Signature
            if (receipt.getImgSignature() != null) {
                printBitmap(receipt.getImgSignature());
            }
            sendLine( "_ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ ".getBytes(StandardCharsets.UTF_8) );
        }

        sendLine(receipt.getCvmLabel().getBytes(StandardCharsets.UTF_8));
        feedLine();
        sendLine( receipt.getCardholderName().getBytes(StandardCharsets.UTF_8) );
        feedLine();
        sendLine( receipt.getDisclaimerLabel().getBytes(StandardCharsets.UTF_8) );
        feedLine();
        sendLine(receipt.getReceiptCopyLabel().getBytes(StandardCharsets.UTF_8));
        sendLine(String.format("VERSION : %s", receipt.getAppVersion()).getBytes(StandardCharsets.UTF_8));

    }



    private void printBitmap(Bitmap bitmap) {
        // Rasterize bitmap to monochrome and send as ESC/POS raster image (GS v 0)
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds the width up to whole bytes. For example, width 100 gives 99/8+1 = 13 bytes (104
        // bits), and the last 4 bits stay zero as blank padding.
        int bytesPerLine = (width - 1) / 8 + 1;
        byte[] raster = new byte[bytesPerLine * height];

        int[] pixels = new int[width * height];
        // Reads the full bitmap row by row with stride equal to the width, so pixel (x, y) is at
        // index y * width + x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                // Luma weights turn RGB into gray. Alpha blends the gray over white paper, so
                // transparent pixels stay blank.
                int alpha = Color.alpha(pixel);
                int gray = (int) (Color.red(pixel) * 0.299
                                + Color.green(pixel) * 0.587
                                + Color.blue(pixel) * 0.114);
                // Blends the gray over white by alpha. Black with alpha 0 gives (0 + 255*255)/255
                // = 255, which is blank. Black with alpha 128 gives 255*127/255 = 127, which
                // prints. Alpha 255 leaves the gray unchanged.
                gray = (gray * alpha + 255 * (255 - alpha)) / 255;
                if (gray <= 127) {   // dark pixel = print
                    // The leftmost pixel of each byte is its highest bit. For example, x = 9 sets
                    // bit 6 (0x40) of byte 1 in that row.
                    raster[y * bytesPerLine + x / 8] |= (byte) (1 << (7 - x % 8));
                }
            }
        }

        // GS v 0 command: print raster bit image
        byte[] cmd = new byte[]{
                0x1D, 0x76, 0x30, 0x00,           // GS v 0 m=0
                (byte) (bytesPerLine % 256),       // xL
                (byte) (bytesPerLine / 256),       // xH
                (byte) (height % 256),             // yL
                (byte) (height / 256)              // yH
        };
        // The header must come before the raster data. xL/xH and yL/yH are little-endian counts:
        // height 300 gives yL = 44 and yH = 1. The printer then reads exactly bytesPerLine *
        // height data bytes.
        sendBytes(cmd);
        sendBytes(raster);
        // Feeds one line after the image so the following text starts below it.
        feedLine();
    }

    private void feedLine() {
        sendRaw(lineFeed);
    }

    private void cutPaper() {
        sendRaw(cutCommand);
    }

    /**
     * ESC @ clears font and alignment settings. The 200 ms pause follows it before the next write.
     * An interrupt only ends the pause early. A failed write still propagates, because only
     * InterruptedException is caught.
     */
    private void resetPrinter() {
        try {
            sendRaw(initCommand);
            Thread.sleep(200);
        } catch (InterruptedException e) { /* ignore */ }
    }

    private void sendBytes(byte[] data) {
        // Write errors are passed on to the print job, which reports the failure.
        sendRaw(data);
    }

    /**
     * Appends one LF byte; "\n" in UTF-8 is one byte, so data.length + 1 fits exactly. The text
     * and its line end go out in a single write.
     */
    private void sendLine(byte[] data) {
        ByteBuffer buff = ByteBuffer.allocate(data.length + 1);
        buff.put(data);
        buff.put( "\n".getBytes(StandardCharsets.UTF_8) );
        sendRaw( buff.array() );
    }

    /**
     * Synchronized on the handler, so two threads' single writes through this object do not
     * overlap. A sequence of calls, such as a whole receipt, can still be interleaved by another
     * thread between calls.
     */
    private synchronized void sendRaw(byte[] data) {
        // Write raw bytes through the shared BluetoothHandlerManager instance
        if (!BluetoothHandlerManager.getInstance().write(data)) {
            throw new IllegalStateException("Printer write failed");
        }
    }
}

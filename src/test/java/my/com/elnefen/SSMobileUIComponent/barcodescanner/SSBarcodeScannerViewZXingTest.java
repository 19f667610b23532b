/*
 * Feeds decoded ZXing results straight into the scanner view's barcodeResult callback, with no
 * camera. Every delegate call is recorded as a string, so the order of events can be checked in
 * one assertion.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;

/** J25: the scanner view fed decoded results: a Code 128 value and a two-part QR code. */
@RunWith(RobolectricTestRunner.class)
public class SSBarcodeScannerViewZXingTest {

    @Test
    public void decodedResultsReachTheDelegateAndQrPartsAreJoined() {
        AndroidUtilAPI.init(ApplicationProvider.getApplicationContext(), false, false, false, false, false, false, 0, 60000, 1000);
        // AndroidUtilAPI and UIComponentAPI are initialised before the view is built.
        UIComponentAPI.init(ApplicationProvider.getApplicationContext(), false, false, 10);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSBarcodeScannerViewZXing view = new SSBarcodeScannerViewZXing(activity);
        List<String> events = new ArrayList<>();
        view.setDelegate(new SSBarcodeScannerViewMorphingDelegate() {
            @Override public void onCaptureDifferentQRCodeMorphing() { events.add("different"); }
            @Override public void onCaptureProgressedForQRCodeMorphing(ArrayList<Integer> seq, int total) { events.add("progress " + seq + "/" + total); }
            @Override public void captureCancelled() { events.add("cancel"); }
            @Override public void captureCompletedForBarCode39(String value) { events.add("39 " + value); }
            @Override public void captureCompletedForBarCode128(String value) { events.add("128 " + value); }
            @Override public void captureCompletedForQRCode2D(String value) { events.add("qr " + value); }
            @Override public void captureCompletedForQRCodeMorphing(ArrayList<String> values) { events.add("parts " + values); }
            @Override public void captureCompletedForBarCodeOtherWhiteList(String value, SSBarcodeScannerViewFormatType type) { events.add(type + " " + value); }
        });

        view.barcodeResult(result("INV-0042", BarcodeFormat.CODE_128));
        view.barcodeResult(result("12345670", BarcodeFormat.EAN_8)); // not whitelisted: ignored
        // A QR value starting 1-2 is part 1 of 2; each part reports the parts seen so far and the
        // set size.
        view.barcodeResult(result("1-2|AAA", BarcodeFormat.QR_CODE));
        // The second part completes the set: after its progress event, the delegate gets both raw
        // values, prefixes and all.
        view.barcodeResult(result("2-2|BBB", BarcodeFormat.QR_CODE));
        // Running the main looper delivers any delegate calls posted to it before the events are
        // checked.
        ShadowLooper.idleMainLooper();

        // The EAN-8 value leaves no event, and no cancel or different-set event occurs.
        assertEquals(List.of("128 INV-0042", "progress [1]/2", "progress [1, 2]/2", "parts [1-2|AAA, 2-2|BBB]"), events);
    }

    /**
     * Wraps a text and format in a ZXing Result with no raw bytes or points, inside a
     * BarcodeResult with no source image.
     */
    private static BarcodeResult result(String text, BarcodeFormat format) {
        return new BarcodeResult(new Result(text, null, null, format), null);
    }
}

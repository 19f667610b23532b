/*
 * Runs the ML Kit scanner view's BarcodeProcessor on barcodes built in the test and checks which
 * delegate calls each detection produces. The processor is given the overlay it draws on, the
 * scanner view it reports to, and the activity. Each onSuccess call passes one detector result
 * list holding one barcode. The barcodes come from a proxy BarcodeSource that answers format,
 * value type, values and bounding box.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;

import androidx.test.core.app.ApplicationProvider;

import com.google.mlkit.common.internal.CommonComponentRegistrar;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.barcode.internal.BarcodeRegistrar;
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.GraphicOverlay;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.SSBarcodeScannerView;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.SSBarcodeScannerViewFormatType;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.SSBarcodeScannerViewMorphingDelegate;

/**
 * J24: the ML Kit scanner view fed detected barcodes through its processor. ML Kit's detector is native code that
 * does not run on the JVM, so the barcodes are given to the processor as the detector would report them.
 */
@RunWith(RobolectricTestRunner.class)
public class SSBarcodeScannerViewTest {

    @Test
    public void detectedBarcodesReachTheDelegateAndQrSetsAreChecked() {
        AndroidUtilAPI.init(ApplicationProvider.getApplicationContext(), false, false, false, false, false, false, 0, 60000, 1000);
        // Both APIs are initialised before the view is built.
        UIComponentAPI.init(ApplicationProvider.getApplicationContext(), false, false, 10);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSBarcodeScannerView view = new SSBarcodeScannerView(activity);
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
        // On a device ML Kit's init provider does this at app start from the manifest's registrars; Robolectric
        // starts no content provider and the merged manifest here does not list them.
        MlKitContext.initializeIfNeeded(ApplicationProvider.getApplicationContext(), List.of(
                new CommonComponentRegistrar(), new VisionCommonRegistrar(), new BarcodeRegistrar()));
        // The overlay is built with no attribute set and shared by the processor and every
        // onSuccess call.
        GraphicOverlay<BarcodeGraphic> overlay = new GraphicOverlay<>(activity, null);
        BarcodeProcessor processor = new BarcodeProcessor(overlay, view, activity);

        // A Code 39 barcode is on the whitelist and completes at once with its raw value.
        processor.onSuccess(List.of(barcode(Barcode.FORMAT_CODE_39, "ABC-123")), overlay);
        processor.onSuccess(List.of(barcode(Barcode.FORMAT_EAN_13, "4006381333931")), overlay); // not whitelisted
        // Part 1 of a two-part QR set starts the set and reports progress [1]/2.
        processor.onSuccess(List.of(barcode(Barcode.FORMAT_QR_CODE, "1-2|AAA")), overlay);
        processor.onSuccess(List.of(barcode(Barcode.FORMAT_QR_CODE, "1-3|CCC")), overlay); // another set: reset
        // 1-3 names a set of three, so the delegate hears different and the set is reset without a
        // progress event; sending 1-2|AAA again starts over at [1]/2.
        processor.onSuccess(List.of(barcode(Barcode.FORMAT_QR_CODE, "1-2|AAA")), overlay);
        // Part 2 completes the set, so progress [1, 2]/2 is followed by the list of both raw
        // values.
        processor.onSuccess(List.of(barcode(Barcode.FORMAT_QR_CODE, "2-2|BBB")), overlay);
        // Delegate calls posted to the main looper run here, before the assertion.
        ShadowLooper.idleMainLooper();

        // The EAN-13 barcode leaves no event, and the set of three never reports progress.
        assertEquals(List.of("39 ABC-123", "progress [1]/2", "different", "progress [1]/2", "progress [1, 2]/2",
                "parts [1-2|AAA, 2-2|BBB]"), events);
    }

    /**
     * Builds a real ML Kit Barcode over a proxy BarcodeSource that reports the given format, a
     * text value type, the same string as raw and display value, and a 100 by 100 box at 10, 10.
     * Any other getter returns null.
     */
    private static Barcode barcode(int format, String raw) {
        BarcodeSource source = (BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(),
                new Class<?>[]{BarcodeSource.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getFormat": return format;
                        case "getValueType": return Barcode.TYPE_TEXT;
                        case "getRawValue":
                        case "getDisplayValue": return raw;
                        case "getBoundingBox": return new Rect(10, 10, 110, 110);
                        default: return null;
                    }
                });
        return new Barcode(source);
    }
}

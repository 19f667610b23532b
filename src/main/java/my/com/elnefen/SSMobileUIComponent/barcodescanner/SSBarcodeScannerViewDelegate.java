package my.com.elnefen.SSMobileUIComponent.barcodescanner;

import java.util.ArrayList;

/**
 * Results of a barcode scanner view: one per barcode kind, the parts of a multi-part QR code, or cancel.
 */
public interface SSBarcodeScannerViewDelegate {
    void captureCancelled();
    void captureCompletedForBarCode39(String value);
    void captureCompletedForBarCode128(String value);
    void captureCompletedForQRCode2D(String value);
    void captureCompletedForQRCodeMorphing(ArrayList<String> values);
    void captureCompletedForBarCodeOtherWhiteList(String value, SSBarcodeScannerViewFormatType formatType);
}

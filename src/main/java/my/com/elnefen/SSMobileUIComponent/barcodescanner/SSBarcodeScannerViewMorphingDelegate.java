package my.com.elnefen.SSMobileUIComponent.barcodescanner;

import java.util.ArrayList;

/**
 * Progress of a multi-part ("n-total|payload") QR code scan.
 */
public interface SSBarcodeScannerViewMorphingDelegate extends SSBarcodeScannerViewDelegate {
    void onCaptureDifferentQRCodeMorphing();
    void onCaptureProgressedForQRCodeMorphing(ArrayList<Integer> capturedSequenceNumbers, int total);
}

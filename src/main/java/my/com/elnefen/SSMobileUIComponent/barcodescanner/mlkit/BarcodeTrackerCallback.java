/*
 * Receives each barcode that BarcodeProcessor reports from inside its filter area.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit;

import com.google.mlkit.vision.barcode.common.Barcode;

public interface BarcodeTrackerCallback
{
    public void barcodeGraphicTrackerNewBarcodeDetected(Barcode barcode);
}

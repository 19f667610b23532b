/*
 * Runs ML Kit barcode detection on each frame and reports a barcode to the listener only when its
 * box lies within the overlay's filter area. The first barcode this processor handles is judged by
 * processBarcode. Later ones go through trackBarcode, which fires for a new raw value inside the
 * filter, or for the same value once outOfBounds has been set. The overlay and the graphic used
 * for coordinate translation are static, so all instances share the ones set by the last
 * constructor.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit;

import android.content.Context;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

import my.com.elnefen.SSMobileUIComponent.barcodescanner.GraphicOverlay;

/**
 * Barcode processor that reports barcodes found inside the overlay's filter area.
 */
public class BarcodeProcessor extends VisionProcessorBase<List<Barcode>>
{

    private static final String TAG = "BarcodeScannerProcessor";

    private final BarcodeScanner scanner;

    /**
     * Used only for its coordinate translation and canvas size when mapping barcode boxes into the
     * filter area.
     */
    private static BarcodeGraphic translationGraphic;

    private static GraphicOverlay<BarcodeGraphic> graphicOverlay = null;

    private BarcodeTrackerCallback listener;

    /**
     * Set when a barcode is seen outside the filter or a new value appears, which lets the next
     * in-filter read of the current value fire.
     */
    private boolean outOfBounds = false;

    /**
     * Raw value of the barcode last judged; a null raw value is stored as the empty string.
     */
    private String lastRawValue = "";

    /**
     * Per instance: only the first barcode this processor handles goes straight to processBarcode.
     */
    private boolean firstFrame=true;

    @Override
    protected Task<List<Barcode>> detectInImage(InputImage image)
    {
        return scanner.process(image);
    }

    @Override
    public void stop()
    {
        super.stop();
        scanner.close();
    }

    @Override
    protected void onSuccess(@NonNull List<Barcode> barcodes, @NonNull GraphicOverlay graphicOverlay)
    {
        for (int i = 0; i < barcodes.size(); ++i)
        {
            Barcode barcode = barcodes.get(i);

            BarcodeGraphic barcodeGraphic = new BarcodeGraphic(graphicOverlay);

            graphicOverlay.add(barcodeGraphic);

            // A barcode outside the filter marks outOfBounds, so the same value entering the
            // filter later can fire again.
            if (!isInsideFilter(barcode))
            {
                outOfBounds = true;
            }

            if(firstFrame)
            {
                // fire to listener
                processBarcode(barcode);

                firstFrame = false;
            }
            else
            {
                trackBarcode(barcode);
            }
        }
    }

    @Override
    protected void onFailure(@NonNull Exception e)
    {
        // detection failures are ignored
    }

    // Custom Methods

    public BarcodeProcessor(GraphicOverlay<BarcodeGraphic> graphicOverlay, BarcodeTrackerCallback listener, Context context)
    {
        super(context);

        this.graphicOverlay = graphicOverlay;
        this.listener = listener;
        this.scanner = BarcodeScanning.getClient();
        this.translationGraphic = new BarcodeGraphic(this.graphicOverlay);
    }

    /**
     * With no filter set (zero or negative height or width), every barcode counts as inside.
     */
    private static boolean isInsideFilter(Barcode barcode)
    {
        int filterAreaHeight = graphicOverlay.getmFilterDetectorBottomPosition()
                - graphicOverlay.getmFilterDetectorTopPosition();

        int filterAreaWidth = graphicOverlay.getmFilterDetectorRightPosition()
                - graphicOverlay.getmFilterDetectorLeftPosition();

        if (filterAreaHeight <= 0 || filterAreaWidth <= 0)
        {
            return true;
        }
        // Get the barcode position.
        RectF rect = getBoxInOverlay(barcode);

        return (rect.top >= 0 && rect.bottom <= filterAreaHeight)
                && (rect.left >= 0 && rect.right <= filterAreaWidth);
    }

    /**
     * Maps the box to canvas coordinates, then shifts it by half the canvas space not covered by
     * the filter, treating the filter as centred. For example, canvas height 1000 and filter
     * height 400 give yDiff 300, so a box from 350 to 500 becomes 50 to 200, inside the 0 to 400
     * range.
     */
    private static RectF getBoxInOverlay(Barcode barcode)
    {
        RectF rect = new RectF(barcode.getBoundingBox());

        rect.left = translationGraphic.translateX(rect.left);
        rect.top = translationGraphic.translateY(rect.top);
        rect.right = translationGraphic.translateX(rect.right);
        rect.bottom = translationGraphic.translateY(rect.bottom);

        int heightDiff = graphicOverlay.getmFilterDetectorBottomPosition()
                - graphicOverlay.getmFilterDetectorTopPosition();
        int yDiff = (translationGraphic.getCanvasHeight() - heightDiff) / 2;

        int widthDiff = graphicOverlay.getmFilterDetectorRightPosition()
                - graphicOverlay.getmFilterDetectorLeftPosition();
        int xDiff = (translationGraphic.getCanvasWidth() - widthDiff) / 2;

        rect.top -= yDiff;
        rect.bottom -= yDiff;
        rect.left -= xDiff;
        rect.right -= xDiff;

        return rect;
    }

    public void processBarcode(Barcode barcode)
    {
        if (isInsideFilter(barcode))
        {
            outOfBounds = false;
            lastRawValue = barcode.getRawValue() != null ? barcode.getRawValue() : "";
            // fire to listener
            if (listener != null)
            {
                listener.barcodeGraphicTrackerNewBarcodeDetected(barcode);
            }
        }
        else
        {
            outOfBounds = true;
            lastRawValue = barcode.getRawValue() != null ? barcode.getRawValue() : "";
        }
    }

    /**
     * A new non-null raw value inside the filter fires on this same call, because the first block
     * sets outOfBounds and lastRawValue to it. A null raw value never fires here: it is stored as
     * "", but "".equalsIgnoreCase(null) is false.
     */
    public void trackBarcode(Barcode barcode)
    {
        if (isInsideFilter(barcode)
                && !lastRawValue.equalsIgnoreCase(barcode.getRawValue()))
        {
            outOfBounds = true;
            lastRawValue = barcode.getRawValue() != null ? barcode.getRawValue() : "";
        }

        if (outOfBounds
                && lastRawValue.equalsIgnoreCase(barcode.getRawValue())
                && isInsideFilter(barcode))
        {
            processBarcode(barcode);
        }
    }
}

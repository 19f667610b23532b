/*
 * Draws one barcode onto a GraphicOverlay, mapping its bounding box with the overlay's translateX
 * and translateY. Each construction advances a color index shared by all instances. Drawing is
 * gated by drawBox and showText, and as initialised both are false, so draw returns without
 * painting; BarcodeProcessor uses an instance only for coordinate translation.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.mlkit.vision.barcode.common.Barcode;

import my.com.elnefen.SSMobileUIComponent.barcodescanner.GraphicOverlay;

/**
 * Graphic instance for rendering barcode position, size, and ID within an associated graphic
 * overlay view.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic
{

    private static final int[] COLORS =
            new int[]
                    {
                            Color.BLUE,
                            Color.CYAN,
                            Color.GREEN
                    };

    /**
     * Static, so each new instance moves the index for all instances; it wraps modulo the three
     * colors.
     */
    private static int currentColorIndex;

    private Paint rectPaint;

    private Paint textPaint;

    /**
     * Volatile and read once into a local in draw, so one draw call works on a single barcode even
     * if the field changes.
     */
    private volatile Barcode barcode;

    private int id;

    public Barcode getBarcode()
    {
        return barcode;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public BarcodeGraphic(final GraphicOverlay overlay)
    {
        super(overlay);

        currentColorIndex = (currentColorIndex + 1) % COLORS.length;
        final int selectedColor = COLORS[currentColorIndex];
    }

    public int getId()
    {
        return id;
    }

    private final Boolean showText = false;
    /**
     * drawBox takes showText's value at construction, so both are false.
     */
    private final Boolean drawBox = showText;

    @Override
    public void draw(final Canvas canvas)
    {
        final Barcode barcode = this.barcode;
        if (barcode == null)
        {
            return;
        }

        if(drawBox)
        {
            final RectF rect = new RectF(barcode.getBoundingBox());
            rect.left = translateX(rect.left);
            rect.top = translateY(rect.top);
            rect.right = translateX(rect.right);
            rect.bottom = translateY(rect.bottom);
            canvas.drawRect(rect, rectPaint);

            // The text sits at the box's bottom-left corner and is drawn only when the box is
            // drawn too.
            if(showText)
              canvas.drawText(barcode.getRawValue(), rect.left, rect.bottom, textPaint);
        }
    }
}

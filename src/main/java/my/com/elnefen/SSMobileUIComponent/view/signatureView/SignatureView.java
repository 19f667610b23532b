/*
 * Collects finger strokes into one Path drawn with a round-capped black 5-pixel stroke. Every
 * touch adds to that same path until clear resets it. save renders a supplied container rather
 * than this view, so whatever the container shows, such as its background and other children, ends
 * up in the PNG. The Base64 result lasts until the next save or clear. The delegate is told on
 * each touch event the view handles.
 */
package my.com.elnefen.SSMobileUIComponent.view.signatureView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

/**
 * Signature pad: draws the strokes the finger makes; save() renders a container holding the pad to
 * a PNG, given by getSignatureString() as Base64.
 */
public class SignatureView extends View {

    private final Paint paint = new Paint();
    private final Path path = new Path();
    private SignatureViewDelegate delegate;
    private String signatureString;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5f);
    }

    public void setDelegate(SignatureViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Removes the strokes drawn so far. */
    public void clear() {
        path.reset();
        signatureString = null;
        invalidate();
    }

    /** Renders the given container (normally the one holding this pad) to a PNG and keeps it as Base64. */
    public void save(ViewGroup container) {
        // A container not laid out yet has zero size; instead of creating a bitmap, which would
        // fail at zero size, the result is set to null.
        int width = container.getWidth();
        int height = container.getHeight();
        if (width <= 0 || height <= 0) {
            signatureString = null;
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. NO_WRAP below keeps the Base64
        // text on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap can be freed here because its encoded bytes are already in out.
        bitmap.recycle();
        signatureString = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The Base64 PNG made by the last save(), or null. */
    public String getSignatureString() {
        return signatureString;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new sub-path at the finger; earlier strokes stay in the same path.
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A MOVE event batches the intermediate touch samples in its history. Joining them
                // in order before the current point keeps fast strokes smooth rather than jumping
                // straight to the latest point.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(x, y);
                break;
            // Other actions are not consumed, and neither notify the delegate nor redraw.
            default:
                return false;
        }
        if (delegate != null) {
            delegate.signatureViewDidOnTouch();
        }
        invalidate();
        return true;
    }
}

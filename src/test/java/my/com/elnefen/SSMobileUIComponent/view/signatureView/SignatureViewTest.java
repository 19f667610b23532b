/*
 * Checks SignatureView as a pad inside a 200 by 100 RelativeLayout. Each of three touch events
 * reaches its delegate once, save renders the container to a Base64 PNG whose pixels show the
 * stroke on a white background, and clear drops the saved string.
 */
package my.com.elnefen.SSMobileUIComponent.view.signatureView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pad as SignatureActivity uses it: added to a RelativeLayout, touched, then saved from that layout to the
 * Base64 PNG that goes to uploadSignature.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureViewTest {

    @Test
    public void touchTellsTheDelegateAndSaveGivesThePngOfTheContainerWithTheStroke() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout content = new RelativeLayout(activity);
        SignatureView pad = new SignatureView(activity, null);
        int[] touches = {0};
        pad.setDelegate(() -> touches[0]++);
        pad.setBackgroundColor(Color.WHITE);
        content.addView(pad, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Measuring and laying out the container at 200 by 100 gives the pad a size before any
        // touch or save.
        content.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 200, 100);

        long t = SystemClock.uptimeMillis();
        // A horizontal stroke along y = 50, from x = 20 through 100 to 180, with events 10 ms
        // apart.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, 50, 0));
        assertEquals(3, touches[0]);

        pad.save(content);
        byte[] png = Base64.decode(pad.getSignatureString(), Base64.DEFAULT);
        // Decoding the Base64 string gives a PNG the size of the container, 200 by 100.
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
        // the stroke crosses the middle line in black, the rest stays white
        assertNotEquals(Color.WHITE, image.getPixel(100, 50));
        // (100, 10) lies 40 pixels above the stroke and keeps the white background.
        assertEquals(Color.WHITE, image.getPixel(100, 10));

        pad.clear();
        // After clear, there is no saved signature string.
        assertNull(pad.getSignatureString());
    }
}

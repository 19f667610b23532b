/*
 * Runs SensoryBrandingView's whole animation with the language set to zh_tw, advancing time by
 * idling the main looper. Midway, the checkmark text shows in that language and no callback has
 * arrived. At the end, the callback has run exactly once with a null error and the text is hidden.
 */
package com.pelvinex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SensoryBrandingViewTest {

    @Test
    public void brandingShowsTheTextOfItsLanguageThenCompletes() {
        // Robolectric's player only plays sources it is told about: the branding sound lasts 500 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensoryBrandingView view = new SensoryBrandingView(activity);
        activity.setContentView(view);
        List<Error> results = new ArrayList<>();

        view.setLanguageCode("zh_tw");
        // The callback is a Kotlin function returning Unit, so the Java lambda returns
        // Unit.INSTANCE; each call appends its error, letting the test count calls.
        view.animate(error -> {
            results.add(error);
            return Unit.INSTANCE;
        });

        // logo slide 1250 ms + 80 ms, then the checkmark with its text for 667 ms
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        TextView text = view.findViewById(R.id.checkmark_text);
        assertTrue(results.isEmpty());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("已核准", text.getText().toString());

        // The clock reaches 2600 ms, beyond 1997 ms, so the animation has finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Collections.singletonList((Error) null), results);
        assertEquals(View.GONE, text.getVisibility());
    }
}

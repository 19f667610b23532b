/*
 * Builds a CheckmarkElement directly, applies a config in checkmark-with-text mode and reads the
 * label it shows. A language code known to the LanguageCatalog gives that language's text, and an
 * unknown code gives the English one.
 */
package com.pelvinex.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.pelvinex.CheckmarkMode;
import com.pelvinex.CheckmarkTextOption;
import com.pelvinex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sensory.LanguageCatalog;
import sensory.SensoryConfig;

@RunWith(RobolectricTestRunner.class)
public class CheckmarkLanguageTest {

    private static String textFor(Context context, LanguageCatalog languages, String languageCode) {
        CheckmarkElement element = new CheckmarkElement(context, null);
        // Colours, mode and text option stay fixed across calls, so only the language code can
        // change the label.
        element.applyConfig(new SensoryConfig(Color.WHITE, Color.BLUE, false, false,
                CheckmarkMode.CHECKMARK_WITH_TEXT, CheckmarkTextOption.COMPLETE, languageCode, languages));
        return ((TextView) element.findViewById(R.id.checkmark_text)).getText().toString();
    }

    @Test
    public void knownLanguageKeyGivesItsTextAndUnknownOneFallsBackToEnglish() {
        Context context = ApplicationProvider.getApplicationContext();
        LanguageCatalog languages = new LanguageCatalog(context);

        assertEquals("مكتمل", textFor(context, languages, "ar"));
        // xx is not a key in the catalog, so the English text is expected.
        assertEquals("Complete", textFor(context, languages, "xx"));
    }
}

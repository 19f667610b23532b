package my.com.elnefen.SSMobileUIComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import my.com.elnefen.SSMobileUIComponent.view.readerToastView.ReaderToastView;
import my.com.elnefen.SSMobileUIComponent.view.readerToastView.ReaderToastViewBatteryLevelType;
import my.com.elnefen.SSMobileUIComponent.view.toast.CustomToast;
import my.com.elnefen.SSMobileUIComponent.view.toast.CustomToastPositionType;
import my.com.elnefen.SSMobileUIComponent.widget.editText.CustomClearableEditText;

/** J28, J36: the toast a screen flashes, the reader toasts and the clearable edit text. */
@RunWith(RobolectricTestRunner.class)
public class UIComponentWidgetsTest {

    @Test
    public void toastShowsAtItsPositionAndGoesAfterTheDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CustomToast(activity, new TextView(activity), CustomToastPositionType.CustomToastPositionTypeTop).show(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private static List<String> shownTexts() {
        List<String> into = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), into);
        return into;
    }

    @Test
    public void readerToastsSetUpOneAfterTheOtherEachShowTheirOwnView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderToastView.setReaderToastViewInsertedUI(activity, new ColorDrawable(Color.DKGRAY),
                new ColorDrawable(Color.BLUE), new ColorDrawable(Color.GREEN), "Reader inserted");
        ReaderToastView.setReaderToastViewRemovedUI(activity, new ColorDrawable(Color.DKGRAY), null, "Reader removed");
        ReaderToastView.flashReaderToastViewInserted(activity, 1, ReaderToastViewBatteryLevelType.ReaderToastViewBatteryLevelTypeLow, 15);
        assertTrue(shownTexts().toString(), shownTexts().containsAll(java.util.Arrays.asList("Reader inserted", "15%")));
        ReaderToastView.flashReaderToastViewRemoved(activity, 1);
        assertEquals(java.util.Collections.singletonList("Reader removed"), shownTexts());
    }

    @Test
    public void editTextRefusesEmojiWhenNotAllowedAndKeepsItsInnerPrefix() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextThemeWrapper themed = new ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light);
        CustomClearableEditText edit = new CustomClearableEditText(themed,
                Robolectric.buildAttributeSet().addAttribute(R.attr.allowEmoji, "false").build());
        List<String> changes = new ArrayList<>();
        edit.setCustomClearableEditTextOnTextChangeListener(new CustomClearableEditText.CustomClearableEditTextOnTextChangeListener() {
            @Override public void beforeTextChanged(View view, CharSequence s) { }
            @Override public void afterTextChanged(View view, android.text.Editable s) { }
            @Override public void textOnChanged(String s) { changes.add(s); }
        });

        edit.getText().append("12");
        edit.getText().append("\uD83D\uDE00"); // an emoji
        assertEquals("12", edit.getText().toString());

        edit.setInnerPrefix("RM", true);
        edit.getText().append("15.00");
        assertEquals("RM 15.00", edit.getText().toString());
        assertEquals("15.00", edit.getTextWithoutPrefix());
        assertTrue(changes.contains("RM 15.00"));
    }
}

/*
 * A Material text input layout around CustomClearableEditText that adds a delayed outer prefix
 * with a coloured hint, error helpers and an editable toggle. It reaches the library's private
 * collapsing text helper by reflection once per construction; after each layout it moves the
 * collapsed hint's left edge to the edit text's padding plus hintPaddingLeft and asks the helper
 * to recalculate. If any lookup fails, all three reflected references are null and the hint keeps
 * its default position. A prefix added with a delay is skipped if removePrefixWithExtraHint runs
 * first, because both share prefixActive.
 */
package my.com.elnefen.SSMobileUIComponent.widget.editText;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.KeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;

/**
 * This class is used for the scenario if the UI should manipulate the appearance of the TextInputLayout in a certain scenario,
 * if the UI do not require any further modification, use CustomClearableEditText directly
 */
public class CustomClearableTextInputLayout extends TextInputLayout {

    /**
     * Checked by the delayed runnable; cleared on removal so a pending prefix is not applied.
     */
    private boolean prefixActive;
    private Object collapsingTextHelper;
    private Rect collapsedBounds;
    private Method recalculateMethod;
    /**
     * Extra pixels added to the collapsed hint's left edge, taking effect at the next layout.
     */
    private int hintPaddingLeft = 0;
    /**
     * Key listener saved when editing is disabled so it can be put back later.
     */
    private KeyListener savedKeyListener;

    public CustomClearableTextInputLayout(Context context) {
        super(context);
        initReflection();
    }

    public CustomClearableTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initReflection();
    }

    public CustomClearableTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initReflection();
    }

    private void updateHintPosition() {
        if (collapsingTextHelper == null) return;

        try {
            // The collapsed hint bounds are edited in place, and recalculate makes the helper use
            // them; reflection errors during the call are ignored.
            collapsedBounds.left = getCustomEditText().getLeft() + getCustomEditText().getPaddingLeft() + hintPaddingLeft;
            recalculateMethod.invoke(collapsingTextHelper);
        } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException ignored) {
        }
    }

    private void initReflection() {
        try {
            // These are private names inside the Material library, so a missing name leaves the
            // hint unadjusted instead of failing construction.
            Field collapsingTextHelperField = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
            collapsingTextHelperField.setAccessible(true);
            collapsingTextHelper = collapsingTextHelperField.get(this);

            Field collapsedBoundsField = collapsingTextHelper.getClass().getDeclaredField("collapsedBounds");
            collapsedBoundsField.setAccessible(true);
            collapsedBounds = (Rect) collapsedBoundsField.get(collapsingTextHelper);

            recalculateMethod = collapsingTextHelper.getClass().getDeclaredMethod("recalculate");
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException ignored) {
            collapsingTextHelper = null;
            collapsedBounds = null;
            recalculateMethod = null;
        }
    }

    /**
     * The hint colour is set at once, while the prefix and hint text wait delayInMS. A
     * prefixPaddingDp of 0 gives 0 px; any other value is converted by UIUtil.dpToPixels.
     */
    public void addPrefixWithExtraHint(final String prefix, final @ColorRes int prefixColor, final String hint, final @ColorRes int hintPrefixColor, final int delayInMS, int prefixPaddingDp, final Context context) {

        if (prefixColor != 0) {
            getCustomEditText().setHintTextColor(ContextCompat.getColor(context, prefixColor));
        }

        // A Handler made this way uses the calling thread's Looper, so this must be called on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        final int paddingPx = (prefixPaddingDp != 0) ? (int) UIUtil.dpToPixels(context, prefixPaddingDp) : 0;

        prefixActive = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (prefixActive) {

                    getCustomEditText().setPrefix(prefix, paddingPx);

                    if (hintPrefixColor != 0) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        sb.append(hint);
                        // The colour span covers the whole hint text.
                        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, hintPrefixColor)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getCustomEditText().setHint(sb);
                    } else {
                        getCustomEditText().setHint(hint);
                    }
                }
            }
        }, delayInMS);
    }

    public CustomClearableEditText getCustomEditText() {
        // Throws ClassCastException if the child edit text is not a CustomClearableEditText.
        return (CustomClearableEditText) getEditText();
    }

    public String getText() {
        return getEditText().getText().toString();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so the helper's bounds are not overwritten by the library's own layout
        // pass.
        updateHintPosition();
    }

    public void removeCustomError() {
        // setErrorEnabled(false) after clearing the message also removes the error area's space.
        setError(null);
        setErrorEnabled(false);
    }

    public void removePrefixWithExtraHint(final @ColorRes int prefixColor, final Context context) {
        // Cleared first so a runnable still pending from addPrefixWithExtraHint does nothing.
        prefixActive = false;
        getCustomEditText().removePrefix();
        if (prefixColor != 0) {
            getCustomEditText().setHintTextColor(ContextCompat.getColor(context, prefixColor));
        }
        getCustomEditText().setHint("");
    }

    public void setCustomError(@Nullable CharSequence error) {
        // Enabled before the message is set so the error area exists to show it.
        setErrorEnabled(true);
        setError(error);
    }

    public void setEditable(boolean isEditable) {
        getCustomEditText().setClickable(isEditable);
        setClickable(isEditable);
        getCustomEditText().setFocusableInTouchMode(isEditable);
        getCustomEditText().setFocusable(isEditable);
        setFocusable(isEditable);

        if (isEditable) {
            // Nothing saved means editing was never disabled here, so the current key listener
            // stays.
            if (savedKeyListener == null) {
                return;
            }
            getCustomEditText().setKeyListener(savedKeyListener);
        } else {
            // Saving only non-null listeners keeps a second disable from overwriting the saved
            // listener with null.
            if (getCustomEditText().getKeyListener() != null) {
                savedKeyListener = getCustomEditText().getKeyListener();
            }
            getCustomEditText().setKeyListener(null);
        }
    }

    public void setHintPaddingLeft(int hintPaddingLeft) {
        this.hintPaddingLeft = hintPaddingLeft;
    }

    public void setSelection(int index) {
        getEditText().setSelection(index);
    }

    public void setText(CharSequence text) {
        getEditText().setText(text);
    }
}

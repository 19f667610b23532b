/*
 * An editable text field that shows a clear icon on the right while it is focused and non-empty,
 * can keep a fixed inner prefix inside its text, can draw a separate outer prefix to the left of
 * the text, can block symbol and emoji input, and can trim on losing focus. The inner prefix is
 * kept by an input filter and a text watcher that share fullText and ignoreNextChange: the filter
 * records the text it expects, the watcher restores that text when the result differs, and
 * ignoreNextChange lets one programmatic rewrite pass the filter unchanged. readAttributes runs
 * before setupView because setupView reads parentTextInputLayout.
 */
package my.com.elnefen.SSMobileUIComponent.widget.editText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUIComponent.R;

public final class CustomClearableEditText extends TextInputEditText {
    /**
     * When true, setupView keeps the existing background instead of making it transparent.
     */
    private boolean parentTextInputLayout;
    private Drawable clearIcon;
    private Drawable background;
    private CustomClearableEditTextOnClearListener clearListener;
    private CustomClearableEditTextOnTextChangeListener textChangeListener;
    private CustomClearableEditTextOnFocusChangeListener focusChangeListener;
    /**
     * Outer prefix, painted in onDraw and never part of the Editable; its measured width in
     * prefixBounds widens the left compound padding.
     */
    private String prefixText = "";
    /**
     * Inner prefix, held as real text at the start of the Editable and protected by the filter and
     * by the selection clamp in onSelectionChanged.
     */
    private String innerPrefix = "";
    /**
     * Text the filter expects after the current edit; the watcher restores it when the Editable
     * differs, and an empty value means nothing is pending.
     */
    private String fullText = "";
    private boolean innerPrefixActive = false;
    /**
     * Set just before a programmatic setText so the filter returns that change unmodified and
     * resets fullText.
     */
    private boolean ignoreNextChange = false;
    private Rect prefixBounds = new Rect();
    private boolean allowEmoji = true;
    private boolean autoTrimText = false;

    public CustomClearableEditText(Context context){
        super(context);
        setupView();
    }

    public void setCustomClearableEditTextUI(Drawable clearIcon){
        setClearIcon(clearIcon);
    }

    public void setInnerPrefix(String prefix){
        setInnerPrefix(prefix,false,0);
    }

    public CustomClearableEditText(Context context, AttributeSet attrs){
        super(context,attrs);
        readAttributes(context, attrs);
        setupView();
    }

    public void setCustomClearableEditTextUI(Drawable clearIcon, Drawable background){
        applyUI(clearIcon,background);
    }

    public void setInnerPrefix(String prefix,boolean whiteSpace){
        setInnerPrefix(prefix,whiteSpace,0);
    }

    public CustomClearableEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        readAttributes(context, attrs);
        setupView();
    }

    /**
     * Replaces every filter already on the view, including any XML max length, with the prefix
     * filter plus an optional LengthFilter; maxLength of 0 or less means no limit. Example: prefix
     * "RM" with whiteSpace true becomes "RM ", and the text is set to "RM " with the cursor after
     * it.
     */
    public void setInnerPrefix(String prefix, boolean whiteSpace, int maxLength){
        innerPrefixActive = true;

        if(whiteSpace){
            prefix += " ";
        }

        innerPrefix = prefix;
        fullText = prefix;
        setTextKeepCursorAtEnd(prefix);

        InputFilter innerPrefixFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Consumed once, so only the single rewrite issued by the watcher or by the symbol
                // check bypasses the prefix logic.
                if(ignoreNextChange){
                    ignoreNextChange = false;
                    fullText = "";
                    return null;
                }

                //if inner prefix has been added
                if(innerPrefixEnabled()) {

                    //if cursor is at the beginning
                    if (dstart == 0) {

                        //if the inserted text is empty
                        if(source.toString().isEmpty()){
                            // A replacement from position 0 gets the prefix put back in front; for
                            // example setText("") yields just the prefix and setText("50") yields
                            // "RM 50".
                            fullText = innerPrefix;
                        } else {
                            fullText = innerPrefix + source;
                        }
                        return fullText;
                    }

                    //if the cursor is inside the inner prefix range
                    else if(dstart < innerPrefix.length()){
                        // An edit starting inside the prefix re-inserts the prefix from dstart
                        // onward ahead of the new input, and fullText records dest before dstart,
                        // that prefix remainder, the source and dest after dend.
                        fullText = dest.toString().substring(0,dstart) + innerPrefix.substring(dstart)
                                + source + dest.toString().substring(dend);
                        return innerPrefix.substring(dstart) + source;
                    }

                }

                // Edits after the prefix are accepted unchanged, and fullText is cleared so the
                // watcher does not restore anything.
                fullText="";
                return null;
            }
        };

        //EditText max length handling
        List<InputFilter> list = new ArrayList<>();
        // Filters run in list order on each other's output, so the length limit is applied to text
        // already expanded with the prefix.
        list.add(innerPrefixFilter);
        if(maxLength > 0){
            InputFilter maxLengthFilter = new InputFilter.LengthFilter(maxLength);
            list.add(maxLengthFilter);
        }
        setFilters(list.toArray(new InputFilter[list.size()]));
    }

    public CustomClearableEditText(Context context, Boolean isTextInputParent){
        super(context);
        this.parentTextInputLayout=isTextInputParent;
        setupView();
    }

    /**
     * Only the right slot (index 2) changes; the other three compound drawables are kept. The
     * touch listener reads that slot to tell whether the icon is showing.
     */
    private void updateClearIcon(){
        Drawable[] drawables = new Drawable[4];
        if("".equals(getText().toString()) || !isFocused()){
            drawables[0] = getCompoundDrawables()[0];
            drawables[1] = getCompoundDrawables()[1];
            drawables[2] = null;
            drawables[3] = getCompoundDrawables()[3];
        } else{
            drawables[0] = getCompoundDrawables()[0];
            drawables[1] = getCompoundDrawables()[1];
            drawables[2] = clearIcon;
            drawables[3] = getCompoundDrawables()[3];
        }

        setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        if(attrs != null){
            // Without attributes the defaults stay: no parent layout, emoji allowed, no trimming.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomClearableEditText);

            this.parentTextInputLayout = a.getBoolean(R.styleable.CustomClearableEditText_isParentTextInputLayout,false);
            this.allowEmoji = a.getBoolean(R.styleable.CustomClearableEditText_allowEmoji,true);
            this.autoTrimText = a.getBoolean(R.styleable.CustomClearableEditText_autoTrimText,false);

            a.recycle();
        }
    }

    private void applyUI(Drawable clearIcon, Drawable background){

        this.clearIcon = clearIcon;
        this.background = background;

        if(this.clearIcon !=null){
            this.clearIcon.setBounds(0,0,this.clearIcon.getIntrinsicWidth(),this.clearIcon.getIntrinsicHeight());
        }

        // A null background passed here removes the background.
        setBackgroundDrawable(this.background);
    }

    /**
     * setText runs through the filters and the text watcher before the cursor is moved to the end.
     */
    private void setTextKeepCursorAtEnd(String text){
        setText(text);
        setSelection(getText().length());
    }

    /**
     * SURROGATE matches each half of a surrogate pair, so any character outside the Basic
     * Multilingual Plane, most emoji included, counts as a symbol; OTHER_SYMBOL and the three mark
     * types cover symbols inside it.
     */
    private boolean isSymbolType(int type){
        return type==Character.SURROGATE || type==Character.OTHER_SYMBOL ||
                type==Character.NON_SPACING_MARK || type==Character.ENCLOSING_MARK
                || type==Character.COMBINING_SPACING_MARK;
    }

    /**
     * Scans only the range [start, end), which is the text just inserted.
     */
    private boolean containsSymbol(CharSequence s, int start, int end){
        for(int i = start; i < end; i++){
            if(isSymbolType(Character.getType(s.charAt(i)))){
                return true;
            }
        }
        return false;
    }

    /**
     * The prefix is removed before trimming so spaces after it are trimmed too; setText then
     * passes the filter at position 0, which adds the prefix back. Example: "RM  50 " becomes " 50
     * ", then "50", then "RM 50".
     */
    private void trimText(){
        String text = getText().toString();
        if(innerPrefixEnabled() && text.startsWith(innerPrefix)){
            text = text.substring(innerPrefix.length());
        }
        setText(text.trim());
    }

    private void setupView(){

        // Constructors call this before applyUI, so background is still unset here and only
        // parentTextInputLayout decides whether the background becomes transparent.
        if(background == null && !parentTextInputLayout){
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Text starts empty, so the icon slot starts cleared.
        updateClearIcon();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final TextInputEditText customClearableEditText = CustomClearableEditText.this;

                //If clear icon is not available, we will not go further
                if(customClearableEditText.getCompoundDrawables()[2] == null){
                    return false;
                }

                //If action up is not being performed
                if(event.getAction() != MotionEvent.ACTION_UP){
                    return false;
                }

                //If the touch lands on the clear icon, clear the text and notify the optional clear listener
                if (clearIcon != null && event.getX() > customClearableEditText.getWidth() - customClearableEditText.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    // The hit zone is the strip to the left of the right padding as wide as the
                    // icon, for example x above 336 for width 400, padding 16 and icon 48. With an
                    // inner prefix, clearing leaves only the prefix because the filter re-adds it.
                    customClearableEditText.setText("");
                    updateClearIcon();
                    if(clearListener != null){
                        clearListener.onClear(customClearableEditText);
                    }
                }

                // Returning false lets the normal focus and cursor handling still run for every
                // touch.
                return false;
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(textChangeListener != null){
                    textChangeListener.afterTextChanged(CustomClearableEditText.this,s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(textChangeListener != null){
                    textChangeListener.beforeTextChanged(CustomClearableEditText.this,s);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
                // These checks only run when the text is not empty.
                if(!s.toString().equals("")){

                    /**
                     * The text may be modified below, so the listener is removed meanwhile
                     * to avoid recursive callbacks
                     */
                    removeTextChangedListener(this);

                    //Handling for keyboard symbol input restriction
                    if(!allowEmoji && containsSymbol(s, start, start+count)){
                        // The inserted range is cut out of the text; for example "ab" plus a
                        // two-char emoji at start 2, count 2 becomes "ab". ignoreNextChange is
                        // raised only when the prefix filter is active, since only that filter
                        // would otherwise rewrite this text.
                        ignoreNextChange = innerPrefixEnabled();
                        setTextKeepCursorAtEnd(s.toString().substring(0,start) + s.toString().substring(start+count));
                    }

                    //Handling for inner prefix not being removed by editing outside the prefix
                    else if(innerPrefixEnabled() && fullText != null && !fullText.isEmpty() &&
                            !s.toString().equals(fullText)){
                        // The filter's expected text differs from what the Editable holds, so it
                        // is written back in full and the pending value is cleared.
                        ignoreNextChange = true;
                        setTextKeepCursorAtEnd(fullText);
                        fullText="";
                    }

                    else if(textChangeListener != null){
                        // The listener's textOnChanged fires only when neither check above rewrote
                        // the text.
                        textChangeListener.textOnChanged(s.toString());
                    }

                    // Re-attached in every branch, so later edits are watched again.
                    addTextChangedListener(this);
                }
            }
        });

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Trimming happens before the listener is notified, so the listener sees the
                // trimmed text.
                if(autoTrimText && !hasFocus){
                    trimText();
                }

                if(focusChangeListener != null){
                    focusChangeListener.onFocusChange(v,hasFocus);
                }
                updateClearIcon();
            }
        });
    }

    private void setClearIcon(Drawable icon){
        this.clearIcon = icon;

        if(this.clearIcon !=null){
            this.clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        // Adding the outer prefix width pushes the text right, so it starts after the prefix that
        // onDraw paints.
        return super.getCompoundPaddingLeft() + prefixBounds.width();
    }

    public String getTextWithoutPrefix(){

        // The replace below removes every occurrence of the prefix, not only the leading one.
        if(innerPrefix == null || innerPrefix.isEmpty()){
            return super.getText().toString();
        }

        return super.getText().toString().replace(innerPrefix,"");

    }

    public boolean innerPrefixEnabled(){
        return (innerPrefixActive && innerPrefix != null && !innerPrefix.isEmpty());
    }

    @Override
    protected void onDraw (Canvas canvas){
        super.onDraw(canvas);
        // The prefix is painted at the left padding without the prefix width, on the text
        // baseline, with the view's own paint.
        canvas.drawText(prefixText, super.getCompoundPaddingLeft(), getBaseline(), getPaint());
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Clearing focus fires the focus listener, so trimming and hiding the icon happen;
        // returning false still lets the keyboard handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {

        // A cursor or selection starting inside the prefix is moved to the prefix end. With prefix
        // length 3, a tap at 1 becomes 3..3 and 1..5 becomes 3..5; setSelection calls back here
        // with selStart 3, which then goes to super.
        if (getText().toString().isEmpty() || !innerPrefixEnabled() || selStart >= innerPrefix.length()) {
            super.onSelectionChanged(selStart, selEnd);
        } else {
            selEnd =(selEnd < innerPrefix.length()) ? innerPrefix.length() : selEnd;
            setSelection(innerPrefix.length(),selEnd);
        }
    }

    public void removeInnerPrefix(){
        // Deactivated first so the filter passes the following setText through; fullText is taken
        // while innerPrefix still holds the old prefix.
        innerPrefixActive = false;
        fullText = getTextWithoutPrefix();
        innerPrefix="";
        setTextKeepCursorAtEnd(fullText);
    }

    public void removePrefix(){
        this.prefixText = "";
        // Measuring the empty string and forcing right to 0 makes the prefix width zero, so the
        // left padding returns to its base value.
        getPaint().getTextBounds(prefixText, 0, prefixText.length(), prefixBounds);
        prefixBounds.right = 0;
        invalidate();
    }

    public void setCustomClearableEditTextOnClearListener(CustomClearableEditTextOnClearListener clearListener){
        this.clearListener = clearListener;
    }

    public void setCustomClearableEditTextOnFocusChangeListener(CustomClearableEditTextOnFocusChangeListener focusChangeListener){
        this.focusChangeListener = focusChangeListener;
    }

    public void setCustomClearableEditTextOnTextChangeListener(CustomClearableEditTextOnTextChangeListener textChangeListener){
        this.textChangeListener = textChangeListener;
    }

    public void setCustomFontWithTypeFace(Typeface typeFace){
        setTypeface(typeFace);
    }

    public void setPrefix(String prefix, int extraSpace){
        this.prefixText = prefix;
        // Bounds come from the current paint, so the width matches the drawn prefix, and
        // extraSpace pixels are added as a gap before the text.
        getPaint().getTextBounds(prefixText, 0, prefixText.length(), prefixBounds);
        prefixBounds.right += extraSpace;
        invalidate();
    }

    public interface CustomClearableEditTextOnClearListener{
        void onClear(View view);
    }

    public interface CustomClearableEditTextOnFocusChangeListener{
        void onFocusChange(View view, boolean isFocus);
    }

    public interface CustomClearableEditTextOnTextChangeListener{
        void beforeTextChanged(View view, CharSequence s);
        void afterTextChanged(View view, Editable s);
        void textOnChanged(String s);
    }
}

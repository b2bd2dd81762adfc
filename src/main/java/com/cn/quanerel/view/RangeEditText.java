/*
 * Builds a counted text field: the constructor inflates the layout into this vertical
 * LinearLayout, applies each optional styled attribute to the inner EditText or the counter, then
 * installs the length filter and a watcher that redraws the counter after every edit. The filter
 * and the counter both read maxLength and type, so those are read from the attributes before
 * either is attached. Text from etText is set after the filter is in place, so it is cut to the
 * limit like typed text.
 */
package com.cn.quanerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;

/**
 * A multi-line text field with a live character counter under it. Input is held to etMaxLength
 * characters: text that would go past it is cut at the limit and the out-of-range listener is
 * told. The counter reads "n" (etType singular) or "n/max" (etType percentage, the default).
 */
public class RangeEditText extends LinearLayout {

    /**
     * Values of the etType attribute; showNum tests only for TYPE_SINGULAR, so any other value
     * shows the "n/max" form.
     */
    private static final int TYPE_SINGULAR = 0;
    private static final int TYPE_PERCENTAGE = 1;

    private EditText etContent;
    private TextView tvNum;

    /**
     * Used when etMaxLength is absent; with 0 the filter finds no room and drops all input.
     */
    private int maxLength = 200;
    private int type = TYPE_PERCENTAGE;

    private OnInputOutOfRangeListener onInputOutOfRangeListener;

    public RangeEditText(Context context) {
        this(context, null);
    }

    public RangeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_range_edittext, this, true);
        etContent = (EditText) findViewById(R.id.etContent);
        tvNum = (TextView) findViewById(R.id.tvNum);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeEditText);
        try {
            // Without etHeight the inner field keeps the height from its layout.
            if (a.hasValue(R.styleable.RangeEditText_etHeight)) {
                ViewGroup.LayoutParams params = etContent.getLayoutParams();
                params.height = a.getDimensionPixelSize(R.styleable.RangeEditText_etHeight, params.height);
                etContent.setLayoutParams(params);
            }
            if (a.hasValue(R.styleable.RangeEditText_etHint)) {
                etContent.setHint(a.getString(R.styleable.RangeEditText_etHint));
            }
            if (a.hasValue(R.styleable.RangeEditText_etHintColor)) {
                etContent.setHintTextColor(a.getColor(R.styleable.RangeEditText_etHintColor, 0));
            }
            if (a.hasValue(R.styleable.RangeEditText_etTextColor)) {
                etContent.setTextColor(a.getColor(R.styleable.RangeEditText_etTextColor, 0));
            }
            if (a.hasValue(R.styleable.RangeEditText_etTextSize)) {
                // getDimension already returns pixels, so the size is set in PX to avoid scaling
                // it a second time.
                etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.RangeEditText_etTextSize, 0));
            }
            if (a.hasValue(R.styleable.RangeEditText_etPromptTextColor)) {
                tvNum.setTextColor(a.getColor(R.styleable.RangeEditText_etPromptTextColor, 0));
            }
            if (a.hasValue(R.styleable.RangeEditText_etPromptTextSize)) {
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.RangeEditText_etPromptTextSize, 0));
            }
            // Both values must be read before the filter and the first showNum use them.
            maxLength = a.getInt(R.styleable.RangeEditText_etMaxLength, maxLength);
            type = a.getInt(R.styleable.RangeEditText_etType, type);
            // setFilters replaces the whole filter array, so any filters the inflated EditText had
            // are dropped.
            etContent.setFilters(new InputFilter[]{new RangeFilter()});
            // afterTextChanged fires for typing and for setText alike, so the counter stays in
            // step with every change.
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    showNum();
                }
            });
            // No listener can be registered yet, so cutting etText here reports nothing.
            if (a.hasValue(R.styleable.RangeEditText_etText)) {
                etContent.setText(a.getString(R.styleable.RangeEditText_etText));
            }
        } finally {
            a.recycle();
        }
        // Draws the counter once even when no text was set and the watcher never fired, e.g.
        // "0/200".
        showNum();
    }

    private void showNum() {
        int length = etContent.length();
        // With 5 characters and a limit of 200 this gives "5/200", or "5" for the singular type.
        tvNum.setText(type == TYPE_SINGULAR ? String.valueOf(length) : length + "/" + maxLength);
    }

    /**
     * The text typed so far (never null).
     */
    public String getText() {
        return etContent.getText().toString();
    }

    /**
     * Sets the text and puts the cursor at its end; text longer than the limit is cut to it.
     */
    public void setText(String text) {
        // The filter may have shortened the text, so the cursor is placed from the field's length,
        // not from text.length().
        etContent.setText(text);
        etContent.setSelection(etContent.length());
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnInputOutRangeListener(OnInputOutOfRangeListener onInputOutOfRangeListener) {
        this.onInputOutOfRangeListener = onInputOutOfRangeListener;
    }

    /**
     * Lets input through only up to the limit, keeping what fits and reporting the rest as out of
     * range.
     */
    private class RangeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left once the replaced range is gone: with a limit of 10, 8 characters in dest
            // and 2 of them replaced, 10 - (8 - 2) = 4 characters of source fit.
            int keep = maxLength - (dest.length() - (dend - dstart));
            // Returning null accepts the source unchanged.
            if (keep >= end - start) {
                return null;
            }
            // Reported before the room is checked, so the listener fires both when input is cut
            // and when all of it is dropped.
            if (onInputOutOfRangeListener != null) {
                onInputOutOfRangeListener.onOutOfRange();
            }
            // No room at all: the whole input is replaced by nothing.
            if (keep <= 0) {
                return "";
            }
            // Turns the count into an end index in source; with start 0 and 4 characters of room,
            // characters 0 to 3 are kept.
            keep += start;
            // A surrogate pair is kept whole or not at all.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                // When stepping back leaves no characters, the input is dropped entirely.
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    /**
     * Called from the filter each time input is cut or dropped at the limit.
     */
    public interface OnInputOutOfRangeListener {
        void onOutOfRange();
    }
}

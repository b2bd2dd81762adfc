package com.cn.quanerel.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.cn.quanerel.R;

/**
 * An EditText with a clear icon at its end. The icon shows while the field has focus and holds
 * text; tapping it empties the field. The icon is the end drawable set in the layout, or
 * ic_clear_normal when none is set.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the end slot. The relative drawables are read first, then the right-hand
        // drawable set without start/end, then the built-in icon.
        Drawable endDrawable = getCompoundDrawablesRelative()[2];
        if (endDrawable == null) {
            endDrawable = getCompoundDrawables()[2];
        }
        if (endDrawable == null) {
            endDrawable = getResources().getDrawable(R.drawable.ic_clear_normal);
        }
        // setCompoundDrawablesRelative keeps the drawable's current bounds, and a drawable with
        // empty bounds draws nothing, so the bounds are set here once.
        endDrawable.setBounds(0, 0, endDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicHeight());
        clearDrawable = endDrawable;
        // Runs after clearDrawable is set, so the end drawable from the layout is taken off until
        // the field is focused and has text.
        updateClearIcon();
    }

    /**
     * A touch released on the icon (between the end padding and the icon's start) clears the
     * text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps while the icon is shown count.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            int iconWidth = clearDrawable.getIntrinsicWidth();
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // In RTL the end is on the left. Example: width 400, right padding 20, icon 48 gives
            // iconStart 332, so taps from x 332 to 380 clear.
            int iconStart = rtl ? getPaddingLeft() : getWidth() - getPaddingRight() - iconWidth;
            float x = event.getX();
            if (x >= iconStart && x <= iconStart + iconWidth) {
                setText("");
            }
        }
        // Also runs after a clearing tap, so the tap still moves focus and the cursor.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    /**
     * Shows the icon only while the field is focused and not empty. The text view calls
     * onTextChanged while it is being built, before the icon is known; that call does nothing.
     */
    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        boolean visible = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The drawables are replaced only when visibility flips, not on every keystroke; the
        // start, top and bottom drawables are kept.
        if ((drawables[2] != null) != visible) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
        }
    }
}

/*
 * Numeric keypad view for the password screens. It inflates its layout into itself and labels keys
 * 0 to 9 from their position in DIGIT_KEY_IDS. Each press is handed to the registered listener as
 * a digit string or a delete call. With no listener set, presses are dropped.
 */
package com.cn.quanerel.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cn.quanerel.account.R;

/**
 * Numeric keypad for the password screens: keys 0-9 and a delete key. Each press is passed to the
 * OnKeyboardListener; the keypad keeps no input of its own.
 */
public class DigitKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * The position in this array is the digit: index 3 gets the text and tag "3". Reordering the
     * ids changes which key enters which digit.
     */
    private static final int[] DIGIT_KEY_IDS = {R.id.txtKey0, R.id.txtKey1, R.id.txtKey2, R.id.txtKey3,
            R.id.txtKey4, R.id.txtKey5, R.id.txtKey6, R.id.txtKey7, R.id.txtKey8, R.id.txtKey9};

    private OnKeyboardListener onKeyboardListener;

    public DigitKeyboard(Context context) {
        super(context);
        initView();
    }

    public DigitKeyboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DigitKeyboard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view as parent, so its keys become this keypad's
        // children.
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.layout_digit_keyboard, this);

        for (int i = 0; i < DIGIT_KEY_IDS.length; i++) {
            TextView txtKey = findViewById(DIGIT_KEY_IDS[i]);
            txtKey.setText(String.valueOf(i));
            // The tag, not the text, is what onClick sends.
            txtKey.setTag(String.valueOf(i));
            txtKey.setOnClickListener(this);
        }
        findViewById(R.id.txtKeyDel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No listener set: presses are ignored.
        if (onKeyboardListener == null) {
            return;
        }
        if (v.getId() == R.id.txtKeyDel) {
            onKeyboardListener.onDeleteKey();
        } else {
            // Every view that is not the delete key has one of the digit tags set in initView.
            onKeyboardListener.onDigitKey((String) v.getTag());
        }
    }

    public void setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {
        this.onKeyboardListener = onKeyboardListener;
    }

    public interface OnKeyboardListener {
        /**
         * @param digit "0" to "9"
         */
        void onDigitKey(String digit);

        void onDeleteKey();
    }
}

/*
 * A four-slot passcode row that stores one digit string per slot and shows a dot image for each
 * filled slot. Callers push digits with addPassword and remove them with delPassword; once the
 * fourth slot fills, the registered listener receives the four strings joined in order. clear
 * resets slots and dots together, and error clears and then plays a horizontal shake.
 */
package com.cn.quanerel.account.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cn.quanerel.account.R;
import com.cn.quanerel.util.SZValidatorUtil;

public class PasswordView extends LinearLayout {
    /**
     * Dot images for slots 1 to 4, made visible when their slot is filled and hidden when it is
     * cleared.
     */
    private ImageView imgNumber1;
    private ImageView imgNumber2;
    private ImageView imgNumber3;
    private ImageView imgNumber4;

    /**
     * Slot values, filled left to right; null means the slot is empty.
     */
    private String password1;
    private String password2;
    private String password3;
    private String password4;

    private OnInputListener onInputListener;


    public PasswordView(Context context) {
        super(context);
        initView();
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_password, this);

        imgNumber1 = findViewById(R.id.imgNumber1);
        imgNumber2 = findViewById(R.id.imgNumber2);
        imgNumber3 = findViewById(R.id.imgNumber3);
        imgNumber4 = findViewById(R.id.imgNumber4);

        // Dots start hidden so the row opens showing no digits, matching the null slots.
        imgNumber1.setVisibility(INVISIBLE);
        imgNumber2.setVisibility(INVISIBLE);
        imgNumber3.setVisibility(INVISIBLE);
        imgNumber4.setVisibility(INVISIBLE);

    }

    /**
     * TranslateAnimation maps the interpolator to 20 px, and CycleInterpolator follows a sine, so
     * the view swings between 20 px right and 20 px left; with CycleTimes 5 over 600 ms each full
     * swing lasts 120 ms.
     */
    public static Animation shakeAnimation(int CycleTimes) {
        Animation translateAnimation = new TranslateAnimation(0, 20, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(600);
        return translateAnimation;
    }

    public void addPassword(String number) {

        // Fills the first empty slot; when all four are full nothing is stored, so a fifth digit
        // is dropped.
        if (TextUtils.isEmpty(password1)) {

            password1 = number;
            imgNumber1.setVisibility(VISIBLE);

        } else if (TextUtils.isEmpty(password2)) {

            password2 = number;
            imgNumber2.setVisibility(VISIBLE);

        } else if (TextUtils.isEmpty(password3)) {

            password3 = number;

            imgNumber3.setVisibility(VISIBLE);

        } else if (TextUtils.isEmpty(password4)) {

            password4 = number;
            imgNumber4.setVisibility(VISIBLE);
        }

        // This check runs after every call, so once full each further call reports the same joined
        // string again until clear or delPassword empties slot four. Digits 1, 2, 3, 4 give the
        // listener "1234".
        if (onInputListener != null && !TextUtils.isEmpty(password4)) {
            String password = password1 + password2 + password3 + password4;

            onInputListener.onInputFull(password);
        }
    }

    public void clear() {
        password1 = null;
        password2 = null;
        password3 = null;
        password4 = null;

        imgNumber1.setVisibility(INVISIBLE);
        imgNumber2.setVisibility(INVISIBLE);
        imgNumber3.setVisibility(INVISIBLE);
        imgNumber4.setVisibility(INVISIBLE);
    }

    public void delPassword() {
        // Clears the last filled slot, checking from four back to one; with every slot empty it
        // does nothing.
        if (SZValidatorUtil.isValidString(password4)) {
            password4 = null;

            imgNumber4.setVisibility(INVISIBLE);
        } else if (SZValidatorUtil.isValidString(password3)) {
            password3 = null;

            imgNumber3.setVisibility(INVISIBLE);
        } else if (SZValidatorUtil.isValidString(password2)) {
            password2 = null;

            imgNumber2.setVisibility(INVISIBLE);
        } else if (SZValidatorUtil.isValidString(password1)) {
            password1 = null;

            imgNumber1.setVisibility(INVISIBLE);
        }

    }

    public void error() {
        // Clearing first makes the shake play over an empty row of dots.
        clear();
        showShakeAnimation();
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void showShakeAnimation() {
        Animation shakeAnimation = shakeAnimation(5);
        startAnimation(shakeAnimation);
    }

    public interface OnInputListener {
        void onInputFull(String password);
    }
}

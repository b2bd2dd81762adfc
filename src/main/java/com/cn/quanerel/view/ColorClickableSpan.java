/*
 * Clickable text span drawn in a chosen color without an underline; subclasses supply the click
 * handling.
 */
package com.cn.quanerel.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorInt;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;

public abstract class ColorClickableSpan extends ClickableSpan {

    @ColorInt
    private int color;

    public ColorClickableSpan() {

        // Without an argument, the color comes from the txtKeyPointColor resource through the
        // SZApp instance.
        color = SZApp.getInstance().getResources().getColor(R.color.txtKeyPointColor);
    }

    public ColorClickableSpan(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, this replaces the default link color and underline.
        ds.setColor(color);
        ds.setUnderlineText(false);       //去掉下划线
    }
}

/*
 * Clickable span that draws its text in synthetic bold without the usual underline.
 */
package com.cn.quanerel.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class FakeBoldClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {

        // Because super is not called, the paint keeps its existing color instead of the link
        // color.
        ds.setFakeBoldText(true);
        //去掉下划线
        ds.setUnderlineText(false);
    }
}

/*
 * Writes strings into TextViews with three different rules for null: keep the old text, hide the
 * view, or show a fallback.
 */
package com.cn.quanerel.util;

import android.view.View;
import android.widget.TextView;

/**
 * 输出文本控件值，提供处理流程。
 *
 */

public class SZTextViewWriterUtil {
    /**
     * @param view   TextView。
     * @param value  要输出的值。如果值为null，不输出。
     */
    public static void writeValue(TextView view, String value) {
        if (view == null) {
            return;
        }
        if (value != null) {
            view.setText(value);
        }
    }

    /**
     * Shows and fills the view when SZValidatorUtil accepts the value. Otherwise it hides the view
     * with GONE and leaves the old text in place.
     */
    public static void writeValueWithGone(TextView view, String value) {
        if(view==null){
            return;
        }
        if(SZValidatorUtil.isValidString(value)) {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * @param view         TextView。
     * @param value        要输出的值。null时输出指定值。
     * @param nullValueStr value为null时输出内容。
     */
    public static void writeValue(TextView view, String value, String nullValueStr) {
        if (view == null) {
            return;
        }
        // Forces VISIBLE, so a view hidden earlier by writeValueWithGone reappears with either the
        // value or the fallback.
        view.setVisibility(View.VISIBLE);
        view.setText(value == null ? nullValueStr : value);
    }


}

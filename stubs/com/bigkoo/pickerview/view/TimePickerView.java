// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView:4.1.9, JCenter only, not served).
// A time picker: a bar with cancel, title and confirm, over one number wheel per chosen field (year,
// month, day, hour, minute, second); confirm hands the chosen date to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          int submitColor, int cancelColor, int titleColor) {
        super(context);
        this.listener = listener;
        int pad = dp(12);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", cancelColor, pad);
        TextView title = barText("", titleColor, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", submitColor, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        contentContainer.addView(bar);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            if (this.listener != null) {
                // The second argument is always null in this stub; the library passes the view
                // that was given to show(View), which is also null when the picker is opened with
                // show().
                this.listener.onTimeSelect(selectedCalendar().getTime(), null);
            }
        });

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, 0, pad, pad);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            pickers[i] = picker;
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            unit.setPadding(dp(2), 0, dp(8), 0);
            int visibility = type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE;
            picker.setVisibility(visibility);
            unit.setVisibility(visibility);
            wheels.addView(picker);
            wheels.addView(unit);
        }
        NumberPicker.OnValueChangeListener monthChange = (p, oldVal, newVal) -> updateDayMax();
        pickers[0].setOnValueChangedListener(monthChange);
        pickers[1].setOnValueChangedListener(monthChange);
        contentContainer.addView(wheels);
        setDate(date);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private TextView barText(String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Sets the wheels to the given date (now when null). */
    public void setDate(Calendar date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTimeInMillis(date.getTimeInMillis());
        }
        pickers[0].setValue(Math.max(MIN[0], Math.min(MAX[0], c.get(Calendar.YEAR))));
        pickers[1].setValue(c.get(Calendar.MONTH) + 1);
        updateDayMax();
        for (int i = 2; i < FIELDS.length; i++) {
            pickers[i].setValue(c.get(FIELDS[i]));
        }
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void updateDayMax() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar selectedCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, pickers[2].getValue(),
                pickers[3].getValue(), pickers[4].getValue(), pickers[5].getValue());
        return c;
    }
}

/*
 * Lets the user pick a date range for a search and then opens SearchResultActivity with it. On
 * creation, initData computes fixed week, month and year ranges, and setView makes the month range
 * the default. Checking a preset radio button copies that preset into dateSelectBegin and
 * dateSelectEnd and into both text views. A date picked in a picker replaces one end of the range,
 * and judgeRadioGroupCheck then re-checks the matching preset or clears the group. The confirm
 * button turns the current pair into a SearchCondition.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZTextViewWriterUtil;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 普通的查询条件
 */
public class NormalSearchConditionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView txtBeginDate, txtEndDate;
    private Button btnSure;
    private RadioGroup radioGroupDate;
    private RadioButton radioBtnWeek, radioBtnMonth, radioBtnYear;

    private TimePickerView pvTimeBegin, pvTimeEnd;
    /**
     * The range currently in effect. Both pickers open on it, and the confirm button reads it; it
     * is never null after setView.
     */
    private Date dateSelectBegin, dateSelectEnd;
    /**
     * Preset ranges are computed once in initData and are not refreshed while the screen stays
     * open.
     */
    private Date dateWeekBegin, dateWeekEnd;
    private Date dateMonthBegin, dateMonthEnd;
    private Date dateYearBegin, dateYearEnd;

    /**
     * Rebuilt on every press of the confirm button, so no state is carried over between searches.
     */
    private SearchCondition searchCondition;

    /**
     * 初始化数据
     */
    private void initData() {
        dateWeekBegin = Util.getWeekDayBegin();
        dateWeekEnd = Util.getWeekDayEnd();

        dateMonthBegin = Util.getMonthDayBegin();
        dateMonthEnd = Util.getMonthDayEnd();

        dateYearBegin = Util.getYearDayBegin();
        dateYearEnd = Util.getYearDayEnd();
    }

    /**
     * 判断radiogroup选中
     */
    private void judgeRadioGroupCheck() {
        // Both ends must match the same preset for its button to be checked. Week is tested before
        // month and year, so if two presets ever matched, week would win.
        if (DateUtil.isSameDay(dateSelectBegin, dateWeekBegin) && DateUtil.isSameDay(dateSelectEnd, dateWeekEnd)) {
            // Checking a button fires onCheckedChanged, which copies that preset's Date objects
            // back into the selection, replacing the date just picked.
            radioGroupDate.check(R.id.radioBtnWeek);
        } else if (DateUtil.isSameDay(dateSelectBegin, dateMonthBegin) && DateUtil.isSameDay(dateSelectEnd, dateMonthEnd)) {
            radioGroupDate.check(R.id.radioBtnMonth);
        } else if (DateUtil.isSameDay(dateSelectBegin, dateYearBegin) && DateUtil.isSameDay(dateSelectEnd, dateYearEnd)) {
            radioGroupDate.check(R.id.radioBtnYear);
        } else {
            // The picked dates stay as they are. The listener runs with an id that matches no
            // case, so nothing else changes.
            radioGroupDate.clearCheck();
        }
    }

    /**
     * 设置控件的值
     */
    private void setView() {
        // Reads the month range, so initData must run before this method.
        dateSelectBegin = dateMonthBegin;
        dateSelectEnd = dateMonthEnd;

        txtBeginDate.setText(Util.getTimeShow(dateSelectBegin));
        txtEndDate.setText(Util.getTimeShow(dateSelectEnd));

        // The selection is already assigned above, so the result is the same whether or not the
        // listener is bound yet.
        radioGroupDate.check(R.id.radioBtnMonth);
    }

    private void showDateBeginPicker() {
        // Each picker is built on first use and reused afterwards, which keeps its colours and its
        // listener.
        if (pvTimeBegin == null) {
            pvTimeBegin = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    dateSelectBegin = date;
                    SZTextViewWriterUtil.writeValue(txtBeginDate, Util.getTimeShow(dateSelectBegin));
                    // Keeps the radio group consistent with a range the user edited by hand.
                    judgeRadioGroupCheck();
                }
            })
                    //年月日时分秒 的显示与否
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setTitleColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }
        // Opens the picker on the current begin date rather than on today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateSelectBegin);
        pvTimeBegin.setDate(calendar);
        pvTimeBegin.show(true);
    }

    private void showDateEndPicker() {
        if (pvTimeEnd == null) {
            pvTimeEnd = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    dateSelectEnd = date;
                    // Mirrors the begin picker, but only for the end of the range.
                    SZTextViewWriterUtil.writeValue(txtEndDate, Util.getTimeShow(dateSelectEnd));
                    judgeRadioGroupCheck();
                }
            })
                    //年月日时分秒 的显示与否
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setTitleColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateSelectEnd);
        pvTimeEnd.setDate(calendar);
        pvTimeEnd.show(true);
    }

    @Override
    public void onBindChildListeners() {
        txtBeginDate.setOnClickListener(this);
        txtEndDate.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        radioGroupDate.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBindChildViews() {
        txtBeginDate = (TextView) findViewById(R.id.txtBeginDate);
        txtEndDate = (TextView) findViewById(R.id.txtEndDate);

        btnSure = (Button) findViewById(R.id.btnSure);

        radioGroupDate = (RadioGroup) findViewById(R.id.radioGroupDate);

        radioBtnWeek = (RadioButton) findViewById(R.id.radioBtnWeek);
        radioBtnMonth = (RadioButton) findViewById(R.id.radioBtnMonth);
        radioBtnYear = (RadioButton) findViewById(R.id.radioBtnYear);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.radioBtnWeek:
                // Each case acts only if its button is actually checked, so a call that does not
                // leave that button checked changes nothing.
                if (radioBtnWeek.isChecked()) {
                    dateSelectBegin = dateWeekBegin;
                    dateSelectEnd = dateWeekEnd;

                    txtBeginDate.setText(Util.getTimeShow(dateSelectBegin));
                    txtEndDate.setText(Util.getTimeShow(dateSelectEnd));
                }
                break;
            case R.id.radioBtnMonth:
                if (radioBtnMonth.isChecked()) {
                    dateSelectBegin = dateMonthBegin;
                    dateSelectEnd = dateMonthEnd;

                    txtBeginDate.setText(Util.getTimeShow(dateSelectBegin));
                    txtEndDate.setText(Util.getTimeShow(dateSelectEnd));
                }
                break;
            case R.id.radioBtnYear:
                if (radioBtnYear.isChecked()) {
                    dateSelectBegin = dateYearBegin;
                    dateSelectEnd = dateYearEnd;

                    txtBeginDate.setText(Util.getTimeShow(dateSelectBegin));
                    txtEndDate.setText(Util.getTimeShow(dateSelectEnd));
                }
                break;
        }
    }

    @Override
    public void onChildViewCreated() {
        setTitleTxt(R.string.txt_user_define_statistics);
        showBackImgLeft();

        // The preset ranges have to exist before setView reads the month range.
        initData();

        setView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSure) {
            searchCondition = new SearchCondition();
            // Util.getTimeData converts each Date into the form SearchCondition stores. The type
            // is always "WHOLE" on this screen.
            searchCondition.setBeginTime(Util.getTimeData(dateSelectBegin));
            searchCondition.setEndTime(Util.getTimeData(dateSelectEnd));
            searchCondition.setType("WHOLE");

            // Uses the base-class startActivity overload that takes the condition along with the
            // target screen.
            startActivity(searchCondition, SearchResultActivity.class);
        } else if (id == R.id.txtBeginDate) {
            showDateBeginPicker();
        } else if (id == R.id.txtEndDate) {
            showDateEndPicker();
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_normal_search_condition;
    }

    @Override
    public void onReloadData(boolean isReload) {
    }

}

/*
 * Runs a filter screen for account entries: it collects a date range, an income/expense type,
 * classifications, an account book and members, then turns them into a SearchCondition. The
 * subclass's isSearchMode decides whether the confirm button opens the search-result screen or the
 * export screen. The week, month and year preset ranges are computed once in initData. The radio
 * group and the two date pickers both write the same dateSelectBegin/dateSelectEnd pair and keep
 * each other in step. Book, member and classification choices come back through onCommonEvent,
 * which replaces the matching field and its label.
 */
package com.cn.quanerel.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.AlertWidget;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import org.greenrobot.eventbus.Subscribe;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseConditionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView txtBeginDate, txtEndDate, txtIncomeTypeInfo, txtCostTypeInfo, txtTypeInfo, txtAccountBook, txtMembers;
    private LinearLayout lltCostTypeInfo, lltIncomeTypeInfo, lltBottom;
    private Button btnReset, btnSure;
    /**
     * The range actually sent on confirm; set by a preset radio button, a picker, setView or
     * reset.
     */
    private Date dateSelectEnd, dateSelectBegin;
    /**
     * Preset boundaries computed once in initData and only read afterwards.
     */
    private Date dateWeekBegin, dateWeekEnd;
    private Date dateMonthBegin, dateMonthEnd;
    private Date dateYearBegin, dateYearEnd;
    private RadioButton radioBtnMonth, radioBtnWeek, radioBtnYear;
    private RadioGroup radioGroupDate;

    /**
     * Built lazily on first use and reused, so each later show only reloads the current date.
     */
    private TimePickerView pvTimeBegin, pvTimeEnd;

    /******************** 其他 ********************/
    private AlertWidget alertWidgetTypeInfo;
    /**
     * null means no restriction (sent as "WHOLE"); otherwise "INCOME" or "EXPEND", set only by the
     * type dialog.
     */
    private String type;//收支类型
    private AccountBookInfo accountBookInfoSelect;//选择的账本
    private List<ClassificationInfo> selectCostClassificationInfoList, selectIncomeClassificationInfoList;//选择的支出和收入分类信息
    private List<MemberInfo> memberInfoList;//选择的成员
    private SearchCondition searchCondition;//查询条件

    @Override
    public int onGetChildView() {
        return R.layout.activity_search_condition;
    }

    @Override
    public void onReloadData(boolean isNetworkAvailable) {

    }

    @Override
    public void onBindChildViews() {
        txtBeginDate = (TextView) findViewById(R.id.txtBeginDate);
        txtEndDate = (TextView) findViewById(R.id.txtEndDate);
        lltIncomeTypeInfo = (LinearLayout) findViewById(R.id.lltIncomeType);
        lltCostTypeInfo = (LinearLayout) findViewById(R.id.lltCostType);
        txtAccountBook = (TextView) findViewById(R.id.txtAccountBook);
        txtTypeInfo = (TextView) findViewById(R.id.txtType);
        txtIncomeTypeInfo = (TextView) findViewById(R.id.txtIncomeType);
        txtCostTypeInfo = (TextView) findViewById(R.id.txtCostType);
        lltBottom = (LinearLayout) findViewById(R.id.lltBottom);
        btnReset = (Button) findViewById(R.id.btnReset);
        btnSure = (Button) findViewById(R.id.btnSure);
        radioGroupDate = (RadioGroup) findViewById(R.id.radioGroupDate);
        radioBtnWeek = (RadioButton) findViewById(R.id.radioBtnWeek);
        radioBtnMonth = (RadioButton) findViewById(R.id.radioBtnMonth);
        radioBtnYear = (RadioButton) findViewById(R.id.radioBtnYear);
        txtMembers = (TextView) findViewById(R.id.txtMembers);

    }

    @Override
    public void onBindChildListeners() {
        txtTypeInfo.setOnClickListener(this);
        txtAccountBook.setOnClickListener(this);
        txtBeginDate.setOnClickListener(this);
        txtEndDate.setOnClickListener(this);
        txtCostTypeInfo.setOnClickListener(this);
        txtIncomeTypeInfo.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        txtMembers.setOnClickListener(this);

        radioGroupDate.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Also fired by radioGroupDate.check and clearCheck in code; clearCheck reports -1 and
        // falls to default, leaving the current dates as they are.
        switch (checkedId) {
            case R.id.radioBtnWeek:
                // Copies the preset Date objects, so a picked date that matched a preset by day is
                // replaced by the preset's own Date.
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
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBeginDate:
                showDateBeginPicker();
                break;
            case R.id.txtEndDate:
                showDateEndPicker();
                break;
            case R.id.txtType:
                alertSelectTypeInfo();
                break;

            case R.id.txtIncomeType:
                gotoClassificationListActivity("INCOME", selectIncomeClassificationInfoList);
                break;

            case R.id.txtCostType:
                gotoClassificationListActivity("EXPEND", selectCostClassificationInfoList);
                break;
            case R.id.btnReset:
                reset();
                break;
            case R.id.btnSure:
                // Both branches build the same condition and differ only in the target screen; a
                // classification list goes out only when a type is set, so a list chosen under the
                // other type is dropped.
                if (isSearchMode()) {
                    searchCondition = new SearchCondition();
                    searchCondition.setBeginTime(Util.getTimeData(dateSelectBegin));
                    searchCondition.setEndTime(Util.getTimeData(dateSelectEnd));
                    searchCondition.setMemberInfoList(memberInfoList);
                    // With no book chosen the bookId is null.
                    searchCondition.setBookId(accountBookInfoSelect == null ? null : accountBookInfoSelect.getBookId());
                    if ("EXPEND".equals(type)) {
                        searchCondition.setType("EXPEND");
                        searchCondition.setClassificationInfoList(selectCostClassificationInfoList);
                    } else if ("INCOME".equals(type)) {
                        searchCondition.setType("INCOME");
                        searchCondition.setClassificationInfoList(selectIncomeClassificationInfoList);
                    } else {
                        // A null type, from the "不限" choice or reset, becomes "WHOLE" with no
                        // classification list.
                        searchCondition.setType("WHOLE");
                    }
                    startActivity(searchCondition, SearchResultActivity.class);
                } else {
                    searchCondition = new SearchCondition();
                    searchCondition.setBeginTime(Util.getTimeData(dateSelectBegin));
                    searchCondition.setEndTime(Util.getTimeData(dateSelectEnd));
                    searchCondition.setMemberInfoList(memberInfoList);
                    searchCondition.setBookId(accountBookInfoSelect == null ? null : accountBookInfoSelect.getBookId());
                    if ("EXPEND".equals(type)) {
                        searchCondition.setType("EXPEND");
                        searchCondition.setClassificationInfoList(selectCostClassificationInfoList);
                    } else if ("INCOME".equals(type)) {
                        searchCondition.setType("INCOME");
                        searchCondition.setClassificationInfoList(selectIncomeClassificationInfoList);
                    } else {
                        searchCondition.setType("WHOLE");
                    }
                    startActivity(searchCondition, ExportAccountActivity.class);
                }
                break;
            case R.id.txtMembers:
                Intent intent1 = new Intent(this, ChooseMemberListActivity.class);
                // Uses the chosen book, or falls back to getAccountBookInfo() when none has been
                // picked.
                intent1.putExtra(ChooseMemberListActivity.class.getSimpleName(), accountBookInfoSelect == null ? getAccountBookInfo() : accountBookInfoSelect);
                // Sends the current selection so the member screen can show it; after initData the
                // list is empty rather than null.
                if (memberInfoList != null) {
                    intent1.putExtra("list", (Serializable) memberInfoList);
                }
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onChildViewCreated() {
        // initData must run before setView, because setView reads dateMonthBegin and dateMonthEnd;
        // onPreInitData runs first so the subclass can prepare its data before that.
        showBackImgLeft();

        onPreInitData();
        initData();
        setView();
        // Registered last, so events reach onCommonEvent only after the fields and views it
        // touches exist.
        registEventBus();
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            case 4112://选择账本
                // A new book empties the member list and its label, so members chosen for the
                // previous book are not sent with this one.
                accountBookInfoSelect = (AccountBookInfo) commonEvent.getObject();
                txtAccountBook.setText(accountBookInfoSelect.getBookName());
                memberInfoList = new ArrayList<>();
                txtMembers.setText("");
                break;
            case 4144://选择成员
                // Replaces the list wholesale; an empty or invalid list only clears the label. Two
                // members "A" and "B" show as "A；B；".
                memberInfoList = (List<MemberInfo>) commonEvent.getObject();
                if (SZValidatorUtil.isValidList(memberInfoList)) {
                    StringBuffer memberName = new StringBuffer();
                    for (MemberInfo memberInfo : memberInfoList) {
                        memberName.append(memberInfo.getConsumerNickName());
                        memberName.append("；");
                    }
                    txtMembers.setText(memberName.toString());
                } else {
                    txtMembers.setText("");
                }
                break;
            case 4121://支出选择
                // Only entries with isCheck() true are named in the label, but the whole list is
                // kept and later sent. With three entries and only "x" and "y" checked, the label
                // is "x；y；".
                selectCostClassificationInfoList = (List<ClassificationInfo>) commonEvent.getObject();
                if (SZValidatorUtil.isValidList(selectCostClassificationInfoList)) {
                    StringBuffer onceCost = new StringBuffer();
                    for (ClassificationInfo classification : selectCostClassificationInfoList) {
                        if (classification.isCheck()) {
                            onceCost.append(classification.getEtName());
                            onceCost.append("；");
                        }
                    }
                    txtCostTypeInfo.setText(onceCost.toString());
                } else {
                    txtCostTypeInfo.setText("");
                }
                break;
            case 4128://收入选择
                // Same as the expense case except the trailing separator is removed: checked "x"
                // and "y" give "x；y". If nothing is checked the builder stays empty and the label
                // is blank.
                selectIncomeClassificationInfoList = (List<ClassificationInfo>) commonEvent.getObject();
                if (SZValidatorUtil.isValidList(selectIncomeClassificationInfoList)) {
                    StringBuffer onceIncome = new StringBuffer();
                    for (ClassificationInfo classification : selectIncomeClassificationInfoList) {
                        if (classification.isCheck()) {
                            onceIncome.append(classification.getEtName());
                            onceIncome.append("；");
                        }
                    }
                    if (onceIncome.length() > 0)
                        onceIncome.deleteCharAt(onceIncome.length() - 1);
                    txtIncomeTypeInfo.setText(onceIncome.toString());
                } else {
                    txtIncomeTypeInfo.setText("");
                }
                break;

        }
    }

    /**
     * @return 是否是查询模式
     */
    public abstract boolean isSearchMode();

    public abstract void onPreInitData();

    /**************************** private *************************************************/
    private void initData() {
        // Each pair is taken from Util at creation; they are not recomputed on reset.
        dateWeekBegin = Util.getWeekDayBegin();
        dateWeekEnd = Util.getWeekDayEnd();
        dateMonthBegin = Util.getMonthDayBegin();
        dateMonthEnd = Util.getMonthDayEnd();
        dateYearBegin = Util.getYearDayBegin();
        dateYearEnd = Util.getYearDayEnd();

        // Starting empty rather than null lets onClick cast them to Serializable and send them
        // without a null check.
        selectCostClassificationInfoList = new ArrayList<>();
        selectIncomeClassificationInfoList = new ArrayList<>();
        memberInfoList = new ArrayList<>();
    }

    /**
     * 手动选择时间后，根据起止日期更新本周、本月、本年单选按钮的选中状态
     */
    private void judgeRadioGroupCheck() {
        // Compares by day only, in the order week, month, year, and the first match wins. If the
        // begin date is picked as the month's first day while the end is still the month's last
        // day, the month button is checked. A range matching no preset clears all three buttons.
        if (DateUtil.isSameDay(dateSelectBegin, dateWeekBegin) && DateUtil.isSameDay(dateSelectEnd, dateWeekEnd)) {
            // Checking the button fires onCheckedChanged, which swaps in the preset Date objects
            // for the day-equal picked ones.
            radioGroupDate.check(R.id.radioBtnWeek);
        } else if (DateUtil.isSameDay(dateSelectBegin, dateMonthBegin) && DateUtil.isSameDay(dateSelectEnd, dateMonthEnd)) {
            radioGroupDate.check(R.id.radioBtnMonth);
        } else if (DateUtil.isSameDay(dateSelectBegin, dateYearBegin) && DateUtil.isSameDay(dateSelectEnd, dateYearEnd)) {
            radioGroupDate.check(R.id.radioBtnYear);
        } else {
            radioGroupDate.clearCheck();
        }
    }

    /**
     * Restores the state after initData: no type, book or members, empty classification lists and
     * hidden classification rows. setView then brings back the current-month range.
     */
    private void reset() {
        type = null;
        accountBookInfoSelect = null;
        // New empty lists are assigned instead of clearing the old ones, so list objects already
        // sent to another screen are not changed.
        selectCostClassificationInfoList = new ArrayList<>();
        selectIncomeClassificationInfoList = new ArrayList<>();
        memberInfoList = new ArrayList<>();

        txtAccountBook.setText("");
        txtIncomeTypeInfo.setText("");
        txtCostTypeInfo.setText("");

        txtTypeInfo.setText("");
        txtMembers.setText("");
        // Hidden rows match the null type, so the classification fields cannot be reached until a
        // type is chosen again.
        lltCostTypeInfo.setVisibility(View.GONE);
        lltIncomeTypeInfo.setVisibility(View.GONE);
        setView();
    }

    /**
     * 界面赋值
     */
    private void setView() {

        // The net result is begin = dateMonthBegin and end = dateMonthEnd, which matches the radio
        // button checked below.
        dateSelectBegin = dateSelectEnd = dateMonthBegin;
        dateSelectEnd = dateMonthEnd;
        txtBeginDate.setText(Util.getTimeShow(dateSelectBegin));
        txtEndDate.setText(Util.getTimeShow(dateSelectEnd));
        // Triggers onCheckedChanged for the month case, which sets the same month dates again.
        radioGroupDate.check(R.id.radioBtnMonth);
        // The button label follows the same isSearchMode test that picks the target screen on
        // confirm.
        if (isSearchMode()) {
            btnSure.setText("查询");
        } else {
            btnSure.setText("下一步");
        }
    }

    private void showDateBeginPicker() {
        if (pvTimeBegin == null) {
            //时间选择器
            pvTimeBegin = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Only the begin date changes; the end date is left as it was.
                    dateSelectBegin = date;
                    SZTextViewWriterUtil.writeValue(txtBeginDate, Util.getTimeShow(dateSelectBegin));
                    // Re-syncs the radio group so a preset stays checked only while both ends
                    // still match it by day.
                    judgeRadioGroupCheck();
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setTitleColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }

        // Preloads the current begin date, so the wheel opens on the selection rather than on
        // today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateSelectBegin);
        pvTimeBegin.setDate(calendar);
        pvTimeBegin.show(true);

    }

    private void showDateEndPicker() {
        if (pvTimeEnd == null) {
            //时间条件选择器
            pvTimeEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Mirrors the begin-date callback for the end date only.
                    dateSelectEnd = date;
                    SZTextViewWriterUtil.writeValue(txtEndDate, Util.getTimeShow(dateSelectEnd));
                    judgeRadioGroupCheck();
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setTitleColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }

        Calendar calendar = Calendar.getInstance();
        // Preloads the current end date; dateSelectEnd is always set by setView before any click
        // can reach here.
        calendar.setTime(dateSelectEnd);
        pvTimeEnd.setDate(calendar);
        pvTimeEnd.show(true);
    }

    /**
     * 收支类型选择弹窗
     */
    private void alertSelectTypeInfo() {
        // Created once; the listener below reads the captured menus array, so the menu index and
        // text stay paired.
        if (alertWidgetTypeInfo == null) {
            alertWidgetTypeInfo = new AlertWidget(this);
            final String[] menus = new String[]{"不限", "收入", "支出"};
            alertWidgetTypeInfo.setMenu(menus, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Index 0 clears the type and hides both rows. Index 1 shows only the income
                    // row and index 2 only the expense row. Switching type does not clear either
                    // classification list.
                    switch (arg1) {
                        case 0:
                            type = null;
                            txtTypeInfo.setText("");
                            lltIncomeTypeInfo.setVisibility(View.GONE);
                            lltCostTypeInfo.setVisibility(View.GONE);
                            break;
                        case 1:
                            type = "INCOME";
                            // Shows the menu text while the field stores the code, e.g. index 2
                            // shows "支出" and stores "EXPEND".
                            txtTypeInfo.setText(menus[arg1]);
                            lltIncomeTypeInfo.setVisibility(View.VISIBLE);
                            lltCostTypeInfo.setVisibility(View.GONE);
                            break;
                        case 2:
                            type = "EXPEND";
                            txtTypeInfo.setText(menus[arg1]);
                            lltIncomeTypeInfo.setVisibility(View.GONE);
                            lltCostTypeInfo.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
        alertWidgetTypeInfo.show();
    }

    /**
     * 跳转到支出收入类型选择页面
     */
    private void gotoClassificationListActivity(String type, List<ClassificationInfo> list) {
        Intent intent = new Intent(this, SelectClassificationActivity.class);
        // type is "INCOME" or "EXPEND" as passed by onClick, which is separate from the type
        // field.
        intent.putExtra("type", type);
        // Passes the current selection so the chosen entries can be shown again. The cast relies
        // on the list being Serializable, which holds for the ArrayLists created here and in
        // reset.
        intent.putExtra("list", (Serializable) list);
        // Nothing is read back here; the chosen lists are replaced only in onCommonEvent.
        startActivity(intent);
    }
}

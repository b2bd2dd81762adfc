/*
 * Shows the result of a search for a SearchCondition passed in the intent. A radio group switches
 * between a pie chart fragment and a line chart fragment. Each fragment is created on its first
 * selection, with the condition in its arguments, and after that it is only hidden or shown, so a
 * fragment switched back to keeps its state. setView fills the summary strip above the charts,
 * hides any part whose value is null and reveals the strip.
 */
package com.cn.quanerel.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.fragment.LineChartFragment;
import com.cn.quanerel.account.fragment.PieChartFragment;
import com.cn.quanerel.util.SZTextViewWriterUtil;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseActivity {

    private View rltTopInfo;
    private TextView txtAccountBook;
    private TextView txtIncome;
    private TextView txtCost;
    private TextView txtBalance;
    private TextView txtDate;

    private RadioGroup radioGroup;

    /**
     * The fragment now shown; null until the first switch, so there is nothing to hide then.
     */
    private BaseFragment currentFragment;
    private LineChartFragment lineChartFragment;
    private PieChartFragment pieChartFragment;

    private SearchCondition searchCondition = null;

    @Override
    public int onGetChildView() {
        return R.layout.activity_search_result;
    }

    @Override
    public void onBindChildViews() {
        rltTopInfo = findViewById(R.id.rltTopInfo);
        txtAccountBook = (TextView) findViewById(R.id.txtAccountBook);
        txtIncome = (TextView) findViewById(R.id.txtIncome);
        txtCost = (TextView) findViewById(R.id.txtCost);
        txtBalance = (TextView) findViewById(R.id.txtBalance);
        txtDate = (TextView) findViewById(R.id.txtDate);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    @Override
    public void onBindChildListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragment(group.getCheckedRadioButtonId());
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_search_result);
        // Without a condition the charts have nothing to show, so the screen closes; returning
        // here also keeps radioGroup.check from building a fragment with a null condition.
        searchCondition = (SearchCondition) getSerializableExtra();
        if (searchCondition == null) {
            finish();
            return;
        }
        // Checking the button fires the change listener, which builds and shows the pie chart
        // fragment as the first view.
        radioGroup.check(R.id.radioBtnClassification);
    }

    /**
     * 切换视图
     */
    private void switchFragment(int checkId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (checkId) {
            case R.id.radioBtnClassification:
                if (pieChartFragment == null) {
                    Bundle bundle = new Bundle();
                    // The condition is stored under the fragment class's simple name.
                    bundle.putSerializable(PieChartFragment.class.getSimpleName(), searchCondition);
                    pieChartFragment = SZBaseFragment.getInstance(PieChartFragment.class, bundle);
                }
                // Choosing the tab already shown returns before the commit, so the transaction
                // begun above is simply left unused.
                if (currentFragment == pieChartFragment) {
                    return;
                }
                // After the first switch the fragment is already in frameLayout, and isAdded stops
                // it from being added a second time.
                if (!pieChartFragment.isAdded()) {
                    //添加
                    ft.add(R.id.frameLayout, pieChartFragment);
                }
                //切换情况下隐藏当前页面
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                //显示这个页面
                ft.show(currentFragment = pieChartFragment);
                break;
            case R.id.radioBtnTurnOver:
                if (lineChartFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(LineChartFragment.class.getSimpleName(), searchCondition);
                    lineChartFragment = SZBaseFragment.getInstance(LineChartFragment.class, bundle);
                }
                if (currentFragment == lineChartFragment) {
                    return;
                }
                if (!lineChartFragment.isAdded()) {
                    //添加
                    ft.add(R.id.frameLayout, lineChartFragment);
                }
                //切换情况下隐藏当前页面
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                //显示这个页面
                ft.show(currentFragment = lineChartFragment);
                break;
            default:
                break;
        }
        // Runs the transaction at once and, unlike commit, does not throw if the activity's state
        // has already been saved.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onReloadData(boolean isRetry) {

    }

    /**
     * Pass null for the book name or for any amount to hide its view. startDate must not be null
     * because equals is called on it. When both dates are equal a single date is shown; otherwise
     * both appear, joined by " / ".
     */
    public void setView(String accountBook, String income, String cost, String balance, String startDate, String endDateStr) {
        if (accountBook == null) {
            txtAccountBook.setVisibility(View.GONE);
        } else {
            txtAccountBook.setVisibility(View.VISIBLE);
            txtAccountBook.setText(accountBook);
        }
        if (income == null) {
            txtIncome.setVisibility(View.GONE);
        } else {
            txtIncome.setVisibility(View.VISIBLE);
            // The text is the income label, then the money symbol, then the value as given; cost
            // and balance below follow the same pattern.
            SZTextViewWriterUtil.writeValue(txtIncome, getString(R.string.txt_income_with_colon) + getString(R.string.symbol_money) + income);
        }
        if (cost == null) {
            txtCost.setVisibility(View.GONE);
        } else {
            txtCost.setVisibility(View.VISIBLE);
            SZTextViewWriterUtil.writeValue(txtCost, getString(R.string.txt_cost_with_colon) + getString(R.string.symbol_money) + cost);
        }
        if (balance == null) {
            txtBalance.setVisibility(View.GONE);
        } else {
            txtBalance.setVisibility(View.VISIBLE);
            SZTextViewWriterUtil.writeValue(txtBalance, getString(R.string.txt_balance_with_colon) + getString(R.string.symbol_money) + balance);
        }
        //日期
        if (startDate.equals(endDateStr))
            txtDate.setText(startDate);
        else
            txtDate.setText(startDate + " / " + endDateStr);
        // The strip is revealed only after all its parts have been filled.
        rltTopInfo.setVisibility(View.VISIBLE);
    }

}

/*
 * Chart screen that shows one of two month-chart fragments in R.id.frameLayout, chosen by the
 * checked radio button. Each fragment is created once when first chosen, added on its first show,
 * and afterwards only hidden or shown, so it keeps its state across switches. onChildViewCreated
 * checks the classification button, which fires the listener and shows the pie chart first.
 */
package com.cn.quanerel.account.activity;

import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.fragment.MonthLineChartFragment;
import com.cn.quanerel.account.fragment.MonthPieChartFragment;

/**
 * 图表统计页面：按月的分类饼图和收支流水折线图
 */
public class ChartActivity extends BaseActivity {

    private RadioGroup radioGroup;

    /**
     * The fragment now on screen; null until the first switch, so the first switch has nothing to
     * hide.
     */
    private BaseFragment currentFragment;
    private MonthPieChartFragment monthPieChartFragment;
    private MonthLineChartFragment monthLineChartFragment;

    @Override
    public int onGetChildView() {
        return R.layout.activity_chart;
    }

    @Override
    public void onBindChildViews() {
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
        setTitleTxt(R.string.txt_chart_statistics);
        // Checking the button fires onCheckedChanged, which calls switchFragment and shows the pie
        // chart as the first page.
        radioGroup.check(R.id.radioBtnClassification);
    }

    /**
     * 切换视图
     */
    private void switchFragment(int checkId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (checkId) {
            case R.id.radioBtnClassification:
                if (monthPieChartFragment == null) {
                    monthPieChartFragment = SZBaseFragment.getInstance(MonthPieChartFragment.class);
                }
                // Choosing the fragment already shown returns before the commit, so the empty
                // transaction is never committed.
                if (currentFragment == monthPieChartFragment) {
                    return;
                }
                // The isAdded test keeps the fragment from being added to the container twice when
                // the user switches back to it.
                if (!monthPieChartFragment.isAdded()) {
                    //添加
                    ft.add(R.id.frameLayout, monthPieChartFragment);
                }
                //切换情况下隐藏当前页面
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                //显示这个页面
                ft.show(currentFragment = monthPieChartFragment);
                break;
            case R.id.radioBtnTurnOver:
                if (monthLineChartFragment == null) {
                    monthLineChartFragment = SZBaseFragment.getInstance(MonthLineChartFragment.class);
                }
                if (currentFragment == monthLineChartFragment) {
                    return;
                }
                if (!monthLineChartFragment.isAdded()) {
                    //添加
                    ft.add(R.id.frameLayout, monthLineChartFragment);
                }
                //切换情况下隐藏当前页面
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                //显示这个页面
                ft.show(currentFragment = monthLineChartFragment);
                break;
            // Any other id commits an empty transaction and changes nothing.
            default:
                break;
        }
        // Commits at once, so currentFragment and the screen agree when this returns; state loss
        // is allowed so a switch after the state is saved does not throw.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onReloadData(boolean isRetry) {

    }
}

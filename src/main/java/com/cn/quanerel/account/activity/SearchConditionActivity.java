/*
 * Reuses BaseConditionActivity in search mode, titled "高级统计" before its data is set up.
 */
package com.cn.quanerel.account.activity;

/**
 * 条件设置页面
 */
public class SearchConditionActivity extends BaseConditionActivity {
    @Override
    public void onPreInitData() {
        setTitleTxt("高级统计");
    }

    @Override
    public boolean isSearchMode() {
        return true;
    }

}

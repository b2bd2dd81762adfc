/*
 * Condition screen in export mode: isSearchMode returns false, and it sets its own title.
 */
package com.cn.quanerel.account.activity;

/**
 * <p>导出条件<p/>
 */
public class ExportConditionActivity extends BaseConditionActivity {

    @Override
    public void onPreInitData() {
        setTitleTxt("请选择导出条件");
    }

    @Override
    public boolean isSearchMode() {
        return false;
    }
}

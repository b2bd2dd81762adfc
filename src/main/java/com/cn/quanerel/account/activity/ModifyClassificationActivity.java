/*
 * Configures BaseCtrlClassificationActivity to edit an existing category: add mode is off, and the
 * category comes from the intent's serializable extra.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.bean.ClassificationInfo;

/**
 * 修改分类
 */
public class ModifyClassificationActivity extends BaseCtrlClassificationActivity {
    private ClassificationInfo classificationInfo;

    @Override
    public boolean isAddMode() {
        return false;
    }

    @Override
    public ClassificationInfo getClassificationInfo() {
        // Cached after the first non-null read; a missing extra gives null on every call.
        if (classificationInfo == null) classificationInfo = (ClassificationInfo) getSerializableExtra();
        return classificationInfo;
    }
}

/*
 * Runs the shared classification editor in add mode and supplies its ClassificationInfo from the
 * intent's serializable extra.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.bean.ClassificationInfo;

public class AddClassificationActivity extends BaseCtrlClassificationActivity {

    private ClassificationInfo classificationInfo;

    @Override
    public ClassificationInfo getClassificationInfo() {
        // Reads the extra on first use and caches it. If the extra is absent, the value stays null
        // and is read again on the next call.
        if(classificationInfo==null){
            classificationInfo = (ClassificationInfo) getSerializableExtra();
        }
        return classificationInfo;
    }


    @Override
    public boolean isAddMode() {
        return true;
    }
}

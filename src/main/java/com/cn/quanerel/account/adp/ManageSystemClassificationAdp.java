/*
 * Binds system classification rows with a name and an icon, and registers only the delete icon as
 * a child click. The empty view's message depends on isCostMode, so one adapter class serves both
 * the expense list and the income list.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.List;

public class ManageSystemClassificationAdp extends SZBaseAdp<ClassificationInfo> {
    public ManageSystemClassificationAdp(Context context, @Nullable List<ClassificationInfo> data, boolean isCostMode) {
        super(context,R.layout.adp_manage_system_classification, data);
        setEmptyView(Util.getEmptyView(context, -1, isCostMode?R.string.txt_empty_system_cost_classification:R.string.txt_empty_system_income_classification));
        addChildClickViewIds(R.id.imgDelete);
    }

    @Override
    public void convertView(BaseViewHolder helper, ClassificationInfo item) {
        helper.setText(R.id.txtName, item.getEtName());
        ImageView imgType = helper.getView(R.id.imgClassification);
        // Uses getImageLoader() from the base adapter rather than building its own ImageLoader.
        getImageLoader().load(imgType, item.getEtImageUrl());
    }
}

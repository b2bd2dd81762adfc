/*
 * Binds user classification rows, showing each one's name and loading its icon from the item's
 * image URL. The ImageLoader is built once from the constructor's context. The delete and edit
 * icons are registered as child-click views for the host.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.List;

public class ManageClassificationAdp extends SZBaseAdp<ClassificationInfo> {

    private ImageLoader imageLoader;

    public ManageClassificationAdp(Context context, @Nullable List<ClassificationInfo> data) {
        super(R.layout.adp_manage_classification, data);
        imageLoader = new ImageLoader(context);
        addChildClickViewIds(R.id.imgDelete, R.id.imgEdit);
    }

    @Override
    public void convertView(BaseViewHolder helper, ClassificationInfo item) {
        helper.setText(R.id.txtClassification, item.getEtName());
        ImageView imgType = helper.getView(R.id.imgClassification);
        // Loaded on every bind, so a recycled row's icon is replaced by this item's.
        imageLoader.load(imgType, item.getEtImageUrl());
    }
}

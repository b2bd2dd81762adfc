/*
 * Binds entry-type tiles, where an add-button tile shows imgUserDefine in place of the icon, and a
 * checked tile gets a highlighted background.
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

public class ClassificationAdp extends SZBaseAdp<ClassificationInfo> {

    private ImageLoader imageLoader;

    public ClassificationAdp(Context context, @Nullable List<ClassificationInfo> data) {
        super(R.layout.adp_classification, data);
        imageLoader = new ImageLoader(context);
    }

    /**
     * Passes context and spanCount to the base adapter for a grid layout.
     */
    public ClassificationAdp(Context context, @Nullable List<ClassificationInfo> data, int spanCount) {
        super(context, R.layout.adp_classification, data, spanCount, 0);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public void convertView(BaseViewHolder helper, ClassificationInfo item) {
        helper.setText(R.id.txtName, item.getEtName());
        // The add tile shows imgUserDefine and hides rltBg, and normal tiles do the opposite and
        // load their icon. The background below is set either way, so a reused view matches the
        // item's check state.
        if (item.isAddBtn()) {
            helper.setGone(R.id.imgUserDefine, false).setGone(R.id.rltBg, true);
        } else {
            helper.setGone(R.id.imgUserDefine, true).setGone(R.id.rltBg, false);
            imageLoader.load((ImageView) helper.getView(R.id.imgIcon), item.getEtImageUrl());
        }
        helper.setBackgroundResource(R.id.rltBg, item.isCheck() ? R.drawable.bg_type_c : R.drawable.bg_type_n);
    }
}

/*
 * Binds selectable icons by reusing the classification tile layout with the name hidden, loading
 * each icon image and marking the checked one with the highlighted background.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.IconInfo;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.List;

public class IconAdp extends SZBaseAdp<IconInfo> {

    private  ImageLoader imageLoader;
    public IconAdp(Context context, @Nullable List<IconInfo> data) {
        super(R.layout.adp_classification, data);
        imageLoader=new ImageLoader(context);
    }

    @Override
    public void convertView(BaseViewHolder helper, IconInfo item) {
        // The shared layout's name text is hidden on every bind, because icon items supply no
        // name.
        helper.setGone(R.id.txtName,true);
        imageLoader.load((ImageView) helper.getView(R.id.imgIcon), item.getImageUrl());
        helper.setBackgroundResource(R.id.rltBg, item.isCheck() ? R.drawable.bg_type_c : R.drawable.bg_type_n);
    }
}
